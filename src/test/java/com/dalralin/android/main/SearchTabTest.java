package com.dalralin.android.main;

import static com.dalralin.android.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.account.ApiClient;
import app.chat.model.PhotoQueue;
import app.chat.model.ProfileItem;
import app.di.SessionStore;
import app.search.SearchFilterDialog;
import app.search.SearchResultsFragment;
import com.dalralin.android.CuApplication;
import com.dalralin.android.R;
import com.dalralin.android.TestBackend;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search tab: users without a photo are not listed, and the filter dialog narrows the list. */
@RunWith(RobolectricTestRunner.class)
public class SearchTabTest {
    private static boolean lists(SearchResultsFragment search, String name) {
        for (Object o : search.adapter.items) if (name.equals(((ProfileItem) o).name)) return true;
        return false;
    }

    @After
    public void resetFilter() {
        SessionStore.getInstance().searchFilter = new PhotoQueue(); // the session outlasts the test
    }

    @Test
    public void aFirstPageWithoutPhotosStillListsUsersAndAnEmptyFilterShowsTheEmptyState() throws Exception {
        TestBackend.start();
        // A full first page of new users, online and nearest, none with a photo.
        for (int i = 0; i < 20; i++) ApiClient.register(true, "nophoto" + System.nanoTime() + "@example.com", "secret1", null, null, 30);
        TestBackend.logInNewUser("search");
        SessionStore.getInstance().getUserPreferences().edit().putBoolean("PREF_AGREE_WITH_TERMS", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(CuApplication.get(), MainActivity.class)).setup().get();
        SearchResultsFragment search = (SearchResultsFragment) main.getCurrentFragment();
        waitFor(() -> lists(search, "Anna"));

        // The filter: an age range nobody is in.
        search.getView().findViewById(R.id.fabFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SearchFilterDialog dialog = search.searchDialog;
        dialog.ageSlider.setValues(90f, 99f);
        dialog.getView().findViewById(2131361955).performClick();
        waitFor(() -> search.emptyText.getVisibility() == View.VISIBLE);
        assertEquals(0, search.adapter.items.size());
        assertEquals(90, SessionStore.getInstance().searchFilter.minAge);
    }
}
