package nc

import com.lanvetro.app.utils.LanvetroException
import com.lanvetro.mobile.service.retro.model.Customer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import retrofit2.Response

/**
 * Turns a customer response into its customer: a refused request (or one without a body) fails
 * with a LanvetroException carrying the server's fault.
 */
class CustomerTransformer : SingleTransformer<Response<Customer>, Customer> {
    override fun apply(upstream: Single<Response<Customer>>): SingleSource<Customer> =
        upstream.flatMap { response ->
            val customer = response.body()
            if (response.isSuccessful && customer != null) Single.just(customer)
            else Single.error(LanvetroException(response))
        }
}
