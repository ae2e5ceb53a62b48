/*
 * Checks the own profile editor by driving the main screen under Robolectric against the stub
 * backend. The static helpers build on each other: logIn starts the backend with a fresh user,
 * openProfileTab builds MainActivity and waits for the card's name, and openEditor clicks that
 * name and waits for the editor and its four load flags. The static screen field is shared with
 * ProfilePhotosTest, which reuses these helpers and closeScreen, so whichever test builds a screen
 * leaves it there for the @After hook to tear down. Edits go through a field's dialog, and the
 * server's copy is then polled through ProfileEditApi.
 */
package com.dalralin.android.profile;

import static com.dalralin.android.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.di.SessionStore;
import app.photos.AdLoaderState;
import com.bumptech.glide.ProfileEditApi;
import com.dalralin.android.CuApplication;
import com.dalralin.android.R;
import com.dalralin.android.TestBackend;
import com.dalralin.android.main.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The own profile's editor: a location typed in its dialog is saved and the server answers it back. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    /** The main screen a test opened; closed after it, so its lists leave the app's listener registry. */
    static ActivityController<MainActivity> screen;

    /**
     * Runs after every test, failed ones too, so an open screen never carries over into the next
     * test.
     */
    @After
    public void close() {
        closeScreen();
    }

    static void closeScreen() {
        // The controller runs the lifecycle backwards in order; screen is null when a test failed
        // before building one, or built none.
        if (screen != null) screen.pause().stop().destroy();
        // The field is static and outlives the test instance, so clearing it stops a later test
        // from destroying a controller that is already destroyed.
        screen = null;
    }

    /** Logs a new user in, opens the main screen's own profile tab and, from its name, the editor. */
    static ProfileEditFragment openEditor(String name) throws InterruptedException {
        logIn(name);
        AdLoaderState profile = openProfileTab();
        // Clicking the card's name is what puts the editor in as the card's child fragment.
        profile.nameView.performClick();
        // The child fragment comes in asynchronously, so this polls until it is an editor that
        // already has a view; the next steps read views from it.
        waitFor(() -> profile.childFragment instanceof ProfileEditFragment && profile.childFragment.getView() != null);
        ProfileEditFragment editor = (ProfileEditFragment) profile.childFragment;
        // All four parts of the profile must have loaded, so the tests edit and compare against
        // the server's values rather than empty fields.
        waitFor(() -> editor.profile.loaded && editor.profile.summaryLoaded && editor.profile.detailsLoaded && editor.profile.photosLoaded);
        return editor;
    }

    /** Starts the stub backend and logs a new user in, who has agreed to the terms; returns the email. */
    static String logIn(String name) {
        TestBackend.start();
        String email = TestBackend.logInNewUser(name);
        // commit, not apply, writes the flag synchronously, so it is already set when the activity
        // is built in the next step.
        SessionStore.getInstance().getUserPreferences().edit().putBoolean("PREF_AGREE_WITH_TERMS", true).commit();
        return email;
    }

    /** Opens the main screen's own profile tab and waits until its card shows the user's name. */
    static AdLoaderState openProfileTab() throws InterruptedException {
        // setup runs create, start, resume and visible, so the fragments are attached when this
        // returns.
        screen = Robolectric.buildActivity(MainActivity.class, new Intent(CuApplication.get(), MainActivity.class)).setup();
        MainActivity main = screen.get();
        ((BottomNavigationView) main.findViewById(R.id.main_toolbar)).setSelectedItemId(R.id.nav_feed);
        // The cast throws if the selected tab's fragment is not an AdLoaderState.
        AdLoaderState profile = (AdLoaderState) main.getCurrentFragment();
        // An empty name means the card has not loaded yet, so a non-empty one marks it ready.
        waitFor(() -> profile.nameView != null && profile.nameView.length() > 0);
        return profile;
    }

    /** A profile tab made while the session has no profile yet starts without a view instead of crashing. */
    @Test
    public void profileTabStartsWithoutASessionProfile() throws Exception {
        logIn("noprofile");
        screen = Robolectric.buildActivity(MainActivity.class, new Intent(CuApplication.get(), MainActivity.class)).setup();
        SessionStore store = SessionStore.getInstance();
        Object profile = store.profile;
        // The session profile is null only while the tab's constructor runs, so only construction
        // sees it missing.
        store.profile = null;
        AdLoaderState tab = new AdLoaderState();
        // Restored before the transaction, so the rest of the app and later tests keep the real
        // profile.
        store.profile = profile;
        // commitNow runs the fragment's creation synchronously, so whether it made a view is known
        // at the assert.
        screen.get().getSupportFragmentManager().beginTransaction().add(tab, "noprofile").commitNow();
        assertNull(tab.getView());
    }

    /** Types text into the edit dialog of a field and confirms it; returns the dialog. */
    private static AlertDialog edit(ProfileEditFragment editor, int field, String text) {
        editor.fieldViews[field].performClick();
        // Idling the main looper runs the posted work that shows the dialog, so getLatestDialog
        // returns this one.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's own view: a frame around the text field.
        ViewGroup frame = (ViewGroup) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        ((EditText) frame.getChildAt(0)).setText(text);
        // The positive button triggers the save; the next idle runs the handlers it posts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void editedLocationIsSavedOnTheServer() throws Exception {
        ProfileEditFragment editor = openEditor("edit");
        // Field 1 is the location; the padded text checks trimming, since both the field and the
        // server must show it without the spaces.
        edit(editor, 1, "  Hamburg ");
        assertEquals("Hamburg", ((TextView) editor.fieldViews[1].findViewById(R.id.value_view)).getText().toString());
        // The save goes out asynchronously, so this polls the server's edit data instead of
        // checking once.
        waitFor(() -> {
            try {
                return "Hamburg".equals(ProfileEditApi.fetchUserEditData().location);
            } catch (java.io.IOException e) {
                // The condition cannot throw a checked exception, so a failed fetch fails the test
                // as an AssertionError.
                throw new AssertionError(e);
            }
        });
    }

    /** A nickname another user has is refused: the editor says so, asks again and shows the old one. */
    @Test
    public void takenNicknameIsRefusedAndAskedAgain() throws Exception {
        ProfileEditFragment editor = openEditor("nick");
        // The login before the edit, which the field and the server must both still show after the
        // refusal.
        String old = editor.profile.login;
        // Field 0 is the nickname; on the stub backend this one belongs to another user.
        AlertDialog first = edit(editor, 0, "Anna");
        // Asking again means a new dialog that is showing and is not the one just confirmed.
        waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(editor.getString(R.string.profile_nicknameTaken_error), ShadowToast.getTextOfLatestToast());
        assertEquals(old, ((TextView) editor.fieldViews[0].findViewById(R.id.value_view)).getText().toString());
        assertEquals(old, ProfileEditApi.fetchUserEditData().login);
    }
}
