/*
 * Broadcast receiver that hands each delivered broadcast to GuestManager.runGuestAlarm().
 */
package com.ixdarex.android.apps.mobilevalethelper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdarex.android.apps.mobilevalethelper.GuestManager;

/**
 * The guest's alarm went off.
 */
public class GuestAlarmAlarmReceiver extends BroadcastReceiver {

    /**
     * Neither the intent's action nor its extras are read, so any broadcast reaching this receiver
     * runs the alarm.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        GuestManager.runGuestAlarm();
    }
}
