/*
 * Binds a ContentAssetUltimateBanner into a recycled list item: up to three live text lines with
 * per-line sizing and colour flashing, a caveat asterisk, an action shown as a CTA button or a
 * flashing title, a Glide-loaded image, and one of three header modes (header countdown, overlay
 * countdown or live header). bind drives the work. Steps that need views already filled are posted
 * so they run after bind returns. Each flashing element has its own main-looper Handler running a
 * self-reposting ColourFlashTask. The countdown runs on a CountDownTimer whose ticks read the
 * countDownType that bindHeader set. release must run before the holder is rebound or dropped,
 * since it clears the image request, every handler's callbacks and the timer.
 */
package com.lanvetro.app.zalmelin.viewholders

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.lanvetro.app.zalmelin.ContentAssetRepo
import com.lanvetro.app.zalmelin.models.Action
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetHeaderCountdown
import com.lanvetro.app.zalmelin.models.ContentAssetUltimateBanner
import com.lanvetro.app.zalmelin.models.LiveTextLine
import com.lanvetro.app.zalmelin.models.TextJustification
import com.poqstudio.app.platform.lanvetro.R
import app.databinding.ItemAssetBannerUltimateBinding
import com.bumptech.glide.Glide
import kotlin.jvm.internal.Ref.BooleanRef
import app.content.ContentAssetListener
import time.ServerClock
import java.time.format.DateTimeFormatter
import app.checkout2.BrandUtils.parseColorOrResource
import app.checkout2.BrandUtils.runIfAllNonNull
import app.zalmelin.viewholders.ContentAssetViewHolder

/**
 * Holds per-binding state for one banner item. The handler, flag and timer fields below persist
 * across binds of a recycled holder, and release is what clears the handlers and the timer.
 */
class UltimateBannerViewHolder(private val binding: ItemAssetBannerUltimateBinding) : ContentAssetViewHolder(binding.root) {
    /**
     * Drives the flashing title text. bindAction creates it only when the action has no CTA text
     * but does have actionText.
     */
    private var actionHandler: Handler? = null
    private var line1Handler: Handler? = null
    private var line2Handler: Handler? = null
    private var line3Handler: Handler? = null
    /**
     * Drives the flashing of the caveat asterisk (subtitleText). bindAsterisk creates it.
     */
    private var asteriskHandler: Handler? = null

    /**
     * True when the matching line's raw text contains '*'. bindAsterisk uses these flags to pick
     * the line the asterisk view sits on.
     */
    private var line1HasAsterisk: Boolean = false
    private var line2HasAsterisk: Boolean = false
    private var line3HasAsterisk: Boolean = false
    /**
     * Selects which countdown layout updateCountdown writes on each tick. bindHeader sets it
     * before the timer starts, and NONE makes ticks do nothing.
     */
    private var countDownType: ContentAssetRepo.Companion.CountDownType = ContentAssetRepo.Companion.CountDownType.NONE
    /**
     * Kept so release and hideCountdowns can cancel the running countdown.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Shows the banner image once it is taller than the live text block. The check is posted to
     * actionContainer so it runs after this layout callback returns. It only ever sets VISIBLE.
     */
    private val imageLayoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        binding.actionContainer.post {
            if (binding.bannerImage.measuredHeight > binding.actionContainer.height) {
                binding.bannerImage.visibility = View.VISIBLE
            }
        }
    }
    /**
     * Casts to ContentAssetUltimateBanner, so any other asset type throws ClassCastException here.
     * The three lines get their text synchronously, before the posted caveat and action steps run;
     * alignView reads that text to place titleText and ctaButton.
     */
    override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
        data as ContentAssetUltimateBanner
        binding.setContentAsset(data)
        // A click listener is set only for non-empty navigation.
        data.navigation?.let {
            if (it.isNotEmpty()) {
                binding.infoContainer.setOnClickListener { view -> onNavigationClick(listener, data, view) }
            }
        }
        // Cleared otherwise, so a recycled holder does not keep the listener from an earlier
        // banner.
        if (data.navigation.isNullOrEmpty()) binding.infoContainer.setOnClickListener(null)
        if (data.liveText != null) {

            // The live text block is shown only when liveText is present.
            binding.actionContainer.visibility = View.VISIBLE
            // infoText is aligned only when both upto fields are set.
            if (data.uptoText != null && data.uptoAlignment != null) {
                alignView(binding.infoText, data.uptoAlignment!!)
            }
            // Each line gets a fresh handler and an asterisk flag taken from its raw text, and is
            // then shown with '*' replaced. With RIGHT alignment in any case, "SALE*" becomes
            // "SALE" followed by a non-breaking space; otherwise it becomes "SALE". The asterisk
            // itself is drawn by the separate subtitleText view.
            data.liveText.liveTextLine1?.let {
                line1Handler = Handler(Looper.getMainLooper())
                line1HasAsterisk = (it.text != null && it.text?.contains("*")?:false)
                binding.saleText.text = it.text?.replace(
                    "*",
                    if (data.liveTextAlignment?.uppercase() == TextJustification.RIGHT.name) "\u00a0" else ""
                )
                this.bindLiveTextLine(binding.saleText, it, line1Handler!!, data)
            }
            data.liveText.liveTextLine2?.let {
                line2Handler = Handler(Looper.getMainLooper())
                line2HasAsterisk = (it.text != null && it.text?.contains("*")?:false)
                binding.detailText.text = it.text?.replace(
                    "*",
                    if (data.liveTextAlignment?.uppercase() == TextJustification.RIGHT.name) "\u00a0" else ""
                )
                this.bindLiveTextLine(binding.detailText, it, line2Handler!!, data)
            }
            data.liveText.liveTextLine3?.let {
                line3Handler = Handler(Looper.getMainLooper())
                line3HasAsterisk = (it.text != null && it.text?.contains("*")?:false)

                binding.footerText.text = it.text?.replace(
                    "*",
                    if (data.liveTextAlignment?.uppercase() == TextJustification.RIGHT.name) "\u00a0" else ""
                )
                this.bindLiveTextLine(binding.footerText, it, line3Handler!!, data)
            }

            // The badge and asterisk show only when caveat text exists and at least one line had
            // '*'. Otherwise the badge is hidden.
            val hasAsterisk = line1HasAsterisk || line2HasAsterisk || line3HasAsterisk
            if (!data.caveatText.isNullOrEmpty() && hasAsterisk) {
                bindAsterisk(line1HasAsterisk, line2HasAsterisk, line3HasAsterisk, data)
                binding.badgeText.visibility = View.VISIBLE
                // Caveat alignment is posted, so it runs on the main thread after bind returns.
                binding.actionContainer.post {
                    applyCaveatAlignment(this, data)
                }
            } else {
                binding.badgeText.visibility = View.GONE
            }
            if (data.action != null) {
                // bindAction is posted. By the time it runs, all three lines hold their text,
                // which alignView needs in order to anchor titleText or ctaButton above the lowest
                // non-empty line.
                binding.actionContainer.post {
                    bindActionPosted(this, data, listener)
                }
            }

            // The offsets are percentages turned into constraint biases: 25 and 80 give
            // horizontalBias 0.25 and verticalBias 0.8. They apply only when both are non-null.
            // Reassigning the params makes the change take effect.
            runIfAllNonNull(data.liveTextHorizontalOffset, data.liveTextVerticalOffset) { horizontalPercent, verticalPercent ->
                val params = binding.actionContainer.layoutParams as ConstraintLayout.LayoutParams
                params.horizontalBias = horizontalPercent * 0.01f
                params.verticalBias = verticalPercent * 0.01f
                binding.actionContainer.layoutParams = params
            }
        }
        // The image loads only when both dimensions are non-null and non-zero, because they become
        // the Glide override size.
        if (data.imageWidth != null && data.imageWidth != 0 && data.imageHeight != null && data.imageHeight != 0) {
            populateImage(data)
        }

        // bindHeader also handles liveHeader, but only on this path. A liveHeader alone, with both
        // countdowns null, is therefore not bound.
        if (data.overlayCountdown != null || data.headerCountdown != null) {
            bindHeader(data)
        }
    }

    /**
     * Stops all the work this holder started: the Glide request, every flash loop and the
     * countdown timer. Each handler drops all its callbacks, which ends the self-reposting flash
     * task. Without this, tasks keep recolouring views that now show another banner.
     */
    override fun release() {
        Glide.with(binding.bannerImage.context.applicationContext).clear(binding.bannerImage)
        this.actionHandler?.removeCallbacksAndMessages(null)
        this.line1Handler?.removeCallbacksAndMessages(null)
        this.line2Handler?.removeCallbacksAndMessages(null)
        this.line3Handler?.removeCallbacksAndMessages(null)
        this.asteriskHandler?.removeCallbacksAndMessages(null)
        this.countDownTimer?.cancel()
        this.countDownTimer = null
    }

    // Toggles the view between its text colour and its flash colour on every run
    private class ColourFlashTask(
        private val ref: BooleanRef,
        private val line: LiveTextLine?,
        private val holder: UltimateBannerViewHolder,
        private val action: Action?,
        private val handler: Handler?,
        private val delay: Long,
        private val view: TextView
    ) : Runnable {

        /**
         * The phase lives in ref: true means this run applies the flash colour, false means it
         * applies the normal colour. startFlashing starts with true, so the view flashes at 1 s,
         * returns to normal at 2 s, flashes again at 3 s, and so on. A line's colours take
         * precedence over the action's. Colour values go through toInt for setTextColor.
         */
        override fun run() {
            if (ref.element) {
                ref.element = false
                if (line != null) {
                    line.getFlashColour(holder.binding.root.context)?.let {
                        view.setTextColor(it.toInt())
                    }
                } else if (action != null) {
                    action.actionFlashColour?.let {
                        view.setTextColor(it.toInt())
                    }
                }
            } else {
                ref.element = true
                if (line != null) {
                    line.getTextColour(holder.binding.root.context)?.let {
                        view.setTextColor(it.toInt())
                    }
                } else if (action != null) {
                    action.actionTextColour?.let {
                        view.setTextColor(it.toInt())
                    }
                }

            }
            // The task reposts itself, so the loop ends only when removeCallbacksAndMessages runs
            // on this handler, either in release or in startFlashing's non-flash branch. With a
            // null handler, nothing is ever posted.
            handler?.postDelayed(this, delay)
        }
    }

    /**
     * Starts a flash loop for a line (preferred when non-null) or for an action. The first toggle
     * comes after COLOUR_FLASH_TIME. Without a flash colour, it clears every callback on the
     * handler, stopping any earlier loop there, and sets the plain text colour once. With both
     * line and action null, it does nothing.
     */
    private fun startFlashing(
        view: TextView,
        line: LiveTextLine?,
        handler: Handler?,
        action: Action?
    ) {
        // A mutable box the task flips on each run. Starting true makes the first run apply the
        // flash colour.
        val ref = BooleanRef()
        ref.element = true
        val colourFlashTask = ColourFlashTask(ref, line, this, action, handler, COLOUR_FLASH_TIME, view)
        if (line != null) {
            if (!line.flashColor.isNullOrEmpty()) {
                handler?.postDelayed(
                    colourFlashTask,
                    COLOUR_FLASH_TIME
                )
            } else {
                handler?.removeCallbacksAndMessages(null)
                line.getTextColour(binding.root.context)?.let {
                    view.setTextColor(it.toInt())
                }
            }
        } else if (action != null) {
            // For actions, flashing is switched on by a non-empty actionTextFlashingColour. The
            // colours the task applies come from actionFlashColour and actionTextColour.
            if (!action.actionTextFlashingColour.isNullOrEmpty()) {
                handler?.postDelayed(
                    colourFlashTask,
                    COLOUR_FLASH_TIME
                )
            } else {
                handler?.removeCallbacksAndMessages(null)
                action.actionTextColour?.let {
                    view.setTextColor(it.toInt())
                }
            }
        }

    }

    /**
     * Forwards the click with the banner. data is cast, so it must be an ultimate banner. A null
     * listener makes the click do nothing.
     */
    private fun onNavigationClick(
        listener: ContentAssetListener?,
        data: ContentAsset,
        it: View
    ) {
        listener?.onUltimateBannerClicked(data as ContentAssetUltimateBanner)
    }

    /**
     * Aligns the caveat badge by caveatAlignment. It runs from the block bind posts.
     */
    private fun applyCaveatAlignment(holder: UltimateBannerViewHolder, data: ContentAsset) {
        alignView(
            holder.binding.badgeText, (data as ContentAssetUltimateBanner).caveatAlignment
        )
    }


    /**
     * Sets size, then alignment, then flashing for one line; a null line does nothing. Size is
     * matched case-insensitively, so "Large" matches. An unrecognised size leaves the text size
     * unchanged, and a null size uses default_font_size. Each size sets the px size now and posts
     * fitTextSize with that size as the auto-size cap, so text too long for one line shrinks.
     */
    private fun bindLiveTextLine(
        view: TextView,
        line: LiveTextLine?,
        handler: Handler?,
        data: ContentAssetUltimateBanner
    ) {
        val context = binding.root.context
        line?.let {
            it.size?.let { size ->
                when (size.lowercase()) {
                    SMALL -> {
                        view.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            context.resources.getDimension(R.dimen.live_text_ultimate_banner_small)
                        )
                        view.post {
                            applySmallTextSize(this, view, context)
                        }
                    }
                    MEDIUM -> {
                        view.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            context.resources.getDimension(R.dimen.live_text_ultimate_banner_medium)
                        )
                        view.post {
                            applyMediumTextSize(this, view, context)
                        }
                    }
                    LARGE -> {
                        // Only when the bound view has id line_1 does a large size also alter
                        // infoText's horizontal chain style.
                        if (view.id == R.id.line_1) {
                            val params = binding.infoText.layoutParams as ConstraintLayout.LayoutParams
                            params.horizontalChainStyle = 14
                        }
                        view.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            context.resources.getDimension(R.dimen.live_text_ultimate_banner_large)
                        )
                        view.post {
                            applyLargeTextSize(this, view, context)
                        }
                    }
                    else -> {}
                }
            } ?: run {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.default_font_size))
                view.post {
                    applyDefaultTextSize(this, view, context)
                }
            }
            // Alignment uses the banner-wide liveTextAlignment, not a per-line value. Flashing
            // starts last, with this line's colours.
            alignView(view, data.liveTextAlignment)
            this.startFlashing(view, it, handler, null)
        }
    }

    /**
     * These four helpers run from view.post in bindLiveTextLine and differ only in the dimen that
     * caps the auto-size range.
     */
    private fun applySmallTextSize(
        holder: UltimateBannerViewHolder,
        view: TextView,
        context: Context
    ) {
        holder.fitTextSize(view, context.resources.getDimension(R.dimen.live_text_ultimate_banner_small))
    }

    private fun applyMediumTextSize(
        holder: UltimateBannerViewHolder,
        view: TextView,
        context: Context
    ) {
        holder.fitTextSize(view, context.resources.getDimension(R.dimen.live_text_ultimate_banner_medium))
    }

    private fun applyLargeTextSize(
        holder: UltimateBannerViewHolder,
        view: TextView,
        context: Context
    ) {
        holder.fitTextSize(view, context.resources.getDimension(R.dimen.live_text_ultimate_banner_large))
    }

    private fun applyDefaultTextSize(
        holder: UltimateBannerViewHolder,
        view: TextView,
        context: Context
    ) {
        holder.fitTextSize(view, context.resources.getDimension(R.dimen.default_font_size))
    }


    /**
     * Picks one header mode in priority order: an active header countdown, else an active overlay
     * countdown, else liveHeader, else everything hidden and the timer cancelled. A header
     * countdown outside its window falls through to the overlay check.
     */
    private fun bindHeader(data: ContentAssetUltimateBanner) {
        // The overlay block starts hidden, and only the overlay branch brings it back.
        binding.includedPrice.root.visibility = View.GONE
        if (data.headerCountdown != null
            && isCountdownActive(data.headerCountdown.startDate, data.headerCountdown.endDate)
        ) {
            binding.includedPrice.root.visibility = View.GONE
            binding.expiryText.visibility = View.GONE
            binding.textContainer.visibility = View.VISIBLE
            binding.textContainer.apply {
                data.headerCountdown.getBackgroundColour(context)?.let {
                    setBackgroundColor(it.toInt())
                }
            }
            // lineCount 1 puts body text and time side by side, with the body taking the leftover
            // width through weight 1. lineCount 2 stacks them full width and centred. Other counts
            // change neither the layout nor countDownType.
            when (data.headerCountdown.lineCount) {
                1 -> {
                    countDownType = ContentAssetRepo.Companion.CountDownType.HEADER_LINE_1
                    binding.textContainer.orientation = LinearLayout.HORIZONTAL
                    binding.priceText.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                    binding.priceText.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        weight = 1f
                    }
                    binding.oldPriceText.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
                2 -> {
                    countDownType = ContentAssetRepo.Companion.CountDownType.HEADER_LINE_2
                    binding.textContainer.orientation = LinearLayout.VERTICAL
                    binding.priceText.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    binding.priceText.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    binding.oldPriceText.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
                else -> ContentAssetRepo.Companion.CountDownType.NONE
            }
            // priceText carries the body text. oldPriceText holds the running time, which
            // updateCountdown fills.
            binding.priceText.apply {
                data.headerCountdown.getBodyTextColor(context)?.let {
                    setTextColor(it.toInt())
                }
                binding.priceText.apply {
                    // The large sizes apply only to two-line headers with lineCountLarge set.
                    if (data.headerCountdown.lineCountLarge && data.headerCountdown.lineCount == 2) {
                        setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            resources.getDimension(R.dimen.countdown_ultimate_banner_linecount_large_title)
                        )
                    }
                }
                text = data.headerCountdown.bodyText
            }
            binding.oldPriceText.apply {
                if (data.headerCountdown.lineCountLarge && data.headerCountdown.lineCount == 2) {
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimension(R.dimen.countdown_ultimate_banner_linecount_large_time)
                    )
                }
            }
            this.startCountdown(data.headerCountdown.startDate, data.headerCountdown.endDate, data)
        } else if (data.overlayCountdown != null && isCountdownActive(
                data.overlayCountdown.startDate,
                data.overlayCountdown.endDate
            )
        ) {
            binding.textContainer.visibility = View.GONE
            binding.expiryText.visibility = View.GONE
            // INVISIBLE keeps the block's layout space while it is hidden. The first tick in
            // updateCountdown sets VISIBLE, so the block appears only once digits are written.
            binding.includedPrice.root.visibility = View.INVISIBLE

            // Percent to bias as in bind: 50 gives 0.5.
            binding.includedPrice.root.layoutParams =
                (binding.includedPrice.root.layoutParams as ConstraintLayout.LayoutParams).apply {
                    horizontalBias = data.overlayCountdown.horizontalPercent * 0.01f
                    verticalBias = data.overlayCountdown.verticalPercent * 0.01f
                }

            val endTime =
                ContentAssetRepo.parseDateTime(binding.root.context, SERVER_DATE_FORMAT, data.overlayCountdown.endDate.orEmpty())
            val startTime =
                ContentAssetRepo.parseDateTime(binding.root.context, SERVER_DATE_FORMAT, data.overlayCountdown.startDate.orEmpty())

            // The day field depends on the whole campaign length, not on the time left. A campaign
            // 36 hours long shows days throughout, reading 0 during its last 24 hours.
            if ((endTime - startTime) > MILLIS_PER_DAY) {
                binding.includedPrice.dayContainer.visibility = View.VISIBLE
                binding.includedPrice.dayValue.visibility = View.VISIBLE
            } else {
                binding.includedPrice.dayContainer.visibility = View.GONE
                binding.includedPrice.dayValue.visibility = View.GONE
            }

            // Each colour applies only when present. dayContainer takes the label colour along
            // with the labels.
            data.overlayCountdown.getDateBackgroundColour(binding.root.context)?.let {
                binding.includedPrice.dayValue.setBackgroundColor(it.toInt())
                binding.includedPrice.hourValue.setBackgroundColor(it.toInt())
                binding.includedPrice.minuteValue.setBackgroundColor(it.toInt())
                binding.includedPrice.secondValue.setBackgroundColor(it.toInt())
            }
            data.overlayCountdown.getCountDownNumbersColour(binding.root.context)?.let {
                binding.includedPrice.dayValue.setTextColor(it.toInt())
                binding.includedPrice.hourValue.setTextColor(it.toInt())
                binding.includedPrice.minuteValue.setTextColor(it.toInt())
                binding.includedPrice.secondValue.setTextColor(it.toInt())
            }
            data.overlayCountdown.getCountDownLabelsColour(binding.root.context)?.let {
                binding.includedPrice.dayContainer.setTextColor(it.toInt())
                binding.includedPrice.dayLabel.setTextColor(it.toInt())
                binding.includedPrice.hourLabel.setTextColor(it.toInt())
                binding.includedPrice.minuteLabel.setTextColor(it.toInt())
            }
            countDownType = ContentAssetRepo.Companion.CountDownType.OVERLAY
            this.startCountdown(data.overlayCountdown.startDate, data.overlayCountdown.endDate, data)
        } else if (data.liveHeader != null) {
            binding.textContainer.visibility = View.GONE
            binding.includedPrice.root.visibility = View.GONE
            binding.expiryText.apply {
                // Visibility follows canDisplayHeader. setTypeface with the current typeface keeps
                // the family and adds bold.
                visibility = if (data.liveHeader.canDisplayHeader()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                setTypeface(typeface, Typeface.BOLD)
                data.liveHeader.getTextColor(context)?.let {
                    setTextColor(it.toInt())
                }
                text = data.liveHeader.text
                data.liveHeader.getBackgroundColor(context)?.let {
                    setBackgroundColor(it.toInt())
                }
            }
        } else {
            hideCountdowns()
        }
    }

    /**
     * Active means start <= now < end, with now taken as the device clock minus ServerClock's
     * offset. The start is inclusive and the end exclusive, so a banner ending at 12:00:00 is
     * already inactive at that instant.
     */
    private fun isCountdownActive(start: String?, end: String?): Boolean {
        val endTime = ContentAssetRepo.parseDateTime(binding.root.context, SERVER_DATE_FORMAT, end.orEmpty())
        val startTime = ContentAssetRepo.parseDateTime(binding.root.context, SERVER_DATE_FORMAT, start.orEmpty())
        val currentTime = System.currentTimeMillis() - ServerClock.serverTimeOffset()
        return startTime <= currentTime && currentTime < endTime
    }

    /**
     * Hides all three header views and cancels the timer. bindHeader uses it as the fallback,
     * startCountdownTimer calls it outside the window, and the timer calls it when it finishes.
     */
    private fun hideCountdowns() {
        binding.expiryText.visibility = View.GONE
        binding.textContainer.visibility = View.GONE
        binding.includedPrice.root.visibility = View.GONE
        this.countDownTimer?.cancel()
        this.countDownTimer = null
    }

    /**
     * Takes now once, from the same server-offset clock as isCountdownActive.
     */
    private fun startCountdown(startDate: String?, endDate: String?, data: ContentAssetUltimateBanner) {
        this.startCountdownTimer(startDate, endDate, System.currentTimeMillis() - ServerClock.serverTimeOffset(), data)
    }

    /**
     * Re-checks the window against the given now, then ticks every second for end minus now. With
     * the end 90 s away, the timer runs 90 000 ms. Each tick passes the remaining millis to
     * updateCountdown, and onFinish hides the views. Outside the window, the views are hidden
     * instead.
     */
    private fun startCountdownTimer(startDate: String?, endDate: String?, currentTime: Long, data: ContentAssetUltimateBanner) {
        val endTime = ContentAssetRepo.parseDateTime(binding.root.context, SERVER_DATE_FORMAT, endDate.orEmpty())
        val startTime = ContentAssetRepo.parseDateTime(binding.root.context, SERVER_DATE_FORMAT, startDate.orEmpty())

        if (startTime <= currentTime && currentTime < endTime) {
            val countDownTimer = object : CountDownTimer((endTime - currentTime), 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    onCountdownTick(this@UltimateBannerViewHolder, millisUntilFinished, data)
                }

                override fun onFinish() {
                    hideCountdownViews(this@UltimateBannerViewHolder)
                }
            }
            // Stored so release and hideCountdowns can cancel it.
            this.countDownTimer = countDownTimer
            countDownTimer.start()
        } else {
            hideCountdowns()
        }
    }

    /**
     * Forces one line and enables uniform auto-sizing from 1 px up to chosenSize in 1 px steps, so
     * the text shrinks until it fits. chosenSize is truncated, so 42.7 px gives a 42 px cap.
     * bindAction also uses this for the CTA button.
     */
    fun fitTextSize(output: TextView, chosenSize: Float) {
        output.maxLines = 1
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            output,
            1,
            chosenSize.toInt(),
            1,
            TypedValue.COMPLEX_UNIT_PX
        )
    }


    /**
     * Builds a leading space, then value, then label. Bold and the number colour cover index 1 to
     * length - 1, and the label colour covers only the last character. "05" with "h" gives " 05h":
     * "05" spans 1..3 and "h" spans 3..4. With a longer label, all but its last character would
     * take the number styling.
     */
    private fun buildCountdownSegment(value: String, label: String, data: ContentAssetHeaderCountdown): Spannable =
        SpannableString(" $value$label").apply {
            setSpan(StyleSpan(Typeface.BOLD), 1, length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            data.getCountDownNumbersColour(binding.root.context)?.let {
                setSpan(ForegroundColorSpan(it.toInt()), 1, length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            data.getCountDownLabelsColour(binding.root.context)?.let {
                setSpan(ForegroundColorSpan(it.toInt()), length - 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

    /**
     * Forwards a timer tick to updateCountdown.
     */
    private fun onCountdownTick(
        holder: UltimateBannerViewHolder,
        millisUntilFinished: Long,
        data: ContentAssetUltimateBanner
    ) {
        holder.updateCountdown(millisUntilFinished, data)
    }

    /**
     * Forwards timer completion to hideCountdowns.
     */
    private fun hideCountdownViews(holder: UltimateBannerViewHolder) {
        holder.hideCountdowns()
    }

    /**
     * Splits whole seconds into days, hours, minutes and seconds by repeated division and
     * remainder. For example, 93 784 000 ms is 93 784 s: 1 day, leaving 7 384 s, which is 02
     * hours, leaving 184 s, which is 03 minutes and 04 seconds. Millis are truncated, so 999 ms
     * left shows 0 seconds. Days are unpadded and may exceed one digit; the other parts use two
     * digits.
     */
    private fun updateCountdown(
        millisUntilFinished: Long,
        data: ContentAssetUltimateBanner
    ) {
        val seconds = millisUntilFinished / 1000

        when (countDownType) {
            // Header modes write all four parts into the single oldPriceText as styled segments,
            // in the order days, hours, minutes, seconds.
            ContentAssetRepo.Companion.CountDownType.HEADER_LINE_1, ContentAssetRepo.Companion.CountDownType.HEADER_LINE_2 -> {
                val headerCountdown = data.headerCountdown
                binding.oldPriceText.text = binding.root.context.let { context ->
                    SpannableStringBuilder().apply {
                        append(headerCountdown?.let {
                            val days = String.format("%01d", (seconds / SECONDS_IN_DAY))
                            buildCountdownSegment(
                                days,
                                context.getString(R.string.countdown_banner_days_short),
                                it
                            )
                        })
                        val remainingSeconds = (seconds % SECONDS_IN_DAY)
                        append(headerCountdown?.let {
                            val hours = String.format("%02d", (remainingSeconds / SECONDS_IN_HOUR))
                            buildCountdownSegment(
                                hours,
                                context.getString(R.string.countdown_banner_hour_short),
                                it
                            )
                        })
                        val hourSeconds = remainingSeconds % SECONDS_IN_HOUR
                        append(headerCountdown?.let {
                            val minutes = String.format("%02d", (hourSeconds / 60L))
                            buildCountdownSegment(
                                minutes,
                                context.getString(R.string.countdown_banner_minute_short),
                                it
                            )
                        })
                        val remainingSecondsMinutes = hourSeconds % 60L
                        append(headerCountdown?.let {
                            val seconds = String.format("%02d", remainingSecondsMinutes)
                            buildCountdownSegment(
                                seconds,
                                context.getString(R.string.countdown_banner_second_short),
                                it
                            )
                        })
                    }
                }
            }
            // Overlay mode writes each part to its own view and sets the block visible on every
            // tick.
            ContentAssetRepo.Companion.CountDownType.OVERLAY -> {
                binding.includedPrice.root.visibility = View.VISIBLE

                binding.includedPrice.dayValue.text = String.format("%01d", (seconds / SECONDS_IN_DAY))

                val remainingSeconds = (seconds % SECONDS_IN_DAY)
                binding.includedPrice.hourValue.text = String.format("%02d", (remainingSeconds / SECONDS_IN_HOUR))

                val hourSeconds = remainingSeconds % SECONDS_IN_HOUR
                binding.includedPrice.minuteValue.text = String.format("%02d", (hourSeconds / 60))

                val remainingSecondsMinutes = hourSeconds % 60L
                binding.includedPrice.secondValue.text = String.format("%02d", remainingSecondsMinutes)
            }
            else -> { }
        }
    }


    /**
     * Requests the image at imageWidth by imageHeight pixels, centre-cropped, with Glide caching
     * both source and transformed data on disk. The lambda receives height and then width,
     * matching runIfAllNonNull's argument order. The listener is removed before it is added, so
     * rebinding does not stack copies.
     */
    private fun populateImage(data: ContentAssetUltimateBanner) {
        runIfAllNonNull(data.imageHeight, data.imageWidth) { imageHeight, imageWidth ->
            Glide.with(binding.bannerImage).load(data.imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().override(
                    imageWidth, imageHeight
                )
                .into(binding.bannerImage)
            binding.bannerImage.removeOnLayoutChangeListener(imageLayoutListener)
            binding.bannerImage.addOnLayoutChangeListener(imageLayoutListener)
        }
    }

    /**
     * Binds one of two forms. With non-empty actionCtaText, ctaButton gets half the screen width
     * less actionContainer's horizontal padding; a 1080 px screen with 24 px padding each side
     * gives (1080 - 48) / 2 = 516 px. Its clicks reach the banner listener when navigation is
     * non-empty. Otherwise, if actionText exists, titleText flashes with the action colours. It
     * runs posted from bind, after the lines have their text.
     */
    fun bindAction(data: ContentAssetUltimateBanner, listener: ContentAssetListener?) {
        if (!data.action?.actionCtaText.isNullOrEmpty()) {
            val params = binding.ctaButton.layoutParams as ViewGroup.MarginLayoutParams

            params.width =
                (binding.root.context.resources.displayMetrics.widthPixels - binding.actionContainer.paddingStart - binding.actionContainer.paddingEnd) / 2
            params.marginStart = binding.root.context.resources.getDimension(R.dimen.default_view_padding).toInt()
            params.marginEnd = binding.root.context.resources.getDimension(R.dimen.default_view_padding).toInt()
            binding.ctaButton.layoutParams = params
            params.height = binding.root.context.resources.getDimension(R.dimen.cta_button_height).toInt()
            fitTextSize(binding.ctaButton, binding.root.context.resources.getDimension(R.dimen.default_font_size))
            alignView(binding.ctaButton, data.liveTextAlignment)
            data.navigation?.let {
                if (it.isNotEmpty()) {
                    binding.ctaButton.setOnClickListener { view -> onActionCtaClick(listener, data, view) }
                }
            }
            // Cleared for empty navigation, so a recycled button does not keep an old listener.
            if (data.navigation.isNullOrEmpty()) binding.ctaButton.setOnClickListener(null)
        } else data.action?.actionText?.let { actionText ->
            actionHandler = Handler(Looper.getMainLooper())
            // Each such bind makes a new handler; release is what stops the loops on earlier ones.
            startFlashing(binding.titleText, null, actionHandler, data.action)
            alignView(binding.titleText, data.liveTextAlignment)
        }
    }

    /**
     * Forwards the CTA click with the banner. A null listener makes the click do nothing.
     */
    private fun onActionCtaClick(
        listener: ContentAssetListener?,
        data: ContentAssetUltimateBanner,
        it: View
    ) {
        listener?.onUltimateBannerClicked(data)
    }

    private fun bindActionPosted(holder: UltimateBannerViewHolder, data: ContentAsset, listener: ContentAssetListener?) {
        holder.bindAction(data as ContentAssetUltimateBanner, listener)
    }

    /**
     * Rewrites start and end constraints from an alignment string compared case-insensitively.
     * CENTRE or CENTER constrains both sides, RIGHT only the end, and anything else, including
     * null, only the start. infoText is anchored to saleText's edges and every other view to the
     * parent. The view must have ConstraintLayout params, or the cast throws.
     */
    fun alignView(
        view: View,
        alignment: String?
    ) {
        val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams

        alignment?.let {
            if (alignment.uppercase() == TextJustification.CENTRE.name || alignment.uppercase() == "CENTER") {
                if (view == binding.infoText) {
                    layoutParams.startToStart = binding.saleText.id
                    layoutParams.endToEnd = binding.saleText.id
                } else {
                    layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                }
            } else if (alignment.uppercase() == TextJustification.RIGHT.name) {
                layoutParams.endToEnd =
                    if (view == binding.infoText) binding.saleText.id else ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET
            } else {
                layoutParams.startToStart =
                    if (view == binding.infoText) binding.saleText.id else ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
            }
        } ?: run {
            layoutParams.startToStart =
                if (view == binding.infoText) binding.saleText.id else ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
        }
        // titleText and ctaButton sit above the lowest line that has text: the footer, else the
        // detail, else the sale line. Because this reads the current text, it must run after the
        // lines are filled.
        if (view == binding.titleText) {

            if (binding.footerText.text.isNotEmpty()) {
                layoutParams.bottomToTop = binding.footerText.id
            } else if (binding.detailText.text.isNotEmpty()) {
                layoutParams.bottomToTop = binding.detailText.id
            } else {
                layoutParams.bottomToTop = binding.saleText.id
            }

        } else if (view == binding.ctaButton) {
            if (binding.footerText.text.isNotEmpty()) {
                layoutParams.bottomToTop = binding.footerText.id
            } else if (binding.detailText.text.isNotEmpty()) {
                layoutParams.bottomToTop = binding.detailText.id
            } else {
                layoutParams.bottomToTop = binding.saleText.id
            }
        }
        // Reassigning the params applies the changed constraints.
        view.layoutParams = layoutParams

    }

    /**
     * Computes the asterisk's top margin from the gap between the line view's measured height and
     * the height of its text drawn in upper case. For a 100 px view and 60 px bounds, that is (100
     * - 60) / 2 = 20 px less the default offset dimen. A lowercase first letter adds the lowercase
     * offset dimen. textLine.text must be non-null and hold a character other than '*', or the !!
     * or first() throws.
     */
    private fun positionAsterisk(
        lParams: ConstraintLayout.LayoutParams,
        data: ContentAssetUltimateBanner,
        textLine: LiveTextLine,
        textView: AppCompatTextView
    ) {

        val input = textLine.text!!.replace("*", "")
        val isUpperCase = input.first().isUpperCase()
        val displayMetrics = binding.root.resources.displayMetrics
        textView.measure(
            displayMetrics.widthPixels, displayMetrics.heightPixels
        )
        val measuredHeight = textView.measuredHeight
        val textBounds = Rect()
        // Bounds are taken of the upper-cased text, so the height is that of capitals whatever the
        // case. The first letter's case is handled separately by caseSpecificPadding.
        textView.paint.getTextBounds(input.uppercase(), 0, input.length, textBounds)
        val textHeight = textBounds.height()
        val topPadding = (measuredHeight - textHeight) / 2 -
            binding.root.context.resources.getDimension(R.dimen.ultimate_banner_asterisk_top_margin_default_offset).toInt()
        val caseSpecificPadding = if (isUpperCase) {
            0
        } else {
            binding.root.context.resources.getDimension(R.dimen.ultimate_banner_asterisk_top_margin_lowercase_offset).toInt()
        }
        // RIGHT and CENTRE both use the right-margin dimen, applied as the left margin. Only the
        // CENTRE spelling matches here, so CENTER and all other values get 0.
        val sideMargin = when (data.liveTextAlignment?.uppercase()) {
            TextJustification.RIGHT.name -> binding.root.context.resources.getDimension(R.dimen.ultimate_banner_asterisk_right_margin)
                .toInt()
            TextJustification.CENTRE.name -> binding.root.context.resources.getDimension(R.dimen.ultimate_banner_asterisk_right_margin)
                .toInt()
            else -> 0
        }

        // Only the left and top margins are set. bindAsterisk constrains the asterisk's top and
        // bottom to the chosen line.
        lParams.setMargins(sideMargin, topPadding + caseSpecificPadding, 0, 0)
    }

    private fun bindAsterisk(line1HasAsterisk: Boolean, line2HasAsterisk: Boolean, line3HasAsterisk: Boolean, data: ContentAssetUltimateBanner) {
        binding.subtitleText.visibility = View.GONE
        if (line1HasAsterisk || line2HasAsterisk || line3HasAsterisk) {
            // The asterisk gets its own handler, so its flash loop runs apart from the line
            // handlers and release can stop it.
            asteriskHandler = Handler(Looper.getMainLooper())
            val lParams = binding.subtitleText.layoutParams as ConstraintLayout.LayoutParams
            binding.subtitleText.visibility = View.VISIBLE
            if (line3HasAsterisk) {
                lParams.topToTop = binding.footerText.id
                lParams.bottomToBottom = binding.footerText.id
                data.liveText?.liveTextLine3?.let { textLine ->
                    parseColorOrResource(textLine.textColor)?.let { color ->
                        binding.subtitleText.setTextColor(color.toInt())
                    }
                    positionAsterisk(
                        lParams, data, textLine, binding.footerText
                    )
                    startFlashing(binding.subtitleText, textLine, asteriskHandler, null)
                }
            } else if (line2HasAsterisk) {
                lParams.topToTop = binding.detailText.id
                lParams.bottomToBottom = binding.detailText.id
                data.liveText?.liveTextLine2?.let { textLine ->
                    parseColorOrResource(textLine.textColor)?.let { color ->
                        binding.subtitleText.setTextColor(color.toInt())
                    }
                    positionAsterisk(
                        lParams, data, textLine, binding.detailText
                    )
                    startFlashing(binding.subtitleText, textLine, asteriskHandler, null)
                }
            } else if (line1HasAsterisk) {
                lParams.topToTop = binding.saleText.id
                lParams.bottomToBottom = binding.saleText.id
                data.liveText?.liveTextLine1?.let { textLine ->
                    parseColorOrResource(textLine.textColor)?.let { color ->
                        binding.subtitleText.setTextColor(color.toInt())
                    }
                    positionAsterisk(
                        lParams, data, textLine, binding.saleText
                    )
                    startFlashing(binding.subtitleText, textLine, asteriskHandler, null)
                }
            }
        }
    }

    companion object {
        /**
         * Each flash phase lasts 1 s, so a full flash-and-normal cycle takes 2 s. It is also the
         * delay before the first toggle.
         */
        private const val COLOUR_FLASH_TIME = 1000L
        /**
         * Size keys, compared against the lower-cased line size.
         */
        private const val SMALL = "small"
        private const val MEDIUM = "medium"
        private const val LARGE = "large"
        /**
         * Time units for updateCountdown. MILLIS_PER_DAY is 86 400 times 1000 and is used for the
         * day-field check.
         */
        private const val SECONDS_IN_DAY = 86400L
        private const val SECONDS_IN_HOUR = 3600L
        private const val MILLIS_PER_DAY = 86400000L
        // The form of the countdown dates, read in the server time zone by parseDateTime.
        private val SERVER_DATE_FORMAT = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss")
    }
}
