/*
 * Declares the app's REST API as a Retrofit interface and builds its implementation. createService
 * puts together an OkHttp client, a lenient Gson converter and an RxJava2 call adapter on the base
 * URL basePath/subPath. The client has a header interceptor, request logging with query strings
 * removed, timeouts and a single authorization retry. Each abstract method maps to one HTTP call:
 * most paths are relative to that base, paths starting with '/' resolve from the host root, and
 * @Url methods replace the base with an address the caller passes. Methods return Single,
 * Completable or, in one case, a Retrofit Call, and the request runs only when the caller
 * subscribes, executes or enqueues. The companion's authToken and identifier are shared by every
 * service built, so changing authToken changes retries on all of them.
 */
package com.lanvetro.mobile.service.retro.service

import androidx.annotation.Keep

import io.reactivex.Single

import com.lanvetro.app.Analytics
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.NewAdyenCardPayload
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.NewWorldPayCardPayload
import com.lanvetro.app.push.EndpointBodyAssociator
import com.lanvetro.mobile.service.retro.model.BasicResponse
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.Country
import com.lanvetro.mobile.service.retro.model.CouponItem
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.CustomerAddress
import com.lanvetro.mobile.service.retro.model.CustomerProductList
import com.lanvetro.mobile.service.retro.model.CustomerProductListItem
import com.lanvetro.mobile.service.retro.model.CustomerProductListItemResult
import com.lanvetro.mobile.service.retro.model.CustomerProductListResult
import com.lanvetro.mobile.service.retro.model.DeliveryAccountCheckResult
import com.lanvetro.mobile.service.retro.model.GiftVoucherDetail
import com.lanvetro.mobile.service.retro.model.MultiContentAssetResult
import com.lanvetro.mobile.service.retro.model.OrderAddress
import com.lanvetro.mobile.service.retro.model.PriceAdjustment
import com.lanvetro.mobile.service.retro.model.ResponseBodyWrapper
import com.lanvetro.mobile.service.retro.model.ScarcitySubscriptionsResult
import com.lanvetro.mobile.service.retro.model.ServerTimeResult
import com.lanvetro.mobile.service.retro.model.Shipment
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.basket.BasketPaymentInstrumentRequest
import com.lanvetro.mobile.service.retro.model.basket.GiftVoucherBody
import com.lanvetro.mobile.service.retro.model.click_and_collect.ClickCollect
import com.lanvetro.mobile.service.retro.model.deeplink.DeeplinkCategory
import com.lanvetro.mobile.service.retro.model.forter.ForterFraudCheckBody
import com.lanvetro.mobile.service.retro.model.forter.ForterResponse
import com.lanvetro.mobile.service.retro.model.forter.RequestInfoResponse
import com.lanvetro.mobile.service.retro.model.inbox.Inbox
import com.lanvetro.mobile.service.retro.model.inbox.Message
import com.lanvetro.mobile.service.retro.model.magic_address.MagicAddressResponse
import com.lanvetro.mobile.service.retro.model.magic_address.MagicAddressSuggestionsResponse
import com.lanvetro.mobile.service.retro.model.mars.MarsPaymentResult
import com.lanvetro.mobile.service.retro.model.mars.NewAdyenPaymentCard
import com.lanvetro.mobile.service.retro.model.mars.NewWorldPayPaymentCard
import com.lanvetro.mobile.service.retro.model.mars.PaymentInstructionResult
import com.lanvetro.mobile.service.retro.model.mars.SavedPaymentCard
import com.lanvetro.mobile.service.retro.model.mars.clearpay.ClearpayAdditionalInfoResult
import com.lanvetro.mobile.service.retro.model.mars.clearpay.ClearpayAuthResult
import com.lanvetro.mobile.service.retro.model.mars.clearpay.ClearpayInstructionResult
import com.lanvetro.mobile.service.retro.model.mars.clearpay.ClearpayRefundPayment
import com.lanvetro.mobile.service.retro.model.mars.clearpay.ClearpayRefundResult
import com.lanvetro.mobile.service.retro.model.order.Order
import com.lanvetro.mobile.service.retro.model.order.OrderTrackingInfo
import com.lanvetro.mobile.service.retro.model.payload.AfterPayCompleteOrderPayload
import com.lanvetro.mobile.service.retro.model.payload.CashOnDeliveryPayload
import com.lanvetro.mobile.service.retro.model.payload.CompleteOrderPayload
import com.lanvetro.mobile.service.retro.model.payload.CustomerServiceMessageBody
import com.lanvetro.mobile.service.retro.model.payload.GiftCertCompleteOrderPayload
import com.lanvetro.mobile.service.retro.model.payload.GiftCertificateToBasketPayload
import com.lanvetro.mobile.service.retro.model.payload.GooglePayCompleteOrderPayload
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
import com.lanvetro.mobile.service.retro.model.payments.UrlWithCookie
import com.lanvetro.mobile.service.retro.model.payments.jigsaw.JigsawAddPaymentInstrumentToBasketBody
import com.lanvetro.mobile.service.retro.model.payments.jigsaw.JigsawBalanceBody
import com.lanvetro.mobile.service.retro.model.payments.jigsaw.JigsawBalanceResponse
import com.lanvetro.mobile.service.retro.model.payments.jigsaw.JigsawBrandResponse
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
import com.lanvetro.mobile.service.retro.model.results.ApiResult
import com.lanvetro.mobile.service.retro.model.results.CategoriesResult
import com.lanvetro.mobile.service.retro.model.results.CustomerBasketsResult
import com.lanvetro.mobile.service.retro.model.results.CustomerOrdersListResult
import com.lanvetro.mobile.service.retro.model.results.GuestTokenResult
import com.lanvetro.mobile.service.retro.model.results.ProductSearchResult
import com.lanvetro.mobile.service.retro.model.results.RegisterCustomerResult
import com.lanvetro.mobile.service.retro.model.results.SearchSuggestionsResult
import com.lanvetro.mobile.service.retro.model.results.ShippingMethodResult
import com.lanvetro.mobile.service.retro.model.stock.StockRequest
import com.lanvetro.mobile.service.retro.model.stock.StockResponse
import com.lanvetro.mobile.service.retro.model.visual_search.VisualSearchResult
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject

import logging.CrashLogger
import app.network.HeaderInterceptor
import app.network.InterceptorServiceData

import io.reactivex.Completable

import java.util.concurrent.TimeUnit

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient

import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

@Keep
interface ApiService {

    /**
     * The id is filled into {id} and percent-encoded, so an id containing '/' stays one path
     * segment ("a/b" is sent as a%2Fb). As with every Single<T> here that is not wrapped in
     * Response, a non-2xx reply fails the Single with an HttpException instead of emitting a body.
     */
    @GET("categories/{id}")
    @Headers("Content-Type: application/json")
    fun getCategories(@Path("id") id: String): Single<CategoriesResult>

    @GET("product_search")
    @Headers("Content-Type: application/json")
    fun getPLP(
        @QueryMap categoryMap: Map<String, String>?,
        @Query("sort") sort: String?,
        @Query("expand") expand: String?,
        @Query("start") start: Int,
        @Query("count") amountToShowOnDevice: Int,
        @Query("currency") currencyCode: String?
    ): Single<ProductSearchResult>

    /**
     * Same request as getPLP except that no start parameter is ever sent, rather than a value
     * being sent for it.
     */
    @GET("product_search")
    @Headers("Content-Type: application/json")
    fun getPLPWithoutStart(
        @QueryMap categoryMap: Map<String, String>?,
        @Query("sort") sort: String?,
        @Query("expand") expand: String?,
        @Query("count") amountToShowOnDevice: Int,
        @Query("currency") currencyCode: String?
    ): Single<ProductSearchResult>

    /**
     * Both parameters are non-null Strings, so q and expand always appear in the query, with the
     * search term URL-encoded by Retrofit.
     */
    @GET("product_search")
    @Headers("Content-Type: application/json")
    fun searchProducts(
        @Query("q") searchTerm: String,
        @Query("expand") expand: String
    ): Single<ProductSearchResult>

    /**
     * Kotlin picks this overload by its argument list, and Retrofit parses it as a separate
     * method. The query order is q, expand, the map's entries, then sort (dropped when null),
     * start, count and currency.
     */
    @GET("product_search")
    @Headers("Content-Type: application/json")
    fun searchProducts(
        @Query("q") searchTerm: String,
        @Query("expand") expand: String,
        @QueryMap categoryMap: Map<String, String>,
        @Query("sort") sort: String?,
        @Query("start") start: Int,
        @Query("count") amountToShowOnDevice: Int,
        @Query("currency") currencyCode: String?
    ): Single<ProductSearchResult>

    /**
     * The search term travels in the query string, so the logging interceptor strips it from both
     * the crash log and analytics lines.
     */
    @GET("search_suggestion")
    @Headers("Content-Type: application/json")
    fun getSearchSuggestions(@Query("q") searchTerm: String): Single<SearchSuggestionsResult>


    /**
     * all_images is a plain Boolean, so it is always sent as true or false. expand, inventory_ids
     * and currency are dropped from the URL when null.
     */
    @GET("products/{id}")
    @Headers("Content-Type: application/json")
    fun getProduct(
        @Path("id") productId: String,
        @Query("expand") expand: String?,
        @Query("inventory_ids") inventoryId: String?,
        @Query("all_images") allImages: Boolean,
        @Query("currency") currencyCode: String?
    ): Single<PDPProduct>

    /**
     * Same endpoint as getProduct, but the reply is parsed into Products and expand is required.
     */
    @GET("products/{id}")
    @Headers("Content-Type: application/json")
    fun getProducts(
        @Path("id") productId: String,
        @Query("expand") expand: String,
        @Query("all_images") allImages: Boolean,
        @Query("currency") currencyCode: String?
    ): Single<Products>

    /**
     * When a caller omits expand, Kotlin supplies this five-part list before the proxy is invoked,
     * so the request always carries an expand parameter.
     */
    @GET("product_search")
    @Headers("Content-Type: application/json")
    fun getProductsForCgid(
        @QueryMap categoryMap: Map<String, String>,
        @Query("count") amountToShowOnDevice: Int,
        @Query("expand") expand: String = "availability,images,prices,variations,represented_products"
    ): Single<ProductSearchResult>

    @GET("content_assets/slots/{id}")
    @Headers("Content-Type: application/json")
    fun getContentAssetIdsForSlot(@Path("id") slotId: String): Single<ArrayList<String>>

    @GET("content_assets/category_banner/{category_id}")
    @Headers("Content-Type: application/json")
    fun getContentAssetIdsForCategoryId(@Path("category_id") categoryId: String?): Single<ArrayList<String>>

    @GET("content_assets/menu_definition")
    @Headers("Content-Type: application/json")
    fun menuAssetIds(): Single<ArrayList<String>>

    /**
     * Declares no Content-Type header, so this GET goes out without one. Gson reads the JSON array
     * straight into a String array.
     */
    @GET("content_assets/home_screen")
    fun getContentAssetIdsForHome(): Single<Array<String>>

    @GET("content_assets/slots/{slot_name}")
    @Headers("Content-Type: application/json")
    fun getExtraContentSlot(@Path("slot_name") slotName: String): Single<List<String>>

    @GET("content/{id}")
    fun getContentAsset(@Path("id") contentOd: String): Single<ContentAssetResult>

    /**
     * Same endpoint as getContentAsset, but the reply is parsed as a MultiContentAssetResult. The
     * caller picks which model fits by choosing the method.
     */
    @GET("content/{id}")
    fun getMultiZalmeLin(@Path("id") multiAssetsIds: String): Single<MultiContentAssetResult>

    @GET("content/shipping-descriptions")
    @Headers("Content-Type: application/json")
    fun getDeliveryDescriptions(): Single<ContentAssetResult>

    @GET("products/{masterId}/image_multiset")
    @Headers("Content-Type: application/json")
    fun getPDPImages(@Path("masterId") masterId: String): Single<List<PDPImageMultiset>>

    /**
     * This method and addNewWorldPayCardToTheCustomer post to the same customer endpoint. Only the
     * body class differs, and Gson writes each body with the adapter for its declared type.
     */
    @POST("customers/{customerId}/payment_instruments")
    @Headers("Content-Type: application/json")
    fun addAdyenCardToTheCustomer(
        @Body payload: NewAdyenCardPayload,
        @Path("customerId") customerId: String
    ): Single<PaymentInstrument>

    @POST("customers/{customerId}/payment_instruments")
    @Headers("Content-Type: application/json")
    fun addNewWorldPayCardToTheCustomer(
        @Body payload: NewWorldPayCardPayload,
        @Path("customerId") customerId: String
    ): Single<PaymentInstrument>

    /**
     * The reply is parsed as the stored CustomerAddress rather than the body that was sent.
     */
    @POST("customers/{id}/addresses")
    @Headers("Content-Type: application/json")
    fun addCustomerAddress(
        @Path("id") customerId: String,
        @Body address: CustomerAddress
    ): Single<CustomerAddress>

    /**
     * No reply body is read. A non-2xx reply fails the Completable with an HttpException.
     */
    @POST("customers/{id}/password")
    @Headers("Content-Type: application/json")
    fun updatePassword(
        @Path("id") customerId: String,
        @Body passwordChangeBody: PasswordChangeBody
    ): Completable

    @POST("customer_service_messages")
    @Headers("Content-Type: application/json")
    fun sendCustomerServiceEmail(
        @Body customerServiceMessageBody: CustomerServiceMessageBody
    ): Completable

    /**
     * Wrapped in Response, so a 4xx or 5xx reply arrives as a normal emission. The caller must
     * check isSuccessful(); on failure body() is null and the server's payload is only in
     * errorBody().
     */
    @PUT("endpoints/{endpointId}")
    @Headers("Content-Type: application/json")
    fun associateEndpointToCustomerId(
        @Path("endpointId") endpointId: String,
        @Body endpointBody: EndpointBodyAssociator
    ): Single<Response<ApiResult>>

    @POST("customers/password_reset")
    @Headers("Content-Type: application/json")
    fun resetPassword(@Body passwordResetBody: PasswordResetBody): Completable

    /**
     * The static query in the path is kept and newInstall is appended after it, giving
     * customers/auth?deviceType=android&newInstall=<value>. The Response wrapper delivers rejected
     * logins as emissions, not errors.
     */
    @Headers("Content-Type: application/json")
    @POST("customers/auth?deviceType=android")
    fun login(
        @Body loginBody: LoginBody,
        @Header("Authorization") guestToken: String,
        @Query("newInstall") isPushOptedIn: String
    ): Single<Response<Customer>>

    /**
     * Uses the same path and verb as login, but with a TokenRefreshBody and the refresh token as
     * the Authorization header value.
     */
    @Headers("Content-Type: application/json")
    @POST("customers/auth?deviceType=android")
    fun refreshTokenAsync(
        @Body body: TokenRefreshBody,
        @Header("Authorization") refreshToken: String?
    ): Single<Response<Customer>>

    /**
     * A single object shared by every ApiService instance: its two vars, the constants below and
     * the factory live here. The constants are compile-time values and can therefore appear inside
     * the annotations of this interface.
     */
    companion object Companion {

        // Read in two places. createService passes its current value to InterceptorServiceData, so
        // a later assignment does not reach the object already built. The authenticator of every
        // client built reads this var afresh on each 401.
        var authToken: String? = ""

        /**
         * The base URL ("basePath/subPath") of the service built last; "" before the first.
         */
        private var identifier: String = ""

        // Returns the base URL of the most recent successful createService call.
        fun getIdentifier(): String = identifier

        // Builds a complete service in one call: logging interceptor, OkHttp client, Gson
        // instance, Retrofit instance, then the proxy. identifier is updated only after Retrofit
        // has accepted the base URL. Nothing is cached, so each call yields an independent client.
        fun createService(
            uniqueClientId: String?,
            locale: String?,
            basePath: String,
            subPath: String,
            networkTimeOut: Int,
            version: String?
        ): ApiService {
            // Each line the logger emits goes both to the crash log and to analytics as its own
            // event, so the level set below decides what reaches both.
            // Query strings are dropped from each line before it is passed on.
            val logging = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message ->
                val safeMessage = message.replace(Regex("\\?\\S*"), "")
                // The regex cuts from each '?' up to the next whitespace. So "--> GET
                // …/product_search?q=red&count=20 http/1.1" becomes "--> GET …/product_search
                // http/1.1", and values passed with @Query, such as email or postcode, never reach
                // either sink.
                CrashLogger.log(safeMessage)
                // This lambda runs on the thread executing the request. With the synchronous
                // RxJava2 adapter used here, that is the subscribing thread, or the scheduler
                // chosen with subscribeOn.
                Analytics.getInstance(LanvetroApp.instance).logMessage("Request & Response $safeMessage")
            })
            // At BASIC the logger writes one line for the request (method, URL, body size) and one
            // for the response (code, URL, time, size), or a single failure line, and never
            // headers or bodies. A successful call therefore produces two crash-log lines and two
            // analytics events, and keys or tokens sent as headers are not logged.
            logging.level = HttpLoggingInterceptor.Level.BASIC
            // Application interceptors run in the order added: HeaderInterceptor first, then
            // logging, so the logged request already has those headers. Both run once per call.
            // The same timeout, in seconds, applies separately to connect, read and write, and in
            // OkHttp a value of 0 means no timeout. Every request sent by this service shares this
            // client, including @Url calls to other hosts, so the interceptors apply there too;
            // the authenticator retries only requests to the API host.
            val apiHost = "$basePath/$subPath".toHttpUrlOrNull()?.host
            // apiHost is null when the joined base does not parse; then no request host equals it
            // and the authenticator never retries. Each createService call makes a new client with
            // its own connection pool and dispatcher. A negative networkTimeOut makes these
            // setters throw IllegalArgumentException. With 30, a connect may take 30 s and each
            // single read or write may wait 30 s, and no call timeout caps the whole exchange.
            val client = OkHttpClient.Builder()
                .addInterceptor(
                    HeaderInterceptor(
                        InterceptorServiceData(uniqueClientId, authToken, locale, version)
                    )
                )
                .connectTimeout(networkTimeOut.toLong(), TimeUnit.SECONDS)
                .readTimeout(networkTimeOut.toLong(), TimeUnit.SECONDS)
                .writeTimeout(networkTimeOut.toLong(), TimeUnit.SECONDS)
                .addInterceptor(logging)
                // Retries a rejected API-host request with the stored token when it carried no Authorization header
                .authenticator { _, response ->
                    if (response.request.header("Authorization") == null && authToken != null &&
                        response.request.url.host == apiHost
                    ) {
                        // Worked case: getBasket receives a 401 and its request had no
                        // Authorization header. This branch rebuilds the request with
                        // Authorization set to authToken and OkHttp sends it again. If that also
                        // returns 401, the request now carries the header, so the null branch runs
                        // and the Single fails with HttpException. At most one retry per call
                        // comes from here.
                        response.request.newBuilder()
                            .header("Authorization", authToken!!).build()
                    } else {
                        // Returning null hands the 401 to the caller. This is always the path for
                        // login and refreshTokenAsync, which set Authorization themselves, and for
                        // any request sent while authToken is null or to another host.
                        null
                    }
                }
                .build()
            // Date-typed model fields are read and written with this pattern, which places the
            // zone directly after the seconds with no separator. setLenient lets the Gson reader
            // accept JSON that strict parsing rejects, such as unquoted names or single-quoted
            // strings.
            val gson = GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssz")
                .setLenient()
                .create()
            // Retrofit requires the base URL's path to end in '/', otherwise build() throws
            // IllegalArgumentException, so subPath must end with one. Relative paths are appended
            // after it, and paths starting with '/' replace the whole base path. With base path
            // /shop/v1/, "baskets/7" goes to /shop/v1/baskets/7 but "/utc" goes to /utc on the
            // same host.
            val retrofit = Retrofit.Builder()
                .client(client)
                .baseUrl("$basePath/$subPath")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                // enqueued calls answer on the main thread, as Retrofit does on Android (also off it)
                .callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }
                .build()
            // Assigned only after build() has succeeded, so a base URL that Retrofit rejects
            // leaves the previous identifier in place.
            identifier = "$basePath/$subPath"
            // Retrofit checks each method's annotations when that method is first called, not
            // here. A malformed annotation therefore surfaces only on the first call to that
            // method.
            return retrofit.create(ApiService::class.java)

        }

        // Because this is a const, "Content-Type: $API_CONTENT_TYPE" is itself a compile-time
        // constant and may be used in annotations. When this header is declared, Retrofit sends a
        // @Body with exactly this type in place of the converter's "application/json;
        // charset=UTF-8". On requests without a body it goes out as a plain header.
        const val API_CONTENT_TYPE = "application/json"

        // Many constants here hold the same text as a literal in an annotation elsewhere in this
        // interface; this one matches getProduct and getProducts. The two are independent, so
        // editing one leaves the other unchanged.
        const val METHOD_GET_PRODUCT = "products/{id}"

        // Both voucher constants equal the template used by addGiftCertificateToBasket and
        // addPaymentInstrumentToBasket, whose placeholder is named {id} rather than {basket_id}.
        // Each method's @Path name must match the placeholder in its own template.
        const val ADD_JIGSAW_GIFT_VOUCHER_TO_BASKET = "baskets/{basket_id}/payment_instruments"
        const val ADD_GIFT_VOUCHER_TO_BASKET = "baskets/{basket_id}/payment_instruments"

        const val METHOD_CUSTOMER_INBOX = "/{id}/message_inbox "
        const val METHOD_CUSTOMER_INBOX_MESSAGE = "/{id}/message_inbox/{message} "
        const val METHOD_GET_EXTRA_CONTENT_SLOT = "content_assets/slots/{slot_name}"
        const val METHOD_PROMOTIONS = "promotions/{promotionId}"
        const val METHOD_CUSTOMER_CHECK_PREMIER = "premier_check"
        const val METHOD_LAYBUY_AUTHORIZE_PAYMENT = "laybuy/authorize_payment"
        const val METHOD_KLARNA_AUTHORIZE_PAYMENT = "klarna/auth"
        const val METHOD_AFTERPAY_AUTHORIZE_PAYMENT = "afterpay/authorize_payment"

        // These two values match the literal paths on getAdyen3dsUrlWithCookie and
        // getWorldPay3dsUrlWithCookie, and only the literals take effect there.
        const val METHOD_ADYEN_3DS_COOKIE_URL = "3ds/adyen_testing_site"
        const val METHOD_WORLDPAY_3DS_COOKIE_URL = "3ds/testing_site"

        // Used as the path of cashOnDeliveryAccountCheck. The leading '/' makes that request
        // resolve from the host root, dropping the path part of the base URL.
        const val METHOD_COD_ACCOUNT_CHECK = "/{countryCode}/cod-account-check"

        const val METHOD_SYTE_VISUAL_SEARCH = "product_search/similar"

        const val METHOD_CLICK_AND_COLLECT_LOCATIONS = "lockers"

        // METHOD_BASKET and METHOD_PATCH_CUSTOMER_BASKET hold the same template. The basket
        // methods below use the literal "baskets/{id}" instead.
        const val METHOD_BASKET = "baskets/{id}"

        const val METHOD_CREATE_BASKET = "baskets"

        const val METHOD_DPD_DATES = "dpd_dates"

        const val METHOD_BASKET_GIFT_CERTIFICATE = "/payment_instruments"

        const val METHOD_CUSTOMER = "customers"

        const val METHOD_VOUCHER_CODE = "gift_certificate"

        const val METHOD_CUSTOMER_AUTH = "/auth?deviceType=android"

        const val METHOD_ORDERS = "orders"

        const val METHOD_ORDERS_RECOVER = "orders/{order_number}"

        const val METHOD_BASKET_SHIPMENT_ITEM = "/shipments/{shipmentId}"

        const val METHOD_BASKET_PAYMENT_INSTRUMENTS = "/payment_instruments"

        const val METHOD_BASKET_PAYMENT_INSTRUMENTS_ITEM = "/payment_instruments/{paymentInstrumentId}"

        const val METHOD_IP_CHECK = "/request-info"

        const val METHOD_FORTER_CHECK = "forter/validate/{order_number}"

        const val METHOD_ORDERS_INFO = "/{orderId}"

        const val METHOD_ORDERS_TRACKING = "/tracking"

        // Ten complete…Order methods below share this template and differ only in their body
        // class. Changing it moves every one of them.
        const val METHOD_ORDERS_COMPLETE = "orders/{order_number}/payment_instruments/{payment_instrument_id}"

        const val METHOD_DELIVERY_COUNTRIES = "delivery_countries"

        const val METHOD_CUSTOMER_RESET_PASSWORD = "/password_reset"

        // The only basket template here whose placeholder is {basket_id}, so setBasketEmail binds
        // its id under that name.
        const val METHOD_BASKET_EMAIL = "baskets/{basket_id}/customer"

        const val METHOD_BASKET_SHIPPING_METHODS = "/shipping_methods"

        const val METHOD_FIND_ADDRESS = "/geo/find-address"

        const val METHOD_GET_ADDRESS = "/geo/get-address"

        const val METHOD_BASKET_COUPONS = "/coupons"

        const val METHOD_STORE_CREDIT = "store-credit-check"

        const val METHOD_CUSTOMER_PASSWORD_RESET = "/{id}/password"

        const val METHOD_CUSTOMER_ORDERS = "/{id}/orders"

        const val METHOD_STOCK_ENQUIRY = "stock_enquiry"

        const val METHOD_VISUAL_SEARCH = "product_search/by_image"

        const val METHOD_CUSTOMER_SERVICES_MESSAGE = "customer_service_messages"

        const val METHOD_DELETE_CUSTOMER_ADDRESSES = "/{id}/addresses/{addressId}"

        // The wish-list constants match the literals on the wish-list methods below. PATCH and
        // DELETE share one template and are told apart only by the HTTP verb.
        const val METHOD_WISH_LISTS_GET_ALL = "customers/{customerId}/product_lists"

        const val METHOD_WISH_LISTS_GET = "customers/{customerId}/product_lists/{wishListId}"

        const val METHOD_WISH_LISTS_GET_ITEMS = "/items"

        const val METHOD_WISH_LIST_ADD = "customers/{customerId}/product_lists/{wishListId}/items"

        const val METHOD_WISH_LIST_PATCH = "customers/{customerId}/product_lists/{wishListId}"

        const val METHOD_WISH_LIST_DELETE = "customers/{customerId}/product_lists/{wishListId}"

        const val METHOD_WISH_LIST_REMOVE =
            "customers/{customerId}/product_lists/{wishListId}/items/{productId}"

        const val METHOD_GET_CUSTOMER_BASKETS = "/{id}/baskets"

        const val METHOD_GET_CUSTOMER_INFO = "/{id}"

        const val METHOD_GET_CUSTOMER_STORE_INFO = "/{id}/order-store-info"

        const val METHOD_GET_CUSTOMER_ADDRESSES = "/{id}/addresses"

        const val METHOD_BASKET_ITEM = "/items"

        const val METHOD_BASKET_ITEM_DELETE = "/items/{itemId}"

        const val METHOD_BASKET_ITEM_UPDATE = "/items/{itemId}"

        const val METHOD_PATCH_CUSTOMER_BASKET = "baskets/{id}"

        const val METHOD_BASKET_COUPONS_REMOVE = "/coupons/{couponId}"

        const val METHOD_CUSTOMER_ADD_PAYMENT_INSTRUMENT = "/{customerId}/payment_instruments"

        const val METHOD_CUSTOMER_REMOVE_PAYMENT_INSTRUMENT =
            "/{customerId}/payment_instruments/{payment_instrument_id}"

        const val METHOD_BASKET_ADD_BILLING_ADDY = "/billing_address"

        const val METHOD_GET_CONTENT_ASSET_DESCRIPTION_FOR_SHIPPING = "content/shipping-descriptions"

        const val METHOD_GET_CONTENT_ASSET_IDS_FOR_CATEGORY_ID = "content_assets/category_banner/{category_id}"

        const val METHOD_GET_CONTENT_ASSET_IDS_FOR_MENU = "content_assets/menu_definition"

        const val METHOD_GET_CONTENT_ASSET_IDS_FOR_HOME = "content_assets/home_screen"

        const val METHOD_GET_CONTENT_ASSET_IDS_FOR_CONTENT_SLOT = "content_assets/slots/{id}"

        const val METHOD_GET_CONTENT = "content/{id}"

        const val METHOD_GET_CATEGORIES = "categories/{id}"

        const val METHOD_JIGSAW_BALANCE_CHECK = "jigsaw/balance_check"

        const val METHOD_JIGSAW_VOID_REDEEM = "jigsaw/void_redeem"

        const val METHOD_JIGSAW_REDEEM = "jigsaw/redeem"

        const val METHOD_JIGSAW_GET_BRAND_DATA = "jigsaw/brand_data"

        const val METHOD_ORDER_PAYPAL_SETUP = "paypal/payments/payment"

        const val METHOD_SEARCH_SUGGESTIONS = "search_suggestion"

        const val METHOD_SEARCH_PRODUCTS = "product_search"

        const val METHOD_GET_PDP_IMAGES = "products/{masterId}/image_multiset"

        const val METHOD_INSTRUCTIONS = "/instructions"

        const val METHOD_SERVER_TIME = "/utc"

        const val METHOD_REFUND = "/refund"

        // Same text as METHOD_STEP_CHALLENGE_UPDATE_INFO. Registration is a POST and the info
        // update a PATCH on the same resource.
        const val METHOD_STEP_CHALLENGE_REGISTER = "challenge/{challenge_id}/customer/{customer_id}"

        const val METHOD_PUT_USER_TO_ENDPOINT = "endpoints/{endpointId}"

        const val METHOD_STEP_CHALLENGE_UPDATE_INFO = "challenge/{challenge_id}/customer/{customer_id}"

        const val METHOD_STEP_CHALLENGE_LEADER_BOARD = "rank/{challenge_id}"

        const val METHOD_STEP_CHALLENGE_LEADER_BOARD_CUSTOMER = "rank/{challenge_id}/{customer_id}"

        // Used by three methods: a GET for the current subscriptions and two POSTs that differ
        // only in body class.
        const val METHOD_SCARCITY_SUBSCRIPTIONS = "customers/{customerId}/scarcity_subscriptions"
    }

    /**
     * Gson fills an ArrayList<Country> from a top-level JSON array.
     */
    @GET("delivery_countries")
    @Headers("Content-Type: application/json")
    fun deliveryCountries(): Single<ArrayList<Country>>

    @GET("dpd_dates")
    @Headers("Content-Type: application/json")
    fun getDPDDeliveryDates(): Single<List<String>>

    @DELETE("customers/{customerId}/payment_instruments/{payment_instrument_id}")
    @Headers("Content-Type: application/json")
    fun removePaymentInstrumentFromCustomer(
        @Path("customerId") customerId: String?,
        @Path("payment_instrument_id") paymentInstrumentId: String
    ): Completable

    /**
     * The Response wrapper keeps a rejected sign-up from failing the Single. Check isSuccessful(),
     * and read errorBody() for the server's reason.
     */
    @Headers("Content-Type: application/json")
    @POST(METHOD_CUSTOMER)
    fun registerCustomer(@Body signUp: RegisterBody): Single<Response<RegisterCustomerResult>>

    @GET("customers/{id}/message_inbox ")
    @Headers("Content-Type: application/json")
    fun getCustomersInboxMessages(@Path("id") customerId: String?): Single<Inbox>

    /**
     * PATCHes one message, addressed by {message}, and reads the reply as the whole Inbox.
     */
    @Headers("Content-Type: application/json")
    @PATCH("customers/{id}/message_inbox/{message} ")
    fun patchCustomersMessage(
        @Path("id") customerId: String?,
        @Path("message") messageId: String,
        @Body messageBody: Message
    ): Single<Inbox>

    /**
     * A partial update of the customer. The reply is wrapped in Response, so the HTTP status must
     * be checked before body() is used.
     */
    @Headers("Content-Type: application/json")
    @PATCH("customers/{id}")
    fun updateCustomerInfo(
        @Path("id") customerId: String,
        @Body customer: Customer
    ): Single<Response<Customer>>

    @GET("3ds/adyen_testing_site")
    fun getAdyen3dsUrlWithCookie(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Single<UrlWithCookie>

    @GET("3ds/testing_site")
    fun getWorldPay3dsUrlWithCookie(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Single<UrlWithCookie>

    /**
     * The leading '/' sends this request to the host root, not under basePath/subPath.
     */
    @GET("/request-info")
    @Headers("Content-Type: $API_CONTENT_TYPE")
    fun getPublicIpAddress(): Single<RequestInfoResponse>

    @GET("promotions/{promotionId}")
    @Headers("Content-Type: $API_CONTENT_TYPE")
    fun getPromotion(@Path("promotionId") promotionId: String): Single<PriceAdjustment.CouponDetails>

    /**
     * The postcode goes in the query string, so it is cut from the logged lines.
     */
    @GET("premier_check")
    @Headers("Content-Type: $API_CONTENT_TYPE")
    fun checkPremierAvailability(@Query("postcode") postcode: String): Single<PremierEligibilityResult>

    /**
     * countryCode fills the path and email goes in the query; the email is therefore stripped from
     * log lines.
     */
    @GET(METHOD_COD_ACCOUNT_CHECK)
    @Headers("Content-Type: $API_CONTENT_TYPE")
    fun cashOnDeliveryAccountCheck(
        @Path("countryCode") countryCode: String,
        @Query("email") email: String
    ): Single<DeliveryAccountCheckResult>

    @GET
    fun getDeeplinkCategoryId(
        @Url url: String?
    ): Single<DeeplinkCategory>

    /**
     * The API key and store id go in headers, which BASIC logging never prints. Gson reads the
     * top-level JSON object of the reply into a map from each member name to a
     * PaymentInstructionResult. With no Content-Type declared, the JsonObject body is sent with
     * Gson's own JSON media type.
     */
    @POST
    fun getPaymentInstructions(
        @Url url: String?,
        @Header("x-api-key") apiKey: String,
        @Header("x-lanvetro-store-id") storeId: String,
        @Body body: JsonObject
    ): Single<Map<String, PaymentInstructionResult>>

    /**
     * orderNo is appended to whatever query the given URL already has, so callers pass the URL
     * without it.
     */
    @POST
    fun sendPaymentDetails(
        @Url url: String?,
        @Header("x-api-key") apiKey: String,
        @Header("x-lanvetro-store-id") storeId: String,
        @Query("orderNo") orderNo: String,
        @Body body: JsonObject?
    ): Single<MarsPaymentResult>

    /**
     * sendNewCardToMars, sendNewCardWorldPayToMars and sendSavedCardToMars post to a URL chosen by
     * the caller with the same two headers. Only the card body class differs, and each reply is
     * read as a MarsPaymentResult.
     */
    @POST
    fun sendNewCardToMars(
        @Url url: String?,
        @Header("x-api-key") apiKey: String,
        @Header("x-lanvetro-store-id") storeId: String,
        @Body card: NewAdyenPaymentCard
    ): Single<MarsPaymentResult>

    @POST
    fun sendNewCardWorldPayToMars(
        @Url url: String?,
        @Header("x-api-key") apiKey: String,
        @Header("x-lanvetro-store-id") storeId: String,
        @Body card: NewWorldPayPaymentCard
    ): Single<MarsPaymentResult>

    @POST
    fun sendSavedCardToMars(
        @Url url: String?,
        @Header("x-api-key") apiKey: String,
        @Header("x-lanvetro-store-id") storeId: String,
        @Body card: SavedPaymentCard
    ): Single<MarsPaymentResult>


    /**
     * Gson leaves out map entries whose value is null, so {"currency": null} is sent as {}.
     */
    @Headers("Content-Type: $API_CONTENT_TYPE")
    @POST(METHOD_CREATE_BASKET)
    fun createBasket(@Body payload: Map<String, String?>): Single<Basket>

    /**
     * Same POST as the map overload, but the body is a whole Basket serialized by Gson, with null
     * fields omitted.
     */
    @Headers("Content-Type: $API_CONTENT_TYPE")
    @POST(METHOD_CREATE_BASKET)
    fun createBasket(@Body basket: Basket): Single<Basket>

    /**
     * A Completable discards the response body: it completes on a 2xx response.
     */
    @Headers("Content-Type: $API_CONTENT_TYPE")
    @PATCH("baskets/{id}")
    fun updateCustomerBasketCurrency(
        @Path("id") basketId: String?,
        @Body basket: Basket
    ): Completable

    @Headers("Content-Type: $API_CONTENT_TYPE")
    @GET("baskets/{id}")
    fun getBasket(@Path("id") id: String?): Single<Basket>

    @Headers("Content-Type: $API_CONTENT_TYPE")
    @DELETE("baskets/{id}")
    fun deleteBasket(@Path("id") id: String?): Single<Basket>

    /**
     * The list is written as a JSON array. Thanks to the Response wrapper, a refused add, for
     * example a 4xx, arrives as an emission with a null body rather than as an error.
     */
    @Headers("Content-Type: $API_CONTENT_TYPE")
    @POST("baskets/{id}/items")
    fun addItemToBasket(
        @Path("id") id: String?,
        @Body items: ArrayList<ProductItem>?
    ): Single<Response<Basket>>

    /**
     * itemId picks the line within the basket, and the reply is the updated basket.
     */
    @Headers("Content-Type: $API_CONTENT_TYPE")
    @PATCH("baskets/{id}/items/{itemId}")
    fun updateItemInBasket(
        @Path("id") id: String?,
        @Path("itemId") itemId: String?,
        @Body item: ProductItem?
    ): Single<Basket>

    @Headers("Content-Type: $API_CONTENT_TYPE")
    @DELETE("baskets/{id}/items/{itemId}")
    fun removeItemFromBasket(
        @Path("id") id: String?,
        @Path("itemId") itemId: String?
    ): Single<Basket>

    /**
     * The reply is wrapped like addItemToBasket, so a rejected coupon is seen through the status
     * code and errorBody().
     */
    @Headers("Content-Type: $API_CONTENT_TYPE")
    @POST("baskets/{id}/coupons")
    fun addCouponToBasket(
        @Path("id") id: String?,
        @Body coupon: CouponItem?
    ): Single<Response<Basket>>

    @Headers("Content-Type: $API_CONTENT_TYPE")
    @DELETE("baskets/{id}/coupons/{couponId}")
    fun removeCouponFromBasket(
        @Path("id") id: String?,
        @Path("couponId") couponId: String?
    ): Single<Basket>

    /**
     * use_as_shipping is a plain Boolean and is always present in the query as true or false.
     */
    @Headers("Content-Type: $API_CONTENT_TYPE")
    @POST("baskets/{id}/billing_address")
    fun addBillingAddressToBasket(
        @Path("id") id: String?,
        @Query("use_as_shipping") useAsShipping: Boolean,
        @Body orderAddress: OrderAddress?
    ): Single<Basket>

    /**
     * Same template as addPaymentInstrumentToBasket and the two voucher methods. Only the body
     * class and the placeholder name differ.
     */
    @Headers("Content-Type: $API_CONTENT_TYPE")
    @POST("baskets/{id}/payment_instruments")
    fun addGiftCertificateToBasket(
        @Path("id") id: String,
        @Body payload: GiftCertificateToBasketPayload
    ): Single<Basket>

    @Headers("Content-Type: $API_CONTENT_TYPE")
    @POST(ADD_GIFT_VOUCHER_TO_BASKET)
    fun addGiftVoucherToBasket(
        @Path("basket_id") id: String,
        @Body payload: GiftVoucherBody
    ): Single<Basket>

    @Headers("Content-Type: $API_CONTENT_TYPE")
    @POST(ADD_JIGSAW_GIFT_VOUCHER_TO_BASKET)
    fun addJigsawPaymentInstrumentToBasket(
        @Path("basket_id") id: String,
        @Body body: JigsawAddPaymentInstrumentToBasketBody
    ): Single<Basket>

    /**
     * Orders for one customer, a single order and its tracking all nest under customers/{id}.
     */
    @GET("customers/{id}/orders")
    @Headers("Content-Type: $API_CONTENT_TYPE")
    fun getCustomerOrders(
        @Path("id") id: String?
    ): Single<CustomerOrdersListResult>

    @GET("customers/{id}/orders/{orderId}")
    @Headers("Content-Type: $API_CONTENT_TYPE")
    fun getOrderInfo(
        @Path("id") id: String,
        @Path("orderId") orderId: String
    ): Single<Order>

    @GET("customers/{id}/orders/{orderId}/tracking")
    @Headers("Content-Type: $API_CONTENT_TYPE")
    fun getOrderTrackingInfo(
        @Path("id") id: String,
        @Path("orderId") orderId: String
    ): Single<OrderTrackingInfo>

    @GET("customers/{id}")
    @Headers("Content-Type: $API_CONTENT_TYPE")
    fun getCustomerInfo(
        @Path("id") id: String?,
        @Query("expand") expand: String?
    ): Single<Customer>

    /**
     * Declared as Any, so Gson builds generic values: JSON objects become maps, arrays become
     * lists, and numbers become Doubles.
     */
    @GET("customers/{id}/order-store-info")
    @Headers("Content-Type: $API_CONTENT_TYPE")
    fun getCustomerStoreInfo(
        @Path("id") id: String,
    ): Single<Any>

    @GET("customers/{id}/baskets")
    @Headers("Content-Type: $API_CONTENT_TYPE")
    fun getCustomerBaskets(@Path("id") id: String?): Single<CustomerBasketsResult>

    /**
     * Adds the client's IP as a header next to the key and store id. The reply object is read as a
     * map of ClearpayInstructionResult by member name.
     */
    @POST
    fun getClearpayInstructions(
        @Url url: String,
        @Header("x-api-key") apiKey: String,
        @Header("x-lanvetro-store-id") storeId: String,
        @Header("x-client-ip") clientIp: String,
        @Body body: JsonObject
    ): Single<Map<String, ClearpayInstructionResult>>

    @Headers("Content-Type: $API_CONTENT_TYPE")
    @POST
    fun additionalInfoRequest(
        @Url url: String,
        @Header("x-api-key") apiKey: String,
        @Header("x-lanvetro-store-id") storeId: String
    ): Single<ClearpayAdditionalInfoResult>

    @Headers("Content-Type: $API_CONTENT_TYPE")
    @POST
    fun confirmPaymentAuthorisationRequest(
        @Url url: String,
        @Header("x-api-key") apiKey: String,
        @Header("x-lanvetro-store-id") storeId: String
    ): Single<ClearpayAuthResult>

    /**
     * The Klarna token travels in a custom header, which BASIC logging does not print.
     */
    @GET("klarna/auth")
    fun authorizeKlarnaPayment(@Header("x-klarna-auth-token") token: String): Single<KlarnaAuthResponse>

    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("afterpay/authorize_payment")
    fun authorizeAfterPayPayment(
        @Field("orderNo") orderNumber: String,
        @Field("status") status: String,
        @Field("apToken") token: String
    ): Single<AfterPayOrderResponse>

    /**
     * Same form encoding as authorizeAfterPayPayment, with the token under lbToken.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("laybuy/authorize_payment")
    fun authorizeLaybuyPayment(
        @Field("orderNo") orderNumber: String,
        @Field("status") status: String,
        @Field("lbToken") token: String
    ): Single<LaybuyOrderResponse>

    /**
     * The leading '/' resolves from the host root. No Content-Type is declared, so Gson's own JSON
     * media type is used.
     */
    @POST("/refund")
    fun refundPaymentRequest(@Body body: ClearpayRefundPayment): Single<ClearpayRefundResult>

    /**
     * The only method here returning a plain Call. execute() blocks the calling thread, while
     * enqueue() delivers through the main-thread callback executor. Gson writes the HashMap as a
     * flat JSON object.
     */
    @Headers("Content-Type: $API_CONTENT_TYPE")
    @POST(METHOD_VOUCHER_CODE)
    fun getValueForGiftVoucherCode(@Body body: HashMap<String, String>): Call<GiftVoucherDetail>

    /**
     * The reply stays a raw JsonObject tree, so callers read its members by name.
     */
    @Headers("Content-Type: $API_CONTENT_TYPE")
    @POST(METHOD_ORDERS)
    fun commitOrder(@Body commitOrder: CommitOrder): Single<JsonObject>

    /**
     * PATCHes the order identified by order_number. Failures come back inside Response instead of
     * as errors.
     */
    @Headers("Content-Type: $API_CONTENT_TYPE")
    @PATCH(METHOD_ORDERS_RECOVER)
    fun recoverBagFromOrder(
        @Path("order_number") orderNumber: String,
        @Body commitOrder: CommitOrder
    ): Single<Response<ApiResult>>

    /**
     * The body class decides which payment payload is sent. Both path values are required and fill
     * order_number and payment_instrument_id.
     */
    @Headers("Content-Type: $API_CONTENT_TYPE")
    @PATCH(METHOD_ORDERS_COMPLETE)
    fun completeOrder(
        @Body payload: CompleteOrderPayload,
        @Path("order_number") orderNumber: String,
        @Path("payment_instrument_id") paymentInstrumentId: String
    ): Single<OrderResponse>

    @Headers("Content-Type: $API_CONTENT_TYPE")
    @PATCH(METHOD_ORDERS_COMPLETE)
    fun completeNewCardOrder(
        @Body payload: PaymentInstrumentForCompleteOrderNewCard,
        @Path("order_number") orderNumber: String,
        @Path("payment_instrument_id") paymentInstrumentId: String
    ): Single<OrderResponse>

    @Headers("Content-Type: $API_CONTENT_TYPE")
    @PATCH(METHOD_ORDERS_COMPLETE)
    fun completeGiftCertOrder(
        @Body payload: GiftCertCompleteOrderPayload,
        @Path("order_number") orderNumber: String,
        @Path("payment_instrument_id") paymentInstrumentId: String
    ): Single<OrderResponse>

    @Headers("Content-Type: $API_CONTENT_TYPE")
    @PATCH(METHOD_ORDERS_COMPLETE)
    fun completeGooglePayOrder(
        @Body payload: GooglePayCompleteOrderPayload,
        @Path("order_number") orderNumber: String,
        @Path("payment_instrument_id") paymentInstrumentId: String
    ): Single<OrderResponse>

    @Headers("Content-Type: $API_CONTENT_TYPE")
    @PATCH(METHOD_ORDERS_COMPLETE)
    fun completePaypalOrder(
        @Body payload: PaypalCompleteOrderPayload,
        @Path("order_number") orderNumber: String,
        @Path("payment_instrument_id") paymentInstrumentId: String
    ): Single<OrderResponse>

    @Headers("Content-Type: $API_CONTENT_TYPE")
    @PATCH(METHOD_ORDERS_COMPLETE)
    fun completeKlarnaOrder(
        @Body payload: KlarnaCompleteOrderPayload,
        @Path("order_number") orderNumber: String,
        @Path("payment_instrument_id") paymentInstrumentId: String
    ): Single<OrderResponse>

    @Headers("Content-Type: $API_CONTENT_TYPE")
    @PATCH(METHOD_ORDERS_COMPLETE)
    fun completeAfterClearPayOrder(
        @Body payload: AfterPayCompleteOrderPayload,
        @Path("order_number") orderNumber: String,
        @Path("payment_instrument_id") paymentInstrumentId: String
    ): Single<OrderResponse>

    @Headers("Content-Type: $API_CONTENT_TYPE")
    @PATCH(METHOD_ORDERS_COMPLETE)
    fun completeLaybuyOrder(
        @Body payload: LaybuyPayload,
        @Path("order_number") orderNumber: String,
        @Path("payment_instrument_id") paymentInstrumentId: String
    ): Single<OrderResponse>

    @Headers("Content-Type: $API_CONTENT_TYPE")
    @PATCH(METHOD_ORDERS_COMPLETE)
    fun completeIdealOrder(
        @Body payload: IdealPayload,
        @Path("order_number") orderNumber: String,
        @Path("payment_instrument_id") paymentInstrumentId: String
    ): Single<OrderResponse>

    /**
     * The only complete…Order method without the Content-Type header. Its body therefore goes with
     * Gson's "application/json; charset=UTF-8".
     */
    @PATCH(METHOD_ORDERS_COMPLETE)
    fun completeCashOnDeliveryOrder(
        @Body payload: CashOnDeliveryPayload,
        @Path("order_number") orderNumber: String,
        @Path("payment_instrument_id") paymentInstrumentId: String
    ): Single<OrderResponse>


    /**
     * Same template as addGiftCertificateToBasket, bound through {id}, with a
     * BasketPaymentInstrumentRequest body.
     */
    @Headers("Content-Type: $API_CONTENT_TYPE")
    @POST("baskets/{id}/payment_instruments")
    fun addPaymentInstrumentToBasket(
        @Path("id") basketId: String?,
        @Body payload: BasketPaymentInstrumentRequest
    ): Single<Basket>

    @Headers("Content-Type: $API_CONTENT_TYPE")
    @DELETE("baskets/{id}/payment_instruments/{paymentInstrumentId}")
    fun removePaymentInstrumentFromBasket(
        @Path("id") basketId: String?,
        @Path("paymentInstrumentId") paymentInstrumentId: String?
    ): Single<Basket>

    /**
     * "/utc" resolves from the host root, outside the base path.
     */
    @GET(METHOD_SERVER_TIME)
    @Headers("Content-Type: $API_CONTENT_TYPE")
    fun getServerTime(): Single<ServerTimeResult>

    /**
     * The reply to the order's fraud check is parsed as a ForterResponse.
     */
    @Headers("Content-Type: $API_CONTENT_TYPE")
    @POST(METHOD_FORTER_CHECK)
    fun forterFraudCheck(
        @Body body: ForterFraudCheckBody,
        @Path("order_number") orderNumber: String
    ): Single<ForterResponse>

    @GET("customers/{customerId}/product_lists")
    @Headers("Content-Type: $API_CONTENT_TYPE")
    fun getAllWishLists(@Path("customerId") customerId: String?): Single<CustomerProductListResult>

    /**
     * count limits the number of list items and is always sent, since it is a plain Int.
     */
    @GET("customers/{customerId}/product_lists/{wishListId}/items")
    @Headers("Content-Type: $API_CONTENT_TYPE")
    fun getWishListWithCreationDate(
        @Path("customerId") customerId: String?,
        @Path("wishListId") wishListId: String,
        @Query("count") count: Int
    ): Single<CustomerProductListItemResult>

    @GET("customers/{customerId}/product_lists/{wishListId}")
    @Headers("Content-Type: $API_CONTENT_TYPE")
    fun getWishList(@Path("customerId") customerId: String?, @Path("wishListId") wishListId: String?): Single<CustomerProductList>

    @Headers("Content-Type: $API_CONTENT_TYPE")
    @POST("customers/{customerId}/product_lists/{wishListId}/items")
    fun addToWishList(
        @Path("customerId") customerId: String,
        @Path("wishListId") wishListId: String,
        @Body product: CustomerProductListItem
    ): Single<CustomerProductListItem>

    /**
     * All three ids fill path segments. Success is only the completion of the Completable.
     */
    @DELETE("customers/{customerId}/product_lists/{wishListId}/items/{productId}")
    @Headers("Content-Type: $API_CONTENT_TYPE")
    fun removeFromWishList(@Path("customerId") customerId: String?, @Path("wishListId") wishListId: String?, @Path("productId") productId: String?): Completable

    @Headers("Content-Type: $API_CONTENT_TYPE")
    @POST("customers/{customerId}/product_lists")
    fun createWishList(@Path("customerId") customerId: String?, @Body customerProductList: CustomerProductList): Single<CustomerProductList>

    @Headers("Content-Type: $API_CONTENT_TYPE")
    @PATCH("customers/{customerId}/product_lists/{wishListId}")
    fun patchWishList(
        @Path("customerId") customerId: String?,
        @Path("wishListId") wishListId: String,
        @Body productList: CustomerProductList
    ): Completable

    @Headers("Content-Type: $API_CONTENT_TYPE")
    @DELETE("customers/{customerId}/product_lists/{wishListId}")
    fun deleteWishlist(
        @Path("customerId") customerId: String,
        @Path("wishListId") wishListId: String
    ): Completable

    /**
     * Same path and verb as login and refreshTokenAsync. The GuestTokenBody and the absence of an
     * Authorization parameter set it apart. The Response wrapper delivers failures as emissions.
     */
    @Headers("Content-Type: $API_CONTENT_TYPE")
    @POST("customers/auth?deviceType=android")
    fun getGuestToken(@Body body: GuestTokenBody): Single<Response<GuestTokenResult>>

    /**
     * A DELETE on the auth path with no body. The Completable fails with HttpException on any
     * non-2xx reply.
     */
    @Headers("Content-Type: $API_CONTENT_TYPE")
    @DELETE("customers/auth?deviceType=android")
    fun logout(): Completable

    /**
     * This overload sends an image URL as a query parameter. The multipart overload below uploads
     * the image bytes instead.
     */
    @GET("product_search/by_image")
    @Headers("Content-Type: $API_CONTENT_TYPE")
    fun visualSearch(@Query("image_url") imageUrl: String): Single<VisualSearchResult>

    @Multipart
    @POST(METHOD_VISUAL_SEARCH)
    fun visualSearch(@Part image: MultipartBody.Part): Single<VisualSearchResult>

    /**
     * The product id goes out as the sku query parameter.
     */
    @GET(METHOD_SYTE_VISUAL_SEARCH)
    @Headers("Content-Type: $API_CONTENT_TYPE")
    fun syteVisualSearch(@Query("sku") productId: String): Single<VisualSearchResult>

    @GET(METHOD_CLICK_AND_COLLECT_LOCATIONS)
    @Headers("Content-Type: $API_CONTENT_TYPE")
    fun getClickCollectLocations(@Query("address") address: String): Single<ClickCollect>

    /**
     * The leading '/' resolves from the host root. Query names are sent capitalized exactly as
     * written, and Container is left out when null.
     */
    @Headers("Content-Type: $API_CONTENT_TYPE")
    @GET("/geo/find-address")
    fun findMagicAddresses(
        @Query("Text") query: String,
        @Query("Countries") countries: String,
        @Query("Container") container: String?
    ): Single<MagicAddressSuggestionsResponse>

    @Headers("Content-Type: $API_CONTENT_TYPE")
    @GET("/geo/get-address")
    fun getMagicAddress(@Query("Id") id: String): Single<MagicAddressResponse>

    /**
     * checkout is a nullable Boolean: null drops the parameter, and otherwise it is sent as true
     * or false.
     */
    @Headers("Content-Type: $API_CONTENT_TYPE")
    @POST(METHOD_STOCK_ENQUIRY)
    fun getStockForProducts(
        @Body stockRequest: StockRequest,
        @Query("checkout") checkout: Boolean?
    ): Single<StockResponse>

    /**
     * Email and currency travel as query values, so both are stripped from logged lines.
     */
    @GET(METHOD_STORE_CREDIT)
    @Headers("Content-Type: $API_CONTENT_TYPE")
    fun getStoreCredit(
        @Query("email") email: String,
        @Query("currency") currencyCode: String
    ): Single<StoreCreditResponse>

    /**
     * Both ids fill path segments under the basket's shipment.
     */
    @GET("baskets/{id}/shipments/{shipmentId}/shipping_methods")
    @Headers("Content-Type: $API_CONTENT_TYPE")
    fun getShippingMethods(
        @Path("id") basketId: String?,
        @Path("shipmentId") shipmentId: String?
    ): Single<ShippingMethodResult>

    /**
     * PATCHes one shipment and reads the reply as the full updated basket.
     */
    @Headers("Content-Type: $API_CONTENT_TYPE")
    @PATCH("baskets/{id}/shipments/{shipmentId}")
    fun updateShipmentInBasket(
        @Path("id") id: String?,
        @Path("shipmentId") shipmentId: String?,
        @Body shipment: Shipment?
    ): Single<Basket>

    /**
     * The basket id binds to {basket_id} in METHOD_BASKET_EMAIL, and the reply is parsed as a
     * ResponseBodyWrapper.
     */
    @Headers("Content-Type: $API_CONTENT_TYPE")
    @POST(METHOD_BASKET_EMAIL)
    fun setBasketEmail(@Body body: BasketEmail, @Path("basket_id") id: String): Single<ResponseBodyWrapper>

    /**
     * The reply is the stored address after the update.
     */
    @Headers("Content-Type: $API_CONTENT_TYPE")
    @PATCH("customers/{id}/addresses/{addressId}")
    fun updateCustomerAddresses(
        @Path("id") id: String?,
        @Path("addressId") addressId: String?,
        @Body customerAddress: CustomerAddress?
    ): Single<CustomerAddress>

    @DELETE("customers/{id}/addresses/{addressId}")
    @Headers("Content-Type: $API_CONTENT_TYPE")
    fun deleteCustomerAddresses(
        @Path("id") id: String?,
        @Path("addressId") addressId: String?
    ): Completable

    /**
     * The PayPal setup payload is posted on the API host, and the reply is a PaypalSetupResult.
     */
    @Headers("Content-Type: $API_CONTENT_TYPE")
    @POST("paypal/payments/payment")
    fun paypalSetup(@Body payload: PaypalSetupBody): Single<PaypalSetupResult>

    /**
     * A GET with no parameters.
     */
    @GET("jigsaw/brand_data")
    @Headers("Content-Type: $API_CONTENT_TYPE")
    fun jigsawBrandData(): Single<JigsawBrandResponse>

    /**
     * The balance check, redeem and void-redeem methods each post their own body class to a fixed
     * jigsaw path.
     */
    @Headers("Content-Type: $API_CONTENT_TYPE")
    @POST("jigsaw/balance_check")
    fun checkJigsawBalance(@Body body: JigsawBalanceBody): Single<JigsawBalanceResponse>
    @Headers("Content-Type: $API_CONTENT_TYPE")
    @POST("jigsaw/void_redeem")
    fun voidRedeemJigsaw(@Body body: JigsawVoidRedeemBody): Single<JigsawVoidRedeemResponse>

    @Headers("Content-Type: $API_CONTENT_TYPE")
    @POST("jigsaw/redeem")
    fun redeemJigsaw(@Body body: JigsawRedeemBody): Single<JigsawRedeemResponse>

    // Step Challenge API methods

    @POST(METHOD_STEP_CHALLENGE_REGISTER)
    @Headers("Content-Type: $API_CONTENT_TYPE")
    fun registerUserForStepChallenge(@Path("challenge_id") challengeId: String, @Path("customer_id") customerId: String): Completable

    /**
     * PATCH on the same resource that registerUserForStepChallenge POSTs to, carrying the user's
     * challenge info.
     */
    @PATCH(METHOD_STEP_CHALLENGE_UPDATE_INFO)
    @Headers("Content-Type: $API_CONTENT_TYPE")
    fun updateUserInfoForStepChallenge(@Path("challenge_id") challengeId: String, @Path("customer_id") customerId: String, @Body challengeUserInfo: ChallengeUserInfo): Completable

    /**
     * Leaderboard for one challenge. The next method adds a customer segment to fetch a single
     * rank.
     */
    @GET(METHOD_STEP_CHALLENGE_LEADER_BOARD)
    @Headers("Content-Type: $API_CONTENT_TYPE")
    fun getLeaderBoardForChallenge(@Path("challenge_id") challengeId: String): Single<LeaderBoard>

    @GET(METHOD_STEP_CHALLENGE_LEADER_BOARD_CUSTOMER)
    @Headers("Content-Type: $API_CONTENT_TYPE")
    fun getCustomerRankInLeaderBoard(@Path("challenge_id") challengeId: String, @Path("customer_id") customerId: String): Single<LeaderBoardCustomer>

    // Scarcity API methods
    @GET(METHOD_SCARCITY_SUBSCRIPTIONS)
    @Headers("Content-Type: $API_CONTENT_TYPE")
    fun getScarcitySubscriptions(@Path("customerId") customerId: String): Single<ScarcitySubscriptionsResult>

    /**
     * This method and setScarcityProductSubscriptions POST to the same customer endpoint. Only the
     * body class differs, and both read a BasicResponse.
     */
    @POST(METHOD_SCARCITY_SUBSCRIPTIONS)
    @Headers("Content-Type: $API_CONTENT_TYPE")
    fun setScarcityCategorySubscriptions(@Path("customerId") customerId: String, @Body scarcityResult: ScarcityCategorySubscriptionsBody): Single<BasicResponse>

    @POST(METHOD_SCARCITY_SUBSCRIPTIONS)
    @Headers("Content-Type: $API_CONTENT_TYPE")
    fun setScarcityProductSubscriptions(@Path("customerId") customerId: String, @Body scarcityResult: ScarcityProductSubscriptionsBody): Single<BasicResponse>

}
