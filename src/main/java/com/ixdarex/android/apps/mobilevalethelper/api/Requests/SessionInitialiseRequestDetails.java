/*
 * Gson body of the two session calls; it does not extend SessionRequestDetails, so it sends no
 * sessionToken.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Requests;

/**
 * Body of session/initialise and, with assetKey, of session/initialiseByAsset. version is
 * "draft" or "live".
 */
public class SessionInitialiseRequestDetails {

    public String interfaceToken;
    public String propertyCode;
    public String languageCode;
    public String version;
    public String assetKey;

    @Override
    public String toString() {
        // interfaceToken is left out of this text. The other four fields always appear, and a null
        // one prints as null.
        return "SessionInitialiseRequestDetails{" +
                "propertyCode='" + propertyCode + '\'' +
                ", languageCode='" + languageCode + '\'' +
                ", version='" + version + '\'' +
                ", assetKey='" + assetKey + '\'' +
                '}';
    }
}
