package app.checkout2

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.core.AppPreferences
import com.bumptech.glide.Glide
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.yariksoffice.lingver.Lingver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * The plain screens' base (BaseActivity2 is the one with a presenter): applies the customer's
 * saved locale, and disposes the work it was given when the screen goes.
 */
abstract class BaseActivity : AppCompatActivity(), ActiveCheckable {
    private val disposables = CompositeDisposable()

    override fun isActive(): Boolean {
        return !isFinishing && !isDestroyed
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (AppPreferences.getInstance(this).customerStore != null) {
            Lingver.getInstance().setLocale(this, SettingsRepo(this).locale)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()

        Glide.get(this)
            .clearMemory()
    }
}
