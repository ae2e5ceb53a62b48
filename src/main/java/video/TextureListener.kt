/*
 * Passes SurfaceTexture callbacks to one of two views, chosen by kind. For kind 0, a new Surface
 * is given to the VideoView's media player and stored. When the texture is destroyed, an active
 * controller is told through onError. Any other kind logs each callback and updates the f_2 view's
 * surface fields and calls, and clears them on destroy. Both branches return false from
 * onSurfaceTextureDestroyed.
 */
package video

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup
import ads.AdError
import io.bidmachine.iab.vast.activity.f_2
import logging.Logger
import player.ControllerListener

// Surface listener shared by the video view (kind 0) and the VAST player view
class TextureListener(val view: ViewGroup, val kind: Int) : TextureView.SurfaceTextureListener {

  override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
    when (kind) {
      0 -> with(view as VideoView) {
        Surface(texture).also {
          try {
            // If mediaPlayer is still null, nothing is attached here. The surface stored below is
            // then the only reference to it.
            mediaPlayer?.setSurface(it)
          } catch (t: Throwable) {
            // ignored; the surface is still kept below
          }
          surface = it
        }
      }
      else -> with (view as f_2) {
        Logger.v(a, "onSurfaceTextureAvailable")
        d = Surface(texture)
        G = true
        if (H) {
          H = false
          I("onSurfaceTextureAvailable")
        } else if (C()) {
          n_2.setSurface(d)
          H()
        }
      }
    }
  }


  override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
    when (kind) {
      0 -> {}
      else -> with (view as f_2) {
        Logger.v(a, "onSurfaceTextureSizeChanged: %d/%d",  width, height)
      }
    }
  }


  override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean
  = when (kind) {
      0 -> with(view as VideoView) {
        listener?.let {
          val controller = (it as ControllerListener).controller as VideoController
          // If isActive throws, it counts as inactive, so no error is reported.
          val active = try { controller.isActive() } catch (e: Exception) { false }
          if (active) controller.onError(AdError("Surface Destroyed"))
        }
        // Returning false tells the TextureView not to release the SurfaceTexture itself.
        false
      }
      else -> with (view as f_2) {
        Logger.v(a, "onSurfaceTextureDestroyed")
        d = null
        G = false
        if (C()) {
          n_2.setSurface(null)
          G()
        }
        false
      }
    }


  override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}

  private fun onTextureSized(texture: SurfaceTexture, width: Int, height: Int) {}
  private fun onTextureFrame(texture: SurfaceTexture) {}
  private fun onTextureReleased(texture: SurfaceTexture) {}
}
