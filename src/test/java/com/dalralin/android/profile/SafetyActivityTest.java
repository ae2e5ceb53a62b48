/*
 * Builds the safety screen and checks its FAQ list: the number of rows, the first group's title,
 * and that a question's answer starts hidden, shows on a tap and hides again on a second tap.
 */
package com.dalralin.android.profile;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralin.android.R;
import com.dalralin.android.profile.safety.SafetyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The safety screen: its groups of questions, and an answer that opens on a tap and closes on the next. */
@RunWith(RobolectricTestRunner.class)
public class SafetyActivityTest {
    @Test
    public void showsGroupsAndTogglesAnAnswer() {
        SafetyActivity activity = Robolectric.buildActivity(SafetyActivity.class).setup().get();
        LinearLayout faq = activity.findViewById(R.id.ll_faq);
        // Three titles and eight questions, in the screen's order.
        assertEquals(11, faq.getChildCount());
        assertEquals(activity.getString(R.string.safety_online_title),
                ((TextView) faq.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // Child 1 is the first question, directly after the first group's title.
        View row = faq.getChildAt(1);
        TextView answer = row.findViewById(R.id.tv_answer);
        assertEquals(activity.getString(R.string.safety_answer1_msg), answer.getText().toString());
        // Answers start collapsed; GONE also takes them out of the layout.
        assertEquals(View.GONE, answer.getVisibility());

        row.findViewById(R.id.tv_question).performClick();
        // Idling runs any posted visibility change before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, answer.getVisibility());

        row.findViewById(R.id.tv_question).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, answer.getVisibility());
    }
}
