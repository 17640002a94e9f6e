package com.ixdarex.android.apps.mobilevalethelper.service;

import android.app.IntentService;
import android.content.Intent;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.LanguagesManager;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiInterface;
import com.ixdarex.android.apps.mobilevalethelper.exception.SessionExpiredException;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.ResponseHandler;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.SessionInitialise;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;

/**
 * Runs the String extra "ACTION" of each intent against the hotel API, one at a time on the
 * service's worker thread. Results are reported through GuestManager's callbacks.
 */
public abstract class BaseApiIntentService extends IntentService {

    private final String TAG;

    public BaseApiIntentService(String name) {
        super(name);
        TAG = name;
    }

    /**
     * Runs action. Throws when there is no content session or the server answers that it
     * expired.
     */
    protected abstract void handleAction(String action, Intent intent, ApiInterface apiInterface) throws SessionExpiredException;

    /**
     * Reports that action failed with the given error code.
     */
    protected abstract void onActionFailed(String action, String error);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getStringExtra("ACTION") == null)
            return;
        String action = intent.getStringExtra("ACTION");
        DebugLog.d(TAG, "onHandleIntent " + action);

        ApiInterface apiInterface = ResponseHandler.getApiInterface(null);
        if (apiInterface == null) {
            GuestManager.onConnectionFailed();
            return;
        }

        try {
            handleAction(action, intent, apiInterface);
        } catch (SessionExpiredException e) {
            // A new content session is started and the action runs once more.
            DebugLog.d(TAG, "onHandleIntent session expired: " + action);
            try {
                if (initializeSession(apiInterface)) {
                    handleAction(action, intent, apiInterface);
                    return;
                }
            } catch (SessionExpiredException ex) {
                ex.printStackTrace();
            }
            onActionFailed(action, "SessionExpired");
        }
    }

    protected boolean initializeSession(ApiInterface apiInterface) {
        return SessionInitialise.initializeSession(this, apiInterface, ContentManager.getPropertyCode(), LanguagesManager.getCurrentLanguageCode());
    }
}
