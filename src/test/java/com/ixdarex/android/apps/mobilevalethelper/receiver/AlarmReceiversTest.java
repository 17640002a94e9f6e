/*
 * Runs one table-driven test over the app's alarms: each row schedules an alarm through a real app
 * call, finds it in Robolectric's shadow alarm manager by its receiver class, fires it and checks
 * the effect. A string in the row means firing must start a service whose ACTION extra equals it;
 * an integer means a screen broadcast with that code must arrive. Rows run in order and build on
 * one another, since the conversations row schedules nothing itself and relies on the guest left
 * in the room by the pairing row.
 */
package com.ixdarex.android.apps.mobilevalethelper.receiver;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.ForecastResponseDetailsForecastContent;
import com.ixdarex.android.apps.nativemobilevalet.AppHost;
import com.ixdarex.android.apps.nativemobilevalet.application.MobileValetApp;
import com.ixdarex.android.apps.nativemobilevalet.receiver.BackgroundImagesManagerReceiver;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each alarm, scheduled through the app's own calls and fired, reaches its receiver and does its work. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiversTest {

    /**
     * Lets a row hold a scheduling action that may throw checked exceptions, which Runnable
     * cannot.
     */
    private interface Step {
        void run() throws Exception;
    }

    @Test
    public void eachScheduledAlarmStartsItsRequestOrReachesTheScreen() throws Exception {
        AppHost.startStub();
        MobileValetApp app = (MobileValetApp) AppHost.app();
        // Resets guest, device registration and forecast so the rows begin from a known state.
        GuestManager.signOut();
        ContentManager.deleteAssetRegistration();
        ContentManager.setForecast(null);
        // A room device plays a sound for new messages; Robolectric's player needs to know the file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Codes of screen broadcasts seen since the last clear, read by rows whose expected result
        // is an integer.
        List<Integer> codes = new ArrayList<>();
        // Listens as the open screen (BaseActivity) does.
        BroadcastReceiver screen = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                codes.add(intent.getIntExtra("ACTION", 0));
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(screen,
                new IntentFilter("com.ixdarex.android.apps.nativemobilevalet.broadcastreceiver.to.activity"));

        // Each row: how the app schedules the alarm (as a room device where only those poll), its
        // receiver, and what firing it gives: the started request's ACTION or the screen's code.
        Object[][] alarms = {
                {(Step) () -> GuestManager.initialize(app, "Production", PropertyUtils.getAPIManagementKey(app, "HYCRBR"),
                        "HYCRBR", PropertyUtils.getAppToken(app, "HYCRBR"), GuestManager.APP_TYPE.PROPERTY_APP, true),
                        ContentSyncAlarmReceiver.class, "SessionInitialise"},
                // A forecast is already stored: the alarm still asks for it again.
                {(Step) () -> {
                    // A forecast with a different location lets the final check tell that the
                    // alarm's request replaced it.
                    ForecastResponseDetailsForecastContent stored = new ForecastResponseDetailsForecastContent();
                    stored.location = "Elsewhere";
                    ContentManager.setForecast(stored);
                    app.registerWeatherAlarm(null);
                }, WeatherAlarmReceiver.class, "getForecast"},
                {(Step) () -> GuestManager.pairDeviceToRoom("alarm-test-device", "101", "1234"),
                        RoomCheckInAlarmReceiver.class, "runGetGuestProfile"},
                // The guest found in the room starts the conversations polling.
                {(Step) () -> { }, GuestConversationsAlarmReceiver.class, "getConversations"},
                {(Step) () -> GuestManager.scheduleGuestWelcomeMessageAlarm(6), GuestWelcomeMessageReceiver.class, 270},
                {(Step) GuestManager::createClock, GuestClockAlarmReceiver.class, 260},
                {(Step) () -> GuestManager.setGuestAlarm(true, new Date(System.currentTimeMillis() + 60000)),
                        GuestAlarmAlarmReceiver.class, 261},
                {(Step) () -> app.setAlarmForBackgroundImages(System.currentTimeMillis() + 60000),
                        BackgroundImagesManagerReceiver.class, 805},
        };
        ShadowAlarmManager alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        try {
            for (Object[] row : alarms) {
                ((Step) row[0]).run();
                // Runs any services the step started before searching, so alarms that are set once
                // those requests finish are scheduled too.
                AppHost.runServices();
                ScheduledAlarm alarm = find(alarmManager, (Class<?>) row[1]);
                assertNotNull(row[1] + " scheduled", alarm);
                // Only this row also checks the alarm's window length, which must be 10000 ms.
                if (row[1] == BackgroundImagesManagerReceiver.class) assertEquals(10000, alarm.getWindowLengthMs());
                // Clears codes so only broadcasts caused by this firing count.
                codes.clear();
                alarmManager.fireAlarm(alarm);
                // Firing only queues the broadcast; idling the main looper is what runs the
                // receiver.
                AppHost.idle();
                if (row[2] instanceof String) {
                    // Peeking leaves the started service queued, so the await below still runs it
                    // before the next row.
                    Intent request = shadowOf(app).peekNextStartedService();
                    assertNotNull(row[1] + " started a request", request);
                    assertEquals(row[2], request.getStringExtra("ACTION"));
                } else {
                    assertTrue(row[1] + " gave " + codes, codes.contains(row[2]));
                }
                // All services this row started must have run before the next row, or a leftover
                // request would be read as that row's result.
                assertTrue(AppHost.await(() -> shadowOf(app).peekNextStartedService() == null, 10000));
            }
            // The weather request's answer replaces the stored forecast.
            assertEquals("Coral Bay", ContentManager.getForecast().location);
        } finally {
            // Runs even after a failed assertion, so the receiver, guest alarm, guest,
            // registration and property are reset and later tests do not inherit them.
            LocalBroadcastManager.getInstance(app).unregisterReceiver(screen);
            GuestManager.setGuestAlarm(false, null);
            GuestManager.signOut();
            ContentManager.deleteAssetRegistration();
            app.initializeProperty("HYCRBR");
        }
    }

    /**
     * Returns the first scheduled alarm whose pending intent targets the receiver class by its
     * class name, or null when none does.
     */
    private static ScheduledAlarm find(ShadowAlarmManager alarmManager, Class<?> receiver) {
        for (ScheduledAlarm alarm : alarmManager.getScheduledAlarms()) {
            // The shadow keeps the intent the pending intent was built from, and that intent names
            // the receiver as its component.
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent().getClassName().equals(receiver.getName())) return alarm;
        }
        return null;
    }
}
