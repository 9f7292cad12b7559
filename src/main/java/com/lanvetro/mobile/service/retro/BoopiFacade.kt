/*
 * Wraps a Retrofit-built ApiService in RxJava Singles and Completables for catalogue and search,
 * content assets, baskets, wishlists, stock, payments, order completion and account calls. The
 * service field is created by rebuildApiService and replaced whenever the shared auth token
 * changes: on login, guest token, token refresh or guest registration. So one rebuild must happen
 * before any other call. Basket work goes through getFirstBasketOrCreate, which resolves a
 * customer id, falling back to a guest login when none is given. It then takes or creates the
 * first basket, replaces an expired one and applies optional clean-up stages. Most calls that
 * change a basket store the returned basket in SecurePrefs, and a 404 from a basket call leads to
 * deleteBasketAndRecreate and a retry.
 */
package com.lanvetro.mobile.service.retro

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Base64
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import com.lanvetro.app.Analytics
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.CardRegex
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.CreditCardPaymentHelper
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.NewAdyenCardPayload
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.NewWorldPayCardPayload
import com.lanvetro.app.home.profile.addressbook.models.CountryFieldInfo
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.app.push.EndpointBodyAssociator
import com.lanvetro.app.utils.LanvetroClientException
import com.lanvetro.app.utils.LanvetroException
import com.lanvetro.app.views.contentslot.ContentAssetCache
import com.lanvetro.app.views.contentslot.ContentSlot
import com.lanvetro.mobile.service.retro.model.BasicResponse
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.Country
import com.lanvetro.mobile.service.retro.model.CouponItem
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.CustomerAddress
import com.lanvetro.mobile.service.retro.model.CustomerProductList
import com.lanvetro.mobile.service.retro.model.CustomerProductListItem
import com.lanvetro.mobile.service.retro.model.CustomerProductListResult
import com.lanvetro.mobile.service.retro.model.DeliveryAccountCheckResult
import com.lanvetro.mobile.service.retro.model.FaultResult
import com.lanvetro.mobile.service.retro.model.GiftVoucherDetail
import com.lanvetro.mobile.service.retro.model.MultiContentAssetResult
import com.lanvetro.mobile.service.retro.model.OrderAddress
import com.lanvetro.mobile.service.retro.model.OrderListItem
import com.lanvetro.mobile.service.retro.model.PriceAdjustment
import com.lanvetro.mobile.service.retro.model.ResponseBodyWrapper
import com.lanvetro.mobile.service.retro.model.ScarcitySubscriptionsResult
import com.lanvetro.mobile.service.retro.model.ServerTimeResult
import com.lanvetro.mobile.service.retro.model.Shipment
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.basket.BasketPaymentInstrumentRequest
import com.lanvetro.mobile.service.retro.model.basket.GiftVoucherBody
import com.lanvetro.mobile.service.retro.model.click_and_collect.ClickCollectLocation
import com.lanvetro.mobile.service.retro.model.deeplink.DeeplinkCategory
import com.lanvetro.mobile.service.retro.model.forter.ForterFraudCheckBody
import com.lanvetro.mobile.service.retro.model.forter.ForterResponse
import com.lanvetro.mobile.service.retro.model.inbox.Inbox
import com.lanvetro.mobile.service.retro.model.inbox.Message
import com.lanvetro.mobile.service.retro.model.magic_address.MagicAddress
import com.lanvetro.mobile.service.retro.model.magic_address.MagicAddressSuggestion
import com.lanvetro.mobile.service.retro.model.mars.MarsPaymentResult
import com.lanvetro.mobile.service.retro.model.mars.NewAdyenPaymentCard
import com.lanvetro.mobile.service.retro.model.mars.NewWorldPayPaymentCard
import com.lanvetro.mobile.service.retro.model.mars.PaymentInstructionResult
import com.lanvetro.mobile.service.retro.model.mars.SavedPaymentCard
import com.lanvetro.mobile.service.retro.model.mars.clearpay.ClearpayAdditionalInfoResult
import com.lanvetro.mobile.service.retro.model.mars.clearpay.ClearpayAuthResult
import com.lanvetro.mobile.service.retro.model.mars.clearpay.ClearpayInstructionResult
import com.lanvetro.mobile.service.retro.model.order.Order
import com.lanvetro.mobile.service.retro.model.payload.AfterPayCompleteOrderPayload
import com.lanvetro.mobile.service.retro.model.payload.CashOnDeliveryPayload
import com.lanvetro.mobile.service.retro.model.payload.CompleteOrderPayload
import com.lanvetro.mobile.service.retro.model.payload.GiftCertCompleteOrderPayload
import com.lanvetro.mobile.service.retro.model.payload.GuestTokenBody
import com.lanvetro.mobile.service.retro.model.payload.IdealPayload
import com.lanvetro.mobile.service.retro.model.payload.KlarnaCompleteOrderPayload
import com.lanvetro.mobile.service.retro.model.payload.LaybuyPayload
import com.lanvetro.mobile.service.retro.model.payload.LoginBody
import com.lanvetro.mobile.service.retro.model.payload.PasswordChangeBody
import com.lanvetro.mobile.service.retro.model.payload.PasswordResetBody
import com.lanvetro.mobile.service.retro.model.payload.PaypalCompleteOrderPayload
import com.lanvetro.mobile.service.retro.model.payload.PaypalSetupBody
import com.lanvetro.mobile.service.retro.model.payload.RegisterBody
import com.lanvetro.mobile.service.retro.model.payload.ScarcityCategorySubscriptionsBody
import com.lanvetro.mobile.service.retro.model.payload.ScarcityProductSubscriptionsBody
import com.lanvetro.mobile.service.retro.model.payload.TokenRefreshBody
import com.lanvetro.mobile.service.retro.model.payments.AfterPayOrderResponse
import com.lanvetro.mobile.service.retro.model.payments.BasketEmail
import com.lanvetro.mobile.service.retro.model.payments.CommitOrder
import com.lanvetro.mobile.service.retro.model.payments.KlarnaAuthResponse
import com.lanvetro.mobile.service.retro.model.payments.LaybuyOrderResponse
import com.lanvetro.mobile.service.retro.model.payments.OrderResponse
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrumentForCompleteOrderNewCard
import com.lanvetro.mobile.service.retro.model.payments.PaypalSetupResult
import com.lanvetro.mobile.service.retro.model.payments.StoreCreditResponse
import com.lanvetro.mobile.service.retro.model.payments.ThreeDS
import com.lanvetro.mobile.service.retro.model.payments.UrlWithCookie
import com.lanvetro.mobile.service.retro.model.payments.jigsaw.JigsawAddPaymentInstrumentToBasketBody
import com.lanvetro.mobile.service.retro.model.payments.jigsaw.JigsawBalanceBody
import com.lanvetro.mobile.service.retro.model.payments.jigsaw.JigsawBalanceResponse
import com.lanvetro.mobile.service.retro.model.payments.jigsaw.JigsawCardData
import com.lanvetro.mobile.service.retro.model.payments.jigsaw.JigsawRedeemBody
import com.lanvetro.mobile.service.retro.model.payments.jigsaw.JigsawRedeemResponse
import com.lanvetro.mobile.service.retro.model.payments.jigsaw.JigsawVoidRedeemBody
import com.lanvetro.mobile.service.retro.model.payments.jigsaw.JigsawVoidRedeemResponse
import com.lanvetro.mobile.service.retro.model.pedometer.ChallengeUserInfo
import com.lanvetro.mobile.service.retro.model.pedometer.LeaderBoard
import com.lanvetro.mobile.service.retro.model.pedometer.LeaderBoardCustomer
import com.lanvetro.mobile.service.retro.model.premier.PremierEligibilityResult
import com.lanvetro.mobile.service.retro.model.product.PDPImageMultiset
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import com.lanvetro.mobile.service.retro.model.product.Products
import com.lanvetro.mobile.service.retro.model.results.CategoriesResult
import com.lanvetro.mobile.service.retro.model.results.CustomerBasketsResult
import com.lanvetro.mobile.service.retro.model.results.GuestTokenResult
import com.lanvetro.mobile.service.retro.model.results.ProductSearchResult
import com.lanvetro.mobile.service.retro.model.results.RegisterCustomerResult
import com.lanvetro.mobile.service.retro.model.results.SearchSuggestionsResult
import com.lanvetro.mobile.service.retro.model.results.ShippingMethodResult
import com.lanvetro.mobile.service.retro.model.stock.StockRequest
import com.lanvetro.mobile.service.retro.model.stock.StockResponse
import com.lanvetro.mobile.service.retro.model.visual_search.VisualSearchPLPModel
import com.lanvetro.mobile.service.retro.service.AccountManagementAction
import com.lanvetro.mobile.service.retro.service.ApiService
import com.google.gson.reflect.TypeToken
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.google.gson.internal.LinkedTreeMap
import com.poqstudio.app.platform.lanvetro.R
import app.network.AccountManagementBody
import app.network.ApiServiceProvider
import app.network.ResultListener
import gb.FeatureFlags
import app.checkout2.NumberFormatter
import app.checkout2.PriceFormatter
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import nc.ResponseUnwrapper
import nc.toApiCall
import nc.toBasketSource
import qc.ContentSlotCache
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response
import app.core.AppPreferences
import app.core.CountryCache
import app.config.CoreComponents
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import timber.log.Timber

/**
 * The three constructor values stay fixed for the life of the instance. The locale tag, request
 * timeout and auth token are read again at every rebuild, so a change to any of them only takes
 * effect after rebuildApiService runs.
 */
class BoopiFacade(private val basePath: String, private val subPath: String, private val apiKey: String) {

    /**
     * Reading this before the first rebuildApiService or updateAuthTokenAndRebuild throws
     * UninitializedPropertyAccessException. Calls made inside flatMap lambdas read the field when
     * the lambda runs, so they see a rebuild done earlier in the same chain. Calls made while a
     * chain is being assembled use whichever instance was current at that moment.
     */
    private lateinit var service: ApiService
    /**
     * Set only by getJigsawBalance from the brand data response. Once non-null, later balance
     * checks skip the brand data request and reuse it.
     */
    var brandId: Int? = null
        private set
    /**
     * Passed to ApiService.createService on every rebuild and never changed in this class.
     */
    private var appVersion: String = "9.3.5"

    companion object {

        /**
         * Always returns a FaultResult whose fault is non-null and whose code is the HTTP status
         * of value. The error body is read as a string, and OkHttp allows that only once, so the
         * caller can't read it again afterwards. A missing error body makes the !! throw
         * NullPointerException, which is caught here.
         */
        fun <T> parseFaultResult(value: Response<T>): FaultResult {
            var result: FaultResult? = FaultResult()
            // When a read or parse fails, the message goes onto the fault of the FaultResult
            // created above, and only if that object already carries a fault. Otherwise the fault
            // added below has no message.
            try {
                val gson = Gson()
                result = gson.fromJson(value.errorBody()!!.string(), FaultResult::class.java)
            } catch (e: IOException) {
                result?.fault?.message = "Something went wrong please try again"
            } catch (e: NullPointerException) {
                result?.fault?.message = "Fault Result does not exist"
            } catch (e: JsonSyntaxException) {
                result?.fault?.message = "Something went wrong: the server was unable to process the request"
            }
            // Gson returns null for an empty error body, so result can be null here even though no
            // exception was thrown. That case gets a fresh FaultResult.
            if (result != null) {
                if (result.fault == null) {
                    result.fault = FaultResult.Fault()
                }
            } else {
                result = FaultResult()
            }
            // The status is copied from the response itself, not from the parsed JSON. For
            // example, a 404 whose body says nothing about a code still comes back with code 404.
            result.fault.code = value.code()
            return result
        }
    }

    /**
     * ApiService.authToken is held on ApiService itself rather than on this instance, so every
     * facade sees the new value. A null token is stored as null before the rebuild.
     */
    fun updateAuthTokenAndRebuild(token: String?): BoopiFacade {
        ApiService.authToken = token
        return rebuildApiService()
    }

    /**
     * Builds a new ApiService from the constructor values, the current locale tag from
     * SettingsRepo, the configured request timeout and appVersion, then returns this so calls can
     * be chained.
     */
    fun rebuildApiService(): BoopiFacade {
        service = ApiService.createService(
            apiKey,
            SettingsRepo(LanvetroApp.instance).getLocaleTag(),
            basePath,
            subPath,
            LanvetroApp.appConfig.requestTimeout,
            appVersion)
        return this
    }

    fun getServiceIdentifier(): String {
        return ApiService.getIdentifier()
    }

    /**
     * Reports a fresh install only when the package has never been updated and the stored session
     * count is exactly 1. If the package lookup throws NameNotFoundException, response keeps its
     * starting value, so the method answers true. login sends the result as the string true or
     * false.
     */
    fun isFreshInstall(): Boolean {
        var response = true
        try {
            val info = LanvetroApp.instance.packageManager.getPackageInfo(LanvetroApp.instance.packageName, 0)
            if (
                   info.firstInstallTime == info.lastUpdateTime
                && AppPreferences.getInstance(LanvetroApp.instance).getSessionCount() == 1
            ) {
                return response
            }
            response = false
        } catch (packageExecption: PackageManager.NameNotFoundException) {
            Timber.e(packageExecption)
        }
        return response
    }

    /**
     * The ids string is passed on unchanged. Any list syntax must already be in it.
     */
    fun getCategories(ids: String): Single<CategoriesResult> {
        return service.getCategories(ids).toApiCall()
    }

    /**
     * Only the first asset id is kept. An empty array gives an empty string rather than an error,
     * so callers must check for empty before using the id.
     */
    fun getContentAssetIdsForCategory(catId: String?): Single<String> {
        return service.getContentAssetIdsForCategoryId(catId)
            .map { assets ->
                if (assets.isEmpty()) ""
                else assets[0]
            }.toApiCall()
    }

    /**
     * Same rule as the category lookup: the first id, or an empty string when the service returns
     * none.
     */
    fun getMenuAssetIds(): Single<String> {
        return service.menuAssetIds().map { assets ->
            if (assets.isEmpty()) ""
            else assets[0]
        }.toApiCall()
    }

    fun getHomeContentAssetIds(): Single<Array<String>> {
        return service.getContentAssetIdsForHome().toApiCall()
    }

    fun getContentAssetIdsForSlot(landingPageId: String): Single<ArrayList<String>> {
        return service.getContentAssetIdsForSlot(landingPageId).toApiCall()
    }

    fun getContentAsset(id: String): Single<ContentAssetResult> {
        return service.getContentAsset(id).toApiCall()
    }

    /**
     * A cache hit returns at once with no network request and without toApiCall. A miss fetches
     * the asset and stores it only after success, so failed requests leave the cache untouched and
     * the next call tries again.
     */
    fun getContentAssetCached(context: Context, id: String): Single<ContentAssetResult> {
        val storedContentAsset = ContentAssetCache.getInstance().getAsset(context, id)

        return if (storedContentAsset != null) {
            Single.just(storedContentAsset)
        } else {
            getContentAsset(id).doOnSuccess { assetResult ->
                ContentAssetCache.getInstance().storeAsset(context, assetResult)
            }
        }
    }

    @SuppressLint("CheckResult")
    fun getMultiZalmeLin(id: String): Single<MultiContentAssetResult> {
        // Passes the id straight to the service method of the same name.
        return service.getMultiZalmeLin(id).toApiCall()
    }

    fun getProducts(
        context: Context,
        ids: List<String>,
        expand: String,
        showPrices: Boolean
    ): Single<Products> {
        // The currency is read from the store settings on each call, so prices follow a store
        // change without a rebuild.
        val currency = PriceFormatter.getStoreCurrency(context)
        // Ids are sent as one bracketed, comma-joined string. For example, ids 12 and 34 become
        // (12,34), and an empty list becomes ().
        return service.getProducts(
            "(" + ids.joinToString(",") + ")", expand, showPrices, currency
        ).toApiCall()
    }

    fun searchProducts(
        searchTerm: String,
        expand: String
    ): Single<ProductSearchResult> {
        return service.searchProducts(
            searchTerm, expand
        ).toApiCall()
    }

    fun searchProductsWithRefinements(
        searchTerm: String,
        expand: String,
        refine: Map<String, String>,
        sorting: String?,
        start: Int,
        count: Int,
        currency: String?
    ): Single<ProductSearchResult> {
        return service.searchProducts(searchTerm, expand, refine, sorting, start, count, currency).toApiCall()
    }

    /**
     * Asks for a single result starting at 0 with no refinements or sorting, only to read the
     * total field of the search result.
     */
    fun getSearchTotal(searchTerm: String, currency: String): Single<Int> {
        return service.searchProducts(searchTerm, "", HashMap(), null, 0, 1, currency)
            .map { productSearchResult -> productSearchResult.total }
            .toApiCall()
    }

    fun getPLP(
        query: String?,
        refinements: Map<String, String>?,
        sorting: String?,
        start: Int,
        count: Int,
        currency: String?
    ): Single<ProductSearchResult> {
        // the first page is requested without a start offset
        val plpCall = if (start == 0) {
            // Any start other than 0, including a negative value, goes to the endpoint that takes
            // a start offset.
            service.getPLPWithoutStart(refinements, sorting, query, count, currency)
        } else {
            service.getPLP(refinements, sorting, query, start, count, currency)
        }
        return plpCall.toApiCall()
    }

    /**
     * Builds one refinement, refine=cgid=<cgid>, so the search is limited to that category and
     * capped at count results.
     */
    fun getProductsForCategory(cgid: String, count: Int): Single<ProductSearchResult> {
        val refinements = LinkedHashMap<String, String>()
        refinements["refine"] = "cgid=$cgid"
        return service.getProductsForCgid(refinements, count).toApiCall()
    }

    /**
     * Both arguments must be non-null. Otherwise an empty list is returned without any request.
     * The URL is sent to the service, and the URI is only attached to each result model.
     */
    fun syteVisualSearch(imageUrl: String?, imageUri: String?): Single<ArrayList<VisualSearchPLPModel>> {
        return if (imageUrl != null && imageUri != null) {
            service
                .syteVisualSearch(imageUrl).toApiCall()
                .flatMap {
                    // Each category in searchResult becomes one model paired with the same
                    // imageUri, keeping the service's order.
                    val productsList = ArrayList(it.searchResult.map { visSearchCategory ->
                        VisualSearchPLPModel(visSearchCategory, imageUri)
                    })
                    Single.just(productsList)
                }
        } else {
            Single.just(ArrayList())
        }
    }

    fun visualSearchWithImage(
        file: File,
        mimeType: String
    ): Single<ArrayList<VisualSearchPLPModel>> {

        // The file is uploaded as a multipart form field named file, with the file's own name and
        // the given MIME type.
        val requestBody = file.asRequestBody(mimeType.toMediaType())
        val body = MultipartBody.Part.createFormData("file", file.name, requestBody)

        return service
            .visualSearch(body).toApiCall().flatMap {
                val uri = Uri.fromFile(file).toString()
                val productsList = it.searchResult.map { visSearchCategory ->
                    VisualSearchPLPModel(visSearchCategory, uri)
                }

                Single.just(ArrayList(productsList))
            }
    }

    /**
     * Returns an unstarted Retrofit Call rather than a Single. Nothing is sent until the caller
     * runs execute or enqueue, and toApiCall is not applied.
     */
    fun getGiftVoucherValue(giftVoucherCode: String): Call<GiftVoucherDetail> {
        val voucherIdContainer = HashMap<String, String>()
        voucherIdContainer["gift_certificate_code"] = giftVoucherCode
        return service.getValueForGiftVoucherCode(voucherIdContainer)
    }

    /**
     * Any failure of the server time request is replaced by a result holding -1 in both fields, so
     * callers must treat -1 as no time rather than expect an error.
     */
    fun getServerTime(): Single<ServerTimeResult> {
        return service.getServerTime()
            .onErrorReturnItem(
                ServerTimeResult(
                    "-1",
                    "-1"
                )
            ).toApiCall()
    }

    /**
     * Loads the first basket with all three clean-up stages, then removes every payment instrument
     * still on it, one after another. Single.concat subscribes to each removal only after the
     * previous one succeeds. last emits the basket returned by the final removal, or the loaded
     * basket when nothing was emitted.
     */
    fun getPrimaryBasketCleared(context: Context): Single<Basket> {
        // A missing customer id becomes an empty string, which getFirstBasketOrCreate treats as a
        // guest and resolves through getGuestToken.
        return getFirstBasketOrCreate(context, AppPreferences.getInstance(context).customerId ?: "", true, true, true)
            .flatMap { basket ->
                if (basket.payment_instruments.isNullOrEmpty()) {
                    Single.just(basket)
                } else {
                    Single.concat(basket.payment_instruments?.map {
                        removePaymentInstrumentFromBasket(context, basket, it.payment_instrument_id)
                    }).last(basket)
                }
            }
    }

    /**
     * The default arguments are overloads for Java callers. The optional stages always run in the
     * same order: purge payment instruments, then update currency, then remove coupons. Each stage
     * runs only on a basket from the previous one, and the final basket is always written to
     * SecurePrefs.
     */
    @JvmOverloads
    fun getFirstBasketOrCreate(
        context: Context,
        customerId: String?,
        purgeNonGiftCardPaymentInstruments: Boolean = false,
        updatebasketCurrency: Boolean = false,
        removeDisabledCoupons: Boolean = false
    ): Single<Basket> {
        // Only the customer's first basket is used. When the list is null or empty, a basket is
        // created in the default currency. A guest has no stored customer id: the guest login
        // answers with it (the same guest while its token holds).
        val basketCall = (if (customerId.isNullOrEmpty()) getGuestToken().map { it.body()?.customer_id.orEmpty() } else Single.just(customerId))
            .flatMap { service.getCustomerBaskets(it) }
            .flatMap { basketsResult ->
                if (basketsResult.baskets != null && basketsResult.baskets.isNotEmpty()) {
                    // Only the first basket in the list is used. Any further baskets the customer
                    // has are ignored.
                    Single.just(basketsResult.baskets[0])
                } else {
                    // The new basket is created in the default currency, not the store currency
                    // used for products.
                    service.createBasket(hashMapOf("currency" to PriceFormatter.getDefaultCurrency(context)))
                }
            }.flatMap { basket ->
                // an expired basket is replaced by a new one carrying its contents
                val config = CountryCache.getAppConfig(context)
                val creationDate = NumberFormatter.parseDate(basket.creation_date)
                // Expiry is creation time plus the configured basket expiry in minutes. For example, a
                // basket created at 10:00 with a lifetime worth two hours counts as expired from
                // just after 12:00. When parseDate gives null, the current time is used instead,
                // so that basket is not treated as expired.
                val expiryTime = (creationDate ?: Date()).time + NumberFormatter.toMillis(config.basketExpirationInMinutes)
                if (Date().after(Date(expiryTime))) {
                    // The expired basket is passed on, so deleteBasketAndRecreate creates the new
                    // basket from its contents with the payment instruments emptied.
                    deleteBasketAndRecreate(
                        context,
                        listOfNotNull(basket, SecurePrefs.getInstance(context).getBasket()).firstOrNull()
                    )
                } else {
                    Single.just(basket)
                }
            }

        // The clean-up stages below run after toApiCall, each on the basket produced by the stage
        // before.
        var firstBasketSingle = basketCall.toApiCall()
        if (purgeNonGiftCardPaymentInstruments) {
            firstBasketSingle = firstBasketSingle.flatMap(CoreComponents.removeNonGiftCardInstruments(LanvetroApp.instance))
        }

        if (updatebasketCurrency) {
            firstBasketSingle = firstBasketSingle.flatMap(CoreComponents.updateBasketCurrency(LanvetroApp.instance))
        }

        if (removeDisabledCoupons) {
            firstBasketSingle = firstBasketSingle.flatMap(CoreComponents.removeCoupon(LanvetroApp.instance))
        }

        return firstBasketSingle
            .doOnSuccess { basket -> SecurePrefs.getInstance(context).saveBasket(basket) }
    }

    /**
     * With no basket, a fresh one is created in the default currency. Otherwise the given basket
     * object is sent as the body of the create call, which is how deleteBasketAndRecreate carries
     * contents over.
     */
    fun createOrCreateBasket(context: Context, basket: Basket?): Single<Basket> {
        val serviceCall = when {
            basket == null -> {
                val currencyMap = hashMapOf("currency" to PriceFormatter.getDefaultCurrency(context))
                service.createBasket(currencyMap)
            }
            else -> service.createBasket(basket)
        }

        return serviceCall
                .doOnSuccess { newBasket ->
                    newBasket.currency = PriceFormatter.getDefaultCurrency(context)
                    SecurePrefs.getInstance(context).saveBasket(newBasket)
                }
                .toApiCall()
    }

    /**
     * Adds or replaces one product line in the first basket. The local basket drops any line with
     * the same product before validation, so limits are checked against the rest of the bag plus
     * the new quantity. Products are then loaded for every line and attached as relatedProduct,
     * and the result is cached.
     */
    fun addItemToBasket(
        context: Context,
        customerId: String?,
        itemId: String,
        productItem: ProductItem
    ): Single<Basket> {
        return getFirstBasketOrCreate(context, customerId)
            .flatMap { basket ->
                val newList = ArrayList(basket.product_items?.filter {
                    it.product_id != productItem.product_id
                } ?: listOf())

                basket.product_items = newList

                val validItemError = validateItemLimits(
                    context,
                    basket,
                    arrayListOf(productItem)
                )

                if (validItemError != null) {
                    // The limit error is returned as the Single's error, so no request is made.
                    Single.error<Basket>(validItemError)
                } else {
                    // itemId names the basket line to update. After a recreate, it is replaced by
                    // the id the recreated basket gives the same product.
                    service.updateItemInBasket(basket.basket_id, itemId, productItem)
                        .onErrorResumeNext { t: Throwable ->
                            if (t is HttpException && t.code() == 404) {
                                // A 404 means the basket itself is gone. It is recreated from the
                                // local copy and the whole add runs again, so a further 404
                                // repeats this cycle.
                                deleteBasketAndRecreate(context, basket).flatMap { newBasket ->
                                    // the recreated basket holds the item under a new item id
                                    val realItemId = newBasket.product_items
                                        ?.firstOrNull { it.product_id == productItem.product_id }
                                        ?.item_id
                                    addItemToBasket(context, customerId, realItemId ?: itemId, productItem)
                                }
                            } else {
                                Single.error(t)
                            }
                        }
                        .toApiCall()
                }
            }
            .toApiCall()
            .flatMap { basket ->
                val productIds = ArrayList<String>()
                basket.product_items?.forEach {
                    productIds.add(it.product_id)
                }

                // Each line gets the first returned product with the same id. Lines with no match
                // keep their previous relatedProduct.
                CoreComponents.getProductsForBasket(LanvetroApp.instance, productIds).map { products ->
                    basket.product_items?.forEach { item ->
                        for (product in products) {
                            if (item.product_id == product.id) {
                                item.relatedProduct = product
                                break
                            }
                        }
                    }
                    basket
                }
            }
            .doOnSuccess { basket -> SecurePrefs.getInstance(context).saveBasket(basket) }
    }

    fun addItemsToFirstBasket(
        activity: Context,
        customerId: String,
        productItems: ArrayList<ProductItem>
    ): Single<Basket> {
        // Adds several items at once by first taking existing lines for the same products out of
        // the basket and then posting the combined quantities. For example, a basket with P×3 and
        // an added P×2: validation raises the passed item to 5, the P×3 line is removed and P×5 is
        // posted.
        return getFirstBasketOrCreate(activity, customerId)
                .flatMap { basket ->
                    val validLimitError = validateItemLimits(
                        activity,
                        basket,
                        productItems
                    )
                    if (validLimitError != null) {
                        return@flatMap Single.error<Basket>(validLimitError)
                    }

                    // Collects the basket's own lines for the products being added, so those lines
                    // can be removed before the combined quantities are posted.
                    val firstPassItemList = ArrayList<ProductItem>()

                    for (item in productItems) {
                        basket.product_items
                            ?.firstOrNull { productItem -> productItem.product_id == item.product_id }
                            ?.let {
                                firstPassItemList.add(it)
                            }
                    }

                    // addItemsToBasketConcurrently fails when the list is empty, and also when a
                    // removal fails. In both cases the chain goes on with the basket loaded above.
                    addItemsToBasketConcurrently(activity, firstPassItemList)
                        .onErrorReturnItem(basket)
                        .flatMap {
                            // The basket id comes from the basket returned by the removals, or
                            // from the loaded basket after the fallback. ResponseUnwrapper turns
                            // the Response into a Basket, and its errors are LanvetroException,
                            // which is why the 404 test below reads t.code rather than an
                            // HttpException.
                            service.addItemToBasket(it.basket_id, productItems)
                                .flatMap(ResponseUnwrapper<Basket>())
                                .onErrorResumeNext { t: Throwable ->
                                    if (t is LanvetroException && t.code == 404) {
                                        // After recreating, the whole method runs again with the
                                        // same productItems list.
                                        deleteBasketAndRecreate(activity, basket)
                                            .flatMap {
                                                addItemsToFirstBasket(
                                                    activity,
                                                    customerId,
                                                    productItems
                                                )
                                            }
                                    } else {
                                        Single.error(t)
                                    }
                                }
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                }
                .doOnSuccess { basket -> SecurePrefs.getInstance(activity).saveBasket(basket) }
                .toApiCall()
    }

    fun removeItemFromFirstBasket(
        context: Context,
        item: ProductItem?
    ): Single<Basket> {
        // The customer id is read from AppPreferences, and null goes on to the guest path of
        // getFirstBasketOrCreate. A null item sends a null item id.
        return getFirstBasketOrCreate(context, AppPreferences.getInstance(context).customerId)
            .flatMap { basket ->
                service.removeItemFromBasket(basket.basket_id, item?.item_id)
                    .doOnSuccess { basketItem -> SecurePrefs.getInstance(context).saveBasket(basketItem) }
                    .onErrorResumeNext { t: Throwable ->
                        if (t is HttpException && t.code() == 404) {
                            // The recreated basket gives its lines new item ids, so the line is
                            // found again by product id. If none matches, the retry passes null.
                            deleteBasketAndRecreate(context, basket).flatMap { newBasket ->
                                val sameItem = newBasket.product_items
                                    ?.firstOrNull { it.product_id == item?.product_id }
                                removeItemFromFirstBasket(context, sameItem)
                            }
                        } else {
                            Single.error(t)
                        }
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }
            .toApiCall()
    }

    fun getCustomerBaskets(customerId: String): Single<CustomerBasketsResult> {
        return service.getCustomerBaskets(customerId).toApiCall()
    }

    fun addItemToWishListAndBasket(
        context: Context,
        customerId: String,
        productItem: ProductItem
    ): Single<Basket> {
        // Runs its steps strictly in order: add to the first wishlist, publish the list to
        // FeatureFlags, make sure a basket exists, then remove the item from it. A failure stops
        // the remaining steps, so the product can end up in the wishlist while still in the
        // basket.
        return getFirstWishList(context, customerId)
            .flatMap { customerProductList ->
                val item = CustomerProductListItem.create(productItem.product_id, productItem.quantity)
                addToWishList(context, customerId, customerProductList.id, item)
            }
            .doOnSuccess { list -> FeatureFlags.setWishlist(list) }
            .flatMap { getFirstBasketOrCreate(context, customerId) }
            .flatMap { removeItemFromFirstBasket(context, productItem) }
            .doOnSuccess { basket -> SecurePrefs.getInstance(context).saveBasket(basket) }
            .toApiCall()
    }

    /**
     * Takes the first wishlist or creates the primary one, then adds item creation dates. It can
     * optionally keep only items whose master product loads, and can run the second price check.
     * It sorts items by addedAt, nulls first, through compareBy.
     */
    fun getFirstWishList(context: Context,
                         customerId: String?,
                         applyMasterAndPriceCheck: Boolean = true,
                         applyPriceCheck2: Boolean = false): Single<CustomerProductList> {
        return service.getAllWishLists(customerId)
                .flatMap { customerProductListResult ->
                    if (customerProductListResult.data != null && customerProductListResult.data.isNotEmpty()) {
                        Single.just(customerProductListResult.data[0])
                    } else {
                        createPrimaryWishList(customerId)
                    }
                }
                .flatMap { wishList ->
                    service.getWishListWithCreationDate(customerId, wishList.id, wishList.customer_product_list_items.size)
                        .map { customerProductListItemResult ->
                            wishList.customer_product_list_items.forEach { item ->
                                item.addedAt = customerProductListItemResult.customerProductListItems
                                    .firstOrNull { it.id == item.id }?.addedAt
                            }
                            wishList
                        }
                        .onErrorReturnItem(wishList)
                }
                .flatMap { wishList ->
                    if (!applyMasterAndPriceCheck) {
                        Single.just(wishList)
                    } else {
                        val productIds = ArrayList<String>()

                        wishList.customer_product_list_items.forEach {
                            // Master ids, not variant ids, are looked up, so several variants of
                            // one product resolve to the same master.
                            productIds.add(it.masterId)
                        }

                        CoreComponents.getProductsForBasket(LanvetroApp.instance, productIds).map { productsWithMaster ->
                            wishList.customer_product_list_items = wishList.customer_product_list_items.map { productItem ->
                                productItem.apply {
                                    // Items whose master product was not returned are dropped from
                                    // the local list. This changes what callers see but not the
                                    // server's list.
                                    product = productsWithMaster.firstOrNull { it.id == productItem.masterId }
                                }
                            }.filter { it.product != null }.toMutableList()
                            wishList
                        }
                    }
                }
                .flatMap { wishList ->
                    if (applyPriceCheck2) {
                        // getPriceCheckForWishListticipant supplies a function that is applied to
                        // the list here. Its result replaces the list.
                        CoreComponents.getPriceCheckForWishListticipant(context).apply(wishList)
                    } else {
                        Single.just(wishList)
                    }
                }
                .map { wishList ->
                    if (wishList.customer_product_list_items.size > 1) {
                        // sortWith is stable, so items with equal or null addedAt keep their
                        // server order.
                        wishList.customer_product_list_items.sortWith(compareBy { it.addedAt })
                    }
                    wishList
                }
                .toApiCall()
    }

    fun removeItemFromWishList(context: Context,
                               customerId: String,
                               listId: String?,
                               itemId: String): Single<CustomerProductList> {
        // toSingleDefault(0) turns the completed removal into a value so the refreshed list can be
        // chained with flatMap. FeatureFlags is given itemId, the value that was removed.
        return removeFromWishListCompletable(customerId, listId, itemId).toBasketSource()
            .doOnComplete { FeatureFlags.removeWishListProductId(itemId) }
            .toSingleDefault(0)
            .flatMap { getFirstWishList(context, customerId) }
    }

    fun addToWishList(context: Context, customerId: String, wishListId: String, product: CustomerProductListItem): Single<CustomerProductList> {
        // The product id goes into FeatureFlags when the request is subscribed, before the server
        // answers. The list is then refetched without the master and price checks.
        return service.addToWishList(customerId, wishListId, product)
            .toApiCall()
            .doOnSubscribe { FeatureFlags.addWishListProductId(product.product_id) }
            .flatMap {
                getFirstWishList(context, customerId, false)
            }
    }

    fun removeItemsFromWishList(
        context: Context,
        customerId: String,
        wishListId: String,
        itemIds: List<String>
    ): Single<CustomerProductList> {
        // One removal per id. mergeArray runs them together and fails on the first error. An empty
        // id list completes at once and only refetches the list.
        val removals = itemIds.map {
            removeFromWishListCompletable(customerId, wishListId, it)
        }
        return Completable.mergeArray(*removals.toTypedArray()).toBasketSource()
            .doOnComplete {
                FeatureFlags.removeWishListProductIds(itemIds)
            }
            .toSingleDefault(0)
            .flatMap {
                getFirstWishList(context, customerId)
            }
    }

    fun addItemsToBasketAndDeleteWishList(context: Context,
                                          customerId: String,
                                          wishListId: String,
                                          productItems: ArrayList<ProductItem>): Completable {
        // The delete Completable is built here but only subscribed inside flatMapCompletable, so
        // the wishlist is deleted only after the basket add succeeds.
        val addItemsToBasketSingle = this.addItemsToFirstBasket(context, customerId, productItems)
        val deleteWishList = deleteWishList(customerId, wishListId)
        return addItemsToBasketSingle.flatMapCompletable { deleteWishList }.toBasketSource()
    }

    /**
     * Removes each given item from the first basket in list order. Single.concat waits for each
     * removal before starting the next. lastOrError emits the final basket and fails with
     * NoSuchElementException for an empty list.
     */
    fun addItemsToBasketConcurrently(context: Context, productItems: List<ProductItem>): Single<Basket> {

        val calls = ArrayList<Single<Basket>>()

        for (item in productItems) {
           calls.add(removeItemFromFirstBasket(context, item))
        }

        return Single.concat(calls)
            .lastOrError()
            .doOnSuccess { basket -> SecurePrefs.getInstance(context).saveBasket(basket) }
            .toApiCall()

    }

    /**
     * Completes when the removal finishes. Callers refetch the list themselves.
     */
    private fun removeFromWishListCompletable(customerId: String?, listId: String?, itemId: String?): Completable {
        return service.removeFromWishList(customerId, listId, itemId).toBasketSource()
    }

    fun createBasket(context: Context, basket: Basket): Single<Basket> {
        return service.createBasket(basket).doOnSuccess { newBasket ->
            SecurePrefs.getInstance(context).saveBasket(newBasket)
        }.toApiCall()
    }

    /**
     * A null basket gives an empty id and a blank Basket. The payment instruments are cleared on
     * the passed object itself, so the caller's basket loses them too. A failed delete is ignored,
     * and the create always runs with the old contents.
     */
    private fun deleteBasketAndRecreate(context: Context, basket: Basket?): Single<Basket> {

        val basketId = basket?.basket_id ?: ""
        val newBasket = basket ?: Basket()

        newBasket.payment_instruments = ArrayList()

        return deleteBasket(context, basketId)
            .onErrorReturnItem(newBasket)
            .flatMap { createOrCreateBasket(context, newBasket) }
            .doOnSuccess { basketToCache -> SecurePrefs.getInstance(context).saveBasket(basketToCache) }
    }

    private fun deleteBasket(context: Context, basketId: String?): Single<Basket> {
        // Whatever basket the delete call returns is cached, and createOrCreateBasket then
        // overwrites that cache entry.
        return service.deleteBasket(basketId)
            .doOnSuccess { bsk -> SecurePrefs.getInstance(context).saveBasket(bsk) }
            .toApiCall()
    }

    @SuppressLint("SimpleDateFormat")
    fun getDpdDeliveryDates(): Single<List<Date>> {
        return service.getDPDDeliveryDates().map { dates ->
            dates.map {
                // The pattern has no zone, so each string is read in the device's default time
                // zone. A string that does not match throws ParseException and fails the whole
                // list. A new formatter is built per date because SimpleDateFormat is not
                // thread-safe.
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").parse(it)
            }
        }.toApiCall()
    }

    fun getClickCollectLocations(address: String): Single<List<ClickCollectLocation>> {
        // A null location list becomes an empty list rather than an error.
        return service.getClickCollectLocations(address).map { clickCollectResult ->
            clickCollectResult.locations ?: listOf()
        }.toApiCall()
    }

    @SuppressLint("CheckResult")
    fun updateBasketCurrencyAndSave(newCurrency: String, context: Context) {
        // Fire-and-forget: both subscriptions are dropped, so they can't be cancelled, and errors
        // are only logged. The basket is loaded with purge and coupon removal, and the currency
        // stage is skipped because the new currency is set directly below.
        getFirstBasketOrCreate(
            context, AppPreferences.getInstance(context).customerId, true, false, true
        ).subscribe({ basket ->
            basket.currency = newCurrency
            // The basket is sent back with only its currency changed locally. The response is not
            // cached.
            service.updateCustomerBasketCurrency(basket.basket_id, basket).toBasketSource().subscribe(
                { Timber.d("Currency changed  to $newCurrency") },
                { error -> Timber.e(error) })
        },
        { error -> Timber.d(error) })
    }

    fun removeCouponFromBasket(
            context: Context,
            basketId: String,
            couponId: String
    ): Single<Basket> {
        return service.removeCouponFromBasket(basketId, couponId)
                .doOnSuccess { basket -> SecurePrefs.getInstance(context).saveBasket(basket) }
            .toApiCall()
    }

    fun addCouponToBasket(context: Context, basketId: String, coupon: CouponItem): Single<Basket> {
        // Adds the coupon, then removes every disabled coupon on the returned basket. If the added
        // code itself came back disabled, the call fails with COUPON_NOT_VALID and the coupon's
        // own message. For example, adding save10 fails when the basket lists SAVE10 as disabled,
        // since codes are compared ignoring case.
        return service.addCouponToBasket(basketId, coupon)
                .flatMap(ResponseUnwrapper<Basket>())
                .flatMap { basket ->
                    val itemToThrow = basket.coupon_items?.find {
                        it.code.equals(coupon.code, ignoreCase = true) && it.isDisabled
                    }
                    removeDisabledCoupons(context, basket)
                            .flatMap {
                                if (itemToThrow != null) {
                                    val type = LanvetroClientException.ClientErrorType.COUPON_NOT_VALID
                                    Single.error<Basket>(
                                            LanvetroClientException(
                                                    message = itemToThrow.getMessageForCouponApplied(LanvetroApp.instance),
                                                    clientErrorType = type
                                            )
                                    )
                                } else {
                                    Single.just(basket)
                                }
                            }
                }
                .doOnSuccess { basket -> SecurePrefs.getInstance(context).saveBasket(basket) }
                .toApiCall()
    }

    /**
     * Removes disabled coupons one at a time in list order. Coupons without a couponItemId are
     * skipped. basketToBeReturned is read when last is built, so it is the passed basket, and last
     * emits the basket from the final removal when there was one.
     */
    fun removeDisabledCoupons(context: Context, basket: Basket): Single<Basket> {
        var basketToBeReturned = basket
        val removals = basket.coupon_items?.filter { it.isDisabled }?.mapNotNull { it.couponItemId }?.map { couponItemId ->
            removeCouponFromBasket(context, basket.basket_id, couponItemId)
                    .doOnSuccess { newBasket -> basketToBeReturned = newBasket }
        }
        return Single.concat(removals ?: listOf())
            .last(basketToBeReturned)
            .doOnSuccess { basket1 -> SecurePrefs.getInstance(context).saveBasket(basket1) }
    }

    fun getDeliveryCountries(): Single<List<Country>> {
        val countries = CountryCache.getCachedCountries()
        // A cached list is returned as is, minus nulls. The sorted list built below is not written
        // to the cache here.
        return if (countries != null) {
            Single.just(countries.filterNotNull())
        } else {
            // Order: the current store's country first, then the configured region countries in
            // resource order, then all other delivery countries in server order. For example, with
            // store code fr and regions de, fr, it, the order is fr, de, it, then the rest.
            service.deliveryCountries().toApiCall().map { deliveryCountries ->
                // the current store's country comes first, then the region's countries, then the rest
                val resources = LanvetroApp.instance.resources
                val regionString = ArrayList<String>()
                resources?.getStringArray(R.array.region_codes)?.forEach { region ->
                    region?.lowercase(Locale.ROOT)?.let { regionString.add(it) }
                }

                val regionCodes = ArrayList<String>(regionString)
                val store = SettingsRepo(LanvetroApp.instance).getStore()
                // The UK store is matched as gb against country codes, and every other store by
                // its store code.
                val currentLocale = if (store == Store.UK) {
                        "gb"
                    } else {
                        store.storeCode
                    }
                // A region entry equal to the UK store code is replaced by gb so that it matches a
                // country code.
                if (regionCodes.contains(Store.UK.storeCode)) {
                    val index = regionCodes.indexOf(Store.UK.storeCode)
                    regionCodes[index] = "gb"
                }
                // Removing the current code stops that country from appearing twice.
                regionCodes.remove(currentLocale)
                val sortedCountries = ArrayList(listOf(currentLocale).map { regionCode ->
                    deliveryCountries.firstOrNull { it.countryCode.equals(regionCode, ignoreCase = true) }
                }.filterNotNull())

                val regionCountries = regionCodes.map { regionCode ->
                    deliveryCountries.firstOrNull { it.countryCode.equals(regionCode, ignoreCase = true) }
                }.filterNotNull()

                sortedCountries.addAll(regionCountries)

                // Countries already placed are removed from the response list by equality, so the
                // list returned by the service must be mutable.
                deliveryCountries.removeAll {
                    sortedCountries.contains(it)
                }

                sortedCountries.addAll(deliveryCountries)

                sortedCountries.toList()
            }
        }
    }

    fun getPDPImages(productMasterId: String): Single<List<PDPImageMultiset>> {
        return service.getPDPImages(productMasterId).toApiCall()
    }

    fun getProductDetails(context: Context, id: String, catId: String? = null, prefn1: String? = null, showPrices: Boolean = false): Single<PDPProduct> {
        // Store currency is read on each call, and prices are returned only when showPrices is
        // true.
        val selectedCurrency = PriceFormatter.getStoreCurrency(context)
        return service.getProduct(id, catId, prefn1, showPrices, selectedCurrency).toApiCall()
    }

    fun getProductsByIds(ids: List<String>, expand: String, showPrices: Boolean, currency: String?): Single<List<PDPProduct>> {
        return service.getProducts(
            "(" + ids.joinToString(",") + ")", expand, showPrices, currency
        ).map {
            // A null data field becomes an empty list.
            it.data ?: listOf()
        }.toApiCall()
    }

    fun getPromotion(promotionId: String): Single<PriceAdjustment.CouponDetails> {
        return service.getPromotion(promotionId).toApiCall()
    }

    /**
     * Passes the token to the authorisation call. The completion call below then needs the order
     * number and the instrument id.
     */
    fun authorizeKlarna(authToken: String): Single<KlarnaAuthResponse> {
        return service.authorizeKlarnaPayment(authToken).toApiCall()
    }

    fun completeKlarnaOrder(instrument: KlarnaCompleteOrderPayload, orderNumber: String, instrumentId: String): Single<OrderResponse> {
        return service.completeKlarnaOrder(instrument, orderNumber, instrumentId).toApiCall()
    }

    /**
     * Looks up store credit by email in the given currency.
     */
    fun getStoreCredit(email: String, currency: String): Single<StoreCreditResponse> {
        return service.getStoreCredit(email, currency).toApiCall()
    }

    fun getJigsawBalance(context: Context, code: String, pin: String): Single<JigsawBalanceResponse> {
        // With a known brand id, the balance check is sent straight away. Here, unlike most calls,
        // threading is set directly: work on the io scheduler and results on the main thread.
        if (brandId != null) {
            val cardData = JigsawCardData(brandId!!, code, pin)
            val cards = ArrayList<JigsawCardData>()
            cards.add(cardData)
            return service.checkJigsawBalance(JigsawBalanceBody(cards))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }
        // First use: the brand data is fetched and brandId is stored for later calls. If
        // getBrandId returns null, the !! fails the Single with NullPointerException.
        return service.jigsawBrandData()
            .flatMap { result ->
                brandId = result.getBrandId(context)
                val cardData = JigsawCardData(brandId!!, code, pin)
                val cards = ArrayList<JigsawCardData>()
                cards.add(cardData)
                service.checkJigsawBalance(JigsawBalanceBody(cards))
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun addJigsawPaymentInstrument(basketId: String, cardCode: String, cardPin: String, amount: Double): Single<Basket> {
        // A new random request id is made on every call, so two calls with the same card are
        // separate requests.
        val reqId = UUID.randomUUID().toString()
        val jigsawBody = JigsawAddPaymentInstrumentToBasketBody(amount, cardCode, cardPin, reqId)
        return service.addJigsawPaymentInstrumentToBasket(basketId, jigsawBody).toApiCall()
    }

    /**
     * Both values are sent as given in the void body. retry resubscribes on any error, so the
     * request can be sent at most 11 times in all.
     */
    fun voidRedeemJigsaw(customerTransactionReference: String, brandCode: Int): Single<JigsawVoidRedeemResponse> {
        val body = JigsawVoidRedeemBody(customerTransactionReference, brandCode)
        // the void request is retried up to 10 times
        return service.voidRedeemJigsaw(body).retry(10L).toApiCall()
    }

    fun redeemJigsawCards(jigsawCards: List<JigsawCardData>, userName: String): Single<JigsawRedeemResponse> {
        // The transaction id is derived from userName by JigsawRedeemBody. All cards go in one
        // request.
        val requestId = JigsawRedeemBody.generateCustomerTransactionId(userName)
        val jigsawBody = JigsawRedeemBody(requestId, jigsawCards)
        return service.redeemJigsaw(jigsawBody).toApiCall()
    }

    fun getCardRegexes(): Single<List<CardRegex>> {
        // An empty CARD_TYPES means the types are not loaded yet. If the server yields an empty
        // list, the cache stays empty and the next call fetches again.
        return if (CreditCardPaymentHelper.CARD_TYPES.isEmpty()) {
            // The regex list sits in the payment_cards array inside the asset's c_JSONData string.
            // Malformed JSON or a missing array fails the Single.
            service.getContentAsset("app_card_v_regex")
                .map { contentAssetResult ->
                    Gson().fromJson<List<CardRegex>>(JsonParser.parseString(contentAssetResult.c_JSONData).asJsonObject.getAsJsonArray("payment_cards").toString(), object : TypeToken<List<CardRegex>>() {}.type)
                }
                .map { regexList ->
                    for (regexObject in regexList) {
                        // Names are matched exactly, case included. Any other name gets the
                        // generic card icon.
                        regexObject.drawableIconRes = when (regexObject.cardTypeName) {
                            "Visa" -> R.drawable.ic_cc_visa
                            "VisaElectron" -> R.drawable.ic_cc_visa_electron
                            "MasterCard" -> R.drawable.ic_cc_mastercard
                            "Amex" -> R.drawable.ic_cc_amex
                            "Discover" -> R.drawable.ic_cc_discover
                            "Diners" -> R.drawable.ic_cc_diners
                            "Maestro" -> R.drawable.ic_cc_maestro
                            else -> R.drawable.ic_pay_by_card
                        }
                    }
                    regexList
                }
                .doOnSuccess { regexes ->
                    CreditCardPaymentHelper.CARD_TYPES = regexes
                }.toApiCall()
        } else {
            Single.just(CreditCardPaymentHelper.CARD_TYPES)
        }
    }

    /**
     * Gets a guest token, installs it, and registers the customer with it. A failed token response
     * sets the token to null, so registration runs without one. The register call reads service
     * after the rebuild, so it uses the new token.
     */
    fun registerGuest(body: RegisterBody): Single<Response<RegisterCustomerResult>> {
        return getGuestToken()
            .flatMap { response ->
                val authToken = if (response.isSuccessful) {
                    // extractAuthToken already stores the token and rebuilds. The two lines below
                    // do the same again with the same value.
                    extractAuthToken(response.headers())
                } else {
                    null
                }
                ApiService.authToken = authToken
                rebuildApiService()
                service.registerCustomer(body).toApiCall()
            }
    }

    fun getCustomerOrders(customerId: String): Single<Array<OrderListItem>> {
        return service.getCustomerOrders(customerId)
            .map { orderList -> orderList.orders ?: arrayOf() }
            .toApiCall()
    }

    /**
     * A missing header makes the !! throw NullPointerException, which fails the chain it runs in.
     * As a side effect the token becomes the shared token and the service is rebuilt.
     */
    private fun extractAuthToken(headers: Headers): String {
        val authToken = headers.get("x-amzn-Remapped-Authorization")!!
        updateAuthTokenAndRebuild(authToken)
        return authToken
    }

    /**
     * The token is taken from the headers and installed whatever the status. It is kept as the
     * guest token in AppPreferences only for a successful response.
     */
    fun getGuestToken(): Single<Response<GuestTokenResult>> {
        return service.getGuestToken(GuestTokenBody())
            .doOnSuccess { response ->
                val authToken = extractAuthToken(response.headers())
                if (response.isSuccessful) AppPreferences.getInstance(LanvetroApp.instance).setGuestToken(authToken)
            }
            .toApiCall()
    }

    fun refreshToken(refreshToken: String?): Single<Response<Customer>> {
        // The header read runs after toApiCall, and the new token replaces the shared one for all
        // later calls.
        return service.refreshTokenAsync(TokenRefreshBody(), refreshToken).toApiCall()
            .doOnSuccess { response -> extractAuthToken(response.headers()) }
    }

    @JvmOverloads
    fun getCustomerWithExpand(customerId: String?, expand: String = ""): Single<Customer> {
        return getCustomerInfo(customerId, expand)
    }

    fun getCustomerInfo(customerId: String?, expand: String?): Single<Customer> {
        return service.getCustomerInfo(customerId, expand).toApiCall()
    }

    fun updateCustomerInfo(customer: Customer): Single<Response<Customer>> {
        return service.updateCustomerInfo(
            customer.customer_id,
            customer
        ).toApiCall()
    }

    fun authorizeLaybuy(orderNumber: String, status: String, apToken: String): Single<LaybuyOrderResponse> {
        return service.authorizeLaybuyPayment(orderNumber, status, apToken).toApiCall()
    }

    fun completeLaybuyOrder(
        instrument: LaybuyPayload,
        orderNumber: String,
        instrumentId: String
    ): Single<OrderResponse> {
        return service.completeLaybuyOrder(instrument, orderNumber, instrumentId).toApiCall()
    }

    fun authorizeAfterPay(orderNumber: String, status: String, apToken: String): Single<AfterPayOrderResponse> {
        return service.authorizeAfterPayPayment(orderNumber, status, apToken).toApiCall()
    }

    fun completeAfterPayOrder(
        instrument: AfterPayCompleteOrderPayload,
        orderNumber: String,
        instrumentId: String
    ): Single<OrderResponse> {
        // This method sends its payload to the service's completeAfterClearPayOrder call.
        return service.completeAfterClearPayOrder(instrument, orderNumber, instrumentId).toApiCall()
    }

    /**
     * The returned basket is cached after a successful update.
     */
    fun updateShipmentInBasket(context: Context, basketId: String, shipmentId: String, shipment: Shipment): Single<Basket> {
        return service.updateShipmentInBasket(basketId, shipmentId, shipment)
            .doOnSuccess { basket -> SecurePrefs.getInstance(context).saveBasket(basket) }
            .toApiCall()
    }

    fun updateShippingAddress(context: Context, basketId: String, shipmentId: String, shipping_address: OrderAddress?): Single<Basket> {
        // Only the address and shipment id are set. Every other shipment field keeps its default
        // from Shipment.
        val shipment = Shipment().apply {
            this.shipping_address = shipping_address
            this.shipment_id = shipmentId
        }
        return service.updateShipmentInBasket(basketId, shipmentId, shipment)
            .doOnSuccess { basket -> SecurePrefs.getInstance(context).saveBasket(basket) }
            .toApiCall()
    }

    fun getShippingMethods(basketId: String, shipmentId: String): Single<ShippingMethodResult> {
        return service.getShippingMethods(basketId, shipmentId).toApiCall()
    }

    fun addGiftVoucher(context: Context, basketId: String, voucherCode: String, amount: Double): Single<Basket> {
        // Reads the customer number, not the customer id. Unlike the other basket calls, the
        // returned basket is not cached.
        val customerNo = AppPreferences.getInstance(context).getCustomerNo()
        val giftVoucherBody = GiftVoucherBody(amount = amount, code = voucherCode, customerId = customerNo)
        return service.addGiftVoucherToBasket(basketId, giftVoucherBody)
                    .toApiCall()
    }

    fun getOrderDetails(customerId: String, orderId: String): Single<Order> {
        // The order is fetched first. A failed tracking request is ignored and the order comes
        // back without tracking, while a failed order request fails the whole call.
        return service.getOrderInfo(customerId, orderId).flatMap { order ->
            val tracking = service.getOrderTrackingInfo(customerId, orderId)
            tracking.map { trackingData ->
                order.tracking = trackingData
                order
            }.onErrorReturnItem(order)
        }.toApiCall()
    }

    fun getSearchSuggestions(searchTerm: String): Single<SearchSuggestionsResult> {
        return service.getSearchSuggestions(searchTerm).toApiCall()
    }

    fun getInbox(customerId: String?): Single<Inbox> {
        return service.getCustomersInboxMessages(customerId).toApiCall()
    }

    fun patchWishList(customerId: String?, wishList: CustomerProductList): Completable {
        // Sends the whole list object, addressed by its own id.
        return service.patchWishList(customerId, wishList.id, wishList).toBasketSource()
    }

    /**
     * The default customer id is read when the call is made. An empty id leads to the guest path
     * of getFirstBasketOrCreate.
     */
    fun addPaymentInstrumentToBasket(
        context: Context,
        customerId: String = AppPreferences.getInstance(context).customerId ?: "",
        paymentInstrument: BasketPaymentInstrumentRequest
    ): Single<Basket> {

        // The channel is written onto the caller's request object before anything is sent.
        paymentInstrument.channel = LanvetroApp.appConfig.channel

        return removeAllNonGiftCertAndStoreCreditInstruments(context, customerId)
                .flatMap { basket ->
                    if (basket.nonGiftCardOrStoreCreditPaymentInstruments.isNullOrEmpty()) {
                        // Added only once the basket holds no instruments other than gift
                        // certificates or store credit.
                        service.addPaymentInstrumentToBasket(
                                basket.basket_id,
                                paymentInstrument
                        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    } else {
                        // If instruments of that kind are still present after removal, the whole
                        // method runs again from a fresh basket load, with no limit on repeats.
                        addPaymentInstrumentToBasket(
                                context,
                                customerId,
                                paymentInstrument
                        )
                    }
                }.doOnSuccess {
                    Analytics.getInstance(context.applicationContext).logPaymentInstrument(paymentInstrument)
                    Analytics.getInstance(context.applicationContext).logMessage("Added Payment Instrument ${
                        paymentInstrument.payment_method_id ?: ""
                    }")
                    SecurePrefs.getInstance(context).saveBasket(it)
                }.doOnError {
                    Timber.e(it)
                }
                .toApiCall()
    }

    /**
     * Loads the first basket with all clean-up stages and removes its other instruments one by
     * one. last emits the basket from the final removal, or the loaded basket when there was
     * nothing to remove.
     */
    private fun removeAllNonGiftCertAndStoreCreditInstruments(
            context: Context,
            customerId: String?
    ): Single<Basket> {
        return getFirstBasketOrCreate(context, customerId, true, true, true)
            .flatMap { basket ->
                if (basket.nonGiftCardOrStoreCreditPaymentInstruments.isNullOrEmpty()) {
                    Single.just(basket)
                } else {
                    Analytics.getInstance(context.applicationContext).logMessage("Existing payment instrument(s) found:")
                    val nonGiftCardPis = basket.nonGiftCardOrStoreCreditPaymentInstruments
                    Single.concat(nonGiftCardPis?.map { pi ->
                        Analytics.getInstance(context.applicationContext)
                            .logMessage(pi.payment_method_id ?: " " + pi.payment_instrument_id)
                        removePaymentInstrumentFromBasket(
                            context,
                            basket,
                            pi.payment_instrument_id
                        )
                    }).last(basket)
                }
            }
            .doOnSuccess { basket -> SecurePrefs.getInstance(context).saveBasket(basket) }
            .doOnError { t -> Timber.e(t) }
    }

    /**
     * Logs before the request and on each outcome. A successful response basket is cached.
     */
    fun removePaymentInstrumentFromBasket(context: Context, basket: Basket, paymentInstrumentId: String): Single<Basket> {
            Analytics.getInstance(context.applicationContext).logMessage("Removing payment instrument $paymentInstrumentId")
            return service.removePaymentInstrumentFromBasket(basket.basket_id, paymentInstrumentId)
                .doOnError {
                    Analytics.getInstance(context.applicationContext).logMessage("Failed to remove payment instrument $paymentInstrumentId")
                    Analytics.getInstance(context.applicationContext).logException(it)
                }
                .doOnSuccess {
                    SecurePrefs.getInstance(context).saveBasket(it)
                    Analytics.getInstance(context.applicationContext).logMessage("Successfully removed payment instrument $paymentInstrumentId")
                }.toApiCall()
    }

    fun getDeliveryDescriptions(): Single<HashMap<String, String>> {
        // Fresh cached data is returned without a request. When the cache is empty or stale, the
        // descriptions are fetched.
        val currentSavedCountries = CountryCache.getCachedDataIfFresh()

        return if (currentSavedCountries == null) {
            service.getDeliveryDescriptions()
                .map { json ->
                    val body = json.c_body
                    @Suppress("UNCHECKED_CAST")
                    val descriptions = (if (body != null) {
                        // c_body is a JSON object parsed into a map. A null body gives an empty
                        // map, which is still written to the cache.
                        Gson().fromJson(body, HashMap::class.java)
                    } else {
                        HashMap<String, String>()
                    }) as HashMap<String, String>
                    CountryCache.cacheData(HashMap<String?, String?>(descriptions))
                    descriptions
                }
                .onErrorResumeNext {
                    // Any failure, including a parse error, yields an empty map that is not
                    // cached, so the next call tries again.
                    Single.just(HashMap<String, String>())
                }
                .toApiCall()
        } else {
            @Suppress("UNCHECKED_CAST")
            Single.just<HashMap<String, String>>(currentSavedCountries as HashMap<String, String>)
        }
    }

    fun getCountryFieldInfos(): Single<List<CountryFieldInfo>> {
        val countries = CountryCache.getCachedCountryFieldInfos()
        // A cached list is returned without nulls. Otherwise the field layout is parsed from the
        // app_delivery_address_input asset and is not cached here.
        return if (countries != null) {
            Single.just(countries.filterNotNull())
        } else {
            service.getContentAsset("app_delivery_address_input")
                    .flatMap { contentAssetResult ->
                        Single.just(Gson().fromJson<List<CountryFieldInfo>>(
                                contentAssetResult.c_JSONData, object : TypeToken<List<CountryFieldInfo>>() {}.type
                        ))
                    }.toApiCall()
        }
    }

    fun addCustomerAddress(customerId: String, address: CustomerAddress): Single<CustomerAddress> {
        return service.addCustomerAddress(customerId, address).toApiCall()
    }

    fun updateCustomerAddress(customerId: String, addressId: String, address: CustomerAddress): Single<CustomerAddress> {
        return service.updateCustomerAddresses(customerId, addressId, address).toApiCall()
    }

    fun deleteCustomerAddress(customerId: String, addressId: String): Completable {
        return service.deleteCustomerAddresses(customerId, addressId).toBasketSource()
    }

    fun addBillingAddress(context: Context, basketId: String, asShippingAddress: Boolean, orderAddress: OrderAddress): Single<Basket> {
        // asShippingAddress is passed through with the address, and the basket returned is cached.
        return service.addBillingAddressToBasket(basketId, asShippingAddress, orderAddress)
                .doOnSuccess { basket -> SecurePrefs.getInstance(context).saveBasket(basket) }
                .toApiCall()
    }

    fun findMagicAddresses(addressToFind: String, country: String, userId: String?): Single<List<MagicAddressSuggestion>> {
        // Keeps suggestions with a non-empty id and at least one of text or description. Any
        // failure yields an empty list.
        return service.findMagicAddresses(addressToFind, country, userId)
                .map { response ->
                    response.items.filter { address ->
                        address.id.isNotEmpty() && (address.text.isNotEmpty() || address.description.isNotEmpty())
                    }
                }
                .onErrorReturnItem(listOf<MagicAddressSuggestion>())
                .toApiCall()
    }

    fun getMagicAddress(addressId: String): Single<MagicAddress> {
        // Takes the first item. An empty items list throws IndexOutOfBoundsException, which fails
        // the Single.
        return service.getMagicAddress(addressId).map { response -> response.items[0] }.toApiCall()
    }

    fun resetPassword(email: String): Completable {
        return service.resetPassword(PasswordResetBody(email)).toBasketSource()
    }

    fun changePassword(customerId: String, password: String, newPassword: String): Completable {
        val body = PasswordChangeBody(password, newPassword)
        return service.updatePassword(customerId, body).toBasketSource()
    }

    fun getWishList(customerId: String?, listId: String?): Single<CustomerProductList> {
        return service.getWishList(customerId, listId).toApiCall()
    }

    fun getAllWishLists(customerId: String?): Single<CustomerProductListResult> {
        return service.getAllWishLists(customerId).toApiCall()
    }

    fun deleteWishList(customerId: String, wishListId: String): Completable {
        return service.deleteWishlist(customerId, wishListId).toBasketSource()
    }

    /**
     * Used by getFirstWishList when the customer has no list yet. Every created list has the same
     * type, name and description and is public.
     */
    private fun createPrimaryWishList(customerId: String?): Single<CustomerProductList> {
        val primaryList = CustomerProductList().apply {
            type = "wish_list"
            name = "Primary wishlist"
            description = "The main wishlist created for each customer"
            _public = true
        }

        return service.createWishList(customerId, primaryList).toApiCall()
    }

    /**
     * Checks a pending add against the config limits and returns the error to show, or null when
     * the add is allowed. The bag-wide total is checked first, using the quantities as passed in.
     * For example, with maxQuantityOfItemsInBag 10, a basket holding 7 and a new item of 4 gives 11 and
     * fails.
     */
    private fun validateItemLimits(
        context: Context,
        basket: Basket,
        items: ArrayList<ProductItem>
    ): LanvetroClientException? {
        // Limits are read from the stored app config on every check, so a config update applies to
        // the next add.
        val config = AppPreferences.getInstance(context).appConfig
        val maxPerItem = config.maxQuantityForSingleItem
        val maxPerBag = config.maxQuantityOfItemsInBag

        val newQuantity = items.sumOf { it.quantity }
        val basketQuantity = basket.product_items?.sumOf { it.quantity } ?: 0

        // The test is strictly greater. For example, 7 in the bag plus 3 new equals a limit of 10
        // and passes. Returning here leaves the passed items unchanged.
        if (basketQuantity + newQuantity > maxPerBag) {
            return LanvetroClientException(
                context.getString(R.string.Warning_maximum_number_of_items_title),
                String.format(context.getString(R.string.Warning_no_more_than_d_items_per_bag), maxPerBag.toString())
            )
        }

        // quantities already in the basket count towards the per-item limit
        for (item in items) {
            // Only the first basket line for the product is counted.
            val existingItem = basket.product_items?.firstOrNull { it.product_id == item.product_id }
            // Each passed item is changed in place: its quantity grows by the matching basket
            // line, so the caller's list holds the combined figure afterwards. For example, 3 in
            // the basket plus 2 requested gives 5, which fails when maxQuantityForSingleItem is 4.
            item.quantity += existingItem?.quantity ?: 0
        }

        // Checked after the merge, so any single item over the limit fails the whole set. The
        // merged quantities stay on the items even then.
        if (items.any { it.quantity > maxPerItem }) {
            return LanvetroClientException(
                context.getString(R.string.Warning_maximum_number_of_items_title),
                String.format(context.getString(R.string.Warning_no_more_than_d_items_single_item), maxPerItem.toString())
            )
        }

        return null
    }

    fun getStockForBag(activity: Activity, customerId: String?, warehouse: String): Completable {
        val productsWithError = ArrayList<ProductItem>()
        // Checks stock for every non-premier basket line at once and collects the lines whose
        // quantity exceeds the stock. An empty or null line list completes at once.
        return getFirstBasketOrCreate(activity, customerId)
            .flatMapCompletable { basket ->
                val stockChecks = basket.product_items?.filter { !it.isPremier }?.map { pi ->
                    getStockForProduct(pi.product_id, warehouse, true)
                        .flatMap { quantity ->
                            if (quantity < pi.quantity) {
                                productsWithError.add(pi)
                            }
                            Single.just(0)
                        }
                        .ignoreElement()
                }
                Completable.merge(stockChecks ?: listOf())
            }
            .toSingleDefault(0)
            .flatMapCompletable {
                if (productsWithError.isEmpty()) {
                    Completable.complete()
                } else {
                    val title = activity.getString(R.string.items_out_of_stock_title)
                    val message = String.format(
                        activity.getString(R.string.items_out_of_stock_message),
                        productsWithError.joinToString("\n") { it.product_id }
                    )
                    Completable.error(LanvetroClientException(title, message))
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getStockForProduct(productId: String, warehouse: String, refresh: Boolean = false): Single<Int> {
        // Returns the quantity of the inventory entry whose sku equals productId. If none matches,
        // the result is 0. refresh is passed to the stock request.
        return service.getStockForProducts(StockRequest(productId, warehouse), refresh).toApiCall()
            .flatMap { response ->
                for (inventory in response.inventory) {
                    if (inventory.sku == productId) {
                        return@flatMap Single.just(inventory.quantity)
                    }
                }
                Single.just(0)
            }
    }

    fun getStockForProducts(productIds: List<String>, warehouse: String, refresh: Boolean = false): Single<StockResponse> {
        return service.getStockForProducts(StockRequest(productIds, warehouse), refresh).toApiCall()
    }

    fun removePaymentInstrumentFromCustomer(customerId: String?, paymentInstrumentId: String): Completable {
        return service.removePaymentInstrumentFromCustomer(customerId, paymentInstrumentId).toBasketSource()
    }

    fun associateEndpoint(endpointId: String, endpointBodyAssociator: EndpointBodyAssociator): Completable {
        // A non-success response becomes an error, which is logged and then dropped by
        // onErrorComplete. Callers therefore always see completion.
        return service.associateEndpointToCustomerId(endpointId, endpointBodyAssociator).toApiCall()
            .flatMapCompletable { apiResultResponse ->
                if (apiResultResponse.isSuccessful) {
                    Timber.i("ENDPOINT success")
                    Completable.complete()
                } else {
                    Timber.e("ENDPOINT EXCEPTION: " + apiResultResponse.errorBody())
                    Completable.error(LanvetroException(apiResultResponse))
                }
            }.doOnError {
                Timber.e(it)
            }.onErrorComplete()
    }

    fun updateCategoryScarcitySubscriptions(customerId: String, scarcitySubscriptionsBody: ScarcityCategorySubscriptionsBody): Single<BasicResponse> {
        return service.setScarcityCategorySubscriptions(customerId, scarcitySubscriptionsBody).toApiCall()
    }

    fun updateProductScarcitySubscriptions(customerId: String, scarcitySubscriptionsBody: ScarcityProductSubscriptionsBody): Single<BasicResponse> {
        return service.setScarcityProductSubscriptions(customerId, scarcitySubscriptionsBody).toApiCall()
    }

    fun getScarcitySubscriptions(customerId: String): Single<ScarcitySubscriptionsResult> {
        return service.getScarcitySubscriptions(customerId).toApiCall()
    }

    fun getLeaderBoard(challengeId: String): Single<LeaderBoard> {
        return service.getLeaderBoardForChallenge(challengeId).toApiCall()
    }

    fun getCustomerStoreInfo(customerId: String): Single<String> {
        // The response may be a list, whose first element is used, or a single map. Gson reads
        // numbers as Double, so orders_count is read as Double. A missing key throws
        // NoSuchElementException from getValue.
        return service.getCustomerStoreInfo(customerId).toApiCall().flatMap { storeInfo ->
            @Suppress("UNCHECKED_CAST")
            val orderCount = if (storeInfo is List<*>) {
                (storeInfo[0] as Map<String, Any?>).getValue("orders_count") as Double
            } else {
                (storeInfo as LinkedTreeMap<String, Any?>).getValue("orders_count") as Double
            }

            val orders = orderCount.toInt()
            // Zero or one orders gives new, and anything else gives existing. For example, 2.0
            // becomes 2, which is existing.
            val customerStatus = if (orders == 0 || orders == 1) {
                "new"
            } else {
                "existing"
            }

            Single.just(customerStatus)
        }
    }

    fun getCustomerRankInLeaderBoard(challengeId: String, customerId: String): Single<LeaderBoardCustomer> {
        return service.getCustomerRankInLeaderBoard(challengeId, customerId).toApiCall()
    }

    fun registerStepChallenge(customerId: String, challengeId: String): Completable {
        return service.registerUserForStepChallenge(challengeId, customerId).toBasketSource()
    }

    fun updateStepChallengeUserInfo(
        customerId: String,
        challengeId: String,
        body: ChallengeUserInfo
    ): Completable {
        return service.updateUserInfoForStepChallenge(challengeId, customerId, body).toBasketSource()
    }

    fun markMessageRead(customerId: String?, message: Message): Completable {
        // The flag is set on the caller's message before sending and stays set if the request
        // fails. ignoreElement drops the response, and toApiCall is not applied.
        message.isRead = true
        return service.patchCustomersMessage(customerId, message.id, message).ignoreElement()
    }

    fun markMessageDeleted(customerId: String?, message: Message): Completable {
        // Same as markMessageRead, except that the deleted flag is set.
        message.isDeleted = true
        return service.patchCustomersMessage(customerId, message.id, message).ignoreElement()
    }

    fun recoverBagFromOrder(orderNumber: String): Completable {
        // The body comes from CommitOrder.commitToRecoverBasket. A non-success response becomes a
        // LanvetroException.
        val emptyObject = CommitOrder.commitToRecoverBasket()
        return service.recoverBagFromOrder(orderNumber, emptyObject).toApiCall()
                .flatMapCompletable { apiResultResponse ->
                    if (apiResultResponse.isSuccessful) {
                        Completable.complete()
                    } else {
                        Completable.error(LanvetroException(apiResultResponse))
                    }
                }
    }

    fun deleteCustomerIdFromPush(): Completable {
        // Clears the push link by calling the service's logout.
        return service.logout().toBasketSource()
    }

    fun runForterCheck(body: ForterFraudCheckBody, orderNumber: String): Single<ForterResponse> {
        // The public IP and user agent are fetched first and written into the caller's body before
        // the fraud check is sent.
        return service.getPublicIpAddress().toApiCall().flatMap { result ->
            val connectionInformation = body.connectionInformation
            connectionInformation.customerIP = result.clientIp
            connectionInformation.userAgent = result.userAgent
            service.forterFraudCheck(body, orderNumber).toApiCall()
        }
    }

    fun getDeeplinkCategory(url: String): Single<DeeplinkCategory> {
        // Threading is set directly: work on the io scheduler, results on the main thread.
        // toApiCall is not applied.
        return service.getDeeplinkCategoryId(url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun commitOrderForBasket(basketId: String): Single<JsonObject> {
        val commitOrder = CommitOrder.commitForBasket(basketId)
        return service.commitOrder(commitOrder).toApiCall()
    }

    fun setBasketEmail(email: String, basketId: String, callback: ResultListener<ResponseBodyWrapper>): Disposable {
        // The returned Disposable is the caller's to dispose. Errors reach the callback through
        // onEvent with the error message and 0.
        return setBasketEmailSingle(email, basketId).subscribe({ success ->
            deliverResult(success, callback)
        }, { error ->
            callback.onEvent(error.message, 0)
        })
    }

    fun setBasketEmailSingle(email: String, basketId: String): Single<ResponseBodyWrapper> {
        val basketEmail = BasketEmail()
        basketEmail.email = email
        return service.setBasketEmail(basketEmail, basketId).toApiCall()
    }

    fun setupPaypal(paypalSetupBody: PaypalSetupBody, callback: ResultListener<PaypalSetupResult>): Disposable {
        // Same callback pattern as setBasketEmail: success goes to onResult, errors to onEvent
        // with 0.
        return service.paypalSetup(paypalSetupBody).toApiCall().subscribe(
            { success ->
                deliverResult(success, callback)
            }, { error ->
                callback.onEvent(error.message, 0)
            }
        )
    }

    private fun <T> deliverResult(value: T, callback: ResultListener<T>) {
        callback.onResult(value)
    }

    fun getPaymentInstructions(storeId: String, order: JsonObject): Single<Map<String, PaymentInstructionResult>> {
        // The URL is the configured payment gateway plus /instructions, and the gateway API key is
        // sent with every gateway call below.
        return service.getPaymentInstructions(LanvetroApp.appConfig.paymentGateway + "/instructions", LanvetroApp.appConfig.paymentGatewayApiKey, storeId, order).toApiCall()
    }

    /**
     * The full URL comes from the caller. Only the API key is taken from the config.
     */
    fun getClearpayInstructions(url: String, storeId: String, ip: String, order: JsonObject): Single<Map<String, ClearpayInstructionResult>> {
        return service.getClearpayInstructions(url, LanvetroApp.appConfig.paymentGatewayApiKey, storeId, ip, order).toApiCall()
    }

    fun sendSavedCardToMars(url: String, storeId: String, storedPaymentCards: SavedPaymentCard): Single<MarsPaymentResult> {
        return service.sendSavedCardToMars(url, LanvetroApp.appConfig.paymentGatewayApiKey, storeId, storedPaymentCards).toApiCall()
    }

    fun sendNewAdyenCardToMars(url: String, storeId: String, newCard: NewAdyenPaymentCard): Single<MarsPaymentResult> {
        return service.sendNewCardToMars(url, LanvetroApp.appConfig.paymentGatewayApiKey, storeId, newCard).toApiCall()
    }

    fun sendNewWorldPayCardToMars(url: String, storeId: String, newCard: NewWorldPayPaymentCard): Single<MarsPaymentResult> {
        return service.sendNewCardWorldPayToMars(url, LanvetroApp.appConfig.paymentGatewayApiKey, storeId, newCard).toApiCall()
    }

    fun sendAdyenPaymentDetails(storeId: String, orderNumber: String, body: JsonObject?): Single<MarsPaymentResult> {
        // Unlike the other gateway calls, this one builds its URL from the configured gateway plus
        // a fixed path.
        return service.sendPaymentDetails(LanvetroApp.appConfig.paymentGateway + "/adyen/payment-details", LanvetroApp.appConfig.paymentGatewayApiKey, storeId, orderNumber, body).toApiCall()
    }

    fun getClearpayAdditionalInfo(url: String, storeId: String): Single<ClearpayAdditionalInfoResult> {
        return service.additionalInfoRequest(url, LanvetroApp.appConfig.paymentGatewayApiKey, storeId).toApiCall()
    }

    fun confirmPaymentAuthorisation(url: String, storeId: String): Single<ClearpayAuthResult> {
        return service.confirmPaymentAuthorisationRequest(url, LanvetroApp.appConfig.paymentGatewayApiKey, storeId).toApiCall()
    }

    fun get3dsUrlWorldPay(worldPayThreeDS: ThreeDS.WorldPayThreeDS): Single<UrlWithCookie> {
        // The 3DS data is sent as a map built by toMap.
        return service.getWorldPay3dsUrlWithCookie(worldPayThreeDS.toMap()).toApiCall()
    }

    fun get3dsUrlAdyen(adyenThreeDS: ThreeDS.AdyenThreeDS): Single<UrlWithCookie> {
        return service.getAdyen3dsUrlWithCookie(adyenThreeDS.toMap()).toApiCall()
    }

    fun addWorldPayCard(customerId: String, payload: NewWorldPayCardPayload): Single<PaymentInstrument> {
        return service.addNewWorldPayCardToTheCustomer(payload, customerId).toApiCall()
    }

    fun addAdyenCard(customerId: String, payload: NewAdyenCardPayload): Single<PaymentInstrument> {
        return service.addAdyenCardToTheCustomer(payload, customerId).toApiCall()
    }

    /**
     * With useCache set, a cached slot is returned when present. Otherwise, or with useCache off,
     * the slot is fetched and stored only when updateCache is set. Both paths go through
     * toApiCall, unlike getContentAssetCached.
     */
    fun getContentSlot(context: Context, slotId: String, useCache: Boolean, updateCache: Boolean): Single<ContentSlot> {
        var call: Single<ContentSlot>? = null

        if (useCache) {
            val slot = ContentSlotCache.instance.getContentSlot(context, slotId)
            if (slot != null) {
                call = Single.just(slot)
            }
        }

        if (call == null) {
            call = service.getExtraContentSlot(slotId)
                            .map {
                                ContentSlot(slotId, it)
                            }
                            .doOnSuccess {
                                if (updateCache) {
                                    ContentSlotCache.instance.storeContentSlot(context, it)
                                }
                            }
        }

        return call.toApiCall()
    }

    fun checkCashOnDeliveryAccount(countryCode: String, email: String): Single<DeliveryAccountCheckResult> {
        return service.cashOnDeliveryAccountCheck(countryCode, email).toApiCall()
    }

    fun checkPremierAvailability(postCode: String): Single<PremierEligibilityResult> {
        return service.checkPremierAvailability(postCode).toApiCall()
    }

    /**
     * Each completion call posts its payload for the given order number and payment instrument id.
     */
    fun completeGiftCertOrder(instrument: GiftCertCompleteOrderPayload, orderNumber: String, instrumentId: String): Single<OrderResponse> {
        return service.completeGiftCertOrder(instrument, orderNumber, instrumentId).toApiCall()
    }

    fun completeOrder(instrument: CompleteOrderPayload, orderNumber: String, instrumentId: String): Single<OrderResponse> {
        return service.completeOrder(instrument, orderNumber, instrumentId).toApiCall()
    }

    fun completeCashOnDeliveryOrder(instrument: CashOnDeliveryPayload, orderNumber: String, instrumentId: String): Single<OrderResponse> {
        return service.completeCashOnDeliveryOrder(instrument, orderNumber, instrumentId).toApiCall()
    }

    fun completeIdealOrder(instrument: IdealPayload, orderNumber: String, instrumentId: String): Single<OrderResponse> {
        return service.completeIdealOrder(instrument, orderNumber, instrumentId).toApiCall()
    }

    fun completeNewCardOrder(
        patchedPaymentInstrument: PaymentInstrumentForCompleteOrderNewCard,
        orderNumber: String,
        instrumentId: String
    ): Single<OrderResponse> {
        return service.completeNewCardOrder(patchedPaymentInstrument, orderNumber, instrumentId).toApiCall()
    }

    fun completePaypalOrder(
        instrument: PaypalCompleteOrderPayload,
        orderNumber: String,
        instrumentId: String
    ): Single<OrderResponse> {
        return service.completePaypalOrder(instrument, orderNumber, instrumentId).toApiCall()
    }

    /**
     * Sends HTTP Basic credentials, username and password joined by a colon as UTF-8 and Base64
     * encoded on one line by NO_WRAP. The fresh-install flag goes as a string. On success, the
     * token expiry is set to 30 minutes from now and the new token and credentials are saved.
     */
    fun login(username: String, password: String): Single<Customer> {
        val credentials = "$username:$password".toByteArray(Charsets.UTF_8)
        val authorization = "Basic " + Base64.encodeToString(credentials, Base64.NO_WRAP)
        return service.login(LoginBody(), authorization, isFreshInstall().toString()).toApiCall()
            .doOnSubscribe {
                // At subscription the shared token becomes an empty string, not null, and the
                // service is rebuilt. Later calls carry no token until the success handler
                // installs the new one.
                ApiService.authToken = ""
                rebuildApiService()
            }.doOnError { t ->
                Analytics.getInstance(LanvetroApp.instance).logMessage("${username.replaceBefore("@", "****")} failed to log in")
                Analytics.getInstance(LanvetroApp.instance).logException(t)
            }.doOnSuccess {
                if (it.isSuccessful) {
                    Analytics.getInstance(LanvetroApp.instance).logMessage("${username.replaceBefore("@", "****")} successfully logged in")
                    val timeCal = Calendar.getInstance()
                    timeCal.add(Calendar.MINUTE, 30)
                    AppPreferences.getInstance(LanvetroApp.instance).setJwtTokenExpireTime(timeCal.timeInMillis)
                    val authToken = extractAuthToken(it.headers())
                    // The body is required here. A successful response with no body throws
                    // NullPointerException inside doOnSuccess.
                    AppPreferences.getInstance(LanvetroApp.instance).saveCredentials(username, password, it.body()!!, authToken)
                }
            }
            .flatMap(ResponseUnwrapper<Customer>())
    }

    fun performAccountAction(customerId: String?, brand: String, action: AccountManagementAction): Single<Response<JsonObject>> {
        val body = AccountManagementBody(customerId = customerId, brand = brand, action = action.action)
        // Uses a new service from ApiServiceProvider rather than the rebuilt service field, so
        // this request does not go through rebuildApiService.
        return ApiServiceProvider().create().manageAccount(body).toApiCall()
    }
}
