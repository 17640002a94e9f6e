package com.ixdarex.android.apps.mobilevalethelper.object;

/**
 * A category of a section.
 */
public class Category {

    public String code;
    public String name;
    public String type;
}
