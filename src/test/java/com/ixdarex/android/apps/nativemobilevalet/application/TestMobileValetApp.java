package com.ixdarex.android.apps.nativemobilevalet.application;

import com.ixdarex.android.apps.nativemobilevalet.AppHost;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

/**
 * The app under Robolectric, which does not create manifest providers: Picasso's provider is set
 * up first, as Android would, so that MobileValetApp.onCreate can call Picasso.get(). The screens
 * that an earlier test left open are closed first, so that they receive no more broadcasts.
 */
public class TestMobileValetApp extends MobileValetApp {
    @Override
    public void onCreate() {
        AppHost.reset();
        Robolectric.setupContentProvider(PicassoProvider.class);
        super.onCreate();
    }
}
