package com.lanvetro.app

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.app.checkout.payment.views.payment.PaymentHostView
import com.lanvetro.app.shop.plp.products.RowType
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.basket.BasketPaymentInstrumentRequest
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import com.lanvetro.mobile.service.retro.model.product.ProductSearchHit
import com.lanvetro.mobile.service.retro.model.results.ProductSearchResult

/**
 * The app's analytics facade: screens, events and user properties go to Firebase Analytics,
 * log lines and non-fatal errors to Crashlytics. The app creates it at start with getInstance;
 * the screen calls reach that instance.
 */
class Analytics private constructor(context: Context) {

    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    private val crashlytics = FirebaseCrashlytics.getInstance()

    fun logMessage(message: String) = crashlytics.log(message)

    /** Records a non-fatal error, after the context it happened in when one is given. */
    @JvmOverloads
    fun logException(throwable: Throwable, context: String? = null) {
        context?.let { crashlytics.log(it) }
        crashlytics.recordException(throwable)
    }

    fun logEvent(name: String) {
        crashlytics.log(name)
        firebaseAnalytics.logEvent(EVENT_INTERACTION, Bundle().apply { putString(PARAM_DESCRIPTION, name) })
    }

    fun logPaymentInstrument(paymentInstrument: BasketPaymentInstrumentRequest) {
        firebaseAnalytics.logEvent(EVENT_ADD_PAYMENT_INFO, Bundle().apply {
            putString(PARAM_PAYMENT_TYPE, paymentInstrument.payment_method_id)
        })
    }

    fun setDarkModeEnabled(enabled: Boolean) =
        firebaseAnalytics.setUserProperty(PROPERTY_DARK_MODE, enabled.toString())

    fun setSustainabilityEnabled(enabled: Boolean) =
        firebaseAnalytics.setUserProperty(PROPERTY_SUSTAINABILITY, enabled.toString())

    fun onStoreChanged(storeCode: String) {
        crashlytics.setCustomKey(PROPERTY_STORE, storeCode)
        firebaseAnalytics.setUserProperty(PROPERTY_STORE, storeCode)
    }

    /** An interaction with the push inbox or one of its messages; only the given details are sent. */
    fun trackInboxInteraction(
        inboxInteraction: InboxInteractionsEvent,
        customerId: String?,
        dateTimeFormatted: String?,
        status: String?,
        campaignTitle: String?,
        ctaLabel: String?
    ) {
        firebaseAnalytics.logEvent(EVENT_INBOX_INTERACTION, Bundle().apply {
            putString(PARAM_INTERACTION, inboxInteraction.name.lowercase())
            customerId?.let { putString(PARAM_CUSTOMER_ID, it) }
            dateTimeFormatted?.let { putString(PARAM_DATE_TIME, it) }
            status?.let { putString(PARAM_STATUS, it) }
            campaignTitle?.let { putString(PARAM_CAMPAIGN_TITLE, it) }
            ctaLabel?.let { putString(PARAM_CTA_LABEL, it) }
        })
    }

    /** A step challenge the customer started or completed. */
    fun logStepChallenge(title: String?, stepsPromo: String, event: StepChallengeEvent) {
        firebaseAnalytics.logEvent(EVENT_STEP_CHALLENGE_PREFIX + event.name.lowercase(), Bundle().apply {
            title?.let { putString(PARAM_CHALLENGE_TITLE, it) }
            putString(PARAM_STEPS_PROMO, stepsPromo)
        })
    }

    /** The customer left a step challenge. */
    fun logStepChallengeLeft() = firebaseAnalytics.logEvent(EVENT_STEP_CHALLENGE_PREFIX + "left", null)

    /** The customer agreed to join a step challenge. */
    fun trackStepChallengeJoin() = firebaseAnalytics.logEvent(EVENT_STEP_CHALLENGE_PREFIX + "join", null)

    /** The customer refused the permission a local notification needs. */
    fun localNotificationDeny() = firebaseAnalytics.logEvent(EVENT_LOCAL_NOTIFICATION_DENY, null)

    /** Sends the crash reports that are still waiting. */
    fun flush() = crashlytics.sendUnsentReports()

    /** The basket as it now stands: its id goes with crash reports, its size is a user property. */
    fun updateBasket(basket: Basket) {
        basket.basket_id?.let { crashlytics.setCustomKey(PARAM_BASKET_ID, it) }
        firebaseAnalytics.setUserProperty(PROPERTY_BASKET_ITEMS, basket.quantityOfItems.toString())
    }

    /** Lines added to the bag; orderTotal is the bag's total after the add, when known. */
    fun trackAddToCart(items: List<ProductItem>, orderTotal: Double?) =
        firebaseAnalytics.logEvent(EVENT_ADD_TO_CART, itemsBundle(items).apply {
            orderTotal?.let { putDouble(PARAM_VALUE, it) }
        })

    /** Lines taken out of the bag. */
    fun trackRemoveFromBag(items: List<ProductItem>) =
        firebaseAnalytics.logEvent(EVENT_REMOVE_FROM_CART, itemsBundle(items))

    /** The quantity of a bag line changed from oldQuantity to newQuantity. */
    fun trackBagItemUpdate(item: ProductItem, oldQuantity: Int, newQuantity: Int, orderTotal: Double?) =
        firebaseAnalytics.logEvent(EVENT_BAG_ITEM_UPDATE, itemBundle(item).apply {
            putInt(PARAM_OLD_QUANTITY, oldQuantity)
            putInt(PARAM_NEW_QUANTITY, newQuantity)
            orderTotal?.let { putDouble(PARAM_VALUE, it) }
        })

    /** A step of the checkout was reached with these bag lines. */
    @JvmOverloads
    fun trackCheckoutStep(step: Int, items: List<ProductItem>, stepName: String? = null, option: String? = null) =
        firebaseAnalytics.logEvent(EVENT_CHECKOUT_PROGRESS, itemsBundle(items).apply {
            putInt(PARAM_CHECKOUT_STEP, step)
            stepName?.let { putString(PARAM_STEP_NAME, it) }
            option?.let { putString(PARAM_CHECKOUT_OPTION, it) }
        })

    /** The customer chose a payment method (its tag). */
    fun paymentMethodSelected(paymentMethod: String) =
        firebaseAnalytics.logEvent(EVENT_PAYMENT_METHOD_SELECTED, Bundle().apply {
            putString(PARAM_PAYMENT_TYPE, paymentMethod)
        })

    /** The payment methods were shown in the given layout. */
    fun paymentShownAsList(layout: PaymentHostView.Companion.PaymentLayoutEnum) =
        firebaseAnalytics.logEvent(EVENT_PAYMENT_LAYOUT, Bundle().apply {
            putString(PARAM_LAYOUT, layout.name.lowercase())
        })

    /** A payment failed: the error goes to the crash reports, the event carries the basket it was for. */
    fun trackPaymentError(error: Throwable?, basket: Basket?) {
        error?.let { crashlytics.recordException(it) }
        firebaseAnalytics.logEvent(EVENT_PAYMENT_ERROR, Bundle().apply {
            error?.message?.let { putString(PARAM_DESCRIPTION, it) }
            basket?.basket_id?.let { putString(PARAM_BASKET_ID, it) }
            basket?.let { putDouble(PARAM_VALUE, it.order_total) }
            basket?.currency?.let { putString(PARAM_CURRENCY, it) }
        })
    }

    /** An order was placed from this basket. */
    fun trackPurchase(orderNumber: String, basket: Basket?, customerType: String?) =
        firebaseAnalytics.logEvent(EVENT_PURCHASE, itemsBundle(basket?.product_items.orEmpty()).apply {
            putString(PARAM_TRANSACTION_ID, orderNumber)
            customerType?.let { putString(PARAM_CUSTOMER_TYPE, it) }
            basket?.let { putDouble(PARAM_VALUE, it.order_total) }
            basket?.currency?.let { putString(PARAM_CURRENCY, it) }
            basket?.shipping_total?.let { putDouble(PARAM_SHIPPING, it) }
            basket?.tax_total?.let { putDouble(PARAM_TAX, it) }
        })

    /** A product was opened. */
    fun trackProduct(product: PDPProduct) = firebaseAnalytics.logEvent(EVENT_SELECT_ITEM, productBundle(product))

    /** A product was opened from the list of the given category. */
    fun trackProductOpened(hit: ProductSearchHit, categoryId: String) =
        firebaseAnalytics.logEvent(EVENT_SELECT_ITEM, hitBundle(hit).apply {
            putString(PARAM_ITEM_LIST_ID, categoryId)
        })

    /** The product list was switched to the given grid. */
    fun trackGridMode(rowType: RowType) =
        firebaseAnalytics.logEvent(EVENT_GRID_MODE, Bundle().apply { putString(PARAM_LAYOUT, rowType.name.lowercase()) })

    /** A search term with the number of results it has. */
    fun trackSearch(query: String, total: Int) =
        firebaseAnalytics.logEvent(EVENT_SEARCH, Bundle().apply {
            putString(PARAM_SEARCH_TERM, query)
            putInt(PARAM_RESULT_COUNT, total)
        })

    /** The results a search gave (the search event Branch was sent). */
    fun logBranchSearch(query: String, searchHits: List<ProductSearchHit>?) =
        firebaseAnalytics.logEvent(EVENT_VIEW_SEARCH_RESULTS, hitsBundle(searchHits.orEmpty()).apply {
            putString(PARAM_SEARCH_TERM, query)
        })

    /** A page of product list hits was shown. */
    fun logSearchHits(hits: List<ProductSearchHit>, page: Int) =
        firebaseAnalytics.logEvent(EVENT_VIEW_ITEM_LIST, hitsBundle(hits).apply { putInt(PARAM_PAGE, page) })

    /** Forgets the screen last tracked, so the next screen starts a fresh trail. */
    fun clearSession() {
        currentScreen = null
        crashlytics.log("Session cleared")
    }

    private fun logScreen(screenName: String) {
        crashlytics.log("Screen: $screenName")
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        })
    }

    enum class InboxInteractionsEvent { LOAD, SELECT, DELETE, VIEW, CTA }

    enum class StepChallengeEvent { START, COMPLETE }

    companion object {
        private const val EVENT_ADD_TO_CART = "add_to_cart"
        private const val EVENT_REMOVE_FROM_CART = "remove_from_cart"
        private const val EVENT_ADDED_TO_BASKET = "added_to_basket"
        private const val EVENT_REMOVED_FROM_BASKET = "removed_from_basket"
        private const val EVENT_MOVED_TO_WISHLIST = "moved_to_wishlist"
        private const val EVENT_BAG_ITEM_UPDATE = "bag_item_update"
        private const val EVENT_CHECKOUT_PROGRESS = "checkout_progress"
        private const val EVENT_PAYMENT_METHOD_SELECTED = "payment_method_selected"
        private const val EVENT_PAYMENT_LAYOUT = "payment_layout"
        private const val EVENT_PAYMENT_ERROR = "payment_error"
        private const val EVENT_PURCHASE = "purchase"
        private const val EVENT_SELECT_ITEM = "select_item"
        private const val EVENT_VIEW_ITEM = "view_item"
        private const val EVENT_VIEW_ITEM_LIST = "view_item_list"
        private const val EVENT_VIEW_SEARCH_RESULTS = "view_search_results"
        private const val EVENT_SEARCH = "search"
        private const val EVENT_GRID_MODE = "plp_grid_mode"
        private const val PARAM_ITEMS = "items"
        private const val PARAM_ITEM_ID = "item_id"
        private const val PARAM_ITEM_NAME = "item_name"
        private const val PARAM_ITEM_BRAND = "item_brand"
        private const val PARAM_ITEM_VARIANT = "item_variant"
        private const val PARAM_ITEM_LIST_ID = "item_list_id"
        private const val PARAM_SKU = "sku"
        private const val PARAM_SIZE = "size"
        private const val PARAM_PRICE = "price"
        private const val PARAM_QUANTITY = "quantity"
        private const val PARAM_OLD_QUANTITY = "old_quantity"
        private const val PARAM_NEW_QUANTITY = "new_quantity"
        private const val PARAM_VALUE = "value"
        private const val PARAM_CURRENCY = "currency"
        private const val PARAM_SHIPPING = "shipping"
        private const val PARAM_TAX = "tax"
        private const val PARAM_TRANSACTION_ID = "transaction_id"
        private const val PARAM_CUSTOMER_TYPE = "customer_type"
        private const val PARAM_BASKET_ID = "basket_id"
        private const val PARAM_LANGUAGE = "language"
        private const val PARAM_CHECKOUT_STEP = "checkout_step"
        private const val PARAM_STEP_NAME = "step_name"
        private const val PARAM_CHECKOUT_OPTION = "checkout_option"
        private const val PARAM_LAYOUT = "layout"
        private const val PARAM_SEARCH_TERM = "search_term"
        private const val PARAM_RESULT_COUNT = "result_count"
        private const val PARAM_PAGE = "page"
        private const val PARAM_FILTERS = "filters"
        private const val PROPERTY_BASKET_ITEMS = "basket_items"
        private const val EVENT_LOCAL_NOTIFICATION_DENY = "local_notification_deny"
        private const val EVENT_INBOX_INTERACTION = "inbox_interaction"
        private const val EVENT_STEP_CHALLENGE_PREFIX = "step_challenge_"
        private const val PARAM_INTERACTION = "interaction"
        private const val PARAM_CUSTOMER_ID = "customer_id"
        private const val PARAM_DATE_TIME = "date_time"
        private const val PARAM_STATUS = "status"
        private const val PARAM_CAMPAIGN_TITLE = "campaign_title"
        private const val PARAM_CTA_LABEL = "cta_label"
        private const val PARAM_CHALLENGE_TITLE = "challenge_title"
        private const val PARAM_STEPS_PROMO = "steps_promo"
        private const val EVENT_INTERACTION = "interaction"
        private const val EVENT_ADD_PAYMENT_INFO = "add_payment_info"
        private const val EVENT_STORE_SELECTED = "store_selected"
        private const val PARAM_DESCRIPTION = "description"
        private const val PARAM_PAYMENT_TYPE = "payment_type"
        private const val PARAM_STORE = "store"
        private const val PROPERTY_DARK_MODE = "dark_mode"
        private const val PROPERTY_SUSTAINABILITY = "sustainability"
        private const val PROPERTY_STORE = "store"
        private const val PROPERTY_PREMIER_USER = "premier_user"
        private const val PROPERTY_CUSTOMER_ID = "customer_id"

        // Holds the application context only.
        @SuppressLint("StaticFieldLeak")
        private var instance: Analytics? = null

        private var currentScreen: ScreenValue? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): Analytics =
            instance ?: Analytics(context.applicationContext).also { instance = it }

        /** The screen last tracked, when it was tracked as a ScreenValue or under its name. */
        @JvmStatic
        fun getCurrentScreen(): ScreenValue? = currentScreen

        @JvmStatic
        fun trackScreen(screen: ScreenValue) = trackScreen(screen.screenName)

        @JvmStatic
        fun trackScreen(screenName: String) {
            currentScreen = ScreenValue.fromScreenName(screenName)
            instance?.logScreen(screenName)
        }

        @JvmStatic
        fun trackStoreSelected(store: String) {
            instance?.firebaseAnalytics?.logEvent(EVENT_STORE_SELECTED, Bundle().apply { putString(PARAM_STORE, store) })
        }

        /** The signed-in customer: reports and crash logs carry their id from now on. */
        @JvmStatic
        fun setCustomer(customer: Customer) {
            instance?.firebaseAnalytics?.setUserId(customer.customer_id)
            customer.customer_id?.let { instance?.crashlytics?.setCustomKey(PROPERTY_CUSTOMER_ID, it) }
        }

        /** A bag line was added, with the basket it went into and the customer's language. */
        @JvmStatic
        fun trackAddedToBasket(item: ProductItem, basket: Basket, language: String) =
            logBasketEvent(EVENT_ADDED_TO_BASKET, item, basket, language)

        /** A bag line was removed, with the basket it left and the customer's language. */
        @JvmStatic
        fun trackRemoveFromBasket(item: ProductItem, basket: Basket, language: String) =
            logBasketEvent(EVENT_REMOVED_FROM_BASKET, item, basket, language)

        /** A bag line was moved to the wishlist, with the basket it left and the customer's language. */
        @JvmStatic
        fun trackMoveToWishlist(item: ProductItem, basket: Basket, language: String) =
            logBasketEvent(EVENT_MOVED_TO_WISHLIST, item, basket, language)

        private fun logBasketEvent(event: String, item: ProductItem, basket: Basket, language: String) {
            instance?.firebaseAnalytics?.logEvent(event, itemBundle(item).apply {
                basket.basket_id?.let { putString(PARAM_BASKET_ID, it) }
                putDouble(PARAM_VALUE, basket.order_total)
                basket.currency?.let { putString(PARAM_CURRENCY, it) }
                putString(PARAM_LANGUAGE, language)
            })
        }

        /** The checkout reached the given step of this basket; option is the step's choice. */
        @JvmStatic
        fun trackCheckoutStep(basket: Basket, step: Int, stepName: String, option: String) {
            instance?.trackCheckoutStep(step, basket.product_items.orEmpty(), stepName, option)
        }

        /** A product page was viewed. */
        @JvmStatic
        fun logProductView(product: PDPProduct, language: String?) {
            instance?.firebaseAnalytics?.logEvent(EVENT_VIEW_ITEM, productBundle(product).apply {
                language?.let { putString(PARAM_LANGUAGE, it) }
            })
        }

        /** A product list page was shown with the given refinements. */
        @JvmStatic
        fun trackProductList(refineFilters: Map<String, Set<String>>, result: ProductSearchResult, language: String) {
            instance?.firebaseAnalytics?.logEvent(EVENT_VIEW_ITEM_LIST, hitsBundle(result.hits.orEmpty()).apply {
                putString(PARAM_FILTERS, refineFilters.entries.joinToString(";") { (key, values) -> "$key=${values.joinToString(",")}" })
                putInt(PARAM_RESULT_COUNT, result.total)
                putString(PARAM_LANGUAGE, language)
            })
        }

        /** The results of a search for term. */
        @JvmStatic
        fun trackSearchResults(result: ProductSearchResult, term: String, language: String) {
            instance?.firebaseAnalytics?.logEvent(EVENT_VIEW_SEARCH_RESULTS, hitsBundle(result.hits.orEmpty()).apply {
                putString(PARAM_SEARCH_TERM, term)
                putInt(PARAM_RESULT_COUNT, result.total)
                putString(PARAM_LANGUAGE, language)
            })
        }

        private fun itemBundle(item: ProductItem) = Bundle().apply {
            (item.product_id ?: item.item_id)?.let { putString(PARAM_ITEM_ID, it) }
            (item.name ?: item.product_name)?.let { putString(PARAM_ITEM_NAME, it) }
            item.sku?.let { putString(PARAM_SKU, it) }
            item.color?.let { putString(PARAM_ITEM_VARIANT, it) }
            item.size?.let { putString(PARAM_SIZE, it) }
            (item.price_after_item_discount ?: item.price)?.let { putDouble(PARAM_PRICE, it) }
            putInt(PARAM_QUANTITY, item.quantity)
        }

        private fun itemsBundle(items: List<ProductItem>) = Bundle().apply {
            putParcelableArray(PARAM_ITEMS, items.map { itemBundle(it) }.toTypedArray())
        }

        private fun productBundle(product: PDPProduct) = Bundle().apply {
            product.id?.let { putString(PARAM_ITEM_ID, it) }
            product.name?.let { putString(PARAM_ITEM_NAME, it) }
            product.brand?.let { putString(PARAM_ITEM_BRAND, it) }
            (product.c_promoPrice ?: product.price)?.let { putDouble(PARAM_PRICE, it) }
            product.currency?.let { putString(PARAM_CURRENCY, it) }
        }

        private fun hitBundle(hit: ProductSearchHit) = Bundle().apply {
            hit.product_id?.let { putString(PARAM_ITEM_ID, it) }
            hit.product_name?.let { putString(PARAM_ITEM_NAME, it) }
            (hit.c_promoPrice ?: hit.price)?.let { putDouble(PARAM_PRICE, it) }
            hit.currency?.let { putString(PARAM_CURRENCY, it) }
        }

        private fun hitsBundle(hits: List<ProductSearchHit>) = Bundle().apply {
            putParcelableArray(PARAM_ITEMS, hits.map { hitBundle(it) }.toTypedArray())
        }

        @JvmStatic
        fun setPremierUser(premier: Boolean) {
            instance?.firebaseAnalytics?.setUserProperty(PROPERTY_PREMIER_USER, premier.toString())
        }
    }
}
