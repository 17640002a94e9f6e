/*
 * Starts the app from its launcher intent against the stub server and follows it to the screen it
 * opens next. The launcher must open the splash screen, which then opens the brand screen, stores
 * the brand data in preferences and lists all four property names from the stub data.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity;

import android.app.Activity;
import android.content.Intent;

import com.ixdarex.android.apps.nativemobilevalet.AppHost;
import com.ixdarex.android.apps.nativemobilevalet.activity.brand.BrandActivity;
import com.ixdarex.android.apps.nativemobilevalet.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The launcher fetches the brand data and the brand screen lists the brand's properties. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensBrandScreenWithTheServersProperties() throws Exception {
        AppHost.startStub();
        Intent launcher = AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.app().getPackageName());
        Activity splash = AppHost.open(launcher);
        assertEquals(SplashActivity.class, splash.getClass());

        Activity[] next = new Activity[1];
        // The single-element array lets the lambda hand back the activity it opened, and await
        // keeps retrying until one is opened.
        assertTrue(AppHost.await(() -> (next[0] = openNext()) != null, 10000));
        assertEquals(BrandActivity.class, next[0].getClass());
        assertTrue(Prefs.getString("BRAND_DATA_CONTENT", "").contains("HYCRBR"));
        String screen = AppHost.screenText(next[0]);
        for (String property : new String[]{"Hotel Coral Bay", "Sea View Lodge", "Lakeside Retreat", "Desert Springs"}) {
            assertTrue(screen, screen.contains(property));
        }
    }

    /**
     * Wraps the checked exception so that openNext can be called inside the BooleanSupplier
     * lambda.
     */
    private static Activity openNext() {
        try {
            return AppHost.openNext();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
