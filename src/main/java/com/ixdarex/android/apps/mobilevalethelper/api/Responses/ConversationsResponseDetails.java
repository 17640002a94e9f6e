/*
 * Answer of guest/conversations: a Conversation list, which stays null when the JSON omits it.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.ixdarex.android.apps.mobilevalethelper.object.Conversation;

import java.util.List;

public class ConversationsResponseDetails extends BaseResponse {

    public List<Conversation> conversations;
}
