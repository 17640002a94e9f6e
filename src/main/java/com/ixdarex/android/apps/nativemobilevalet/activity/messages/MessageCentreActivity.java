package com.ixdarex.android.apps.nativemobilevalet.activity.messages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.object.Conversation;
import com.ixdarex.android.apps.mobilevalethelper.object.Message;
import com.ixdarex.android.apps.mobilevalethelper.object.Outlet;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.buttons.ButtonHeader1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.edittext.EditTextBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewSmallBody1;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * The guest's messages with the hotel staff, oldest first, and a box to write a new one. The
 * first message starts a conversation; later ones are added to the latest conversation.
 */
public class MessageCentreActivity extends BaseActivity {

    @BindView(R.id.top_layout)
    LinearLayout top_layout;
    @BindView(R.id.title)
    TextViewHeader2 title;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.tv_message)
    TextViewBody3 tv_message;
    @BindView(R.id.messages_container)
    LinearLayout messages_container;
    @BindView(R.id.et_message)
    EditTextBody3 et_message;
    @BindView(R.id.btn_send)
    ButtonHeader1 btn_send;

    // Codes of the staff messages already asked to be marked read, so that each is asked once
    // although the conversations are redrawn after every answer.
    private final Set<String> mMessagesMarkedRead = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_centre);
        ButterKnife.bind(this);

        setTitle("");

        SkinUtils.setBackgroundColor(top_layout, SkinColorType.Tertiary6);
        SkinUtils.setTextColor(title, SkinColorType.Tertiary1);
        SkinUtils.setBackgroundColor(et_message, SkinColorType.Tertiary10);
        SkinUtils.setTextColor(et_message, SkinColorType.Tertiary1);
        SkinUtils.setHintTextColor(et_message, SkinColorType.Tertiary3);
        SkinUtils.setBackgroundColor(btn_send, SkinColorType.Primary);
        SkinUtils.setTextColor(btn_send, SkinColorType.Tertiary10);
        if (progressBar != null) {
            SkinUtils.setBackgroundColor(progressBar, SkinColorType.Tertiary10);
        }

        title.setText(TranslationUtils.getTranslatedString("valet_shared_messages"));
        et_message.setHint(TranslationUtils.getTranslatedString("valet_shared_type_message"));
        btn_send.setText(TranslationUtils.getTranslatedString("valet_shared_send"));

        btn_send.setOnClickListener(v -> sendMessage());
    }

    /**
     * The conversations are fetched each time the screen comes to the front; the answer arrives as
     * onGetConversationSuccess, a failure as onSendConversationFailed.
     */
    @Override
    public void onResume() {
        super.onResume();

        showProgressBar();
        GuestManager.getConversations();
    }


    public void onGetConversationSuccess() {
        hideProgressBar();
        displayMessages();
    }

    public void onCreateConversationSuccess() {
        onMessageSent();
    }

    public void onCreateConversationFailed(String message) {
        showError(message);
    }

    public void onSendConversationSuccess() {
        onMessageSent();
    }

    public void onSendConversationFailed(String message) {
        showError(message);
    }

    /**
     * The box is cleared and the conversations fetched again, so the sent message shows in order.
     */
    private void onMessageSent() {
        et_message.setText("");
        btn_send.setEnabled(true);
        GuestManager.getConversations();
    }

    private void showError(String message) {
        hideProgressBar();
        btn_send.setEnabled(true);
        SkinUtils.setTextColor(tv_message, SkinColorType.StatusNegative);
        tv_message.setText(message);
        tv_message.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /**
     * Empty text is not sent. Without a conversation yet, a new one is started with the first
     * outlet of the content.
     */
    private void sendMessage() {
        String text = et_message.getText() == null ? "" : et_message.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }

        btn_send.setEnabled(false);
        showProgressBar();

        Conversation conversation = getLatestConversation();
        if (conversation == null) {
            GuestManager.sendMessage(getDefaultOutletCode(), null, text);
        } else {
            GuestManager.sendMessage(conversation.outletCode, conversation.code, text);
        }
    }

    /**
     * All messages of all conversations by the time they were sent, the newest last. Unread staff
     * messages shown here are marked read.
     */
    private void displayMessages() {
        ArrayList<Message> messages = new ArrayList<>();
        ArrayList<Conversation> conversations = ContentManager.getConversations();
        if (conversations != null) {
            for (Conversation conversation : conversations) {
                if (conversation == null || conversation.messages == null) continue;
                for (Message message : conversation.messages) {
                    if (message != null) messages.add(message);
                }
            }
        }
        Collections.sort(messages, new Comparator<Message>() {
            @Override
            public int compare(Message m1, Message m2) {
                String sentAt1 = (m1.sentAt == null) ? "" : m1.sentAt;
                String sentAt2 = (m2.sentAt == null) ? "" : m2.sentAt;
                return sentAt1.compareTo(sentAt2);
            }
        });

        messages_container.removeAllViews();
        if (messages.isEmpty()) {
            SkinUtils.setTextColor(tv_message, SkinColorType.Tertiary2);
            tv_message.setText(TranslationUtils.getTranslatedString("valet_shared_no_messages"));
            tv_message.setVisibility(View.VISIBLE);
            return;
        }
        tv_message.setVisibility(View.GONE);

        for (Message message : messages) {
            messages_container.addView(createMessageView(message));

            if (!message.fromGuest && !message.read && message.code != null &&
                    mMessagesMarkedRead.add(message.code)) {
                GuestManager.markMessageAsRead(message.code);
            }
        }

        // Shows the newest message.
        nestedScrollView.post(() -> nestedScrollView.fullScroll(View.FOCUS_DOWN));
    }

    /**
     * The guest's messages sit on the right in the primary colour, the staff's on the left.
     */
    private View createMessageView(Message message) {
        View messageView = getLayoutInflater().inflate(R.layout.message_item, messages_container, false);
        LinearLayout message_bubble = messageView.findViewById(R.id.message_bubble);
        TextViewBody2 message_content = messageView.findViewById(R.id.message_content);
        TextViewSmallBody1 message_time = messageView.findViewById(R.id.message_time);

        message_content.setText(message.content);
        message_time.setText(formatDate(message.sentAt));

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) message_bubble.getLayoutParams();
        if (message.fromGuest) {
            params.gravity = Gravity.END;
            params.leftMargin = params.rightMargin;
            params.rightMargin = 0;
            SkinUtils.setBackgroundColor(message_bubble, SkinColorType.Primary);
            SkinUtils.setTextColor(message_content, SkinColorType.Tertiary10);
            SkinUtils.setTextColor(message_time, SkinColorType.Tertiary10);
        } else {
            params.gravity = Gravity.START;
            SkinUtils.setBackgroundColor(message_bubble, SkinColorType.Tertiary10);
            SkinUtils.setTextColor(message_content, SkinColorType.Tertiary1);
            SkinUtils.setTextColor(message_time, SkinColorType.Tertiary3);
        }
        message_bubble.setLayoutParams(params);
        return messageView;
    }

    /**
     * The conversation listed last, the one started most recently, or null when there is none.
     */
    private static Conversation getLatestConversation() {
        ArrayList<Conversation> conversations = ContentManager.getConversations();
        if (conversations == null) return null;
        for (int i = conversations.size() - 1; i >= 0; i--) {
            Conversation conversation = conversations.get(i);
            if (conversation != null && conversation.code != null) {
                return conversation;
            }
        }
        return null;
    }

    private static String getDefaultOutletCode() {
        ArrayList<Outlet> outlets = ContentManager.getOutlets();
        if (outlets == null) return null;
        for (Outlet outlet : outlets) {
            if (outlet != null && outlet.code != null) {
                return outlet.code;
            }
        }
        return null;
    }

    /**
     * The time comes as UTC ISO-8601, for example "2025-06-01T09:15:00Z", and is shown in the
     * device's time zone and format. Text that does not parse is shown as it is.
     */
    private static String formatDate(String isoDate) {
        if (isoDate == null) return "";
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        parser.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = parser.parse(isoDate);
            return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date);
        } catch (ParseException e) {
            return isoDate;
        }
    }
}
