/*
 * run ignores kind and always dismisses delegate, which must be a DialogFragment or the cast
 * throws.
 */
package app.bridge

import androidx.fragment.app.DialogFragment

/**
 * What a step of the report sheet does when it is done: kind 1 closes the sheet it belongs to.
 */
class DelegatingAdapter(@JvmField val delegate: Any?, @JvmField val kind: Int) : Runnable {

    override fun run() {
        (delegate as DialogFragment).dismiss()
    }
}
