package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.JsonObject;

/**
 * One entry of SessionInitialiseResponse. Only one of the two parts is set in an entry.
 */
public class SessionInitialiseResponseDetails {

    public InitialiseSession initialiseSession;
    public InitialiseSessionByAsset initialiseSessionByAsset;

    /**
     * The session part: its token and the property content.
     */
    public static class InitialiseSession {
        public boolean succeeded;
        public String error;
        public String sessionToken;
        public JsonObject content;
    }

    /**
     * The asset part: whether the paired room is occupied.
     */
    public static class InitialiseSessionByAsset {
        public boolean succeeded;
        public String areaError;
        public AssetContent content;
    }

    public static class AssetContent {
        public String roomStatus;
        public String roomNumber;
        public int guestProfileId;
    }
}
