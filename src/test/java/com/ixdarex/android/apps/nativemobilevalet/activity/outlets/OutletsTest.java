/*
 * Drives the outlets screen through Robolectric against the stub server that AppHost starts. The
 * first test reaches the screen as a user would, from a drawer row on the home page. It checks the
 * header and the outlet list, then taps an outlet whose stored content was dropped and waits for
 * the broadcast that follows its loading. The second test sets the selected section and the tablet
 * flag straight into PropertyUtils static fields before opening the screen. Those fields are
 * shared between tests, which is why the tablet flag is put back in a finally block.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.outlets;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.object.Section;
import com.ixdarex.android.apps.nativemobilevalet.AppHost;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.homepage.HomePageActivity;
import com.ixdarex.android.apps.nativemobilevalet.utils.PixelUtils;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A drawer section shows its outlets from the stub's content; choosing one loads that outlet's content. */
@RunWith(RobolectricTestRunner.class)
public class OutletsTest {

    @Test
    public void drawerSectionListsItsOutletsAndChoosingOneLoadsItsContent() throws Exception {
        AppHost.startStub();
        Activity home = AppHost.open(new Intent(AppHost.app(), HomePageActivity.class));
        ViewGroup drawer = home.findViewById(R.id.nav_sections);
        // Drawer rows exist only once the stub's content has arrived, so the test polls for up to
        // ten seconds; row returns null until then.
        assertTrue(AppHost.await(() -> row(drawer, "Dining") != null, 10000));
        row(drawer, "Dining").performClick();
        // The click starts OutletsActivity, and openNext builds that started screen so its public
        // views can be read.
        OutletsActivity outlets = (OutletsActivity) AppHost.openNext();

        assertEquals("DINING", PropertyUtils.mSelectedSection.code);
        assertEquals("Dining", outlets.title.getText().toString());
        assertEquals("Order to your room or by the pool", outlets.subtitle.getText().toString());
        assertEquals(View.VISIBLE, outlets.subtitle.getVisibility());
        String screen = AppHost.screenText(outlets);
        // The Dining outlets are listed in order; Coral Spa belongs to another section and must
        // not appear.
        assertTrue(screen, screen.contains("In-room dining\nBreakfast, lunch and dinner brought to your room\nPool bar\n"));
        assertFalse(screen, screen.contains("Coral Spa"));

        // The stored content of the outlet is dropped, so the choice asks the stub for it.
        ContentManager.setOutletContent("POOLBAR", null);
        List<Integer> codes = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the ACTION extra is recorded as 0, so it can never satisfy
                // the wait for 1011.
                codes.add(intent.getIntExtra("ACTION", 0));
            }
        };
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(outlets);
        broadcasts.registerReceiver(receiver, new IntentFilter("com.ixdarex.android.apps.nativemobilevalet.broadcastreceiver.to.activity"));
        // Position 1 is the second row, Pool bar, and the check on mSelectedOutletIndex confirms
        // that index was stored.
        outlets.recycler_view_outlets.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, PropertyUtils.mSelectedOutletIndex);
        // Action 1011 is broadcast only after the stub answers, so the outlet settings below are
        // read after it has been seen.
        assertTrue(AppHost.await(() -> codes.contains(1011), 10000));
        broadcasts.unregisterReceiver(receiver);
        assertEquals("Pool bar", ContentManager.getOutletSettings("POOLBAR").name);
        assertEquals("10:00 - 19:00", ContentManager.getOutletSettings("POOLBAR").openingHours);
        assertEquals("POOLDRINKS", ContentManager.getSections("POOLBAR").get(0).code);
    }

    /** A null subtitle hides it; a tablet shows two columns with side padding, wider in landscape. */
    @Test
    public void nullSubtitleIsHiddenAndTabletLayoutFollowsOrientation() throws Exception {
        AppHost.startStub();
        GuestManager.initializeContent();
        // Outlets are fetched asynchronously; opening the screen before they exist would show an
        // empty list.
        assertTrue(AppHost.await(() -> ContentManager.getOutlets() != null, 10000));
        Section section = new Section();
        section.code = "WELLNESS";
        section.name = "Spa & wellness";
        PropertyUtils.mSelectedSection = section;
        // isTablet is a static flag read by the screen, so it is set before opening and cleared in
        // finally; later tests then get the phone layout even when an assertion here fails.
        PropertyUtils.isTablet = true;
        try {
            OutletsActivity outlets = (OutletsActivity) AppHost.open(new Intent(AppHost.app(), OutletsActivity.class));
            assertEquals(View.GONE, outlets.subtitle.getVisibility());
            assertEquals("Spa & wellness", outlets.title.getText().toString());
            assertTrue(AppHost.screenText(outlets).contains("Coral Spa"));
            RecyclerView list = outlets.recycler_view_outlets;
            // On a tablet, outlets are laid out in a two-column grid.
            assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());

            // A copy of the current configuration is changed and passed straight to
            // onConfigurationChanged, so the paddings update without recreating the activity.
            Configuration config = new Configuration(outlets.getResources().getConfiguration());
            config.orientation = Configuration.ORIENTATION_PORTRAIT;
            outlets.onConfigurationChanged(config);
            // Portrait gets 32dp of side padding; dp2Pixels converts it at the screen's density,
            // so the comparison holds under any qualifier.
            assertEquals(PixelUtils.dp2Pixels(outlets, 32), outlets.nestedScrollView.getPaddingLeft());
            config.orientation = Configuration.ORIENTATION_LANDSCAPE;
            outlets.onConfigurationChanged(config);
            // Landscape widens the side padding to 128dp on both the scroll view and the
            // collapsing toolbar.
            assertEquals(PixelUtils.dp2Pixels(outlets, 128), outlets.nestedScrollView.getPaddingRight());
            assertEquals(PixelUtils.dp2Pixels(outlets, 128), outlets.content_outlet_collapsing_toolbar.getPaddingLeft());
        } finally {
            PropertyUtils.isTablet = false;
        }
    }

    /**
     * Returns the drawer child whose nav_row_title text equals name exactly, or null if none does;
     * every child is assumed to contain that title view.
     */
    private static View row(ViewGroup drawer, String name) {
        for (int i = 0; i < drawer.getChildCount(); i++) {
            TextView title = drawer.getChildAt(i).findViewById(R.id.nav_row_title);
            if (name.contentEquals(title.getText())) return drawer.getChildAt(i);
        }
        return null;
    }
}
