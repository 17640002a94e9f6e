package com.ixdarex.android.apps.nativemobilevalet.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Background images alarm (MobileValetApp.setAlarmForBackgroundImages): the open screen
 * refreshes its page content. BaseActivity handles ACTION code 805 of the app's broadcast.
 */
public class BackgroundImagesManagerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent refreshIntent = new Intent("com.ixdarex.android.apps.nativemobilevalet.broadcastreceiver.to.activity");
        refreshIntent.putExtra("ACTION", 805);
        LocalBroadcastManager.getInstance(context).sendBroadcast(refreshIntent);
    }
}
