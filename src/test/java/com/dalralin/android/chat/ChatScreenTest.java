/*
 * Drives MainActivity's conversation and chats screens against StubServer with accounts registered
 * for each test, and checks both what reaches the server and what the adapter's rows show. The
 * other side acts in the same process: the test swaps SessionStore's cookies to the other account
 * and puts the test user's cookies back in a finally block. Screen updates that come from
 * background work are awaited with TestBackend.waitFor. Rows are read from the fragment's adapter
 * as PendingMessage objects whose details hold the message. The blocked-user case runs MessageTask
 * directly on the test thread, with no screen.
 */
package com.dalralin.android.chat;

import static com.dalralin.android.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import app.account.ApiClient;
import app.account.MessageApi;
import app.account.TaskRunnable;
import app.chat.ChatFragment;
import app.chat.ChatItemViewHolder;
import app.chat.ChatManager;
import app.chat.ChatsFragment;
import app.chat.MessageTask;
import app.chat.PendingMessage;
import app.chat.model.ChatMessage;
import app.chat.model.Conversation;
import app.di.SessionStore;
import com.dalralin.android.CuApplication;
import com.dalralin.android.R;
import com.dalralin.android.TestBackend;
import com.dalralin.android.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The conversation screen (section 10): text sent through its send button, a blank text held back, the other user's message shown and reported read, a held-back message deleted. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {

    /**
     * Calls equals on the text being looked for, so a row whose message has no text gives false
     * instead of throwing.
     */
    private static boolean shows(ChatFragment chat, String text) {
        for (Object row : chat.adapter.items) {
            if (text.equals(((PendingMessage) row).details.text)) return true;
        }
        return false;
    }

    @Test
    public void sendsTypedTextHoldsBackBlankAndShowsTheOtherUsersMessage() throws Exception {
        StubServer server = TestBackend.start();
        SessionStore store = SessionStore.getInstance();
        String friend = "friend" + System.nanoTime() + "@example.com";
        // register returns that account's cookies, which are kept so the test can act as the
        // friend later.
        Object friendCookies = TestBackend.register(false, friend, 27);
        String me = TestBackend.logInNewUser("chatter");
        store.getUserPreferences().edit().putBoolean("PREF_AGREE_WITH_TERMS", true).commit();

        Intent intent = new Intent(CuApplication.get(), MainActivity.class)
                .putExtra("sectionId", 10).putExtra("publicId", server.publicId(friend));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ChatFragment chat = (ChatFragment) main.getCurrentFragment();
        waitFor(() -> chat.getView() != null && !chat.refreshLayout.isRefreshing());

        // Blank text keeps the send button off: nothing can be sent.
        chat.messageInput.setText("   ");
        assertFalse(chat.sendButton.isEnabled());

        chat.messageInput.setText("Hello friend");
        // Robolectric's checkedPerformClick clicks only a view that is shown and enabled, so it
        // also proves the button came on once real text was typed.
        shadowOf(chat.sendButton).checkedPerformClick();
        waitFor(() -> !server.messages(me, friend).isEmpty());
        // The stub records each message as "sender: text", and exactly one message is there.
        assertEquals(List.of(me + ": Hello friend"), server.messages(me, friend));
        assertTrue(shows(chat, "Hello friend"));

        // The friend writes back through the server's API; the open screen shows it.
        Object myCookies = store.cookies;
        // From here the session is the friend's, so the API calls below are made as the friend.
        store.cookies = friendCookies;
        ChatMessage reply = new ChatMessage();
        reply.interlocutorId = server.publicId(me);
        reply.text = "Hi, how are you?";
        app.chat.model.Conversation sent;
        try {
            app.api.ApiClient.loadAlbum(server.publicId(me)); // a visit first, so the server's event and message numbers part
            // The returned conversation is kept so the row's id can be compared with the server's
            // id for the reply.
            assertTrue((sent = MessageApi.sendInterMessage(reply)) != null);
        } finally {
            // finally puts the test user's cookies back even if an assert fails, so the rest of
            // the test and the open screen act as this user again.
            store.cookies = myCookies;
        }
        waitFor(() -> shows(chat, "Hi, how are you?"));
        // The row takes the server's id of the message (the id that read and delete send back).
        assertTrue(chat.adapter.items.stream().anyMatch(r -> ((PendingMessage) r).details.id == sent.messages.get(sent.messages.size() - 1).id && "Hi, how are you?".equals(((PendingMessage) r).details.text)));

        // Shown in the open chat, the reply is reported read: the server counts it read.
        String friendId = server.publicId(friend);
        // The app's own conversation must lose its unread flag first; only then is the server
        // asked, so the read report has had time to arrive.
        waitFor(() -> !ChatManager.getInstance().getConversation(friendId).hasUnread);
        Conversation onServer = MessageApi.loadMessages(11, friendId, -1L, 30).get(0);
        assertFalse(onServer.hasUnread);
        // Every incoming message must be read; outgoing messages are left out of the check.
        assertTrue(onServer.messages.stream().allMatch(m -> m.isOutgoing || m.isRead));

        // A message the server holds back (isHidden; the stub holds none back, so the row's message
        // takes the flag) shows resend and delete; delete reaches the server.
        int row = 0;
        while (!"Hello friend".equals(((PendingMessage) chat.adapter.items.get(row)).details.text)) row++;
        ((PendingMessage) chat.adapter.items.get(row)).details.isFailed = true;
        // updateStatus is given the changed message so the row is drawn again from its new flag.
        chat.adapter.updateStatus(((PendingMessage) chat.adapter.items.get(row)).details, 4);
        // A final copy of row, because the lambdas below cannot capture row, which the loop
        // changes.
        int held = row;
        // The view holder exists only once the RecyclerView has laid that position out.
        waitFor(() -> chat.recyclerView.findViewHolderForAdapterPosition(held) != null);
        // On a held-back row the secondary button is the delete; the test expects the row to leave
        // the list and the server to drop the message.
        shadowOf(((ChatItemViewHolder) chat.recyclerView.findViewHolderForAdapterPosition(held)).secondaryButton).checkedPerformClick();
        waitFor(() -> !shows(chat, "Hello friend"));
        assertTrue(MessageApi.loadMessages(11, friendId, -1L, 30).get(0).messages.stream().noneMatch(m -> "Hello friend".equals(m.text)));
    }
    /**
     * Writes a 40 × 30 JPEG of one colour into the cache directory under the given name and
     * returns its file Uri; different names keep the two pictures in separate files.
     */
    private static Uri picture(String name, int colour) throws IOException {
        File file = new File(CuApplication.get().getCacheDir(), name + ".jpg");
        Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        image.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /** The chats tab opens a conversation by its row's open control; two pictures picked there are sent and show. */
    @Test
    public void opensAChatFromItsRowAndSendsTwoPhotos() throws Exception {
        StubServer server = TestBackend.start();
        SessionStore store = SessionStore.getInstance();
        String friend = "pen" + System.nanoTime() + "@example.com";
        TestBackend.register(false, friend, 27);
        String me = "photographer" + System.nanoTime() + "@example.com";
        Object myCookies = TestBackend.register(true, me, 31);
        ChatMessage hello = new ChatMessage();
        hello.interlocutorId = server.publicId(friend);
        hello.text = "Hi!";
        // This first message, sent as the session's account, gives the chats tab a row to open.
        assertTrue(MessageApi.sendInterMessage(hello) != null);
        store.setUserId(me);
        store.getUserPreferences().edit().putBoolean("PREF_AGREE_WITH_TERMS", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(CuApplication.get(), MainActivity.class)).setup().get();
        // The test expects the profile item of the bottom bar to show ChatsFragment.
        main.findViewById(R.id.nav_profile).performClick();
        ChatsFragment chats = (ChatsFragment) main.getCurrentFragment();
        waitFor(() -> chats.recyclerView != null && chats.recyclerView.getChildCount() > 0);
        // The first row's R.id.menu view is its open control; clicking it should replace the
        // current fragment with the ChatFragment for this friend.
        chats.recyclerView.getChildAt(0).findViewById(R.id.menu).performClick();
        waitFor(() -> main.getCurrentFragment() instanceof ChatFragment && ((ChatFragment) main.getCurrentFragment()).getView() != null);
        ChatFragment chat = (ChatFragment) main.getCurrentFragment();
        assertEquals(server.publicId(friend), chat.userId);

        chat.attachButton.performClick();
        // Robolectric keeps the picker request instead of launching it; its intent is needed to
        // match the result that is sent back.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        // ClipData carries the two picked Uris, the form Android uses for a multiple pick, and the
        // result's data Uri is left unset.
        ClipData picked = ClipData.newRawUri(null, picture("red", Color.RED));
        picked.addItem(new ClipData.Item(picture("blue", Color.BLUE)));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, result);
        // The server stores both as photos and answers as for any message: each row shows its picture, sent.
        waitFor(() -> server.messages(me, friend).stream().filter(m -> m.startsWith(me + ": /photo/")).count() == 2
                && chat.adapter.items.stream().filter(r -> ((PendingMessage) r).details.type == 2
                        && ((PendingMessage) r).details.bitmap != null && ((PendingMessage) r).details.status == 14).count() == 2);
    }

    /** Writing to a user who has since blocked me: a first message leaves no empty chat behind, and a refused resend stays failed. */
    @Test
    public void aMessageToAUserWhoBlockedMeIsNotShownAsSent() throws Exception {
        // The first message goes out while the two accounts can still talk, so the server holds an
        // id to resend later.
        StubServer server = TestBackend.start();
        SessionStore store = SessionStore.getInstance();
        String friend = "closed" + System.nanoTime() + "@example.com";
        Object friendCookies = TestBackend.register(false, friend, 27);
        String me = TestBackend.logInNewUser("writer");
        String friendId = server.publicId(friend);
        ChatMessage hello = new ChatMessage();
        hello.interlocutorId = friendId;
        hello.text = "Hello";
        Conversation sent = MessageApi.sendInterMessage(hello);
        Object myCookies = store.cookies;
        store.cookies = friendCookies;
        try {
            // Run as the friend, this report about the test user is what turns later messages
            // away; run() executes it on the test thread.
            new TaskRunnable(server.publicId(me), 1, "", "https://" + CuApplication.serverHost + "/Data.svc/userfeedbackreport").run();
        } finally {
            store.cookies = myCookies;
        }
        ChatManager manager = ChatManager.getInstance();

        // A first message through MessageTask on the test thread. After it is refused, the manager
        // must hold no conversation for the friend, not even an empty one.
        new MessageTask(manager, new ChatMessage(1L, friendId, "Are you there?", 12), 1).run();
        assertNull(manager.getConversation(friendId));

        // The resend reuses the server's id for the earlier message and is marked failed before it
        // runs, as a failed row would be; the status expected afterwards is 11.
        ChatMessage resend = new ChatMessage(sent.messages.get(0).id, friendId, "Hello", 12);
        resend.isFailed = true;
        new MessageTask(manager, resend, 3).run();
        assertEquals(11, resend.status);
    }
}
