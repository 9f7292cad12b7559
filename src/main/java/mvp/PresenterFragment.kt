package mvp

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/**
 * A fragment that is the view of its presenter: the presenter is made on first use, attached to
 * this fragment once its view exists, and detached when the view goes.
 */
abstract class PresenterFragment<V : PresenterView, out P : MvpPresenter<V>> : Fragment(), PresenterView {

    val presenter: P by lazy { createPresenter() }

    abstract fun createPresenter(): P

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        presenter.attachView(this as V)
    }

    override fun onDestroyView() {
        presenter.detachView(isRemoving || activity?.isFinishing == true)
        super.onDestroyView()
    }
}
