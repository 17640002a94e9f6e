package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.ixdarex.android.apps.mobilevalethelper.object.QuickLaunch;

import java.util.ArrayList;

/**
 * The home page part of the property content.
 */
public class HomePageResponseDetailsHomepageContent {

    public ArrayList<QuickLaunch> quicklaunches;
}
