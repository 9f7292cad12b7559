/*
 * Carries the order number to the order details screen: toBundle writes it under ORDER_ID and
 * fromBundle reads it back.
 */
package app.returns

import android.os.Bundle
import androidx.navigation.NavArgs

/** Navigation arguments of the order details screen: the order number, under "order_id". */
class OrderDetailsFragmentArgs(val orderId: String) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putString(ORDER_ID, orderId) }

    companion object {
        const val ORDER_ID = "order_id"

        @JvmStatic
        fun fromBundle(bundle: Bundle): OrderDetailsFragmentArgs {
            bundle.classLoader = OrderDetailsFragmentArgs::class.java.classLoader
            // A bundle without an order_id string throws, so every navigation here must always put
            // the id.
            val orderId = bundle.getString(ORDER_ID)
                ?: throw IllegalArgumentException("Required argument \"order_id\" is missing and does not have an android:nullable=\"true\" attribute.")
            return OrderDetailsFragmentArgs(orderId)
        }
    }
}
