package com.ixdarex.android.apps.mobilevalethelper.object;

/**
 * An outlet of the property, as listed in the content.
 */
public class Outlet {

    public String code;
    public String name;
    public String type;
    public String description;
    public String imageUrl;
    public String sectionCode;
}
