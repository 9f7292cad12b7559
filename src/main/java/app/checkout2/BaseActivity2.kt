/*
 * Base MVP activity that reports itself active until it is finishing or destroyed. On creation it
 * applies the saved locale, and on destruction it disposes its subscriptions and clears the image
 * cache memory.
 */
package app.checkout2

import android.os.Bundle
import app.core.AppPreferences
import callbacks.CallbackOwner
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.yariksoffice.lingver.Lingver
import com.bumptech.glide.Glide
import io.reactivex.disposables.CompositeDisposable
import mvp.MvpActivity
import mvp.MvpPresenter
import mvp.PresenterView

abstract class BaseActivity2<V : PresenterView, P : MvpPresenter<V>> : MvpActivity<V, P>(), ActiveCheckable,
    CallbackOwner {
    override var callback: (() -> Unit)? = null
    private val disposables = CompositeDisposable()

    override fun isActive(): Boolean {
        return !isFinishing && !isDestroyed
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Check if a customer store is already set.
        if (AppPreferences.getInstance(this).customerStore != null) {
            Lingver.getInstance().setLocale(this, SettingsRepo(this).locale)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The composite is disposed, not cleared, so it rejects any later additions. Glide's
        // memory cache is emptied each time an activity of this kind is destroyed.
        disposables.dispose()

        Glide.get(this)
            .clearMemory()
    }
}
