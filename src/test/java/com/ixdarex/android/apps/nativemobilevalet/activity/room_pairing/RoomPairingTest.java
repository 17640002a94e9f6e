/*
 * Tests room pairing end to end against the stub: typing a room and four PIN digits, a room with a
 * guest, an empty room, a wrong PIN, and a stored pairing the stub no longer accepts. Each test
 * starts with no signed-in guest and no asset registration, then loads content and runs AppHost's
 * services. Screens go into screens in the order they open. Because open pauses the screen it
 * covers, closeScreens pauses only the last one before destroying them all. Started activities are
 * read from the application's shadow by awaitStarted.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.room_pairing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.RegisterAssetResponseDetailsAssetContent;
import com.ixdarex.android.apps.nativemobilevalet.AppHost;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.awaiting_checkin.AwaitingCheckInActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.homepage.HomePageActivity;
import com.ixdarex.android.apps.nativemobilevalet.application.MobileValetApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Room pairing by room and PIN, the room's guest check, the awaiting screen and revoked pairings. */
@RunWith(RobolectricTestRunner.class)
public class RoomPairingTest {

    /**
     * Controllers of the screens this test opened, with the topmost last.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** The property's content (with its translations) is loaded; the device is not paired. */
    @Before
    public void setUp() throws Exception {
        AppHost.startStub();
        // Signing out and deleting the registration come before content is loaded, so every test
        // starts unpaired.
        GuestManager.signOut();
        ContentManager.deleteAssetRegistration();
        GuestManager.initializeContent();
        AppHost.runServices();
    }

    /** The screens stop listening to the app's broadcasts, as they do when they close. */
    @After
    public void closeScreens() {
        // Only the top screen is still resumed, since open paused each covered one; get on an
        // empty list would throw, and every test here opens a screen first.
        screens.get(screens.size() - 1).pause();
        for (ActivityController<? extends Activity> screen : screens) screen.destroy();
    }

    @Test
    public void pairingARoomWithACheckedInGuestOpensTheHomePage() throws Exception {
        pair("101", "1234");

        // In the stub, room 101 with PIN 1234 has a checked-in guest, so pairing goes straight to
        // the home page.
        assertEquals(HomePageActivity.class.getName(), awaitStarted().getComponent().getClassName());
        RegisterAssetResponseDetailsAssetContent asset = ContentManager.getAssetRegistration();
        assertEquals("101", asset.roomNumber);
        // The registration stores this device's id as its asset id.
        assertEquals(MobileValetApp.getDeviceId_2(), asset.assetId);
        assertEquals("Berg", GuestManager.getUser().lastName);
    }

    @Test
    public void pairingAnEmptyRoomWaitsForTheGuestAndLeavesOnCheckIn() throws Exception {
        // Room 305 has no guest yet, so pairing leads to the awaiting screen.
        pair("305", "0000");

        Intent next = awaitStarted();
        assertEquals(AwaitingCheckInActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("305", ContentManager.getAssetRegistration().roomNumber);
        Activity waiting = open(next);
        assertTrue(AppHost.screenText(waiting).contains("waiting for your check-in"));

        // The check-in callback moves on to the home page and finishes the waiting screen.
        GuestManager.onGuestCheckedInSuccess();
        assertEquals(HomePageActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(waiting.isFinishing());
    }

    @Test
    public void aWrongPinShowsTheCannotPairMessage() throws Exception {
        RoomPairingActivity screen = pair("101", "9999");

        View error = screen.findViewById(R.id.tv_pin_error_msg);
        // The error shows only after the stub rejects the PIN, so the test polls for it.
        assertTrue(AppHost.await(() -> error.getVisibility() == View.VISIBLE, 10000));
        assertTrue(AppHost.screenText(screen).contains("This device cannot be paired"));
        // Pair is enabled again after the failure, so the guest can try once more.
        assertTrue(screen.findViewById(R.id.btn_pair).isEnabled());
        assertNull(ContentManager.getAssetRegistration());
        // A failed pairing stores no registration and starts no screen.
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
    }

    /** Pair turns on when the last empty field is filled, whichever it is. */
    @Test
    public void pairIsEnabledByWhicheverFieldIsFilledLast() throws Exception {
        RoomPairingActivity screen = (RoomPairingActivity) open(new Intent(AppHost.app(), RoomPairingActivity.class));
        View button = screen.findViewById(R.id.btn_pair);
        for (int digit : new int[]{R.id.digit0, R.id.digit1, R.id.digit2, R.id.digit3}) {
            ((EditText) screen.findViewById(digit)).setText("1");
        }
        // All four digits are filled but the room is empty, so Pair stays off.
        assertFalse(button.isEnabled());
        ((EditText) screen.findViewById(R.id.room)).setText("101");
        assertTrue(button.isEnabled());
        EditText digit1 = screen.findViewById(R.id.digit1);
        // Emptying any one digit turns Pair off again, and refilling it turns Pair back on.
        digit1.setText("");
        assertFalse(button.isEnabled());
        digit1.setText("2");
        assertTrue(button.isEnabled());
    }

    @Test
    public void anUnknownAssetKeyRevokesThePairing() throws Exception {
        RegisterAssetResponseDetailsAssetContent stale = new RegisterAssetResponseDetailsAssetContent();
        stale.assetId = MobileValetApp.getDeviceId_2();
        // A registration the stub does not recognise, stored as if left from an earlier pairing.
        stale.assetKey = "key-of-an-ended-pairing";
        stale.roomNumber = "305";
        ContentManager.setAssetRegistration(stale);
        open(new Intent(AppHost.app(), AwaitingCheckInActivity.class));

        // checkAssetData checks the stored key with the stub; an unknown key sends the device back
        // to pairing and clears the registration.
        GuestManager.checkAssetData(stale);

        assertEquals(RoomPairingActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertNull(ContentManager.getAssetRegistration());
    }

    /** Opens the pairing screen from its Intent, types the room and the PIN digits and taps Pair. */
    private RoomPairingActivity pair(String room, String pin) throws Exception {
        RoomPairingActivity screen = (RoomPairingActivity) open(new Intent(AppHost.app(), RoomPairingActivity.class));
        View button = screen.findViewById(R.id.btn_pair);
        ((EditText) screen.findViewById(R.id.room)).setText(room);
        // The room is typed first, so Pair must stay off until the fourth digit; the loop checks
        // this before each digit is typed.
        int[] digits = {R.id.digit0, R.id.digit1, R.id.digit2, R.id.digit3};
        // Each field gets one character of pin, so "1234" puts 1, 2, 3 and 4 into digit0 to
        // digit3.
        for (int i = 0; i < digits.length; i++) {
            assertFalse(button.isEnabled());
            ((EditText) screen.findViewById(digits[i])).setText(pin.substring(i, i + 1));
        }
        assertTrue(button.isEnabled());
        button.performClick();
        return screen;
    }

    /** Opens a screen as Android does, pausing the one it covers. */
    private Activity open(Intent intent) throws Exception {
        if (!screens.isEmpty()) screens.get(screens.size() - 1).pause();
        // The activity class is read from the intent's component, so intents taken from
        // awaitStarted can be opened as they are.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.add(Robolectric.buildActivity(cls, intent).setup());
        AppHost.idle();
        return screens.get(screens.size() - 1).get();
    }

    private static Intent awaitStarted() throws Exception {
        Intent[] next = new Intent[1];
        // Polls for up to ten seconds; each getNextStartedActivity call removes the intent it
        // returns, so the found one is kept in the array.
        assertTrue(AppHost.await(() -> (next[0] = shadowOf(AppHost.app()).getNextStartedActivity()) != null, 10000));
        return next[0];
    }
}
