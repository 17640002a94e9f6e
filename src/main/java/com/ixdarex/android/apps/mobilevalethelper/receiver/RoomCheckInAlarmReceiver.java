/*
 * Broadcast receiver that reads the stored asset registration from ContentManager. For a paired
 * device, it passes that registration to GuestManager.checkGuestCheckInStatus to ask whether a
 * guest is checked in to the room.
 */
package com.ixdarex.android.apps.mobilevalethelper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.RegisterAssetResponseDetailsAssetContent;

/**
 * Room check-in polling alarm: asks whether a guest is checked in to the paired room.
 */
public class RoomCheckInAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        RegisterAssetResponseDetailsAssetContent assetData = ContentManager.getAssetRegistration();
        // With no stored registration the broadcast does nothing, so the alarm can fire before
        // pairing without making a call.
        if (assetData != null)
            GuestManager.checkGuestCheckInStatus(assetData);
    }
}
