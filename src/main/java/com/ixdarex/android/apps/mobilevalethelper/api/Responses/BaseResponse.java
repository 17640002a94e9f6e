package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

/**
 * Every answer of the hotel API but session/initialise carries these two fields. On failure
 * error holds the server's error code, for example "InvalidLoginCredentials".
 */
public class BaseResponse {

    public boolean succeeded;
    public String error;
}
