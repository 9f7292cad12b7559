package mvp

/** A presenter that is given its view when the screen is created and loses it when it goes. */
interface MvpPresenter<V : PresenterView> {
    fun attachView(view: V)

    fun detachView(viewDestroyed: Boolean)
}
