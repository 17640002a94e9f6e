package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

/**
 * The registration of this device (asset) to a room, as returned by the pairing.
 */
public class RegisterAssetResponseDetailsAssetContent {

    public String assetId;
    public String assetKey;
    public String roomNumber;
}
