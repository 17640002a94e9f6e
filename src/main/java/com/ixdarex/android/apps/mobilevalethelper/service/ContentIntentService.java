/*
 * Loads hotel content: "SessionInitialise" starts a content session and reports the content ready,
 * and "getOutletContent" fetches one outlet's content and stores it under its outlet code. Other
 * action names fall through the switch and do nothing. Every failure passed to onActionFailed goes
 * to GuestManager.onContentFailed, including the "SessionExpired" one from BaseApiIntentService.
 */
package com.ixdarex.android.apps.mobilevalethelper.service;

import android.content.Intent;
import android.text.TextUtils;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiInterface;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.OutletContentRequestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.OutletContentResponseDetails;
import com.ixdarex.android.apps.mobilevalethelper.exception.SessionExpiredException;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.ResponseHandler;

/**
 * Loads the property content ("SessionInitialise") and an outlet's content ("getOutletContent"
 * with OUTLET_CODE).
 */
public class ContentIntentService extends BaseApiIntentService {

    public ContentIntentService() {
        super("ContentIntentService");
    }

    @Override
    protected void handleAction(String action, Intent intent, final ApiInterface apiInterface) throws SessionExpiredException {
        switch (action) {
            case "SessionInitialise":
                // The session start reports its own failures, but not a stored guest's failed
                // login once the new session has come with the content: that guest is reported
                // checked out, and the content ready.
                String sessionToken = ContentManager.getContentSessionToken();
                boolean ready = initializeSession(null);
                // TextUtils.equals treats two nulls as equal. A token that is null before and
                // "abc" after counts as a new session. A token that is null both before and after
                // does not, and then nothing is reported here.
                if (!ready && !TextUtils.equals(sessionToken, ContentManager.getContentSessionToken())) {
                    GuestManager.onGuestCheckedOut();
                    ready = true;
                }
                if (ready)
                    GuestManager.onContentReady();
                break;
            case "getOutletContent":
                final OutletContentRequestDetails request = new OutletContentRequestDetails();
                request.outletCode = intent.getStringExtra("OUTLET_CODE");
                ResponseHandler.Result<OutletContentResponseDetails> result = ResponseHandler.execute(token -> {
                    request.sessionToken = token;
                    return apiInterface.getOutletContent(GuestManager.getEnvPath(), request);
                });
                // A body without an outlet is also a failure; result.error may be null then.
                if (result.body == null || result.body.outlet == null) {
                    onActionFailed(action, result.error);
                    break;
                }
                // The outlet code used as the key is the one read from the intent, not one taken
                // from the response.
                ContentManager.setOutletContent(request.outletCode, result.body.outlet);
                GuestManager.onOutletContentReady();
                break;
        }
    }

    @Override
    protected void onActionFailed(String action, String error) {
        GuestManager.onContentFailed(error);
    }
}
