/*
 * Holds the state of one inbox message screen and hands it to the fragment through LiveData
 * streams. initialize() chooses how to show the message from its rich body: an asset collection, a
 * premier promo assembled from four sources, a plain message, or going back when there is no
 * message. CTA and share handlers read the push data inside gcmPushInboxItem and pick an action by
 * notification category. Share and navigation values are wrapped in a new Resource on each call,
 * so the fragment's identity check lets repeated taps through. Views and CTA clicks are reported
 * through inboxRepo, and the campaign screen through Analytics.
 */
package com.lanvetro.app.home.profile.inbox.message

import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavDirections
import com.lanvetro.app.Analytics
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.basket.BasketRepo
import com.lanvetro.app.zalmelin.ContentAssetRepo
import com.lanvetro.app.push.RichPushNotificationPayload.NotificationCategory
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.inbox.Message
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.google.gson.Gson
import com.poqstudio.app.platform.lanvetro.R
import app.account.AccountRepository
import base.BaseViewModel
import app.checkout2.BrandUtils
import app.checkout2.NumberFormatter
import app.checkout2.Resource
import app.core.BrandConfig
import app.core.PdpDirections
import app.inbox.InboxRepository
import app.inbox.PremierPromoBody
import logging.CrashLogger
import app.premier.PremierRepository
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Locale

class MessageViewModel(
    private val assetRepo: ContentAssetRepo,
    val message: Message?,
    private val inboxRepo: InboxRepository,
    private val profileRepo: AccountRepository,
    private val premierRepo: PremierRepository,
    private val basketRepo: BasketRepo
) : BaseViewModel() {

    val shareEvents: MutableLiveData<Resource<String>> = MutableLiveData()

    val navigationEvents: MutableLiveData<Resource<NavDirections>> = MutableLiveData()

    val stateEvents: MutableLiveData<MessageViewModel.ObservableState> = MutableLiveData()

    val urlEvents: MutableLiveData<Pair<String, Boolean>> = MutableLiveData()

    val collectionEvents: MutableLiveData<Array<String>> = MutableLiveData()

    val premierPromoEvents = MutableLiveData<PremierPromoBody>()

    enum class ObservableState {
        GO_BACK,
        GO_HOME,
        SHOW_REGULAR_MESSAGE
    }

    /**
     * Single.zip waits for all four sources and puts their results into one list. The list is read
     * back by position: 0 is the product, 1 is premier status, 2 is basket state, 3 is the asset.
     * The cast order must match the zip argument order. An error from any source is logged and
     * turns into GO_BACK.
     */
    private fun loadPremierPromo() {
        val promoObservable = assetRepo.fetchContentAsset("premier_promo")
        val pdpObservable = premierRepo.getPremierProduct()
        val premierObservable = profileRepo.premierStatusObservable
        val hasPremierProductInBasketObservable = basketRepo.hasPremierItemInBasket()
        compositeDisposable.add(
            Single.zip(pdpObservable, premierObservable, hasPremierProductInBasketObservable, promoObservable) { premier, customerHasPremier, premierInBasket, contentAsset ->
                listOf(premier, customerHasPremier, premierInBasket, contentAsset)
            }
                .subscribe({
                    // The asset's JSON field is parsed into a PremierPromoBody. When that field is
                    // null, the screen goes back instead of showing a promo.
                    val messageAssetJson = (it[3] as ContentAssetResult).c_JSONData
                    val premierPromo = messageAssetJson?.let {json ->
                        Gson().fromJson(json, PremierPromoBody::class.java)
                    }
                    if (premierPromo != null) {
                        createPremierPromoMessage(it[0] as PDPProduct, it[1] as Boolean, it[2] as Boolean, premierPromo)
                    } else {
                        stateEvents.postValue(ObservableState.GO_BACK)
                    }
                }, {
                    CrashLogger.log(it)
                    stateEvents.postValue(ObservableState.GO_BACK)
                })
        )
    }

    private fun createPremierPromoMessage(
        product: PDPProduct,
        customerHasPremier: Boolean,
        premierInBasket: Boolean,
        premierPromoBody: PremierPromoBody
    ) {
        BrandUtils.runIfAllNonNull(product.price, product.currency) { price, currency ->
            premierPromoBody.apply {
                // The parsed body is changed in place: price and currency come from the product,
                // and the two flags come from premier status and basket contents. That same object
                // is then posted.
                this.price = price
                this.currency = currency
            }.run {
                this.userHasPremier = customerHasPremier
                this.premierIsInTheBag = premierInBasket
                premierPromoEvents.postValue(premierPromoBody)
            }
        }
    }

    /**
     * This builds the same premier product destination as navigateToPremierProduct.
     */
    fun openPremierLanding() {
        navigationEvents.setValue(
            Resource(
                PdpDirections.navigateToPdp("app-premier-product-landing-page").setSource(BrandConfig.source())
            )
        )
    }

    /**
     * Nothing happens when the message has no push data. Otherwise the category picks the action.
     * For example, TEASER sends GO_HOME and the fragment pops to home. Unknown categories open a
     * product list for cgid.
     */
    fun primaryCtaPressed() {
        val pushData = message?.gcmPushInboxItem?.rawMessage?.data
        pushData?.let {
            when (NotificationCategory.fromName(it.category)) {
                NotificationCategory.PREMIER_PROMO -> navigateToPremierProduct()
                NotificationCategory.TEASER -> stateEvents.setValue(ObservableState.GO_HOME)
                NotificationCategory.MINI_GAME -> {
                    BrandUtils.runIfAllNonNull(
                        it.gameData?.url,
                        it.gameData?.addGameCustomerID ?: false
                    ) { url, addGameCustomerID ->
                        urlEvents.setValue(Pair(url!!, addGameCustomerID!!))
                    }
                }
                else -> {
                    val directions = PdpDirections.navigateToPlp()
                    directions.setCategoryId(it.cgid)
                    directions.setCategoryTitle(it.categoryTitle)
                    navigationEvents.setValue(
                        Resource(directions)
                    )
                }
            }
            // The CTA is tracked after every category branch, even when the MINI_GAME branch
            // emitted no URL.
            trackCtaClick()
        }
    }

    fun navigateToPremierProduct() {
        navigationEvents.setValue(
            Resource(
                PdpDirections.navigateToPdp("app-premier-product-landing-page").setSource(BrandConfig.source())
            )
        )
    }

    fun onShareContent() {
        // Sharing happens only when the push data has a shareUrl. Each tap wraps it in a new
        // Resource, so repeated taps share again.
        message?.gcmPushInboxItem?.rawMessage?.data?.let {
            it.shareUrl?.let { shareUrl ->
                shareEvents.setValue(Resource(shareUrl))
            }
        }
    }

    /**
     * With no message or no push data, the label falls back to R.string.shop.
     */
    fun getPrimaryCtaLabel(): Int {
        return message?.gcmPushInboxItem?.rawMessage?.data?.let {
            when (NotificationCategory.fromName(it.category)) {
                NotificationCategory.TEASER -> R.string.teaser_view_button
                NotificationCategory.MINI_GAME -> R.string.play_now_button
                NotificationCategory.PREMIER_PROMO -> R.string.premier_notify_button
                // PROMO_1 keeps the plain "shop" label, other categories get "shop now"
                else -> if (it.category == NotificationCategory.PROMO_1.categoryName) {
                    R.string.shop
                } else {
                    R.string.shop_now
                }
            }
        } ?: R.string.shop
    }

    /**
     * The campaign creation date is formatted as year, month and day digits under Locale.ROOT, so
     * the result does not change with the device locale. It is put into the MESSAGE screen name
     * pattern together with the title. If the date cannot be parsed, nothing is tracked.
     */
    fun trackCampaignDate() {
        if (message != null) {
            val createdDate = NumberFormatter.parseDate(message.campaignCreationDate)
            if (createdDate != null) {
                val formatter = SimpleDateFormat("yyyyMMdd", Locale.ROOT)
                val date = formatter.format(createdDate)
                Analytics.trackScreen(
                    String.format(
                        ScreenValue.MESSAGE.screenName,
                        date,
                        message.title
                    )
                )
            }
        }
    }

    fun updateContent() {
        // The order of the checks decides the layout. An asset collection wins even when
        // isPremierPromo is also true, and a null or empty collection moves on to the promo check.
        when {
            message == null -> stateEvents.setValue(ObservableState.GO_BACK)
            !message.richBody?.messageAssetCollection.isNullOrEmpty() -> {
                collectionEvents.setValue(message?.richBody?.messageAssetCollection)
            }
            message.richBody?.isPremierPromo == true -> loadPremierPromo()
            else -> stateEvents.setValue(ObservableState.SHOW_REGULAR_MESSAGE)
        }
    }

    /**
     * Only the campaign title and the resolved CTA label text are sent; the customer, date and
     * status fields are null.
     */
    fun trackCtaClick() {
        inboxRepo.trackInboxInteraction(
            inboxInteraction = Analytics.InboxInteractionsEvent.CTA,
            customerId = null,
            dateTimeFormatted = null,
            status = null,
            campaignTitle = message?.title,
            ctaLabel = LanvetroApp.instance.getString(getPrimaryCtaLabel())
        )
    }

    /**
     * A view is always reported with status "read", whatever state the message was in before.
     */
    fun trackView() {
        inboxRepo.trackInboxInteraction(
            inboxInteraction = Analytics.InboxInteractionsEvent.VIEW,
            customerId = null,
            dateTimeFormatted = null,
            status = "read",
            campaignTitle = message?.title,
            ctaLabel = null
        )
    }

    /**
     * This runs from the fragment's onViewCreated, so content selection and campaign tracking
     * repeat each time the view is recreated.
     */
    fun initialize() {
        updateContent()
        trackCampaignDate()
    }
}
