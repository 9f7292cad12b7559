/*
 * Shows a full-screen loading, error or empty state on top of other content and hides it again
 * with a fade. Each public show method takes the single shared Loader from getLoader, which
 * cancels any running fade and drops queued steps. It then queues configuration lambdas through
 * the with* builders and calls show, which hides every child of zeroStateLayout, runs the lambdas
 * in order and fades the view in over 50 ms. currentState records what was last requested, so
 * showLoading can skip a repeat call and hide can skip when already gone.
 */
package com.lanvetro.app.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.databinding.ZeroStateBinding
import androidx.core.content.ContextCompat
import bg.ViewAnimatorCompat
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.poqstudio.app.platform.lanvetro.R
import app.checkout2.BrandUtils
import app.checkout2.ViewUtils

class ZeroStateView(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {

    /**
     * The primary constructor's default arguments produce no JVM overloads, so this two-argument
     * form is the one layout inflation from XML can call.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attributeSet = attrs)

    /**
     * Inflated with attachToParent set to true, so the layout's views become children of this
     * LinearLayout itself.
     */
    private var binding = ZeroStateBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * One Loader is reused for every call, so queued actions and the running animator must be
     * cleared before each new configuration.
     */
    private val loader: Loader = Loader(this)
    var currentState: State = State.HIDDEN

    init {
        // Starts GONE so nothing is drawn until a show method runs.
        visibility = View.GONE
    }
    /**
     * Clearing first means steps queued by an earlier call never leak into this one, and a
     * fade-out still running cannot finish after a new state appears.
     */
    private fun getLoader(): Loader {
        loader.clear()
        return loader
    }

    /**
     * This class will provide all actions possible to do with a [ZeroStateView].
     */
    class Loader(private val zeroStateView: ZeroStateView) {

        /**
         * The different actions that will be executed.
         */
        private val actions: ArrayList<() -> Unit> = ArrayList()

        /**
         * The animator that fades the view in or out.
         */
        private var animator: ViewAnimatorCompat? = null

        /**
         * Returns itself so it can start a builder chain.
         */
        fun clear(): Loader {
            animator?.cancel()
            actions.clear()
            return this
        }

        fun hideAnimated() {
            // This is a no-op when already hidden. State becomes HIDDEN as soon as the fade
            // starts, and the view turns GONE when the 600 ms fade stops.
            if (zeroStateView.currentState == State.HIDDEN && zeroStateView.visibility == View.GONE) return
            zeroStateView.currentState = State.HIDDEN
            animator = ViewAnimatorCompat
                .animate(zeroStateView)
                .fadeOut()
                .onStop {
                    zeroStateView.currentState = State.HIDDEN
                    zeroStateView.visibility = View.GONE
                }
                .build()
                .duration(600L)
            animator?.start()
        }

        /**
         * Puts the Lottie view back to wrap_content and hides every child, so only the pieces
         * re-enabled by this call's queued actions become visible.
         */
        fun resetLayout() {
            zeroStateView.binding.lottieView.layoutParams = zeroStateView.binding.lottieView.layoutParams.apply {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            (0 until zeroStateView.binding.zeroStateLayout.childCount).forEach { index ->
                zeroStateView.binding.zeroStateLayout.getChildAt(index).visibility = View.GONE
            }
        }

        /**
         * resetLayout must run before the actions; otherwise it would hide the views the actions
         * have just made visible.
         */
        fun show(): ZeroStateView {
            resetLayout()
            actions.forEach { action -> action.invoke() }
            zeroStateView.visibility = View.VISIBLE
            animator = ViewAnimatorCompat
                .animate(zeroStateView)
                .fadeIn()
                .withVisibility()
                .build()
                .duration(50L)
            animator?.start()
            return zeroStateView
        }

        /**
         * With a null onClick no button is shown at all, and the text is ignored.
         */
        fun withActionText(text: CharSequence?, onClick: (() -> Unit)?): Loader {
            if (onClick == null) return this
            actions.add {
                zeroStateView.binding.actionButton.apply {
                    visibility = View.VISIBLE
                    setText(text)
                    setOnClickListener { onClick() }
                }
            }
            return this
        }

        fun withBackgroundColor(): Loader {
            actions.add {
                zeroStateView.binding.zeroStateLayout.setBackgroundResource(R.color.emptyScreenBackground)
            }
            return this
        }

        /**
         * KeyPath("**") matches every layer, so the whole animation is tinted with the given color
         * using SRC_ATOP.
         */
        fun withColor(lottieColor: Int): Loader {
            actions.add {
                zeroStateView.binding.lottieView.addValueCallback(
                    KeyPath("**"), LottieProperty.COLOR_FILTER
                ) { PorterDuffColorFilter(lottieColor, PorterDuff.Mode.SRC_ATOP) }

            }
            return this
        }

        /**
         * Converts dp to pixels with the screen density and truncates, so 24 dp at density 2.75
         * gives 66 px. A null resource adds no step.
         */
        fun withImage(drawableRes: Int?, dpWidth: Int, dpHeight: Int): Loader {
            if (drawableRes == null) return this
            actions.add {
                zeroStateView.binding.lottieView.apply {
                    visibility = View.VISIBLE
                    setImageResource(drawableRes)
                    val metrics: DisplayMetrics = zeroStateView.context.resources.displayMetrics
                    layoutParams.apply {
                        this.width = (dpWidth * metrics.density).toInt()
                        this.height = (dpHeight * metrics.density).toInt()
                    }
                }
            }
            return this
        }

        /**
         * width and height are raw pixel values or the WRAP_CONTENT constant, and are not
         * converted from dp. A repeatCount of -1 makes the animation loop without end.
         */
        fun withLoadingAnimation(
            rawRes: Int?,
            width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
            height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
        ): Loader {
            if (rawRes == null) return this
            actions.add {
                zeroStateView.binding.lottieView.apply {
                    visibility = View.VISIBLE
                    setAnimation(rawRes)
                    playAnimation()
                    repeatCount = -1

                    layoutParams = zeroStateView.binding.lottieView.layoutParams.apply {
                        this.width = width
                        this.height = height
                    }
                }
            }
            return this
        }

        /**
         * The step is queued even for null text, so the text view is always shown. Two brands
         * always get bold here.
         */
        fun withText(text: CharSequence?): Loader {
            actions.add {
                zeroStateView.binding.textView.apply {
                    visibility = View.VISIBLE
                    setText(text)
                    if (BrandUtils.isEpsilonBrand() || BrandUtils.isZetaBrand()) {
                        setTypeface(null, Typeface.BOLD)
                    }
                }
            }
            return this
        }

        /**
         * Keeps the current font family and changes only its style. Because it runs after withText
         * in a chain, it decides the final style.
         */
        fun withTypefaceStyle(typefaceStyle: Int): Loader {
            actions.add {
                zeroStateView.binding.textView.apply {
                    setTypeface(typeface, typefaceStyle)
                }
            }
            return this
        }
    }

    /**
     * Fades out only if something is showing, using the shared Loader.
     */
    fun hide() {
        getLoader().hideAnimated()
    }

    fun isLoading(): Boolean = currentState == State.LOADING

    /**
     * When typeFaceStyle is null, a plain String message becomes bold and any other CharSequence,
     * such as styled text, stays normal. The state is set to ERROR only after show has run.
     */
    fun showError(
        message: CharSequence? = context.getString(R.string.error),
        actionText: String? = context.getString(R.string.retry),
        animation: Int? = R.raw.lottie_anim_out_of_stock,
        image: Int? = null,
        imageWidthDp: Int = 24,
        imageHeightDp: Int = 24,
        typeFaceStyle: Int? = null,
        backgroundColor: Int = ContextCompat.getColor(context, R.color.error_bg_color),
        action: (() -> Unit)?
    ) {
            getLoader()
                .withText(message)
                .withLoadingAnimation(animation)
                .withColor(ContextCompat.getColor(context, R.color.iconTint))
                .withImage(image, imageWidthDp, imageHeightDp)
                .withBackgroundColor()
                .withTypefaceStyle(
                    typefaceStyle = typeFaceStyle
                        ?: if (message is String) Typeface.BOLD else Typeface.NORMAL
                )
                .withActionText(actionText, onClick = action)
                .show()
            currentState = State.ERROR
    }

    /** The empty state: a message with an animation or image, and a button that leads on. */
    fun showEmptyState(
        message: CharSequence?,
        buttonText: String?,
        animation: Int?,
        drawable: Int?,
        paddingHorizontal: Int,
        paddingVertical: Int,
        bgColor: Int,
        buttonClickListener: (() -> Unit)?
    ) {
        // Padding is given in dp. For example, 16 dp at density 3.0 becomes 48 px on each side. It
        // is set directly rather than through the Loader, so resetLayout does not undo it.
        val density = resources.displayMetrics.density
        binding.zeroStateLayout.setPadding(
            (paddingHorizontal * density).toInt(), (paddingVertical * density).toInt(),
            (paddingHorizontal * density).toInt(), (paddingVertical * density).toInt()
        )
        binding.zeroStateLayout.setBackgroundColor(bgColor)
        getLoader()
            .withText(message)
            .withLoadingAnimation(animation)
            .withImage(drawable, 48, 48)
            .withActionText(buttonText, onClick = buttonClickListener)
            .show()
        // Not loading any more, so a later showLoading starts its animation again.
        currentState = State.HIDDEN
    }

    fun showLoading(
        message: String = context.getString(R.string.Loading),
        animation: Int = R.raw.lottie_anim_loading,
        backgroundColor: Int = ContextCompat.getColor(context, R.color.zero_state_background)
    ) {
        // Repeated calls while loading do nothing, which keeps the animation from restarting and
        // the fade from replaying.
        if (currentState == State.LOADING) {
            return
        }
        // These four brands show only the animation at wrap_content size. All others add the
        // message and size the animation to a dimension-resource width and a height of 64 dp.
        if (BrandUtils.isLanvetro() || BrandUtils.isBetaBrand() || BrandUtils.isGammaBrand() || BrandUtils.isDeltaBrand())
            getLoader()
                .withLoadingAnimation(animation)
                .withBackgroundColor()
                .show()
        else
            getLoader()
                .withText(message)
                .withLoadingAnimation(
                    animation,
                    resources.getDimension(R.dimen.default_loading_lottie_width).toInt(),
                    ViewUtils.dpToPxDensity(64f, context).toInt()
                )
                .withBackgroundColor()
                .show()

        // Set after show, so isLoading reports true only once the loading state has been built.
        currentState = State.LOADING
    }

    fun setLoading(loading: Boolean) {
        // Lets callers drive the view from a boolean. Passing true while already loading is a
        // no-op because of the guard in showLoading.
        if(loading) showLoading() else hide()
    }

    /**
     * LOADING comes only from showLoading and ERROR only from showError. HIDDEN covers both a
     * hidden view and a visible empty state.
     */
    enum class State {
        LOADING, HIDDEN, ERROR
    }

    /**
     * If a part of the layout wants to be padded it should set it on it's respective view, but when
     * padding this specific view we want the whole layout to be padded
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // The outer view is padded and the inner layout is given the same values, so the effect is
        // doubled only if both draw within each other's bounds.
        super.setPadding(left, top, right, bottom)
        binding.zeroStateLayout.setPadding(left, top, right, bottom)
    }
}
