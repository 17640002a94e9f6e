/*
 * Opens a content session with the backend before other guest calls are made, and reports the
 * outcome both as a boolean and through GuestManager callbacks. initializeSession is the entry
 * point and picks a path by GuestManager.isGV(). On that path it tries the stored asset key first
 * and falls back to a plain session start. Otherwise it starts a plain session and, for a stored
 * user, logs in by room and loads the guest profile. Each step reads the app token and the content
 * session token from ContentManager. Every request is executed synchronously, so callers wait for
 * the network on their own thread.
 */
package com.ixdarex.android.apps.mobilevalethelper.service.api_calls;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiClient;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiInterface;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.SessionInitialiseRequestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.RegisterAssetResponseDetailsAssetContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.SessionInitialiseResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.SessionInitialiseResponseDetails;
import com.ixdarex.android.apps.mobilevalethelper.exception.SessionExpiredException;
import com.ixdarex.android.apps.mobilevalethelper.object.User;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;

import retrofit2.Response;
import retrofit2.Retrofit;

public class SessionInitialise {

    private static final String TAG = "SessionInitialise";

    /**
     * Returns true once the session starts and, for a stored user with both a last name and a room
     * number, once room login and profile loading also succeed. A null user returns true right
     * after the session starts. A user with either field empty falls through to false.
     */
    public static boolean initializeSession(Context context, ApiInterface apiInterface, String propertyCode, String languageCode) {
        // With no app token there is no network call, only the missing-token callback.
        if (TextUtils.isEmpty(ContentManager.getAppToken())) {
            GuestManager.onAppTokenMissing();
            return false;
        }

        if (GuestManager.isGV()) {
            RegisterAssetResponseDetailsAssetContent content = ContentManager.getAssetRegistration();
            // A false result from the asset-key attempt is not final; control falls through to the
            // plain session start below.
            if (content != null && content.assetKey != null) {
                if (SessionInitialise.runSessionInitialiseByAssetKey(context,apiInterface,  content.assetKey, propertyCode, languageCode)) {
                    return true;
                }
            }
            // If the plain start also fails, the device pairing is treated as revoked, with no
            // reason string.
            if (SessionInitialise.runSessionInitialise(context,apiInterface,  propertyCode,languageCode)){
                return true;
            } else {
                GuestManager.onDevicePairingRevoked(null);
                return false;
            }
        } else {
            if (SessionInitialise.runSessionInitialise(context,apiInterface,  propertyCode,languageCode)) {
                User user = GuestManager.getUser();
                if (user != null) {
                    String lastName = user.lastName;
                    String roomNumber = user.roomNumber;
                    if (!TextUtils.isEmpty(lastName) && !TextUtils.isEmpty(roomNumber)) {
                        try {
                            // The session token is read after runSessionInitialise has run, so
                            // this login depends on that call coming first.
                            if (LoginByRoomAPICall.runLoginByRoom(context,apiInterface,
                                    ContentManager.getContentSessionToken(),
                                    lastName,
                                    roomNumber)) {
                                return GuestProfileAPICalls.runGetGuestProfile(context,apiInterface,
                                        ContentManager.getContentSessionToken());
                            }
                        } catch (SessionExpiredException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Builds the request from the app token, property code, language code and draft/live mode.
     * Success depends only on ResponseHandler.checkResponse, and the response body is not read. On
     * failure the listener gets onSessionInitializationError.
     */
    private static boolean runSessionInitialise(Context context, ApiInterface apiInterface, String propertyCode, String languageCode) {
        ApiInterface myApiInterface = null;
        // A null apiInterface means a fresh one is built from the shared client. If no client
        // exists either, the connection-failed callback fires.
        if (apiInterface == null && ApiClient.getClient() != null) {
            myApiInterface = ApiClient.getClient().create(ApiInterface.class);
        } else {
            myApiInterface = apiInterface;
        }
        if (myApiInterface == null) {
            GuestManager.onConnectionFailed();
            return false;
        }
        String error = "Error";
        SessionInitialiseRequestDetails data = new SessionInitialiseRequestDetails();
        data.interfaceToken = ContentManager.getAppToken();
        data.propertyCode = propertyCode;
        data.languageCode = languageCode;

        if (GuestManager.isDraftMode()) {
            data.version = "draft";
        } else {
            data.version = "live";
        }
        // A null token is reported as missing, like an empty one at the entry point.
        if (data.interfaceToken == null) {
            GuestManager.onAppTokenMissing();
            return false;
        }
        DebugLog.d(TAG,"runSessionInitialise propertyCode: " + propertyCode + " data: " + data.toString());
        try {
            // execute() blocks until the server answers or the call throws. A thrown exception
            // lands in the catch below, which keeps its message for the log.
            Response<SessionInitialiseResponse> response = myApiInterface.initializeSession(GuestManager.getEnvPath(), data).clone().execute();
            if (ResponseHandler.checkResponse(context,response)) {
                return true;
            } else {
                // The error body is read only so that it can be logged.
                if (response.errorBody() != null) {
                    error = response.errorBody().string();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            error = e.getMessage();
        }
        DebugLog.e(TAG,"runSessionInitialise response.errorBody(): " + error);
        // The listener always gets a generic message; the details only go to the log
        GuestManager.onSessionInitializationError("Error");

        return false;
    }


    /**
     * Returns true only when a successful response carries a non-empty response list. The guest's
     * checked-in or checked-out state is reported through callbacks, not through the return value.
     * Failures and exceptions leave the result false.
     */
    public static boolean runSessionInitialiseByAssetKey(Context context, ApiInterface apiInterface, String assetKey,String propertyCode, String languageCode) {
        ApiInterface myApiInterface = null;
        if (apiInterface == null) {
            Retrofit client = ApiClient.getClient();
            if (client != null) {
                myApiInterface = client.create(ApiInterface.class);
            }
        } else {
            myApiInterface = apiInterface;
        }
        if (myApiInterface == null) {
            GuestManager.onConnectionFailed();
            return false;
        }
        boolean result = false;
        DebugLog.d(TAG,"runInitializeSessionByAssetKey");
        try {
            SessionInitialiseRequestDetails request = new SessionInitialiseRequestDetails();
            request.interfaceToken = ContentManager.getAppToken();
            request.assetKey = assetKey;
            request.propertyCode = propertyCode;
            request.languageCode = languageCode;

            if (GuestManager.isDraftMode()) {
                request.version = "draft";
            } else {
                request.version = "live";
            }

            DebugLog.d(TAG,"runInitializeSessionByAssetKey propertyCode: " + propertyCode + " request: " + request.toString());

            Response<SessionInitialiseResponse> response = myApiInterface.initialiseByAsset(GuestManager.getEnvPath(), request).clone().execute();
            if (ResponseHandler.checkResponse(context,response)) {
                SessionInitialiseResponse data = response.body();
                // A successful response with a missing or empty list leaves the result false, and
                // no callback fires.
                if (data != null && data.responses != null && data.responses.size() > 0) {
                    boolean successInitialise = false;
                    boolean successAsset = false;
                    // successInitialise stays true once any entry succeeds, while successAsset
                    // follows the last succeeded asset entry. An entry whose initialiseSession
                    // succeeded is not checked for asset data. Example: if the entries hold an
                    // initialiseSession success and then an asset success with "RoomIsOccupied",
                    // both flags become true.
                    for (SessionInitialiseResponseDetails item : data.responses) {
                        if (item != null) {
                            if (item.initialiseSession != null && item.initialiseSession.succeeded) {
                                successInitialise = true;
                            } else if (item.initialiseSessionByAsset != null && item.initialiseSessionByAsset.succeeded) {
                                // A succeeded asset entry for a room that isn't occupied clears the flag again
                                successAsset = item.initialiseSessionByAsset.content != null
                                        && item.initialiseSessionByAsset.content.roomStatus != null
                                        && item.initialiseSessionByAsset.content.roomStatus.equals("RoomIsOccupied");
                            }
                        }
                    }
                    // Both flags are needed before the profile fetch runs. A failed profile fetch
                    // is reported as checked out. Either way the result is true.
                    if (successInitialise && successAsset) {
                        if (GuestProfileAPICalls.runGetGuestProfile(context,myApiInterface,
                                ContentManager.getContentSessionToken())) {
                            GuestManager.onGuestCheckedInSuccess();
                        } else {
                            GuestManager.onGuestCheckedOut();
                        }
                    } else {
                        GuestManager.onGuestCheckedOut();
                    }
                    result = true;
                }
            } else {
                // The error body is parsed as the same response type. Only a JSON syntax error is
                // caught here; other failures reach the outer catch and keep the result false.
                Gson gson = new Gson();
                SessionInitialiseResponse data = null;
                try {
                    data = gson.fromJson(response.errorBody().string(), SessionInitialiseResponse.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // Only the first response entry is examined for an asset error.
                if (data != null && data.responses != null && data.responses.get(0) != null && data.responses.get(0).initialiseSessionByAsset != null) {
                    if (!data.responses.get(0).initialiseSessionByAsset.succeeded) {
                        if (data.responses.get(0).initialiseSessionByAsset.areaError != null) {
                            String error = data.responses.get(0).initialiseSessionByAsset.areaError;
                            DebugLog.e(TAG,"runInitializeSessionByAsseteKey response.errorBody(): " + error);
                            if (error != null) {
                                // Only the exact text "Invalid asset key" revokes the pairing; any
                                // other area error is only logged.
                                if (error.equals("Invalid asset key")) {
                                    GuestManager.onDevicePairingRevoked(error);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
