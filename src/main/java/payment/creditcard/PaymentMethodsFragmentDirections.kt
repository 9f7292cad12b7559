package payment.creditcard

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.poqstudio.app.platform.lanvetro.R

/** Navigation actions that leave the saved cards screen. */
object PaymentMethodsFragmentDirections {
    @JvmStatic
    fun actionAddCard(): NavDirections = ActionOnlyNavDirections(R.id.action_add_card)
}
