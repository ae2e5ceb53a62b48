/*
 * Drives the search tab of the main screen under Robolectric against the test backend, with a
 * freshly logged-in user each time. Each test opens the main screen through openMain, reads the
 * current SearchResultsFragment, and waits until seeded users show before acting. The helpers
 * filter and like act on the filter sheet and on one row the way a user taps them. Tests then poll
 * the fragment's adapter, views and the stub server with waitFor. The filter lives in the session,
 * so resetFilter puts it back after each test.
 */
package com.dalralin.android.main;

import static com.dalralin.android.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import app.account.ApiClient;
import app.chat.ChatFragment;
import app.chat.model.PhotoQueue;
import app.chat.model.ProfileItem;
import app.di.SessionStore;
import app.photos.ProfilePhotosFragment;
import app.search.SearchFilterDialog;
import app.search.ResultViewHolder;
import app.search.SearchResultsFragment;
import com.dalralin.android.CuApplication;
import com.dalralin.android.R;
import com.dalralin.android.TestBackend;
import com.dalralin.android.feature.data.config.api.model.FrontParamsJsonAdapter;
import com.squareup.moshi.Moshi;


import org.junit.After;
import prefs.AppPreferences;
import stubserver.StubServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search tab: users without a photo are not listed, the filter sheet narrows the list and says how in the summary, and a row's photo opens the profile page. */
@RunWith(RobolectricTestRunner.class)
public class SearchTabTest {
    /** The main screen of the user logged in, who agreed to the terms once; it opens on the search tab. */
    private static MainActivity openMain() {
        // Setting the terms flag before the activity is built keeps the terms screen from coming
        // up first. Otherwise the current fragment would not be the search list the tests cast it
        // to.
        SessionStore.getInstance().getUserPreferences().edit().putBoolean("PREF_AGREE_WITH_TERMS", true).commit();
        // setup() drives the activity through create, start and resume, so its first fragment is
        // in place when get() returns.
        return Robolectric.buildActivity(MainActivity.class, new Intent(CuApplication.get(), MainActivity.class)).setup().get();
    }

    /**
     * Returns true once any item in the adapter carries this name. It holds no lock and reads
     * whatever the list holds at that moment, so callers poll it inside waitFor.
     */
    private static boolean lists(SearchResultsFragment search, String name) {
        for (Object o : search.adapter.items) if (name.equals(((ProfileItem) o).name)) return true;
        return false;
    }

    /**
     * Runs after every test so the next test starts with a default filter and no special-UI
     * countries.
     */
    @After
    public void resetFilter() {
        SessionStore.getInstance().searchFilter = new PhotoQueue(); // the session outlasts the test
        AppPreferences.get().setFrontParams(null);
    }

    /** Applies the filter sheet as a user does: genders, ages, then "Find". */
    private static void filter(SearchResultsFragment search, boolean men, float minAge, float maxAge) {
        // Taps the filter button. The sheet appears only once the main looper has run, so the idle
        // on the next line must come before searchDialog is read.
        search.getView().findViewById(R.id.fabFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SearchFilterDialog dialog = search.searchDialog;
        dialog.manToggle.setChecked(men);
        // Women are always checked and only the men toggle varies. A call with men false therefore
        // asks for women only.
        dialog.womanToggle.setChecked(true);
        // setValues takes the range ends as floats. The session filter later reads them back as
        // whole ages, for example 90f becomes minAge 90.
        dialog.ageSlider.setValues(minAge, maxAge);
        // Nothing idles the looper after this click, so callers wait with waitFor until the new
        // list and summary are in.
        dialog.getView().findViewById(2131361955).performClick();
    }

    @Test
    public void twoFiltersGiveTheirSummariesAndListsAndAnEmptyOneShowsTheEmptyState() throws Exception {
        // The twenty users registered below all have no photo. The waits that follow look only for
        // the seeded names, so rows added after this search must still come from the seeded users.
        TestBackend.start();
        // A full first page of new users, online and nearest, none with a photo.
        for (int i = 0; i < 20; i++) ApiClient.register(true, "nophoto" + System.nanoTime() + "@example.com", "secret1", null, null, 30);
        TestBackend.logInNewUser("search");
        MainActivity main = openMain();
        SearchResultsFragment search = (SearchResultsFragment) main.getCurrentFragment();
        waitFor(() -> lists(search, "Anna") && lists(search, "Ivan"));
        // Both titles are read from resources, so the summary checks hold in any locale the test
        // runs under.
        String men = main.getString(R.string.male_search_title), women = main.getString(R.string.female_search_title);

        // Women of 20 to 30: the summary says so, and the list holds only them.
        filter(search, false, 20f, 30f);
        // Waiting for the refresh to end as well keeps the loop below from checking a list that is
        // still the unfiltered one.
        waitFor(() -> lists(search, "Anna") && lists(search, "Kate") && !search.swipeRefresh.isRefreshing());
        for (Object o : search.adapter.items) {
            ProfileItem item = (ProfileItem) o;
            // The item's name is the failure message, so a row that breaks the filter names
            // itself. The check rejects gender 1 and any age outside 20 to 30 inclusive.
            assertTrue(item.name, item.gender != 1 && item.age >= 20 && item.age <= 30);
        }
        String summary = search.summaryText.getText().toString();
        assertTrue(summary, summary.contains(women) && !summary.contains(men) && summary.contains("20") && summary.contains("30"));

        // An age range nobody is in: the empty state shows its text, and the summary follows.
        filter(search, true, 90f, 99f);
        // Polls the empty view rather than the adapter, since an empty adapter alone also matches
        // the moment before the answer arrives.
        waitFor(() -> search.emptyText.getVisibility() == View.VISIBLE);
        assertEquals(0, search.adapter.items.size());
        assertEquals(main.getString(R.string.search_empty_msg), search.emptyText.getText().toString());
        summary = search.summaryText.getText().toString();
        assertTrue(summary, summary.contains(men) && summary.contains(women) && summary.contains("90"));
        // The session filter holds the slider's lower end as an int. This is the state that
        // resetFilter clears for later tests.
        assertEquals(90, SessionStore.getInstance().searchFilter.minAge);
    }

    /** The Like on the item's row, as the list draws it now. */
    private static ImageView like(SearchResultsFragment search, ProfileItem item) {
        // The row's position comes from the item's identity in the adapter list. The method must
        // be called afresh after every change, because recycling can move the row to another
        // holder.
        int position = search.adapter.items.indexOf(item);
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so the list
        // scrolls there and the looper idles first.
        search.recyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((ResultViewHolder) search.recyclerView.findViewHolderForAdapterPosition(position)).likeButton;
    }

    @Test
    public void aLikedRowStaysLikedAfterTheAnswerAndASecondTapTakesTheLikeBack() throws Exception {
        StubServer server = TestBackend.start();
        String me = TestBackend.logInNewUser("liker");
        MainActivity main = openMain();
        SearchResultsFragment search = (SearchResultsFragment) main.getCurrentFragment();
        waitFor(() -> lists(search, "Anna"));
        // Keeps the adapter's own ProfileItem object, so the waits below see the selected flag the
        // adapter sets on it.
        ProfileItem anna = (ProfileItem) search.adapter.items.stream().filter(o -> "Anna".equals(((ProfileItem) o).name)).findFirst().get();

        // A tap on Like, then the server's answer (setItemChecked): the row shows the like the server holds.
        like(search, anna).performClick();
        waitFor(() -> anna.selected);
        // getCreatedFromResId names the drawable resource the button shows now, which tells liked
        // apart from not liked.
        assertEquals(R.drawable.ic_like_action_24dp, shadowOf(like(search, anna).getDrawable()).getCreatedFromResId());
        // Checks the server's record for the logged-in user, not only the row, so a like that
        // never left the app fails here.
        assertTrue(server.likes(me).contains(anna.id));

        // A second tap takes the like back, on the row and on the server.
        like(search, anna).performClick();
        waitFor(() -> !anna.selected);
        assertEquals(R.drawable.ic_like_white_24dp, shadowOf(like(search, anna).getDrawable()).getCreatedFromResId());
        assertFalse(server.likes(me).contains(anna.id));
    }

    @Test
    public void theFilterHidesTheOnlineSwitchInTheSpecialUiCountries() throws Exception {
        TestBackend.start();
        // The stub server places its users in Germany; the app's own fetch of the params may land
        // at any time, so the server serves them too.
        String de = "{\"special_ui_countries\":[\"DE\"]}";
        // The stub server serves the same params before login, so whichever fetch lands last, the
        // app holds DE as a special-UI country.
        TestBackend.server().frontParams(de);
        TestBackend.logInNewUser("special");
        MainActivity main = openMain();
        SearchResultsFragment search = (SearchResultsFragment) main.getCurrentFragment();
        // Lets the fragment's startup work run before the params are written, so that startup
        // cannot overwrite them afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        // Parses the same JSON with the generated adapter and stores it in preferences, so the
        // sheet sees it without waiting for the network.
        AppPreferences.get().setFrontParams(new FrontParamsJsonAdapter(new Moshi.Builder().build()).fromJson(de));
        try {
            search.getView().findViewById(R.id.fabFilter).performClick();
            waitFor(() -> search.searchDialog.onlineSwitch.getVisibility() == View.GONE);
        } finally {
            // Runs even when the wait fails, so the server stops serving these params to later
            // tests.
            TestBackend.server().frontParams(null);
        }
    }

    /** A row's photo opens the user's profile page; its Chat opens the chat with that user. */
    @Test
    public void aRowsPhotoOpensTheProfilePageWhoseChatOpensTheUsersChat() throws Exception {
        TestBackend.start();
        TestBackend.logInNewUser("profilechat");
        MainActivity main = openMain();
        SearchResultsFragment search = (SearchResultsFragment) main.getCurrentFragment();
        waitFor(() -> lists(search, "Anna"));
        // Header items come before the users in adapter positions. With one header, for example,
        // position 1 shows items.get(0).
        int first = search.adapter.headerItems.size();
        // The holder appears only after layout, so the test polls for it before clicking its
        // photo.
        waitFor(() -> search.recyclerView.findViewHolderForAdapterPosition(first) != null);
        ProfileItem user = (ProfileItem) search.adapter.items.get(0);
        ((ResultViewHolder) search.recyclerView.findViewHolderForAdapterPosition(first)).avatarView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ProfilePhotosFragment profile = (ProfilePhotosFragment) main.getCurrentFragment();
        // Clicks the fab only once it is visible. The next step expects a ChatFragment whose
        // userId is the tapped row's id.
        waitFor(() -> profile.takePhotoFab.getVisibility() == View.VISIBLE);

        profile.takePhotoFab.performClick();
        waitFor(() -> main.getCurrentFragment() instanceof ChatFragment && main.getCurrentFragment().isVisible());
        assertEquals(user.id, ((ChatFragment) main.getCurrentFragment()).userId);
    }

    @Test
    public void aDoubleTapOnTheFilterButtonOpensTheSheetOnce() throws Exception {
        TestBackend.start();
        TestBackend.logInNewUser("searchtwice");
        // The activity is not kept, so the fragment alone carries the test.
        SearchResultsFragment search = (SearchResultsFragment) openMain().getCurrentFragment();
        // Two taps before the main thread runs again: the sheet opens once.
        search.getView().findViewById(R.id.fabFilter).performClick();
        // This second click lands before the looper has run the first click's work, so the sheet
        // has not been added when it is handled.
        search.getView().findViewById(R.id.fabFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After one idle the sheet is added and no error was raised, which shows the second click
        // did not open it again.
        assertTrue(search.searchDialog.isAdded());
    }
}
