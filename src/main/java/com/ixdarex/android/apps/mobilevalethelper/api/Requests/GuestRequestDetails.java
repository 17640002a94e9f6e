package com.ixdarex.android.apps.mobilevalethelper.api.Requests;

/**
 * Body of the guest requests. The guest is named by identityToken (signed-in guest) or by
 * assetKey (room device); fields left null are not sent.
 */
public class GuestRequestDetails extends SessionRequestDetails {

    public String identityToken;
    public String assetKey;
    public Integer guestProfileId;
    public String messageCode;
    public String outletCode;
    public String conversationCode;
    public String messageContent;
    public String sectionCode;
}
