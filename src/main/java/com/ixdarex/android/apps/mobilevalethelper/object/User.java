package com.ixdarex.android.apps.mobilevalethelper.object;

/**
 * The signed-in guest (guest profile), as the API sends it.
 */
public class User {

    public int id;
    public String title;
    public String firstName;
    public String lastName;
    public String roomNumber;
    public String reservationNumber;
}
