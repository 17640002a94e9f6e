package com.ixdarex.android.apps.mobilevalethelper.service.api_calls;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiClient;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiInterface;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.BaseResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.SessionInitialiseResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.SessionInitialiseResponseDetails;
import com.ixdarex.android.apps.mobilevalethelper.exception.SessionExpiredException;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Checks the answers of the hotel API and keeps what a session answer carries.
 */
public class ResponseHandler {

    private static final String TAG = "ResponseHandler";

    /**
     * Builds one call of the API for the given content session token.
     */
    public interface ApiRequest<T extends BaseResponse> {
        Call<T> create(String sessionToken);
    }

    /**
     * The answer of a call: body when it succeeded, otherwise the server's error code in error.
     */
    public static class Result<T> {
        public T body;
        public String error;
    }

    /**
     * True when a session part of the answer succeeded. Its session token and content are
     * stored in ContentManager, and an occupied room's guest profile id as well.
     */
    public static boolean checkResponse(Context context, Response<SessionInitialiseResponse> response) {
        if (response == null || !response.isSuccessful() || response.body() == null || response.body().responses == null)
            return false;

        boolean result = false;
        for (SessionInitialiseResponseDetails item : response.body().responses) {
            if (item == null)
                continue;
            if (item.initialiseSession != null && item.initialiseSession.succeeded) {
                ContentManager.setContentSessionToken(item.initialiseSession.sessionToken);
                if (item.initialiseSession.content != null)
                    ContentManager.setContent(item.initialiseSession.content);
                result = true;
            } else if (item.initialiseSessionByAsset != null && item.initialiseSessionByAsset.succeeded
                    && item.initialiseSessionByAsset.content != null
                    && item.initialiseSessionByAsset.content.guestProfileId > 0) {
                ContentManager.setGuestProfileId(item.initialiseSessionByAsset.content.guestProfileId);
            }
        }
        return result;
    }

    /**
     * The given interface, or one built from ApiClient; null without a connection.
     */
    public static ApiInterface getApiInterface(ApiInterface apiInterface) {
        if (apiInterface != null)
            return apiInterface;
        Retrofit client = ApiClient.getClient();
        return (client != null) ? client.create(ApiInterface.class) : null;
    }

    /**
     * Runs the request with the current content session token.
     */
    public static <T extends BaseResponse> Result<T> execute(ApiRequest<T> request) throws SessionExpiredException {
        return execute(request, ContentManager.getContentSessionToken());
    }

    /**
     * A missing session token or the server's "SessionExpired" answer throws, so the caller can
     * start a new session. Any other failure is returned as its error code ("Error" when the
     * request could not be made).
     */
    public static <T extends BaseResponse> Result<T> execute(ApiRequest<T> request, String sessionToken) throws SessionExpiredException {
        if (sessionToken == null)
            throw new SessionExpiredException("SessionExpired");

        Result<T> result = new Result<>();
        try {
            Response<T> response = request.create(sessionToken).execute();
            T body = response.body();
            if (response.isSuccessful() && body != null && body.succeeded) {
                result.body = body;
                return result;
            }
            result.error = (body != null && body.error != null) ? body.error : getError(response);
        } catch (Exception e) {
            e.printStackTrace();
            result.error = "Error";
        }
        DebugLog.e(TAG, "execute error: " + result.error);
        if ("SessionExpired".equals(result.error))
            throw new SessionExpiredException(result.error);
        return result;
    }

    /**
     * The error code of a failed answer: "error" (or "areaError") of its JSON error body, else
     * the HTTP message.
     */
    public static String getError(Response<?> response) {
        try {
            if (response.errorBody() != null) {
                JsonElement element = JsonParser.parseString(response.errorBody().string());
                if (element.isJsonObject()) {
                    JsonObject object = element.getAsJsonObject();
                    if (object.has("error") && !object.get("error").isJsonNull())
                        return object.get("error").getAsString();
                    if (object.has("areaError") && !object.get("areaError").isJsonNull())
                        return object.get("areaError").getAsString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response.message() != null && !response.message().isEmpty() ? response.message() : "Error";
    }
}
