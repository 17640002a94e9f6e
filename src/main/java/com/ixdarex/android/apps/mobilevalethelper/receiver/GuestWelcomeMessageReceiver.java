package com.ixdarex.android.apps.mobilevalethelper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdarex.android.apps.mobilevalethelper.GuestManager;

/**
 * Welcome message alarm: the welcome message is due for a refresh.
 */
public class GuestWelcomeMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GuestManager.onWelcomeMessageAlarmTriggered();
    }
}
