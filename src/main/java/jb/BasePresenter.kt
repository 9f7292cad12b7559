package jb

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * A presenter bound to its view for its whole life; the Rx work it starts is collected in one
 * CompositeDisposable.
 */
open class BasePresenter<V>(val view: V) {
    private val disposables = CompositeDisposable()

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    open fun onDestroy() {
        disposables.clear()
    }
}
