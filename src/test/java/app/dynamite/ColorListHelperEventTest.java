/*
 * Opens MainActivity on the profile section for a freshly logged-in user and clicks the get-coins
 * button of the ChatsFragment it shows. It then waits until DebugLogTree's history holds a line
 * ending in that event's name. The history is cleared just before the click, so only lines written
 * after the click count. Every read or change of the history holds the tree's lock, because log
 * lines can be appended from other threads.
 */
package app.dynamite;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.chat.ChatsFragment;
import app.debug.DebugLogTree;
import app.di.SessionStore;
import com.dalralin.android.CuApplication;
import com.dalralin.android.R;
import com.dalralin.android.TestBackend;
import com.dalralin.android.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An event that the app's screens send through ColorListHelper reaches the app's analytics log. */
@RunWith(RobolectricTestRunner.class)
public class ColorListHelperEventTest {
    private static boolean logged(String event) {
        synchronized (DebugLogTree.INSTANCE) {
            for (String line : DebugLogTree.INSTANCE.getHistory()) {
                // A line matches when it ends with a colon, a space and the event name, so an
                // event whose name only ends the same way does not match.
                if (line.endsWith(": " + event)) return true;
            }
        }
        return false;
    }

    @Test
    public void theVerifyBannersGetCoinsClickIsLogged() throws Exception {
        TestBackend.start();
        TestBackend.logInNewUser("events");
        // The terms are marked as accepted beforehand so the main screen opens on its sections.
        SessionStore.getInstance().getUserPreferences().edit().putBoolean("PREF_AGREE_WITH_TERMS", true).commit();
        // The trackers and ads stay unstarted: the tracker is a singleton that would outlast this
        // test and keep TrackerTest's first start from being a first start.
        CuApplication.get().initialized = true;
        Intent intent = new Intent(CuApplication.get(), MainActivity.class).putExtra("sectionId", MainActivity.SECTION_PROFILE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling the main looper lets the fragment transactions finish, so the current fragment
        // exists and has its view.
        shadowOf(Looper.getMainLooper()).idle();
        ChatsFragment chats = (ChatsFragment) main.getCurrentFragment();
        synchronized (DebugLogTree.INSTANCE) {
            DebugLogTree.INSTANCE.getHistory().clear();
        }

        chats.getView().findViewById(R.id.get_coins_button).performClick();
        // waitFor polls until the event shows up, since it reaches the log after the click
        // returns.
        TestBackend.waitFor(() -> logged("verif_banner_chat_clicked"));
    }
}
