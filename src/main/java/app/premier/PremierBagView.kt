/*
 * Lets a shopper check premier delivery eligibility by postcode and shows an added-to-bag bottom
 * sheet after a successful add. In stores where premier is off, the view shows the product's long
 * description instead of the postcode form. Typing enables the check button through a debounced
 * text stream, and a valid postcode goes to the presenter, which answers through
 * showDeliveryOptions, onAddToBagSuccess or showError. Eligibility and button labels reach the
 * host through onButtonStateChanged. The form's text stream and the checkout stock request share
 * one CompositeDisposable, which is cleared whenever a child is removed.
 */
package app.premier

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import api.BoopiFacadeProvider
import app.checkout2.BrandUtils
import app.checkout2.BrowserUtils
import app.checkout2.ContextHelper
import app.checkout2.ViewUtils
import app.databinding.ViewPremierEligibilityBinding
import dialog.AlertDialogBuilder
import dialogs.DialogHelper
import androidx.core.content.ContextCompat
import widgets.FiskBottomSheetDialog
import io.reactivex.Observable
import com.airbnb.lottie.LottieAnimationView
import com.lanvetro.app.checkout.CheckoutActivity
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.HomeNav
import com.lanvetro.app.home.premier.PremierPopupDialog
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.app.shop.pdp.deliveryAdapter.model.DeliveryModel
import com.lanvetro.app.shop.pdp.deliveryAdapter.view.DeliveryAdapter
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.google.android.material.textfield.TextInputEditText
import com.poqstudio.app.platform.lanvetro.R
import app.core.AppPreferences
import app.core.BrandConfig
import app.core.CountryCache
import app.home.nav.HomeNavigator
import java.util.Objects
import java.util.concurrent.TimeUnit
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Checks premier delivery eligibility for a postcode and shows the added-to-bag dialog.
 */
open class PremierBagView(
    context: Context,
    product: PDPProduct?,
    private val readOnly: Boolean,
    private val onCheckoutStarted: (() -> Unit)? = null,
    private val onAddedToBag: (() -> Unit)? = null,
    private val onButtonStateChanged: ((Boolean, String?) -> Unit)? = null
) : FrameLayout(context), PremierPopupDialog.Callback {

    lateinit var binding: ViewPremierEligibilityBinding
    /**
     * Built before init runs, so binding is still unassigned when the presenter receives this
     * view.
     */
    val presenter: PremierBagPresenter = PremierBagPresenter(this)
    /**
     * Holds the text-change stream and the checkout stock request; clear() disposes both but
     * leaves the container usable for later adds.
     */
    private var subscriptions = CompositeDisposable()

    companion object {
        // UK gives true, IE, FR and US give false, and any other store gives null; init treats
        // null like true and shows the postcode form.
        fun isPremierEnabled(context: Context) =
            when (SettingsRepo(context).getStore()) {
                Store.UK -> true
                Store.IE -> false
                Store.FR -> false
                Store.US -> false
                else -> null
            }

        private fun onCheckoutButtonClick(
            bottomSheet: FiskBottomSheetDialog,
            button: Button,
            bagView: PremierBagView,
            activity: Activity,
            view: View
        ) {
            /**
             * 1) check the bag's stock with getStockForBag() from boopi facade
             * 2) if success continue to checkout
             * 3) if error show error
             */
            bottomSheet.dismiss()
            // Posting to the sheet's view runs the checkout request after the dismiss call
            // returns, not inside the click handler.
            bottomSheet.view.post {
                startCheckout(button, bagView, activity, bottomSheet)
            }
        }

        private fun startCheckout(
            button: Button,
            bagView: PremierBagView,
            activity: Activity,
            bottomSheet: FiskBottomSheetDialog
        ) {
            // The button is disabled and its label saved before it shows Loading, so double taps
            // are blocked, and both success and error re-enable it and restore the saved label.
            button.isEnabled = false
            val checkoutButtonText = button.text.toString()
            button.setText(R.string.Loading)
            // Added to the view's composite, so removing a child disposes a pending stock request.
            bagView.subscriptions.add(
                BoopiFacadeProvider.getFacade(activity)
                    .getStockForBag(
                        activity,
                        AppPreferences.getInstance(activity).customerId,
                        CountryCache.getAppConfig(activity).stockWarehouseId
                    ).subscribe(
                        { onCheckoutSuccess(button, checkoutButtonText, bottomSheet, activity) },
                        { error: Throwable ->
                            onCheckoutError(button, checkoutButtonText, activity, error)
                        }
                    )
            )
        }

        private fun onCheckoutSuccess(
            button: Button,
            checkoutButtonText: String?,
            bottomSheet: FiskBottomSheetDialog,
            activity: Activity
        ) {
            button.isEnabled = true
            button.text = checkoutButtonText
            // The sheet was already dismissed when checkout was tapped; this second dismiss
            // follows the stock check.
            bottomSheet.dismiss()
            CheckoutActivity.startForResult(activity, false)
        }

        private fun onCheckoutError(
            button: Button,
            checkoutButtonText: String?,
            activity: Activity,
            error: Throwable
        ) {
            button.isEnabled = true
            button.text = checkoutButtonText
            // On error the sheet stays dismissed and only the error dialog appears.
            DialogHelper.showError(activity, error)
        }

        private fun onViewBagClick(bottomSheet: FiskBottomSheetDialog, activity: Activity, view: View) {
            bottomSheet.dismiss()
            bottomSheet.view.post { openBag(activity) }
        }

        private fun openBag(activity: Activity) {
            // Outside HomeActivity, tapping view bag only closes the sheet.
            if (activity is HomeActivity) {
                val navController = Navigation.findNavController(activity, R.id.main_content)
                navController.navigate(R.id.nav_item_bag)
            }
        }

        private fun dismissDialog(bottomSheet: FiskBottomSheetDialog) {
            bottomSheet.dismiss()
        }

        private fun onCheckClick(bagView: PremierBagView, view: View) {
            bagView.checkPostcode()
        }

        private fun updateCheckButton(bagView: PremierBagView, enabled: Boolean) {
            // readOnly keeps the button disabled whatever the input holds.
            bagView.binding.postcodeLookupButton.isEnabled = enabled && !bagView.readOnly
        }


        // Null and empty text give false; a single space gives true.
        fun hasText(it: CharSequence?): Boolean = it != null && it.toString().isNotEmpty()
    }

    init {
        val inflater = LayoutInflater.from(context)
        binding = ViewPremierEligibilityBinding.inflate(inflater, this, true)

        // Comparing with false sends the null store case to the postcode form as well.
        if (false == isPremierEnabled(context)) {
            showProductDescription(product)
        } else {
            setupPostcodeForm()
        }

        // Wired in both branches, although the postcode form is hidden when the description is
        // shown.
        binding.postcodeLookupButton.setOnClickListener { view ->
            onCheckClick(this, view)
        }
    }

    /**
     * When the premier popup closes, this shows progress and hands the hosting activity to the
     * presenter.
     */
    override fun onDismiss() {
        setProgressVisible(true)
        val activity = ContextHelper.getActivityFromView(this)
        presenter.attach(activity)
    }

    fun updateAddToBagButton(isEligible: Boolean) {
        // Eligible gives the add-to-bag label and ineligible gives the not-available label; both
        // go through the overridable setButtonState.
        val addToBagButtonText = context.getString(
            if (isEligible) {
                R.string.premier_add_to_bag
            } else {
                R.string.Premier_not_available
            }
        )
        setButtonState(isEligible, addToBagButtonText)
    }

    fun notifyButtonState(isEligible: Boolean) {
        // Reports eligibility with a null label, unlike setButtonState, which always passes text.
        onButtonStateChanged?.invoke(isEligible, null)
    }

    /**
     * Subclasses may override this; by default it only forwards to the host callback.
     */
    open fun setButtonState(isEligible: Boolean, buttonText: String) {
        onButtonStateChanged?.invoke(isEligible, buttonText)
    }

    private fun setupPostcodeForm() {
        binding.premierNoPostCodeLookupAsset.visibility = View.GONE
        binding.premierPostCodeLookupLayout.visibility = View.VISIBLE
        binding.postcodeInputEdit.isEnabled = !readOnly
        binding.postcodeLookupButton.isEnabled = !readOnly
        binding.checkPostcodeSubHeader.text =
            context.getString(R.string.form_postcode_check, BrandConfig.getPremierName())
        subscriptions.add(
            textChanges(binding.postcodeInputEdit)
                .subscribe { enabled ->
                    updateCheckButton(this, enabled)
                }
        )

        // Set only when none exists, so a layout manager from XML or an earlier call is kept.
        if (binding.deliveryRecyclerView.layoutManager == null) {
            binding.deliveryRecyclerView.isNestedScrollingEnabled = false
            binding.deliveryRecyclerView.layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                false
            )
        }

        // Skipped once any decoration exists, so dividers never stack; a missing drawable throws
        // at the !! check.
        if (binding.deliveryRecyclerView.itemDecorationCount == 0) {
            val dividerItemDecoration =
                DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
            val sectionDivider =
                ContextCompat.getDrawable(context, R.drawable.delivery_section_divider)
            dividerItemDecoration.setDrawable(Objects.requireNonNull(sectionDivider!!))
            binding.deliveryRecyclerView.addItemDecoration(dividerItemDecoration)
        }

        val buttonText = this.context.getString(R.string.premier_add_to_bag)
        // Before any postcode is checked, the host is told the button is enabled with the
        // add-to-bag label.
        this.setButtonState(true, buttonText)

        // Assigning filters replaces any set in XML; AllCaps upper-cases typed and pasted text
        // before the regex check.
        binding.postcodeInputEdit.filters = arrayOf(InputFilter.AllCaps())
    }

    private fun showProductDescription(product: PDPProduct?) {
        binding.premierNoPostCodeLookupAsset.visibility = View.VISIBLE
        binding.premierPostCodeLookupLayout.visibility = View.GONE
        ContentAssetResult().apply {
            // A null product leaves the body null.
            c_body = product?.long_description
            binding.premierNoPostCodeLookupAsset.setContent(this, object : ViewUtils.LinkClickListener {
                override fun onLinkClick(url: String, showContinueConfirmDialog: Boolean?) {
                    if (context != null) {
                        BrowserUtils.openUrl(context, url, false)
                    }
                }
            }, null)
        }
    }

    /**
     * ViewGroup calls this for each child removed from this view, not when this view itself is
     * detached, so subscriptions end only on a child removal.
     */
    override fun onViewRemoved(child: View?) {
        super.onViewRemoved(child)
        subscriptions.clear()
        presenter.onViewRemoved()
    }

    /* View */

    fun textChanges(text: TextInputEditText): Observable<Boolean> {
        // Emits whether the field has text, waits for 300 ms of quiet, then delivers on the main
        // thread; RxTextView also emits the current text on subscribe, so the button state is set
        // after the first debounce.
        return RxTextView.textChanges(text)
            .map { hasText(it) }
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun checkPostcode() {
        if (binding.postcodeInputEdit.text != null) {
            val input = binding.postcodeInputEdit.text.toString()
            // UK postcode format
            if (input.matches(Regex("^([A-PR-UWYZ0-9][A-HK-Y0-9][AEHMNPRTVXY0-9]?[ABEHMNPRVWXY0-9]? {0,2}[0-9][ABD-HJLN-UW-Z]{2}|GIR 0AA)$"))) {
                // The result title is filled before the request is sent, using the raw input text.
                binding.eligibilityResultTitle.text = context.getString(
                    R.string.premier_postcode_checker_free,
                    BrandConfig.getPremierName(),
                    binding.postcodeInputEdit.text.toString()
                )
                setProgressVisible(true)
                ViewUtils.hideKeyboardFromView(context, this)
                // showDeliveryOptions, onAddToBagSuccess and showError each hide the progress
                // shown here.
                presenter.checkPostcode(this.context, binding.postcodeInputEdit.text.toString())
            }
        }
    }

    fun showDeliveryOptions(deliveryModel: DeliveryModel, isPremier: Boolean) {
        setProgressVisible(false)
        binding.eligibilityResultTitle.visibility = View.VISIBLE
        // Each result builds a new adapter over the model's delivery sections and replaces the
        // previous one.
        binding.deliveryRecyclerView.adapter =
            DeliveryAdapter(
                deliveryModel.deliverySections,
                null,
                false,
                false,
                !BrandUtils.isLanvetro()
            )
    }

    fun onAddToBagSuccess() {
        setProgressVisible(false)
        notifyButtonState(true)
        showAddedDialog()
    }

    fun showError(message: String?) {
        // Returns before touching progress or button state when there is no context or the
        // activity is finishing, so no dialog is shown on a closing screen.
        if (context == null || ContextHelper.asActivity(context).isFinishing) {
            return
        }
        setProgressVisible(false)
        notifyButtonState(true)
        AlertDialogBuilder(context)
            .setTitle(R.string.generic_dialog_title_error)
            .setMessage(message)
            .show()
    }

    fun setProgressVisible(visible: Boolean) {
        binding.progressLayout.progressView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showAddedDialog() {
        // The host callback runs before the sheet is built or shown.
        onAddedToBag?.invoke()
        val activity = ContextHelper.getActivityFromView(this)
        val bottomSheet =
            FiskBottomSheetDialog(
                activity,
                R.layout.dialog_add_basket_added,
                R.style.AppTheme
            )
        val productLabel =
            bottomSheet.view.findViewById<View>(R.id.success_product_label)
        val productLabelView = productLabel as TextView
        productLabelView.text = BrandConfig.getPremierName()
        bottomSheet.show()
        val animationView = bottomSheet.view.findViewById<View>(R.id.animation_view)
        // The animation plays only when the layout supplies a Lottie view under that id.
        if (animationView is LottieAnimationView) {
            animationView.playAnimation()
        }
        // The basket-update navigation is sent on every add, in both the checkout and home paths.
        HomeNavigator.getInstance()
            .navigate(HomeNav(HomeNav.Type.basketUpdate))
        val activityFromView = ContextHelper.getActivityFromView(this)
        // Inside checkout the sheet hides its action buttons, closes itself after 2000 ms, and
        // onCheckoutStarted fires right away.
        if (activityFromView is CheckoutActivity) {
            val separator = bottomSheet.view.findViewById<View>(R.id.modal_buttons)
            separator.visibility = View.GONE

            Handler().postDelayed({ dismissDialog(bottomSheet) }, 2000)

            onCheckoutStarted?.invoke()
        } else {
            // Outside checkout, the checkout and view-bag buttons each dismiss the sheet first and
            // then post their action.
            val button =
                bottomSheet.view.findViewById<Button>(R.id.success_checkout_button)
            button.setOnClickListener { view ->
                onCheckoutButtonClick(
                    bottomSheet,
                    button,
                    this,
                    activity,
                    view
                )
            }
            val buttonView =
                bottomSheet.view.findViewById<View>(R.id.success_view_bag_button)
            buttonView.setOnClickListener { view ->
                onViewBagClick(
                    bottomSheet,
                    activity,
                    view
                )
            }
        }
    }
}
