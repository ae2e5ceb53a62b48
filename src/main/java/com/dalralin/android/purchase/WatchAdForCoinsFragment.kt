/*
 * Shows a bottom sheet that offers coins for watching an ad. It displays the avatar passed to
 * newInstance and the configured bonus size, and it forwards the button tap to whichever listener
 * the caller assigned.
 */
package com.dalralin.android.purchase

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.di.AppConfig
import com.dalralin.android.databinding.DialogWatchAdForCoinsBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class WatchAdForCoinsFragment : BottomSheetDialogFragment() {

  private lateinit var binding: DialogWatchAdForCoinsBinding

  companion object {
    /**
     * Lives in the companion object, so every instance shares it. The value given in the most
     * recent newInstance call is the one the next created view shows.
     */
    var avatar: Bitmap? = null
    fun newInstance(avatar: Bitmap?): WatchAdForCoinsFragment {
      this.avatar = avatar
      return WatchAdForCoinsFragment()
    }
  }

  var bottomSheetListener: BottomSheetListener? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = DialogWatchAdForCoinsBinding.inflate(layoutInflater)

    // If no listener has been assigned by the time the button is tapped, the tap does nothing.
    binding.btnWatchAndEarnCoins.setOnClickListener { bottomSheetListener?.onWatchClicked() }
    // A null avatar leaves the image view untouched.
    avatar?.let { binding.ivCupidPhoto.setImageBitmap(it) }
    binding.tvBonusSize.text = AppConfig.bonusAdChat.toString()

    return binding.root
  }

  interface BottomSheetListener {
    fun onWatchClicked()
  }

}
