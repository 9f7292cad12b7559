// Stand-in for Adyen Checkout iDEAL (com.adyen.checkout:ideal, not served here): the iDEAL component.
// It keeps the issuer chosen in IdealSpinnerView and publishes the state to its observers; it calls
// no host.
package com.adyen.checkout.ideal

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import com.adyen.checkout.components.model.paymentmethods.Issuer
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.adyen.checkout.components.model.payments.request.IdealPaymentMethod
import com.adyen.checkout.components.model.payments.request.PaymentComponentData

class IdealComponent private constructor(
    val paymentMethod: PaymentMethod,
    val configuration: IdealConfiguration
) {
    private val state = MutableLiveData<IdealComponentState>()

    fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<IdealComponentState>) {
        state.observe(lifecycleOwner, observer)
    }

    fun selectIssuer(issuer: Issuer?) {
        state.value = IdealComponentState(
            PaymentComponentData(IdealPaymentMethod(issuer?.id)),
            issuer?.id != null
        )
    }

    class Provider {
        fun get(owner: ViewModelStoreOwner, paymentMethod: PaymentMethod, configuration: IdealConfiguration) =
            IdealComponent(paymentMethod, configuration)
    }

    companion object {
        @JvmField val PROVIDER = Provider()
    }
}
