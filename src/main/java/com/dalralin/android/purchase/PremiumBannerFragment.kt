/*
 * Dialog that shows the premium banner: an update button wired to ClickHandler, an optional avatar
 * image and the bonus count from AppConfig. The avatar comes from the process-wide sharedBitmap,
 * which must be set before the view is created for it to appear.
 */
package com.dalralin.android.purchase

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalralin.android.databinding.FragmentPremiumBannerBinding
import app.di.AppConfig
import app.feedback.ClickHandler
import premium.PremiumViewModel
import androidx.appcompat.app.AppCompatDialogFragment as BaseDialogFragment

class PremiumBannerFragment : BaseDialogFragment() {
    private lateinit var binding: FragmentPremiumBannerBinding
    lateinit var viewModel: PremiumViewModel

    /** The caller's banner callback, once it was set through [viewModel]. */
    val listener: PremiumViewModel?
        get() = if (this::viewModel.isInitialized) viewModel else null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentPremiumBannerBinding.inflate(layoutInflater)

        binding.premiumUpdate.setOnClickListener(ClickHandler(this, 6))

        // When no bitmap is shared, the image view keeps whatever its layout gives it.
        sharedBitmap?.let {
            binding.premiumAvatar.setImageBitmap(it)
        }

        binding.premiumLeftCount.text = AppConfig.bonusAdChat.toString()

        return binding.root
    }

    companion object {
        /**
         * JvmField exposes it as a plain static field to Java callers.
         */
        @JvmField
        var sharedBitmap: Bitmap? = null
    }
}
