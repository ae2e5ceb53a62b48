package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.dalralin.android.R

/**
 * Tells the user that the confirmed e-mail address brought coins; the argument "COINS" holds how
 * many.
 */
class RewardDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val coins = requireArguments().getInt("COINS")
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.email_confirmed_title)
            .setMessage(getString(R.string.purchase_bonusDaily_number, coins.toString()))
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }
}
