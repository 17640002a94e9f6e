/*
 * Reads the phone part of the mobile configuration JSON and keeps it in static fields, which the
 * getters hand to the rest of the app. The getters return null until parseSettings first succeeds.
 * A failed parse keeps whatever an earlier successful parse stored, because the three fields are
 * only written together at the end.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * Phone settings read from the mobile configuration: config.PhoneSettings holds the external and
 * internal dial prefixes and the speed-dial extensions.
 */
public class PhoneSettings {

    private static String mExternalDialPrefix;
    private static String mInternalDialPrefix;
    private static ArrayList<PhoneExtension> mPhoneExtensions;

    /**
     * Returns false when the configuration has no PhoneSettings object or it cannot be read. A
     * missing prefix is read as no prefix, and missing extensions as none.
     */
    public static boolean parseSettings(JsonObject mobileConfiguration) {
        // The catch below turns any unexpected shape into false. A config or PhoneSettings value
        // that is not an object fails its cast. An extensions value that is not an array, or an
        // element that is not an object, also throws.
        try {
            if (mobileConfiguration == null) {
                return false;
            }

            JsonObject config = (JsonObject) mobileConfiguration.get("config");
            if (config == null) {
                return false;
            }

            JsonObject phoneSettings = (JsonObject) config.get("PhoneSettings");
            if (phoneSettings == null) {
                return false;
            }

            String externalDialPrefix = getString(phoneSettings, "externalDialPrefix");
            String internalDialPrefix = getString(phoneSettings, "internalDialPrefix");

            ArrayList<PhoneExtension> phoneExtensions = new ArrayList<>();
            JsonElement extensions = phoneSettings.get("extensions");
            if (extensions != null && !extensions.isJsonNull()) {
                JsonArray extensionsArray = extensions.getAsJsonArray();
                for (JsonElement element : extensionsArray) {
                    JsonObject extensionObject = element.getAsJsonObject();
                    PhoneExtension extension = new PhoneExtension();
                    extension.display_name = getString(extensionObject, "display_name");
                    extension.extension_number = getString(extensionObject, "extension_number");
                    phoneExtensions.add(extension);
                }
            }

            // Example: {"config":{"PhoneSettings":{"externalDialPrefix":"9"}}} stores "9" and ""
            // as the prefixes, stores an empty extension list and returns true.
            mExternalDialPrefix = externalDialPrefix;
            mInternalDialPrefix = internalDialPrefix;
            mPhoneExtensions = phoneExtensions;
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * A missing key and a JSON null both give an empty string. A value that is an object throws,
     * and parseSettings catches that.
     */
    private static String getString(JsonObject object, String name) {
        JsonElement value = object.get(name);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.getAsString();
    }

    public static String getExternalDialPrefix() {
        return mExternalDialPrefix;
    }

    public static String getInternalDialPrefix() {
        return mInternalDialPrefix;
    }

    /**
     * The stored list itself is returned, so changes a caller makes to it show in later calls.
     */
    public static ArrayList<PhoneExtension> getPhoneExtensions() {
        return mPhoneExtensions;
    }
}
