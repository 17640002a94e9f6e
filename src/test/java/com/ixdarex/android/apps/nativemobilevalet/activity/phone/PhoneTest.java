/*
 * Exercises the phone feature: the phone screen with its extensions, missed calls and dialer, the
 * outgoing and incoming call screens, and the VOIP events the application handles. Missed calls
 * live in a Room database that is reached through db, which runs each piece of work on an IO
 * thread and blocks until it ends. Each tap or touch is followed by frames, which moves the paused
 * main looper one simulated second ahead so that animations, posted callbacks and call timers run.
 * VOIP events are posted as Messages to the application's private handler. Started activities are
 * then read back from the application's Robolectric shadow.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.nativemobilevalet.AppHost;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.application.MobileValetApp;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone screen, the call screens and the missed calls that VOIP events store. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PhoneTest {

    /** Extensions from the mobile configuration, missed calls from the database, the dialer. */
    @Test
    public void phoneScreenShowsExtensionsAndMissedCallsDialsDigitsAndRemovesChosenCall() throws Exception {
        loadContent();
        // The table is emptied first so that rows left by other tests cannot show; R101 with count
        // 2 and R102 with count 1 are then expected in that order.
        db(dao -> {
            dao.removeAllMissCall();
            dao.insert(missedCall("R101", 2));
            dao.insert(missedCall("R102", 1));
        });
        PhoneActivity phone = (PhoneActivity) AppHost.open(new Intent(AppHost.app(), PhoneActivity.class));
        // The wait's result is not asserted; the full-text assertion below prints the screen if
        // R102 never appeared.
        AppHost.await(() -> AppHost.screenText(phone).contains("R102"), 5000);
        String screen = AppHost.screenText(phone);
        // screenText joins visible texts with newlines, so this checks the whole order: the
        // calling options, then each extension from the stub's mobile configuration followed by an
        // arrow, then each missed call as number, time and count.
        assertTrue(screen, screen.contains("Calling options\nRoom to room\nExternal call\nSpeed dial\n"
                + "Reception\n›\nRoom service\n›\nConcierge\n›\nSpa\n›\nHousekeeping\n›\n"
                + "Missed calls\nR101\n09:00\n2\nR102\n09:00\n1\n"));

        // External call brings the dialer into view.
        tap(phone.findViewById(R.id.fr_external_call));
        TextView number = phone.findViewById(R.id.dialer_title);
        View keys = phone.findViewById(R.id.dialer_container);
        for (String digit : new String[]{"1", "0", "2"}) touch(AppHost.findByText(keys, digit));
        assertEquals("102", number.getText().toString());
        // Delete removes only the last digit, so "102" becomes "10".
        tap(phone.findViewById(R.id.delete_button));
        assertEquals("10", number.getText().toString());
        // A long press holds the key across a second of frames: on 5 it still appends 5, giving
        // "105", while on 0 it appends "+", giving "105+".
        longPress(AppHost.findByText(keys, "5"));
        longPress(AppHost.findByText(keys, "0"));
        assertEquals("105+", number.getText().toString());

        // Once a number is dialled, the next one starts afresh.
        MobileValetApp app = (MobileValetApp) AppHost.app();
        // With VOIP registration completed, dialing goes ahead and the number field is cleared for
        // the next one.
        app.onVOIPRegistrationCompleted();
        tap(phone.findViewById(R.id.dial_button));
        assertEquals("", number.getText().toString());
        touch(AppHost.findByText(keys, "7"));
        assertEquals("7", number.getText().toString());
        MobileValetApp.mPhoneStatus = PhoneStatus.offline;
        app.onVOIPRegistrationFailed(null);
        // Back while the dialer is shown closes only the dialer: the activity stays open and
        // dialer_title leaves the view tree.
        phone.onBackPressed();
        AppHost.idle();
        assertFalse(phone.isFinishing());
        assertNull(phone.findViewById(R.id.dialer_title));

        // The number's parent is the tappable row; tapping a missed call removes it from the
        // database and the list, and R102 stays.
        tap((View) AppHost.findByText(phone.getWindow().getDecorView(), "R101").getParent());
        assertTrue(AppHost.await(() -> !AppHost.screenText(phone).contains("R101"), 5000));
        assertTrue(AppHost.screenText(phone).contains("R102"));
    }

    /** The outgoing and incoming call screens toggle mute, speaker and keypad, and close. */
    @Test
    public void callScreensToggleAndClose() throws Exception {
        loadContent();
        // DIAL_NUMBER is the number the outgoing screen calls.
        Activity out = AppHost.open(new Intent(AppHost.app(), OutgoingCallActivity.class).putExtra("DIAL_NUMBER", "9123"));
        TextView mute = out.findViewById(R.id.toggle_mute_title);
        // A toggle's state shows only as its title's text colour, so the unmuted colour is kept to
        // compare against.
        int unmuted = mute.getCurrentTextColor();
        tap(out.findViewById(R.id.toggle_mute));
        assertNotEquals(unmuted, mute.getCurrentTextColor());
        TextView speaker = out.findViewById(R.id.toggle_speaker_title);
        tap(out.findViewById(R.id.toggle_speaker));
        // Speaker on is drawn in the same active colour as mute on.
        assertEquals(mute.getCurrentTextColor(), speaker.getCurrentTextColor());
        tap(out.findViewById(R.id.toggle_keypad));
        // The keypad takes the place of the button panel while it is shown.
        assertEquals(View.VISIBLE, out.findViewById(R.id.keypad_layout).getVisibility());
        assertEquals(View.GONE, out.findViewById(R.id.dialer_container_buttons).getVisibility());
        tap(out.findViewById(R.id.hangup_button));
        assertTrue(out.isFinishing());
        // Hanging up finishes the screen and starts PhoneActivity; getNextStartedActivity takes
        // that intent off the shadow's queue.
        assertEquals(PhoneActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());

        Activity in = AppHost.open(new Intent(AppHost.app(), IncomingCallActivity.class).putExtra("REMOTE_CONTACT", "204"));
        assertTrue(AppHost.screenText(in).contains("Incoming call\n204\nDecline\nAccept"));
        tap(in.findViewById(R.id.accept_button));
        // After accepting, only the in-call controls are visible; the caller line and the accept
        // and decline buttons are gone.
        assertEquals("Mute\nKeypad\nSpeaker\nEnd call\n", AppHost.screenText(in));
        tap(in.findViewById(R.id.hangup_button));
        assertTrue(in.isFinishing());
        Activity declined = AppHost.open(new Intent(AppHost.app(), IncomingCallActivity.class).putExtra("REMOTE_CONTACT", "205"));
        tap(declined.findViewById(R.id.decline_button));
        assertTrue(declined.isFinishing());
    }

    /** An accepted call keeps its call screen across a pause; the call timer ends with its screen. */
    @Test
    public void acceptedCallSurvivesPauseAndTimerStopsWithTheScreen() throws Exception {
        loadContent();
        // A controller is used here instead of AppHost.open so that the test drives pause, resume
        // and destroy itself.
        ActivityController<IncomingCallActivity> in = Robolectric.buildActivity(IncomingCallActivity.class,
                new Intent(AppHost.app(), IncomingCallActivity.class).putExtra("REMOTE_CONTACT", "204")).setup();
        tap(in.get().findViewById(R.id.accept_button));
        // A pause and resume must not bring back the incoming-call layout.
        in.pause().resume();
        assertEquals("Mute\nKeypad\nSpeaker\nEnd call\n", AppHost.screenText(in.get()));
        in.pause().stop().destroy();

        ActivityController<OutgoingCallActivity> out = Robolectric.buildActivity(OutgoingCallActivity.class,
                new Intent(AppHost.app(), OutgoingCallActivity.class).putExtra("DIAL_NUMBER", "9123")).setup();
        MobileValetApp app = (MobileValetApp) AppHost.app();
        app.onVOIPCallConnected();
        // One second of frames after the call connects moves the timer to 0:01.
        frames();
        TextView timer = out.get().findViewById(R.id.timer);
        assertEquals("0:01", timer.getText().toString());
        app.onVOIPCallDisconnected();
        AppHost.idle();
        // The disconnect finishes the outgoing screen.
        assertTrue(out.get().isFinishing());
        out.pause().stop().destroy();
        frames();
        // Another second of frames after destroy leaves the text at 0:01, so the timer no longer
        // ticks once its screen is gone.
        assertEquals("0:01", timer.getText().toString());
    }

    /** A denied permission is not asked for again as the screen resumes; missed calls that arrive in the background still show. */
    @Test
    public void deniedPermissionsAreNotAskedAgainAndLateMissedCallsShow() throws Exception {
        loadContent();
        db(PhoneMissedCallDao::removeAllMissCall);
        ActivityController<PhoneActivity> controller = Robolectric.buildActivity(PhoneActivity.class,
                new Intent(AppHost.app(), PhoneActivity.class)).setup();
        PhoneActivity phone = controller.get();
        // The phone screen asks for its permissions during setup, under request code 1002.
        ShadowActivity.PermissionsRequest asked = shadowOf(phone).getLastRequestedPermission();
        assertEquals(1002, asked.requestCode);
        for (String permission : asked.requestedPermissions) {
            // With the rationale flag true for each permission, the denials are not permanent, and
            // the test then checks that neither a new request nor a rationale dialog follows.
            shadowOf(AppHost.app().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        phone.onRequestPermissionsResult(1002, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        controller.pause().resume();
        AppHost.idle();
        // assertSame shows that resuming made no new request: the last request is still the
        // original object.
        assertSame(asked, shadowOf(phone).getLastRequestedPermission());
        assertNull(phone.getSupportFragmentManager().findFragmentByTag("RationaleDialogFragmentCompat"));

        // The screen is stopped and its state saved, as when the app goes to the background.
        controller.pause().stop().saveInstanceState(new Bundle());
        List<PhoneMissedCall> late = new ArrayList<>();
        late.add(missedCall("R401", 1));
        // Results delivered while the screen is stopped must still show once it starts and
        // resumes.
        phone.showMissedCallResults(late);
        controller.start().resume();
        AppHost.idle();
        assertTrue(AppHost.screenText(phone).contains("Missed calls\nR401\n"));
        controller.pause().stop().destroy();
    }

    /** VOIP events: 487 stores the caller's missed call or raises its count, 101 and 200 open the call screens. */
    @Test
    public void voipEventsStoreMissedCallsAndOpenCallScreens() throws Exception {
        loadContent();
        // Only R305 is removed, so each run starts without that caller's row.
        db(dao -> dao.removeMissCall("R305"));
        List<Integer> codes = new ArrayList<>();
        LocalBroadcastManager.getInstance(AppHost.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                codes.add(intent.getIntExtra("ACTION", 0));
            }
        }, new IntentFilter("com.ixdarex.android.apps.nativemobilevalet.broadcastreceiver.to.activity"));

        // Each 487 event for R305 raises the stored total by one: the sum is 1 after the first
        // pass and 2 after the second, and the row stays single.
        for (int i = 1; i <= 2; i++) {
            voipEvent(487, "R305");
            // The loop counter is copied into an effectively final local so that the lambda can
            // read it.
            int count = i;
            assertTrue(AppHost.await(() -> count == rows("R305").stream().mapToInt(c -> c.count).sum(), 5000));
            // Each missed call also opens PhoneActivity and broadcasts action 302, and the number
            // of 302 broadcasts is counted below.
            assertEquals(PhoneActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
        assertEquals(1, rows("R305").size());
        assertEquals(2, codes.stream().filter(code -> code == 302).count());

        // Event 101 opens the incoming screen and passes the VALUE string on as REMOTE_CONTACT.
        voipEvent(101, "R306");
        Intent incoming = nextStarted();
        assertEquals(IncomingCallActivity.class.getName(), incoming.getComponent().getClassName());
        assertEquals("R306", incoming.getStringExtra("REMOTE_CONTACT"));
        // Event 200 carries no value and opens the phone screen.
        voipEvent(200, null);
        assertEquals(PhoneActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Without PhoneSettings in the mobile configuration there is nothing to read. */
    @Test
    public void parseSettingsFailsWithoutPhoneSettings() {
        // Both null input and a config object without PhoneSettings return false.
        assertFalse(PhoneSettings.parseSettings(null));
        assertFalse(PhoneSettings.parseSettings((JsonObject) JsonParser.parseString("{\"config\":{}}")));
    }

    /**
     * Starts the stub, asks for the property content and waits up to ten seconds for the mobile
     * configuration that the phone screens read.
     */
    private static void loadContent() throws Exception {
        AppHost.startStub();
        GuestManager.initializeContent();
        assertTrue(AppHost.await(() -> ContentManager.getMobileConfigurationSettings() != null, 10000));
    }

    /** Posts the event to the app's own VOIP handler, as its VOIP receiver does. */
    private static void voipEvent(int code, String value) throws Exception {
        // messagesDisplayHandler is private, so it is read by reflection from the application
        // instance.
        Field field = MobileValetApp.class.getDeclaredField("messagesDisplayHandler");
        field.setAccessible(true);
        Message msg = new Message();
        msg.what = code;
        Bundle bundle = new Bundle();
        bundle.putString("VALUE", value);
        // The number or caller travels as the VALUE string in the message's data Bundle; a null
        // value is stored as null.
        msg.setData(bundle);
        ((Handler) field.get(AppHost.app())).sendMessage(msg);
        AppHost.idle();
    }

    private static Intent nextStarted() throws Exception {
        // The one-element array lets the lambda keep the intent it found, because each
        // getNextStartedActivity call removes the intent it returns.
        Intent[] next = new Intent[1];
        assertTrue(AppHost.await(() -> (next[0] = shadowOf(AppHost.app()).getNextStartedActivity()) != null, 5000));
        return next[0];
    }

    /**
     * Builds an internal missed call whose display name is its number and whose time is fixed at
     * 09:00, the time the screen is expected to show.
     */
    private static PhoneMissedCall missedCall(String number, int count) {
        PhoneMissedCall call = new PhoneMissedCall();
        call.phone_number = number;
        call.display_name = number;
        call.internal_call = true;
        call.count = count;
        call.call_missed_time = "09:00";
        return call;
    }

    /**
     * Work on the DAO, which db runs on an IO thread.
     */
    private interface DaoWork {
        void run(PhoneMissedCallDao dao);
    }

    /** Room refuses the main thread. */
    private static void db(DaoWork work) {
        // blockingAwait waits for the work and rethrows any error it raised, so a failing query
        // fails the test.
        PhoneMissedCallDao dao = PhoneMissedCallDBClient.getInstance(AppHost.app()).getPhoneCallMissedDB().phoneCallMissedDao();
        Completable.fromAction(() -> work.run(dao)).subscribeOn(Schedulers.io()).blockingAwait();
    }

    private static List<PhoneMissedCall> rows(String number) {
        List<PhoneMissedCall> rows = new ArrayList<>();
        db(dao -> {
            // getAll is read with blockingGet inside the IO work, and rows are kept only on an
            // exact phone-number match.
            for (PhoneMissedCall call : dao.getAll().blockingGet()) {
                if (number.equals(call.phone_number)) rows.add(call);
            }
        });
        return rows;
    }

    /** A tap; the app acts when the press animation has played. */
    private static void tap(View view) {
        view.performClick();
        frames();
    }

    /**
     * The press is held across one second of frames before release, long enough for a long press
     * to fire.
     */
    private static void longPress(View key) {
        long down = SystemClock.uptimeMillis();
        key.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        frames();
        key.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        frames();
    }

    /**
     * A short tap: the release comes 50 ms after the press in event time with no frames in
     * between, so no long press starts.
     */
    private static void touch(View key) {
        long now = SystemClock.uptimeMillis();
        key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        frames();
    }

    private static void frames() {
        // Robolectric's paused main looper runs tasks only when told to; idleFor moves its clock
        // one second ahead and runs what falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
