/*
 * Body of guest/checkIn: session token, last name and reservation number.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Requests;

public class CheckInRequestDetails extends SessionRequestDetails {

    public String lastName;
    public String reservationNumber;
}
