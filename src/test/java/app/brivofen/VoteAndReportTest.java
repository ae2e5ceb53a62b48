/*
 * Logs in as a seed user, sends a vote or a report straight through its runnable, then checks the
 * server's answer or log and that the user is left out of later listings.
 */
package app.brivofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import api.ApiClient;
import app.account.TaskRunnable;
import app.chat.model.PhotoAlbum;
import app.chat.model.PhotoQueue;
import app.chat.model.ProfileItem;
import app.di.SessionStore;
import app.feedback.ReportReason;
import app.network.QueueRunnable;
import com.dalralin.android.ActionListener;
import com.dalralin.android.CuApplication;
import com.dalralin.android.TestBackend;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The requests that the hot-or-not vote and the report sheet send, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class VoteAndReportTest {
    /** Seed users that the other tests do not log in as; Ivan (theirs) is never voted for or reported. */
    private void logIn(String email) throws Exception {
        // The backend is started before the login query is built and sent; a refused login fails
        // the test at the assert.
        TestBackend.start();
        SessionStore store = SessionStore.getInstance();
        store.loginQuery = app.account.ApiClient.getLoginToken(email, "seed1234");
        assertTrue(store.login());
    }

    @Test
    public void aVoteReachesTheServerAndTheCardIsNotShownAgain() throws Exception {
        logIn("kate@seed.localhost");
        PhotoAlbum card = null;
        // Takes the first album not named after the excluded seed user; the later steps use its
        // id.
        for (Object o : ApiClient.fetchAlbums(10, new PhotoQueue())) if (card == null && !"Ivan".equals(((PhotoAlbum) o).name)) card = (PhotoAlbum) o;
        // A one-slot array lets the anonymous listener hand back its outcome, since captured
        // locals must be effectively final.
        String[] result = new String[1];
        // run is called on this thread, and the assert right after it reads the result without
        // waiting.
        new QueueRunnable(card.id, true, "https://" + CuApplication.apiHost + "/data.svc/brivofen", new ActionListener() {
            public void onSuccess() { result[0] = "ok"; }
            public void onError(String message) { result[0] = message; }
        }, 1).run();
        assertEquals("ok", result[0]);
        // A new session's cards start over (matchOrNot pages through a session's cards) and leave out the voted user.
        logIn("kate@seed.localhost");
        for (Object o : ApiClient.fetchAlbums(10, new PhotoQueue())) assertFalse(card.id.equals(((PhotoAlbum) o).id));
        // A vote for nobody is refused, and the callback hears it.
        new QueueRunnable(null, false, "https://" + CuApplication.apiHost + "/data.svc/brivofen", new ActionListener() {
            public void onSuccess() { result[0] = "ok"; }
            public void onError(String message) { result[0] = message; }
        }, 1).run();
        assertEquals("Error, can't get success result", result[0]);
    }

    @Test
    public void aReportWithItsReasonReachesTheServerAndHidesTheUser() throws Exception {
        logIn("peter@seed.localhost");
        ProfileItem user = null;
        // The first profile not named after the excluded seed user becomes the one reported.
        for (Object o : ApiClient.searchProfiles(20, 0, new PhotoQueue())) if (user == null && !"Ivan".equals(((ProfileItem) o).name)) user = (ProfileItem) o;
        ReportReason reason = ReportReason.FRAUD_SPAM;
        new TaskRunnable(user.userGuid, reason.getDetailedInfo().backendReasonId, "spam",
                "https://" + CuApplication.serverHost + "/Data.svc/userfeedbackreport").run();
        // The newest line of the server's log should be this report, with the reporter's email
        // first and the reason id and comment last.
        String line = TestBackend.start().log().get(TestBackend.start().log().size() - 1);
        assertTrue(line, line.startsWith("report peter@seed.localhost ") && line.endsWith(" " + reason.getDetailedInfo().backendReasonId + " spam"));
        ArrayList after = ApiClient.searchProfiles(20, 0, new PhotoQueue());
        // Every profile in the fresh search must differ from the reported one.
        for (Object o : after) assertFalse(user.userGuid.equals(((ProfileItem) o).userGuid));
    }
}
