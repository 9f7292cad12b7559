package app.premier

import android.content.Context
import app.core.AppPreferences
import com.lanvetro.mobile.service.retro.BoopiFacade
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import io.reactivex.Single

/**
 * The Premier (delivery membership) product of the store: its id comes from the server config
 * stored in AppPreferences, its details and prices from the facade.
 */
class PremierRepository(
    private val preferences: AppPreferences,
    private val facade: BoopiFacade,
    private val context: Context
) {

    /** Fails with an IllegalStateException when the stored config names no premier product. */
    fun getPremierProduct(): Single<PDPProduct> {
        val premierId = preferences.appConfig.premierId
            ?: return Single.error(IllegalStateException("No premier product id in the app config"))
        return facade.getProductDetails(context, premierId, showPrices = true)
    }
}
