/*
 * Renders a premier profile banner row from a ContentAssetPremierProfileBanner. bind casts the
 * asset, hands it to the binding and wires the tap. It then reshapes the row from the customer's
 * premier state: empty, active, expiring soon, or expired but showable. That state drives, in
 * order, the row height and background margin, the title text and its constraints, the status text
 * in descriptionText, and the linkText countdown or price. Each branch overwrites the constraint
 * fields it uses on the views' existing layout params, so a recycled row does not keep the
 * previous customer's placement. applyLineText sizes each line from its size tag, then a posted
 * task turns on single-line autosize through applyTextSize with that size as the ceiling.
 */
package app.zalmelin.viewholders

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.checkout2.ColorNameFormatter
import app.checkout2.PriceFormatter
import app.checkout2.ViewUtils
import app.content.ContentAssetListener
import app.core.BrandConfig
import app.databinding.PremierProfileBannerBinding
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetPremierProfileBanner
import com.lanvetro.app.zalmelin.models.Line
import com.poqstudio.app.platform.lanvetro.R
import java.util.Locale

/**
 * Holds only the generated binding; everything else this holder changes lives in the bound views
 * and their layout params.
 */
class PremierBannerViewHolder(val binding: PremierProfileBannerBinding) :
        ContentAssetViewHolder(binding.root) {

    /**
     * Expects data to be a ContentAssetPremierProfileBanner; any other ContentAsset makes the cast
     * throw ClassCastException.
     */
    override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
        val premierData = data as ContentAssetPremierProfileBanner
        binding.setBanner(premierData)
        // A null or empty navigation clears the listener, so a recycled row that was bound earlier
        // with navigation stops reacting to taps.
        if (!premierData.navigation.isNullOrEmpty()) {
            binding.secondLayout.setOnClickListener { onBannerClick(listener, data, it) }
        } else {
            binding.secondLayout.setOnClickListener(null)
        }

        // Set the background margin and layout height depending on the Premier status
        val backgroundParams =
                binding.backgroundView.layoutParams as ConstraintLayout.LayoutParams
        val layoutParams = binding.firstLayout.layoutParams as ConstraintLayout.LayoutParams
        // This is the compact case: the customer is not known to be empty, and canShowExpired or
        // hasPremierNotExpired is not false. Both use != false, so a null customer or a null
        // premierStatusPrice also gets the 65dp row with no margin. Example: a present customer
        // with isEmpty false, canShowExpired false and hasPremierNotExpired false falls to the
        // else branch, which gives a 100dp row and a 16dp start margin.
        if (premierData.premierStatusPrice?.customer?.isEmpty != true &&
                        (premierData.canShowExpired(premierData.premierStatusPrice?.customer) != false ||
                                premierData.premierStatusPrice?.customer?.hasPremierNotExpired() != false)
        ) {
            layoutParams.height =
                    ViewUtils.dpToPxXdpi(binding.root.context, 65)
            backgroundParams.setMargins(0, 0, 0, 0)
        } else {
            layoutParams.height =
                    ViewUtils.dpToPxXdpi(binding.root.context, 100)
            backgroundParams.setMargins(
                    ViewUtils.dpToPxXdpi(binding.root.context, 16),
                    0,
                    0,
                    0
            )
        }

        // setting title text
        if (premierData.text != null) {
            // Restores visibility that the else branch at the end sets to GONE when an earlier
            // bind had no text.
            binding.root.visibility = View.VISIBLE
            binding.thirdLayout.visibility = View.VISIBLE
            val line1 = premierData.text?.line1
            line1?.let {
                val paramsFirstRow =
                        binding.titleText.layoutParams as ConstraintLayout.LayoutParams
                binding.titleText.run {
                    // Unlike the height test, this one uses == true, so a null from canShowExpired
                    // or hasPremierNotExpired counts as false and the two tests can disagree. For
                    // example, a null customer always gets the 65dp row but reaches this branch
                    // only if canShowExpired(null) returns true.
                    if (premierData.premierStatusPrice?.customer?.isEmpty != true &&
                                    (premierData.canShowExpired(
                                            premierData.premierStatusPrice?.customer
                                    ) == true ||
                                            premierData.premierStatusPrice?.customer
                                                    ?.hasPremierNotExpired() == true)
                    ) {
                        // A premier customer sees the brand's premier name, centred vertically in
                        // thirdLayout. bottomToTop is unset so the title is no longer also pinned
                        // above descriptionText.
                        text = BrandConfig.getPremierName()
                        paramsFirstRow.topToTop = binding.thirdLayout.id
                        paramsFirstRow.bottomToBottom = binding.thirdLayout.id
                        paramsFirstRow.bottomToTop = ConstraintLayout.LayoutParams.UNSET
                    } else {
                        // A non-premier customer sees line1's own text, top-aligned in thirdLayout
                        // and stacked above descriptionText.
                        text = line1.text
                        paramsFirstRow.topToTop = binding.thirdLayout.id
                        paramsFirstRow.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                        paramsFirstRow.bottomToTop = binding.descriptionText.id
                    }
                }
                // Runs after the branch, so line1's size tag also sizes the premier name when that
                // text was chosen.
                applyLineText(binding.titleText, line1)
            }
            // setting status text
            val line2 = premierData.text?.line2
            line2?.let {
                val paramsSecondRow =
                        binding.descriptionText.layoutParams as ConstraintLayout.LayoutParams
                binding.descriptionText.run {
                    // && binds tighter than ||, so this reads (active and not expiring soon) or
                    // canShowExpired true. One of the three branches always runs: the last takes
                    // every case where canShowExpired is not true, and the first takes the rest.
                    // Each bind therefore rewrites all six description constraints.
                    if (premierData.premierStatusPrice?.customer?.hasPremierNotExpired() == true &&
                                    premierData.isExpiringSoon(
                                            premierData.premierStatusPrice?.customer
                                    ) == false ||
                                    premierData.canShowExpired(
                                            premierData.premierStatusPrice?.customer
                                    ) == true
                    ) {
                        // In this branch canShowExpired can be true for a lapsed customer. The
                        // label and colour are therefore chosen on their own: the active string
                        // and colour when hasPremierNotExpired is true, otherwise the expired
                        // ones.
                        val status =
                                binding.root.context.getString(
                                        if (premierData.premierStatusPrice
                                                        ?.customer
                                                        ?.hasPremierNotExpired() == true
                                        ) {
                                            R.string.premier_active
                                        } else {
                                            R.string.premier_expired
                                        }
                                )
                        val premiumStatus = ColorNameFormatter.format(status, true)
                        val spannablePremiumStatus = SpannableStringBuilder(premiumStatus)
                        val color =
                                binding.root
                                        .context
                                        .resources
                                        .getColor(
                                                if (premierData
                                                                .premierStatusPrice
                                                                ?.customer
                                                                ?.hasPremierNotExpired() == true
                                                ) {
                                                    R.color.premier_profile_active
                                                } else {
                                                    R.color.premier_profile_expired
                                                }
                                        )
                        // The colour span runs from 0 to the label's full length, so the whole
                        // status is tinted.
                        spannablePremiumStatus.setSpan(
                                ForegroundColorSpan(color),
                                0,
                                spannablePremiumStatus.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // Setting the text with BufferType.SPANNABLE keeps the colour span on the
                        // shown text.
                        setText(spannablePremiumStatus, TextView.BufferType.SPANNABLE)
                        setTypeface(
                                ResourcesCompat.getFont(
                                        binding.root.context,
                                        R.font.category_tab_section_font
                                ),
                                Typeface.BOLD
                        )
                        // Both vertical edges are tied to titleText, which centres the status on
                        // the title row. endToEnd pins it to the end edge of thirdLayout.
                        paramsSecondRow.topToBottom = ConstraintLayout.LayoutParams.UNSET
                        paramsSecondRow.startToStart = ConstraintLayout.LayoutParams.UNSET
                        paramsSecondRow.endToEnd = binding.thirdLayout.id
                        paramsSecondRow.bottomToTop = ConstraintLayout.LayoutParams.UNSET
                        paramsSecondRow.topToTop = binding.titleText.id
                        paramsSecondRow.bottomToBottom = binding.titleText.id
                    } else if (premierData.premierStatusPrice?.customer?.hasPremierNotExpired() == true &&
                                    premierData.isExpiringSoon(
                                            premierData.premierStatusPrice?.customer
                                    ) == true
                    ) {
                        // For a customer who is active and expiring soon, the label is always
                        // active with the active colour. It sits at the top end of thirdLayout,
                        // above linkText, where the day countdown appears.
                        val premiumStatus =
                                ColorNameFormatter.format(
                                        binding.root.context.getString(R.string.premier_active),
                                        true
                                )
                        val spannablePremiumStatus = SpannableStringBuilder(premiumStatus)
                        val color =
                                binding.root
                                        .context
                                        .resources
                                        .getColor(R.color.premier_profile_active)
                        spannablePremiumStatus.setSpan(
                                ForegroundColorSpan(color),
                                0,
                                spannablePremiumStatus.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        setText(spannablePremiumStatus, TextView.BufferType.SPANNABLE)
                        setTypeface(
                                ResourcesCompat.getFont(
                                        binding.root.context,
                                        R.font.category_tab_section_font
                                ),
                                Typeface.BOLD
                        )
                        paramsSecondRow.topToBottom = ConstraintLayout.LayoutParams.UNSET
                        paramsSecondRow.startToStart = ConstraintLayout.LayoutParams.UNSET
                        paramsSecondRow.endToEnd = binding.thirdLayout.id
                        paramsSecondRow.bottomToTop = binding.linkText.id
                        paramsSecondRow.topToTop = binding.thirdLayout.id
                        paramsSecondRow.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    } else if (premierData.premierStatusPrice?.customer?.isEmpty == true ||
                                    premierData.canShowExpired(
                                            premierData.premierStatusPrice?.customer
                                    ) != true
                    ) {
                        // Reached when neither status branch applies, which needs isEmpty true or
                        // canShowExpired not true. It shows line2's own text in the extra-bold
                        // font, below the title at the start edge and above linkText.
                        text = line2.text
                        setTypeface(
                                ResourcesCompat.getFont(binding.root.context, R.font.app_extra_bold_font),
                                Typeface.BOLD
                        )
                        paramsSecondRow.topToBottom = binding.titleText.id
                        paramsSecondRow.startToStart = binding.thirdLayout.id
                        paramsSecondRow.endToEnd = ConstraintLayout.LayoutParams.UNSET
                        paramsSecondRow.bottomToTop = binding.linkText.id
                        paramsSecondRow.topToTop = ConstraintLayout.LayoutParams.UNSET
                        paramsSecondRow.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    }
                }
                // Runs after the branches. In the two status branches it resizes the coloured
                // label rather than line2's text.
                applyLineText(binding.descriptionText, line2)
            }
            // setting link text
            val pricePlacement =
                    binding.linkText.layoutParams as ConstraintLayout.LayoutParams
            // linkText ends up in one of four states: a day countdown while active and expiring
            // soon, hidden while active and not expiring soon, and otherwise either the price
            // offer or hidden.
            binding.linkText.run {
                if (premierData.premierStatusPrice?.customer?.hasPremierNotExpired() == true &&
                                premierData.isExpiringSoon(
                                        premierData.premierStatusPrice?.customer
                                ) == true
                ) {
                    pricePlacement.startToStart = ConstraintLayout.LayoutParams.UNSET
                    pricePlacement.endToEnd = 0
                    this.visibility = View.VISIBLE
                    // leftPremierDays fills the premier_expires_days format. The customer is
                    // non-null here because hasPremierNotExpired returned true.
                    text =
                            String.format(
                                    binding.root.context.getString(R.string.premier_expires_days),
                                    premierData.premierStatusPrice?.customer?.leftPremierDays
                            )
                } else if (premierData.premierStatusPrice?.customer?.hasPremierNotExpired() ==
                                true &&
                                premierData.isExpiringSoon(premierData.premierStatusPrice?.customer) == false
                ) {
                    // Active and not expiring soon hides the link row; the status label already
                    // shows active.
                    this.visibility = View.GONE
                } else {
                    // The right-hand group repeats canShowExpired != true, so the whole test holds
                    // exactly when canShowExpired does not return true. A showable expiry hides
                    // linkText.
                    if (premierData.canShowExpired(premierData.premierStatusPrice?.customer) != true &&
                                    (premierData.premierStatusPrice?.customer?.isEmpty == true ||
                                            premierData.canShowExpired(
                                                    premierData.premierStatusPrice?.customer
                                            ) != true)
                    ) {
                        pricePlacement.startToStart = binding.thirdLayout.id
                        pricePlacement.endToEnd = ConstraintLayout.LayoutParams.UNSET
                        // premier_just receives two values. The first is the formatted premier
                        // price, or an empty string when that price is null or 0.0. The second is
                        // the formatted regular price.
                        val pricePriemier =
                                String.format(
                                        binding.root.context.getString(R.string.premier_just),
                                        if (premierData.premierStatusPrice?.premierPrice != null &&
                                                        premierData.premierStatusPrice
                                                                ?.premierPrice != 0.0
                                        )
                                                PriceFormatter.formatPriceWithCurrency(
                                                        binding.root.context,
                                                        premierData.premierStatusPrice?.premierPrice
                                                                ?: 0.0,
                                                        PriceFormatter.getDefaultCurrency(
                                                                binding.root.context
                                                        )
                                                )
                                        else "",
                                        PriceFormatter.formatPriceWithCurrency(
                                                binding.root.context,
                                                premierData.premierStatusPrice?.regularPrice,
                                                PriceFormatter.getDefaultCurrency(binding.root.context)
                                        )
                                )
                        // Formatted the same way as the second argument above, so its length
                        // matches the regular-price part of pricePriemier.
                        val originalFormaterPrice =
                                PriceFormatter.formatPriceWithCurrency(
                                        binding.root.context,
                                        premierData.premierStatusPrice?.regularPrice,
                                        PriceFormatter.getDefaultCurrency(binding.root.context)
                                )
                        this.visibility = View.VISIBLE
                        if (premierData.premierStatusPrice?.premierPrice != null &&
                                        premierData.premierStatusPrice?.premierPrice != 0.0
                        ) {
                            val spannPricePremier = SpannableStringBuilder(pricePriemier)
                            // The strike covers the last originalFormaterPrice.length characters,
                            // so this relies on premier_just ending with the regular price.
                            // Example: a 20-character result with a 7-character regular price
                            // strikes characters 13 to 20.
                            spannPricePremier.setSpan(
                                    StrikethroughSpan(),
                                    pricePriemier.length - originalFormaterPrice.length,
                                    pricePriemier.length,
                                    0
                            )
                            this.setText(spannPricePremier, TextView.BufferType.SPANNABLE)
                        } else {
                            // Without a premier price nothing is struck through.
                            this.text = pricePriemier
                        }
                    } else {
                        this.visibility = View.GONE
                    }
                }
            }
        } else {
            // Without text the whole banner row is hidden. A later bind with text sets the root
            // back to VISIBLE.
            binding.root.visibility = View.GONE
        }
    }

    /**
     * Switches the view to single-line uniform autosize between 1px and size px in 1px steps.
     * toInt truncates the size, so 42.7f gives a 42px ceiling.
     */
    fun applyTextSize(
        textView: TextView,
        size: Float
    ) {
        textView.maxLines = 1
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                textView,
                1,
                size.toInt(),
                1,
                TypedValue.COMPLEX_UNIT_PX
        )
    }

    /**
     * A null line leaves the view untouched. The size tag is matched case-insensitively: large and
     * medium pick their dimens, any other value picks the small one, and a null size picks
     * default_font_size. That size is set at once; the same value is then posted to the view's
     * queue and applied through applyTextSize, so autosize takes over on a later main-thread pass
     * with it as the maximum.
     */
    fun applyLineText(
        lineTextView: TextView,
        line: Line?
    ) {
        val context = this@PremierBannerViewHolder.binding.root.context
        if (line != null) {
            line.size?.let {
                val textSize =
                        when (it.lowercase(Locale.ROOT)) {
                            "large" ->
                                    context.resources.getDimension(
                                            R.dimen.premier_banner_text_large
                                    )
                            "medium" ->
                                    context.resources.getDimension(
                                            R.dimen.premier_banner_text_medium
                                    )
                            else ->
                                    context.resources.getDimension(
                                            R.dimen.premier_banner_text_small
                                    )
                        }
                lineTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                // The posted task recomputes the size from line.size instead of capturing
                // textSize; both give the same dimension.
                lineTextView.post {
                    line.size?.let {
                        val textSize =
                                when (it.lowercase(Locale.ROOT)) {
                                    "large" ->
                                            context.resources.getDimension(
                                                    R.dimen.premier_banner_text_large
                                            )
                                    "medium" ->
                                            context.resources.getDimension(
                                                    R.dimen.premier_banner_text_medium
                                            )
                                    else ->
                                            context.resources.getDimension(
                                                    R.dimen.premier_banner_text_small
                                            )
                                }
                        applyTextSize(lineTextView, textSize)
                    }
                }
            }
                    ?: run {
                        // A null size uses default_font_size both for the immediate size and for
                        // the posted autosize ceiling.
                        lineTextView.setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                context.resources.getDimension(R.dimen.default_font_size)
                        )
                        lineTextView.post {
                            applyTextSize(
                                    lineTextView,
                                    context.resources.getDimension(R.dimen.default_font_size)
                            )
                        }
                    }
        }
    }

    companion object {

        /**
         * itemView is not used, and a null listener makes a tap do nothing. data is cast back to
         * the premier type that bind already required.
         */
        fun onBannerClick(
            listener: ContentAssetListener?,
            data: ContentAsset,
            itemView: View
        ) {
            listener?.onPremierBannerClicked(data as ContentAssetPremierProfileBanner)
        }
    }

    /**
     * Nothing is released here; bind itself resets the click listener, visibility and constraints
     * it relies on.
     */
    override fun unbind() {}
}
