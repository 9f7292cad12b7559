/*
 * Holds the optional "selected_order" string argument of a navigation destination, built from a
 * Bundle by fromBundle. Equality checks both that the key is present and the value; hashCode uses
 * only the value.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs
import java.util.HashMap

class OrderHistoryFragmentArgs : NavArgs {
    /**
     * Because the map records a key even with a null value, an absent key and an explicit null
     * both read as null through selectedOrder.
     */
    private val arguments = HashMap<String, Any?>()

    val selectedOrder: String?
        get() = arguments["selected_order"] as String?

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as OrderHistoryFragmentArgs

        if (arguments.containsKey("selected_order") != other.arguments.containsKey("selected_order")) return false
        if (selectedOrder != other.selectedOrder) return false
        return true
    }

    override fun hashCode(): Int {
        var result = 1
        // A null selectedOrder gives 31 * 1 + 0 = 31.
        result = 31 * result + (selectedOrder?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OrderHistoryFragmentArgs{" +
            "selectedOrder=" + selectedOrder +
            "}"
    }

    companion object {
        // Static so that navigation can look it up by name
        @JvmStatic
        fun fromBundle(bundle: Bundle): OrderHistoryFragmentArgs {
            val __result = OrderHistoryFragmentArgs()
            // This sets the loader used when the bundle's contents are unparcelled, before any
            // value is read.
            bundle.setClassLoader(OrderHistoryFragmentArgs::class.java.classLoader)
            if (bundle.containsKey("selected_order")) {
                val selectedOrder = bundle.getString("selected_order")
                __result.arguments["selected_order"] = selectedOrder
            } else {
                // The key is still stored, with a null value, so every instance from fromBundle
                // has the key present.
                __result.arguments["selected_order"] = null
            }
            return __result
        }
    }
}
