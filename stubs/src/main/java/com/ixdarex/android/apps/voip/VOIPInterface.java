/*
 * Stand-in for the callback interface of the maker's VOIP (SIP) SDK, which is not available.
 * The application implements it; VOIPManager reports every SDK and PBX event through it.
 */
package com.ixdarex.android.apps.voip;

public interface VOIPInterface {

    void onVOIPDeviceInitializationStarted();

    void onVOIPDeviceInitializationCompleted();

    void onVOIPDeviceInitializationFailed(String statusCode);

    void onVOIPRegistrationStarted();

    void onVOIPRegistrationCompleted();

    void onVOIPRegistrationFailed(String statusCode);

    void onVOIPUnRegistrationCompleted();

    void onVOIPUnRegistrationFailed(String statusCode);

    void onVOIPCallConnected();

    void onVOIPCallDisconnected();

    void onVOIPCallError(String error);

    void onVOIPCallHeld(String action);

    void onVOIPStatusChanged(String status);
}
