package com.ixdarex.android.apps.nativemobilevalet.application;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

/**
 * The app under Robolectric, which does not create manifest providers: Picasso's provider is set
 * up first, as Android would, so that MobileValetApp.onCreate can call Picasso.get().
 */
public class TestMobileValetApp extends MobileValetApp {
    @Override
    public void onCreate() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        super.onCreate();
    }
}
