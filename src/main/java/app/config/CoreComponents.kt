package app.config

import android.content.Context
import api.BoopiFacadeProvider
import app.checkout2.PriceFormatter
import com.lanvetro.app.utils.LanvetroClientException
import com.lanvetro.mobile.service.retro.model.CustomerProductList
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.poqstudio.app.platform.lanvetro.R
import app.checkout.BasketManager
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * The basket clean-ups that BoopiFacade.getFirstBasketOrCreate chains on the fetched basket, and
 * the product look-up behind basket lines and wish-list items.
 */
object CoreComponents {

    private const val BASKET_PRODUCT_EXPAND = "availability,images,prices,variations,promotions"

    /** The scheduler that background work (e.g. a product search) subscribes on. */
    fun scheduler(): Scheduler = Schedulers.io()

    /** Removes every instrument that is neither a gift card nor store credit, one request each. */
    fun removeNonGiftCardInstruments(context: Context): Function<Basket, Single<Basket>> = Function { basket ->
        val facade = BoopiFacadeProvider.getFacade(context)
        val removals = basket.nonGiftCardOrStoreCreditPaymentInstruments.orEmpty().map { instrument ->
            facade.removePaymentInstrumentFromBasket(context, basket, instrument.payment_instrument_id)
        }
        // The basket of the last removal, or the basket itself when there was none to remove.
        Single.concat(removals).last(basket)
    }

    /**
     * A basket in another currency than the app's is moved to the app's currency; the update is
     * sent by BoopiFacade.updateBasketCurrencyAndSave and the basket goes on in the new currency.
     */
    fun updateBasketCurrency(context: Context): Function<Basket, Single<Basket>> = Function { basket ->
        val currency = PriceFormatter.getDefaultCurrency(context)
        if (!currency.equals(basket.currency, ignoreCase = true)) {
            BoopiFacadeProvider.getFacade(context).updateBasketCurrencyAndSave(currency, context)
            basket.currency = currency
        }
        Single.just(basket)
    }

    /** Removes the coupons the server marked disabled. */
    fun removeCoupon(context: Context): Function<Basket, Single<Basket>> = Function { basket ->
        BoopiFacadeProvider.getFacade(context).removeDisabledCoupons(context, basket)
    }

    /** The products of the ids, with availability, images, prices and variations, in the store's currency. */
    fun getProductsForBasket(context: Context, productIds: List<String>): Single<List<PDPProduct>> =
        BoopiFacadeProvider.getFacade(context).getProductsByIds(
            productIds, BASKET_PRODUCT_EXPAND, true, PriceFormatter.getStoreCurrency(context)
        )

    /**
     * Checks the wish list's prices again: each item gets its master product freshly loaded with
     * the store's prices; an item whose product is not returned keeps the one it had.
     */
    fun getPriceCheckForWishListticipant(context: Context): Function<CustomerProductList, Single<CustomerProductList>> =
        Function { wishList ->
            getProductsForBasket(context, wishList.customer_product_list_items.map { it.masterId }).map { products ->
                wishList.customer_product_list_items.forEach { item ->
                    products.firstOrNull { it.id == item.masterId }?.let { item.product = it }
                }
                wishList
            }
        }

    /** A basket answer without a basket id (an empty answer) fails with the general error. */
    fun validateResponse(context: Context): Function<Basket, Single<Basket>> = Function { basket ->
        if (basket.basket_id.isNullOrEmpty()) {
            Single.error(LanvetroClientException(message = context.getString(R.string.error_general)))
        } else {
            Single.just(basket)
        }
    }

    /**
     * A basket holding a coupon the server marked disabled fails with that coupon's message
     * (COUPON_NOT_VALID), as BoopiFacade.addCouponToBasket does; any other basket goes on.
     */
    fun validateBasket(context: Context): Function<Basket, Single<Basket>> = Function { basket ->
        val disabled = basket.coupon_items?.firstOrNull { it.isDisabled }
        if (disabled != null) {
            Single.error(
                LanvetroClientException(
                    message = disabled.getMessageForCouponApplied(context),
                    clientErrorType = LanvetroClientException.ClientErrorType.COUPON_NOT_VALID
                )
            )
        } else {
            Single.just(basket)
        }
    }

    /**
     * Completes once a basket is held locally: at once when BasketManager has one, otherwise when
     * the first one is saved.
     */
    fun getBasketSource(context: Context): Completable =
        Completable.fromObservable(BasketManager.getInstance().getBasketUpdates().take(1))
}
