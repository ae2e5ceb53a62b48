/*
 * Support screen with an FAQ list, a problem form, and a horizontal strip of attached photos. The
 * send button hands the body and subject fields to ActionClickListener. That listener sets
 * launchingEmail, and onStop turns it into toastPending. On the next onResume a toast about
 * pictures not being attached is shown once, then both flags are cleared. onLoaded and onError
 * post or remove the same MultiCallbackHandler through the activity.
 */
package app.ui2;

import app.valvabex.MultiCallbackHandler;

import app.chat.ChatsCallback;

import app.di.BaseFragment;

import app.ui.CallbackAdapter;

import app.util.ActivityHolder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralin.android.R;

public class SupportFragment extends BaseFragment implements ChatsCallback {
    public LinearLayout faqContainer;
    public PhotoAdapter adapter;
    public MultiCallbackHandler callback;

    /**
     * toastPending is set in onStop and consumed in onResume. launchingEmail is set by the send
     * click and cleared on every resume.
     */
    public boolean toastPending = false;
    public boolean launchingEmail = false;

    /**
     * qst and answ are string resource ids. The answer starts hidden (8 is View.GONE), and tapping
     * the question expands or collapses it.
     */
    public final void addFaqItem ( final int qst, final int answ ) {
        final View row = getLayoutInflater().inflate ( R.layout.row_supp_faq, faqContainer, false );
        final TextView txtQuestion = (TextView) row.findViewById ( R.id.question );
        final TextView txtAnswer = (TextView) row.findViewById ( R.id.answer );
        txtQuestion.setText ( qst );
        txtAnswer.setText ( answ );
        txtAnswer.setVisibility ( 8 );
        txtQuestion.setOnClickListener ( new ToggleVisibilityListener ( txtAnswer, txtQuestion, 0 ) );
        faqContainer.addView ( row );
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup containerView, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supp, containerView, false);
        final EditText topic = view.findViewById(R.id.supp_problem_topic);
        final EditText body = view.findViewById(R.id.supp_problem_edit);
        final View send = view.findViewById(R.id.btn_send);
        final RecyclerView photosList = view.findViewById(R.id.list);
        faqContainer = view.findViewById(R.id.faq_container);
        addFaqItem(R.string.faq_quest_1, R.string.faq_answ_1);
        addFaqItem(R.string.faq_quest_2, R.string.faq_answ_2);
        addFaqItem(R.string.faq_quest_3, R.string.faq_answ_3);
        addFaqItem(R.string.faq_quest_4, R.string.faq_answ_4);
        addFaqItem(R.string.faq_quest_5, R.string.faq_answ_5);
        addFaqItem(R.string.faq_quest_6, R.string.faq_answ_6);
        addFaqItem(R.string.faq_quest_7, R.string.faq_answ_7);
        addFaqItem(R.string.faq_quest_8, R.string.faq_answ_8);
        addFaqItem(R.string.faq_quest_9, R.string.faq_answ_9);
        adapter = new PhotoAdapter();
        photosList.setAdapter(adapter);
        // 0 is the horizontal orientation, so photos scroll sideways.
        photosList.setLayoutManager(new LinearLayoutManager(view.getContext(), 0, false));

        // Argument order matters: body goes in the view slot and topic in the other slot, matching
        // the casts in ActionClickListener kind 0.
        send.setOnClickListener(new ActionClickListener(this, body, topic, 0));
        callback = new MultiCallbackHandler(this, 27);
        final View back = view.findViewById(R.id.btn_back);

        ActivityHolder.setClickListener( back, new CallbackAdapter( this, 21 ) );

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Cleared on every resume, so a stop without a preceding send never queues the toast.
        launchingEmail = false;
        if ( toastPending ) {
            toastPending = false;
            Toast.makeText ( activity, R.string.toast_pictures_not_attached, Toast.LENGTH_SHORT ).show();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Only a stop that follows a send click queues the toast.
        if (launchingEmail) {
            toastPending = true;
        }
    }

    @Override
    public final void onLoaded() {
        // Posts the handler created in onCreateView, so this callback must not run before the view
        // exists.
        activity.postCallback ( callback, 5 );
    }

    @Override
    public final void onError() {
        activity.removeCallback ( callback );
    }
}
