/*
 * Answer of outlet/content; outlet is kept as unmapped Gson JSON.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.JsonObject;

public class OutletContentResponseDetails extends BaseResponse {

    public JsonObject outlet;
}
