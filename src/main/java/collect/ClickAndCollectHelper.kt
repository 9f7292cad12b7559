package collect

import android.content.Context
import app.core.CountryCache
import com.lanvetro.mobile.service.retro.model.OrderAddress
import com.lanvetro.mobile.service.retro.model.ShippingMethod
import com.lanvetro.mobile.service.retro.model.click_and_collect.ClickCollectLocation

/**
 * Click & collect (pick up, drop off) in the delivery step: whether the store offers it, and which
 * shipping methods fit the chosen home address or collection point.
 */
object ClickAndCollectHelper {

    @JvmStatic
    fun isEnabled(context: Context): Boolean = CountryCache.getAppConfig(context).isPudoEnabled

    /**
     * With a collection point only the click & collect methods of its network (supplier) are
     * offered; otherwise only home delivery methods.
     */
    @JvmStatic
    fun filterShippingMethods(
        methods: List<ShippingMethod>,
        address: OrderAddress?,
        location: ClickCollectLocation?
    ): List<ShippingMethod> = if (location != null) {
        methods.filter {
            it.typeOfDelivery == ShippingMethod.TypeOfDelivery.CLICK_AND_COLLECT &&
                it.supplier.equals(location.supplier, ignoreCase = true)
        }
    } else {
        methods.filter { it.typeOfDelivery == ShippingMethod.TypeOfDelivery.HOME_DELIVERY }
    }
}
