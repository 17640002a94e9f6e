/*
 * Drives the guest manager against the stub server under Robolectric and checks the results
 * through the broadcasts sent to screens and the state stored afterwards. Each test calls a
 * manager method, then uses AppHost.await to keep running started services and the main looper
 * until the expected broadcast appears or ten seconds pass. Setup signs out, registers the
 * receiver and initializes content before every test, so each test starts with no guest and with
 * content loaded.
 */
package com.ixdarex.android.apps.mobilevalethelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixdarex.android.apps.mobilevalethelper.api.Responses.ForecastResponseDetailsForecastContent;
import com.ixdarex.android.apps.nativemobilevalet.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Check-in and checkout (guest Lena Novak, reservation R2003), the forecast and the encrypted
 * section URL, and the session renewal that they rest on: GuestManager → service → stub →
 * broadcast to the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestManagerTest {

    /** The broadcasts to the screens, as "code value". */
    private final List<String> received = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppHost.startStub();
        // Signing out first means each test starts with no guest, whatever an earlier test left.
        GuestManager.signOut();
        // Registered before initializeContent so the broadcast that initialization sends cannot be
        // missed.
        LocalBroadcastManager.getInstance(AppHost.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Records the ACTION extra and the VALUE extra joined by a space; a missing VALUE
                // becomes the text null, giving entries such as "1001 null".
                received.add(intent.getIntExtra("ACTION", 0) + " " + intent.getStringExtra("VALUE"));
            }
        }, new IntentFilter("com.ixdarex.android.apps.nativemobilevalet.broadcastreceiver.to.activity"));
        GuestManager.initializeContent();
        // Nothing else runs the app's services here, so await runs them and the looper while it
        // waits.
        assertTrue(AppHost.await(() -> received.contains("1001 null"), 10000));
    }

    @Test
    public void guestChecksInByReservationAndChecksOut() throws Exception {
        GuestManager.guestCheckIn(AppHost.app(), "Novak", "R2003");
        // Both broadcasts must have arrived, in either order, before the signed-in state is
        // checked.
        assertTrue(AppHost.await(() -> received.contains("295 null") && received.contains("270 null"), 10000));
        assertTrue(GuestManager.isSignedIn());
        assertEquals("Lena Novak", GuestManager.getGuestFullName());
        assertEquals("203", GuestManager.getRoomNumber());
        assertEquals("R2003", ContentManager.getUser().reservationNumber);
        assertTrue(ContentManager.getWelcomeMessage(), ContentManager.getWelcomeMessage().contains("Dr Novak"));

        // Checkout is checked through its own broadcast; after it the stored identity token must
        // be gone.
        GuestManager.guestCheckout(AppHost.app());
        assertTrue(AppHost.await(() -> received.contains("297 null"), 10000));
        assertFalse(GuestManager.isSignedIn());
        assertNull(ContentManager.getIdentityToken());
    }

    @Test
    public void wrongReservationAndExpiredIdentityDiscardTheStoredGuest() throws Exception {
        checkInNovak();
        // The failed check-in must also leave the guest who was signed in just before signed out.
        GuestManager.guestCheckIn(AppHost.app(), "Novak", "R9999");
        assertTrue(AppHost.await(() -> received.contains("296 InvalidReservation"), 10000));
        assertFalse(GuestManager.isSignedIn());

        checkInNovak();
        // Replacing the identity token makes the next checkout fail as expired, and that failure
        // must remove the stored user too.
        ContentManager.setIdentityToken("token-of-an-earlier-stay");
        GuestManager.guestCheckout(AppHost.app());
        assertTrue(AppHost.await(() -> received.contains("298 IdentityTokenExpired"), 10000));
        assertFalse(GuestManager.isSignedIn());
        assertFalse(GuestManager.isUserExists());

        // With the user removed, a further checkout fails with the not-logged-in value instead.
        GuestManager.guestCheckout(AppHost.app());
        assertTrue(AppHost.await(() -> received.contains("298 Guest not logged in"), 10000));
    }

    @Test
    public void forecastIsFetchedOnceAndThenServedFromTheStore() throws Exception {
        // Clearing the stored forecast and the recorded broadcasts makes the first getForecast
        // return null and start a fetch, whose completion is then awaited.
        ContentManager.setForecast(null);
        received.clear();
        assertNull(GuestManager.getForecast());
        assertTrue(AppHost.await(() -> received.contains("102 null"), 10000));
        ForecastResponseDetailsForecastContent forecast = GuestManager.getForecast();
        assertEquals("Coral Bay", forecast.location);
        assertEquals(5, forecast.days.size());
        assertEquals("Sunny", forecast.days.get(0).description);
        assertEquals(28.0f, forecast.days.get(0).maxTemperature, 0f);
        // The same object comes back, so the second call is served from the store, and runServices
        // returning false shows that no new request was started.
        assertSame(forecast, GuestManager.getForecast());
        assertFalse(AppHost.runServices());
    }

    @Test
    public void encryptedSectionUrlCarriesATokenForEachGuest() throws Exception {
        // Asked before any sign-in, the URL request fails with the not-logged-in value.
        GuestManager.getSectionEncryptedURL("MYBILL");
        assertTrue(AppHost.await(() -> received.contains("251 Guest not logged in"), 10000));

        String berg = encryptedUrl("Berg", "101");
        String okafor = encryptedUrl("Okafor", "102");
        assertTrue(berg, berg.startsWith("https://guest.hotelhub.example/hycrbr/sections/mybill?token="));
        assertTrue(okafor, okafor.startsWith("https://guest.hotelhub.example/hycrbr/sections/mybill?token="));
        // Two guests must get different URLs, so the token depends on who is signed in.
        assertNotEquals(berg, okafor);
    }

    @Test
    public void expiredSessionIsRenewedAndTheSignInCompletes() throws Exception {
        // A stale session token makes the sign-in renew the session first; the changed token
        // afterwards shows the renewal took place.
        ContentManager.setContentSessionToken("expired-session");
        GuestManager.guestSignIn("Berg", "101");
        assertTrue(AppHost.await(() -> received.contains("220 null"), 10000));
        assertEquals("Anna Berg", GuestManager.getGuestFullName());
        assertNotEquals("expired-session", ContentManager.getContentSessionToken());
    }

    private void checkInNovak() throws Exception {
        // Clears recorded broadcasts so a 295 left from an earlier check-in cannot satisfy the
        // wait.
        received.clear();
        GuestManager.guestCheckIn(AppHost.app(), "Novak", "R2003");
        assertTrue(AppHost.await(() -> received.contains("295 null") && GuestManager.isSignedIn(), 10000));
    }

    private String encryptedUrl(String lastName, String room) throws Exception {
        // Signing out first keeps the previous guest's session from answering for this one.
        GuestManager.signOut();
        GuestManager.guestSignIn(lastName, room);
        assertTrue(AppHost.await(GuestManager::isSignedIn, 10000));
        received.clear();
        GuestManager.getSectionEncryptedURL("MYBILL");
        // Waits until the newest broadcast starts with "250 "; substring(4) then drops those four
        // characters, leaving only the URL.
        assertTrue(AppHost.await(() -> !received.isEmpty() && received.get(received.size() - 1).startsWith("250 "), 10000));
        return received.get(received.size() - 1).substring(4);
    }
}
