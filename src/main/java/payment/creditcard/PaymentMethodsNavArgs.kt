package payment.creditcard

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Navigation arguments of the saved cards screen: the payment instrument in use, under
 * "current_method".
 */
class PaymentMethodsNavArgs(val preferredInstrumentId: String?) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PaymentMethodsNavArgs {
            bundle.classLoader = PaymentMethodsNavArgs::class.java.classLoader
            return PaymentMethodsNavArgs(bundle.getString("current_method"))
        }
    }
}
