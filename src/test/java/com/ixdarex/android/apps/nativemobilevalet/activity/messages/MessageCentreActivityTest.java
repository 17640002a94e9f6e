/*
 * Covers the message centre through Robolectric ActivityControllers, so each test moves its
 * screens through pause, resume and destroy by hand. signInMaria resets the guest, waits for the
 * home content from the stub, and signs in Berg in room 204. send types a text, clicks send, and
 * waits until the text is on screen and the progress bar is gone. Staff replies are posted
 * straight to the stub's endpoint, and ContentManager's conversation list is read to find the
 * conversation and to check what was stored. System.nanoTime() makes each text unique, so it is
 * never confused with an earlier message.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.messages;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.object.Conversation;
import com.ixdarex.android.apps.nativemobilevalet.AppHost;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.homepage.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guest's messages with the hotel staff, against the stub (guest Maria Berg, room 204). */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreActivityTest {

    /** The guest writes, the hotel answers on the stub, the next fetch raises the badge, reading clears it. */
    @Test
    public void staffReplyRaisesTheBadgeUntilTheGuestHasSeenIt() throws Exception {
        signInMaria();
        // 1ST_RUN is true because signInMaria has already loaded the content.
        ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent().putExtra("1ST_RUN", true)).setup();
        // The badge belongs to the Messages quick launch row, which is the parent of the text
        // view.
        View messagesQuickLaunch = (View) AppHost.findByText(home.get().getWindow().getDecorView(), "Messages").getParent();
        TextView badge = messagesQuickLaunch.findViewById(R.id.quick_launch_badge);

        // The click only queues an intent. openMessages builds the screen from that intent while
        // home is paused, as when the guest leaves home.
        messagesQuickLaunch.performClick();
        home.pause();
        ActivityController<MessageCentreActivity> messages = openMessages();
        String text = "Extra pillow please " + System.nanoTime();
        send(messages.get(), text);
        // The message screen is closed before the reply, so the next visit opens a fresh screen.
        messages.pause().stop().destroy();

        ArrayList<Conversation> conversations = ContentManager.getConversations();
        String reply = "On its way " + System.nanoTime();
        // The last conversation in the list is the one that just received the guest's message.
        staffReply(conversations.get(conversations.size() - 1).code, reply);
        home.resume();
        // Fetches conversations explicitly after the resume. The single unread staff reply should
        // show as a badge of 1.
        GuestManager.getConversations();
        assertTrue(AppHost.await(() -> badge.getVisibility() == View.VISIBLE, 10000));
        assertEquals("1", badge.getText().toString());

        messagesQuickLaunch.performClick();
        home.pause();
        ActivityController<MessageCentreActivity> again = openMessages();
        // Opening the screen marks the reply as read, so the unread count drops to 0.
        assertTrue(AppHost.await(() -> GuestManager.getNumberOfUnreadMessages() == 0, 10000));
        String screen = AppHost.screenText(again.get());
        // The guest's text must come before the reply on screen, and the whole screen text is
        // given as the failure message.
        assertTrue(screen, screen.indexOf(text) >= 0 && screen.indexOf(text) < screen.indexOf(reply));
        again.pause().stop().destroy();
        home.resume();
        // After returning to home, the badge is hidden because nothing is unread.
        assertEquals(View.GONE, badge.getVisibility());
        home.pause().stop().destroy();
    }

    /**
     * An empty box sends nothing. While the app knows no conversation of the guest (just signed in,
     * list not loaded yet) a message starts one; the next one is added to it.
     */
    @Test
    public void firstMessageStartsAConversationTheNextIsAddedToIt() throws Exception {
        signInMaria();
        ActivityController<MessageCentreActivity> screen = Robolectric.buildActivity(MessageCentreActivity.class).setup();
        MessageCentreActivity messages = screen.get();
        // Counts the services started so far. A box holding only spaces must start none.
        int started = shadowOf(AppHost.app()).getAllStartedServices().size();
        messages.et_message.setText("   ");
        messages.btn_send.performClick();
        assertEquals(started, shadowOf(AppHost.app()).getAllStartedServices().size());

        String first = "Is the pool open? " + System.nanoTime();
        send(messages, first);
        // The new conversation is last in the list and holds only the first message.
        Conversation created = latestConversation();
        assertEquals(1, created.messages.size());
        assertEquals(first, created.messages.get(0).content);

        String second = "Until when? " + System.nanoTime();
        // The second message must not create a conversation. It goes into the same code, at index
        // 1.
        int count = ContentManager.getConversations().size();
        send(messages, second);
        assertEquals(count, ContentManager.getConversations().size());
        assertEquals(created.code, latestConversation().code);
        assertEquals(second, latestConversation().messages.get(1).content);
        screen.pause().stop().destroy();
    }

    /** A guest who is not signed in, and a fetch that the server refuses, end in an error on the screen. */
    @Test
    public void fetchFailuresAreShownOnTheScreen() throws Exception {
        AppHost.startStub();
        GuestManager.signOut();
        // A guest who is not signed in gets this literal error text.
        assertScreenShowsError("Guest not logged in");

        signInMaria();
        // The stub refuses this token, and its error name is shown as it is.
        ContentManager.setIdentityToken("ended-by-the-hotel");
        assertScreenShowsError("IdentityTokenExpired");
    }

    private static void assertScreenShowsError(String error) throws Exception {
        ActivityController<MessageCentreActivity> screen = Robolectric.buildActivity(MessageCentreActivity.class).setup();
        MessageCentreActivity messages = screen.get();
        // The error arrives after the fetch, so the test waits for the message view; the bar must
        // be hidden by then.
        assertTrue(AppHost.await(() -> messages.tv_message.getVisibility() == View.VISIBLE, 10000));
        assertEquals(error, messages.tv_message.getText().toString());
        assertEquals(View.GONE, messages.findViewById(R.id.progressBar).getVisibility());
        screen.pause().stop().destroy();
    }

    private static void send(MessageCentreActivity messages, String text) throws Exception {
        messages.et_message.setText(text);
        messages.btn_send.performClick();
        assertTrue(AppHost.await(() -> AppHost.screenText(messages).contains(text)
                && messages.findViewById(R.id.progressBar).getVisibility() == View.GONE, 10000));
    }

    private static Conversation latestConversation() {
        ArrayList<Conversation> conversations = ContentManager.getConversations();
        return conversations.get(conversations.size() - 1);
    }

    private static void signInMaria() throws Exception {
        AppHost.startStub();
        GuestManager.signOut();
        GuestManager.initializeContent();
        assertTrue(AppHost.await(() -> ContentManager.getHomePageContent() != null, 10000));
        GuestManager.guestSignIn("Berg", "204");
        assertTrue(AppHost.await(GuestManager::isSignedIn, 10000));
    }

    private static ActivityController<MessageCentreActivity> openMessages() throws Exception {
        // Takes the next started intent, which must be for the message centre, and builds the
        // screen from it so its extras reach the screen.
        Intent intent = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(MessageCentreActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MessageCentreActivity> messages = Robolectric.buildActivity(MessageCentreActivity.class, intent).setup();
        // Waits for the screen's first load to finish.
        assertTrue(AppHost.await(() -> messages.get().findViewById(R.id.progressBar).getVisibility() != View.VISIBLE, 10000));
        return messages;
    }

    /** The hotel team answers through the stub's own endpoint. */
    private static void staffReply(String conversationCode, String content) throws Exception {
        // startStub's return value is used as the stub's base URL.
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.startStub() + "api/_staff/reply").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The JSON is built by joining strings without escaping, so the code and content
            // passed here must contain no quote or backslash.
            out.write(("{\"conversationCode\":\"" + conversationCode + "\",\"content\":\"" + content + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        // A 200 response means the stub stored the reply.
        assertEquals(200, c.getResponseCode());
    }
}
