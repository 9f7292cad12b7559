/*
 * Presenter base that collects subscriptions added through addDisposable and cancels them when the
 * view detaches. Unlike dispose, clear leaves the composite reusable, so a presenter attached to a
 * new view can keep adding.
 */
package app.checkout2

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import mvp.Presenter
import mvp.PresenterView

open class DisposingPresenter<V : PresenterView> : Presenter<V>() {
    private val disposables = CompositeDisposable()

    override fun detachView(viewDestroyed: Boolean) {
        super.detachView(viewDestroyed)
        disposables.clear()
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }
}
