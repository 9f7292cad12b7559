package core

import app.ui.fragment.MvpFragment
import mvp.Presenter
import mvp.PresenterView

/**
 * A checkout step screen driven by its presenter. refreshView is where a step brings its views up
 * to date with the basket again.
 */
abstract class CheckoutFragment<V : PresenterView, P : Presenter<V>> : MvpFragment<V, P>() {

    open fun refreshView() {
    }
}
