/*
 * A FrameLayout that fills itself with a centered AspectTextureView. A kind-0 TextureListener
 * sends the texture's Surface back into the surface and mediaPlayer fields.
 */
package video

import android.content.Context
import android.media.MediaPlayer
import android.view.Gravity
import android.view.Surface
import android.widget.FrameLayout
import widget.AspectTextureView

// Frame that shows a MediaPlayer's video in an aspect-ratio texture view
class VideoView(context: Context) : FrameLayout(context) {
  val textureView = AspectTextureView(context).also {
    it.surfaceTextureListener = TextureListener(this, 0)
  }
  var mediaPlayer: MediaPlayer? = null
    set(mp){
      if (mp != null) {
        // The ratio is width over height, so a 1920×1080 video gives about 1.78.
        setVideoAspectRatio(mp.videoWidth.toFloat() / mp.videoHeight)
        mp.setOnVideoSizeChangedListener(VideoSizeListener(this, 0))
      }
      // Assigning null only clears the field; the ratio and the size listener are left unchanged.
      field = mp
    }

  var listener: ChipDimens? = null
  var surface: Surface? = null

  init {
    addView(textureView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER))
  }

  fun setVideoAspectRatio(aspectRatio: Float) {
    textureView.setVideoAspectRatio(aspectRatio)
  }
}
