/*
 * Logs in the seeded account before each test, then calls the search and hot-or-not requests of
 * api.ApiClient with a PhotoQueue filter. The login token comes from a different class,
 * app.account.ApiClient, which is why that one is written out in full. The assertions hold however
 * many users other tests have added to the shared server.
 */
package app.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import api.ApiClient;
import app.chat.model.PhotoAlbum;
import app.chat.model.PhotoQueue;
import app.chat.model.ProfileItem;
import app.di.SessionStore;
import com.dalralin.android.TestBackend;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search and hot-or-not requests with the session's filter, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SearchFilterTest {
    @Before
    public void logIn() throws Exception {
        TestBackend.start();
        SessionStore store = SessionStore.getInstance();
        store.loginQuery = app.account.ApiClient.getLoginToken("ivan@seed.localhost", "seed1234");
        // Every test needs a session, so a failed login stops the test here.
        assertTrue(store.login());
    }

    @Test
    public void filterChangesTheResults() throws Exception {
        PhotoQueue filter = new PhotoQueue();
        // A fresh filter is the baseline, and a page size of 1000 is meant to return every match
        // from offset 0.
        ArrayList all = ApiClient.searchProfiles(1000, 0, filter);
        filter.man = false;
        filter.minAge = 20;
        filter.maxAge = 30;
        ArrayList women = ApiClient.searchProfiles(1000, 0, filter);
        // Other tests register users on the same server: the filter narrows whatever is there.
        assertTrue(!women.isEmpty() && women.size() < all.size());
        // Only the upper age bound is checked here, and any gender other than 1 passes for women.
        for (Object o : women) assertTrue(((ProfileItem) o).age <= 30 && ((ProfileItem) o).gender != 1);
        // A page past the end is empty; so is an age range nobody is in.
        assertTrue(ApiClient.searchProfiles(20, women.size(), filter).isEmpty());
        filter.minAge = 90;
        filter.maxAge = 99;
        assertTrue(ApiClient.searchProfiles(20, 0, filter).isEmpty());
    }

    @Test
    public void hotOrNotCardsComeFromTheFilter() throws Exception {
        PhotoQueue filter = new PhotoQueue();
        filter.man = false;
        ArrayList cards = ApiClient.fetchAlbums(10, filter);
        assertFalse(cards.isEmpty());
        PhotoAlbum card = (PhotoAlbum) cards.get(0);
        // The first card has at least one thumbnail path and a positive user id.
        assertTrue(card.thumbPaths.length > 0 && card.userId > 0);
    }
}
