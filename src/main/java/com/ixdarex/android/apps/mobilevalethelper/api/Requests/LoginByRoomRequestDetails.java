/*
 * Body of guest/login: session token, last name and room number.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Requests;

public class LoginByRoomRequestDetails extends SessionRequestDetails {

    public String lastName;
    public String roomNumber;
}
