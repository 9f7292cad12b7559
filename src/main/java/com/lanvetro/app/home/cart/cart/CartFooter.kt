/*
 * Bottom bar of the cart screen: it shows the order total, any discount and a tax note, and starts
 * checkout after a thrift-only check, a basket-cap check and a bag stock check. It also hosts two
 * slide-up cards, a move-to-wishlist question and a moved confirmation. Each card slides in on its
 * first pre-draw, when its height is known, while the scrim behind it fades in, and animateOut
 * reverses both. The two cards share one pair of animator fields, so starting any slide cancels
 * the one in progress. CheckoutFlags carries the overlay and move-flow state from showing a card
 * to hiding it, which decides whether the totals card comes back.
 */
package com.lanvetro.app.home.cart.cart

import dialog.AlertDialogBuilder
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import bg.ViewAnimatorCompat
import androidx.core.content.ContextCompat
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.checkout.CheckoutActivity
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.forter.mobile.fortersdk.models.NavigationType
import com.poqstudio.app.platform.lanvetro.R
import app.core.AppPreferences
import app.core.CountryCache
import app.databinding.CartFooterBinding
import dialogs.DialogHelper
import api.BoopiFacadeProvider
import checkout.CheckoutFlags
import app.product.info.ProductInfoDialog
import tracking.AnalyticsTracker
import app.checkout2.BrandUtils
import app.checkout2.ColorNameFormatter
import app.checkout2.ContextHelper
import android.text.Html
import app.checkout2.PriceFormatter

class CartFooter @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned at the top of init, before any setup call reads it.
     */
    private lateinit var binding: CartFooterBinding

    /**
     * Shared by both cards and by animateOut, so each new slide cancels the old one before it is
     * replaced.
     */
    private var moveAnimator: ViewAnimatorCompat? = null
    /**
     * Fades the background colour of binding.container, the scrim behind the cards.
     */
    private var overlayAnimator: ViewAnimatorCompat? = null

    /**
     * The properties declared below are initialised after this block, which does no harm because
     * the setup calls only attach listeners and set text.
     */
    init {
        binding = CartFooterBinding.inflate(LayoutInflater.from(context), this, true)
        setupCheckoutClick()
        setupDeliveryClick()
        setupDeliveryNote()
    }

    /**
     * Set by setTotal and read by the checkout click. While it is null the basket-cap check is
     * skipped.
     */
    var basketTotal: Double? = null
    /**
     * When true, pressing checkout shows a warning dialog and nothing else.
     */
    var onlyThriftPresent = false
    /**
     * Invoked with true before the stock request starts and with false when it ends, whether it
     * succeeds or fails.
     */
    var onStockChecking: ((Boolean) -> Unit)? = null
    var onStockError: ((Throwable) -> Unit)? = null

    fun hideMoveToWishlist() {
        animateOut(binding.moveToWishlistView)
    }

    /**
     * A visible card slides down by its own height over 500 ms while the scrim fades to
     * transparent over 300 ms. At the end of the slide the card becomes GONE and onHidden runs. If
     * the card is not visible, onHidden runs at once, so callers such as checkout go ahead when no
     * card is showing.
     */
    fun animateOut(container: CardView, onHidden: (() -> Unit)? = null) {

        if (container.visibility == VISIBLE) {
            // Stops any slide or fade still running, so two animators never drive the same views
            // at the same time.
            moveAnimator?.cancel()
            overlayAnimator?.cancel()
            moveAnimator = ViewAnimatorCompat.animate(container)
                    .withLayer()
                    .translationY(0f, container.height.toFloat())
                    .interpolate()
                    .duration(500)
                    .withEndAction {
                        onCardHidden(container, onHidden)
                    }
            moveAnimator?.start()

            overlayAnimator = ViewAnimatorCompat.animate(binding.container)
                    .backgroundColor(
                            ContextCompat.getColor(context, R.color.dialogBackgroundOverlay),
                            Color.TRANSPARENT
                    )
                    .duration(300)
                    .withEndAction {
                        // Once the scrim is transparent, the container stops being clickable.
                        disableOverlayClick(this@CartFooter)
                    }
                    .build()
            overlayAnimator?.start()
        } else {
            onHidden?.invoke()
        }

        // The totals card stays hidden only when an overlay was shown and the single-item move
        // flow is on, for example after the bag's only item was moved. In every other case it is
        // made visible again.
        if (CheckoutFlags.isOverlayShown() && CheckoutFlags.isMoveFlowActive()) {
            binding.cartFooterView.visibility = GONE
        } else {
            binding.cartFooterView.visibility = VISIBLE
        }

        // Cleared on every call, so a later animateOut makes the totals card visible.
        CheckoutFlags.setOverlayShown(false)
    }

    fun hideHazmatWarning() {
        binding.hazmatErrorLayout.visibility = View.GONE
        // Re-enables checkout, which showHazmatWarning disabled.
        binding.checkoutButton.isEnabled = true
    }

    fun showHazmatWarning(torchCount: Int) {
        binding.hazmatErrorLayout.visibility = View.VISIBLE
        // torchCount fills the placeholder in the warning string, and checkout stays disabled
        // until hideHazmatWarning runs.
        binding.hazmatText.text = String.format(
                context.getString(R.string.Hazmat_basket_warning),
                torchCount
        )
        binding.checkoutButton.isEnabled = false

    }

    fun showMoveToWishlistDialog(itemName: String, modalBg: View, onYesClicked: () -> Unit) {
        // Does nothing while the card is already visible, so repeated requests do not stack
        // listeners or re-register the buttons.
        if (binding.moveToWishlistView.visibility != VISIBLE) {
            modalBg.visibility = VISIBLE
            CheckoutFlags.setOverlayShown(true)
            // Declared as null first so the lambda below can refer to itself and remove itself
            // after one run.
            var onPreDrawListener: ViewTreeObserver.OnPreDrawListener? = null

            onPreDrawListener = ViewTreeObserver.OnPreDrawListener {
                startMoveAnimation(this, onPreDrawListener, itemName)
            }

            // The card is made visible so it gets laid out. The text and slide wait for pre-draw
            // because the slide distance comes from its measured height.
            binding.moveToWishlistView.apply {
                viewTreeObserver.addOnPreDrawListener(onPreDrawListener)
                visibility = VISIBLE
            }

            // Hands the action to the caller and hides the modal background, but does not slide
            // the card out itself.
            binding.moveToWishlistYesButton.setOnClickListener {
                onYesClicked()
                modalBg.visibility = GONE
            }

            // Slides the question card away and hides the modal background without running the
            // action.
            binding.moveToWishlistNoButton.setOnClickListener {
                animateOut(binding.moveToWishlistView)
                modalBg.visibility = GONE
            }
        }
    }

    // Sets the move-flow flag when the bag holds a single item
    fun showMovedToWishlist(itemName: String, basket: Basket?) {
        if (binding.movedToWishlistView.visibility != VISIBLE) {
            CheckoutFlags.setOverlayShown(true)
            CheckoutFlags.setMoveFlowActive(basket != null && basket.product_items?.size!! == 1)
            // The totals card is INVISIBLE rather than GONE, so the footer keeps its space while
            // the confirmation card covers it. The question card goes, as its slide-out (which
            // the confirmation card's slide-in cancels) would have left it.
            binding.cartFooterView.visibility = INVISIBLE
            binding.moveToWishlistView.visibility = GONE
            binding.movedToWishlistView.visibility = VISIBLE
            // Same self-removing pre-draw pattern as in showMoveToWishlistDialog, here for the
            // confirmation card.
            var onPreDrawListener: ViewTreeObserver.OnPreDrawListener? = null

            onPreDrawListener = ViewTreeObserver.OnPreDrawListener {
                startMovedAnimation(this, onPreDrawListener, itemName)
            }

            binding.movedToWishlistView.viewTreeObserver.addOnPreDrawListener(onPreDrawListener)

        }

        // Dismisses the card on its own after 5000 ms. This is posted on every call, even when the
        // card was already showing. If OK was tapped first, the later animateOut finds the card
        // GONE and only updates the totals card and the overlay flag.
        Handler().postDelayed(
                {
                    animateOut(binding.movedToWishlistView)
                }, 5000)

        binding.okButton.setOnClickListener {
            animateOut(binding.movedToWishlistView)
        }
    }

    /**
     * Checks run in order: the thrift-only warning first, then the basket cap, then the stock
     * check that leads to checkout.
     */
    fun setupCheckoutClick() {
        binding.checkoutButton.setOnClickListener {
            if (onlyThriftPresent) {
                AlertDialogBuilder(context)
                        .setTitle(R.string.generic_dialog_title_error)
                        .setMessage(R.string.thrift_checkout_warning)
                        .setPositiveButton(R.string.Continue_shopping) { dialog, _ ->
                            dialog.dismiss()
                        }
                        .show()

            } else {
                // -1 means no cap. For example, with a cap of 500 and a basketTotal of 620.5, a
                // dialog shows 500 formatted in the default currency and checkout does not start.
                val basketCap = CountryCache.getAppConfig(context).basketMaxOverride
                if (basketCap != -1 && basketTotal != null && basketTotal!! > basketCap) {
                    DialogHelper.showMessage(context, null, message = String.format(context.getString(R.string.basket_cap_alert), PriceFormatter.formatPriceWithCurrency(context, basketCap.toDouble(), PriceFormatter.getDefaultCurrency(context))), onDismiss = null, cancelable = true)
                } else {
                    doStockCheckAndProceed()

                }
            }
        }
    }

    fun setupDeliveryClick() {
        // Tracks the delivery-info screen and navigation from the cart, then opens
        // ProductInfoDialog from the activity that hosts this view.
        binding.deliveryInfoButton.setOnClickListener {
            Analytics.trackScreen(ScreenValue.PRODUCT_INFO_WINDOW_DELIVERY)
            AnalyticsTracker.trackNavigation(NavigationType.CART, this.javaClass.simpleName)
            ProductInfoDialog(ContextHelper.getActivityFromView(this),
                    0,
                    null,
                    true).showDialog()
        }
    }

    private fun setTaxMessage(resId: Int) {
        binding.taxText.setText(resId)
    }

    /**
     * Discount views are updated first, then the product total and the tax note chosen by
     * basket.shouldShowTax. Finally the total is stored for the checkout cap check.
     */
    fun setTotal(basket: Basket) {
        updateDiscount(basket)
        val currency = PriceFormatter.getDefaultCurrency(context)
        binding.orderPriceText.text =
                PriceFormatter.formatPriceWithCurrency(context, basket.product_total, currency)
        setTaxMessage(if (basket.shouldShowTax(context)) R.string.plus_applicable_taxes else R.string.all_taxes_are_included_in_product_prices)
        basketTotal = basket.product_total
    }

    /**
     * Adds up the prices of all order price adjustments and skips those without a price. For
     * example, adjustments of -5.0 and -2.5 give -7.5, which is formatted in the default currency.
     * A sum of 0, from no adjustments or from ones that cancel out, hides both discount views.
     */
    fun updateDiscount(basket: Basket) {
        var sum : Float = 0f
        run loop@{
            basket.orderPriceAdjustments?.forEach {
                if (null != it.price) {
                    it.price?.toFloat()?.let { price -> sum += price }
                }
            }
        }

        if (!(sum.equals(null) || sum.equals("")) && sum != 0f) {
            val currency = PriceFormatter.getDefaultCurrency(context)
            binding.orderDiscountTotal.text =
                    PriceFormatter.formatPriceWithCurrency(context, sum.toDouble(), currency)
            binding.orderDiscountText.visibility = View.VISIBLE
            binding.orderDiscountTotal.visibility = View.VISIBLE

            // The label is filled only while it is empty, from the first product's first promotion
            // callout, giving "Discount <callout>". After that it keeps its text across updates.
            if (binding.orderDiscountText.text.isNullOrEmpty() && !basket.product_items!![
                            0
                    ].relatedProduct?.product_promotions?.firstOrNull()?.calloutMessage.isNullOrEmpty()
            ) {
                val discountName = basket.product_items!![0].relatedProduct?.product_promotions?.firstOrNull()?.calloutMessage.toString()
                binding.orderDiscountText.text = resources.getString(R.string.Discount) + " " + discountName
            }
        } else {
            binding.orderDiscountText.visibility = View.GONE
            binding.orderDiscountTotal.visibility = View.GONE
        }
    }

    /**
     * Builds "<first part> <second part>" as one string. Only the first part's range gets bold and
     * a 1.1× size, so the delivery note after it keeps the default style. The brand check decides
     * whether the first part goes through ColorNameFormatter.
     */
    fun setupDeliveryNote() {
        val orderTotalExcludingVat = if (BrandUtils.isLanvetro()) {
            ColorNameFormatter.format(
                    context.getString(R.string.order_total_excluding_delivery_1), true
            )
                    .toString()
        } else {
            context.getString(R.string.order_total_excluding_delivery_1)
        }

        val deliveryNote = context.getString(R.string.order_total_excluding_delivery_2)

        val style = StyleSpan(Typeface.BOLD)

        val formattedString =
                String.format("%s %s", orderTotalExcludingVat, deliveryNote)

        val spannable = SpannableString(formattedString)
        // Both spans run from index 0 to the length of the first part, so they end exactly at the
        // space before the note.
        spannable.setSpan(
                RelativeSizeSpan(1.1f),
                0,
                orderTotalExcludingVat.length,
                0
        )
        spannable.setSpan(
                style, 0, orderTotalExcludingVat.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.orderTotalText.text = spannable
    }

    /**
     * Success stops the progress callback, then slides out the question card if it is showing and
     * only then starts CheckoutActivity for a result. Failure stops progress and passes the
     * throwable to onStockError.
     */
    fun doStockCheckAndProceed() {
        onStockChecking?.invoke(true)

        BoopiFacadeProvider
                .getFacade(context)
                .getStockForBag(
                        activity = ContextHelper.getActivityFromView(this),
                        customerId = AppPreferences.getInstance(context).customerId,
                        warehouse = CountryCache.getAppConfig(context).stockWarehouseId
                )
                .subscribe(
                        {
                            onStockChecking?.invoke(false)
                            animateOut(binding.moveToWishlistView) {
                                CheckoutActivity.startForResult(ContextHelper.getActivityFromView(this@CartFooter), true)
                            }
                        },
                        {
                            onStockChecking?.invoke(false)
                            onStockError?.invoke(it)
                        }
                )
    }

    /**
     * The item name, wrapped in bold tags with a space on each side, fills the string resource's
     * placeholder, and the result is parsed as HTML so the name shows in bold.
     */
    fun buildMovedMessage(itemName: String): Spanned {
        return Html.fromHtml(context.getString(
                if (BrandUtils.isNastyGal()) R.string.was_moved_to_crushes
                else R.string.s_nwas_moved_to_your_Wishlist,
                "<b> $itemName </b>"
        ))
    }


    /**
     * Helpers take the footer as an explicit argument. Being inside the class, they can reach its
     * private binding and animator fields.
     */
    companion object {

        /**
         * Runs at the end of a slide-out: the card is removed from layout before onHidden
         * continues, for example into checkout.
         */
        private fun onCardHidden(container: CardView, onHidden: (() -> Unit)?) {
            container.visibility = View.GONE
            onHidden?.invoke()
        }

        private fun disableOverlayClick(cartFooter: CartFooter) {
            cartFooter.binding.container.isClickable = false
        }

        private fun enableOverlayClick(cartFooter: CartFooter) {
            cartFooter.binding.container.isClickable = true
        }

        /**
         * Makes the totals card clickable, at the start of the confirmation card's scrim fade.
         */
        private fun enableButton(cartFooter: CartFooter) {
            cartFooter.binding.cartFooterView.isClickable = true
        }

        // Runs once on the first pre-draw: drops the listener, fills in the text and slides the card in.
        private inline fun startMoveAnimation(
                cartFooter: CartFooter,
                onPreDrawListener: ViewTreeObserver.OnPreDrawListener?,
                itemName: String
        ): Boolean {

            // Removed first, so later frames do not restart the slide.
            cartFooter.binding.moveToWishlistView.viewTreeObserver.removeOnPreDrawListener(
                    onPreDrawListener
            )

            // The item name fills the question's placeholder, and the brand check picks between
            // the two question strings.
            cartFooter.binding.moveToWishlistText.text = String.format(
                    if (BrandUtils.isNastyGal())
                        cartFooter.context.getString(R.string.Areyou_sure_you_want_to_move_s_to_your_Crushes)
                    else
                        cartFooter.context.getString(R.string.Areyou_sure_you_want_to_move_s_to_your_Wishlist),
                    itemName
            )

            cartFooter.moveAnimator?.cancel()
            cartFooter.overlayAnimator?.cancel()

            // Slides from its own height back to 0 over 500 ms. For example, a card 240 px tall
            // starts 240 px below its resting place.
            cartFooter.moveAnimator = ViewAnimatorCompat.animate(cartFooter.binding.moveToWishlistView)
                    .translationY(cartFooter.binding.moveToWishlistView.height.toFloat(), 0f)
                    .interpolate()
                    .duration(500)
            cartFooter.moveAnimator?.start()

            cartFooter.overlayAnimator = ViewAnimatorCompat.animate(cartFooter.binding.container)
                    .backgroundColor(
                            Color.TRANSPARENT,
                            ContextCompat.getColor(cartFooter.context, R.color.dialogBackgroundOverlay)
                    )
                    .duration(300)
                    .withStartAction {
                        // Makes the container clickable as the scrim starts to appear;
                        // disableOverlayClick undoes this after the fade-out.
                        enableOverlayClick(cartFooter)
                    }
                    .build()
            cartFooter.overlayAnimator?.start()

            // Returning true lets the current frame draw.
            return true
        }

        /**
         * Works like startMoveAnimation for the confirmation card. It sets the HTML message
         * instead of the question and makes the totals card clickable instead of the scrim.
         */
        private inline fun startMovedAnimation(
                cartFooter: CartFooter,
                onPreDrawListener: ViewTreeObserver.OnPreDrawListener?,
                itemName: String
        ): Boolean {

            cartFooter.binding.movedToWishlistView.viewTreeObserver.removeOnPreDrawListener(
                    onPreDrawListener
            )

            // Filled here, after layout, just before the slide starts.
            cartFooter.binding.addedToWishlistText.text = cartFooter.buildMovedMessage(itemName)

            cartFooter.moveAnimator?.cancel()
            cartFooter.overlayAnimator?.cancel()

            cartFooter.moveAnimator = ViewAnimatorCompat.animate(cartFooter.binding.movedToWishlistView)
                    .translationY(cartFooter.binding.movedToWishlistView.height.toFloat(), 0f)
                    .interpolate()
                    .duration(500)
            cartFooter.moveAnimator?.start()

            cartFooter.overlayAnimator = ViewAnimatorCompat.animate(cartFooter.binding.container)
                    .backgroundColor(
                            Color.TRANSPARENT,
                            ContextCompat.getColor(cartFooter.context, R.color.dialogBackgroundOverlay)
                    )
                    .duration(300)
                    .withStartAction {
                        enableButton(cartFooter)
                    }
                    .build()
            cartFooter.overlayAnimator?.start()

            return true
        }
    }
}
