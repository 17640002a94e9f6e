/*
 * Answer of guest/content; its only extra field is welcomeMessage.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

public class GuestContentResponseDetails extends BaseResponse {

    public String welcomeMessage;
}
