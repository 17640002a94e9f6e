/*
 * Calls that IncomingCallPresenter makes on its screen to switch call fragments, show mute and
 * speaker state, and leave the call.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone;

public interface IncomingCallInterface {

    void showIncomingCall(String remoteContact);

    void displayInCall(String remoteContact);

    void setMuteButtonMode(boolean on);

    void setSpeakerButtonMode(boolean on);

    void showError(String message);

    void onBackPressed();

    void manageOnBackPressed();

    void displayCallingOptionUI();
}
