/*
 * Checks when the in-app review is requested: after coming back to a chat from a full-screen
 * photo, and only if the rate dialog was not answered. returnFromPhoto opens a chat with the
 * seeded user Anna and goes from its toolbar to her photos. It opens a photo full screen, then
 * resumes the screen and polls the debug log for the request. Finally it goes back to the chat and
 * checks that nothing more was asked. setUp clears both the review holder and the log history, so
 * each test starts out as never asked.
 */
package com.dalralin.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.ChatFragment;
import app.debug.DebugLogTree;
import app.di.ReviewPrefs;
import app.di.SessionStore;
import app.photos.ProfilePhotosFragment;
import com.dalralin.android.CuApplication;
import com.dalralin.android.R;
import com.dalralin.android.TestBackend;
import com.dalralin.android.profile.FullscreenPhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The in-app review is asked for on coming back to the chat from a photo, only while the user has
 * neither answered the rate dialog nor been asked before; with no store here it answers as with none.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewRequestTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.logInNewUser("review");
        SessionStore.getInstance().getUserPreferences().edit().putBoolean("PREF_AGREE_WITH_TERMS", true).commit();
        prefs = CuApplication.get().preferences();
        // The holder outlasts a test; it reads the preferences once, when it is made.
        ReviewPrefs.instance = null;
        // The history is cleared under the same lock that logged() reads it with.
        synchronized (DebugLogTree.INSTANCE) {
            DebugLogTree.INSTANCE.getHistory().clear();
        }
    }

    /**
     * Opens the chat with Anna, from its toolbar her photos page and there a photo full screen;
     * the photo closed, the main screen comes back, and the review request is given time to answer.
     */
    private void returnFromPhoto() throws InterruptedException {
        // Section 10 with a public id opens the chat with that user, here the seeded Anna.
        Intent intent = new Intent(CuApplication.get(), MainActivity.class).putExtra("sectionId", 10)
                .putExtra("publicId", TestBackend.server().publicId("anna@seed.localhost"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = controller.get();
        ChatFragment chat = (ChatFragment) main.getCurrentFragment();
        // A pause and resume before any photo was viewed must leave the attempt time unset (-1).
        controller.pause().resume();
        assertEquals("no photo was viewed, nothing asked", -1, prefs.getLong("inAppReviewAttemptTime", -1));
        chat.requireView().findViewById(R.id.actionBlock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ProfilePhotosFragment photos = (ProfilePhotosFragment) main.getCurrentFragment();
        // Waits until the photos have loaded and the pager's inner RecyclerView has bound a holder
        // for position 0, which can then be clicked.
        TestBackend.waitFor(() -> photos.photoAdapter.getItemCount() > 0
                && ((RecyclerView) photos.viewPager.getChildAt(0)).findViewHolderForAdapterPosition(0) != null);
        ((RecyclerView) photos.viewPager.getChildAt(0)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(FullscreenPhotoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The pause and resume stand for returning from the full-screen photo.
        controller.pause().resume();
        // Polls for up to 100 × 50 ms, 5 s of real time, for the request to be logged.
        for (int i = 0; i < 100 && !logged("rate_inAppReview_request"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Back on the chat, nothing more is asked.
        long asked = prefs.getLong("inAppReviewAttemptTime", -1);
        main.getOnBackPressedDispatcher().onBackPressed();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(chat, main.getCurrentFragment());
        assertEquals(asked, prefs.getLong("inAppReviewAttemptTime", -1));
    }

    private static boolean logged(String event) {
        synchronized (DebugLogTree.INSTANCE) {
            for (String line : DebugLogTree.INSTANCE.getHistory()) {
                if (line.contains(event)) return true;
            }
        }
        return false;
    }

    @Test
    public void theReviewIsAskedAfterViewingAPhoto() throws Exception {
        returnFromPhoto();
        long asked = prefs.getLong("inAppReviewAttemptTime", -1);
        // A positive time shows the attempt was saved, and the holder must hold the same value as
        // the preferences.
        assertTrue(asked > 0);
        assertEquals(asked, ReviewPrefs.getInstance().inAppReviewAttemptTime);
        assertTrue(logged("rate_inAppReview_requestNotSuccess"));
    }

    @Test
    public void aUserWhoAnsweredTheRateDialogIsNotAsked() throws Exception {
        // A saved notSatisfiedTime marks the rate dialog as answered, so the attempt time stays at
        // -1 all the way through.
        prefs.edit().putLong("notSatisfiedTime", System.currentTimeMillis()).commit();
        returnFromPhoto();
        assertEquals(-1, prefs.getLong("inAppReviewAttemptTime", -1));
    }
}
