/*
 * Handles the claim button of a bonus dialog. It tells the ad controller the dialog is closing and
 * tries to consume 25 from the bonus at the stored position. It then either shows a not-enough
 * toast or refreshes that bonus type in BonusManager, and the dialog is dismissed in every case.
 */
package app.di;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dalralin.android.MyActivity;
import com.dalralin.android.R;
import com.dalralin.android.bonus.Bonus;
import com.dalralin.android.bonus.BonusManager;
import com.dalralin.android.bonus.BonusStore;
import com.dalralin.android.bonus.ClaimableBonus;

public final class BonusClaimClickListener implements View.OnClickListener {
    public final MyActivity activity;
    public final BonusStore bonusManager;
    public final int position;
    public final AlertDialog dialog;

    public BonusClaimClickListener(MyActivity myActivity, BonusStore bonusManager, int i, AlertDialog alertDialog) {
        this.activity = myActivity;
        this.bonusManager = bonusManager;
        this.position = i;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        final MyActivity activity = this.activity;
        activity.adController.onDialogClosed();
        Bonus bonus = (ClaimableBonus) this.bonusManager.getBonus(this.position);

        // A missing bonus and a refused consume take the same toast path, so nothing is marked or
        // updated.
        if (bonus == null || !bonus.consume(25)) {
            Toast.makeText(activity, R.string.no_enough_amount_of_superlikes, Toast.LENGTH_SHORT).show();
        } else {
            BonusManager bonusManager = BonusManager.getInstance();
            final int type = bonus.type;
            Bonus obsoleteBonus = (Bonus) bonusManager.bonuses.get(type);

            if (obsoleteBonus != null) {
                // Any bonus already registered under the same type is set to state 8 before update
                // runs for that type.
                obsoleteBonus.state = 8;
            }

            BonusManager.getInstance().update(type);
        }

        this.dialog.dismiss();
    }
}
