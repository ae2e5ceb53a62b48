/*
 * Builds fixed-size label images from LabelData for this frame. Width and height are converted
 * from dp, and horizontal margins are set for placement in a LinearLayout.
 */
package app.player

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import app.codec.ViewUtils
import io.bidmachine.LabelData

class LabelView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr)

    /**
     * Vertical margins are always zero; only the left and right values passed in are applied.
     */
    fun createLabelImage(data: LabelData, leftMarginDp: Int, rightMarginDp: Int): ImageView {
        val holder = this
        val imageView = ImageView(holder.getContext())
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER)
        imageView.setImageBitmap(data.image)
        val widthPx = ViewUtils.dpToPx(imageView.getContext(), data.widthDp)
        val heightPx = ViewUtils.dpToPx(imageView.getContext(), data.heightDp)
        // LinearLayout.LayoutParams means the image is meant to be added to a LinearLayout parent.
        val layoutParams = LinearLayout.LayoutParams(widthPx, heightPx)
        layoutParams.setMargins(leftMarginDp, 0, rightMarginDp, 0)
        imageView.setLayoutParams(layoutParams)
        return imageView
    }
}
