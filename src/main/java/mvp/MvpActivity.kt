package mvp

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * An activity that is the view of its presenter: the presenter is made in onCreate and attached
 * to this activity, and detached in onDestroy.
 */
abstract class MvpActivity<V : PresenterView, P : MvpPresenter<V>> : AppCompatActivity(), PresenterView {
    lateinit var presenter: P

    abstract fun createPresenter(): P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
        @Suppress("UNCHECKED_CAST")
        presenter.attachView(this as V)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView(true)
    }
}
