/*
 * Answer of guest/profile: the guest mapped onto User.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.ixdarex.android.apps.mobilevalethelper.object.User;

public class GuestProfileResponseDetails extends BaseResponse {

    public User guest;
}
