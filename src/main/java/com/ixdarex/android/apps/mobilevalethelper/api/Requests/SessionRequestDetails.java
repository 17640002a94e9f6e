package com.ixdarex.android.apps.mobilevalethelper.api.Requests;

/**
 * Every request after session/initialise carries the content session token.
 */
public class SessionRequestDetails {

    public String sessionToken;
}
