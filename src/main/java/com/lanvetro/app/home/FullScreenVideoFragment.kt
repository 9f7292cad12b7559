/*
 * Plays one video full screen with ExoPlayer, using the ContentAssetVideo passed in navigation
 * arguments. Lifecycle callbacks call startPlayer and releasePlayer, and Util.SDK_INT picks the
 * pair of callbacks. releasePlayer saves the position to VideoCache and keeps playWhenReady, and
 * startPlayer seeks back and restores it. The shared playerListener swaps the thumbnail,
 * background and loading views as playback state changes. It shows the volume button only when a
 * track's MIME type contains "audio". The volume itself is the shared
 * VideoCache.globalAudioVolume, so changing it here affects other players that read it.
 */
package com.lanvetro.app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.lanvetro.app.zalmelin.models.ContentAssetVideo
import com.lanvetro.app.zalmelin.models.VideoCache
import com.lanvetro.app.zalmelin.models.VideoType
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.poqstudio.app.platform.lanvetro.R
import app.databinding.FullscreenVideoBinding
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.util.Util
import app.home.nav.FullScreenVideoFragmentArgs
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.TrackGroupArray

class FullScreenVideoFragment : Fragment() {
    /**
     * Lazy, so requireArguments() runs on first use, which is in onCreateView. It throws if the
     * fragment has no arguments.
     */
    private val args by lazy { FullScreenVideoFragmentArgs.fromBundle(requireArguments()) }
    lateinit var binding: FullscreenVideoBinding
    lateinit var videoData: ContentAssetVideo
    var player: SimpleExoPlayer? = null
    /**
     * Stays null until the first releasePlayer, and startPlayer uses that null to choose play().
     */
    private var playWhenReady: Boolean? = null // Track desired playback state
    /**
     * Only ever set to true, so after one audio track is seen it stays true for this fragment
     * instance.
     */
    var audioTrackPresent: Boolean = false
    private val playerListener = object : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState) {
                // buffering
                2 -> {
                    binding.background.visibility = View.VISIBLE
                    binding.loading.visibility = View.VISIBLE
                    // A null player counts as position 0, so the thumbnail covers the view while
                    // buffering before playback has advanced.
                    if ((player?.currentPosition ?: 0L) <= 0L) {
                        binding.thumbnail.visibility = View.VISIBLE
                    }
                }
                // ready
                3 -> {
                    binding.background.visibility = View.GONE
                    binding.loading.visibility = View.GONE
                }
                // ended
                4 -> {
                    binding.thumbnail.visibility = View.VISIBLE
                }
            }
        }

        override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
            // Hidden first, so a stream whose formats have no MIME type containing "audio", such
            // as video only, leaves the button hidden.
            binding.exitButton.visibility = View.GONE
            if (!trackGroups.isEmpty) {
                for (i in 0 until trackGroups.length) {
                    for (j in 0 until trackGroups.get(i).length) {
                        trackGroups.get(i).getFormat(j).sampleMimeType?.let {
                            if (it.contains("audio")) {
                                binding.exitButton.visibility = View.VISIBLE
                                audioTrackPresent = true
                            }
                        }
                    }
                }
            }
        }


        override fun onIsPlayingChanged(isPlaying: Boolean) {
            // Only the start of playback changes views. Pausing leaves the views as they are.
            if (isPlaying) {
                if (audioTrackPresent) {
                    binding.exitButton.visibility = View.VISIBLE
                } else {
                    binding.exitButton.visibility = View.GONE
                }
                binding.thumbnail.visibility = View.GONE
                binding.background.visibility = View.GONE
                binding.loading.visibility = View.GONE
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FullscreenVideoBinding.inflate(inflater, container, false)
        videoData = args.videoData
        binding.setVideo(videoData)
        return binding.root
    }

    override fun onDestroyView() {
        // The listener is removed before the view drops the player. The player itself is released
        // in onPause or onStop, not here.
        binding.playerView.player?.removeListener(playerListener)
        binding.playerView.player = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Exactly one of onPause and onStop releases the player, chosen by Util.SDK_INT against 24. This
        // matches onResume and onStart, which start it.
        if (Util.SDK_INT < 24) {
            releasePlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        // On SDK 24 and up, onStart has normally built the player already, so this only starts one
        // when none exists.
        if (Util.SDK_INT < 24 || player == null) {
            startPlayer()
        }
    }

    override fun onStart() {
        super.onStart()
        if (Util.SDK_INT >= 24) {
            startPlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT >= 24) {
            releasePlayer()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Glide.with(this)
            .load(videoData.imageUrl)
            .centerCrop()
            .into(binding.thumbnail)
        // Hides the view with id fullscreen_button_space inside the playback control layout.
        binding.playerControl.findViewById<View>(R.id.fullscreen_button_space).visibility = View.GONE

        binding.fullscreenButton.setOnClickListener { onBackClick(it) }
    }


    fun startPlayer() {
        // With a player already present, only the button visibility, listener, play state and
        // prepare steps below run.
        if (player == null) {
            binding.root.context?.let { context ->
                val playerBuilder = SimpleExoPlayer.Builder(context)
                // Media is read through VideoCache's data source factory.
                val dataSourceFactory = VideoCache.provideDataSourceFactory(context)
                playerBuilder.setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory))
                player = playerBuilder.build()

                // 1 repeats the current item, 0 turns repeating off
                val repeatMode =
                    if (videoData.videoType == VideoType.AUTO_PLAY_LOOP) 1 else 0
                player?.setRepeatMode(repeatMode)

                player?.setMediaItem(MediaItem.fromUri(videoData.videoUri))

                binding.playerView.player = player
                binding.playerControl.setPlayer(player)
                binding.playerControl.show()

                // Looked up by videoId. When nothing is returned, no seek happens and playback
                // starts from the default position.
                val cachedState = VideoCache.getCachedState(videoData.videoId)
                cachedState?.let {
                    player?.seekTo(it.playbackPosition)
                }
                // Applies the global volume to the new player and wires the volume button to it.
                updateVolumeIcon(player)
            }
        }
        if (audioTrackPresent) {
            binding.exitButton.visibility = View.VISIBLE
        } else {
            binding.exitButton.visibility = View.GONE
        }
        // Added through the view, which holds the same player assigned above.
        binding.playerView.player?.addListener(playerListener)
        // Restores the state captured at release. With nothing saved yet, play() runs instead.
        playWhenReady?.let { player?.playWhenReady = it } ?: run { player?.play() }
        // Called after the media item and play state are set, so playback can begin once
        // preparation finishes.
        player?.prepare()
    }

    /**
     * Does nothing when no player exists. Setting player to null makes the next startPlayer build
     * a fresh one.
     */
    fun releasePlayer() {
        player?.let {
            // State is saved under videoId together with audioTrackPresent.
            VideoCache.saveState(videoData.videoId, it, audioTrackPresent)
            // Read before release(), so the next startPlayer can restore it.
            playWhenReady = it.playWhenReady
            it.removeListener(playerListener)
            it.release()
            player = null
        }
    }

    fun updateVolumeIcon(player: SimpleExoPlayer?) {
        // Only exactly 1F counts as audible. Any other value, for example 0.5F, sets the player to
        // 0F and shows the off icon.
        if (VideoCache.globalAudioVolume == 1F) {
            player?.setVolume(1F)
            binding.exitButton.setImageResource(R.drawable.ic_volume_up)
        } else {
            player?.setVolume(0F)
            binding.exitButton.setImageResource(R.drawable.ic_volume_off)
        }

        // The click listener captures the player passed here, so it has to be reset for each new
        // player.
        binding.exitButton.setOnClickListener { toggleVolume(player) }
    }

    private fun toggleVolume(player: SimpleExoPlayer?) {
        // Only exactly 0f turns the sound on. Any other value, such as 0.5f, becomes 0f.
        if (VideoCache.globalAudioVolume == 0f) {
            VideoCache.globalAudioVolume = 1f
            player?.setVolume(1f)
            binding.exitButton.setImageResource(R.drawable.ic_volume_up)
        } else {
            VideoCache.globalAudioVolume = 0f
            player?.setVolume(0f)
            binding.exitButton.setImageResource(R.drawable.ic_volume_off)

        }
    }

    /**
     * Pops the current destination, which closes this full-screen view.
     */
    fun onBackClick(view: View) {
        NavHostFragment.findNavController(this).popBackStack()
    }
}
