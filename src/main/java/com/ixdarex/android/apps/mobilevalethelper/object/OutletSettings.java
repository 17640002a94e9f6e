package com.ixdarex.android.apps.mobilevalethelper.object;

import java.util.ArrayList;

/**
 * The content of one outlet (or of the property, for a null outlet code).
 */
public class OutletSettings {

    public String code;
    public String name;
    public String type;
    public String description;
    public String imageUrl;
    public String openingHours;
    public String currencySymbol;
    public ArrayList<Section> sections;
}
