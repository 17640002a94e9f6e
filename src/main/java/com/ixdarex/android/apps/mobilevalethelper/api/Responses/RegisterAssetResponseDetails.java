/*
 * Answer of asset/pair: the asset registration plus a guestGroup string.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

public class RegisterAssetResponseDetails extends BaseResponse {

    public RegisterAssetResponseDetailsAssetContent asset;
    public String guestGroup;
}
