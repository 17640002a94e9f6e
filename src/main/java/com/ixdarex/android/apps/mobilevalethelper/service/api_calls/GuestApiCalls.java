/*
 * Carries out the guest actions shared by the personal-device and room-device services, on a
 * GuestRequestDetails that already names the guest by identity token or by asset key.
 * runGuestAction fills the action's fields from the intent and sends the call through
 * ResponseHandler.execute. It then updates conversations, order history or the welcome message in
 * ContentManager and fires the matching GuestManager callback. Failures flow to
 * onGuestActionFailed, which maps the action name to its failure callback. Conversation updates
 * read the stored list into a new list, change it and write it back whole.
 */
package com.ixdarex.android.apps.mobilevalethelper.service.api_calls;

import android.content.Intent;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiInterface;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.GuestRequestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.BaseResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.ConversationResponseDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.ConversationsResponseDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.OrderHistoryResponseDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.SectionEncryptedURLResponseDetails;
import com.ixdarex.android.apps.mobilevalethelper.exception.SessionExpiredException;
import com.ixdarex.android.apps.mobilevalethelper.object.Conversation;
import com.ixdarex.android.apps.mobilevalethelper.object.Message;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The guest actions that GuestApiIntentService (guest named by identity token) and
 * AssetApiIntentService (room device named by asset key) share. Each reports its result through
 * GuestManager.
 */
public class GuestApiCalls {

    private static final String TAG = "GuestApiCalls";

    /**
     * Runs action for the guest named by request.
     */
    public static void runGuestAction(final ApiInterface api, String action, Intent intent, final GuestRequestDetails request) throws SessionExpiredException {
        // Read once before the switch, so every lambda below can capture it.
        final String env = GuestManager.getEnvPath();
        switch (action) {
            case "getGuestContent": {
                // GUEST_ID defaults to 0 when the extra is missing. An error here is only logged:
                // no failure callback fires, and onGuestActionFailed has no case for this action.
                String error = GuestProfileAPICalls.getGuestContent(api, request,
                        ContentManager.getContentSessionToken(), intent.getIntExtra("GUEST_ID", 0));
                if (error != null)
                    DebugLog.e(TAG, "getGuestContent error: " + error);
                break;
            }
            case "getConversations": {
                ResponseHandler.Result<ConversationsResponseDetails> result = ResponseHandler.execute(token -> {
                    request.sessionToken = token;
                    return api.getConversations(env, request);
                });
                // A null body is the only failure check for these calls, and result.error is
                // handed on as is.
                if (result.body == null) {
                    onGuestActionFailed(action, result.error);
                    return;
                }
                // Unread counts are taken before and after storing, so a notification fires only
                // when the count rises: 2 before and 3 after notifies, while 3 before and 2 after
                // does not.
                int previousUnreadMessages = ContentManager.getNumberOfUnreadMessages();
                ContentManager.setConversations(result.body.conversations);
                int unreadMessages = ContentManager.getNumberOfUnreadMessages();
                GuestManager.onGuestConversationsSuccess(unreadMessages);
                if (unreadMessages > previousUnreadMessages)
                    GuestManager.onNewMessageNotification();
                break;
            }
            case "markMessageAsRead": {
                request.messageCode = intent.getStringExtra("MESSAGE_CODE");
                ResponseHandler.Result<BaseResponse> result = ResponseHandler.execute(token -> {
                    request.sessionToken = token;
                    return api.markMessageAsRead(env, request);
                });
                if (result.body == null) {
                    onGuestActionFailed(action, result.error);
                    return;
                }
                // The new list holds the same Conversation objects as the list ContentManager
                // returned, so setting message.read changes those objects before the list is
                // stored back.
                List<Conversation> conversations = getConversations();
                for (Conversation conversation : conversations) {
                    if (conversation.messages == null)
                        continue;
                    for (Message message : conversation.messages) {
                        // A null MESSAGE_CODE marks nothing read, though the server call was still
                        // made and the unread count is reported again.
                        if (request.messageCode != null && request.messageCode.equals(message.code))
                            message.read = true;
                    }
                }
                ContentManager.setConversations(conversations);
                GuestManager.onGuestConversationsSuccess(ContentManager.getNumberOfUnreadMessages());
                break;
            }
            case "createConversation":
            case "sendMessage": {
                request.conversationCode = intent.getStringExtra("CONVERSATION_CODE");
                request.outletCode = intent.getStringExtra("OUTLET_CODE");
                request.messageContent = intent.getStringExtra("MESSAGE_CONTENT");
                // One flag picks both the API method inside the lambda and the success callback
                // after it; the intent fields are set the same way for both actions.
                final boolean create = action.equals("createConversation");
                ResponseHandler.Result<ConversationResponseDetails> result = ResponseHandler.execute(token -> {
                    request.sessionToken = token;
                    return create ? api.createConversation(env, request) : api.sendMessage(env, request);
                });
                if (result.body == null) {
                    onGuestActionFailed(action, result.error);
                    return;
                }
                // A body with no conversation still reports success, and storeConversation then
                // changes nothing.
                storeConversation(result.body.conversation);
                if (create)
                    GuestManager.onCreateConversationSuccess();
                else
                    GuestManager.onSendMessageSuccess();
                break;
            }
            case "getOrderHistory": {
                ResponseHandler.Result<OrderHistoryResponseDetails> result = ResponseHandler.execute(token -> {
                    request.sessionToken = token;
                    return api.getOrderHistory(env, request);
                });
                if (result.body == null) {
                    onGuestActionFailed(action, result.error);
                    return;
                }
                ContentManager.setOrderHistory(result.body.orders);
                GuestManager.onGuestOrderHistorySuccess();
                break;
            }
            case "getSectionEncryptedURL": {
                request.sectionCode = intent.getStringExtra("SECTION_CODE");
                ResponseHandler.Result<SectionEncryptedURLResponseDetails> result = ResponseHandler.execute(token -> {
                    request.sessionToken = token;
                    return api.getSectionEncryptedURL(env, request);
                });
                if (result.body == null) {
                    onGuestActionFailed(action, result.error);
                    return;
                }
                // The URL is passed on to GuestManager and not stored in ContentManager.
                GuestManager.onSectionEncryptedURLReceived(result.body.url);
                break;
            }
        }
    }

    /**
     * Reports a failed guest or asset action through the GuestManager callback of that action.
     */
    public static void onGuestActionFailed(String action, String error) {
        // Every failure is logged; an action without a case below, such as getGuestContent, gets
        // only the log line.
        DebugLog.e(TAG, action + " failed: " + error);
        switch (action) {
            // Login and profile failures share one callback, as do markMessageAsRead and
            // sendMessage below.
            case "guestLoginRequest":
            case "runGetGuestProfile":
                GuestManager.onGuestSignedInFailed(error);
                break;
            case "runCheckInRequest":
                GuestManager.onCheckedInFailed(error);
                break;
            case "runCheckoutRequest":
                GuestManager.onCheckoutFailed(error);
                break;
            case "pairDeviceToRoom":
                GuestManager.onDevicePairingFailed(error);
                break;
            case "getConversations":
                GuestManager.onGuestConversationsFailed(error);
                break;
            case "markMessageAsRead":
            case "sendMessage":
                GuestManager.onMessageFailed(error);
                break;
            case "createConversation":
                GuestManager.onCreateConversationFailed(error);
                break;
            case "getOrderHistory":
                GuestManager.onGuestOrderHistoryFailed(error);
                break;
            case "getSectionEncryptedURL":
                GuestManager.onSectionEncryptedURLFailed(error);
                break;
        }
    }

    private static List<Conversation> getConversations() {
        // Copies into a fresh ArrayList so that storeConversation and markMessageAsRead can
        // replace entries in, or add to, a list other than the one ContentManager returned.
        return new ArrayList<>(ContentManager.getConversations());
    }

    /**
     * Replaces the stored conversation with the same code, or adds it.
     */
    private static void storeConversation(Conversation conversation) {
        if (conversation == null)
            return;
        List<Conversation> conversations = getConversations();
        for (int i = 0; i < conversations.size(); i++) {
            // A conversation with a null code never matches, so it is appended. For example, with
            // stored codes A and B, an incoming B replaces the second entry and an incoming C
            // makes three entries.
            if (conversation.code != null && conversation.code.equals(conversations.get(i).code)) {
                conversations.set(i, conversation);
                ContentManager.setConversations(conversations);
                return;
            }
        }
        // Reached only when no entry matched; the list is written back in both branches.
        conversations.add(conversation);
        ContentManager.setConversations(conversations);
    }
}
