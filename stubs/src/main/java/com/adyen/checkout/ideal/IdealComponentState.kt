// Stand-in for Adyen Checkout iDEAL (com.adyen.checkout:ideal, not served here): the state of the
// iDEAL component; valid once an issuer is chosen.
package com.adyen.checkout.ideal

import com.adyen.checkout.components.model.payments.request.IdealPaymentMethod
import com.adyen.checkout.components.model.payments.request.PaymentComponentData

class IdealComponentState(
    val data: PaymentComponentData<IdealPaymentMethod>,
    val isValid: Boolean
)
