/*
 * Answer of guest/checkIn: identity token and guest profile, beside succeeded/error.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.ixdarex.android.apps.mobilevalethelper.object.User;

public class CheckInResponseDetails extends BaseResponse {

    public String identityToken;
    public User guest;
}
