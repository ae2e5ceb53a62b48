/*
 * Handles taps for an AudioPlayer. kind 0 requests playback and starts it. Any other kind toggles
 * mute, but only once the player is ready.
 */
package app.player

import android.media.MediaPlayer
import android.view.View

class PlayerClickListener(val owner: AudioPlayer, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        var player: MediaPlayer?
        if (this.kind != 0) {
            // Toggles mute only once the player is ready.
            if (this.owner.isReady()) {
                var volume: Float
                // Muted goes to full volume 1.0 and unmuted goes to 0.0. The flag and icon still
                // flip when mediaPlayer is null.
                if (this.owner.isMuted) {
                    player = this.owner.mediaPlayer
                    volume = 1.0f
                } else {
                    player = this.owner.mediaPlayer
                    volume = 0.0f
                }
                player?.setVolume(volume, volume)
                this.owner.setMuted(!this.owner.isMuted)
                this.owner.updateVolumeIcon()
                return
            }
            return
        }
        // shouldPlay is set before play() is called.
        this.owner.setShouldPlay(true)
        this.owner.play()
    }
}
