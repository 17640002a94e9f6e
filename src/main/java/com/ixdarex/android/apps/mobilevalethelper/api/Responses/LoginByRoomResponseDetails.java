/*
 * Answer of guest/login; guestProfileId stays 0 when the JSON omits it.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

public class LoginByRoomResponseDetails extends BaseResponse {

    public String identityToken;
    public int guestProfileId;
}
