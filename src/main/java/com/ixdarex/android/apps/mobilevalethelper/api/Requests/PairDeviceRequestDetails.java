/*
 * Body of asset/pair: session token, device id, room number and pin.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Requests;

public class PairDeviceRequestDetails extends SessionRequestDetails {

    public String deviceId;
    public String roomNumber;
    public String pin;
}
