package nc

import com.lanvetro.app.utils.LanvetroException
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import retrofit2.Response

/**
 * For flatMap over a Single<Response<T>>: the body of a successful response, else an error
 * LanvetroException that carries the response (and its status code).
 */
class ResponseUnwrapper<T> : Function<Response<T>, SingleSource<T>> {
    override fun apply(response: Response<T>): SingleSource<T> {
        val body = response.body()
        return if (response.isSuccessful && body != null) {
            Single.just(body)
        } else {
            Single.error(LanvetroException(response))
        }
    }
}
