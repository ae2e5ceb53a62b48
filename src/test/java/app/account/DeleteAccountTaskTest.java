package app.account;

import app.di.ResultCallback;
import app.di.SessionStore;
import com.dalralin.android.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import requests.DeleteAccountRequest;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Deleting the account removes the user on the server: its password no longer logs in. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTaskTest {
    private static int logIn(SessionStore store, String email, String password) throws InterruptedException {
        BlockingQueue<Integer> result = new ArrayBlockingQueue<>(1);
        store.setUserId(email);
        store.setPassword(password);
        store.cookies = null;
        store.checkNetwork(new ResultCallback() {
            @Override public void onProgress(int progress) { result.add(progress); }
            @Override public void onSuccess() { result.add(0); }
        });
        return result.poll(20, TimeUnit.SECONDS);
    }

    @Test
    public void deleteRemovesTheUserOnTheServer() throws Exception {
        StubServer server = TestBackend.start();
        SessionStore store = SessionStore.getInstance();
        ApiClient.register(true, "gone@example.com", "secret1", null, null, 30);
        assertEquals(0, logIn(store, "gone@example.com", "secret1"));
        BlockingQueue<String> outcome = new ArrayBlockingQueue<>(1);
        new DeleteAccountTask(new DeleteAccountRequest(null) {
            @Override public void onSuccess() { outcome.add("deleted"); }
            @Override public void onError(String message) { outcome.add("error " + message); }
        }, 0).run();
        assertEquals("deleted", outcome.poll(1, TimeUnit.SECONDS));
        assertTrue(server.log().contains("delete gone@example.com"));
        assertEquals(2, logIn(store, "gone@example.com", "secret1"));
    }
}
