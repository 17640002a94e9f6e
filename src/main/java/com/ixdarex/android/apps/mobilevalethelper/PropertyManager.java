package com.ixdarex.android.apps.mobilevalethelper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;

import java.text.DecimalFormat;

/**
 * Reads the property settings ("property" of the content): name, currency symbol, decimal format
 * and default language.
 */
public class PropertyManager extends BaseManager {

    private static final String TAG = "PropertyManager";
    private static final String DEFAULT_DECIMAL_FORMAT = "0.00";

    public static String getPropertyName() {
        return getPropertyValue("name", "");
    }

    public static String getDefaultCurrencySymbol() {
        return getPropertyValue("currencySymbol", "");
    }

    /**
     * Returns null when the content names no language.
     */
    public static String getDefaultLanguageCode() {
        return getPropertyValue("languageCode", null);
    }

    /**
     * Formats with the property's decimal format, "0.00" when it has none or an invalid one.
     * For example 13.5 gives "13.50".
     */
    public static String formatDecimalValue(float value) {
        String pattern = getPropertyValue("decimalFormat", DEFAULT_DECIMAL_FORMAT);
        try {
            return new DecimalFormat(pattern).format(value);
        } catch (IllegalArgumentException e) {
            DebugLog.e(TAG, "formatDecimalValue " + pattern + ": " + e.getMessage());
            return new DecimalFormat(DEFAULT_DECIMAL_FORMAT).format(value);
        }
    }

    private static String getPropertyValue(String name, String defaultValue) {
        JsonObject property = ContentManager.getPropertySettings();
        if (property == null)
            return defaultValue;
        JsonElement value = property.get(name);
        if (value == null || !value.isJsonPrimitive() || value.getAsString().isEmpty())
            return defaultValue;
        return value.getAsString();
    }
}
