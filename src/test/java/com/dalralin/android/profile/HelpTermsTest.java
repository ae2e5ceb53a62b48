/*
 * Builds the terms and help activities directly and taps their views. The terms test checks that
 * continuing needs both boxes and stores the agreement flag. The help test checks the FAQ list and
 * the support message: it refuses an empty text with a toast and sends filled text through a send
 * intent.
 */
package com.dalralin.android.profile;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralin.android.R;
import com.dalralin.android.profile.terms.TermsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.di.SessionStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Terms (agree and go on) and help (FAQ and the support mail). */
@RunWith(RobolectricTestRunner.class)
public class HelpTermsTest {

    @Test
    public void termsAgreedOnlyWithBothBoxesThenScreenCloses() {
        TermsActivity activity = Robolectric.buildActivity(TermsActivity.class).setup().get();
        Button go = activity.findViewById(R.id.btn_continue);
        // The button starts disabled and stays so after one box, which shows both boxes are
        // needed.
        assertFalse(go.isEnabled());
        activity.findViewById(R.id.cb_agreeWithTerms).performClick();
        assertFalse(go.isEnabled());
        activity.findViewById(R.id.cb_agreeWithPolicy).performClick();
        assertTrue(go.isEnabled());

        // The click writes the flag and finishes the activity synchronously, so both checks run
        // with no looper idle.
        go.performClick();

        // The main screen reads this flag to decide whether to show the terms again.
        assertTrue(SessionStore.getInstance().getUserPreferences().getBoolean("PREF_AGREE_WITH_TERMS", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpShowsFaqAndSendsTheMessageToSupport() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        LinearLayout faq = activity.findViewById(R.id.ll_faq);
        // Nine FAQ rows are inflated into the layout, and the first one holds the first answer
        // string.
        assertEquals(9, faq.getChildCount());
        TextView answer = faq.getChildAt(0).findViewById(R.id.tv_answer);
        assertEquals(activity.getString(R.string.help_answer1_msg), answer.getText().toString());
        // Answers start collapsed.
        assertEquals(View.GONE, answer.getVisibility());

        activity.findViewById(R.id.btn_send).performClick();
        assertEquals(activity.getString(R.string.help_inputMessage_error), ShadowToast.getTextOfLatestToast());
        // An empty message shows the error toast and starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.et_message)).setText("My photos do not load");
        activity.findViewById(R.id.btn_send).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        // The app may wrap the mail in a chooser, so the test unwraps it to reach the SENDTO
        // intent inside.
        if (Intent.ACTION_CHOOSER.equals(sent.getAction())) sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        // Checks only the start of the text, so anything the app appends after the user's words
        // does not break it.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("My photos do not load"));
    }
}
