package com.ixdarex.android.apps.mobilevalethelper.object;

import java.util.ArrayList;

/**
 * A section of the property or an outlet (a drawer entry), with its categories.
 */
public class Section {

    public String code;
    public String name;
    public String type;
    public String iconCode;
    public boolean isEncryptedUrl;
    public String subtitle;
    public ArrayList<Category> categories;
}
