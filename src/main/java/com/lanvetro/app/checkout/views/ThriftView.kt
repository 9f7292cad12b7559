/*
 * Shows thrift banner text with a "learn more" link, plus a quantity stepper and an add-to-bag
 * button that can be hidden or shown. The layout is inflated into this view when it is
 * constructed, and the banner is set up once in init. Callers then call hideThriftViews or
 * showThriftViews, and the latter routes button clicks through handleAddToBagClick to the caller's
 * callback with the first variant's id and the stepper quantity.
 */
package com.lanvetro.app.checkout.views

import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.ThriftPlusBinding
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.poqstudio.app.platform.lanvetro.R
import dialog.AlertDialogBuilder

class ThriftView : ConstraintLayout {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Declared above init so the binding exists when setupBanner runs; inflating with
     * attachToParent true adds the layout as this view's children.
     */
    var binding: ThriftPlusBinding =
        ThriftPlusBinding.inflate(LayoutInflater.from(context), this, true)


    init {
        setupBanner()
    }

    fun hideThriftViews() {
        binding.textQuantity.visibility = View.GONE
        binding.quantityStepper.visibility = View.GONE
        binding.buttonAddToBag.visibility = View.GONE
    }

    /**
     * The click listener is replaced on each call, so only the latest product and callback are
     * used. The stepper's limit is computed from the product's first variant and
     * thriftConfigMaxQuantity.
     */
    fun showThriftViews(
        thriftConfigMaxQuantity: Int?,
        product: PDPProduct?,
        onAddToBagClicked: (String, Int) -> Unit
    ) {
        binding.textQuantity.visibility = View.VISIBLE
        binding.quantityStepper.visibility = View.VISIBLE
        binding.buttonAddToBag.visibility = View.VISIBLE
        binding.quantityStepper.setThriftStepper(true)
        binding.quantityStepper.computeMaxQuantity(
            product?.variants?.firstOrNull(),
            true,
            1,
            thriftConfigMaxQuantity
        )

        binding.buttonAddToBag.setOnClickListener {
            handleAddToBagClick(product, onAddToBagClicked, this, it)
        }
    }


    private fun setupBanner() {
        val bold = context.getString(R.string.thrift_banner_body_part_two)
        val placeholderString =
            "${context.getString(R.string.thrift_banner_body_part_one)} $bold ${context.getString(
                R.string.thrift_banner_body_part_three
            )}"
        val spannableText = SpannableStringBuilder(placeholderString)
        // indexOf finds the first match of the bold text; with a 10-character part one that does
        // not contain it, bold spans from index 11, just past the joining space, for bold.length
        // characters.
        val boldStartIndex = placeholderString.indexOf(bold)
        val boldEndIndex = boldStartIndex + bold.length
        spannableText.setSpan(
            StyleSpan(Typeface.BOLD),
            boldStartIndex,
            boldEndIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.thriftInfo.text = spannableText
        val learnMore =
            SpannableString(context.getString(R.string.thrift_banner_text_cta))

        // Underlines the whole call-to-action text.
        learnMore.setSpan(UnderlineSpan(), 0, learnMore.length, 0)
        binding.thriftLink.text = learnMore
        binding.thriftLink.setOnClickListener {
            showThriftInfoDialog(this, it)
        }
    }

    companion object {

        /**
         * Yields null and skips the callback when the product, its variants, the first variant or
         * its product_id is null; otherwise it passes that id and the stepper's current quantity.
         */
        private fun handleAddToBagClick(
            product: PDPProduct?,
            onAddToBagClicked: (String, Int) -> Unit,
            thriftView: ThriftView,
            view: View
        ) = product?.variants?.firstOrNull()?.product_id
            ?.apply {
                onAddToBagClicked(this, thriftView.binding.quantityStepper.quantity)
            }


        private fun showThriftInfoDialog(thriftView: ThriftView, view: View) {
            AlertDialogBuilder(thriftView.context)
                .setTitle(R.string.thrift_pdp_how_does_thrift_work)
                .setMessage(R.string.thrift_details)
                .setPositiveButton(R.string.thrift_details_cta, Companion::dismissDialog)
                .show()
        }

        /**
         * Matches the button listener signature; which is ignored and the dialog is simply closed.
         */
        private fun dismissDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
