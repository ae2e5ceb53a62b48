/*
 * Copies the text of one TextView to the clipboard and confirms with a toast; action 0 labels the
 * clip as an email and shows the email-copied message, and any other value labels it as a
 * password. ProfileClickListener4 attaches one of each to its credentials dialog.
 */
package com.dalralin.android.profile;

import com.dalralin.android.R;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class ProfileShareClickListener implements View.OnClickListener {
    public final int action;
    public final ProfileFragment2 fragment;
    public final TextView textView;

    public ProfileShareClickListener(ProfileFragment2 fragment, TextView textView, int action) {
        this.action = action;
        this.fragment = fragment;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                ProfileFragment2 _this = fragment;

                // The text is read at click time, not when the listener is built, so whatever the
                // view shows at that moment is copied.
                String email = textView.getText().toString();

                ((ClipboardManager) _this.requireContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(
                        ClipData.newPlainText(_this.getString(R.string.email), email));

                // The toast uses the fragment's cuApplication as its context, while the clipboard
                // lookup above uses requireContext(), which throws if the fragment is no longer
                // attached.
                Toast.makeText(_this.cuApplication, R.string.message_email_copied, Toast.LENGTH_SHORT).show();
                break;
            }

            default: {
                ProfileFragment2 _this = fragment;

                String password = textView.getText().toString();

                ((ClipboardManager) _this.requireContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(
                        ClipData.newPlainText(_this.getString(R.string.password), password));

                Toast.makeText(_this.cuApplication, R.string.message_password_copied, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
