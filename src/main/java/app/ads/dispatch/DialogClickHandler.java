/*
 * One dialog click listener whose kind selects the action and fixes the type the target must have:
 * running a bonus, clearing stored custom domain settings, dismissing a password reset dialog,
 * applying a language choice, or finishing a purchase activity. The clicked button index is
 * ignored; only kind, and for the language case the dialog's checked list item, decide what
 * happens. A target of the wrong type for its kind fails with ClassCastException at click time.
 */
package app.ads.dispatch;

import app.codec.DispatchTask;

import app.di.SessionStore;

import app.auth.ui.PasswordResetDialog;

import app.misc.DeleteAccountRequest;

import app.analytics.AnalyticsManager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dalralin.android.CuApplication;
import com.dalralin.android.MyActivity;
import com.dalralin.android.R;
import com.dalralin.android.bonus.BonusItem;
import com.dalralin.android.bonus.BonusManager;
import com.dalralin.android.profile.LanguageSettingsFragment;
import com.dalralin.android.purchase.PurchaseActivity;

/**
 * One listener serves several dialogs (the Vungle presenter's dialog click that the shrinker merged
 * in as kind 0 stays in DialogClickHandlerLibraryParts, out of the build). The kind picks the branch and decides what type the target
 * must be.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {

    /**
     * Branch selector: 1 bonus, 2 domain reset, 3 password dialog, 4 language; every other value
     * finishes a PurchaseActivity.
     */
    public final int kind;

    /**
     * Object the chosen branch acts on, for example a BonusItem for kind 1 and a Context for kind
     * 2.
     */
    public final Object target;

    public DialogClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        Object obj = this.target;
        final int i = this.kind;
        if (i == 1) {
            int classInit = MyActivity.o;
            // Runs the pending bonus for the target BonusItem's type through the BonusManager
            // singleton.
            BonusManager.getInstance().runPendingBonus(((BonusItem) obj).type);
            return;
        }

        if (i == 2) {
            CuApplication cuApplication = CuApplication.instance;
            // Stores null under all three custom domain keys, applies the edit asynchronously,
            // then confirms with a toast shown on the target Context.
            SharedPreferences.Editor editorEdit = AnalyticsManager.getInstance().getPreferences().edit();
            editorEdit.putString("customDomain", null);
            editorEdit.putString("customDomainM", null);
            editorEdit.putString("customBrandId", null);
            editorEdit.apply();
            Toast.makeText((Context) obj, R.string.applied, 1).show();
        } else if (i == 3) {
            ((PasswordResetDialog) obj).dismiss();
        } else {
            if (i == 4) {
                LanguageSettingsFragment languageSettingsFragment = (LanguageSettingsFragment) obj;
                // The dialog must be an AlertDialog with a list view. The checked position is
                // stored on the fragment even when it is -1, meaning nothing is checked, and in
                // that case nothing else happens.
                int checkedItemPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                languageSettingsFragment.selectedIndex = checkedItemPosition;
                if (checkedItemPosition != -1) {
                    // Indexes languageCodes by the checked list position, so the array must line
                    // up with the dialog's list items.
                    String str = languageSettingsFragment.languageCodes[checkedItemPosition];
                    SessionStore sessionStore = SessionStore.getInstance();
                    DeleteAccountRequest request = new DeleteAccountRequest(languageSettingsFragment, false, str, 12);
                    // The request is handed to a DispatchTask on a new thread, so the click
                    // handler returns without waiting for it.
                    new Thread(new DispatchTask(sessionStore, str, request, 2)).start();
                    return;
                }
                return;
            }

            // Fallback for any kind other than 1 to 4: closes the target PurchaseActivity.
            int classInit = PurchaseActivity.w;
            ((PurchaseActivity) obj).finish();
        }
    }
}
