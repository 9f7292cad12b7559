/*
 * Builds the navigation action from the order history screen to the order detail destination,
 * carrying a required "order_id" string. navigateToOrderDetail only constructs the action. Its
 * init block rejects null and stores the id in a map. getArguments copies the id into a fresh
 * Bundle keyed "order_id" for the navigation library. Equality and hash include the fixed action
 * id as well as the id.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavDirections
import com.poqstudio.app.platform.lanvetro.R
import java.util.HashMap

object OrderHistoryFragmentDirections {

    class NavigateToOrderDetailAction(orderId: String?) : NavDirections {
        private val arguments = HashMap<String, Any?>()

        val orderId: String?
            get() = arguments["order_id"] as String?

        init {
            // The parameter type allows null, but a null throws IllegalArgumentException here, so
            // every constructed action holds a non-null id.
            if (orderId == null) {
                throw IllegalArgumentException("Argument \"order_id\" is marked as non-null but was passed a null value.")
            }
            this.arguments["order_id"] = orderId
        }

        override fun getActionId(): Int {
            return R.id.navigate_to_order_detail
        }

        override fun getArguments(): Bundle {
            // A new Bundle is built on each call, so changes a caller makes to it do not reach the
            // action.
            val __result = Bundle()
            // After init the key is always present, so this branch always runs.
            if (arguments.containsKey("order_id")) {
                __result.putString("order_id", this.arguments["order_id"] as String?)
            }
            return __result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false

            other as NavigateToOrderDetailAction

            if (arguments.containsKey("order_id") != other.arguments.containsKey("order_id")) return false
            if (orderId != other.orderId) return false
            if (getActionId() != other.getActionId()) return false
            return true
        }

        override fun hashCode(): Int {
            var result = 1
            result = 31 * result + (orderId?.hashCode() ?: 0)
            // The result is 31 * (31 + orderId.hashCode()) + the action id.
            result = 31 * result + getActionId()
            return result
        }

        override fun toString(): String {
            return "NavigateToOrderDetail(actionId=" + getActionId() + "){" +
                "orderId=" + orderId +
                "}"
        }
    }

    @JvmStatic
    fun navigateToOrderDetail(orderId: String?): NavigateToOrderDetailAction {
        return NavigateToOrderDetailAction(orderId)
    }
}
