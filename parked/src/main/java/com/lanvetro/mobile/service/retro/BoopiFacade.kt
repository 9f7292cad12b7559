package com.lanvetro.mobile.service.retro

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Base64
import co.v_2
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
import com.google.common.reflect.TypeToken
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
import go.b_2
import app.checkout2.NumberFormatter
import app.checkout2.PriceFormatter
import lq.s_2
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

/**
 * Wraps ApiService calls for the app. rebuildApiService must run before any request, because
 * service is lateinit and is read on every call. Most calls that return a basket save it in
 * SecurePrefs so the local copy follows the server.
 */
class BoopiFacade(private val basePath: String, private val subPath: String, private val apiKey: String) {

    private lateinit var service: ApiService
    /**
     * Filled by the first getJigsawBalance call and reused afterwards, so brand data is fetched
     * once per facade.
     */
    var brandId: Int? = null
        private set
    private var appVersion: String = "9.3.5"

    companion object {

        /**
         * Always returns a result with a non-null fault whose code is the HTTP status, even when
         * the error body is missing or is not valid JSON.
         */
        fun <T> parseFaultResult(value: Response<T>): FaultResult {
            var result: FaultResult? = FaultResult()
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
            if (result != null) {
                if (result.fault == null) {
                    result.fault = FaultResult.Fault()
                }
            } else {
                result = FaultResult()
            }
            result.fault.code = value.code()
            return result
        }
    }

    /**
     * The token is stored in ApiService before the rebuild, so the new service instance is created
     * after the change.
     */
    fun updateAuthTokenAndRebuild(token: String?): BoopiFacade {
        ApiService.setAuthToken(token)
        return rebuildApiService()
    }

    /**
     * The locale tag, PLP request count and app version are read at this point, so a locale change
     * only reaches requests made after another rebuild.
     */
    fun rebuildApiService(): BoopiFacade {
        service = ApiService.create(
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
     * True only when the app has not been updated since install and this is the first session. If
     * the package info cannot be read, the result stays true.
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
            timber.log.Timber.e(packageExecption)
        }
        return response
    }

    fun getCategories(ids: String): v_2<CategoriesResult> {
        return service.getCategories(ids).toApiCall()
    }

    fun getContentAssetIdsForCategory(catId: String?): v_2<String> {
        // Only the first asset id is used; an empty list yields an empty string.
        return service.getContentAssetIdsForCategoryId(catId)
            .t { assets ->
                if (assets.isEmpty()) ""
                else assets[0]
            }.toApiCall()
    }

    fun getMenuAssetIds(): v_2<String> {
        // Only the first asset id is used; an empty list yields an empty string.
        return service.menuAssetIds().t { assets ->
            if (assets.isEmpty()) ""
            else assets[0]
        }.toApiCall()
    }

    fun getHomeContentAssetIds(): v_2<Array<String>> {
        return service.getContentAssetIdsForHome().toApiCall()
    }

    fun getContentAssetIdsForSlot(landingPageId: String): v_2<ArrayList<String>> {
        return service.getContentAssetIdsForSlot(landingPageId).toApiCall()
    }

    fun getContentAsset(id: String): v_2<ContentAssetResult> {
        return service.getContentAsset(id).toApiCall()
    }

    fun getContentAssetCached(context: Context, id: String): v_2<ContentAssetResult> {
        val storedContentAsset = ContentAssetCache.instance.getAsset(context, id)

        // A cached asset is returned without a request; a fetched one is stored in the cache.
        return if (storedContentAsset != null) {
            v_2.s(storedContentAsset)
        } else {
            getContentAsset(id).l { assetResult ->
                ContentAssetCache.instance.storeAsset(context, assetResult)
            }
        }
    }

    @SuppressLint("CheckResult")
    fun getMultiZalmeLin(id: String): v_2<MultiContentAssetResult> {
        return service.getMultiZalmeLin(id).toApiCall()
    }

    fun getProducts(
        context: Context,
        ids: List<String>,
        expand: String,
        showPrices: Boolean
    ): v_2<Products> {
        val currency = PriceFormatter.getStoreCurrency(context)
        return service.getProducts(
            "(" + ids.joinToString(",") + ")", expand, showPrices, currency
        ).toApiCall()
    }

    fun searchProducts(
        searchTerm: String,
        expand: String
    ): v_2<ProductSearchResult> {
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
    ): v_2<ProductSearchResult> {
        return service.searchProducts(searchTerm, expand, refine, sorting, start, count, currency).toApiCall()
    }

    fun getSearchTotal(searchTerm: String, currency: String): v_2<Int> {
        // Asks for a single result from offset 0 with no refinements; only the total is kept.
        return service.searchProducts(searchTerm, "", HashMap(), null, 0, 1, currency)
            .t { productSearchResult -> productSearchResult.total }
            .toApiCall()
    }

    fun getPLP(
        query: String?,
        refinements: Map<String, String>?,
        sorting: String?,
        start: Int,
        count: Int,
        currency: String?
    ): v_2<ProductSearchResult> {
        // the first page is requested without a start offset
        val plpCall = if (start == 0) {
            service.getPLPWithoutStart(refinements, sorting, query, count, currency)
        } else {
            service.getPLP(refinements, sorting, query, start, count, currency)
        }
        return plpCall.toApiCall()
    }

    fun getProductsForCategory(cgid: String, count: Int): v_2<ProductSearchResult> {
        val refinements = LinkedHashMap<String, String>()
        // The category id goes into a refine parameter as "cgid=<id>"; for "shoes" that is
        // "cgid=shoes".
        refinements["refine"] = "cgid=$cgid"
        return service.getCategoryProducts(refinements, count).toApiCall()
    }

    fun syteVisualSearch(imageUrl: String?, imageUri: String?): v_2<ArrayList<VisualSearchPLPModel>> {
        // Both the image URL and the local URI are required. If either is null, an empty list is
        // returned and no request is made.
        return if (imageUrl != null && imageUri != null) {
            service
                .syteVisualSearch(imageUrl).toApiCall()
                .o {
                    val productsList = ArrayList(it.searchResult.map { visSearchCategory ->
                        VisualSearchPLPModel(visSearchCategory, imageUri)
                    })
                    v_2.s(productsList)
                }
        } else {
            v_2.s(ArrayList())
        }
    }

    fun visualSearchWithImage(
        file: File,
        mimeType: String
    ): v_2<ArrayList<VisualSearchPLPModel>> {

        val requestBody = lq.z.Companion.a(file, lq.v_2.g.b(mimeType))
        val body = lq.w_2.c_2.c.b("file", file.name, requestBody)

        return service
            .visualSearch(body).toApiCall().o {
                // Each result carries the local file's URI as a string.
                val uri = Uri.fromFile(file).toString()
                val productsList = it.searchResult.map { visSearchCategory ->
                    VisualSearchPLPModel(visSearchCategory, uri)
                }

                v_2.s(ArrayList(productsList))
            }
    }

    fun getGiftVoucherValue(giftVoucherCode: String): Call<GiftVoucherDetail> {
        val voucherIdContainer = HashMap<String, String>()
        // The code is sent under the key gift_certificate_code.
        voucherIdContainer["gift_certificate_code"] = giftVoucherCode
        return service.getValueForGiftVoucherCode(voucherIdContainer)
    }

    fun getServerTime(): v_2<ServerTimeResult> {
        return service.getServerTime()
            .A(
                ServerTimeResult(
                    "-1",
                    "-1"
                )
            ).toApiCall()
    }

    /**
     * Fetches the first basket with all three clean-ups, then sends one removal request per
     * payment instrument still on it.
     */
    fun getPrimaryBasketCleared(context: Context): v_2<Basket> {
        return getFirstBasketOrCreate(context, AppPreferences.getInstance(context).customerId ?: "", true, true, true)
            .o { basket ->
                if (basket.payment_instruments.isNullOrEmpty()) {
                    v_2.s(basket)
                } else {
                    v_2.e(basket.payment_instruments?.map {
                        removePaymentInstrumentFromBasket(context, basket, it.payment_instrument_id)
                    }).j(basket)
                }
            }
    }

    @JvmOverloads
    fun getFirstBasketOrCreate(
        context: Context,
        customerId: String?,
        purgeNonGiftCardPaymentInstruments: Boolean = false,
        updatebasketCurrency: Boolean = false,
        removeDisabledCoupons: Boolean = false
    ): v_2<Basket> {
        // Only the customer's first basket is used. When the list is null or empty, a basket is
        // created in the default currency.
        val basketCall = service.getCustomerBaskets(customerId)
            .o { basketsResult ->
                if (basketsResult.baskets != null && basketsResult.baskets.isNotEmpty()) {
                    v_2.s(basketsResult.baskets[0])
                } else {
                    service.createBasket(hashMapOf("currency" to PriceFormatter.getDefaultCurrency(context)))
                }
            }.o { basket ->
                // an expired basket is replaced by a new one carrying its contents
                val config = CountryCache.getAppConfig(context)
                val creationDate = NumberFormatter.parseDate(basket.creation_date)
                // Expiry is creation time plus the configured basketLifetime. For example, a
                // basket created at 10:00 with a lifetime worth two hours counts as expired from
                // just after 12:00. When parseDate gives null, the current time is used instead,
                // so that basket is not treated as expired.
                val expiryTime = (creationDate ?: Date()).time + NumberFormatter.toMillis(config.basketLifetime)
                if (Date().after(Date(expiryTime))) {
                    deleteBasketAndRecreate(
                        context,
                        listOfNotNull(basket, SecurePrefs.get(context).getBasket()).firstOrNull()
                    )
                } else {
                    v_2.s(basket)
                }
            }

        var firstBasketSingle = basketCall.toApiCall()
        // The optional clean-ups run in this fixed order: non-gift-card instruments, then
        // currency, then disabled coupons. The basket is saved after all of them.
        if (purgeNonGiftCardPaymentInstruments) {
            firstBasketSingle = firstBasketSingle.o(CoreComponents.removeNonGiftCardInstruments(LanvetroApp.instance))
        }

        if (updatebasketCurrency) {
            firstBasketSingle = firstBasketSingle.o(CoreComponents.updateBasketCurrency(LanvetroApp.instance))
        }

        if (removeDisabledCoupons) {
            firstBasketSingle = firstBasketSingle.o(CoreComponents.removeCoupon(LanvetroApp.instance))
        }

        return firstBasketSingle
            .l { basket -> SecurePrefs.get(context).saveBasket(basket) }
    }

    /**
     * With no template, a basket is created with only the default currency; otherwise the given
     * basket is sent as the template. Either way, the returned basket's currency is overwritten
     * locally with the default currency before it is saved.
     */
    fun createOrCreateBasket(context: Context, basket: Basket?): v_2<Basket> {
        val serviceCall = when {
            basket == null -> {
                val currencyMap = hashMapOf("currency" to PriceFormatter.getDefaultCurrency(context))
                service.createBasket(currencyMap)
            }
            else -> service.createBasket(basket)
        }

        return serviceCall
                .l { newBasket ->
                    newBasket.currency = PriceFormatter.getDefaultCurrency(context)
                    SecurePrefs.get(context).saveBasket(newBasket)
                }
                .toApiCall()
    }

    fun addItemToBasket(
        context: Context,
        customerId: String?,
        itemId: String,
        productItem: ProductItem
    ): v_2<Basket> {
        return getFirstBasketOrCreate(context, customerId)
            .o { basket ->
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
                    v_2.m<Basket>(validItemError)
                } else {
                    service.updateItemInBasket(basket.basket_id, itemId, productItem)
                        .y { t: Throwable ->
                            if (t is HttpException && t.code() == 404) {
                                deleteBasketAndRecreate(context, basket).o { newBasket ->
                                    // the recreated basket holds the item under a new item id
                                    val realItemId = newBasket.product_items
                                        ?.firstOrNull { it.product_id == productItem.product_id }
                                        ?.item_id
                                    addItemToBasket(context, customerId, realItemId ?: itemId, productItem)
                                }
                            } else {
                                v_2.m(t)
                            }
                        }
                        .toApiCall()
                }
            }
            .toApiCall()
            .o { basket ->
                val productIds = ArrayList<String>()
                // Product details are loaded for every line. Each line gets the first product
                // whose id matches its product_id; lines with no match keep their previous
                // relatedProduct.
                basket.product_items?.forEach {
                    productIds.add(it.product_id)
                }

                CoreComponents.getProductsForBasket(LanvetroApp.instance, productIds).t { products ->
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
            .l { basket -> SecurePrefs.get(context).saveBasket(basket) }
    }

    fun addItemsToFirstBasket(
        activity: Context,
        customerId: String,
        productItems: ArrayList<ProductItem>
    ): v_2<Basket> {
        return getFirstBasketOrCreate(activity, customerId)
                .o { basket ->
                    val validLimitError = validateItemLimits(
                        activity,
                        basket,
                        productItems
                    )
                    if (validLimitError != null) {
                        return@o v_2.m<Basket>(validLimitError)
                    }

                    // Collects the basket's current lines for the products being added. They are
                    // removed below and every product is then sent again. Because
                    // validateItemLimits has already raised each requested quantity by the
                    // basket's amount, the re-added line carries the combined total.
                    val firstPassItemList = ArrayList<ProductItem>()

                    for (item in productItems) {
                        basket.product_items
                            ?.firstOrNull { productItem -> productItem.product_id == item.product_id }
                            ?.let {
                                firstPassItemList.add(it)
                            }
                    }

                    // addItemsToBasketConcurrently removes each of these lines from the first
                    // basket, one request per line, before the full list is added.
                    addItemsToBasketConcurrently(activity, firstPassItemList)
                        .A(basket)
                        .o {
                            service.addItemToBasket(it.basket_id, productItems)
                                .o(ResponseUnwrapper<Basket>())
                                .y { t: Throwable ->
                                    if (t is LanvetroException && t.code == 404) {
                                        deleteBasketAndRecreate(activity, basket)
                                            .o {
                                                addItemsToFirstBasket(
                                                    activity,
                                                    customerId,
                                                    productItems
                                                )
                                            }
                                    } else {
                                        v_2.m(t)
                                    }
                                }
                                .G(ap.a_2.b())
                                .w(fo.a_2.a())
                        }
                        .G(ap.a_2.b())
                        .w(fo.a_2.a())
                }
                .l { basket -> SecurePrefs.get(activity).saveBasket(basket) }
                .toApiCall()
    }

    fun removeItemFromFirstBasket(
        context: Context,
        item: ProductItem?
    ): v_2<Basket> {
        return getFirstBasketOrCreate(context, AppPreferences.getInstance(context).customerId)
            .o { basket ->
                service.removeItemFromBasket(basket.basket_id, item?.item_id)
                    .l { basketItem -> SecurePrefs.get(context).saveBasket(basketItem) }
                    .y { t: Throwable ->
                        if (t is HttpException && t.code() == 404) {
                            deleteBasketAndRecreate(context, basket).o { newBasket ->
                                val sameItem = newBasket.product_items
                                    ?.firstOrNull { it.product_id == item?.product_id }
                                removeItemFromFirstBasket(context, sameItem)
                            }
                        } else {
                            v_2.m(t)
                        }
                    }
                    .G(ap.a_2.b())
                    .w(fo.a_2.a())
            }
            .toApiCall()
    }

    fun getCustomerBaskets(customerId: String): v_2<CustomerBasketsResult> {
        return service.getCustomerBaskets(customerId).toApiCall()
    }

    fun addItemToWishListAndBasket(
        context: Context,
        customerId: String,
        productItem: ProductItem
    ): v_2<Basket> {
        // The item is added to the wish list and the cached list updated, then the same item is
        // removed from the first basket. The basket returned is the one left after that removal.
        return getFirstWishList(context, customerId)
            .o { customerProductList ->
                val item = CustomerProductListItem.create(productItem.product_id, productItem.quantity)
                addToWishList(context, customerId, customerProductList.id, item)
            }
            .l { list -> FeatureFlags.cacheWishList(list) }
            .o { getFirstBasketOrCreate(context, customerId) }
            .o { removeItemFromFirstBasket(context, productItem) }
            .l { basket -> SecurePrefs.get(context).saveBasket(basket) }
            .toApiCall()
    }

    /**
     * Takes the customer's first wish list, creating the primary one when there is none. It then
     * fills in creation dates, master products and an optional second price check, and finally
     * sorts the items.
     */
    fun getFirstWishList(context: Context,
                         customerId: String?,
                         applyMasterAndPriceCheck: Boolean = true,
                         applyPriceCheck2: Boolean = false): v_2<CustomerProductList> {
        return service.getAllWishLists(customerId)
                .o { customerProductListResult ->
                    if (customerProductListResult.data != null && customerProductListResult.data.isNotEmpty()) {
                        v_2.s(customerProductListResult.data[0])
                    } else {
                        createPrimaryWishList(customerId)
                    }
                }
                .o { wishList ->
                    service.getWishListWithCreationDate(customerId, wishList.id, wishList.customer_product_list_items.size)
                        .t { customerProductListItemResult ->
                            wishList.customer_product_list_items.forEach { item ->
                                item.addedAt = customerProductListItemResult.customerProductListItems
                                    .firstOrNull { it.id == item.id }?.addedAt
                            }
                            wishList
                        }
                        .A(wishList)
                }
                .o { wishList ->
                    if (!applyMasterAndPriceCheck) {
                        v_2.s(wishList)
                    } else {
                        val productIds = ArrayList<String>()

                        wishList.customer_product_list_items.forEach {
                            // Items are looked up by masterId, and any item whose master product
                            // is not returned is dropped from the list.
                            productIds.add(it.masterId)
                        }

                        CoreComponents.getProductsForBasket(LanvetroApp.instance, productIds).t { productsWithMaster ->
                            wishList.customer_product_list_items = wishList.customer_product_list_items.map { productItem ->
                                productItem.apply {
                                    product = productsWithMaster.firstOrNull { it.id == productItem.masterId }
                                }
                            }.filter { it.product != null }
                            wishList
                        }
                    }
                }
                .o { wishList ->
                    if (applyPriceCheck2) {
                        CoreComponents.getPriceCheckForWishListticipant(context).apply(wishList)
                    } else {
                        v_2.s(wishList)
                    }
                }
                .t { wishList ->
                    if (wishList.customer_product_list_items.size > 1) {
                        // Items are sorted oldest first by addedAt; compareBy puts items with a
                        // null addedAt before all dated ones.
                        wishList.customer_product_list_items.sortWith(compareBy { it.addedAt })
                    }
                    wishList
                }
                .toApiCall()
    }

    fun removeItemFromWishList(context: Context,
                               customerId: String,
                               listId: String?,
                               itemId: String): v_2<CustomerProductList> {
        // Besides the server removal, the cached wish-list product ids are updated and the full
        // list is fetched again.
        return removeFromWishListCompletable(customerId, listId, itemId).toBasketSource()
            .j { FeatureFlags.removeWishListProductId(itemId) }
            .D(0)
            .o { getFirstWishList(context, customerId) }
    }

    fun addToWishList(context: Context, customerId: String, wishListId: String, product: CustomerProductListItem): v_2<CustomerProductList> {
        return service.addToWishList(customerId, wishListId, product)
            .toApiCall()
            .k { FeatureFlags.addWishListProductId(product.product_id) }
            .o {
                // The list is reloaded without the master and price lookup.
                getFirstWishList(context, customerId, false)
            }
    }

    fun removeItemsFromWishList(
        context: Context,
        customerId: String,
        wishListId: String,
        itemIds: List<String>
    ): v_2<CustomerProductList> {
        // One removal request is made per item id; the cached ids are updated for the whole list
        // and the wish list is fetched once at the end.
        val removals = itemIds.map {
            removeFromWishListCompletable(customerId, wishListId, it)
        }
        return co.a_2.f(*removals.toTypedArray()).toBasketSource()
            .j {
                FeatureFlags.removeWishListProductIds(itemIds)
            }
            .D(0)
            .o {
                getFirstWishList(context, customerId)
            }
    }

    fun addItemsToBasketAndDeleteWishList(context: Context,
                                          customerId: String,
                                          wishListId: String,
                                          productItems: ArrayList<ProductItem>): co.a_2 {
        val addItemsToBasketSingle = this.addItemsToFirstBasket(context, customerId, productItems)
        val deleteWishList = deleteWishList(customerId, wishListId)
        return addItemsToBasketSingle.p { deleteWishList }.toBasketSource()
    }

    /**
     * Issues one removal from the first basket per item, each as its own request, and saves the
     * resulting basket.
     */
    fun addItemsToBasketConcurrently(context: Context, productItems: List<ProductItem>): v_2<Basket> {

        val calls = ArrayList<v_2<Basket>>()

        for (item in productItems) {
           calls.add(removeItemFromFirstBasket(context, item))
        }

        return v_2.e(calls)
            .k()
            .l { basket -> SecurePrefs.get(context).saveBasket(basket) }
            .toApiCall()

    }

    private fun removeFromWishListCompletable(customerId: String?, listId: String?, itemId: String?): co.a_2 {
        return service.removeFromWishList(customerId, listId, itemId).toBasketSource()
    }

    fun createBasket(context: Context, basket: Basket): v_2<Basket> {
        return service.createBasket(basket).l { newBasket ->
            SecurePrefs.get(context).saveBasket(newBasket)
        }.toApiCall()
    }

    private fun deleteBasketAndRecreate(context: Context, basket: Basket?): v_2<Basket> {

        val basketId = basket?.basket_id ?: ""
        val newBasket = basket ?: Basket()

        // Payment instruments are cleared on the passed basket object itself, so the caller's copy
        // loses them too. The rest of its contents are sent when creating the replacement. With a
        // null basket, a new Basket is used as the template.
        newBasket.payment_instruments = ArrayList()

        return deleteBasket(context, basketId)
            .A(newBasket)
            .o { createOrCreateBasket(context, newBasket) }
            .l { basketToCache -> SecurePrefs.get(context).saveBasket(basketToCache) }
    }

    private fun deleteBasket(context: Context, basketId: String?): v_2<Basket> {
        return service.deleteBasket(basketId)
            .l { bsk -> SecurePrefs.get(context).saveBasket(bsk) }
            .toApiCall()
    }

    @SuppressLint("SimpleDateFormat")
    fun getDpdDeliveryDates(): v_2<List<Date>> {
        return service.getDPDDeliveryDates().t { dates ->
            dates.map {
                // The pattern has no zone, so each text is read in the device's default time zone.
                // A new formatter is made per date.
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").parse(it)
            }
        }.toApiCall()
    }

    fun getClickCollectLocations(address: String): v_2<List<ClickCollectLocation>> {
        // A null locations list becomes an empty one.
        return service.getClickCollectLocations(address).t { clickCollectResult ->
            clickCollectResult.locations ?: listOf()
        }.toApiCall()
    }

    @SuppressLint("CheckResult")
    fun updateBasketCurrencyAndSave(newCurrency: String, context: Context) {
        // Nothing is returned to the caller. The new currency is set on the fetched basket and
        // sent, and both outcomes are only logged.
        getFirstBasketOrCreate(
            context, AppPreferences.getInstance(context).customerId, true, false, true
        ).E({ basket ->
            basket.currency = newCurrency
            service.updateCustomerBasketCurrency(basket.basket_id, basket).toApiCall().E(
                { timber.log.Timber.d("Currency changed  to $newCurrency") },
                { error -> timber.log.Timber.e(error) })
        },
        { error -> timber.log.Timber.e(error) })
    }

    fun removeCouponFromBasket(
            context: Context,
            basketId: String,
            couponId: String
    ): v_2<Basket> {
        return service.removeCouponFromBasket(basketId, couponId)
                .l { basket -> SecurePrefs.get(context).saveBasket(basket) }
            .toApiCall()
    }

    fun addCouponToBasket(context: Context, basketId: String, coupon: CouponItem): v_2<Basket> {
        return service.addCouponToBasket(basketId, coupon)
                .o(ResponseUnwrapper<Basket>())
                .o { basket ->
                    val itemToThrow = basket.coupon_items?.find {
                        it.code.equals(coupon.code, ignoreCase = true) && it.isDisabled
                    }
                    removeDisabledCoupons(context, basket)
                            .o {
                                if (itemToThrow != null) {
                                    val type = LanvetroClientException.ClientErrorType.COUPON_NOT_VALID
                                    v_2.m<Basket>(
                                            LanvetroClientException(
                                                    message = itemToThrow.getMessageForCouponApplied(LanvetroApp.instance),
                                                    clientErrorType = type
                                            )
                                    )
                                } else {
                                    v_2.s(basket)
                                }
                            }
                }
                .l { basket -> SecurePrefs.get(context).saveBasket(basket) }
                .toApiCall()
    }

    /**
     * Only disabled coupons that have a couponItemId are removed, each by its own request. With
     * none to remove, no request is made.
     */
    fun removeDisabledCoupons(context: Context, basket: Basket): v_2<Basket> {
        var basketToBeReturned = basket
        val removals = basket.coupon_items?.filter { it.isDisabled }?.mapNotNull { it.couponItemId }?.map { couponItemId ->
            removeCouponFromBasket(context, basket.basket_id, couponItemId)
                    .l { newBasket -> basketToBeReturned = newBasket }
        }
        return v_2.e(removals ?: listOf())
            .j(basketToBeReturned)
            .l { basket1 -> SecurePrefs.get(context).saveBasket(basket1) }
    }

    fun getDeliveryCountries(): v_2<List<Country>> {
        // Cached countries are returned without a request; this branch does not fill the cache.
        val countries = CountryCache.getCachedCountries()
        return if (countries != null) {
            v_2.s(countries)
        } else {
            service.deliveryCountries().toApiCall().t { deliveryCountries ->
                // the current store's country comes first, then the region's countries, then the rest
                val resources = LanvetroApp.instance.resources
                val regionString = ArrayList<String>()
                resources?.getStringArray(R.array.region_codes)?.forEach { region ->
                    region?.lowercase(Locale.ROOT)?.let { regionString.add(it) }
                }

                val regionCodes = ArrayList<String>(regionString)
                val store = SettingsRepo(LanvetroApp.instance).getStore()
                // The UK store is looked up as "gb", and a UK store code in region_codes is
                // rewritten the same way, so both sides match the country code.
                val currentLocale = if (store == Store.UK) {
                        "gb"
                    } else {
                        store.storeCode
                    }
                if (regionCodes.contains(Store.UK.storeCode)) {
                    val index = regionCodes.indexOf(Store.UK.storeCode)
                    regionCodes[index] = "gb"
                }
                regionCodes.remove(currentLocale)
                // With region codes A, B, C and a store in B, the result starts B, A, C and then
                // lists every other country in server order. Codes with no matching country are
                // skipped, and matching ignores case.
                val sortedCountries = ArrayList(listOf(currentLocale).map { regionCode ->
                    deliveryCountries.firstOrNull { it.countryCode.equals(regionCode, ignoreCase = true) }
                }.filterNotNull())

                val regionCountries = regionCodes.map { regionCode ->
                    deliveryCountries.firstOrNull { it.countryCode.equals(regionCode, ignoreCase = true) }
                }.filterNotNull()

                sortedCountries.addAll(regionCountries)

                // The server list is changed in place to drop the countries already placed.
                deliveryCountries.removeAll {
                    sortedCountries.contains(it)
                }

                sortedCountries.addAll(deliveryCountries)

                sortedCountries.toList()
            }
        }
    }

    fun getPDPImages(productMasterId: String): v_2<List<PDPImageMultiset>> {
        return service.getPDPImages(productMasterId).toApiCall()
    }

    fun getProductDetails(context: Context, id: String, catId: String? = null, prefn1: String? = null, showPrices: Boolean = false): v_2<PDPProduct> {
        val selectedCurrency = PriceFormatter.getStoreCurrency(context)
        return service.getProduct(id, catId, prefn1, showPrices, selectedCurrency).toApiCall()
    }

    fun getProductsByIds(ids: List<String>, expand: String, showPrices: Boolean, currency: String?): v_2<List<PDPProduct>> {
        // Uses the same "(a,b)" id format as getProducts. A null data list becomes an empty one.
        return service.getProducts(
            "(" + ids.joinToString(",") + ")", expand, showPrices, currency
        ).t {
            it.data ?: listOf()
        }.toApiCall()
    }

    fun getPromotion(promotionId: String): v_2<PriceAdjustment.CouponDetails> {
        return service.getPromotion(promotionId).toApiCall()
    }

    fun authorizeKlarna(authToken: String): v_2<KlarnaAuthResponse> {
        return service.authorizeKlarnaPayment(authToken).toApiCall()
    }

    fun completeKlarnaOrder(instrument: KlarnaCompleteOrderPayload, orderNumber: String, instrumentId: String): v_2<OrderResponse> {
        return service.completeKlarnaOrder(instrument, orderNumber, instrumentId).toApiCall()
    }

    fun getStoreCredit(email: String, currency: String): v_2<StoreCreditResponse> {
        return service.getStoreCredit(email, currency).toApiCall()
    }

    fun getJigsawBalance(context: Context, code: String, pin: String): v_2<JigsawBalanceResponse> {
        if (brandId != null) {
            val cardData = JigsawCardData(brandId!!, code, pin)
            val cards = ArrayList<JigsawCardData>()
            cards.add(cardData)
            return service.checkJigsawBalance(JigsawBalanceBody(cards))
                .G(ap.a_2.b()).w(fo.a_2.a())
        }
        // First use fetches brand data and keeps the brand id for later calls.
        return service.jigsawBrandData()
            .o { result ->
                brandId = result.getBrandId(context)
                val cardData = JigsawCardData(brandId!!, code, pin)
                val cards = ArrayList<JigsawCardData>()
                cards.add(cardData)
                service.checkJigsawBalance(JigsawBalanceBody(cards))
            }.G(ap.a_2.b()).w(fo.a_2.a())
    }

    fun addJigsawPaymentInstrument(basketId: String, cardCode: String, cardPin: String, amount: Double): v_2<Basket> {
        // A new random request id is made on each call, so two calls with the same card are
        // separate requests.
        val reqId = UUID.randomUUID().toString()
        val jigsawBody = JigsawAddPaymentInstrumentToBasketBody(amount, cardCode, cardPin, reqId)
        return service.addJigsawPaymentInstrumentToBasket(basketId, jigsawBody).toApiCall()
    }

    fun voidRedeemJigsaw(customerTransactionReference: String, brandCode: Int): v_2<JigsawVoidRedeemResponse> {
        val body = JigsawVoidRedeemBody(customerTransactionReference, brandCode)
        // the void request is retried up to 10 times
        return service.voidRedeemJigsaw(body).B(10L).toApiCall()
    }

    fun redeemJigsawCards(jigsawCards: List<JigsawCardData>, userName: String): v_2<JigsawRedeemResponse> {
        val requestId = JigsawRedeemBody.generateCustomerTransactionId(userName)
        val jigsawBody = JigsawRedeemBody(requestId, jigsawCards)
        return service.redeemJigsaw(jigsawBody).toApiCall()
    }

    fun getCardRegexes(): v_2<List<CardRegex>> {
        return if (CreditCardPaymentHelper.CARD_TYPES.isEmpty()) {
            // The regex list is fetched only while CARD_TYPES is empty, so an empty list from the
            // server leads to another fetch next time. The rules are read from the payment_cards
            // array inside c_JSONData.
            service.getContentAsset("app_card_v_regex")
                .t { contentAssetResult ->
                    Gson().fromJson<List<CardRegex>>(JsonParser.parseString(contentAssetResult.c_JSONData).asJsonObject.getAsJsonArray("payment_cards").toString(), object : TypeToken<List<CardRegex>>() {}.b())
                }
                .t { regexList ->
                    for (regexObject in regexList) {
                        // Unrecognised card type names get the generic card icon.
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
                .l { regexes ->
                    CreditCardPaymentHelper.CARD_TYPES = regexes
                }.toApiCall()
        } else {
            v_2.s(CreditCardPaymentHelper.CARD_TYPES)
        }
    }

    fun registerGuest(body: RegisterBody): v_2<Response<RegisterCustomerResult>> {
        return getGuestToken()
            .o { response ->
                val authToken = if (response.isSuccessful) {
                    extractAuthToken(response.headers())
                } else {
                    null
                }
                ApiService.setAuthToken(authToken)
                rebuildApiService()
                service.registerCustomer(body).toApiCall()
            }
    }

    fun getCustomerOrders(customerId: String): v_2<Array<OrderListItem>> {
        // A null orders array becomes an empty one.
        return service.getCustomerOrders(customerId)
            .t { orderList -> orderList.orders ?: arrayOf() }
            .toApiCall()
    }

    private fun extractAuthToken(headers: s_2): String {
        // The header must be present; a missing header throws here. Every call also sets the token
        // and rebuilds the service.
        val authToken = headers.c("x-amzn-Remapped-Authorization")!!
        updateAuthTokenAndRebuild(authToken)
        return authToken
    }

    fun getGuestToken(): v_2<Response<GuestTokenResult>> {
        return service.getGuestToken(GuestTokenBody())
            .l { response ->
                val authToken = extractAuthToken(response.headers())
                // The token is applied to the service whatever the status, but stored as the guest
                // token only for a successful response.
                if (response.isSuccessful) AppPreferences.getInstance(LanvetroApp.instance).setGuestToken(authToken)
            }
            .toApiCall()
    }

    fun refreshToken(refreshToken: String?): v_2<Response<Customer>> {
        return service.refreshTokenAsync(TokenRefreshBody(), refreshToken).toApiCall()
            .l { response -> extractAuthToken(response.headers()) }
    }

    @JvmOverloads
    fun getCustomerWithExpand(customerId: String?, expand: String = ""): v_2<Customer> {
        return getCustomerInfo(customerId, expand)
    }

    fun getCustomerInfo(customerId: String?, expand: String?): v_2<Customer> {
        return service.getCustomerInfo(customerId, expand).toApiCall()
    }

    fun updateCustomerInfo(customer: Customer): v_2<Response<Customer>> {
        return service.updateCustomerInfo(
            customer.customer_id,
            customer
        ).toApiCall()
    }

    fun authorizeLaybuy(orderNumber: String, status: String, apToken: String): v_2<LaybuyOrderResponse> {
        return service.authorizeLaybuyPayment(orderNumber, status, apToken).toApiCall()
    }

    fun completeLaybuyOrder(
        instrument: LaybuyPayload,
        orderNumber: String,
        instrumentId: String
    ): v_2<OrderResponse> {
        return service.completeLaybuyOrder(instrument, orderNumber, instrumentId).toApiCall()
    }

    fun authorizeAfterPay(orderNumber: String, status: String, apToken: String): v_2<AfterPayOrderResponse> {
        return service.authorizeAfterPayPayment(orderNumber, status, apToken).toApiCall()
    }

    fun completeAfterPayOrder(
        instrument: AfterPayCompleteOrderPayload,
        orderNumber: String,
        instrumentId: String
    ): v_2<OrderResponse> {
        return service.completeAfterClearPayOrder(instrument, orderNumber, instrumentId).toApiCall()
    }

    fun updateShipmentInBasket(context: Context, basketId: String, shipmentId: String, shipment: Shipment): v_2<Basket> {
        return service.updateShipmentInBasket(basketId, shipmentId, shipment)
            .l { basket -> SecurePrefs.get(context).saveBasket(basket) }
            .toApiCall()
    }

    fun updateShippingAddress(context: Context, basketId: String, shipmentId: String, shipping_address: OrderAddress?): v_2<Basket> {
        val shipment = Shipment().apply {
            this.shipping_address = shipping_address
            this.shipment_id = shipmentId
        }
        return service.updateShipmentInBasket(basketId, shipmentId, shipment)
            .l { basket -> SecurePrefs.get(context).saveBasket(basket) }
            .toApiCall()
    }

    fun getShippingMethods(basketId: String, shipmentId: String): v_2<ShippingMethodResult> {
        return service.getShippingMethods(basketId, shipmentId).toApiCall()
    }

    fun addGiftVoucher(context: Context, basketId: String, voucherCode: String, amount: Double): v_2<Basket> {
        val customerNo = AppPreferences.getInstance(context).getCustomerNo()
        // The voucher is tied to the stored customer number, not the customer id.
        val giftVoucherBody = GiftVoucherBody(amount = amount, code = voucherCode, customerId = customerNo)
        return service.addGiftVoucherToBasket(basketId, giftVoucherBody)
                    .toApiCall()
    }

    fun getOrderDetails(customerId: String, orderId: String): v_2<Order> {
        // Tracking is fetched after the order and attached to it.
        return service.getOrderInfo(customerId, orderId).o { order ->
            val tracking = service.getOrderTrackingInfo(customerId, orderId)
            tracking.t { trackingData ->
                order.tracking = trackingData
                order
            }.A(order)
        }.toApiCall()
    }

    fun getSearchSuggestions(searchTerm: String): v_2<SearchSuggestionsResult> {
        return service.getSearchSuggestions(searchTerm).toApiCall()
    }

    fun getInbox(customerId: String?): v_2<Inbox> {
        return service.getCustomersInboxMessages(customerId).toApiCall()
    }

    fun patchWishList(customerId: String?, wishList: CustomerProductList): co.a_2 {
        return service.patchWishList(customerId, wishList.id, wishList).toBasketSource()
    }

    /**
     * Before the new instrument is added, every instrument that is neither a gift card nor store
     * credit is removed. If any are still present after that pass, the method calls itself again
     * and repeats the removal.
     */
    fun addPaymentInstrumentToBasket(
        context: Context,
        customerId: String = AppPreferences.getInstance(context).customerId ?: "",
        paymentInstrument: BasketPaymentInstrumentRequest
    ): v_2<Basket> {

        // channel is always set from the app config, whatever the caller put there.
        paymentInstrument.channel = LanvetroApp.appConfig.channel

        return removeAllNonGiftCertAndStoreCreditInstruments(context, customerId)
                .o { basket ->
                    if (basket.nonGiftCardOrStoreCreditPaymentInstruments.isNullOrEmpty()) {
                        service.addPaymentInstrumentToBasket(
                                basket.basket_id,
                                paymentInstrument
                        ).G(ap.a_2.b()).w(fo.a_2.a())
                    } else {
                        addPaymentInstrumentToBasket(
                                context,
                                customerId,
                                paymentInstrument
                        )
                    }
                }.l {
                    Analytics.get(context.applicationContext).logPaymentInstrument(paymentInstrument)
                    Analytics.get(context.applicationContext).log("Added Payment Instrument ${
                        paymentInstrument.paymentMethodId ?: ""
                    }")
                    SecurePrefs.get(context).saveBasket(it)
                }.j {
                    timber.log.Timber.e(it)
                }
                .toApiCall()
    }

    /**
     * Works on the first basket after all three clean-ups and issues one removal request per
     * remaining non-gift-card, non-store-credit instrument.
     */
    private fun removeAllNonGiftCertAndStoreCreditInstruments(
            context: Context,
            customerId: String?
    ): v_2<Basket> {
        return getFirstBasketOrCreate(context, customerId, true, true, true)
            .o { basket ->
                if (basket.nonGiftCardOrStoreCreditPaymentInstruments.isNullOrEmpty()) {
                    v_2.s(basket)
                } else {
                    Analytics.get(context.applicationContext).log("Existing payment instrument(s) found:")
                    val nonGiftCardPis = basket.nonGiftCardOrStoreCreditPaymentInstruments
                    v_2.e(nonGiftCardPis?.map { pi ->
                        Analytics.get(context.applicationContext)
                            .log(pi.payment_method_id ?: " " + pi.payment_instrument_id)
                        removePaymentInstrumentFromBasket(
                            context,
                            basket,
                            pi.payment_instrument_id
                        )
                    }).j(basket)
                }
            }
            .l { basket -> SecurePrefs.get(context).saveBasket(basket) }
            .j { t -> timber.log.Timber.e(t) }
    }

    /**
     * Each attempt is logged to analytics before the request, and again on success or failure. On
     * success, the returned basket replaces the saved one.
     */
    fun removePaymentInstrumentFromBasket(context: Context, basket: Basket, paymentInstrumentId: String): v_2<Basket> {
            Analytics.get(context.applicationContext).log("Removing payment instrument $paymentInstrumentId")
            return service.removePaymentInstrumentFromBasket(basket.basket_id, paymentInstrumentId)
                .j {
                    Analytics.get(context.applicationContext).log("Failed to remove payment instrument $paymentInstrumentId")
                    Analytics.get(context.applicationContext).logError(it)
                }
                .l {
                    SecurePrefs.get(context).saveBasket(it)
                    Analytics.get(context.applicationContext).log("Successfully removed payment instrument $paymentInstrumentId")
                }.toApiCall()
    }

    fun getDeliveryDescriptions(): v_2<HashMap<String, String>> {
        val currentSavedCountries = CountryCache.getCachedDataIfFresh()

        return if (currentSavedCountries == null) {
            service.getDeliveryDescriptions()
                .t { json ->
                    val body = json.c_body
                    @Suppress("UNCHECKED_CAST")
                    val descriptions = (if (body != null) {
                        Gson().fromJson(body, HashMap::class.java)
                    } else {
                        HashMap<String, String>()
                    }) as HashMap<String, String>
                    CountryCache.cacheData(descriptions)
                    descriptions
                }
                .y {
                    v_2.s(HashMap<String, String>())
                }
                .toApiCall()
        } else {
            v_2.s(currentSavedCountries)
        }
    }

    fun getCountryFieldInfos(): v_2<List<CountryFieldInfo>> {
        val countries = CountryCache.getCachedCountryFieldInfos()
        return if (countries != null) {
            v_2.s(countries)
        } else {
            // The parsed field infos are not written to CountryCache here.
            service.getContentAsset("app_delivery_address_input")
                    .o { contentAssetResult ->
                        v_2.s(Gson().fromJson<List<CountryFieldInfo>>(
                                contentAssetResult.c_JSONData, object : TypeToken<List<CountryFieldInfo>>() {}.b()
                        ))
                    }.toApiCall()
        }
    }

    fun addCustomerAddress(customerId: String, address: CustomerAddress): v_2<CustomerAddress> {
        return service.addCustomerAddress(customerId, address).toApiCall()
    }

    fun updateCustomerAddress(customerId: String, addressId: String, address: CustomerAddress): v_2<CustomerAddress> {
        return service.updateCustomerAddresses(customerId, addressId, address).toApiCall()
    }

    fun deleteCustomerAddress(customerId: String, addressId: String): co.a_2 {
        return service.deleteCustomerAddresses(customerId, addressId).toBasketSource()
    }

    fun addBillingAddress(context: Context, basketId: String, asShippingAddress: Boolean, orderAddress: OrderAddress): v_2<Basket> {
        return service.addBillingAddressToBasket(basketId, asShippingAddress, orderAddress)
                .l { basket -> SecurePrefs.get(context).saveBasket(basket) }
                .toApiCall()
    }

    fun findMagicAddresses(addressToFind: String, country: String, userId: String?): v_2<List<MagicAddressSuggestion>> {
        return service.findMagicAddresses(addressToFind, country, userId)
                .t { response ->
                    response.items.filter { address ->
                        address.id.isNotEmpty() && (address.text.isNotEmpty() || address.description.isNotEmpty())
                    }
                }
                .A(listOf<MagicAddressSuggestion>())
                .toApiCall()
    }

    fun getMagicAddress(addressId: String): v_2<MagicAddress> {
        // Only the first item is returned; an empty items list fails here.
        return service.getMagicAddress(addressId).t { response -> response.items[0] }.toApiCall()
    }

    fun resetPassword(email: String): co.a_2 {
        return service.resetPassword(PasswordResetBody(email)).toBasketSource()
    }

    fun changePassword(customerId: String, password: String, newPassword: String): co.a_2 {
        val body = PasswordChangeBody(password, newPassword)
        return service.updatePassword(customerId, body).toBasketSource()
    }

    fun getWishList(customerId: String?, listId: String?): v_2<CustomerProductList> {
        return service.getWishList(customerId, listId).toApiCall()
    }

    fun getAllWishLists(customerId: String?): v_2<CustomerProductListResult> {
        return service.getAllWishLists(customerId).toApiCall()
    }

    fun deleteWishList(customerId: String, wishListId: String): co.a_2 {
        return service.deleteWishlist(customerId, wishListId).toBasketSource()
    }

    private fun createPrimaryWishList(customerId: String?): v_2<CustomerProductList> {
        // The created list is public and typed wish_list.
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
     * For example, with maxItemsPerBag 10, a basket holding 7 and a new item of 4 gives 11 and
     * fails.
     */
    private fun validateItemLimits(
        context: Context,
        basket: Basket,
        items: ArrayList<ProductItem>
    ): LanvetroClientException? {
        val config = AppPreferences.getInstance(context).appConfig
        val maxPerItem = config.maxQuantityPerItem
        val maxPerBag = config.maxItemsPerBag

        val newQuantity = items.sumOf { it.quantity }
        val basketQuantity = basket.product_items?.sumOf { it.quantity } ?: 0

        if (basketQuantity + newQuantity > maxPerBag) {
            return LanvetroClientException(
                context.getString(R.string.Warning_maximum_number_of_items_title),
                String.format(context.getString(R.string.Warning_no_more_than_d_items_per_bag), maxPerBag.toString())
            )
        }

        // quantities already in the basket count towards the per-item limit
        for (item in items) {
            val existingItem = basket.product_items?.firstOrNull { it.product_id == item.product_id }
            // Each passed item is changed in place: its quantity grows by the matching basket
            // line, so the caller's list holds the combined figure afterwards. For example, 3 in
            // the basket plus 2 requested gives 5, which fails when maxQuantityPerItem is 4.
            item.quantity += existingItem?.quantity ?: 0
        }

        if (items.any { it.quantity > maxPerItem }) {
            return LanvetroClientException(
                context.getString(R.string.Warning_maximum_number_of_items_title),
                String.format(context.getString(R.string.Warning_no_more_than_d_items_single_item), maxPerItem.toString())
            )
        }

        return null
    }

    fun getStockForBag(activity: Activity, customerId: String?, warehouse: String): co.a_2 {
        val productsWithError = ArrayList<ProductItem>()
        return getFirstBasketOrCreate(activity, customerId)
            .p { basket ->
                val stockChecks = basket.product_items?.filter { !it.isPremier }?.map { pi ->
                    getStockForProduct(pi.product_id, warehouse, true)
                        .o { quantity ->
                            if (quantity < pi.quantity) {
                                productsWithError.add(pi)
                            }
                            v_2.s(0)
                        }
                        .r()
                }
                co.a_2.e(stockChecks ?: listOf())
            }
            .D(0)
            .p {
                if (productsWithError.isEmpty()) {
                    co.a_2.d()
                } else {
                    // The error lists the collected product ids one per line; with none collected,
                    // the check completes.
                    val title = activity.getString(R.string.items_out_of_stock_title)
                    val message = String.format(
                        activity.getString(R.string.items_out_of_stock_message),
                        productsWithError.joinToString("\n") { it.product_id }
                    )
                    co.a_2.k(LanvetroClientException(title, message))
                }
            }
            .y(ap.a_2.b())
            .o(fo.a_2.a())
    }

    /**
     * Stock is taken from the inventory entry whose sku equals productId; with no such entry it is
     * 0.
     */
    fun getStockForProduct(productId: String, warehouse: String, refresh: Boolean = false): v_2<Int> {
        return service.getStockForProducts(StockRequest(productId, warehouse), refresh).toApiCall()
            .o { response ->
                for (inventory in response.inventory) {
                    if (inventory.sku == productId) {
                        return@o v_2.s(inventory.quantity)
                    }
                }
                v_2.s(0)
            }
    }

    fun getStockForProducts(productIds: List<String>, warehouse: String, refresh: Boolean = false): v_2<StockResponse> {
        return service.getStockForProducts(StockRequest(productIds, warehouse), refresh).toApiCall()
    }

    fun removePaymentInstrumentFromCustomer(customerId: String?, paymentInstrumentId: String): co.a_2 {
        return service.removePaymentInstrumentFromCustomer(customerId, paymentInstrumentId).toBasketSource()
    }

    fun associateEndpoint(endpointId: String, endpointBodyAssociator: EndpointBodyAssociator): co.a_2 {
        return service.associateEndpointToCustomerId(endpointId, endpointBodyAssociator).toApiCall()
            .p { apiResultResponse ->
                if (apiResultResponse.isSuccessful) {
                    timber.log.Timber.d("ENDPOINT success")
                    co.a_2.d()
                } else {
                    timber.log.Timber.e("ENDPOINT EXCEPTION: " + apiResultResponse.errorBody())
                    co.a_2.k(LanvetroException(apiResultResponse))
                }
            }.h {
                timber.log.Timber.e(it)
            }.p()
    }

    fun updateCategoryScarcitySubscriptions(customerId: String, scarcitySubscriptionsBody: ScarcityCategorySubscriptionsBody): v_2<BasicResponse> {
        return service.setScarcityCategorySubscriptions(customerId, scarcitySubscriptionsBody).toApiCall()
    }

    fun updateProductScarcitySubscriptions(customerId: String, scarcitySubscriptionsBody: ScarcityProductSubscriptionsBody): v_2<BasicResponse> {
        return service.setScarcityProductSubscriptions(customerId, scarcitySubscriptionsBody).toApiCall()
    }

    fun getScarcitySubscriptions(customerId: String): v_2<ScarcitySubscriptionsResult> {
        return service.getScarcitySubscriptions(customerId).toApiCall()
    }

    fun getLeaderBoard(challengeId: String): v_2<LeaderBoard> {
        return service.getLeaderBoardForChallenge(challengeId).toApiCall()
    }

    fun getCustomerStoreInfo(customerId: String): v_2<String> {
        // orders_count arrives from Gson as a Double, either in a list's first element or in a
        // single map. 0 or 1 orders gives "new", 2 or more gives "existing", and 1.9 truncates to
        // 1.
        return service.getCustomerStoreInfo(customerId).toApiCall().o { storeInfo ->
            @Suppress("UNCHECKED_CAST")
            val orderCount = if (storeInfo is List<*>) {
                (storeInfo[0] as Map<String, Any?>).getValue("orders_count") as Double
            } else {
                (storeInfo as LinkedTreeMap<String, Any?>).getValue("orders_count") as Double
            }

            val orders = orderCount.toInt()
            val customerStatus = if (orders == 0 || orders == 1) {
                "new"
            } else {
                "existing"
            }

            v_2.s(customerStatus)
        }
    }

    fun getCustomerRankInLeaderBoard(challengeId: String, customerId: String): v_2<LeaderBoardCustomer> {
        return service.getCustomerRankInLeaderBoard(challengeId, customerId).toApiCall()
    }

    fun registerStepChallenge(customerId: String, challengeId: String): co.a_2 {
        return service.registerUserForStepChallenge(challengeId, customerId).toBasketSource()
    }

    fun updateStepChallengeUserInfo(
        customerId: String,
        challengeId: String,
        body: ChallengeUserInfo
    ): co.a_2 {
        return service.updateUserInfoForStepChallenge(challengeId, customerId, body).toBasketSource()
    }

    fun markMessageRead(customerId: String?, message: Message): co.a_2 {
        // The passed message is marked read in place and sent whole.
        message.isRead = true
        return service.patchCustomersMessage(customerId, message.id, message).r()
    }

    fun markMessageDeleted(customerId: String?, message: Message): co.a_2 {
        // The passed message is marked deleted in place and sent whole.
        message.isDeleted = true
        return service.patchCustomersMessage(customerId, message.id, message).r()
    }

    fun recoverBagFromOrder(orderNumber: String): co.a_2 {
        val emptyObject = CommitOrder.commitToRecoverBasket()
        return service.recoverBagFromOrder(orderNumber, emptyObject).toApiCall()
                .p { apiResultResponse ->
                    if (apiResultResponse.isSuccessful) {
                        co.a_2.d()
                    } else {
                        co.a_2.k(LanvetroException(apiResultResponse))
                    }
                }
    }

    fun deleteCustomerIdFromPush(): co.a_2 {
        return service.logout().toBasketSource()
    }

    fun runForterCheck(body: ForterFraudCheckBody, orderNumber: String): v_2<ForterResponse> {
        return service.getPublicIpAddress().toApiCall().o { result ->
            val connectionInformation = body.connectionInformation
            // The client IP and user agent from the address lookup are written into the body
            // before the fraud check.
            connectionInformation.customerIP = result.clientIp
            connectionInformation.userAgent = result.userAgent
            service.forterFraudCheck(body, orderNumber).toApiCall()
        }
    }

    fun getDeeplinkCategory(url: String): v_2<DeeplinkCategory> {
        return service.getDeeplinkCategoryId(url).G(ap.a_2.b()).w(fo.a_2.a())
    }

    fun commitOrderForBasket(basketId: String): v_2<JsonObject> {
        val commitOrder = CommitOrder.commitForBasket(basketId)
        return service.commitOrder(commitOrder).toApiCall()
    }

    fun setBasketEmail(email: String, basketId: String, callback: ResultListener<ResponseBodyWrapper>): b_2 {
        return setBasketEmailSingle(email, basketId).E({ success ->
            deliverResult(success, callback)
        }, { error ->
            callback.onEvent(error.message, 0)
        })
    }

    fun setBasketEmailSingle(email: String, basketId: String): v_2<ResponseBodyWrapper> {
        val basketEmail = BasketEmail()
        basketEmail.email = email
        return service.setBasketEmail(basketEmail, basketId).toApiCall()
    }

    fun setupPaypal(paypalSetupBody: PaypalSetupBody, callback: ResultListener<PaypalSetupResult>): b_2 {
        return service.paypalSetup(paypalSetupBody).toApiCall().E(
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

    fun getPaymentInstructions(storeId: String, order: JsonObject): v_2<Map<String, PaymentInstructionResult>> {
        // The URL is the configured base URL plus "/instructions".
        return service.getPaymentInstructions(LanvetroApp.appConfig.paymentGateway + "/instructions", LanvetroApp.appConfig.paymentGatewayApiKey, storeId, order).toApiCall()
    }

    fun getClearpayInstructions(url: String, storeId: String, ip: String, order: JsonObject): v_2<Map<String, ClearpayInstructionResult>> {
        return service.getClearpayInstructions(url, LanvetroApp.appConfig.paymentGatewayApiKey, storeId, ip, order).toApiCall()
    }

    fun sendSavedCardToMars(url: String, storeId: String, storedPaymentCards: SavedPaymentCard): v_2<MarsPaymentResult> {
        return service.sendSavedCardToMars(url, LanvetroApp.appConfig.paymentGatewayApiKey, storeId, storedPaymentCards).toApiCall()
    }

    fun sendNewAdyenCardToMars(url: String, storeId: String, newCard: NewAdyenPaymentCard): v_2<MarsPaymentResult> {
        return service.sendNewCardToMars(url, LanvetroApp.appConfig.paymentGatewayApiKey, storeId, newCard).toApiCall()
    }

    fun sendNewWorldPayCardToMars(url: String, storeId: String, newCard: NewWorldPayPaymentCard): v_2<MarsPaymentResult> {
        return service.sendNewCardWorldPayToMars(url, LanvetroApp.appConfig.paymentGatewayApiKey, storeId, newCard).toApiCall()
    }

    fun sendAdyenPaymentDetails(storeId: String, orderNumber: String, body: JsonObject?): v_2<MarsPaymentResult> {
        // The URL is the configured base URL plus "/adyen/payment-details".
        return service.sendPaymentDetails(LanvetroApp.appConfig.paymentGateway + "/adyen/payment-details", LanvetroApp.appConfig.paymentGatewayApiKey, storeId, orderNumber, body).toApiCall()
    }

    fun getClearpayAdditionalInfo(url: String, storeId: String): v_2<ClearpayAdditionalInfoResult> {
        return service.additionalInfoRequest(url, LanvetroApp.appConfig.paymentGatewayApiKey, storeId).toApiCall()
    }

    fun confirmPaymentAuthorisation(url: String, storeId: String): v_2<ClearpayAuthResult> {
        return service.confirmPaymentAuthorisationRequest(url, LanvetroApp.appConfig.paymentGatewayApiKey, storeId).toApiCall()
    }

    fun get3dsUrlWorldPay(worldPayThreeDS: ThreeDS.WorldPayThreeDS): v_2<UrlWithCookie> {
        return service.getWorldPay3dsUrlWithCookie(worldPayThreeDS.toMap()).toApiCall()
    }

    fun get3dsUrlAdyen(adyenThreeDS: ThreeDS.AdyenThreeDS): v_2<UrlWithCookie> {
        return service.getAdyen3dsUrlWithCookie(adyenThreeDS.toMap()).toApiCall()
    }

    fun addWorldPayCard(customerId: String, payload: NewWorldPayCardPayload): v_2<PaymentInstrument> {
        return service.addNewWorldPayCardToTheCustomer(payload, customerId).toApiCall()
    }

    fun addAdyenCard(customerId: String, payload: NewAdyenCardPayload): v_2<PaymentInstrument> {
        return service.addAdyenCardToTheCustomer(payload, customerId).toApiCall()
    }

    fun getContentSlot(context: Context, slotId: String, useCache: Boolean, updateCache: Boolean): v_2<ContentSlot> {
        var call: v_2<ContentSlot>? = null

        // The cache is read only when useCache is set and a slot exists; a fetched slot is stored
        // only when updateCache is set.
        if (useCache) {
            val slot = ContentSlotCache.instance.getContentSlot(context, slotId)
            if (slot != null) {
                call = v_2.s(slot)
            }
        }

        if (call == null) {
            call = service.getExtraContentSlot(slotId)
                            .t {
                                ContentSlot(slotId, it)
                            }
                            .l {
                                if (updateCache) {
                                    ContentSlotCache.instance.storeContentSlot(context, it)
                                }
                            }
        }

        return call.toApiCall()
    }

    fun checkCashOnDeliveryAccount(countryCode: String, email: String): v_2<DeliveryAccountCheckResult> {
        return service.cashOnDeliveryAccountCheck(countryCode, email).toApiCall()
    }

    fun checkPremierAvailability(postCode: String): v_2<PremierEligibilityResult> {
        return service.checkPremierAvailability(postCode).toApiCall()
    }

    fun completeGiftCertOrder(instrument: GiftCertCompleteOrderPayload, orderNumber: String, instrumentId: String): v_2<OrderResponse> {
        return service.completeGiftCertOrder(instrument, orderNumber, instrumentId).toApiCall()
    }

    fun completeOrder(instrument: CompleteOrderPayload, orderNumber: String, instrumentId: String): v_2<OrderResponse> {
        return service.completeOrder(instrument, orderNumber, instrumentId).toApiCall()
    }

    fun completeCashOnDeliveryOrder(instrument: CashOnDeliveryPayload, orderNumber: String, instrumentId: String): v_2<OrderResponse> {
        return service.completeCashOnDeliveryOrder(instrument, orderNumber, instrumentId).toApiCall()
    }

    fun completeIdealOrder(instrument: IdealPayload, orderNumber: String, instrumentId: String): v_2<OrderResponse> {
        return service.completeIdealOrder(instrument, orderNumber, instrumentId).toApiCall()
    }

    fun completeNewCardOrder(
        patchedPaymentInstrument: PaymentInstrumentForCompleteOrderNewCard,
        orderNumber: String,
        instrumentId: String
    ): v_2<OrderResponse> {
        return service.completeNewCardOrder(patchedPaymentInstrument, orderNumber, instrumentId).toApiCall()
    }

    fun completePaypalOrder(
        instrument: PaypalCompleteOrderPayload,
        orderNumber: String,
        instrumentId: String
    ): v_2<OrderResponse> {
        return service.completePaypalOrder(instrument, orderNumber, instrumentId).toApiCall()
    }

    fun login(username: String, password: String): v_2<Customer> {
        // Credentials go in a standard Basic header: "user:pass" as UTF-8, Base64-encoded without
        // line breaks. For example, "a:b" becomes "Basic YTpi".
        val credentials = "$username:$password".toByteArray(Charsets.UTF_8)
        val authorization = "Basic " + Base64.encodeToString(credentials, Base64.NO_WRAP)
        // The fresh-install flag is sent as the text "true" or "false".
        return service.login(LoginBody(), authorization, isFreshInstall().toString()).toApiCall()
            .k {
                ApiService.setAuthToken("")
                rebuildApiService()
            }.j { t ->
                Analytics.get(LanvetroApp.instance).log("$username failed to log in")
                Analytics.get(LanvetroApp.instance).logError(t)
            }.l {
                if (it.isSuccessful) {
                    // Only the part from "@" on is logged, so "name@host" becomes "****@host".
                    Analytics.get(LanvetroApp.instance).log("${username.replaceBefore("@", "****")} successfully logged in")
                    val timeCal = Calendar.getInstance()
                    // The token is treated as valid for 30 minutes from now. A login at 14:00
                    // stores the 14:30 expiry in milliseconds.
                    timeCal.add(Calendar.MINUTE, 30)
                    AppPreferences.getInstance(LanvetroApp.instance).setJwtTokenExpireTime(timeCal.timeInMillis)
                    val authToken = extractAuthToken(it.headers())
                    // A successful response must have a body; the credentials are saved together
                    // with that customer and the new token.
                    AppPreferences.getInstance(LanvetroApp.instance).saveCredentials(username, password, it.body()!!, authToken)
                }
            }
            .o(ResponseUnwrapper<Customer>())
    }

    fun performAccountAction(customerId: String?, brand: String, action: AccountManagementAction): v_2<Response<JsonObject>> {
        val body = AccountManagementBody(customerId = customerId, brand = brand, action = action.action)
        // Uses a new service from ApiServiceProvider rather than the facade's service field.
        return ApiServiceProvider().create().manageAccount(body).toApiCall()
    }
}
