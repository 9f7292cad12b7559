package utils

import io.reactivex.disposables.Disposable

object RxUtils {

    /** Ends a subscription that may be absent or already ended. */
    fun dispose(disposable: Disposable?) {
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }
}
