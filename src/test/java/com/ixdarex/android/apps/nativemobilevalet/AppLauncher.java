package com.ixdarex.android.apps.nativemobilevalet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: launches the app under Robolectric (its host here) from the manifest's
 * launcher, as a user opens it, with the stub server running, follows the screens that the app
 * opens, taps the texts given in -Dlaunch.tap (comma separated) and prints what each screen shows.
 * -Dlaunch.png=DIR saves each screen as a PNG. Not part of the test run (see pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        System.out.println("stub server: " + AppHost.startStub());
        Intent launcher = AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.app().getPackageName());
        Activity screen = show(AppHost.open(launcher));
        String taps = System.getProperty("launch.tap", "");
        for (String text : taps.isEmpty() ? new String[0] : taps.split(",")) {
            View view = AppHost.findByText(screen.getWindow().getDecorView(), text.trim());
            System.out.println(">>> tap \"" + text.trim() + "\"" + (view == null ? ": not on the screen" : ""));
            if (view != null) {
                while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                view.performClick();
                screen = show(screen);
            }
        }
    }

    /** Lets the app work for a moment, follows an activity that it opened and prints the screen. */
    private Activity show(Activity screen) throws Exception {
        // Animations (the drawer's slide) move only while the clock advances and frames are drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.getWindow().getDecorView().draw(canvas);
        }
        for (int i = 0; i < 10; i++) {
            AppHost.await(() -> false, 300);
            Activity next = AppHost.openNext();
            if (next != null) screen = next;
        }
        System.out.println("=== " + screen.getClass().getSimpleName() + " ===\n" + AppHost.screenText(screen));
        String dir = System.getProperty("launch.png");
        if (dir != null && !dir.isEmpty()) {
            System.out.println("saved " + AppHost.savePng(screen, new File(dir, screen.getClass().getSimpleName() + ".png")));
        }
        return screen;
    }
}
