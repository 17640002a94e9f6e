/*
 * Answer of guest/createConversation and guest/sendMessage: one Conversation with its messages.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.ixdarex.android.apps.mobilevalethelper.object.Conversation;

public class ConversationResponseDetails extends BaseResponse {

    public Conversation conversation;
}
