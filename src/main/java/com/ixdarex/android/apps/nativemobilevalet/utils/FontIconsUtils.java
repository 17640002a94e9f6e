package com.ixdarex.android.apps.nativemobilevalet.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps icon names ("i-f-arrowright") to their characters in the icon font (SkinUtils.iris_icons_font).
 */
public class FontIconsUtils {

    private static final Map<String, String> ICONS = new HashMap<>();

    static {
        ICONS.put("i-f-arrowright", "\u203A");
        ICONS.put("i-f-arrowleft", "\u2039");
        ICONS.put("i-f-arrowup", "\u2191");
        ICONS.put("i-f-arrowdown", "\u2193");
        ICONS.put("i-f-close", "\u00D7");
        ICONS.put("i-f-plus", "+");
        ICONS.put("i-f-minus", "\u2212");
        ICONS.put("i-f-menu", "\u2261");
    }

    /**
     * The icon font character of the named icon, or "" for an unknown name.
     */
    public static String resolveCharIcon(Context context, String iconName) {
        if (iconName == null) {
            return "";
        }
        String icon = ICONS.get(iconName.trim().toLowerCase());
        return icon == null ? "" : icon;
    }
}
