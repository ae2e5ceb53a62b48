/*
 * Reports the hot-or-not card's user through every step of the report sheet. It waits for a shown
 * card and a queue refill, then opens the sheet from the card. It chooses another reason, fraud
 * and its "other" detail, and writes a reason of its own. It then checks the send button's state,
 * the closing step, the server log line naming the reported user, and the next card once the sheet
 * is closed. step() idles the looper and returns whatever fragment the sheet currently shows, so
 * it has to be called again after each click.
 */
package com.dalralin.android.main;

import static com.dalralin.android.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.brivofen.BrivoFenFragment;
import app.di.SessionStore;
import app.feedback.ReasonFragment;
import app.feedback.ReportCategory;
import app.feedback.ReportFeedbackFragment;
import app.feedback.ReportReason;
import app.feedback.TextChoiceFragment;
import com.dalralin.android.CuApplication;
import com.dalralin.android.R;
import com.dalralin.android.TestBackend;
import com.google.android.material.bottomnavigation.BottomNavigationView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Reporting the hot-or-not card's user through the report sheet's steps; the next card shows after. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class ReportFlowTest {
    private static Fragment step(ReportFeedbackFragment sheet) {
        shadowOf(Looper.getMainLooper()).idle();
        // Each step replaces the sheet's child in fragment_content, so the fragment found there is
        // the current step.
        return sheet.getChildFragmentManager().findFragmentById(R.id.fragment_content);
    }

    private static void pick(Fragment step, int position) {
        ListView list = step.getView().findViewById(R.id.lv_reasons);
        // The row's view is built from the adapter before the click, so the list's item-click
        // listener gets a view, and the position doubles as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void aReportWithItsOwnReasonReachesTheServerOnlyOnceTheReasonIsWritten() throws Exception {
        StubServer server = TestBackend.start();
        String me = TestBackend.logInNewUser("reporter");
        SessionStore.getInstance().getUserPreferences().edit().putBoolean("PREF_AGREE_WITH_TERMS", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(CuApplication.get(), MainActivity.class)).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.main_toolbar)).setSelectedItemId(R.id.nav_visitors);
        shadowOf(Looper.getMainLooper()).idle();
        BrivoFenFragment hot = (BrivoFenFragment) main.getCurrentFragment();
        TextView name = hot.frontCard.findViewById(R.id.cuBrivoFenCardName);
        waitFor(() -> hot.cardStack.getChildAt(hot.cardStack.getChildCount() - 1) == hot.frontCard && name.length() > 0);
        // The loader's refill, started once both cards are bound, brings users it was not given yet; one that
        // brought back only its own would end the cards ("nobody left") if it came before their photos had loaded.
        waitFor(() -> hot.profileQueue.seenKeys.size() > hot.profileQueue.batchSize);

        // The name and id are taken before the report, because closing the sheet moves the next
        // user into the same card.
        String reported = name.getText().toString(), reportedId = hot.currentProfile.id;
        hot.frontCard.findViewById(R.id.cuBrivoFenCardBlockPrivate).performClick();
        ReportFeedbackFragment sheet = hot.reportFragment;
        step(sheet).getView().findViewById(R.id.tv_other_reason).performClick();
        // The category list is picked by the enum's ordinal, so its rows must be in
        // ReportCategory's order.
        pick(step(sheet), ReportCategory.FRAUD.ordinal());
        pick(step(sheet), ReportCategory.FRAUD.getDetails().getDetailedReasons().indexOf(ReportReason.FRAUD_OTHER));
        ReasonFragment reason = (ReasonFragment) step(sheet);

        // The reason of one's own is required: the send button stays off while it is empty.
        assertFalse(reason.mBinding.d.isEnabled());
        // Typing, clearing and typing again checks that the button follows every change of the
        // text, not just the first one.
        reason.mBinding.e.setText("asks for money");
        reason.mBinding.e.setText("");
        assertFalse(reason.mBinding.d.isEnabled());
        reason.mBinding.e.setText("asks for money");
        assertTrue(reason.mBinding.d.isEnabled());
        reason.mBinding.d.performClick();

        // The sheet moves on to its closing step, and the server has the report on the card's user.
        assertTrue(step(sheet) instanceof TextChoiceFragment);
        String line = null;
        // The server's log is polled for up to 200 × 100 ms, 20 s of real time; the last line that
        // starts with this reporter's id is kept.
        for (int i = 0; i < 200 && line == null; i++, Thread.sleep(100)) {
            for (String l : server.log()) if (l.startsWith("report " + me + " ")) line = l;
        }
        assertTrue(line, line != null && line.endsWith(" " + ReportReason.FRAUD_OTHER.getDetailedInfo().backendReasonId + " asks for money"));
        // The third space-separated token of the line is the reported user; mapped through
        // publicId, it must be the card's profile id.
        assertEquals(reportedId, server.publicId(line.split(" ")[2]));

        // Closed, the sheet leaves the next card in front.
        step(sheet).getView().findViewById(R.id.close).performClick();
        waitFor(() -> hot.cardStack.getChildAt(hot.cardStack.getChildCount() - 1) == hot.frontCard
                && !((TextView) hot.frontCard.findViewById(R.id.cuBrivoFenCardName)).getText().toString().equals(reported));
    }
}
