package com.ixdarex.android.apps.mobilevalethelper.object;

/**
 * One message of a conversation. fromGuest is false for the staff's messages.
 */
public class Message {

    public String code;
    public String content;
    public boolean fromGuest;
    public boolean read;
    public String sentAt;
}
