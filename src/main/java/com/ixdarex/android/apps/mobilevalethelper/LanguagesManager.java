package com.ixdarex.android.apps.mobilevalethelper;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Keeps the language the content is requested in. Until one is chosen it is the property's
 * default language.
 */
public class LanguagesManager extends BaseManager {

    private static final String KEY_LANGUAGE_CODE = "LANGUAGE_CODE";

    /**
     * The chosen language, else the property's default language, else the device's language
     * (before any content is known).
     */
    public static String getCurrentLanguageCode() {
        String languageCode = getStringPreferences(KEY_LANGUAGE_CODE);
        if (TextUtils.isEmpty(languageCode))
            languageCode = PropertyManager.getDefaultLanguageCode();
        if (TextUtils.isEmpty(languageCode))
            languageCode = Locale.getDefault().getLanguage();
        return languageCode;
    }

    /**
     * Goes back to the property's default language.
     */
    public static void resetLanguage() {
        SaveStringPreferences(KEY_LANGUAGE_CODE, null);
    }
}
