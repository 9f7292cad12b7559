/*
 * Shows the order confirmation screen at the end of checkout and returns a result to the hosting
 * checkout activity. newInstance packs the order number and card details into arguments,
 * onCreateView builds a view model keyed by that order number, and onViewCreated fills in the
 * basket and then runs bindOrderDetails, which fans out to the payment, delivery, coupon and email
 * sections. After binding, the screen waits for the view model's finish event, schedules a delayed
 * review prompt, and lets the footer content slot choose between two promotional banners. The
 * displayReviewPrompt flag is shared by the scheduler, the delayed prompt and finishCheckout,
 * which reports it back to the activity.
 */
package com.lanvetro.app.checkout.confirm

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.checkout.BasketManager
import checkout.CheckoutFlags
import checkout.CheckoutViewModel
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.checkout.CheckoutActivity
import com.lanvetro.app.views.contentslot.ContentAssetView
import com.lanvetro.mobile.service.retro.model.payload.AfterPayCompleteOrderPayload
import com.poqstudio.app.platform.lanvetro.R
import com.rokt.roktsdk.Rokt
import app.core.AppPreferences
import app.core.RepoFactory
import app.databinding.CheckoutConfirmationBinding
import org.jsoup.Jsoup
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import app.logging.Logger
import app.checkout2.BasketCouponUtils
import app.checkout2.BrandUtils
import app.checkout2.ColorNameFormatter
import app.checkout2.NumberFormatter
import app.checkout2.PriceFormatter
import utils.ReviewPromptHelper
import app.checkout2.RoktWidgetHelper
import app.checkout2.ViewUtils
import wlsbanners.magil.webloyalty.com.wlsbannerlib.ShowBannerFragment

class ConfirmationFragment : Fragment() {

    companion object {
        /**
         * Argument keys written here are read back later: order_number in onCreateView, and name,
         * exp and amount only in the card branch of showPaymentMethods. The basket's checkout step
         * is set to 2 as soon as the fragment is created, before it is attached.
         */
        fun newInstance(orderNumber: String, name: String?, amount: String?, exp: String?): Fragment {
            val extras = Bundle().apply {
                putString("order_number", orderNumber)
                putString("name", name)
                putString("amount", amount)
                putString("exp", exp)
                Log.d("Confirmparams =", "" + name + "" + exp + "" + amount)
            }

            return ConfirmationFragment().apply {
                arguments = extras
            }
                .also {
                    BasketManager.getInstance().setCheckoutStep(2)
                }
        }
    }


    private lateinit var binding: CheckoutConfirmationBinding
    private lateinit var viewModel: CheckoutViewModel
    /**
     * True from when a prompt is scheduled until it is shown, so finishCheckout reports true only
     * if the user finishes within the delay.
     */
    private var displayReviewPrompt = false
    /**
     * Handler and runnable are kept so onDestroy can cancel a prompt that has not fired yet.
     */
    private var handler: Handler? = null
    private var reviewPromptRunnable: Runnable? = null
    /**
     * Either a banner fragment found again after recreation or a newly added one; see
     * setupWebLoyaltyBanner.
     */
    private var webLoyaltyBanner: ShowBannerFragment? = null

    /**
     * Clears the flag first so a checkout finished after the prompt has already shown does not ask
     * the activity to show it again.
     */
    private fun onReviewPromptDelayed() {
        displayReviewPrompt = false
        ReviewPromptHelper.show(requireContext(), requireActivity())
    }

    /**
     * Builds one line per coupon and hides the whole summary block and its divider when no text
     * results.
     */
    private fun displayCoupons() {
        val summary = StringBuilder()
        // An explicit iterator is used so hasNext can decide whether a separator newline follows
        // the current coupon.
        val coupons = BasketCouponUtils.getCouponModels(viewModel.basket).iterator()
        for (coupon in coupons) {

            val noCode = TextUtils.isEmpty(coupon.code)
            val noMsg = TextUtils.isEmpty(coupon.calloutMessage.toString())
            // With only one of code and callout message present, that one is shown alone; with
            // both present the result reads like "SAVE10 (10% off)". When both are empty, the
            // empty code is appended.
            if (noCode || noMsg) {
                val line = if (noMsg) coupon.code else coupon.calloutMessage.toString()
                // Appending the HTML result to a StringBuilder keeps only its characters, so any
                // styling from fromHtml is dropped here.
                summary.append(ViewUtils.fromHtml(line))
            } else {
                summary.append(
                    ViewUtils.fromHtml(
                        String.format(
                            "%s (%s)",
                            coupon.code,
                            coupon.calloutMessage
                        )
                    )
                )
            }

            if (coupons.hasNext()) {
                summary.append("\n")
            }
        }
        binding.noteText.text = summary.toString()
        if (binding.noteText.text.isNullOrEmpty()) {
            binding.summaryLayout.visibility = View.GONE
            binding.divider.visibility = View.GONE
        } else {
            binding.summaryLayout.visibility = View.VISIBLE
            binding.divider.visibility = View.VISIBLE
        }
    }

    private fun trackScreenView() {
        // Skips tracking once the fragment is detached, because requireContext below would throw.
        if (activity == null) return
        Analytics.trackScreen(ScreenValue.CHECKOUT_CONFIRMATION)
        val language = AppPreferences.getInstance(requireContext()).appLanguage
        // The screen view is always sent, but the checkout step event needs a stored app language
        // and is skipped without one.
        language?.let {
            Analytics.trackCheckoutStep(
                viewModel.basket,
                2,
                "Confirmation",
                it
            )
        }
    }

    /**
     * Runs only for signed-in checkouts that have a basket with a first shipment carrying a
     * shipping address; otherwise the coroutine returns and the layout is left as it was.
     */
    private fun setupRoktBanner() {
        lifecycleScope.launch {
            if (CheckoutFlags.isGuestCheckout()) return@launch

            val basket = viewModel.basket ?: return@launch
            val shipment = basket.shipments?.firstOrNull() ?: return@launch
            val shippingAddress = shipment.shipping_address ?: return@launch

            val rokt = RoktWidgetHelper

            // Missing name, phone, postcode or country fields are passed as empty strings rather
            // than null.
            val userParams =
                rokt.buildUserParams(
                    viewModel.emailAddress,
                    shippingAddress.first_name ?: "",
                    shippingAddress.last_name ?: "",
                    shippingAddress.phone ?: "",
                    shippingAddress.postal_code ?: "",
                    shippingAddress.country_code ?: ""
                )

            rokt.executeExperience(
                binding.promoWidget,
                userParams,
                object : Rokt.RoktCallback {
                    // The callbacks are empty, so the visibility changes below happen straight
                    // after the request is made, not when the widget reports it has loaded.
                    override fun onLoad() {}
                    override fun onUnload(reason: Rokt.UnloadReasons) {}
                    override fun onShouldShowLoadingIndicator() {}
                    override fun onShouldHideLoadingIndicator() {}
                }
            )

            // This is the mirror of the layout set in setupWebLoyaltyBanner: the promo widget is
            // shown and the loyalty banner hidden, so whichever setup runs last decides what is
            // visible.
            binding.bannerLayout.visibility = View.GONE
            binding.contentLayout.visibility = View.VISIBLE
            binding.contentLayout.setBackgroundColor(
                resources.getColor(R.color.defaultBackground)
            )
            binding.promoWidget.visibility = View.VISIBLE

            viewModel.markRoktLoaded()
        }
    }

    /**
     * The footer slot decides which banner appears: a loyalty code leads to the loyalty banner, a
     * Rokt tag to the Rokt widget. savedInstanceState is captured so the loyalty path can tell
     * whether it is being restored.
     */
    private fun setupSecondaryBanner(savedInstanceState: Bundle?) {
        lifecycleScope.launch {
            binding.footerSlot.setConfirmationLoadListener(object :
                ContentAssetView.ConfirmationListener {
                override fun onLoyaltyCode(payload: String?, link: String?) {
                    // The payload becomes the banner's hash id and the link becomes its keywords.
                    setupWebLoyaltyBanner(savedInstanceState, payload, link)
                }

                override fun onRoktTag() {
                    setupRoktBanner()
                }
            })
        }
    }

    private fun setupWebLoyaltyBanner(savedInstanceState: Bundle?, hashId: String?, keywords: String?) {
        lifecycleScope.launch {
            // Without a hash id nothing is added or shown.
            if (hashId.isNullOrEmpty()) return@launch

            // After recreation the fragment manager may still hold the banner under its tag;
            // reusing it avoids adding a second copy into the same container.
            if (savedInstanceState != null && requireActivity().supportFragmentManager.findFragmentByTag(
                    "wl_banner_fragment"
                ) != null
            ) {
                webLoyaltyBanner =
                    requireActivity().supportFragmentManager.findFragmentByTag("wl_banner_fragment") as ShowBannerFragment
            } else {
                // A new banner goes into the web_loyalty_banner container under the tag looked up
                // above and is placed on the back stack.
                webLoyaltyBanner = ShowBannerFragment.newInstance(hashId, keywords)
                webLoyaltyBanner?.let {
                    val transaction = requireActivity().supportFragmentManager.beginTransaction()
                        .add(R.id.web_loyalty_banner, it, "wl_banner_fragment")
                        .addToBackStack("ShowBannerFragment")

                    transaction.commit()
                }
            }

            webLoyaltyBanner?.showBanner(binding.bannerLayout)

            // The loyalty banner replaces the Rokt widget and the content area gets a white
            // background instead of the default one.
            binding.promoWidget.visibility = View.GONE
            binding.contentLayout.visibility = View.VISIBLE
            binding.contentLayout.setBackgroundColor(resources.getColor(R.color.White))
            binding.bannerLayout.visibility = View.VISIBLE
        }
    }

    private fun scheduleReviewPrompt() {
        // The view model decides whether a prompt is due; when it says no, no handler or runnable
        // is created and onDestroy has nothing to cancel.
        displayReviewPrompt = viewModel.shouldShowReviewPrompt()

        if (displayReviewPrompt) {
            handler = Handler(Looper.getMainLooper())
            reviewPromptRunnable = Runnable { onReviewPromptDelayed() }
            // Posted on the main looper with a 3-second delay (TimeUnit.SECONDS.toMillis(3) is
            // 3000 ms).
            handler?.postDelayed(reviewPromptRunnable!!, TimeUnit.SECONDS.toMillis(3))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CheckoutConfirmationBinding.inflate(inflater, container, false)

        // The order number is required: requireArguments throws without arguments, and the !!
        // throws if the key is absent. The provider is scoped to this fragment, so an existing
        // view model is returned on recreation instead of a new one.
        val factory = RepoFactory.createOrderDetailSource(
            requireContext(),
            requireArguments().getString("order_number")!!
        )
        val viewModelProvider = ViewModelProvider(this, factory)
        viewModel = viewModelProvider.get(CheckoutViewModel::class.java)

        // Giving the binding the view model and a lifecycle owner lets layout expressions observe
        // view model data and update with the view lifecycle.
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onDestroy() {
        // Removes a prompt still waiting to run; otherwise it could fire after the fragment is
        // gone, when requireContext in onReviewPromptDelayed would throw.
        BrandUtils.runIfAllNonNull(
            handler,
            reviewPromptRunnable,
            { handler, runnable -> handler.removeCallbacks(runnable) })
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The host must be a CheckoutActivity; the casts here fail with any other activity.
        lifecycleScope.launch {
            (activity as CheckoutActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)

            // The activity's basket fills in only when the view model has none, for example on a
            // freshly created view model.
            if (viewModel.basket == null) {
                if ((activity as CheckoutActivity).getBasket() != null) {
                    viewModel.setBasket((activity as CheckoutActivity).getBasket())
                }
            }

            // Binding runs before the remaining steps because the payment, coupon and banner
            // setups all read the basket.
            bindOrderDetails()

            // Observed with the view lifecycle owner so the observer is removed when the view is
            // destroyed and is not registered twice after the view is recreated.
            viewModel.finishEvent.observe(viewLifecycleOwner) {
                finishCheckout()
            }

            scheduleReviewPrompt()
            setupSecondaryBanner(savedInstanceState)
            trackScreenView()
        }
    }

    /**
     * Produces an optional label line followed by "<amount label> <formatted price>", for example
     * "PayPal" on one line and the amount on the next.
     */
    private fun appendAmountLine(method: String?, amount: Double?, currency: String?, summary: StringBuilder) {
        method?.let {
            summary.append(it).append("\n")
        }
        summary.append(
            String.format(
                "%s %s", getString(R.string.amount_colon),
                PriceFormatter.formatPriceWithCurrency(
                    context,
                    amount,
                    currency
                )
            )
        )
    }

    /**
     * Guest checkouts have their stored checkout state cleared before the checkout is completed.
     */
    private fun finishCheckout() {
        lifecycleScope.launch {
            if (CheckoutFlags.isGuestCheckout()) {
                viewModel.clearCheckoutState()
            }
            viewModel.completeCheckout()
            // The result is set before finish so the caller receives RESULT_OK and the review
            // prompt flag as it stands at that moment.
            getActivity()?.also {
                val returnIntent = Intent().apply {
                    putExtra("DISPLAY_APP_REVIEW_PROMPT_EXTRA", displayReviewPrompt)
                }
                it.setResult(Activity.RESULT_OK, returnIntent)
            }
            getActivity()?.finish()
        }
    }

    private fun bindOrderDetails() {
        // Loads the basket when neither the view model nor the activity supplied one.
        if (viewModel.basket == null) {
            viewModel.loadBasket()
        }

        // fails early when the basket is still missing
        viewModel.basket.quantityOfItems
        val quantityOfItems = viewModel.basket.quantityOfItems
        ViewUtils.setHtmlText(
            binding.discountText, String.format(
                resources.getQuantityString(
                    R.plurals.order_confirm_items_in_bag,
                    quantityOfItems,
                    viewModel.basket.quantityOfItems.toString()
                )
            )
        )

        // Only the first shipment's address is shown; first() throws if the shipment list is
        // empty.
        val shipment = viewModel.basket.shipments.first()
        val shippingAddress = shipment.shipping_address

        if (shippingAddress != null) {
            ViewUtils.setHtmlText(
                binding.priceText,
                shippingAddress.getPreviewParsed(requireContext(), false, true)
            )
        }

        val phoneNumber = viewModel.basket.phoneFromShippingAddress
        if (!phoneNumber.isNullOrEmpty()) {
            binding.taxText.setText(String.format(getString(R.string.phone_n), phoneNumber))
        } else {
            binding.taxText.visibility = View.GONE
        }

        // The date shown is the device's current date when the screen is bound. Formatting with
        // Locale.ROOT gives a fixed "yyyy-MM-dd" text for NumberFormatter to localise.
        ViewUtils.setHtmlText(
            binding.titleText, String.format(
                getString(R.string.order_confirm_date_of_order),
                NumberFormatter.localizeDate(
                    activity,
                    SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(Date())
                )
            )
        )
        // These four calls fill separate views and do not depend on one another's order.
        showPaymentMethods()
        showDeliveryOption()
        displayCoupons()
        showEmailConfirmation()
    }

    private fun showDeliveryOption() {
        // Newlines become <br/> so line breaks survive HTML rendering, and parsing with Jsoup
        // returns the body markup as a well-formed fragment for the resource string.
        val htmlStr = viewModel.basket.getNameWithDPDDeliveryDate(context).replace(Regex("\n"), "<br/>")
        ViewUtils.setHtmlText(
            binding.subtitleText,
            getString(R.string.order_confirm_delivery_info, Jsoup.parse(htmlStr).body().html())
        )
        if (!BrandUtils.isLanvetro()) {
            return
        }
        // For the Lanvetro brand only, the subtitle is made bold and its already rendered plain
        // text is passed through ColorNameFormatter, so HTML styling from the call above is not
        // carried over.
        binding.subtitleText.setTypeface(binding.subtitleText.typeface, Typeface.BOLD)
        binding.subtitleText
            .setText(
                ColorNameFormatter.format(
                    binding.subtitleText.getText().toString(),
                    true
                )
            )
    }

    /**
     * Shown only for the Lanvetro brand; other brands leave the delivery text view as the layout
     * sets it.
     */
    private fun showEmailConfirmation() {
        if (!BrandUtils.isLanvetro()) {
            return
        }

        val spannableBuilder = SpannableStringBuilder()

        val email =
            String.format(
                getString(R.string.Anemail_confirming_your_order_s_has_been_sent_to),
                viewModel.orderNumber
            )

        spannableBuilder.append(email)

        val boldStyle = StyleSpan(Typeface.BOLD)
        // The start is taken before the address is appended, so the bold span covers exactly the
        // space and the email address. For example, a 40-character message gives a span from 40 to
        // 41 plus the address length.
        val startIndex = spannableBuilder.length

        val extendedEmail = " " + viewModel.emailAddress
        spannableBuilder.append(extendedEmail)
        spannableBuilder.setSpan(
            boldStyle,
            startIndex,
            spannableBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // SpannedString makes a fixed copy, so later changes to the builder would not reach the
        // view.
        binding.deliveryText.setText(SpannedString(spannableBuilder))
    }

    /**
     * Builds the payment summary with one block per payment instrument, each starting with a
     * newline that is trimmed from the front once all instruments are done.
     */
    private fun showPaymentMethods() {
        val basket = viewModel.basket
        val summary = StringBuilder()
        val instruments = viewModel.basket.payment_instruments

        if (instruments != null) {
            for (instrument in instruments) {
                summary.append("\n")
                try {
                    // The id is lowercased with Locale.ROOT before matching, so all branches below
                    // compare against lowercase text, including the Google Pay branch whose id is
                    // lowercased at match time.
                    when (instrument.payment_method_id.lowercase(Locale.ROOT)) {
                        "laybuy" -> appendAmountLine(
                            getString(R.string.laybuy),
                            instrument.amount,
                            basket.currency,
                            summary
                        )

                        "klarna",
                        "klarnaau",
                        "klarnauk",
                        "klarnaus",
                        "klarnaie" -> appendAmountLine(
                            getString(R.string.klarna),
                            instrument.amount,
                            basket.currency,
                            summary
                        )

                        "paypal" -> {
                            // A zero amount on the PayPal instrument is replaced by the basket's
                            // order total.
                            appendAmountLine(
                                getString(R.string.paypal),
                                if (instrument.amount != 0.0) instrument.amount else basket.order_total,
                                basket.currency,
                                summary
                            )
                        }

                        "credit_card", "adyen_credit_card" -> {
                            // The card label and card type lines are added only when the card type
                            // is not empty.
                            val cardNumberLength = instrument.payment_card.card_type.length
                            if (cardNumberLength > 0) {
                                summary.append(getString(R.string.card)).append("\n")
                                    .append(instrument.payment_card.card_type).append("\n")
                            }
                            // The card number comes from the host activity rather than the basket.
                            val activity = activity as CheckoutActivity?
                            if (activity!!.getCardNumber() != null) {
                                summary.append(activity.getCardNumber())
                                    .append("\n")
                            }
                            // Name, expiry and amount come from the fragment arguments set in
                            // newInstance, not from the instrument.
                            val name = arguments?.getString("name", null)
                            if (!name.isNullOrEmpty()) {
                                summary.append(
                                    String.format(
                                        "%s %s",
                                        getString(R.string.name_colon),
                                        name
                                    )
                                ).append("\n")
                            } else {
                                Logger.error("ConfirmationError", "no name")
                            }
                            val exp = arguments?.getString("exp", null)
                            if (exp.isNullOrEmpty()) {
                                Logger.error("ConfirmationError", "no exp")
                            } else {
                                // exp is expected as "month/year" with a numeric month of 1–12.
                                // For example, "07/27" gives month index 6 and the text "<month
                                // name> 2027".
                                val ms = exp
                                    .split("/".toRegex())
                                    .toTypedArray()
                                val month: String =
                                    NumberFormatter.getMonthName(activity, ms[0].toInt() - 1, false)
                                // A four-digit year such as "07/2027" is used as it is, giving the
                                // same text as "07/27".
                                summary.append(
                                    String.format(
                                        "%s %s",
                                        getString(R.string.exp_colon),
                                        "$month ${if (ms[1].length == 2) "20" + ms[1] else ms[1]}"
                                    )
                                ).append("\n")
                            }
                            // Card amounts are shown in the app's default currency, while the
                            // other branches use the basket's currency.
                            val defCurrency =
                                PriceFormatter.getDefaultCurrency(binding.root.context)
                            val strAmount = arguments?.getString("amount", null)
                            val amount: Double
                            if (strAmount == null) {
                                Logger.error("ConfirmationError", "no amount")
                                continue
                            } else {
                                amount = strAmount.toDouble()
                            }
                            appendAmountLine(null, amount, defCurrency, summary)
                        }

                        "clearpay", "afterpay" -> appendAmountLine(
                            AfterPayCompleteOrderPayload.getPaymentMethodTitleForAfterPay(
                                requireContext()
                            ),
                            instrument.amount,
                            basket.currency,
                            summary
                        )

                        "gift_certificate", "jigsaw" -> appendAmountLine(
                            getString(R.string.gift_voucher),
                            instrument.amount,
                            basket.currency,
                            summary
                        )

                        "store_credits" -> appendAmountLine(
                            getString(R.string.store_credit),
                            instrument.amount,
                            basket.currency,
                            summary
                        )

                        "apg", "naqel" -> appendAmountLine(
                            getString(R.string.Cash_on_delivery),
                            instrument.amount,
                            basket.currency,
                            summary
                        )

                        "ideal-ssl" -> appendAmountLine(
                            "iDeal",
                            instrument.amount,
                            basket.currency,
                            summary
                        )

                        "nopaymentneeded" -> summary.append(getString(R.string.nopaymentneeded_notapplicable))

                        "DW_ANDROID_PAY".lowercase(Locale.ROOT) -> appendAmountLine(
                            getString(R.string.google_pay),
                            instrument.amount,
                            basket.currency,
                            summary
                        )

                        else -> summary.append(instrument.payment_method_id)
                    }
                } catch (e: NullPointerException) {
                    // A null met while building one instrument shows the fallback text and the
                    // loop goes on; the final step below sets the text again from the summary
                    // unless the summary is empty.
                    binding.totalText.setText(R.string.No_information_available)
                }
            }
        }

        // For example, one PayPal instrument gives a newline, then "PayPal", a newline and the
        // amount line; the steps below remove the first newline.
        var paymentTypeText = summary.toString()

        if (paymentTypeText.contains("\n")) {
            // drop the leading new line
            paymentTypeText = paymentTypeText.replaceFirst("\n".toRegex(), "")
        }

        // An empty summary, meaning no instruments or only ones that added nothing, shows the
        // no-information text.
        if (paymentTypeText.isEmpty()) {
            binding.totalText.setText(R.string.No_information_available)
        } else {
            binding.totalText.text = paymentTypeText
        }
    }
}
