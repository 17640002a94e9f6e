/*
 * Fetches the weather forecast for "getForecast", stores it in ContentManager and signals
 * GuestManager; any other action name is ignored. WeatherAlarmReceiver starts it while a content
 * session exists.
 */
package com.ixdarex.android.apps.mobilevalethelper.service;

import android.content.Intent;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiInterface;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.SessionRequestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.ForecastResponseDetails;
import com.ixdarex.android.apps.mobilevalethelper.exception.SessionExpiredException;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.ResponseHandler;

/**
 * Requests that need only the content session: "getForecast".
 */
public class GeneralApiIntentService extends BaseApiIntentService {

    public GeneralApiIntentService() {
        super("GeneralApiIntentService");
    }

    @Override
    protected void handleAction(String action, Intent intent, final ApiInterface apiInterface) throws SessionExpiredException {
        if (action.equals("getForecast")) {
            final SessionRequestDetails request = new SessionRequestDetails();
            ResponseHandler.Result<ForecastResponseDetails> result = ResponseHandler.execute(token -> {
                request.sessionToken = token;
                return apiInterface.getForecast(GuestManager.getEnvPath(), request);
            });
            // A body without a forecast counts as failure, so the stored forecast is left as it
            // was.
            if (result.body == null || result.body.forecast == null) {
                onActionFailed(action, result.error);
                return;
            }
            ContentManager.setForecast(result.body.forecast);
            GuestManager.onWeatherUpdated();
        }
    }

    @Override
    protected void onActionFailed(String action, String error) {
        // Action and error are ignored. Every failure passed here ends in the same weather-failed
        // callback, including the "SessionExpired" one from BaseApiIntentService after a failed
        // re-session.
        GuestManager.onWeatherDataFailed();
    }
}
