package com.ixdarex.android.apps.nativemobilevalet.activity.phone;

/**
 * One speed-dial extension from the mobile configuration. display_name is a translation key and
 * extension_number is the number dialed.
 */
public class PhoneExtension {
    public String display_name;
    public String extension_number;
}
