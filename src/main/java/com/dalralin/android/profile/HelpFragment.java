/*
 * Builds the help screen: expandable question/answer rows, a contact form, and a horizontal strip
 * of image attachments held by HelpImageAdapter. Attachments come from a gallery bottom sheet
 * opened after the host activity's storage check, and its callbacks route picked or captured image
 * Uris into the adapter. Send checks the message and builds an email intent; when images are
 * attached, that intent is copied once per matching app and offered through a chooser. Two flags
 * carried across onStop and onResume show a confirmation toast when the user comes back after
 * sending.
 */
package com.dalralin.android.profile;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralin.android.ActionListener;
import com.dalralin.android.FileListener;
import com.dalralin.android.MyFragment;
import com.dalralin.android.R;
import app.di.SessionStore;
import com.dalralin.android.chat.GalleryBSDialogFragment;
import com.dalralin.android.lib.IntentUtils;
import com.dalralin.android.lib.MyLib;

import java.util.ArrayList;
import java.util.List;

public class HelpFragment extends MyFragment implements GalleryBSDialogFragment.OnItemSelectedListener{

    private static final String TAG = "cpdb-"+HelpFragment.class.getSimpleName();

    /**
     * Row container that addFaqViews appends to; it must be assigned before the first addFaqViews
     * call.
     */
    private LinearLayout mLlFaq;
    private HelpImageAdapter adapter;

    private FileListener fileListener;
    private ActionListener galleryBSOpenListener;

    /**
     * The send button sets mShowMessageIfActivityStopped and onStop converts it into
     * mShowMessageOnResume. onResume clears the first flag, so only a stop that follows a send
     * arms the toast.
     */
    private boolean mShowMessageOnResume = false;
    private boolean mShowMessageIfActivityStopped = false;

    public static HelpFragment newInstance(){
        return new HelpFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_help, container, false);

        EditText etSubject = view.findViewById(R.id.et_subject);
        EditText etMessage = view.findViewById(R.id.et_message);
        Button btnSend = view.findViewById(R.id.btn_send);
        RecyclerView rvItems = view.findViewById(R.id.rv_items);
        mLlFaq = view.findViewById(R.id.ll_faq);

        // Rows are appended in call order, so this sequence is the on-screen order of the FAQ.
        addFaqViews(R.string.help_question1_msg, R.string.help_answer1_msg);
        addFaqViews(R.string.help_question2_msg, R.string.help_answer2_msg);
        addFaqViews(R.string.help_question3_msg, R.string.help_answer3_msg);
        addFaqViews(R.string.help_question4_msg, R.string.help_answer4_msg);
        addFaqViews(R.string.help_question5_msg, R.string.help_answer5_msg);
        addFaqViews(R.string.help_question6_msg, R.string.help_answer6_msg);
        addFaqViews(R.string.help_question7_msg, R.string.help_answer7_msg);
        addFaqViews(R.string.help_question8_msg, R.string.help_answer8_msg);
        addFaqViews(R.string.help_question9_msg, R.string.help_answer9_msg);

        adapter = new HelpImageAdapter();
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(new LinearLayoutManager(mAct, LinearLayoutManager.HORIZONTAL, false));

        btnSend.setOnClickListener(view1 -> {
            // A message of only whitespace counts as empty and blocks sending. An empty subject is
            // allowed and is replaced by the app name plus the help title.
            if (etMessage.getText().toString().trim().isEmpty()){
                Toast.makeText(mAct, R.string.help_inputMessage_error, Toast.LENGTH_SHORT).show();
                etMessage.requestFocus();
                return;
            }

            // mail title
            String title = etSubject.getText().toString();
            if(title.trim().isEmpty()){
                title = getString(R.string.app_name) + " " + getString(R.string.profile_settingsHelp_title);
            }

            // prepare mail body
            String prefix = SessionStore.getInstance().email != null
                    ? mAct.getString(R.string.help_emailTemplate_msg, getString(R.string.app_name), SessionStore.getInstance().email)
                    : "";
            // The prefix holds the signed-in email from SessionStore when there is one and is
            // empty otherwise, so the body always ends with the two newlines.
            String body = etMessage.getText().toString() + "\n\n" + prefix;

            Intent sendIntent = IntentUtils.getSendEmailIntent("support@helpdesk.example",
                    title,
                    body);

            // Armed before any startActivity, so the stop caused by leaving for the mail app leads
            // to the toast on return.
            mShowMessageIfActivityStopped = true;

            // Send multiple files
            if(adapter.getItemCount() > 0) {
                // Matching apps are queried with the intent as built for a single email, before
                // its action and type are switched below.
                List<ResolveInfo> resInfo = mAct.getPackageManager().queryIntentActivities(sendIntent, 0);
                if (!resInfo.isEmpty()) {
                    sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, adapter.getItems());
                    sendIntent.setType("image/*");


                    // Each app gets its own copy pinned to its package. Example: apps A, B and C
                    // give three copies; A's copy becomes the chooser's base intent and B and C
                    // are offered as extra initial intents.
                    List<Intent> targetedShareIntents = new ArrayList<>();
                    for (ResolveInfo info : resInfo) {
                        Intent targetedShare = new Intent(sendIntent);
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }

                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), getString(R.string.main_sendEmail_title));
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
                    startActivity(chooserIntent);
                    // Returning here keeps the single-email path below from also starting an
                    // activity.
                    return;
                }
            }

            // send mail intent
            if (sendIntent.resolveActivity(mAct.getPackageManager()) == null){
                startActivity(Intent.createChooser(sendIntent, getString(R.string.main_sendEmail_title)));
            }else{
                startActivity(sendIntent);
            }
        });

        // Creates the listeners used by the attach button and by the bottom-sheet callbacks; both
        // fields stay null until this runs.
        initBSGalleryListeners();

        // attach button opens the gallery bottom sheet
        view.findViewById(R.id.btn_attach).setOnClickListener(view12 -> mAct.checkStorage(galleryBSOpenListener));

        return view;
    }

    /**
     * Inflates one row without attaching it (the false argument), fills both texts and hides the
     * answer, then adds the row to mLlFaq itself. Tapping the question toggles the answer with
     * MyLib's expand or collapse and swaps its trailing icon between add and remove.
     */
    private void addFaqViews(int questionRes, int answerRes){
        View vItem = getLayoutInflater().inflate(R.layout.item_question_answer, mLlFaq, false);

        TextView tvQuestion = vItem.findViewById(R.id.tv_question);
        TextView tvAnswer = vItem.findViewById(R.id.tv_answer);

        // setview texts
        tvQuestion.setText(questionRes);
        tvAnswer.setText(answerRes);

        tvAnswer.setVisibility(View.GONE);

        // setonclick to view
        tvQuestion.setOnClickListener(view -> {

            // The answer's visibility is the only toggle state: a visible answer collapses, and
            // anything else expands.
            if (tvAnswer.getVisibility() == View.VISIBLE){
                // already visible, collapse
                tvQuestion.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_add_24, 0);
                MyLib.collapse(tvAnswer);
            }else{
                // is invisible, expand
                tvQuestion.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_remove_24, 0);
                MyLib.expand(tvAnswer);
            }
        });

        // add view to the faq views
        mLlFaq.addView(vItem);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Cleared on every resume, so a send that never led to onStop does not trigger a later
        // toast.
        mShowMessageIfActivityStopped = false;

        // Shown once and then cleared, so further resumes stay silent.
        if (mShowMessageOnResume){
            mShowMessageOnResume = false;
            Toast.makeText(mAct, R.string.help_waitSupport2_msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mShowMessageIfActivityStopped){
            mShowMessageOnResume = true;
        }
    }

    @Override
    public void onImageSelected(Uri uri) {
        // A null Uri from the bottom sheet produces an error toast instead of being added.
        if(uri == null){
            Toast.makeText(mAct, R.string.error_err, Toast.LENGTH_SHORT).show();
        }else{
            adapter.addImage(uri);
        }
    }

    /**
     * Gallery picks and camera shots both arrive through fileListener, which feeds the same
     * adapter.
     */
    @Override
    public void onGallerySelected() {
        mAct.takePicture(fileListener);
    }

    @Override
    public void onCamSelected() {
        mAct.takePhoto(fileListener);
    }

    void initBSGalleryListeners(){

        // secondCheck belongs to this one listener object and is never reset. So showing the sheet
        // is retried at most once for the life of the listener, and a later IllegalStateException
        // is swallowed without a retry.
        galleryBSOpenListener = new ActionListener() {
            boolean secondCheck = true;

            @Override
            public void onSuccess() {
                try {
                    GalleryBSDialogFragment.newInstance().show(getChildFragmentManager(), "galFrag");
                }catch (IllegalStateException e){
                    if (secondCheck){
                        secondCheck = false;
                        // retry once
                        onSuccess();
                    }
                }
            }

            @Override
            public void onError(String message) {
            }
        };

        fileListener = new FileListener() {
            @Override
            public void onFileReceived(Uri uri) {
                // A null Uri goes through onError, so it shows the same error toast as any other
                // failure.
                if (uri == null){
                    onError();
                    return;
                }

                adapter.addImage(uri);
            }

            @Override
            public void onError() {
                // The toast is posted with runOnUiThread, so it works whichever thread calls
                // onError.
                mAct.runOnUiThread(() -> Toast.makeText(mAct, R.string.error_err, Toast.LENGTH_SHORT).show());
            }
        };
    }
}
