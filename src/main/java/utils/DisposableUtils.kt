package utils

import io.reactivex.disposables.Disposable

/**
 * Ends Rx subscriptions that may be null or already ended.
 */
object DisposableUtils {

    fun dispose(disposable: Disposable?) {
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }

    fun disposeAll(vararg disposables: Disposable?) {
        disposables.forEach { dispose(it) }
    }
}
