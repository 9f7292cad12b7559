package productloading

import android.content.Context
import app.config.CoreComponents
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import logging.CrashLogger

/**
 * Loads the product document of a basket line (with images, prices and variations), keeps it on
 * the line as relatedProduct and hands the line back on the main thread. A failed load is only
 * logged and the line is not handed back.
 */
object RelatedProductLoader {

    @JvmStatic
    fun loadRelatedProduct(context: Context, item: ProductItem, onLoaded: (ProductItem) -> Unit): Disposable =
        CoreComponents.getProductsForBasket(context, listOf(item.product_id))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ products ->
                products.firstOrNull()?.let { product ->
                    item.relatedProduct = product
                    onLoaded(item)
                }
            }, { error -> CrashLogger.log(error) })
}
