/*
 * Signs a guest in and out through the drawer's sign-in dialog on a fresh home page. Before each
 * test the guest is signed out, and the test waits until the page shows its sign-in button. signIn
 * clicks that button, takes the latest dialog from ShadowDialog, fills in the last name and room,
 * and presses the positive button. It returns the dialog so the test can check what the dialog
 * shows afterwards. One test follows a successful sign-in through its stored state to the
 * sign-out, and the other checks the dialog's two refusals.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.navigation_menu;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.AppHost;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.homepage.HomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's sign-in dialog signs a stub guest in by last name and room; sign-out returns. */
@RunWith(RobolectricTestRunner.class)
public class GuestSignInTest {

    private HomePageActivity home;

    @Before
    public void openHomePage() throws Exception {
        AppHost.startStub();
        GuestManager.signOut();
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // The button shows once the page knows that no guest is signed in, so clicking it earlier
        // could miss.
        assertTrue(AppHost.await(() -> home.findViewById(R.id.sign_in_button).getVisibility() == View.VISIBLE, 10000));
    }

    @Test
    public void guestSignsInWithNameAndRoomAndSignsOut() throws Exception {
        Dialog dialog = signIn("Okafor", "102");
        // On success the guest area appears and the dialog closes.
        assertTrue(AppHost.await(() -> home.findViewById(R.id.guest_area).getVisibility() == View.VISIBLE, 10000));
        assertFalse(dialog.isShowing());
        assertEquals("Tom Okafor", text(R.id.guest_name));
        assertEquals(View.VISIBLE, home.findViewById(R.id.sign_out_button).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.sign_in_button).getVisibility());
        // The welcome text shows up later than the guest area, so it is awaited on its own. It
        // names the title, the last name and the room.
        assertTrue(AppHost.await(() -> text(R.id.welcome_message).contains("Mr Okafor. We hope you enjoy your stay in room 102"), 10000));
        assertTrue(text(R.id.welcome_message).startsWith("Welcome Tom Okafor"));

        // Stored: a restart of the app (memory dropped) still finds the guest.
        GuestManager.setUser(null);
        // With the user set to null and memory dropped, isSignedIn can only succeed by reading the
        // stored guest back.
        ContentManager.onLowMemory();
        assertTrue(GuestManager.isSignedIn());
        assertEquals("Tom Okafor", GuestManager.getGuestFullName());
        assertEquals("102", GuestManager.getRoomNumber());

        home.findViewById(R.id.sign_out_button).performClick();
        // Runs the pending work, so the views reflect the sign-out.
        AppHost.idle();
        assertFalse(GuestManager.isSignedIn());
        // Sign-out removes the stored user as well, not only the signed-in state.
        assertFalse(GuestManager.isUserExists());
        assertEquals(View.GONE, home.findViewById(R.id.guest_area).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.welcome_message).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.sign_in_button).getVisibility());
    }

    @Test
    public void emptyFieldIsRefusedAndWrongRoomShowsTranslatedError() throws Exception {
        Dialog dialog = signIn("Berg", "");
        // An empty room is refused in the dialog, before any service is started.
        assertNull(shadowOf(AppHost.app()).peekNextStartedService());
        TextView error = dialog.findViewById(R.id.sign_in_error);
        assertEquals(TranslationUtils.getTranslatedString("valet_shared_label.requiredfield"), error.getText().toString());

        ((EditText) dialog.findViewById(R.id.sign_in_room)).setText("999");
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The stub's not-found answer is shown in the dialog. The dialog stays open so the details
        // can be corrected, and nothing changes on the page.
        String expected = "We could not find a guest with these details. Please check your last name and room number.";
        assertTrue(AppHost.await(() -> expected.equals(error.getText().toString()), 10000));
        assertTrue(dialog.isShowing());
        assertFalse(GuestManager.isSignedIn());
        assertEquals(View.GONE, home.findViewById(R.id.guest_area).getVisibility());
    }

    private Dialog signIn(String lastName, String room) {
        home.findViewById(R.id.sign_in_button).performClick();
        // The dialog that the click just opened is the latest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.sign_in_last_name)).setText(lastName);
        ((EditText) dialog.findViewById(R.id.sign_in_room)).setText(room);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
