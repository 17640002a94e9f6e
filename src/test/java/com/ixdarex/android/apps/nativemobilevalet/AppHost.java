package com.ixdarex.android.apps.nativemobilevalet;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the Android system's part under Robolectric for the tests and the launcher: starts the
 * stub server, runs the IntentServices that the app starts, delivers main-looper work and opens
 * the activities that the app starts.
 */
public final class AppHost {

    /** The screens opened so far; only the newest one is resumed, as on a device. */
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    private AppHost() {
    }

    /** Closes the screens that an earlier test left open (called as each test's app starts). */
    public static void reset() {
        for (ActivityController<? extends Activity> screen : screens) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already paused, stopped or destroyed by the app itself
            }
        }
        screens.clear();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stub server once per JVM and points the app's API clients at it. */
    public static synchronized String startStub() throws Exception {
        if (System.getProperty("mobilevalet.server") == null) {
            StubServer.start(0, Paths.get("stubs/server/data/stub-data.json"));
            System.setProperty("mobilevalet.server", StubServer.url());
        }
        return System.getProperty("mobilevalet.server");
    }

    /** Runs every started IntentService's onHandleIntent, as Android would on its worker thread. */
    @SuppressWarnings("unchecked")
    public static boolean runServices() throws Exception {
        boolean ran = false;
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            Class<?> service = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(service)) {
                Robolectric.buildIntentService((Class<IntentService>) service, intent).create().handleIntent().destroy();
                ran = true;
            }
            idle();
        }
        return ran;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs services and the main looper until the condition holds or the time is up. */
    public static boolean await(BooleanSupplier condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            runServices();
            idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(20);
        }
    }

    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!screens.isEmpty() && !screens.get(screens.size() - 1).get().isDestroyed()) {
            screens.get(screens.size() - 1).pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        screens.add(controller);
        idle();
        return controller.get();
    }

    /** Opens the activity that the app started last, if any. */
    public static Activity openNext() throws Exception {
        Intent next = null, intent;
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null) next = intent;
        return next == null ? null : open(next);
    }

    /** The texts of the visible views, one per line, in layout order. */
    public static String screenText(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), sb);
        }
    }

    public static View findByText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Draws the activity's window at 480x800 into a PNG file. */
    public static File savePng(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
