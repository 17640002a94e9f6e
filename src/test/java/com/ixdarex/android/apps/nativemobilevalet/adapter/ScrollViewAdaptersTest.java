/*
 * Checks the horizontal strips on two screens: the delivery-location areas and locations on the
 * table pairing screen, and the category strip on the outlets screen. The choices are kept in
 * PropertyUtils static fields, which setUp clears so that a selection from an earlier test cannot
 * carry over. The open helper stacks screens in screens and pauses the one it covers. closeScreens
 * then pauses the top screen and destroys them all.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.object.Section;
import com.ixdarex.android.apps.nativemobilevalet.AppHost;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.outlets.OutletsActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.table_pairing.TablePairingActivity;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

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
import static org.junit.Assert.assertTrue;

/** The table screen's delivery-location strips and the outlets screen's category strip. */
@RunWith(RobolectricTestRunner.class)
public class ScrollViewAdaptersTest {

    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppHost.startStub();
        PropertyUtils.mSelectedDeliveryLocationArea = null;
        PropertyUtils.mSelectedDeliveryLocation = null;
        PropertyUtils.mSelectedCategory = null;
    }

    /** The screens stop listening to the app's broadcasts, as they do when they close. */
    @After
    public void closeScreens() {
        screens.get(screens.size() - 1).pause();
        for (ActivityController<? extends Activity> screen : screens) screen.destroy();
    }

    @Test
    public void tableScreenListsTheAreasAndKeepsTheChosenLocation() throws Exception {
        // With the property data reset, the table screen has no areas to show when it opens.
        ContentManager.resetPropertyData();
        List<Integer> codes = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                codes.add(intent.getIntExtra("ACTION", 0));
            }
        };
        // The receiver is registered only around the screen's creation, so codes holds only what
        // that opening broadcast.
        LocalBroadcastManager.getInstance(AppHost.app()).registerReceiver(receiver,
                new IntentFilter("com.ixdarex.android.apps.nativemobilevalet.broadcastreceiver.to.activity"));
        View table = open(TablePairingActivity.class);
        LocalBroadcastManager.getInstance(AppHost.app()).unregisterReceiver(receiver);
        // Opening without content broadcasts action 1012; the message prints the list of codes if
        // 1012 is missing.
        assertTrue(codes.toString(), codes.contains(1012));

        // Loading content fills the strips; Cabana appears only after the content arrives.
        GuestManager.initializeContent();
        assertTrue(AppHost.await(() -> AppHost.findByText(table, "Cabana") != null, 10000));
        for (String name : new String[]{"Pool", "Sunbed 1", "Terrace", "Table 2"}) {
            assertTrue(name, AppHost.findByText(table, name) != null);
        }

        ((View) AppHost.findByText(table, "Cabana").getParent()).performClick();
        // The click above lands on Cabana's parent item; once it is handled, choosing Cabana has
        // also recorded its area, POOL.
        AppHost.idle();
        assertEquals("POOL", PropertyUtils.mSelectedDeliveryLocationArea.code);
        assertEquals("CABANA", PropertyUtils.mSelectedDeliveryLocation.code);

        // A second table screen reads the kept choice: Cabana is drawn in Tertiary10 and the
        // unchosen Sunbed 1 in Tertiary3.
        View again = open(TablePairingActivity.class);
        assertEquals(SkinUtils.getColor(SkinColorType.Tertiary10), ((TextView) AppHost.findByText(again, "Cabana")).getCurrentTextColor());
        assertEquals(SkinUtils.getColor(SkinColorType.Tertiary3), ((TextView) AppHost.findByText(again, "Sunbed 1")).getCurrentTextColor());
    }

    @Test
    public void categoryStripUnderlinesTheChosenCategory() throws Exception {
        GuestManager.initializeContent();
        AppHost.runServices();
        // getSections(null) gives the sections the loop picks DINING from, set as the selected
        // section before the screen opens.
        for (Section section : ContentManager.getSections(null)) {
            if ("DINING".equals(section.code)) PropertyUtils.mSelectedSection = section;
        }
        View outlets = open(OutletsActivity.class);
        // With no category chosen, Breakfast is underlined and All day is not.
        assertTrue(underlined(AppHost.findByText(outlets, "Breakfast")));
        assertFalse(underlined(AppHost.findByText(outlets, "All day")));

        // Clicking a category stores it as the chosen one and moves the underline onto it.
        AppHost.findByText(outlets, "All day").performClick();
        AppHost.idle();
        assertEquals("ALLDAY", PropertyUtils.mSelectedCategory.code);
        assertTrue(underlined(AppHost.findByText(outlets, "All day")));
        assertFalse(underlined(AppHost.findByText(outlets, "Breakfast")));
    }

    private static boolean underlined(View view) {
        CharSequence text = ((TextView) view).getText();
        // True only for Spanned text holding at least one UnderlineSpan anywhere in it; plain
        // unstyled text gives false.
        return text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), UnderlineSpan.class).length > 0;
    }

    /** Opens a screen from its Intent as Android does, pausing the one it covers; returns its window. */
    private View open(Class<? extends Activity> screen) {
        if (!screens.isEmpty()) screens.get(screens.size() - 1).pause();
        screens.add(Robolectric.buildActivity(screen, new Intent(AppHost.app(), screen)).setup());
        AppHost.idle();
        // The decor view is returned so that findByText searches the whole window.
        return screens.get(screens.size() - 1).get().getWindow().getDecorView();
    }
}
