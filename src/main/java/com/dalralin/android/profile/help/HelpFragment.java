/*
 * Builds a support screen that shows a collapsible list of nine question-and-answer pairs, lets
 * the user attach images picked from the gallery or camera, and sends the subject and message by
 * mail. Picked files go from the activity's picker through fileListener into HelpImageAdapter. The
 * adapter's Uri list is then attached to the outgoing intent. Two flags link the send click to the
 * lifecycle: the click arms one, onStop turns it into a pending toast, and onResume shows that
 * toast once the user comes back.
 */
package com.dalralin.android.profile.help;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralin.android.CuApplication;
import com.dalralin.android.FileListener;
import com.dalralin.android.MyFragment;
import com.dalralin.android.R;
import app.di.SessionStore;
import com.dalralin.android.chat.GalleryBSDialogFragment;
import com.dalralin.android.lib.IntentUtils;
import com.dalralin.android.lib.MyLib;
import com.dalralin.android.lib.ViewExtensionsKt;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class HelpFragment extends MyFragment implements GalleryBSDialogFragment.OnItemSelectedListener {

    /**
     * Container that addFaqViews appends to; it must be assigned before the first addFaqViews call
     * in onCreateView.
     */
    private LinearLayout mLlFaq;
    /**
     * Holds the attached image Uris; it is created in onCreateView before any picker result can
     * arrive, and the send click reads it to decide whether to attach files.
     */
    private HelpImageAdapter adapter;
    /**
     * Receives picker results and forwards them to adapter; initBSGalleryListeners builds it, and
     * onGallerySelected and onCamSelected pass it to the activity, so it is null until
     * onCreateView has run.
     */
    private FileListener fileListener;

    //показать сообщение о успешной отправке письма, если приложение скрыто
    private boolean mShowMessageOnResume = false;
    /**
     * Set by the send click and cleared by every onResume; if onStop runs while it is true,
     * mShowMessageOnResume is raised so the next resume shows the confirmation toast once.
     */
    private boolean mShowMessageIfActivityStopped = false;

    public static HelpFragment newInstance() {
        return new HelpFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_help, container, false);

        EditText etTittle = v.findViewById(R.id.et_subject);
        EditText etMessage = v.findViewById(R.id.et_message);
        Button btnSend = v.findViewById(R.id.btn_send);
        RecyclerView rvItems = v.findViewById(R.id.rv_items);
        mLlFaq = v.findViewById(R.id.ll_faq);

        // Each call appends one pair in order, so the on-screen order of the nine entries follows
        // these lines.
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
        rvItems.setLayoutManager(new LinearLayoutManager(mAct, RecyclerView.HORIZONTAL, false));

        // Send handler: requires a non-blank message, fills in a default subject, appends the
        // signed-in user's mail line, then starts either a multi-attachment chooser or the plain
        // mail intent.
        btnSend.setOnClickListener(view -> {

            CuApplication.get().registerUserAction();

            // A message of only whitespace counts as empty; the click stops here and focuses the
            // field.
            if (etMessage.getText().toString().trim().isEmpty()) {
                Toast.makeText(mAct, R.string.help_inputMessage_error, Toast.LENGTH_SHORT).show();
                etMessage.requestFocus();
                return;
            }

            String tittle = etTittle.getText().toString();
            // A blank subject is replaced by the app name, a space and the help title string.
            if (tittle.trim().isEmpty()) {
                tittle = getString(R.string.app_name) + " " + getString(R.string.profile_settingsHelp_title);
            }

            // Stays empty when the session has no email, so the body then ends with the message
            // followed by two newlines.
            String userMail = "";
            if (SessionStore.getInstance().email != null) {
                userMail = mAct.getString(R.string.help_emailTemplate_msg, getString(R.string.app_name), SessionStore.getInstance().email);
            }

            Intent emailIntent  = IntentUtils.getSendEmailIntent("support@help.example", tittle,
                    etMessage.getText().toString() + "\n\n" + userMail);

            // Armed before the mail activity starts, so the onStop that follows leads to the toast
            // in onResume.
            mShowMessageIfActivityStopped = true;

            // Attachments take a separate path only when there is at least one image and some
            // activity answers the mail intent; otherwise control falls through to the
            // single-intent start below.
            if (adapter.getItemCount() > 0) {
                PackageManager pm = mAct.getPackageManager();
                List<ResolveInfo> resInfos = pm.queryIntentActivities(emailIntent, 0);

                if (resInfos.size() > 0) {
                    // The action, the stream list and the image type are changed after the query,
                    // so the copies made below carry the attachments, while the packages were
                    // found by querying the intent as it was before.
                    emailIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, adapter.getItems());
                    emailIntent.setType("image/*");

                    // One copy per resolved package, pinned with setPackage; for example, three
                    // matching apps give three copies: the first becomes the chooser target and
                    // the other two are offered as initial intents.
                    List<Intent> emails = new ArrayList<>();
                    for (ResolveInfo ri : resInfos) {
                        Intent intent = new Intent(emailIntent);
                        intent.setPackage(ri.activityInfo.packageName);
                        emails.add(intent);
                    }

                    // remove(0) cannot fail here because resInfos, and so emails, has at least one
                    // element.
                    Intent chooser = Intent.createChooser(emails.remove(0), getString(R.string.main_sendEmail_title));
                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, emails.toArray(new Parcelable[0]));
                    safedk_HelpFragment_startActivity_1124c21dbcabbb6a54c6d2b6dd16a973(this, chooser);
                    // Returns so the plain-intent start below does not run as well.
                    return;
                }
            }

            // When no activity resolves the intent it is wrapped in a chooser; when one does, it
            // is started directly.
            if (emailIntent .resolveActivity(mAct.getPackageManager()) == null) {
                safedk_HelpFragment_startActivity_1124c21dbcabbb6a54c6d2b6dd16a973(this,
                        Intent.createChooser(emailIntent, getString(R.string.main_sendEmail_title)));
            } else {
                safedk_HelpFragment_startActivity_1124c21dbcabbb6a54c6d2b6dd16a973(this, emailIntent);
            }
        });


        //добавление фотографии
        initBSGalleryListeners();
        // fileListener was created just above, so it is already set when the dialog's picker
        // callbacks hand it to the activity.
        ViewExtensionsKt.setOnSafeClickListener(v.findViewById(R.id.btn_attach), (ignored) -> {
            CuApplication.get().registerUserAction();
            try {
                GalleryBSDialogFragment bottomSheetDialogFragment = GalleryBSDialogFragment.newInstance();
                bottomSheetDialogFragment.show(getChildFragmentManager(), "galFrag");
            } catch (IllegalStateException e) {
            }
            return null;
        });

        return v;
    }

    /**
     * Inflates one question/answer row into mLlFaq with the answer hidden; tapping the question
     * toggles the answer and swaps the trailing icon between add when collapsed and remove when
     * expanded.
     */
    private void addFaqViews(int question, int answer) {
        // Inflated with mLlFaq as parent for layout params but not attached, so the addView at the
        // end is the only insertion.
        final View itemQA = getLayoutInflater().inflate(R.layout.item_question_answer, mLlFaq, false);
        final TextView tvQuestion = itemQA.findViewById(R.id.tv_question);
        final TextView tvAnswer = itemQA.findViewById(R.id.tv_answer);
        tvQuestion.setText(question);
        tvAnswer.setText(answer);
        tvAnswer.setVisibility(View.GONE);

        tvQuestion.setOnClickListener(view -> {

            CuApplication.get().registerUserAction();

            // Visibility is the only state kept: a visible answer is collapsed, any other state is
            // expanded.
            if (tvAnswer.getVisibility() == View.VISIBLE) {
                tvQuestion.setCompoundDrawablesWithIntrinsicBounds(0,
                        0, R.drawable.ic_baseline_add_24, 0);
                MyLib.collapse(tvAnswer);
            } else {
                tvQuestion.setCompoundDrawablesWithIntrinsicBounds(0,
                        0, R.drawable.ic_baseline_remove_24, 0);
                MyLib.expand(tvAnswer);
            }
        });

        mLlFaq.addView(itemQA);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Cleared on every resume, so a later stop that no send caused does not raise the toast.
        mShowMessageIfActivityStopped = false; //обнуление что письмо отправилось и приложение снова видно

        // The pending toast is shown once and its flag reset, so further resumes stay silent until
        // another send.
        if (mShowMessageOnResume) {
            mShowMessageOnResume = false;
            Toast.makeText(mAct, R.string.help_waitSupport2_msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a stop that follows a send click, with no resume in between, schedules the toast.
        if (mShowMessageIfActivityStopped) {
            mShowMessageOnResume = true; //для показа после resume
        }
    }

    /**
     * Both picker callbacks hand the same fileListener to the activity, so gallery and camera
     * results reach adapter the same way.
     */
    @Override
    public void onGallerySelected() {
        mAct.takePicture(fileListener, 5);
    }

    @Override
    public void onCamSelected() {
        mAct.takePhoto(fileListener);
    }

    /**
     * Must run before either picker callback, since they pass fileListener as is; results are
     * added one Uri at a time, and adapter drops nulls and duplicates.
     */
    void initBSGalleryListeners() {
        fileListener = new FileListener() {

            @Override
            public void onFilesReceived(@NonNull List<? extends Uri> uris) {
                for (Uri uri : uris) {
                    adapter.addImage(uri);
                }
            }

            @Override
            public void onError() {

            }
        };
    }

    /**
     * Logs the call, ignores a null intent and otherwise starts the activity from the given
     * fragment; all three starts in the send handler go through it.
     */
    public static void safedk_HelpFragment_startActivity_1124c21dbcabbb6a54c6d2b6dd16a973(HelpFragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/dalralin/android/profile/help/HelpFragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
