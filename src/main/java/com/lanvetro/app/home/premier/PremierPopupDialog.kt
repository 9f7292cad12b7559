/*
 * Shows a three-tab popup about the premier programme for a product, and drives its one action
 * button from the customer's premier status. On construction it shows a loading state and works
 * out whether the customer is premier, either from the login answer or from a premier item in the
 * basket. It then loads the loyalty-programme product and builds the tabs. Selecting a tab swaps
 * the single view in the container and resets the button, and the eligibility tab hands the button
 * over to a bag view through callbacks. hasPremier must be set before any tab is drawn, because
 * every tab's button state reads it.
 */
package com.lanvetro.app.home.premier

import android.app.Activity
import android.content.Context
import android.view.View
import api.BoopiFacadeProvider
import io.reactivex.Single
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.SecurePrefs
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import com.google.android.material.tabs.TabLayout
import com.poqstudio.app.platform.lanvetro.R
import app.core.AppPreferences
import app.core.BrandConfig
import app.databinding.PremierPopupBinding
import dialog.AlertDialogBuilder
import dialogs.DialogHelper
import java.util.Locale
import app.premier.PremierAboutView
import app.premier.PremierBagView
import app.premier.PremierTermsView
import app.checkout2.BrandUtils
import app.checkout2.ColorNameFormatter.TextFormatter
import app.checkout2.ViewUtils
import widgets.PopupDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * selectedTab is the index of the tab to open first (0 about, 1 eligibility, 2 terms) and is kept
 * current as the user switches tabs; in the shown code, onClose is only passed on to the bag view.
 */
class PremierPopupDialog(
    private val activity: Activity,
    private var selectedTab: Int,
    private val onClose: (() -> Unit)? = null
) {
    val dialog = PopupDialog(activity, R.layout.dialog_popup_premier, R.style.AppTheme)
    /**
     * Holds the status-and-product request; the close button clears it, so a late answer does not
     * build tabs in a dismissed dialog.
     */
    private val disposables = CompositeDisposable()
    /**
     * Stays false until checkPremierStatus answers; an error there also yields false.
     */
    private var hasPremier = false
    private var currentView: View? = null

    val binding = PremierPopupBinding.bind(dialog.contentView)

    /**
     * Runs after dialog and binding exist, because property initialisers run in declaration order
     * and loadPremierStatus uses binding.
     */
    init {
        loadPremierStatus()
        binding.premierCloseButton.setOnClickListener {
            disposables.clear()
            dialog.dismiss()
        }
    }

    /**
     * Clearing the container first keeps exactly one tab view in it; an index other than 0, 1 or 2
     * leaves the container empty but still resets the button.
     */
    private fun showTab(
        index: Int,
        product: PDPProduct
    ) {
        binding.premierContainer.removeAllViews()
        binding.premierActionButton.isEnabled = true
        // Runs before the tab view is added, so addPremierView can override the label and listener
        // set here.
        updateEligibilityButton()
        when (index) {
            0 -> addAboutView(product)
            1 -> addPremierView(product)
            2 -> addTcsView()
        }
    }

    /**
     * setupTabs selects selectedTab before it registers its listener, so that first select fires
     * no onTabSelected; the initial tab is drawn by the showTab call here instead.
     */
    private fun onProductReady(product: PDPProduct) {
        setupTabs(product)
        showTab(selectedTab, product)
    }

    private fun updateEligibilityButton() {
        val button = binding.premierActionButton

        if (!hasPremier) {
            button.setText(R.string.premier_check_eligibility)
            // For a non-premier customer, the button jumps to tab 1, whose onTabSelected redraws
            // the container through showTab.
            button.setOnClickListener {
                binding.premierTabLayout.getTabAt(1)?.select()
            }
            button.isEnabled = true

        } else {
            button.text = String.format(
                binding.root.context.getString(R.string.s_ALREADY_APPLIED),
                BrandConfig.getPremierName()
            )
            button.setOnClickListener(null)
            button.isEnabled = false
        }
    }

    private fun setupTabs(
        product: PDPProduct
    ) {

        // The layout's tab count must not exceed the three TAB_TITLES entries, or the lookup goes
        // out of bounds.
        for (j in 0 until binding.premierTabLayout.tabCount) {
            val tab = binding.premierTabLayout.getTabAt(j)
            if (BrandUtils.isAlternateBrand()) {
                tab?.text = TextFormatter.format(activity.getString(TAB_TITLES[j]), false)
            } else {
                tab?.text = activity.getString(TAB_TITLES[j])
            }
            if (j == selectedTab) {
                tab?.let {
                    trackTab(it)
                    it.select()
                    ViewUtils.setTabTypeface(binding.premierTabLayout, it, true)
                }
            }
        }
        binding.premierTabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // showTab takes the new position from the layout, not from selectedTab, so
                // updating selectedTab afterwards does not change what is drawn.
                showTab(binding.premierTabLayout.selectedTabPosition, product)
                selectedTab = binding.premierTabLayout.selectedTabPosition
                ViewUtils.setTabTypeface(binding.premierTabLayout, tab, true)
                trackTab(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                ViewUtils.setTabTypeface(binding.premierTabLayout, tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    private fun showError(errorMessage: String) {
        // An error that arrives after the user leaves does not try to show an alert on a closing
        // activity.
        if (!activity.isFinishing) {
            AlertDialogBuilder(activity)
                .setTitle(R.string.generic_dialog_title_error)
                .setMessage(errorMessage)
                .show()
        }
    }

    private fun resetZeroState() {
        binding.zeroStateView.showLoading()
    }

    /**
     * Public so that a bag view's callback, wired in createMiddleView, can replace the button's
     * enabled state and label together.
     */
    fun setButton(
        enabled: Boolean,
        text: String
    ) {
        val button = binding.premierActionButton
        button.isEnabled = enabled
        button.text = text
    }

    private fun addAboutView(product: PDPProduct) {
        binding.premierContainer.addView(PremierAboutView(activity, product))
    }

    private fun addPremierView(product: PDPProduct) {

        binding.premierContainer.addView(createMiddleView(product))
        if (hasPremier) {
            val button = binding.premierActionButton
            val alreadyApplied = String.format(
                activity.getString(R.string.s_ALREADY_APPLIED),
                BrandConfig.getPremierName()
            )

            button.text = alreadyApplied
            button.setOnClickListener(null)
            button.isEnabled = false
        } else {
            binding.premierActionButton.setOnClickListener {
                // The click is forwarded only if the first child implements Callback; otherwise
                // the click does nothing.
                if (binding.premierContainer.childCount > 0) {
                    val currentView = binding.premierContainer.getChildAt(
                        0
                    ) as? Callback
                    currentView?.onDismiss()
                }
            }

            // The add-to-bag label is set only where premier can be bought (isPremierEnabled is
            // exactly true); otherwise the label from updateEligibilityButton stays.
            if (PremierBagView.isPremierEnabled(activity) == true) {
                val button = binding.premierActionButton
                button.setText(R.string.premier_add_to_bag)
                button.isEnabled = true
            }
        }
    }

    private fun addTcsView() {
        binding.premierContainer.addView(PremierTermsView(context = activity))
    }

    /**
     * The last lambda routes bag-view updates: a null label changes only the enabled state and
     * keeps the current text, while a non-null label replaces both. isPremier is read once, when
     * the tab is built.
     */
    private fun createMiddleView(product: PDPProduct): View {
        val view = PremierBagView(
            activity,
            product,
            isPremier,
            onClose,
            {
                dialog.dismiss()
            }
        ) { enabled: Boolean, label: String? ->
            if (label != null) {
                setButton(enabled, label)
            } else {
                setButtonEnabled(enabled)
            }
        }
        currentView = view
        return view
    }

    private fun loadPremierStatus() {
        resetZeroState()
        val button = binding.premierActionButton
        // The button stays disabled while loading, so it cannot act before the status and product
        // are known.
        button.isEnabled = false
        button.setText(R.string.Loading)
        // A status failure never reaches the error handler, because checkPremierStatus turns it
        // into false; only a failed product request does.
        disposables.add(
            Companion.checkPremierStatus(activity)
                .flatMap { result: Boolean ->
                    hasPremier = result

                    // hasPremier is stored before the product request, so it is already set when
                    // onProductReady draws the tabs.
                    BoopiFacadeProvider.getFacade(activity).getProductDetails(
                        activity.baseContext,
                        BrandConfig.loyaltyProgram,
                        showPrices = true
                    )
                }
                .subscribe({ result: PDPProduct ->
                    onProductReady(result)
                    hideLoading()
                }
                ) { error: Throwable ->
                    showError(DialogHelper.getErrorMessage(activity, error))
                    // On error no tabs are built, and the button keeps its disabled loading text.
                    hideLoading()
                }
        )
    }

    private fun hideLoading() {
        binding.zeroStateView.hide()
    }

    private val isPremier: Boolean
        get() = hasPremier

    fun setButtonEnabled(enabled: Boolean) {
        binding.premierActionButton.isEnabled = enabled
    }

    private fun trackTab(tab: TabLayout.Tab) {
        // Tabs are matched by their shown title, compared in lowercase in the default locale
        // against the three title strings; a title that matches none tracks nothing.
        val title = tab.text.toString().lowercase(Locale.getDefault())
        when (title) {
            binding.root.context.getString(R.string.about).lowercase(
                Locale.getDefault()
            ) -> {
                Analytics.trackScreen(ScreenValue.PDP_PREMIER_ABOUT)
            }

            binding.root.context.getString(R.string.eligibility).lowercase(
                Locale.getDefault()
            ) -> {
                Analytics.trackScreen(ScreenValue.PDP_PREMIER_ELIGIBILITY)
            }

            binding.root.context.getString(R.string.t_and_cs).lowercase(
                Locale.getDefault()
            ) -> {
                Analytics.trackScreen(ScreenValue.PDP_PREMIER_TCS)
            }

            else -> {}
        }
    }

    interface Callback {
        fun onDismiss()
    }

    companion object {
        /**
         * The order matches the indices used by showTab: 0 about, 1 eligibility, 2 terms.
         */
        val TAB_TITLES = arrayOf(
            R.string.about,
            R.string.eligibility,
            R.string.t_and_cs
        )

        private fun isPremierCustomer(customer: Customer): Boolean {
            return customer.isCustomerPremier
        }

        // True if the customer is premier or the basket holds a premier item; false without a customer id or on error.
        fun checkPremierStatus(context: Context): Single<Boolean> {
            // Without a stored customer id, no login or basket request is made.
            val accountMemberId = AppPreferences.getInstance(context).customerId
            if (accountMemberId == null) {
                return Single.just(false)
            }

            // cache() makes the login run once even though both zip and basketHasPremier subscribe
            // to it, and it replays the login's result or error to both.
            val userIsPremier = BoopiFacadeProvider.getFacade(context).login(
                SecurePrefs.getInstance(context).email,
                SecurePrefs.getInstance(context).password
            )
                .map { customer: Customer -> isPremierCustomer(customer) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .cache()

            // The login clears the token until its answer brings the new one, so the basket is
            // asked for after it: a request in between would go without a token and fail.
            val basketHasPremier = userIsPremier.flatMap { BoopiFacadeProvider.getFacade(context).getFirstBasketOrCreate(
                context,
                accountMemberId
            ) }
                .map { basket: Basket -> hasPremierItem(basket) }

            // Both values must arrive. If either request fails, the zipped Single fails and
            // onErrorReturnItem turns that into false, even when the other answer was true.
            // Example: login says not premier and the basket holds a premier item, giving [false,
            // true] and so true.
            return Single.zip(listOf(userIsPremier, basketHasPremier)) { p1: Array<Any?> ->
                anyTrue(
                    p1
                )
            }.onErrorReturnItem(false)
        }
        private fun hasPremierItem(basket: Basket): Boolean {
            // A basket whose item list is null counts as having no premier item.
            return basket.product_items?.any { product: ProductItem -> product.isPremier } ?: false
        }
        private fun anyTrue(objects: Array<Any?>): Boolean {
            for (`object` in objects) {
                // Only a Boolean true matches; null and non-Boolean entries count as false.
                if (true == `object`) {
                    return true
                }
            }
            return false
        }
    }
}
