/*
 * Broadcast receiver that starts one GuestManager.getConversations() fetch for each delivery.
 */
package com.ixdarex.android.apps.mobilevalethelper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdarex.android.apps.mobilevalethelper.GuestManager;

/**
 * Conversations polling alarm: the guest's conversations are fetched.
 */
public class GuestConversationsAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not read; each broadcast starts a new fetch, so a repeating alarm polls
        // once per firing.
        GuestManager.getConversations();
    }
}
