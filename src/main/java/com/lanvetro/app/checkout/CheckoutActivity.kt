/*
 * Runs the checkout screen: it hosts the delivery, payment and confirmation fragments in one
 * container and swaps them whenever BasketManager publishes a route string of the form
 * "Step/detail". Three Rx subscriptions, all collected in compositeDisposable, drive the screen.
 * Routes pick the fragment, breadcrumb indexes restyle the step bar, and home-navigation requests
 * can end the activity. Payment outcomes come from two sources. The CheckoutViewModel LiveData and
 * the Adyen 3DS2 and redirect components feed one set of observers, and the external payment
 * screens report back through onActivityResult by request code. Non-success paths usually resume
 * the pending payment and reload the order's basket through the presenter. binding and viewModel
 * are created inside onCreate's coroutine, and the later lifecycle callbacks depend on them.
 */
package com.lanvetro.app.checkout

import dialog.AlertDialogBuilder
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface.BOLD
import android.graphics.Typeface.NORMAL
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.checkout.BasketManager
import app.checkout.CheckoutView
import com.adyen.checkout.adyen3ds2.Adyen3DS2Component
import com.adyen.checkout.adyen3ds2.Adyen3DS2Configuration
import com.adyen.checkout.core.api.Environment
import com.adyen.checkout.redirect.RedirectComponent
import com.adyen.checkout.redirect.RedirectConfiguration
import com.adyen.checkout.components.ActionComponentData
import com.adyen.checkout.components.model.payments.response.Action
import com.lanvetro.app.Analytics
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.checkout.confirm.ConfirmationFragment
import com.lanvetro.app.checkout.delivery.DeliveryFragment
import com.lanvetro.app.checkout.payment.PaymentFragment
import com.lanvetro.app.home.HomeNav
import com.lanvetro.app.home.HomeNavBundle
import com.lanvetro.app.home.premier.PremierPopupDialog
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.app.utils.LanvetroException
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.payments.Complete3DSecureResult
import com.lanvetro.mobile.service.retro.model.payments.OrderResponse
import com.lanvetro.mobile.service.retro.model.payments.ThreeDS
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentsClient
import com.google.gson.JsonObject
import com.poqstudio.app.platform.lanvetro.BuildConfig
import com.poqstudio.app.platform.lanvetro.R
import com.yariksoffice.lingver.Lingver
import app.checkout2.BaseActivity2
import app.checkout2.BrandUtils
import app.checkout2.ContextHelper
import app.databinding.CheckoutBinding
import dialogs.DialogHelper
import googlepay.GooglePayHelper
import app.core.CountryCache
import app.core.RepoFactory
import io.card.payment.CardIOActivity
import io.card.payment.CreditCard
import kotlinx.coroutines.launch
import logging.CrashLogger
import app.home.nav.HomeNavigator
import org.json.JSONObject
import kotlin.math.roundToInt
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * CheckoutActivity implements the checkout view for the app
 *
 * This Activity is the one that shows the entire checkout flow in its different fragments:
 *
 * DeliveryFragment - PaymentFragment - ConfirmationFragment
 */
class CheckoutActivity : BaseActivity2<CheckoutView, CheckoutPresenter>(), CheckoutView {
    /**
     * Builds the launch intent and the route strings that navigateToFragment later splits on the
     * first two "/" segments.
     */
    companion object CheckoutNavigator {

        /**
         * Class simple name kept as a log tag.
         */
        private val TAG = CheckoutActivity::class.java.simpleName

        /**
         * The boolean extra is read back by isComingFromBag with the same key and defaults to
         * false when absent.
         */
        private fun createIntent(activity: Activity, comingFromBagFragment: Boolean): Intent =
            Intent(activity, CheckoutActivity::class.java).putExtra("COMING_FROM_BAG_FRAGMENT_KEY", comingFromBagFragment)

        fun startForResult(activity: Activity, comingFromBagFragment: Boolean) {
            // The caller's onActivityResult receives this activity's result under the request code
            // passed here.
            activity.startActivityForResult(createIntent(activity, comingFromBagFragment), 25)
        }

        /**
         * construct route
         * @param destination destination mapped directly to fragment tag without leading slash
         * @param pathAfterFirstSlash anything after the first slash - set to empty string if route not needed
         */
        @JvmStatic
        fun formatRoute(destination: String?, pathAfterFirstSlash: String?) =
            "%s/%s".format(destination, pathAfterFirstSlash)

    }

    /** current tag is used to manage back button presses i.e. delivery, payment etc  */
    private var currentTag: String? = null

    /** Indicates if the checkout info has been loaded; kept across saved instance state */
    private var infoLoaded = false

    /** base result fields  */
    private var cardNumber: String? = null
    /**
     * Expiry, holder and total are passed into ConfirmationFragment when the Confirmation route is
     * opened, so they must be set before that route arrives.
     */
    private var cardExpiry: String? = null
    private var cardHolder: String? = null
    private var totalAmount: String? = null

    /**
     * Created fresh in each onStart and stays null until then, so loadBasket skips Google Pay
     * setup before the first onStart.
     */
    private var paymentsClient: PaymentsClient? = null // used for g pay only
    /**
     * Only written through setBasketDetails and read through getBasket.
     */
    private var basket: Basket? = null
    /**
     * Passed to every new Payment or Delivery fragment and kept across saved instance state under
     * PREMIER_USER_KEY.
     */
    private var premierUser: Boolean = false

    /**
     * Holds every Rx subscription this activity makes and is cleared in onDestroy, so no stream
     * calls back into a destroyed activity.
     */
    val compositeDisposable = CompositeDisposable()

    /** instanceStateObjects  */
    private var orderResponse: OrderResponse? = null


    /** Bindings and ViewModelData  */
    private lateinit var threeDS2Component: Adyen3DS2Component
    /**
     * Built in setUpComponents with the environment chosen from build type and store.
     */
    private lateinit var adyen3DS2Configuration: Adyen3DS2Configuration
    /**
     * Built in setUpComponents from the same client key and environment rules as the 3DS2
     * configuration.
     */
    private lateinit var adyenRedirectConfiguration: RedirectConfiguration
    private lateinit var redirectComponent: RedirectComponent
    /**
     * Assigned in onCreate's coroutine, and any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: CheckoutBinding
    /**
     * Obtained through ViewModelProvider with the RepoFactory factory, so it is kept across
     * configuration changes.
     */
    private lateinit var viewModel: CheckoutViewModel

    /**
     * Emissions are produced on the io scheduler and delivered on the main thread, because
     * updateBreadcrumbs touches views.
     */
    private fun setUpBreadcrumbs() {
        lifecycleScope.launch {
            compositeDisposable.add(
                BasketManager.getInstance()
                    .breadcrumbsUpdates
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe { newKey: Int -> updateBreadcrumbs(newKey) }
            )
        }
    }
    /**
     * There is no observeOn here, so handleHomeNav runs on whatever thread HomeNavigator emits
     * from.
     */
    private fun setUpHomeNavHandler() {
        lifecycleScope.launch {
            compositeDisposable.add(
                HomeNavigator.getInstance().navRequests.subscribe { bundle: HomeNavBundle ->
                    handleHomeNav(bundle)
                }
            )
        }
    }
    /**
     * Each route string is delivered on the main thread, since fragment transactions must be run
     * there.
     */
    private fun setUpNavHandler() {
        lifecycleScope.launch {
            compositeDisposable.add(
                BasketManager.getInstance()
                    .navigationRoutes
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { route: String ->
                        navigateToFragment(route)
                    }
            )
        }
    }

    /**
     * Only affects fragments created after this call, because the flag is read in
     * navigateToFragment.
     */
    fun setPremierUser(premierUser: Boolean) {
        this.premierUser = premierUser
    }

    /**
     * Used from onStart when BrandUtils.isSettingEnabled is true. It zeroes the basket counter,
     * then opens the Confirmation route with a fixed reference instead of a real order number.
     */
    fun showConfirmation() {
        hideLoading()
        HomeNavigator.getInstance().navigate(HomeNav(HomeNav.Type.zeroBasketCounter))
        BasketManager.getInstance().openRoute(formatRoute("Confirmation", "DEV0000001"))
    }



    override fun createPresenter(): CheckoutPresenter = CheckoutPresenter()

    /**
     * In the basket-not-recovered-after-3DS case there is no dialog: the basket is refreshed and
     * onFinish is handed to the presenter, and onRetry goes unused. Every other error hides
     * loading and shows a dialog whose retry runs onRetry.
     */
    override fun showError(throwable: Throwable, onRetry: Runnable, onFinish: Runnable) {
        if (throwable is LanvetroException
            && throwable.errorType == LanvetroException.ErrorType.BAG_NOT_RECOVERED_FROM_3DS
        ) {

            showLoadingState()
            presenter.refreshBasket(this, false, onFinish)

        } else {

            hideLoading()
            DialogHelper.showError(this, throwable, { onRetry.run() })

        }
    }

    /**
     * Compares fully qualified class names, so callers pass SomeFragment::class.java.name. Only
     * fragments currently attached to supportFragmentManager are checked.
     */
    fun hasFragmentOfClass(className: String): Boolean {
        val fragments = supportFragmentManager.fragments
        for (frag in fragments) {
            if (frag.javaClass.name == className) {
                return true
            }
        }
        return false
    }

    /**
     * Keeps the loading view up while the presenter reloads the order's basket. The callback it
     * passes hides loading and then shows the payment-problem dialog.
     */
    fun showOrderResult(orderNumber: String) {
        showLoadingState()
        presenter.loadOrderBasket(this, orderNumber)
        {
            hideLoading()
            showPaymentProblem()
        }
    }

    fun getBasket(): Basket? = basket

    /**
     * The card number is exposed only through this getter and is not passed to
     * ConfirmationFragment.
     */
    fun getCardNumber(): String? = cardNumber

    fun getOrderResponse(): OrderResponse? = orderResponse

    fun getPaymentsClient(): PaymentsClient? = paymentsClient



    override fun showLoadingState() {
        binding.checkoutZeroStateView.showLoading()
    }
    /**
     * The isFinishing check avoids attaching a dialog to an activity that is already closing.
     */
    fun showPaymentProblem() {
        if (!isFinishing) {
            val alertDialog = AlertDialogBuilder(this)
                .setTitle(R.string.Payment_problem)
                .setMessage(R.string.Payment_problem_explanation) as AlertDialogBuilder
            DialogHelper.applyStyle(alertDialog)
            alertDialog.show()
        }
    }
    /**
     * A null price leaves the previous total unchanged. Otherwise the Double is stored as plain
     * text with no currency formatting, e.g. 12.5 becomes "12.5" and 10.0 becomes "10.0".
     */
    fun updateTotalAmount(price: Double?) {
        price?.let { setTotalAmount(price.toString()) }
    }
    /**
     * Stored only in memory and not written in onSaveInstanceState, so these values are lost if
     * the process is recreated.
     */
    fun setCardDetails(cardNumber: String, cardExp: String, cardHolder: String) {
        this.cardExpiry = cardExp
        this.cardNumber = cardNumber
        this.cardHolder = cardHolder
    }
    /**
     * Index 0 marks delivery, 1 payment and 2 confirmation. The current step gets bold text, and
     * each dash takes the selected colour once the step after it is reached. Any other index skips
     * the when but still gets the brand sizing below.
     */
    private fun updateBreadcrumbs(newKey: Int) {
        when (newKey) {
            0 -> {
                binding.checkoutDeliveryBreadcrumb.setSelected(true)
                binding.checkoutPaymentBreadcrumb.setSelected(false)
                binding.checkoutConfirmationBreadcrumb.setSelected(false)
                // All three labels take the confirmation label's current typeface as the base and
                // change only its style, so the font family stays the same.
                binding.checkoutDeliveryBreadcrumb.getBinding().breadcrumbText.setTypeface(binding.checkoutConfirmationBreadcrumb.getBinding().breadcrumbText.getTypeface(), BOLD)
                binding.checkoutPaymentBreadcrumb.getBinding().breadcrumbText.setTypeface(binding.checkoutConfirmationBreadcrumb.getBinding().breadcrumbText.getTypeface(), NORMAL)
                binding.checkoutConfirmationBreadcrumb.getBinding().breadcrumbText.setTypeface(binding.checkoutConfirmationBreadcrumb.getBinding().breadcrumbText.getTypeface(), NORMAL)
                binding.deliveryDash.setBackgroundColor(resources.getColor(R.color.deselectedBreadCrumb))
                binding.paymentDash.setBackgroundColor(resources.getColor(R.color.deselectedBreadCrumb))
                binding.checkoutDeliveryBreadcrumb.setInactive()
                binding.checkoutPaymentBreadcrumb.setInactive()
            }

            1 -> {
                binding.checkoutDeliveryBreadcrumb.setSelected(true)
                binding.checkoutPaymentBreadcrumb.setSelected(true)
                binding.checkoutConfirmationBreadcrumb.setSelected(false)
                binding.checkoutDeliveryBreadcrumb.getBinding().breadcrumbText.setTypeface(binding.checkoutConfirmationBreadcrumb.getBinding().breadcrumbText.getTypeface(), NORMAL)
                binding.checkoutPaymentBreadcrumb.getBinding().breadcrumbText.setTypeface(binding.checkoutConfirmationBreadcrumb.getBinding().breadcrumbText.getTypeface(), BOLD)
                binding.checkoutConfirmationBreadcrumb.getBinding().breadcrumbText.setTypeface(binding.checkoutConfirmationBreadcrumb.getBinding().breadcrumbText.getTypeface(), NORMAL)
                binding.checkoutDeliveryBreadcrumb.setActive()
                binding.checkoutPaymentBreadcrumb.setInactive()
                binding.deliveryDash.setBackgroundColor(resources.getColor(R.color.selectedBreadCrumb))
                binding.paymentDash.setBackgroundColor(resources.getColor(R.color.deselectedBreadCrumb))
            }

            2 -> {
                binding.checkoutDeliveryBreadcrumb.setSelected(true)
                binding.checkoutPaymentBreadcrumb.setSelected(true)
                binding.checkoutConfirmationBreadcrumb.setSelected(true)
                binding.checkoutDeliveryBreadcrumb.getBinding().breadcrumbText.setTypeface(binding.checkoutConfirmationBreadcrumb.getBinding().breadcrumbText.getTypeface(), NORMAL)
                binding.checkoutPaymentBreadcrumb.getBinding().breadcrumbText.setTypeface(binding.checkoutConfirmationBreadcrumb.getBinding().breadcrumbText.getTypeface(), NORMAL)
                binding.checkoutConfirmationBreadcrumb.getBinding().breadcrumbText.setTypeface(binding.checkoutConfirmationBreadcrumb.getBinding().breadcrumbText.getTypeface(), BOLD)
                binding.checkoutDeliveryBreadcrumb.setActive()
                binding.checkoutPaymentBreadcrumb.setActive()
                binding.deliveryDash.setBackgroundColor(resources.getColor(R.color.selectedBreadCrumb))
                binding.paymentDash.setBackgroundColor(resources.getColor(R.color.selectedBreadCrumb))
            }
        }
        // The Lanvetro brand uses 10sp labels and 16dp dashes. The dip value is converted to
        // pixels and rounded, e.g. 16dp at density 2.0 gives a width of 32 px.
        if (BrandUtils.isLanvetro()) {
            binding.checkoutConfirmationBreadcrumb.getBinding().breadcrumbText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            binding.checkoutDeliveryBreadcrumb.getBinding().breadcrumbText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            binding.checkoutPaymentBreadcrumb.getBinding().breadcrumbText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            val paddingForLanvetro = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics)
                .roundToInt()
            binding.deliveryDash.layoutParams.width = paddingForLanvetro
            binding.paymentDash.layoutParams.width = paddingForLanvetro
        }
    }
    /**
     * Only a completed payment and a cancelled 3-D Secure challenge are acted on. Every other
     * state is ignored here.
     */
    fun handleObservableState(state: ObservableState) {
        when (state) {
            // viewModel.orderNumber becomes the detail part of the Confirmation route.
            ObservableState.PAYMENT_COMPLETED   ->  navigateToConfirmation(viewModel.orderNumber)
            ObservableState.THREEDEE_CANCELLED  ->  hideLoading()
            else -> return
        }
    }
    /**
     * Only deep-link requests are handled. The URI is returned to the caller as the result
     * intent's data, and the activity finishes. Other navigation types are ignored.
     */
    private fun handleHomeNav(bundle: HomeNavBundle) {
        if (HomeNav.Type.deepLink == bundle.homeNav.type) {
            val resultIntent = Intent()
            resultIntent.data = bundle.homeNav.uri
            setResult(1002, resultIntent)
            finish()
        }
    }
    override fun hideLoading() {
        binding.checkoutZeroStateView.hide()
    }
    fun isComingFromBag(): Boolean {
        return intent.getBooleanExtra("COMING_FROM_BAG_FRAGMENT_KEY", false)
    }
    fun isLoading(): Boolean = binding.checkoutZeroStateView.isLoading()
    /**
     * Registers another basketState observer on every call, and each observer sets up Google Pay
     * only when the event yields a non-null basket and paymentsClient exists. The payment call
     * comes after the observer is registered so that the reply is observed.
     */
    fun loadBasket(basket: Basket) {
        showLoadingState()
        viewModel.basketState.observe(this) { event ->
            val b: Basket? = event.getContentIfNotHandled() as Basket?
            if (b != null) {
                paymentsClient?.let { GooglePayHelper.setUpGooglePay(this@CheckoutActivity, b, it) } // set up gPay
            }
        }
        viewModel.makeGooglePayPayment(basket)
    }
    /**
     * Ends the order in a fixed order. It clears the view-model order and pending 3DS flag so
     * later check3dsProgress calls find nothing waiting, wipes SecurePrefs, zeroes the basket
     * counter, then opens the Confirmation route.
     */
    fun navigateToConfirmation(orderNumber: String?) {
        viewModel.clearOrder()
        viewModel.check3dsPending = false
        hideLoading()
        SecurePrefs.getInstance(this).clear()
        HomeNavigator.getInstance().navigate(HomeNav(HomeNav.Type.zeroBasketCounter))
        BasketManager.getInstance().openRoute(formatRoute("Confirmation", orderNumber))
    }
    /**
     * Splits the route on "/". For "Confirmation/123" the class is "Confirmation" and the
     * destination is "123". "Delivery" has no slash and gets an empty destination. Any segment
     * after the second is ignored, and an unknown class changes nothing, not even currentTag.
     */
    private fun navigateToFragment(path: String) {
        val clazz = path.split("/").toTypedArray()[0]
        val destination = if (path.contains("/")) path.split("/").toTypedArray()[1] else ""
        var backStacked = true
        var fragment: Fragment? = null
        when (clazz) {
            "Payment" -> fragment = PaymentFragment.newInstance(premierUser)
            "Delivery" -> {
                fragment = DeliveryFragment.newInstance(premierUser)
                // Delivery is never put on the back stack. So when back is pressed with Delivery
                // shown, the stack is empty and super.onBackPressed finishes the activity.
                backStacked = false
            }
            "Confirmation" -> fragment = ConfirmationFragment.newInstance(
                destination,
                cardHolder,
                totalAmount,
                cardExpiry
            )
        }
        if (fragment != null) {
            // currentTag is updated before the commit, so it names the requested step even if the
            // transaction below fails.
            currentTag = clazz
            val ft = supportFragmentManager.beginTransaction().setCustomAnimations(
                R.anim.enter_from_right, R.anim.exit_to_left,
                R.anim.enter_from_left, R.anim.exit_to_right
            )
            try {
                // Payment and Confirmation are stacked under their class names, so back from
                // Payment pops to Delivery.
                if (backStacked) ft.addToBackStack(fragment.javaClass.name)
                ft.replace(R.id.main_container, fragment).commit()
            } catch (e: Exception) {
                CrashLogger.log(e.localizedMessage)
            }
        }
    }
    /**
     * Observers are attached before the Adyen components are built. Both components report to the
     * same on3ds2action. A payment an earlier activity left waiting for a 3DS answer is reported
     * as cancelled first, since these new components cannot answer it.
     */
    private fun setUpComponents() {
        viewModel.check3dsProgress()
        viewModel.challengeAction.observe(this) { orderObject: JsonObject? ->
            handleThreeDS2Action(
                orderObject
            )
        }
        viewModel.redirectAction.observe(this) { orderObject: JsonObject? ->
            handleRedirectAction(
                orderObject
            )
        }
        // Posting null afterwards stops LiveData from replaying the same URL to the new observer
        // after a configuration change. setRedirectUrl ignores null, so the reset does not open
        // anything.
        viewModel.redirectUrlState.observe(this) { url: String? ->
            setRedirectUrl(url)
            viewModel.redirectUrlState.postValue(null)
        }
        // One error is shown and reported once. Loading is hidden, a dialog is shown, and the
        // error is logged to analytics with the view model's errorContext and to CrashLogger.
        viewModel.errorState.observe(this) { event ->
            (event.getContentIfNotHandled() as Throwable?)?.let {
                hideLoading()
                DialogHelper.showError(this, it)
                Analytics.getInstance(this).logException(it, viewModel.errorContext)
                CrashLogger.log(it)
            }
        }
        viewModel.observableState.observe(this) { state: ObservableState -> handleObservableState(state) }

        /*
         * There is two components one for 3ds2 -> 3DS2Action -> or for normal Adyen Redirects -> redirectAction
         * We need to create both
         */
        val adyen3DS2Config = Adyen3DS2Configuration.Builder(this, LanvetroApp.appConfig.getAdyenClientKey(SettingsRepo(this).getStore()))
        // Debug builds always use the test environment. Release builds map the AU store to
        // Australia and the US store to the United States, and every other store to Europe.
        val environment: Environment =
            if (BuildConfig.BUILD_TYPE == "debug") { Environment.TEST } else {
                when (SettingsRepo(this).getStore()) {
                    Store.AU -> Environment.AUSTRALIA
                    Store.US -> Environment.UNITED_STATES
                    else -> Environment.EUROPE
                }
            }
        adyen3DS2Configuration = adyen3DS2Config.setEnvironment(environment).build()
        // The component is scoped to this activity, and its results are observed with this
        // activity as the lifecycle owner.
        threeDS2Component = Adyen3DS2Component.PROVIDER.get(this, application, adyen3DS2Configuration) as Adyen3DS2Component
        threeDS2Component.observe(this) { data: ActionComponentData -> viewModel.on3ds2action(data) }


        val adyenRedirect = RedirectConfiguration.Builder(this, LanvetroApp.appConfig.getAdyenClientKey(SettingsRepo(this).getStore()))
        // The same choice as for 3DS2 is made again, so both components always point at the same
        // environment.
        val environment2: Environment = if (BuildConfig.BUILD_TYPE == "debug") {
                Environment.TEST
            } else {
                when (SettingsRepo(this).getStore()) {
                    Store.AU -> Environment.AUSTRALIA
                    Store.US -> Environment.UNITED_STATES
                    else -> Environment.EUROPE
                }
            }
        adyenRedirectConfiguration = adyenRedirect.setEnvironment(environment2).build()
        redirectComponent = RedirectComponent.PROVIDER.get(this, application, adyenRedirectConfiguration)
        redirectComponent.observe(this) { data: ActionComponentData -> viewModel.on3ds2action(data) }
        // A false value is ignored. Only true opens the confirmation for viewModel.orderResponse.
        viewModel.paymentSuccess.observe(this) { success: Boolean ->
            if (success) {
                showConfirmationForOrder()
            }
        }
        // A card order completed by the shop (after any 3-D Secure check) opens its confirmation too.
        viewModel.orderCompleted.observe(this) { completed: Boolean ->
            if (completed) showConfirmationForOrder()
        }
    }



    /**
     * On each ACTION_DOWN outside the focused text field, focus is cleared and the soft keyboard
     * is hidden. The event is still passed to super either way, so the tapped view gets the touch.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val focusedView = currentFocus
            if (focusedView is EditText) {
                val rect = Rect()
                focusedView.getGlobalVisibleRect(rect)
                if(!rect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    focusedView.clearFocus()
                    val imm: InputMethodManager = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(focusedView.windowToken, 0)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }
    /**
     * The Gson object is turned into text and re-parsed as org.json, because the Adyen Action
     * serializer reads org.json JSONObject. The component then runs the challenge with this
     * activity as host.
     */
    fun handleThreeDS2Action(requireNotNull: JsonObject?) {
        threeDS2Component.handleAction(this, Action.SERIALIZER.deserialize(JSONObject(requireNotNull.toString())))
    }
    /**
     * Same conversion as for 3DS2, but the action goes to the redirect component, whose result
     * also reaches viewModel.on3ds2action.
     */
    fun handleRedirectAction(requireNotNull: JsonObject?) {
        redirectComponent.handleAction(this, Action.SERIALIZER.deserialize(JSONObject(requireNotNull.toString())))
    }
    /**
     * The scroll is posted so it runs after pending layout, when the view's top is known. A null
     * view does nothing.
     */
    fun focusOnView(view: View?) {
        if (view != null) {
            binding.checkoutScroll.post {
                binding.checkoutScroll.smoothScrollTo(0, view.top)
            }
        }
    }
    /**
     * Maps presenter states to UI. States not listed fall into the empty else and leave the screen
     * unchanged.
     */
    override fun render(renderModel: CheckoutRenderModel) {
        when (renderModel.state) {
            CheckoutRenderModel.State.refreshing ->  showLoadingState()

            CheckoutRenderModel.State.error ->  {
                hideLoading()
                DialogHelper.showMessage(this, renderModel.message, null, null)
            }

            // After the premier check, the flag and infoLoaded are set. A basket-updates
            // subscription then finishes the activity when the basket has no items or the stream
            // errors, and only then is the Delivery route opened.
            CheckoutRenderModel.State.gotInfoForCheckout ->  compositeDisposable.add(
                PremierPopupDialog.checkPremierStatus(this)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { isPremier ->
                        premierUser = isPremier
                        infoLoaded = true

                        compositeDisposable.add(BasketManager.getInstance().basketUpdates.subscribe({
                            basket1: Basket ->
                            val items = basket1.product_items
                            // A null item list counts as empty, so a basket with no products
                            // closes checkout.
                            if (items == null || items.size < 1) {
                                finish()
                            }
                        }) { err ->
                            DialogHelper.showError(this, err)
                            finish()
                        })

                        navigateToFragment("Delivery")
                    }
            )

            CheckoutRenderModel.State.refreshingComplete ->  hideLoading()

            // Unlike navigateToConfirmation, this does not clear SecurePrefs or the view-model
            // order.
            CheckoutRenderModel.State.paymentCompleteWith3ds ->  {
                hideLoading()
                HomeNavigator.getInstance().navigate(HomeNav(HomeNav.Type.zeroBasketCounter))
                BasketManager.getInstance().openRoute(formatRoute("Confirmation", renderModel.orderNumber))
            }

            // A payment error hands the order number to showOrderResult, which reloads that
            // order's basket.
            CheckoutRenderModel.State.paymentErrorToRecoverBasket ->  showOrderResult(renderModel.orderNumber)

            else -> {
            }
        }
    }

    /**
     * Results from the external payment screens are dispatched by request code. Success passes the
     * returned extras to the presenter or view model. Cancel or failure usually resumes the
     * pending payment and reloads the basket for the affected order.
     */
    @Suppress("DEPRECATION")
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // PayPal
            2 -> {
                // Success needs RESULT_OK and extras. A cancel that still carries extras reloads
                // the order's basket, and any other outcome only resumes the pending payment.
                if (Activity.RESULT_OK == resultCode && data?.extras != null) {
                    val payerID = data.extras!!.getString("PaypalWebViewActivity_payer_id")
                    val token = data.extras!!.getString("PaypalWebViewActivity_token")
                    val orderNo = data.extras!!.getString("PaypalWebViewActivity_order_no")
                    val instrumentId = data.extras!!.getString("PaypalWebViewActivity_instrument_id")
                    presenter.completePaypal(this, payerID, token, orderNo, instrumentId) { hideLoading() }
                } else if (Activity.RESULT_CANCELED == resultCode && data?.extras != null) {
                    presenter.resumePendingPayment(this)
                    showLoadingState()
                    val orderNumber = data.getStringExtra("PaypalWebViewActivity_order_no")
                    presenter.loadOrderBasket(this, orderNumber) { hideLoading() }
                } else {
                    presenter.resumePendingPayment(this)
                    hideLoading()
                }
            }

            // Worldpay 3DS
            3 -> {
                // Reads the 3-D Secure message only when the extra is a ThreeDS instance. Without
                // it, the pending payment is resumed and the raw result is logged before the
                // RESULT_OK check below runs.
                val threeDSecureMessage = if (data != null && data.getSerializableExtra("com.lanvetro.app.checkout.payment.EXTRA_THREEDEESECURE_MESSAGE") is ThreeDS) {
                    data.getSerializableExtra("com.lanvetro.app.checkout.payment.EXTRA_THREEDEESECURE_MESSAGE") as ThreeDS
                } else {
                    presenter.resumePendingPayment(this)
                    presenter.logActivityResult(requestCode, resultCode, data)
                    null
                }
                // With no message, the order number is empty, and that empty string is what the
                // failure branch passes to loadOrderBasket.
                val orderNumber = if (threeDSecureMessage == null) "" else threeDSecureMessage.orderNo!!
                if (Activity.RESULT_OK == resultCode && data != null && data.extras != null) { // 3DS Success
                    // Success is decided by the Complete3DSecureResult flag, not by the result
                    // code alone. A false flag clears the pending 3DS state and shows the
                    // payment-problem dialog.
                    val result = data.getSerializableExtra("com.lanvetro.app.checkout.payment.EXTRA_RESULT") as Complete3DSecureResult
                    if (result.success) {
                        viewModel.completeCreditCardOrder()
                    } else {
                        viewModel.check3dsPending = false
                        showPaymentProblem()
                    }
                } else { // 3DS Failed
                    showLoadingState()
                    presenter.resumePendingPayment(this)
                    presenter.loadOrderBasket(this, orderNumber) { hideLoading() }
                }
            }

            // card scan
            4 -> {
                // A scan without a result extra is ignored. A scanned card is published as its
                // formatted number through BasketManager and also pushed as the full CreditCard
                // into creditCardState.
                if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                    val scanResult = data.getParcelableExtra<Parcelable>(CardIOActivity.EXTRA_SCAN_RESULT)!! as CreditCard
                    BasketManager.getInstance().publishCardNumber(scanResult.getFormattedCardNumber())
                    viewModel.creditCardState.setValue(scanResult)
                }
            }

            // Klarna
            21 -> {
                // Success hands the auth token to the presenter. The ShowFormFalseError extra
                // marks a decline, which is logged and shown as a message. Any other result just
                // resumes the pending payment.
                if (Activity.RESULT_OK == resultCode && data != null && data.extras != null) { // Klarna Success
                    presenter.authorizeKlarna(this, data.extras!!.getString("klarna_auth_token"))
                    hideLoading()
                    return
                } else if (data != null && data.hasExtra("ShowFormFalseError")) {
                    presenter.resumePendingPayment(this)
                    CrashLogger.log("Klarna declined using show form false error")
                    hideLoading()
                    DialogHelper.showMessage(this, getString(R.string.Klarna_not_authorised_error), null, null)
                } else {
                    presenter.resumePendingPayment(this)
                    hideLoading()
                }
                return
            }

            // Afterpay and BNPL
            20, 35 -> {
                // Both codes share the cancel handling. On success, code 35 only posts the
                // next-instruction state to the view model, and code 20 completes the payment
                // through the presenter with the returned order number, status and token.
                if (Activity.RESULT_OK == resultCode && data != null && data.extras != null) {
                    if (requestCode == 35) {
                        showLoadingState()
                        viewModel.observableState.postValue(ObservableState.AFTERPAY_NEXT_INSTRUCTION)
                    } else {
                        presenter.completeAfterPay(
                            this,
                            data.extras!!.getString("AfterPayWebViewActivity_order_no"),
                            data.extras!!.getString("AfterPayWebActivity_success"),
                            data.extras!!.getString("AfterPayWebViewActivity_token"))
                    }
                    return
                } else if (data != null && data.extras != null) {
                    presenter.resumePendingPayment(this)
                    showLoadingState()
                    presenter.loadOrderBasket(this, data.getStringExtra("AfterPayWebViewActivity_order_no")) { hideLoading() } // when afterpay web page was canceled by user ( or other reason )
                } else {
                    presenter.resumePendingPayment(this)
                    hideLoading()
                }
                return
            }

            // Worldpay 3DS redirect started from setRedirectUrl
            33 -> {
                // Success continues the 3DS method step in the view model inside a coroutine. Any
                // other result clears the pending 3DS flag and reloads the order's basket, which
                // ends with the payment-problem dialog.
                if (Activity.RESULT_OK == resultCode && data != null && data.extras != null) {
                    lifecycleScope.launch {
                        viewModel.handleWorldPayMethodResponse()
                    }
                    return
                }
                lifecycleScope.launch {
                    showLoadingState()
                    presenter.resumePendingPayment(this@CheckoutActivity)
                    viewModel.check3dsPending = false
                    showOrderResult(viewModel.orderNumber)
                }
                return
            }

            // iDEAL
            34 -> {
                if (Activity.RESULT_OK == resultCode && data != null && data.extras != null) {
                    // The success extra is compared with the text "success". Any other value, or a
                    // missing one, resumes the pending payment, refreshes the basket and shows the
                    // payment-problem dialog.
                    if (data.getSerializableExtra("IdealWebViewActivity_success") == "success") {
                        val response = data.getSerializableExtra("IdealWebViewActivity_orderNumber") as OrderResponse
                        presenter.startIdealPayment(this, response)
                        return
                    } else {
                        presenter.resumePendingPayment(this)
                        showLoadingState()
                        presenter.refreshBasket(this, true) { hideLoading(); showPaymentProblem() }
                        return
                    }
                } else {
                    // On a non-OK result the error extra only adds an analytics event. The basket
                    // is refreshed either way.
                    val orderResponse = data?.getSerializableExtra("IdealWebViewActivity_orderNumber") as OrderResponse?
                    val error = data?.getSerializableExtra("IdealWebViewActivity_errorMessage")
                    error?.let {
                        Analytics.getInstance(this).logEvent("Ideal Gift certfication failed. Order Response : $orderResponse")
                    }
                    presenter.resumePendingPayment(this)
                    showLoadingState()
                    presenter.refreshBasket(this, true) { hideLoading(); showPaymentProblem() }
                    return
                }
            }

            // Laybuy
            24 -> {
                // Mirrors the Afterpay handling: success completes through the presenter, a cancel
                // with extras reloads that order's basket, and anything else only resumes.
                if (Activity.RESULT_OK == resultCode && data != null && data.extras != null) {
                    presenter.completeLaybuy(this, data.extras!!.getString("LaybuyWebViewActivity_orderNumber"), data.extras!!.getString("LaybuyWebViewActivity_success"), data.extras!!.getString("LaybuyWebViewActivity_token"))
                } else if (data != null && data.extras != null) {
                    presenter.resumePendingPayment(this)
                    showLoadingState()
                    presenter.loadOrderBasket(this, data.getStringExtra("LaybuyWebViewActivity_orderNumber")) { hideLoading() } // when laybuy page was canceled by user (or other reason)
                } else {
                    presenter.resumePendingPayment(this)
                    hideLoading()
                }
                return
            }

            // Google Pay
            9013 -> {
                // RESULT_OK with no data, or with data that holds no PaymentData, returns without
                // any UI change. Every other result code reloads the basket of the view model's
                // current order.
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        data?.let {
                            val paymentData = PaymentData.getFromIntent(data) ?: return
                            viewModel.finishGooglePayPayment(paymentData)
                        }
                        return
                    }

                    else -> {
                        presenter.resumePendingPayment(this)
                        showLoadingState()
                        presenter.loadOrderBasket(this, viewModel.orderResponse.order_no) { hideLoading() }
                        return
                    }
                }
            }
        }
    }

    /**
     * Back presses are ignored while the loading view is showing. Otherwise the action follows
     * currentTag: Confirmation returns RESULT_OK with finishedOnBackPressed and finishes, Payment
     * pops to Delivery, and Delivery asks before leaving. Any other tag value does nothing.
     */
    override fun onBackPressed() {
        if (isLoading()) return
        val currentTagValue = currentTag
        if (null == currentTagValue) {
            super.onBackPressed()
            return
        }

        when (currentTagValue) {

            "Confirmation" -> {
                val intent = Intent()
                intent.putExtra("finishedOnBackPressed", true)
                setResult(RESULT_OK, intent)
                finish()
            }

            "Payment" -> {
                Analytics.trackScreen(ScreenValue.CHECKOUT_DELIVERY)
                // currentTag is set by hand here because popping the back stack does not pass
                // through navigateToFragment.
                currentTag = "Delivery"
                super.onBackPressed()
            }

            "Delivery" -> {
                if (!isFinishing) {
                    val builder = AlertDialogBuilder(this)
                    builder
                        .setTitle(R.string.LeaveCheckout)
                        .setMessage(R.string.Areyou_sure_you_want_to_leave_checkout_nAny_information_will_be_removed)
                        .setPositiveButton(R.string.OK) { _, _ -> super.onBackPressed() }
                        .setNegativeButton(R.string.cancel) { dialog: DialogInterface, _ -> dialog.dismiss() }
                        .show()
                }
            }
        }
    }

    /**
     * The handlers and setUpComponents use binding and viewModel, so those two are created first.
     * Checkout is initialised only when the setting is off and no infoLoaded flag was saved. When
     * the setting is on, the && stops early and infoLoaded is not restored.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launchWhenCreated {

            binding = CheckoutBinding.inflate(layoutInflater)
            setContentView(binding.root)

            val factory = RepoFactory.createHomeContentSource(this@CheckoutActivity)
            viewModel = ViewModelProvider(this@CheckoutActivity, factory).get(CheckoutViewModel::class.java)

            setUpHomeNavHandler()
            setUpNavHandler()
            setUpBreadcrumbs()
            setUpComponents()

            if (!BrandUtils.isSettingEnabled(this@CheckoutActivity) && !callRestoreInfoLoaded(savedInstanceState)) presenter.initCheckout(this@CheckoutActivity)

        }
    }

    /**
     * clear() disposes every subscription added by the setup methods and by render.
     */
    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.clear()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.data?.let {
            if (it.toString().startsWith("adyencheckout://"))
                redirectComponent.handleIntent(intent)
        }
    }

    /**
     * Every menu item, including the up arrow enabled in onStart, acts as back. The superclass
     * result is then returned unchanged.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return super.onOptionsItemSelected(item)
    }


    /**
     * Permission results are forwarded only to attached DeliveryFragment instances, and each such
     * fragment receives them.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val fragments: List<Fragment> = supportFragmentManager.fragments
        for (fragment in fragments)
            if (fragment is DeliveryFragment)
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Missing keys keep the current values. infoLoaded is not read here; it is restored earlier,
     * in onCreate, by callRestoreInfoLoaded.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        (savedInstanceState.getSerializable("ORDER_KEY"))?.let {
            setOrderResponse(it as OrderResponse)
        }
        premierUser = savedInstanceState.getBoolean("PREMIER_USER_KEY", premierUser)
        currentTag = savedInstanceState.getString("CURRENT_TAG_KEY", currentTag)
    }

    /**
     * Checks for a pending 3-D Secure payment again on every resume. It also refreshes the country
     * cache when stale and reapplies the locale stored in SettingsRepo.
     */
    override fun onResume() {
        super.onResume()
        viewModel.check3dsProgress()
        CountryCache.refreshStartupIfStale(this)
        Lingver.getInstance().setLocale(this, SettingsRepo(this).locale)
    }

    /**
     * Written before super, alongside the framework's own state, using the same keys that
     * onRestoreInstanceState and callRestoreInfoLoaded read.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("INFO_LOADED_KEY", infoLoaded)
        outState.putBoolean("PREMIER_USER_KEY", premierUser)
        outState.putString("CURRENT_TAG_KEY", currentTag)
        outState.putSerializable("ORDER_KEY", orderResponse)
        super.onSaveInstanceState(outState)
    }

    /**
     * When BrandUtils.isSettingEnabled is true, only the toolbar is set and showConfirmation runs.
     * Otherwise each start reattaches the breadcrumb click, logs the open event, builds a new
     * payments client, sets the bar elevation and requests the pricing policy.
     */
    override fun onStart() {
        super.onStart()
        setSupportActionBar(binding.toolbar)
        val actionBar = supportActionBar
        actionBar?.setTitle(getString(R.string.title_activity_checkout))
        actionBar?.setDisplayHomeAsUpEnabled(true)
        if (BrandUtils.isSettingEnabled(this))
            showConfirmation()
        else {
            // Tapping the delivery breadcrumb acts as back only while a PaymentFragment is
            // attached, so it never triggers the leave-checkout dialog from Delivery.
            binding.checkoutDeliveryBreadcrumb.setOnClickListener { view ->
                val paymentFragmentExists = hasFragmentOfClass(PaymentFragment::class.java.name)
                if (paymentFragmentExists) {
                    onBackPressed()
                }
            }

            Analytics.getInstance(applicationContext).logEvent("Open Checkout")
            paymentsClient = GooglePayHelper.createPaymentsClient(this)

            if (BrandUtils.isLanvetro()) {
                // 10f is passed straight through as pixels, while the other branch converts 4dp.
                // For example, 4dp at density 2.0 gives 8 px.
                binding.breadcrumbs.setElevation(10f)
                binding.divider.setVisibility(View.VISIBLE)

            } else {
                val density = resources.displayMetrics
                val dipElevation = 4f
                val pixelsElevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    dipElevation,
                    density)

                binding.breadcrumbs.setElevation(pixelsElevation)
                binding.divider.setVisibility(View.INVISIBLE)
            }
            viewModel.getPricingPolicy()
        }
    }


    /**
     * A null URL is ignored. The web view's result comes back under request code 33 in
     * onActivityResult.
     */
    fun setRedirectUrl(url: String?) {
        if (url != null) {
            Worldpay3dsWebViewActivity.goToWebViewWithUrl(this, url, 33)
        }
    }

    /**
     * The order number comes from viewModel.orderResponse, not from this activity's orderResponse
     * field.
     */
    fun showConfirmationForOrder() {
        hideLoading()
        HomeNavigator.getInstance().navigate(HomeNav(HomeNav.Type.zeroBasketCounter))
        val orderNumber = viewModel.orderResponse.order_no
        BasketManager.getInstance().openRoute(formatRoute("Confirmation", orderNumber))
    }

    fun setBasketDetails(basket: Basket?) {
        this.basket = basket
    }

    fun setTotalAmount(totalAmount: String?) {
        this.totalAmount = totalAmount
    }

    /**
     * Also called from onRestoreInstanceState with the OrderResponse saved under ORDER_KEY.
     */
    fun setOrderResponse(orderResponse: OrderResponse?) {
        this.orderResponse = orderResponse
    }

    /**
     * Restores [infoLoaded] from the saved instance state and returns it.
     */
    private fun callRestoreInfoLoaded(savedInstanceState: Bundle?): Boolean {
        // The flag is only ever set to true here. A null bundle, or one without the key, returns
        // the current value, which is false on a fresh instance.
        if (savedInstanceState != null && savedInstanceState.getBoolean("INFO_LOADED_KEY")) {
            infoLoaded = true
        }
        return infoLoaded
    }
}
