/*
 * Answer of guest/sectionEncryptedURL; url stays null unless the JSON sends it.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

public class SectionEncryptedURLResponseDetails extends BaseResponse {

    public String url;
}
