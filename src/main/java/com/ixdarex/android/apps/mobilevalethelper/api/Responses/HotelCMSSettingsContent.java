package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

/**
 * The CMS settings part of the property content.
 */
public class HotelCMSSettingsContent {

    public boolean allowSignIn;
}
