/*
 * Robolectric tests run SessionStore and ApiClient against the stub backend: registration,
 * password login, auto-login on a fresh store, password recovery and logout. setUp reuses the
 * singleton store but gives it the application context and clears its cookies and profile, so each
 * test starts logged out. logIn and autoLogin turn the store's callback APIs into blocking calls.
 * Each uses a one-slot queue that waits up to 20 seconds.
 */
package app.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.account.ApiClient;
import app.chat.model.UserProfile;
import com.dalralin.android.CuApplication;
import com.dalralin.android.TestBackend;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import net.AdErrorFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Register, log in by password, auto-login, password reset and log out against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SessionStoreTest {
    private StubServer server;
    private SessionStore store;

    @Before
    public void setUp() {
        server = TestBackend.start();
        store = SessionStore.getInstance();
        store.appContext = CuApplication.get();
        store.cookies = null;
        store.profile = null;
    }

    /** ConnectivityRunnable's answers: the progress code, or 0 for success. */
    private int logIn(String email, String password) throws InterruptedException {
        // With one slot, a second answer from the callback makes add throw IllegalStateException.
        BlockingQueue<Integer> result = new ArrayBlockingQueue<>(1);
        store.setUserId(email);
        store.setPassword(password);
        store.checkNetwork(new ResultCallback() {
            @Override public void onProgress(int progress) { result.add(progress); }
            @Override public void onSuccess() { result.add(0); }
        });
        // poll returns null after 20 seconds with no answer, and unboxing that null into the int
        // return type throws NullPointerException.
        return result.poll(20, TimeUnit.SECONDS);
    }

    private String register(String email) {
        String url = ApiClient.register(true, email, "secret1", null, null, 30);
        // The returned string is the assertion message, so a failure shows what came back instead
        // of a URL.
        assertTrue(url, url.startsWith("https://"));
        return url;
    }

    @Test
    public void registerByEmailCreatesTheUserAndItsLoginUrlOpensTheSession() {
        String url = register("reg@example.com");
        assertTrue(AdErrorFactory.authorizeByUrl(store, url));
        assertEquals("reg@example.com", store.getProfile().getUserId());
        assertTrue(((String) store.cookies).contains("SID="));
        assertTrue(server.log().contains("register reg@example.com"));
        // Registering the same email a second time returns a result that starts with "exist", not
        // a URL.
        assertTrue(ApiClient.register(true, "reg@example.com", "secret1", null, null, 30).startsWith("exist"));
    }

    @Test
    public void logInByPasswordGetsTokenThenCookiesAndProfile() throws Exception {
        register("pass@example.com");
        assertEquals(0, logIn("pass@example.com", "secret1"));
        assertTrue(((String) store.cookies).contains("SID="));
        assertEquals("pass@example.com", ((UserProfile) store.profile).getUserId());
        // The saved password is read back through SessionStore.decrypt, checking the path from
        // setPassword to the stored preference.
        assertEquals("secret1", SessionStore.decrypt(CuApplication.get().getPrefs().getString("password", null)));
    }

    @Test
    public void theSavedPasswordIsNotPlainTextAndTheNextStartLogsInByIt() throws Exception {
        register("kept@example.com");
        assertEquals(0, logIn("kept@example.com", "secret1"));
        assertFalse(CuApplication.get().getPrefs().getString("password", null).contains("secret1"));
        // A new start's store reads the saved password and logs in by it when the saved cookies fail.
        java.lang.reflect.Field instance = SessionStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the private static field to null makes the next getInstance build a new store,
        // which reads only what was saved.
        instance.set(null, null);
        store = SessionStore.getInstance();
        // commit writes synchronously, so the new store finds the expired cookie before autoLogin
        // runs.
        store.getUserPreferences().edit().putString("cookies", "SID=expired").commit();
        assertEquals(EmptyMarker.INSTANCE, autoLogin());
        assertEquals("kept@example.com", store.getProfile().getUserId());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        register("wrong@example.com");
        assertEquals(2, logIn("wrong@example.com", "nope"));
        assertNull(store.cookies);
    }

    @Test
    public void nextStartLogsInBySavedCookiesThenByPassword() throws Exception {
        register("auto@example.com");
        assertEquals(0, logIn("auto@example.com", "secret1"));
        // Only the in-memory cookies are cleared; the saved ones stay, so this first autoLogin can
        // go through them.
        store.cookies = null;
        assertEquals(EmptyMarker.INSTANCE, autoLogin());
        assertEquals("auto@example.com", store.getProfile().getUserId());

        store.getUserPreferences().edit().putString("cookies", "SID=expired").commit();
        assertEquals(EmptyMarker.INSTANCE, autoLogin());
        store.getUserPreferences().edit().putString("cookies", "SID=expired").commit();
        store.setPassword("nope");
        // With both the saved cookies and the password refused, autoLogin resumes with an
        // IndexedItem instead of EmptyMarker. Here its index is 1, while a wrong password through
        // logIn reports progress 2.
        assertEquals(1, ((IndexedItem) autoLogin()).index);
    }

    private Object autoLogin() throws InterruptedException {
        BlockingQueue<Object> result = new ArrayBlockingQueue<>(1);
        store.autoLogin(new AutoLoginCallback(new Continuation<ListMarker>() {
            @Override public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
            @Override public void resumeWith(Object value) { result.add(value); }
        }));
        return result.poll(20, TimeUnit.SECONDS);
    }

    @Test
    public void passwordResetSendsTheRequest() {
        register("reset@example.com");
        // A registered email's response contains "true" and an unknown one's "false". The server
        // log records the registered request.
        assertTrue(ApiClient.requestPasswordRecovery("reset@example.com").contains("true"));
        assertTrue(server.log().contains("recovery reset@example.com"));
        assertTrue(ApiClient.requestPasswordRecovery("nobody@example.com").contains("false"));
    }

    @Test
    public void logOutForgetsPasswordAndCookies() throws Exception {
        register("out@example.com");
        assertEquals(0, logIn("out@example.com", "secret1"));
        store.logout();
        assertNull(store.cookies);
        assertNull(CuApplication.get().getPrefs().getString("password", null));
        assertNull(store.getUserPreferences().getString("cookies", null));
        // Logout drops the cookies and both saved secrets but keeps the user id.
        assertNotNull(store.getUserId());
    }
}
