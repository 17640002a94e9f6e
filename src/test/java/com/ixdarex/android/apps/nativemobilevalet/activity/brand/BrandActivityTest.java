/*
 * Drives the brand screen under Robolectric against the local stub server. Before each test the
 * app is launched until it has stored the brand data, and then the brand screen is opened
 * directly. A tap clicks the parent of a view found by its text, and the activities the app starts
 * are read one by one from the application's shadow and then opened through AppHost. The tests
 * cover the booking and not-live property pages, the skin and fonts that a live property stores
 * and applies, and the screen's behaviour while the stub is stopped and after it restarts with
 * edited data.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.brand;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.AppHost;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.homepage.HomePageActivity;
import com.ixdarex.android.apps.nativemobilevalet.utils.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The brand screen's properties and pages, and a live property's skin and content up to the home page. */
@RunWith(RobolectricTestRunner.class)
public class BrandActivityTest {

    /**
     * A fresh brand screen is opened before every test, and tap searches its whole window.
     */
    private Activity brand;

    @Before
    public void openBrandScreen() throws Exception {
        // The stub has to run before the launch, because the launch fetches the brand data from
        // it.
        AppHost.startStub();
        // The launcher stores the brand data before it opens the brand screen.
        AppHost.open(AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.app().getPackageName()));
        // Waits up to 10000 ms until the stored brand data names HYCRBR, so the brand screen has
        // its properties to list.
        assertTrue(AppHost.await(() -> Prefs.getString("BRAND_DATA_CONTENT", "").contains("HYCRBR"), 10000));
        // Drops the activities that the launch started, so awaitStarted sees only those started
        // from the brand screen.
        shadowOf(AppHost.app()).clearNextStartedActivities();
        brand = AppHost.open(new Intent(AppHost.app(), BrandActivity.class));
    }

    /**
     * The text view is inside a row whose click listener sits on its parent, so clicking the
     * parent acts like a tap on the row.
     */
    private void tap(String text) {
        ((View) AppHost.findByText(brand.getWindow().getDecorView(), text).getParent()).performClick();
    }

    /**
     * The one-element array lets the lambda keep the intent it polled. Each poll takes one intent
     * off the queue, so the first non-null intent is the one returned. The assert fails if nothing
     * starts within 10000 ms.
     */
    private static Intent awaitStarted() throws Exception {
        Intent[] started = new Intent[1];
        assertTrue(AppHost.await(() -> (started[0] = shadowOf(AppHost.app()).getNextStartedActivity()) != null, 10000));
        return started[0];
    }

    @Test
    public void bookingButtonAndNotLivePropertyOpenTheirPages() throws Exception {
        // The not-live property has to be in the unavailable list for the later tap to find it.
        assertNotNull(AppHost.findByText(brand.findViewById(R.id.rvUnavailProperties), "Lakeside Retreat"));

        brand.findViewById(R.id.btnBooking).performClick();
        Activity page = AppHost.open(awaitStarted());
        // The booking button loads the root of the brand's booking site in the web view.
        assertEquals("https://booking.hotelhub.example/", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertTrue(AppHost.screenText(page).contains("Hotel Hub Resorts"));

        // A not-live property opens the same booking site with its own path added.
        tap("Lakeside Retreat");
        page = AppHost.open(awaitStarted());
        assertEquals("https://booking.hotelhub.example/hylksd", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void livePropertyAppliesItsSkinAndOpensTheHomePage() throws Exception {
        // A fonts zip with an entry outside the files folder, where the downloaded zip is extracted
        // with it: the whole zip is refused.
        File files = AppHost.app().getFilesDir();
        // The entries carry no data, because only their names matter to the extraction.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(files, "fonts_crafted.zip")))) {
            zip.putNextEntry(new ZipEntry("inside.ttf"));
            // This entry resolves to the parent of the files folder, which is checked below for
            // outside.ttf.
            zip.putNextEntry(new ZipEntry("../outside.ttf"));
        }

        // Nothing stored yet: the default skin, whatever an earlier test loaded.
        SkinUtils.initialize(AppHost.app(), "HYCRBR", false);

        // Tapping a live property fetches its skin and content before the home page is started.
        tap("Hotel Coral Bay");
        Intent home = awaitStarted();
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        // 1ST_RUN is true, so the home page is given content that is already loaded instead of
        // loading it itself.
        assertTrue(home.getBooleanExtra("1ST_RUN", false));
        // The skin colours and fonts are stored under keys that end in the property code.
        assertTrue(Prefs.getString("BRAND_SKIN_COLORS_DATA_HYCRBR", "").contains("#9C4F0F"));
        assertTrue(Prefs.getString("BRAND_SKIN_FONTS_DATA_HYCRBR", "").contains("iris_icons.ttf"));
        // Both font files named in the stored fonts data are on disk.
        assertTrue(new File(files, "hotel_regular.ttf").isFile() && new File(files, "iris_icons.ttf").isFile());
        // Neither entry of the crafted zip was written, not even the harmless inside.ttf.
        assertFalse(new File(files, "inside.ttf").exists() || new File(files.getParentFile(), "outside.ttf").exists());

        Activity page = AppHost.open(home);
        // The button background is the skin colour, parsed the same way as the stored value.
        assertEquals(Color.parseColor("#9C4F0F"), ((ColorDrawable) page.findViewById(R.id.sign_in_button).getBackground()).getColor());
        // assertNotSame compares identity, so this shows that real typefaces were loaded in place
        // of the defaults that initialize left.
        assertNotSame(Typeface.DEFAULT_BOLD, SkinUtils.fontHeader1);
        assertNotSame(Typeface.DEFAULT, SkinUtils.iris_icons_font);
        // The property name is drawn with the very same header typeface object.
        assertEquals(SkinUtils.fontHeader1, ((TextView) page.findViewById(R.id.property_name)).getTypeface());
        assertTrue(AppHost.screenText(page).contains("Hotel Coral Bay"));
    }

    @Test
    public void stubStoppedLeavesTheScreenUsableAndItsRestartServesTheEditedData() throws Exception {
        // This path is relative to the directory the tests run in.
        Path data = Paths.get("stubs/server/data/stub-data.json");
        // Copies the stub data with one section title changed, so a fetch after the restart can be
        // told apart by that title.
        Path edited = Files.createTempDirectory("stub");
        Files.write(edited.resolve("stub-data.json"), new String(Files.readAllBytes(data), StandardCharsets.UTF_8)
                .replace("\"Spa & wellness\"", "\"Spa and sauna\"").getBytes(StandardCharsets.UTF_8));
        // Links a fonts folder beside the copy to the original one, so the restarted stub finds
        // fonts where it finds them beside the original data.
        Files.createSymbolicLink(edited.resolve("fonts"), data.resolveSibling("fonts").toAbsolutePath());
        // Takes the digits between the last colon and the trailing slash, so a URL ending in
        // ":8123/" gives 8123.
        int port = Integer.parseInt(StubServer.url().replaceAll(".*:(\\d+)/$", "$1"));

        // The stub is stopped before the tap, so the property's session request fails.
        StubServer.stop();
        try {
            tap("Hotel Coral Bay");
            View cover = brand.findViewById(R.id.loadingBkg);
            // The loading cover shows at once on the tap, before the failure arrives.
            assertEquals(View.VISIBLE, cover.getVisibility());
            assertTrue(AppHost.await(() -> cover.getVisibility() != View.VISIBLE, 10000));
            // The failure is reported as a toast with the translated session error.
            assertEquals(TranslationUtils.getTranslatedString("valet_shared_session_error"), ShadowToast.getTextOfLatestToast());

            // Restarting on the same port keeps the address the app already uses valid.
            StubServer.start(port, edited.resolve("stub-data.json"));
            tap("Hotel Coral Bay");
            Activity page = AppHost.open(awaitStarted());
                // The edited title shows that the content came from the restarted stub.
                assertNotNull(AppHost.findByText(page.findViewById(R.id.nav_sections), "Spa and sauna"));
        } finally {
            // Runs even when an assertion fails, so later tests get the original data on the same
            // port.
            StubServer.start(port, data);
        }
    }
}
