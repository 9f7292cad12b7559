package nc

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs the request on the IO scheduler and delivers its result on the main thread. Errors pass
 * through unchanged (an HTTP error stays a retrofit2.HttpException).
 */
fun <T> Single<T>.toApiCall(): Single<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * The same for a request without a result.
 */
fun Completable.toBasketSource(): Completable =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
