/*
 * Handles API actions for a room device: pairing it to a room, starting a session from its asset
 * key, checking whether a guest is checked in, and passing any other action to GuestApiCalls with
 * the asset key as the guest identity. Each action arrives through BaseApiIntentService, which
 * reruns it once after a fresh session when SessionExpiredException is thrown. Failures go through
 * GuestApiCalls.onGuestActionFailed, which picks the GuestManager callback by action name.
 */
package com.ixdarex.android.apps.mobilevalethelper.service;

import android.content.Intent;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.LanguagesManager;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiInterface;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.GuestRequestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.PairDeviceRequestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.RegisterAssetResponseDetails;
import com.ixdarex.android.apps.mobilevalethelper.exception.SessionExpiredException;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.GuestApiCalls;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.GuestProfileAPICalls;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.ResponseHandler;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.SessionInitialise;

/**
 * Requests of a room (GV) device. The device is named by ASSET_KEY once it is paired to a room.
 */
public class AssetApiIntentService extends BaseApiIntentService {

    public AssetApiIntentService() {
        super("AssetApiIntentService");
    }

    @Override
    protected void handleAction(String action, Intent intent, final ApiInterface apiInterface) throws SessionExpiredException {
        switch (action) {
            case "pairDeviceToRoom":
                final PairDeviceRequestDetails pairRequest = new PairDeviceRequestDetails();
                pairRequest.deviceId = intent.getStringExtra("DEVICE_ID");
                pairRequest.roomNumber = intent.getStringExtra("ROOM");
                pairRequest.pin = intent.getStringExtra("PIN");
                // ResponseHandler.execute hands a session token to the lambda, which writes it
                // into the request before calling pairDevice.
                ResponseHandler.Result<RegisterAssetResponseDetails> pairResult = ResponseHandler.execute(token -> {
                    pairRequest.sessionToken = token;
                    return apiInterface.pairDevice(GuestManager.getEnvPath(), pairRequest);
                });
                // A body without an asset also counts as failure; pairResult.error may then be
                // null, and the failure callback receives it as is.
                if (pairResult.body == null || pairResult.body.asset == null) {
                    onActionFailed(action, pairResult.error);
                    break;
                }
                // The registration is stored before the success callback, so the callback runs
                // with it already in ContentManager; GuestProfileAPICalls later reads its asset
                // key to name the guest.
                ContentManager.setAssetRegistration(pairResult.body.asset);
                GuestManager.onDevicePairingSuccess(pairResult.body.guestGroup);
                break;

            case "initializeSessionByAssetKey":
                // The session start by asset key reports check-in, checkout or a revoked pairing.
                SessionInitialise.runSessionInitialiseByAssetKey(this, apiInterface, intent.getStringExtra("ASSET_KEY"),
                        ContentManager.getPropertyCode(), LanguagesManager.getCurrentLanguageCode());
                break;

            case "runGetGuestProfile":
                String error = GuestProfileAPICalls.getGuestProfile(this, apiInterface, ContentManager.getContentSessionToken());
                // getGuestProfile returns null after storing the guest. It also returns
                // "GuestNotFound" when the body or guest is missing without an error code, so an
                // empty answer reads as checked out. Any other code, such as a connection "Error",
                // is reported as a failure.
                if (error == null)
                    GuestManager.onGuestCheckedInSuccess();
                else if (error.equals("GuestNotFound"))
                    GuestManager.onGuestCheckedOut();
                else
                    onActionFailed(action, error);
                break;

            default:
                GuestRequestDetails request = new GuestRequestDetails();
                // Only the asset key names the guest here, with no identity token; a missing
                // ASSET_KEY extra leaves it null.
                request.assetKey = intent.getStringExtra("ASSET_KEY");
                GuestApiCalls.runGuestAction(apiInterface, action, intent, request);
                break;
        }
    }

    @Override
    protected void onActionFailed(String action, String error) {
        GuestApiCalls.onGuestActionFailed(action, error);
    }
}
