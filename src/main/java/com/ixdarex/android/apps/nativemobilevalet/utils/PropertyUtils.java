/*
 * Holds process-wide static state: the device kind flags and the guest's current outlet, section,
 * category and delivery-location selections, which any screen can read or overwrite. It also looks
 * up per-property strings from string-array resources used as parallel lists, where the property
 * code at one index of the codes array maps to the value at that same index of a values array.
 */
package com.ixdarex.android.apps.nativemobilevalet.utils;

import android.content.Context;
import android.content.res.Resources;

import com.ixdarex.android.apps.mobilevalethelper.object.Category;
import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocation;
import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocationArea;
import com.ixdarex.android.apps.mobilevalethelper.object.Section;
import com.ixdarex.android.apps.nativemobilevalet.R;

/**
 * Device kind, the guest's current selections, and the per-property values of res/values/properties.xml.
 */
public class PropertyUtils {

    public static boolean isTablet = false;
    public static boolean isLowResTablet = false;
    public static boolean isNewPhoneMissedCallSelected = false;

    /**
     * Each selection keeps its index and its object in separate fields, so whoever changes one
     * must set the other as well.
     */
    public static int mSelectedOutletIndex = 0;
    public static Section mSelectedSection = null;
    public static Category mSelectedCategory = null;
    public static int mSelectedCategoryIndex = 0;
    public static DeliveryLocationArea mSelectedDeliveryLocationArea = null;
    public static DeliveryLocation mSelectedDeliveryLocation = null;
    public static int mSelectedDeliveryLocationIndex = 0;
    public static int mSelectedDeliveryLocationAreaIndex = 0;

    public static void initialize(Context context, String propertyCode, boolean tablet) {
        isTablet = tablet;
    }

    public static void setLowResTablet(boolean lowResTablet) {
        isLowResTablet = lowResTablet;
    }

    /**
     * The API management key of the property, or null when the property is not listed.
     */
    public static String getAPIManagementKey(Context context, String property) {
        return getPropertyValue(context, property, R.array.property_api_management_keys);
    }

    /**
     * The app token of the property, or null when the property is not listed.
     */
    public static String getAppToken(Context context, String property) {
        return getPropertyValue(context, property, R.array.property_app_tokens);
    }

    /**
     * Returns the value at the index where the codes array matches property; for example codes
     * ["A","B"] with values ["k1","k2"] give "k2" for "b". A null property or no match gives null.
     */
    private static String getPropertyValue(Context context, String property, int valuesArrayId) {
        if (property == null) {
            return null;
        }
        Resources resources = context.getResources();
        String[] codes = resources.getStringArray(R.array.property_codes);
        String[] values = resources.getStringArray(valuesArrayId);
        // Stops at the shorter array, so a code with no value at its index counts as not listed
        // rather than throwing.
        for (int i = 0; i < codes.length && i < values.length; i++) {
            if (codes[i].equalsIgnoreCase(property)) {
                return values[i];
            }
        }
        return null;
    }
}
