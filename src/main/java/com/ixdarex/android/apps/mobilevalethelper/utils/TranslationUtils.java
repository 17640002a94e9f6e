package com.ixdarex.android.apps.mobilevalethelper.utils;

import android.text.TextUtils;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;

import java.util.Map;

/**
 * UI texts come from the translations of the property content.
 */
public class TranslationUtils {

    /**
     * Returns the key itself when the content has no translation for it, so a missing text
     * still shows something.
     */
    public static String getTranslatedString(String key) {
        Map<String, String> translations = ContentManager.getTranslations();
        if (translations == null || key == null)
            return key;
        String translation = translations.get(key);
        if (TextUtils.isEmpty(translation))
            return key;
        return translation;
    }
}
