package com.ixdarex.android.apps.nativemobilevalet.application;

import android.app.Application;

/**
 * The application base of MobileValetApp, which adds the app's own start-up and listeners.
 */
public class BaseApplication extends Application {
}
