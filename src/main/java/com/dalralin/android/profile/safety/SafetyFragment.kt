/*
 * Builds a static safety FAQ screen from three section titles, each followed by
 * question-and-answer rows, all appended in call order into one container. onCreateView inflates
 * the layout and stores the container in mLlFaq before any helper runs, because both helpers
 * inflate into it and add to it. Every answer starts hidden. Tapping its question toggles the
 * answer through MyLib's expand or collapse and swaps the question's right-hand icon between add
 * and remove.
 */
package com.dalralin.android.profile.safety

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dalralin.android.CuApplication
import com.dalralin.android.MyFragment
import com.dalralin.android.R
import com.dalralin.android.lib.MyLib

class SafetyFragment : MyFragment() {
    /**
     * Set in onCreateView before addTitle and addFaqViews are called; both helpers need it.
     */
    private lateinit var mLlFaq: LinearLayout

    // ---- FRAGMENT LIFECYCLE --------------------------------------------------------------------
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_safety, container, false)
        mLlFaq = view.findViewById(R.id.ll_faq)

        // The call order sets the display order: each title sits above the question rows added
        // after it, up to the next title.
        addTitle(R.string.safety_online_title)
        addFaqViews(R.string.safety_question1_msg, R.string.safety_answer1_msg)
        addFaqViews(R.string.safety_question2_msg, R.string.safety_answer2_msg)
        addTitle(R.string.safety_badBehaviour_title)
        addFaqViews(R.string.safety_question3_msg, R.string.safety_answer3_msg)
        addFaqViews(R.string.safety_question4_msg, R.string.safety_answer4_msg)
        addFaqViews(R.string.safety_question5_msg, R.string.safety_answer5_msg)
        addFaqViews(R.string.safety_question6_msg, R.string.safety_answer6_msg)
        addTitle(R.string.safety_date_title)
        addFaqViews(R.string.safety_question7_msg, R.string.safety_answer7_msg)
        addFaqViews(R.string.safety_question8_msg, R.string.safety_answer8_msg)

        return view
    }

    // ---- HELPERS -------------------------------------------------------------------------------
    private fun addTitle(titleResId: Int) {
        // The container is passed for layout params only and the row is not attached here; addView
        // below attaches it.
        val view = layoutInflater.inflate(R.layout.item_questions_title, mLlFaq, false)

        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        tvTitle.setText(titleResId)
        mLlFaq.addView(view)
    }

    private fun addFaqViews(questionResId: Int, answerResId: Int) {
        val view = layoutInflater.inflate(R.layout.item_question_answer, mLlFaq, false)

        val tvQuestion: TextView = view.findViewById(R.id.tv_question)
        val tvAnswer: TextView = view.findViewById(R.id.tv_answer)
        tvQuestion.setText(questionResId)
        tvAnswer.setText(answerResId)
        // Hidden at first, so the first tap on the question takes the expand branch.
        tvAnswer.visibility = View.GONE

        tvQuestion.setOnClickListener {
            CuApplication.get().registerUserAction()
            // The branch depends on the answer's visibility at tap time. For example, tap one
            // expands and shows the remove icon, and tap two collapses and shows the add icon.
            if (tvAnswer.visibility == View.VISIBLE) {
                // The zeros leave the left, top and bottom drawables empty, so only the right
                // drawable is set.
                tvQuestion.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.ic_baseline_add_24, 0
                )
                MyLib.collapse(tvAnswer)
            } else {
                tvQuestion.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.ic_baseline_remove_24, 0
                )
                MyLib.expand(tvAnswer)
            }
        }

        mLlFaq.addView(view)
    }

    // ---- COMPANION -----------------------------------------------------------------------------
    companion object {
        /**
         * Takes no arguments and sets no Bundle; all content comes from fixed string resources.
         */
        fun newInstance(): SafetyFragment {
            val fragment = SafetyFragment()
            return fragment
        }
    }
}
