/*
 * Exercises the home page against the stub. setUp signs the guest out and resets the property
 * data, so every test starts with no content loaded. open() starts the page without 1ST_RUN, so
 * the page loads the content itself, and after AppHost.runServices that load is expected to be
 * over. The tests check the progress bar, the toast for each failure path, and the drawer's
 * sections and links. Helpers read the drawer titles in child order and check which activity a
 * click starts.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.homepage;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.PropertyManager;
import com.ixdarex.android.apps.mobilevalethelper.object.User;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.AppHost;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.messages.MessageCentreActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.navigation_menu.NavigationMenuPresenter;
import com.ixdarex.android.apps.nativemobilevalet.activity.order_history.OrderHistoryActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.outlets.OutletsActivity;
import com.ixdarex.android.apps.nativemobilevalet.application.MobileValetApp;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The content load up to the home page, its failures, and the navigation drawer. */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    @Before
    public void setUp() throws Exception {
        // The stub starts first so that the loads can reach it. Signing out and resetting then
        // keep a guest or content left by an earlier test from affecting this one.
        AppHost.startStub();
        GuestManager.signOut();
        ContentManager.resetPropertyData();
    }

    /** Opened without 1ST_RUN, the home page loads the content itself. */
    private static HomePageActivity open() throws Exception {
        return (HomePageActivity) AppHost.open(new Intent(AppHost.app(), HomePageActivity.class));
    }

    @Test
    public void contentLoadReachesTheScreenAndIsKept() throws Exception {
        HomePageActivity page = open();
        // Before runServices the load has not run, so the progress bar still shows and no quick
        // launch is listed.
        assertEquals(View.VISIBLE, page.findViewById(R.id.progressBar).getVisibility());
        assertFalse(AppHost.screenText(page).contains("Messages"));

        AppHost.runServices();
        // After the load the bar is hidden and the Messages quick launch appears.
        assertEquals(View.GONE, page.findViewById(R.id.progressBar).getVisibility());
        assertTrue(AppHost.screenText(page).contains("Messages"));

        // A restart drops the memory; the content is read back from the database.
        ((MobileValetApp) AppHost.app()).initializeProperty("HYCRBR");
        // No load runs after the re-initialization, so the name can only come from what the
        // earlier load stored.
        assertEquals("Hotel Coral Bay", PropertyManager.getPropertyName());
    }

    @Test
    public void contentLoadFailuresReachTheScreen() throws Exception {
        // The shadow can replace the active network. Null stands for no connection, and the
        // connected info is kept so it can be restored.
        ShadowConnectivityManager network = shadowOf(AppHost.app().getSystemService(ConnectivityManager.class));
        NetworkInfo connected = AppHost.app().getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        assertFailureShown("valet_shared_connection_error");
        // The network is restored so the remaining cases reach the server.
        network.setActiveNetworkInfo(connected);

        // A property that the server does not know: its session is refused.
        ((MobileValetApp) AppHost.app()).initializeProperty("HYNONE");
        assertFailureShown("valet_shared_session_error");

        // With these initialization arguments the next load fails with the missing app token
        // message.
        GuestManager.initialize(AppHost.app(), "Production", "key", "HYCRBR", "", GuestManager.APP_TYPE.PROPERTY_APP, false);
        assertFailureShown("valet_shared_app_token_missing");

        // A stored guest whose login fails is signed out, and the content shown.
        ((MobileValetApp) AppHost.app()).initializeProperty("HYCRBR");
        User guest = new User();
        guest.lastName = "Berg";
        // Berg in room 999 is a guest the stub does not find, as GuestSignInTest also shows.
        guest.roomNumber = "999";
        GuestManager.setUser(guest);
        HomePageActivity page = open();
        AppHost.runServices();
        // The failed login signs the guest out, and the load still completes with the content.
        assertFalse(GuestManager.isSignedIn());
        assertEquals(View.GONE, page.findViewById(R.id.progressBar).getVisibility());
        assertTrue(AppHost.screenText(page).contains("Messages"));
    }

    /**
     * Opens a fresh page and runs its load, then expects the bar to be hidden and the latest toast
     * to be the translated text for the given key.
     */
    private static void assertFailureShown(String text) throws Exception {
        HomePageActivity page = open();
        AppHost.runServices();
        assertEquals(View.GONE, page.findViewById(R.id.progressBar).getVisibility());
        assertEquals(TranslationUtils.getTranslatedString(text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerListsTheSectionsAndOpensWhatAnEntryNames() throws Exception {
        HomePageActivity page = open();
        AppHost.runServices();
        ViewGroup drawer = page.findViewById(R.id.nav_sections);
        // Without the encrypted sections; the order history first for a guest who is not signed in.
        assertEquals(Arrays.asList("Order history", "Dining", "Spa & wellness", "Hotel information"), titles(drawer));
        assertEquals("Hotel Coral Bay", text(page, R.id.nav_property_name));
        assertEquals("Sign in", text(page, R.id.sign_in_button));
        assertEquals(View.VISIBLE, page.findViewById(R.id.sign_in_button).getVisibility());

        // Clicking an entry should start exactly the screen named; the Dining entry also records
        // DINING as the selected section.
        assertOpens(drawer.getChildAt(0), OrderHistoryActivity.class);
        assertOpens(drawer.getChildAt(1), OutletsActivity.class);
        assertEquals("DINING", PropertyUtils.mSelectedSection.code);
        // The quick launch's click listener is on the parent of its text, as in the brand screen
        // rows.
        assertOpens((View) AppHost.findByText(page.findViewById(R.id.quick_launches_container), "Messages").getParent(), MessageCentreActivity.class);

        ((View) AppHost.findByText(page.findViewById(R.id.quick_launches_container), "Language").getParent()).performClick();
        // The Language quick launch shows its list on the page itself, so the text is checked on
        // the same screen.
        assertTrue(AppHost.screenText(page).contains("English"));
    }

    @Test
    public void orderHistoryEntryIsOnlyForAGuestNotSignedIn() throws Exception {
        HomePageActivity page = open();
        AppHost.runServices();
        ViewGroup drawer = page.findViewById(R.id.nav_sections);
        // The expected titles are the drawer's sections without Order history.
        List<String> sections = Arrays.asList("Dining", "Spa & wellness", "Hotel information");

        // The presenter hides the entry directly.
        new NavigationMenuPresenter(page).hideGuestOrderHistoryInNavMenu();
        assertEquals(sections, titles(drawer));

        GuestManager.guestSignIn("Okafor", "102");
        // The sign-out button showing means the page has caught up with the sign-in. The entry
        // must stay hidden for a signed-in guest too.
        assertTrue(AppHost.await(() -> page.findViewById(R.id.sign_out_button).getVisibility() == View.VISIBLE, 10000));
        assertEquals(sections, titles(drawer));
    }

    private static void assertOpens(View view, Class<?> screen) {
        // Clears earlier intents, so the next started intent is the one that this click started.
        shadowOf(AppHost.app()).clearNextStartedActivities();
        view.performClick();
        assertEquals(screen.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reads each row's title in child order, so the assertions also fix the order of the sections.
     */
    private static List<String> titles(ViewGroup drawer) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < drawer.getChildCount(); i++) {
            titles.add(((TextView) drawer.getChildAt(i).findViewById(R.id.nav_row_title)).getText().toString());
        }
        return titles;
    }

    private static String text(HomePageActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
