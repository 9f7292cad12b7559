/*
 * Fetches product details for wish-list rows and loads row images with Glide. loadProduct asks the
 * facade for a PDPProduct, stores it on the list item and passes the item to the caller's
 * callback; errors go to CrashLogger instead. Each request's Disposable is tracked in the shared
 * CompositeDisposable and removed once the request finishes.
 */
package hb

import android.content.Context
import android.widget.ImageView
import api.BoopiFacadeProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lanvetro.mobile.service.retro.BoopiFacade
import com.lanvetro.mobile.service.retro.model.CustomerProductListItem
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import logging.CrashLogger
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/**
 * One CompositeDisposable holds the subscriptions for every row's product load.
 */
object ProductLoader {
    /**
     * Nothing in this object disposes or clears it, so loadProduct removes each finished
     * subscription itself.
     */
    private var disposables = CompositeDisposable()

    @JvmStatic
    fun loadProduct(context: Context, item: CustomerProductListItem, callback: WishListAdapter.ProductLoadCallback<CustomerProductListItem>) {
        val facade: BoopiFacade = BoopiFacadeProvider.getFacade(context)
        // A var so the doFinally lambda can reach the subscription; it is still null if the
        // request finishes inside subscribe.
        var disposable: Disposable? = null
        val d = facade.getProductDetails(
                context,
                item.product_id,
                "availability,images,variations,prices",
                "",
                true
        )
            .doFinally { disposable?.let { disposables.delete(it) } }
            .subscribe(
                { pdpProduct -> onProductLoaded(item, callback, pdpProduct) }) { e -> logError(e) }
        disposable = d
        disposables.add(d)
        // If the request completed during subscribe, doFinally ran while disposable was null, so
        // the entry is dropped here instead.
        if (d.isDisposed) disposables.delete(d)
    }

    private fun onProductLoaded(item: CustomerProductListItem, callback: WishListAdapter.ProductLoadCallback<CustomerProductListItem>, product: PDPProduct) {
        item.product = product
        callback.onLoaded(item)
    }

    private fun logError(e: Throwable) {
        CrashLogger.log(e)
    }

    @JvmStatic
    fun loadImage(context: Context?, image: ImageView?, imageUrl: String?) {
        // Skips Glide's memory cache for these requests and fades each image in over 300 ms.
        Glide.with(context!!).applyDefaultRequestOptions(RequestOptions().skipMemoryCache(true)).load(imageUrl).transition(DrawableTransitionOptions.withCrossFade(300)).into(image!!)
    }
}
