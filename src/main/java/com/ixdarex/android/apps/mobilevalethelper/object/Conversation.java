package com.ixdarex.android.apps.mobilevalethelper.object;

import java.util.ArrayList;

/**
 * A message conversation between the guest and an outlet.
 */
public class Conversation {

    public String code;
    public String outletCode;
    public ArrayList<Message> messages;
}
