/*
 * Callback interface for language changes: a settings update either succeeds with the chosen
 * Language or fails without detail.
 */
package com.ixdarex.android.apps.mobilevalethelper.library.TranslationManagerListener;

import com.ixdarex.android.apps.mobilevalethelper.object.Language;

/**
 * Implemented by the Application; reports language changes.
 */
public interface TranslationManagerListener {

    void onUpdateLanguageSettingsSucceeded(Language language);

    void onUpdateLanguageSettingsFailed();

    void onLanguageUpdated();
}
