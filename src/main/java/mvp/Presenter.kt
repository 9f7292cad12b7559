package mvp

import java.lang.ref.WeakReference

/**
 * Holds its view weakly, so a late result can check isViewAttached and drop itself once the
 * screen is gone.
 */
open class Presenter<V : PresenterView> : MvpPresenter<V> {
    private var viewRef: WeakReference<V>? = null

    val view: V? get() = viewRef?.get()

    val isViewAttached: Boolean get() = view != null

    override fun attachView(view: V) {
        viewRef = WeakReference(view)
    }

    override fun detachView(viewDestroyed: Boolean) {
        viewRef?.clear()
        viewRef = null
    }
}
