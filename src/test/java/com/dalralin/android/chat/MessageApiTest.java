/*
 * Calls MessageApi directly against StubServer with two accounts registered in setUp, and checks
 * the send, fetch, read, delete and paging answers that the app parses. Messages are built by
 * to(), which sets only the interlocutor and the text.
 */
package com.dalralin.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.account.ApiClient;
import app.account.MessageApi;
import app.chat.model.ChatMessage;
import app.chat.model.Conversation;
import app.chat.model.SaveStateRequest;
import app.counters.CounterPref;
import app.di.SessionStore;
import com.dalralin.android.CuApplication;
import com.dalralin.android.TestBackend;

import java.util.ArrayList;
import java.util.List;

import net.AdErrorFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A conversation through messages/new, messages/action: sent, read back by the other side, read and deleted. */
@RunWith(RobolectricTestRunner.class)
public class MessageApiTest {
    private StubServer server;
    private String alice;
    private String bob;

    @Before
    public void setUp() {
        server = TestBackend.start();
        SessionStore store = SessionStore.getInstance();
        store.appContext = CuApplication.get();
        alice = "alice" + System.nanoTime() + "@example.com";
        bob = "bob" + System.nanoTime() + "@example.com";
        // Each result must authorise. The later login leaves the session as bob, so every test
        // starts as bob and reaches alice's side by logging her in with getLoginToken.
        assertTrue(AdErrorFactory.INSTANCE.authorizeByUrl(store, ApiClient.register(false, alice, "secret1", null, null, 28)));
        assertTrue(AdErrorFactory.INSTANCE.authorizeByUrl(store, ApiClient.register(true, bob, "secret1", null, null, 30)));
    }

    /**
     * With a null text the message only names whose messages fetchNewMessages should return.
     */
    private static ChatMessage to(String publicId, String text) {
        ChatMessage message = new ChatMessage();
        message.interlocutorId = publicId;
        message.text = text;
        return message;
    }

    @Test
    public void messageIsSentReadBackReadAndDeleted() throws Exception {
        Conversation sent = MessageApi.sendInterMessage(to(server.publicId(alice), "Hello Alice"));
        assertNotNull(sent);
        assertEquals(12, sent.type);
        assertEquals(List.of(bob + ": Hello Alice"), server.messages(alice, bob));

        // Logging alice in turns the session around: from here on, bob's message is incoming.
        AdErrorFactory.INSTANCE.authorizeByUrl(SessionStore.getInstance(), ApiClient.getLoginToken(alice, "secret1"));
        ArrayList<ChatMessage> received = MessageApi.fetchNewMessages(to(server.publicId(bob), null), 0);
        assertEquals(1, received.size());
        ChatMessage message = received.get(0);
        assertEquals("Hello Alice", message.text);
        assertFalse(message.isOutgoing);
        assertEquals(server.publicId(bob), message.interlocutorId);

        // The action is given the fetched message, so it carries the server's id; each action is
        // checked by fetching again.
        assertTrue(MessageApi.sendMessageAction(message, "readId"));
        assertTrue(MessageApi.fetchNewMessages(to(server.publicId(bob), null), 0).get(0).isRead);
        assertTrue(MessageApi.sendMessageAction(message, "deleteId"));
        assertTrue(MessageApi.fetchNewMessages(to(server.publicId(bob), null), 0).isEmpty());
        // A message already gone is refused.
        assertFalse(MessageApi.sendMessageAction(message, "deleteId"));
    }

    @Test
    public void olderPageHoldsTheLastMessagesBeforeAnId() throws Exception {
        for (String text : new String[] {"one", "two", "three"}) MessageApi.sendInterMessage(to(server.publicId(alice), text));
        // A limit of 15 is more than the three messages sent, so the page holds all of them in
        // sending order, with "three" at index 2.
        Conversation all = MessageApi.loadMessages(11, server.publicId(alice), -1L, 15).get(0);
        assertEquals(3, all.messages.size());
        // The page before the id of "three" with a limit of 1 is the single message just before
        // it, "two", not the oldest one.
        Conversation older = MessageApi.loadMessages(11, server.publicId(alice), all.messages.get(2).id, 1, true).get(0);
        assertEquals(1, older.messages.size());
        assertEquals("two", older.messages.get(0).text);
    }

    @Test
    public void messageComesAsAnEventAndCounter() throws Exception {
        MessageApi.sendInterMessage(to(server.publicId(alice), "Hi there"));
        SessionStore store = SessionStore.getInstance();
        AdErrorFactory.INSTANCE.authorizeByUrl(store, ApiClient.getLoginToken(alice, "secret1"));
        // Dropping the cached counters means the counters read below hold what this fetchEvents
        // brings.
        store.counters = null;
        store.fetchEvents();
        SaveStateRequest event = store.getCounters().getReady().peek();
        assertNotNull(event);
        assertEquals(server.publicId(bob), event.user.id);
        assertEquals(1, ((CounterPref) store.getCounters().getMsgCounter()).getCount());
    }

    @Test
    public void conversationsLoadWithTheirMessages() throws Exception {
        MessageApi.sendInterMessage(to(server.publicId(alice), "First"));
        MessageApi.sendInterMessage(to(server.publicId(alice), "Second"));
        // messages/get without an interlocutor lists every conversation, at most limit messages each.
        ArrayList<Conversation> all = MessageApi.loadMessages(12, null, -1L, 1);
        assertEquals(1, all.size());
        assertEquals(server.publicId(alice), all.get(0).id);
        assertEquals(12, all.get(0).state);
        assertEquals(1, all.get(0).messages.size());
        assertEquals("Second", all.get(0).messages.get(0).text);
        assertEquals(2, MessageApi.loadMessages(11, server.publicId(alice), -1L, 30).get(0).messages.size());
    }

    @Test
    public void messageToUnknownUserGivesNoConversation() {
        assertNull(MessageApi.sendInterMessage(to("no-such-user", "Hi")));
        assertTrue(server.messages(alice, bob).isEmpty());
    }
}
