/*
 * Shows a promo code that the user reveals step by step through Lottie animations driven by taps,
 * directional swipes or two-finger stretches. The fragment reads a JSON-encoded ContentAssetRCF
 * from its arguments, hands it to CodeRevealViewModel and redraws on each Loaded state it
 * collects. Each Loaded state binds the interaction at tapCount, attaches the composition queued
 * in pendingTasks at that index and installs the handler for the asset's gesture. When the main
 * animation finishes, the shared listener calls viewModel.onRevealTapped, which should produce the
 * next Loaded state. On the last step, the copy button or a release either copies the code or
 * opens the asset's navigation target.
 */
package com.lanvetro.app.home.homefragment.codereveal

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.lanvetro.app.zalmelin.models.CodeRevealGesture
import com.lanvetro.app.zalmelin.models.CodeRevealGestureDirection
import com.lanvetro.app.zalmelin.models.ContentAssetRCF
import com.google.gson.Gson
import com.poqstudio.app.platform.lanvetro.R
import app.core.RepoFactory
import app.databinding.CodeRevealBinding
import extensions.animateIn
import extensions.animateOut
import kotlinx.coroutines.launch
import content.ContentNavigator
import app.checkout2.BrandUtils.parseColorOrResource
import java.util.UUID

class CodeRevealFragment : Fragment() {

    private lateinit var binding: CodeRevealBinding
    private lateinit var viewModel: CodeRevealViewModel
    /**
     * Set true once the swipe or stretch exit animation ends and false once an entry animation
     * ends; while it is true, the gesture handlers will not replay the main animation.
     */
    private var animationFinished = false
    /**
     * Holds one composition task per animation in the order of state.animations, so that slot
     * tapCount holds the animation for the current step.
     */
    private val pendingTasks = mutableListOf<LottieTask<LottieComposition>>()

    /**
     * Registered once on binding.animation, so it receives the end of every main animation,
     * whichever gesture handler started it.
     */
    private val lottieAnimationListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(p0: Animator) {
        }

        override fun onAnimationEnd(p0: Animator) {
            // The cast relies on the state being Loaded whenever the main animation ends.
            val revealCodeGesture =
                (viewModel.state.value as CodeRevealViewModel.ViewState.Loaded).codeRevealCodeAsset.gesture
            when (revealCodeGesture) {
                // Swipe and stretch steps first play the exit animation from frame 2; the step
                // advances only if that exit is not cancelled, while animationFinished is set in
                // either case.
                CodeRevealGesture.SWIPE,
                CodeRevealGesture.STRETCH ->
                    binding.animation.animateOut(
                        fromFrame = 2,
                        onEnd = {
                            animationFinished = true
                        },
                        onEndAndNotCancelled = {
                            viewModel.onRevealTapped()
                        }
                    )
                else -> viewModel.onRevealTapped()

            }
        }

        override fun onAnimationCancel(p0: Animator) {
        }

        override fun onAnimationRepeat(p0: Animator) {
        }
    }

    /**
     * Create fragment with arguments.
     * @return rcf based fragment.
     */
    companion object {
        fun newInstance(
            contentAssetRcf: ContentAssetRCF,
        ): CodeRevealFragment {
            val fragment = CodeRevealFragment()

            val args = Bundle()
            // The asset travels through the Bundle as a JSON string under "CODE_REVEAL", which
            // must match the key that loadContentAsset reads.
            val revealString = Gson().toJson(contentAssetRcf, ContentAssetRCF::class.java)
            args.putString("CODE_REVEAL", revealString)

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Runs before the state is collected; a missing argument yields a default ContentAssetRCF
     * rather than an error.
     */
    private fun loadContentAsset() {
        val args = arguments
        val revealString = args?.getString("CODE_REVEAL")
        val contentAssetRCF = if (revealString != null) {
            Gson().fromJson(revealString, ContentAssetRCF::class.java)
        } else {
            null
        }
        viewModel.setCodeRevealAsset(contentAssetRCF ?: ContentAssetRCF())
    }

    private fun bindInteraction(
        codeRevealState: CodeRevealViewModel.ViewState.Loaded,
    ) {
        // tapCount indexes interactions directly, so the asset needs at least tapCount + 1
        // interactions.
        val interaction = codeRevealState.codeRevealCodeAsset.interactions[codeRevealState.tapCount]

        // Show the content on the first tap
        if (codeRevealState.isFirstTap) {
            binding.animationContainer.visibility = View.VISIBLE
            binding.codeRevealText.visibility = View.VISIBLE
            binding.animation.animateIn(fromFrame = 1)
            binding.codeRevealText.animateIn(fromFrame = 1)
        }

        // Show promo prompt if applicable
        if (codeRevealState.showPrompt) {
            binding.animationPrompt.setAnimationFromJson(codeRevealState.promptAnimation, null)
            binding.animationPrompt.visibility = View.VISIBLE
            binding.animationPrompt.playAnimation()
        } else {
            binding.animationPrompt.visibility = View.GONE
        }

        // Bind other fields
        binding.codeRevealText.text = interaction.tradeCopy
        val textColor = parseColorOrResource(interaction.textColor, R.color.white, requireContext())
        binding.codeRevealText.setTextColor(textColor ?: R.color.white)

        // Show code if asset is final interaction
        if (codeRevealState.isLastTap) {
            binding.animationContainer.visibility = View.VISIBLE
            binding.codeRevealText.visibility = View.VISIBLE
            binding.copyButton.visibility = View.VISIBLE
            binding.copyButton.setOnClickListener {
                copyOrNavigate(codeRevealState)
            }
        }
    }

    /**
     * A null or blank navigation value copies promoCode to the clipboard, and any other value is
     * handed to ContentNavigator instead.
     */
    private fun copyOrNavigate(state: CodeRevealViewModel.ViewState.Loaded) {
        val navigation = state.codeRevealCodeAsset.navigation
        if (navigation.isNullOrBlank()) {
            copyToClipboard(state)
        } else {
            ContentNavigator.navigate(requireContext(), navigation, null, false)
        }
    }

    /**
     * Tasks are queued only on the first step or when the code was already revealed, so later
     * steps reuse the list built then.
     */
    private fun loadAnimations(state: CodeRevealViewModel.ViewState.Loaded) {
        if (state.isFirstTap || state.previouslyRevealed) {
            for (animation in state.animations) {
                // Each task gets a fresh random cache key, so identical JSON strings still get
                // separate tasks and the list stays aligned with state.animations.
                pendingTasks.add(
                    LottieCompositionFactory.fromJsonString(
                        animation,
                        UUID.randomUUID().toString()
                    )
                )
            }
        }
    }
    
    /**
     * The listener returns true for every event, so after ACTION_DOWN this view keeps receiving
     * the move and up events of that touch.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun slideContent(slideState: CodeRevealViewModel.ViewState.Loaded) {
        //Set up animation
        bindInteraction(slideState)
        // The listener fires once the queued composition has parsed, and right away if parsing
        // already finished.
        pendingTasks[slideState.tapCount].addListener { composition ->
            binding.animation.setComposition(composition)
            binding.animation.animateIn(fromFrame = 1, onEnd = { animationFinished = false })
        }

        // Both values live only inside this call; a new Loaded state installs a new listener with
        // fresh values.
        var tapPosition = 0F
        var animationReady = false
        val direction = slideState.codeRevealCodeAsset.direction
        binding.animation.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // The start point is taken on the axis that is checked later: y for UP and DOWN, x
                // for every other direction.
                tapPosition = if (direction == CodeRevealGestureDirection.UP || direction == CodeRevealGestureDirection.DOWN) event.y else event.x
                animationReady = true
            }

            if (event.action == MotionEvent.ACTION_UP) {
                if (slideState.isLastTap) {
                    copyOrNavigate(slideState)
                }
                // A release re-arms the gesture, so the next qualifying move can play the
                // animation even if no new press came first.
                animationReady = true
            }

            if (event.action == MotionEvent.ACTION_MOVE) {
                val threshold = 200
                // A move passes only past 200 pixels in the configured direction, e.g. for LEFT a
                // press at x = 500 and a move to x = 290 gives 500 - 290 = 210 > 200; HORIZONTAL,
                // VERTICAL and null never pass.
                val isPass = when (direction) {
                    null,
                    CodeRevealGestureDirection.HORIZONTAL,
                    CodeRevealGestureDirection.VERTICAL -> false
                    CodeRevealGestureDirection.LEFT -> tapPosition - event.x > threshold
                    CodeRevealGestureDirection.RIGHT -> event.x - tapPosition > threshold
                    CodeRevealGestureDirection.UP -> tapPosition - event.y > threshold
                    CodeRevealGestureDirection.DOWN -> event.y - tapPosition > threshold
                }

                // animationReady is cleared after playing, so one press starts at most one
                // animation no matter how far the finger keeps moving.
                if (!animationFinished && !binding.animation.isAnimating() && isPass && animationReady && (slideState.hasMoreTaps || slideState.isFirstTap)) {
                    binding.animation.playAnimation()
                    animationReady = false
                }
            }
            true
        }
    }

    /**
     * A nested class, so it can read the fragment's private binding and animationFinished through
     * the reference passed in.
     */
    private class GestureScaleListener(
        private val direction: CodeRevealGestureDirection?,
        private val fragment: CodeRevealFragment,
        private val state: CodeRevealViewModel.ViewState.Loaded,
    ) : ScaleGestureDetector.SimpleOnScaleGestureListener() {

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // VERTICAL compares vertical spans and every other direction compares horizontal ones;
            // e.g. a previous span of 300 and a current span of 520 gives 520 - 200 = 320 >= 300,
            // so the step completes.
            val completedTap = if (direction == CodeRevealGestureDirection.VERTICAL) {
                // Vertical stretch
                detector.currentSpanY - 200 >= detector.previousSpanY
            } else {
                // Horizontal stretch
                detector.currentSpanX - 200 >= detector.previousSpanX
            }

            if (completedTap) {
                // Code reveal stretching
                if (!fragment.animationFinished && !fragment.binding.animation.isAnimating() && (state.hasMoreTaps || state.isFirstTap)) {
                    fragment.binding.animation.playAnimation()
                }
                // Returning true makes the detector reset its baseline span after a
                // completed step.
                return true
            }
            // Returning false keeps the previous span in place, so the growth adds up across
            // events until it reaches 200 pixels.
            return false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun stretchContent(stretchState: CodeRevealViewModel.ViewState.Loaded) {
        //Set up animation
        bindInteraction(stretchState)
        pendingTasks[stretchState.tapCount].addListener { composition ->
            binding.animation.setComposition(composition)
            binding.animation.animateIn(fromFrame = 1, onEnd = { animationFinished = false })
        }

        val direction = stretchState.codeRevealCodeAsset.direction
        val scaleGestureDetector = ScaleGestureDetector(requireContext(), GestureScaleListener(direction, this, stretchState))
        // Each event goes to the scale detector, whose result becomes the listener's return value;
        // on the last step a release also copies or navigates.
        binding.animation.setOnTouchListener { _, event ->
            if (stretchState.isLastTap && event.action == MotionEvent.ACTION_UP) {
                copyOrNavigate(stretchState)
            }
            scaleGestureDetector.onTouchEvent(event)
        }
    }

    private fun tapContent(tapState: CodeRevealViewModel.ViewState.Loaded) {
        //Set up animation
        bindInteraction(tapState)
        pendingTasks[tapState.tapCount].addListener { composition ->
            binding.animation.setComposition(composition)

            // A code that was already revealed fades back in and then jumps to its final frame,
            // instead of replaying.
            if (tapState.previouslyRevealed) {
                binding.animation.animateIn(fromFrame = 1, onEnd = { animationFinished = false })
            }

            // Play the last tap's animation unless it was already revealed
            if (tapState.isLastTap && !tapState.previouslyRevealed) {
                binding.animation.playAnimation()
            } else {
                // Jump to the end of the animation
                binding.animation.progress = 1f
            }
        }

        // Play the next animation on click
        binding.animation.setOnClickListener {
            // A click starts the step's animation only while more steps remain and nothing is
            // playing, and its end advances the step through the shared listener.
            if (tapState.hasMoreTaps) {
                if (!binding.animation.isAnimating()) {
                    binding.animation.playAnimation()
                }
            }

            if (tapState.isLastTap) {
                copyOrNavigate(tapState)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = CodeRevealBinding.inflate(inflater, container, false)
        val factory = RepoFactory.createPasswordSource(requireContext())
        // The ViewModel is scoped to this fragment, so its state survives configuration changes
        // that recreate the view.
        viewModel = ViewModelProvider(this, factory)[CodeRevealViewModel::class.java]
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The asset must be set before collection starts so that the first collected state can be
        // built from it.
        loadContentAsset()
        binding.animation.addAnimatorListener(lottieAnimationListener)
        // Brings the prompt and close icon in front of the main animation so they stay visible and
        // can be tapped.
        binding.animationPrompt.bringToFront()
        binding.closeIcon.bringToFront()
        binding.closeIcon.setOnClickListener { popBackStackIfPossible() }

        // Collection pauses whenever the fragment is not resumed, so view bindings happen only
        // while it is on screen.
        lifecycleScope.launchWhenResumed {
            viewModel.state.collect { state ->
                when (state) {
                    is CodeRevealViewModel.ViewState.Loaded -> {
                        loadAnimations(state)
                        when (state.codeRevealCodeAsset.gesture) {
                            CodeRevealGesture.TAP -> tapContent(state)
                            CodeRevealGesture.SWIPE -> slideContent(state)
                            CodeRevealGesture.STRETCH -> stretchContent(state)
                            null -> Unit
                        }
                    }
                    CodeRevealViewModel.ViewState.Idle -> {
                    }
                    CodeRevealViewModel.ViewState.Error -> {
                        // Close on error
                        popBackStackIfPossible()
                    }
                }
            }
        }
    }

    private fun popBackStackIfPossible() {
        // Popping after the state has been saved would throw, so in that case the fragment stays
        // and nothing happens.
        if (!parentFragmentManager.isStateSaved()) {
            parentFragmentManager.popBackStack()
        }
    }

    private fun copyToClipboard(codeRevealState: CodeRevealViewModel.ViewState.Loaded) {
        lifecycleScope.launch {
            val clipboard =
                requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Only promoCode is placed on the clipboard, as plain text.
            val clip = ClipData.newPlainText("", codeRevealState.codeRevealCodeAsset.promoCode)
            clipboard.setPrimaryClip(clip)
            binding.copyButton.copyCodeAnimation(2000)
        }
    }
}
