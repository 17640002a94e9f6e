package com.ixdarex.android.apps.mobilevalethelper.exception;

/**
 * Thrown by the guest API calls when the server no longer knows the session token.
 */
public class SessionExpiredException extends Exception {

    public SessionExpiredException() {
        super("SessionExpired");
    }

    public SessionExpiredException(String message) {
        super(message);
    }
}
