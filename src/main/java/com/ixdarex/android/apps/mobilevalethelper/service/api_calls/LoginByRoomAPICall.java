/*
 * Sends a guest login by last name and room number. On a response body it stores the returned
 * identity token and guest profile id in ContentManager for later guest requests.
 */
package com.ixdarex.android.apps.mobilevalethelper.service.api_calls;

import android.content.Context;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiInterface;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.LoginByRoomRequestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.LoginByRoomResponseDetails;
import com.ixdarex.android.apps.mobilevalethelper.exception.SessionExpiredException;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;

/**
 * Logs a guest in by last name and room number (guest/login).
 */
public class LoginByRoomAPICall {

    private static final String TAG = "LoginByRoomAPICall";

    /**
     * Boolean form of loginByRoom: true on success, with the error code dropped.
     */
    public static boolean runLoginByRoom(Context context, ApiInterface apiInterface, String sessionToken, String lastName, String roomNumber) throws SessionExpiredException {
        return loginByRoom(context, apiInterface, sessionToken, lastName, roomNumber) == null;
    }

    /**
     * Returns null when the guest is logged in, with the identity token and guest profile id
     * stored in ContentManager, otherwise the server's error code, for example
     * "InvalidLoginCredentials".
     */
    public static String loginByRoom(Context context, ApiInterface apiInterface, String sessionToken, String lastName, String roomNumber) throws SessionExpiredException {
        // The given interface goes through ResponseHandler.getApiInterface; a null result returns
        // "Error" without sending a request.
        final ApiInterface api = ResponseHandler.getApiInterface(apiInterface);
        if (api == null)
            return "Error";

        final LoginByRoomRequestDetails request = new LoginByRoomRequestDetails();
        request.lastName = lastName;
        request.roomNumber = roomNumber;
        // Only the room number is logged, not the last name.
        DebugLog.d(TAG, "loginByRoom room: " + roomNumber);

        // The caller's session token is passed to execute explicitly, and the lambda writes
        // whichever token it is given into the request.
        ResponseHandler.Result<LoginByRoomResponseDetails> result = ResponseHandler.execute(token -> {
            request.sessionToken = token;
            return api.loginByRoom(GuestManager.getEnvPath(), request);
        }, sessionToken);
        if (result.body == null)
            return result.error;

        // Both values are stored from any body, even when null; GuestApiIntentService.identify
        // skips the login as long as the stored identity token is non-null.
        ContentManager.setIdentityToken(result.body.identityToken);
        ContentManager.setGuestProfileId(result.body.guestProfileId);
        return null;
    }
}
