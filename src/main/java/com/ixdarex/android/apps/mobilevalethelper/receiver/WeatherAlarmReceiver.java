/*
 * Restarts the forecast fetch each time the weather alarm fires, by sending a getForecast intent
 * to GeneralApiIntentService, which stores the result and reports it through GuestManager.
 */
package com.ixdarex.android.apps.mobilevalethelper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.service.GeneralApiIntentService;

/**
 * Weather polling alarm: the forecast is fetched again while a content session exists.
 */
public class WeatherAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a content session token the broadcast is dropped, so no forecast request goes
        // out.
        if (ContentManager.getContentSessionToken() != null) {
            Intent mServiceIntent = new Intent(context, GeneralApiIntentService.class);
            mServiceIntent.putExtra("ACTION", "getForecast");
            context.startService(mServiceIntent);
        }
    }
}
