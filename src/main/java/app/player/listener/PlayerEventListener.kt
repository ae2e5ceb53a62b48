/*
 * Relays player events to a PlayerController: volume, play and pause, two playback states,
 * position discontinuities and errors become controller calls, and every other callback has an
 * empty body. Errors go to the controller once playback has started. Before that, they go straight
 * to the stored callback unless the controller is released.
 */
package app.player.listener

import ads.AdError
import callback.PlaybackCallback
import player.AudioSettings
import player.DeviceState
import player.MediaEntry
import player.MediaInfo
import player.PlaybackError
import player.PlaybackParams
import player.PlaybackPosition
import player.PlayerCommands
import player.PlayerListener
import player.TrackGroups
import player.TrackSelection
import player.VideoDimensions
import subtitles.SubtitleCues

class PlayerEventListener(
    val playerExecutor: PlayerController
) : PlayerListener {

    override fun onMediaInfoChanged(mediaInfo: MediaInfo) {}

    override fun onSkipSilenceChanged(enabled: Boolean) {}

    override fun onVideoSizeChanged(videoSize: VideoDimensions) {}

    override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {}

    override fun onVolumeChanged(volume: Float) {
        playerExecutor.setVolume(volume)
    }

    /**
     * Each change makes exactly one call: true maps to onPlay and false maps to onPause.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) {
            playerExecutor.onPlay()
        } else {
            playerExecutor.onPause()
        }
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}

    override fun onDeviceStateChanged(deviceState: DeviceState) {}

    override fun onDiscontinuity(reason: Int) {}

    /**
     * Only state values 3 and 4 reach the controller, as onReady and onComplete. Any other value
     * is ignored.
     */
    override fun onPlaybackStateChanged(playbackState: Int){
        when (playbackState) {
            3 -> playerExecutor.onReady()
            4 -> playerExecutor.onComplete()
            else -> {}
        }
    }

    override fun onCaptionsChanged(cues: SubtitleCues) {}

    override fun onCues(cues: List<*>) {}

    override fun onPlaybackParamsChanged(params: PlaybackParams) {}

    override fun onTrackGroupsChanged(trackGroups: TrackGroups) {}

    /**
     * Only the new position's duration is read; reason and oldPosition are unused, so every
     * discontinuity refreshes the controller's duration.
     */
    override fun onPositionDiscontinuity(
        reason: Int,
        oldPosition: PlaybackPosition,
        newPosition: PlaybackPosition
    ) {
        val newDuration = newPosition.duration
        playerExecutor.updateDuration(newDuration)
    }

    override fun onTrackSelectionChanged(selection: TrackSelection) {}

    override fun onPlaybackSuppressionReasonChanged(reason: Int) {}

    override fun onAudioSessionIdChanged(audioSessionId: Int) {}

    override fun onAudioSettingsChanged(audioSettings: AudioSettings) {}

    override fun onPlayerErrorChanged(error: PlaybackError) {}

    override fun onRepeatModeChanged(repeatMode: Int) {}

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}

    override fun onSurfaceSizeChanged(width: Int, height: Int) {}

    override fun onIsLoadingChanged(isLoading: Boolean) {}

    override fun onCommandsChanged(commands: PlayerCommands) {}

    override fun onPlayerError(exception: PlaybackError) {
        // A null message becomes "Unknown error" before it is wrapped in an AdError.
        val errorMessage = exception.message ?: "Unknown error"
        val error = AdError(errorMessage)
        // After start, the controller does the reporting itself. Before start, the error skips the
        // controller and goes to the held callback.
        if (playerExecutor.started) {
            playerExecutor.reportError(error)
        } else if (!playerExecutor.released.get()) {
            // The holder's value is cast to PlaybackCallback before onError is called on it.
            playerExecutor.callbackHolder?.let {
                (it.value as PlaybackCallback).onError(error)
            }
        }
    }

    override fun onMediaEntryTransition(mediaEntry: MediaEntry, reason: Int) {}
    override fun onRenderedFirstFrame() {}
}
