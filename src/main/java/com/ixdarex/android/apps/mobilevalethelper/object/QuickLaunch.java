package com.ixdarex.android.apps.mobilevalethelper.object;

/**
 * A quick launch of the home page. sectionCode is set for the section type only.
 */
public class QuickLaunch {

    public String type;
    public String title;
    public String iconCode;
    public String sectionCode;
}
