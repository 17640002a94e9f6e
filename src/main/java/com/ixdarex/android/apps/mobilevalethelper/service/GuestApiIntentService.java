/*
 * Runs guest actions for a personal device, where the guest is named by an identity token got from
 * a last-name-and-room login. Login and profile actions report signed-in results, and check-in and
 * checkout have their own calls. Any other action first makes sure a token is held through
 * identify, then is handed to GuestApiCalls with that token. A SessionExpiredException from any
 * step leaves handleAction, and BaseApiIntentService reruns the whole action once after a new
 * session, so a login may be sent twice.
 */
package com.ixdarex.android.apps.mobilevalethelper.service;

import android.content.Intent;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiInterface;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.CheckInRequestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.GuestRequestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.BaseResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.CheckInResponseDetails;
import com.ixdarex.android.apps.mobilevalethelper.exception.SessionExpiredException;
import com.ixdarex.android.apps.mobilevalethelper.object.User;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.GuestApiCalls;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.GuestProfileAPICalls;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.LoginByRoomAPICall;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.ResponseHandler;

/**
 * Guest requests of a personal device. The guest is named by LAST_NAME and ROOM, logged in by
 * room when no identity token is held.
 */
public class GuestApiIntentService extends BaseApiIntentService {

    public GuestApiIntentService() {
        super("GuestApiIntentService");
    }

    @Override
    protected void handleAction(String action, Intent intent, final ApiInterface apiInterface) throws SessionExpiredException {
        // LAST_NAME and ROOM are read for every action; checkout ignores both and uses the stored
        // user instead.
        String lastName = intent.getStringExtra("LAST_NAME");
        String roomNumber = intent.getStringExtra("ROOM");
        String error;

        switch (action) {
            case "guestLoginRequest":
                // Unlike identify, this logs in even when an identity token is already held,
                // replacing it; the profile fetch runs only if the login returned no error.
                error = LoginByRoomAPICall.loginByRoom(this, apiInterface, ContentManager.getContentSessionToken(), lastName, roomNumber);
                if (error == null)
                    error = GuestProfileAPICalls.getGuestProfile(this, apiInterface, ContentManager.getContentSessionToken());
                if (error == null)
                    GuestManager.onGuestSignedInSuccess();
                else
                    onActionFailed(action, error);
                break;

            case "runCheckInRequest":
                final CheckInRequestDetails checkInRequest = new CheckInRequestDetails();
                checkInRequest.lastName = lastName;
                checkInRequest.reservationNumber = intent.getStringExtra("RESERVATION_NUMBER");
                ResponseHandler.Result<CheckInResponseDetails> checkInResult = ResponseHandler.execute(token -> {
                    checkInRequest.sessionToken = token;
                    return apiInterface.checkIn(GuestManager.getEnvPath(), checkInRequest);
                });
                // Any body counts as success: its identity token is stored even when null, and the
                // guest only when present.
                if (checkInResult.body == null) {
                    onActionFailed(action, checkInResult.error);
                    break;
                }
                ContentManager.setIdentityToken(checkInResult.body.identityToken);
                if (checkInResult.body.guest != null) {
                    ContentManager.setUser(checkInResult.body.guest);
                    GuestManager.setUser(checkInResult.body.guest);
                }
                GuestManager.onCheckedInSuccess();
                break;

            case "runCheckoutRequest":
                // The intent names no guest, so the signed-in one is checked out.
                User user = GuestManager.getUser();
                // With no stored user the action fails with "Guest not logged in" before any
                // request. Otherwise identify logs in with that user's last name and room, and
                // only when no token is held.
                error = (user != null) ? identify(apiInterface, user.lastName, user.roomNumber) : "Guest not logged in";
                if (error != null) {
                    onActionFailed(action, error);
                    break;
                }
                // Built after identify, so it carries the identity token that a login may just
                // have stored.
                final GuestRequestDetails checkoutRequest = getGuestRequest();
                ResponseHandler.Result<BaseResponse> checkoutResult = ResponseHandler.execute(token -> {
                    checkoutRequest.sessionToken = token;
                    return apiInterface.checkout(GuestManager.getEnvPath(), checkoutRequest);
                });
                if (checkoutResult.body == null)
                    onActionFailed(action, checkoutResult.error);
                else
                    GuestManager.onCheckoutSuccess();
                break;

            case "runGetGuestProfile":
                error = identify(apiInterface, lastName, roomNumber);
                if (error == null)
                    error = GuestProfileAPICalls.getGuestProfile(this, apiInterface, ContentManager.getContentSessionToken());
                if (error == null)
                    GuestManager.onGuestSignedInSuccess();
                else
                    onActionFailed(action, error);
                break;

            default:
                // With a token held, identify returns null at once and GuestApiCalls runs. With
                // none, a failed login such as "InvalidLoginCredentials" is reported and the
                // action is not sent.
                error = identify(apiInterface, lastName, roomNumber);
                if (error != null)
                    onActionFailed(action, error);
                else
                    GuestApiCalls.runGuestAction(apiInterface, action, intent, getGuestRequest());
                break;
        }
    }

    @Override
    protected void onActionFailed(String action, String error) {
        GuestApiCalls.onGuestActionFailed(action, error);
    }

    /**
     * Logs the guest in by room unless an identity token is held. Returns null when identified,
     * otherwise the error code.
     */
    private String identify(ApiInterface apiInterface, String lastName, String roomNumber) throws SessionExpiredException {
        if (ContentManager.getIdentityToken() != null)
            return null;
        return LoginByRoomAPICall.loginByRoom(this, apiInterface, ContentManager.getContentSessionToken(), lastName, roomNumber);
    }

    /**
     * The request carries only the identity token; GuestApiCalls fills in the session token and
     * the fields specific to each action.
     */
    private GuestRequestDetails getGuestRequest() {
        GuestRequestDetails request = new GuestRequestDetails();
        request.identityToken = ContentManager.getIdentityToken();
        return request;
    }
}
