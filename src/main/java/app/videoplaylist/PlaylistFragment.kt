/*
 * Shows a video playlist from a content asset. onViewCreated observes the view model and then
 * starts loadAsset. When the asset arrives, the list is filled and a first video is chosen. Each
 * change of the current index moves the highlight and calls play(), which reuses the page's one
 * player, created lazily. Related products fill the horizontal product strip. Playback pauses on
 * stop, resumes on start only if it was playing, and the player is released with the view.
 */
package app.videoplaylist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.PdpDirections
import app.core.RepoFactory
import app.databinding.ProductDetailBinding
import app.home.nav.FullScreenVideoFragmentArgs
import app.plp.rows.MultiProductsAdapter
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.zalmelin.models.VideoCache
import com.poqstudio.app.platform.lanvetro.R

/**
 * The video playlist page (VDP, reached by lanvetro://vdp/{contentAssetId}): the asset's videos in
 * a list, the selected one playing above it, and the products of that video.
 */
class PlaylistFragment : Fragment(), VideoClickListener {

    /**
     * Both are set in onCreateView; playerListener and the observers use them, so they are only
     * valid from then on.
     */
    lateinit var binding: ProductDetailBinding
    lateinit var viewModel: PlaylistViewModel
    /**
     * The list reports taps back through onVideoClick.
     */
    val adapter = PlaylistAdapter(this)
    /**
     * Only the openProduct callback is set, so the other row events, such as wishlist or basket
     * taps, do nothing here.
     */
    private val productsAdapter by lazy { MultiProductsAdapter(null) }
    /**
     * Null until the first play() and again after onDestroyView.
     */
    var player: SimpleExoPlayer? = null

    /** True when the customer picked the video, null when the playlist moved on by itself. */
    private var picked: Boolean? = null

    /** Whether the player was playing when the page stopped. */
    private var resumeOnStart = false

    private val playerListener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            adapter.setPlaying(isPlaying)
            // Keeps the thumbnail up until frames actually play, so there is no blank gap while
            // loading.
            if (isPlaying) binding.thumbnail.visibility = View.GONE
        }

        override fun onPlaybackStateChanged(state: Int) {
            binding.bufferingOverlay.visibility = if (state == Player.STATE_BUFFERING) View.VISIBLE else View.GONE
            // At the end of a video the next one follows when the playlist plays on by itself.
            if (state == Player.STATE_ENDED && viewModel.isAutoPlayEnabled()) {
                // Clearing the flag marks this as an automatic advance for shouldAutoPlay.
                picked = null
                // A null current index stays null through plus(1), and play() then finds no video.
                viewModel.onVideoSelected(viewModel.currentVideoIndex.value?.plus(1))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ProductDetailBinding.inflate(inflater, container, false)
        // Scoped to this fragment, built by the factory from RepoFactory.createContentSync.
        viewModel = ViewModelProvider(this, RepoFactory.createContentSync(requireContext())).get(PlaylistViewModel::class.java)
        binding.playlist.layoutManager = LinearLayoutManager(requireContext())
        binding.playlist.adapter = adapter
        binding.imageSlider.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.imageSlider.adapter = productsAdapter
        // Tapping a product image opens its product page; the view and position are ignored.
        productsAdapter.setOpenProduct { product, _, _ ->
            NavHostFragment.findNavController(this).navigate(PdpDirections.navigateToPdp(product.productId))
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? HomeActivity)?.setupToolbar(binding.appBar.toolbar)
        viewModel.isLoading.observe(viewLifecycleOwner) { binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE }
        // On an error only the spinner is hidden; nothing else is shown.
        viewModel.error.observe(viewLifecycleOwner) { binding.progressBar.visibility = View.GONE }
        viewModel.contentAssetVdp.observe(viewLifecycleOwner) { asset ->
            binding.progressBar.visibility = View.GONE
            binding.appBar.toolbar.title = asset?.playlist?.title
            binding.playlistTitle.text = asset?.playlist?.title
            adapter.setVideos(asset?.playlist?.videos)
            // Chosen after setVideos, so the list already has the rows that the selection
            // highlights.
            viewModel.selectInitialVideo()
        }
        viewModel.currentVideoIndex.observe(viewLifecycleOwner) { index ->
            adapter.updateSelection(viewModel.previousVideoIndex.value, false)
            adapter.updateSelection(index, true)
            play(index)
        }
        viewModel.relatedProducts.observe(viewLifecycleOwner) {
            // Replaces the whole strip with the products of the current video.
            productsAdapter.clearProducts()
            productsAdapter.addProducts(it)
        }
        binding.muteButton.setOnClickListener {
            // Toggles between silent and full volume. Any value other than 0 counts as on here, so
            // 0.5 becomes 0.
            VideoCache.globalAudioVolume = if (VideoCache.globalAudioVolume == 0f) 1f else 0f
            updateVolume()
        }
        binding.fullScreenButton.setOnClickListener {
            // Does nothing when the current index names no video.
            video(viewModel.currentVideoIndex.value)?.let {
                NavHostFragment.findNavController(this).navigate(R.id.nav_item_full_screen_video, FullScreenVideoFragmentArgs(it).toBundle())
            }
        }
        viewModel.loadAsset(requireArguments().getString("contentAssetId").orEmpty())
    }

    override fun onVideoClick(position: Int) {
        // Marks the choice as the customer's, which shouldAutoPlay is given in play().
        picked = true
        viewModel.onVideoSelected(position)
    }

    /**
     * Null for a null index, an asset not yet loaded, or an index outside the list.
     */
    private fun video(index: Int?) = index?.let { viewModel.contentAssetVdp.value?.playlist?.videos?.getOrNull(it) }

    /** Plays the video in the one player of the page, made on the first video. */
    private fun play(index: Int?) {
        // Returns when there is no video, leaving the current one in the player.
        val video = video(index) ?: return
        val context = requireContext()
        // The builder runs only on the first call; later calls switch the media item of the same
        // player.
        val player = player ?: SimpleExoPlayer.Builder(context)
            .setMediaSourceFactory(DefaultMediaSourceFactory(VideoCache.provideDataSourceFactory(context)))
            .build().also {
                player = it
                binding.player.player = it
                binding.controller.player = it
                it.addListener(playerListener)
            }
        // The thumbnail, sized from the screen width, covers the player until onIsPlayingChanged
        // hides it.
        binding.thumbnail.layoutParams.width = viewModel.getThumbnailWidth(resources.displayMetrics.widthPixels)
        binding.thumbnail.visibility = View.VISIBLE
        Glide.with(this).load(video.imageUrl).centerCrop().into(binding.thumbnail)
        player.setMediaItem(MediaItem.fromUri(video.videoUri))
        // Whether playback starts by itself depends on picked: true, or null after an automatic
        // advance.
        player.playWhenReady = viewModel.shouldAutoPlay(picked)
        player.prepare()
        // Applied on every play() so that a newly built player takes the shared volume too.
        updateVolume()
    }

    private fun updateVolume() {
        // Only exactly 1 is sound on, as in the full screen player.
        val on = VideoCache.globalAudioVolume == 1f
        // A value of 0.5, for example, plays muted and shows the muted icon.
        player?.volume = if (on) 1f else 0f
        binding.muteButton.setImageResource(if (on) R.drawable.ic_volume_up else R.drawable.ic_volume_off)
    }

    override fun onStart() {
        super.onStart()
        // Resumes only if the player was playing when the page stopped; the flag is then cleared.
        if (resumeOnStart) player?.playWhenReady = true
        resumeOnStart = false
    }

    override fun onStop() {
        // Remembered before pause(), which turns playWhenReady off.
        resumeOnStart = player?.playWhenReady == true
        player?.pause()
        super.onStop()
    }

    override fun onDestroyView() {
        // The listener is removed before release; setting player to null makes play() build a
        // fresh player for a new view.
        player?.let {
            it.removeListener(playerListener)
            it.release()
        }
        player = null
        super.onDestroyView()
    }
}
