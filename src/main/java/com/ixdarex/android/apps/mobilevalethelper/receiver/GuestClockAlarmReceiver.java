/*
 * Broadcast receiver that turns each delivery into one GuestManager.updateGuestClock() call.
 */
package com.ixdarex.android.apps.mobilevalethelper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdarex.android.apps.mobilevalethelper.GuestManager;

/**
 * Guest clock alarm, once a minute.
 */
public class GuestClockAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not read, so every broadcast to this receiver counts as one clock update.
        GuestManager.updateGuestClock();
    }
}
