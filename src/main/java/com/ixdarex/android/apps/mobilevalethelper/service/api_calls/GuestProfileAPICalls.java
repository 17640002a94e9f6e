package com.ixdarex.android.apps.mobilevalethelper.service.api_calls;

import android.content.Context;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiInterface;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.GuestRequestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.GuestContentResponseDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.GuestProfileResponseDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.RegisterAssetResponseDetailsAssetContent;
import com.ixdarex.android.apps.mobilevalethelper.exception.SessionExpiredException;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;

/**
 * Fetches the guest's profile (guest/profile) and content (guest/content). A GV device names the
 * guest by its asset key, any other device by the identity token of the guest's login.
 */
public class GuestProfileAPICalls {

    private static final String TAG = "GuestProfileAPICalls";

    public static boolean runGetGuestProfile(Context context, ApiInterface apiInterface, String sessionToken) throws SessionExpiredException {
        return getGuestProfile(context, apiInterface, sessionToken) == null;
    }

    /**
     * Returns null when the profile was stored as the signed-in guest, otherwise the server's
     * error code, for example "GuestNotFound".
     */
    public static String getGuestProfile(Context context, ApiInterface apiInterface, String sessionToken) throws SessionExpiredException {
        final ApiInterface api = ResponseHandler.getApiInterface(apiInterface);
        if (api == null)
            return "Error";

        final GuestRequestDetails request = getGuestIdentity();
        DebugLog.d(TAG, "getGuestProfile");
        ResponseHandler.Result<GuestProfileResponseDetails> result = ResponseHandler.execute(token -> {
            request.sessionToken = token;
            return api.getGuestProfile(GuestManager.getEnvPath(), request);
        }, sessionToken);
        if (result.body == null || result.body.guest == null)
            return (result.error != null) ? result.error : "GuestNotFound";

        // ContentManager.setUser also requests the guest's content (welcome message).
        ContentManager.setUser(result.body.guest);
        GuestManager.setUser(result.body.guest);
        return null;
    }

    /**
     * Stores the welcome message of the guest named by request (guest/content), and the screen
     * refreshes it as on the welcome message alarm. Returns null on success, otherwise the error
     * code.
     */
    public static String getGuestContent(final ApiInterface api, final GuestRequestDetails request, String sessionToken, int guestProfileId) throws SessionExpiredException {
        request.guestProfileId = guestProfileId;
        ResponseHandler.Result<GuestContentResponseDetails> result = ResponseHandler.execute(token -> {
            request.sessionToken = token;
            return api.getGuestContent(GuestManager.getEnvPath(), request);
        }, sessionToken);
        if (result.body == null)
            return result.error;

        ContentManager.setWelcomeMessage(result.body.welcomeMessage);
        GuestManager.onWelcomeMessageAlarmTriggered();
        return null;
    }

    /**
     * The asset key of a GV device's registration, or of a paired device without a guest login;
     * else the stored identity token.
     */
    private static GuestRequestDetails getGuestIdentity() {
        GuestRequestDetails request = new GuestRequestDetails();
        if (GuestManager.isGV() || ContentManager.getIdentityToken() == null) {
            RegisterAssetResponseDetailsAssetContent assetData = ContentManager.getAssetRegistration();
            if (assetData != null)
                request.assetKey = assetData.assetKey;
        } else {
            request.identityToken = ContentManager.getIdentityToken();
        }
        return request;
    }
}
