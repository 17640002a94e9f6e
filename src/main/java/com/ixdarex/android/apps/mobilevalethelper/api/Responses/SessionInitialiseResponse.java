package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import java.util.List;

/**
 * Answer (and error body) of session/initialise and session/initialiseByAsset: one entry per
 * part of the request.
 */
public class SessionInitialiseResponse {

    public List<SessionInitialiseResponseDetails> responses;
}
