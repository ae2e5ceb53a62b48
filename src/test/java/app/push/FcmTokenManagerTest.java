/*
 * Calls FcmTokenManager's suspending sendTokenToServer from Java and checks three things together:
 * its Boolean answer, the token the stub server stored for the user, and the lastSentToken
 * preference. Each test first registers a user on the stub server, so the request is sent on that
 * user's session.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalralin.android.CuApplication;
import com.dalralin.android.TestBackend;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The FCM token goes to Data.svc/saveFirebaseToken and is remembered only once the server took it. */
@RunWith(RobolectricTestRunner.class)
public class FcmTokenManagerTest {

    private static boolean send(FcmTokenManager manager, String token) throws InterruptedException {
        // runBlocking hands the lambda a scope and a continuation; passing the continuation on
        // lets Java call the suspend function, and the call blocks until it returns.
        return (Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> manager.sendTokenToServer(token, cont));
    }

    @Test
    public void tokenReachesTheServerOfTheSignedInUser() throws Exception {
        StubServer server = TestBackend.start();
        String email = "fcm" + System.nanoTime() + "@example.com";
        TestBackend.register(false, email, 27);

        assertTrue(send(new FcmTokenManager(), "token-1"));
        assertEquals("token-1", server.fcmToken(email));
        assertEquals("token-1", CuApplication.get().getPrefs().getString("lastSentToken", null));
    }

    @Test
    public void refusedTokenIsNotRemembered() throws Exception {
        TestBackend.start();
        TestBackend.register(false, "fcm" + System.nanoTime() + "@example.com", 27);

        // The server refuses a missing token, so nothing is cached and the next sync sends again.
        assertFalse(send(new FcmTokenManager(), null));
        // lastSentToken stays unset when the send fails.
        assertNull(CuApplication.get().getPrefs().getString("lastSentToken", null));
    }
}
