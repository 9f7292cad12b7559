/*
 * Base for presenter fragments that tracks activity attachment and collects Rx subscriptions tied
 * to the view; when the view is destroyed, it frees Glide's memory cache and disposes those
 * subscriptions.
 */
package app.ui.fragment

import android.content.Context
import mvp.Presenter
import mvp.PresenterFragment
import mvp.PresenterView
import com.bumptech.glide.Glide
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class MvpFragment<V : PresenterView, out P : Presenter<V>> : PresenterFragment<V, P>() {

  var attached = false

  fun isViewReady() = attached && view != null

  /**
   * Cleared rather than disposed in onDestroyView, so it still accepts subscriptions added for the
   * next view.
   */
  var disposables = CompositeDisposable()

  fun addDisposable(disposable: Disposable) { disposables.add(disposable) }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    attached = true
  }

  override fun onResume() {
    super.onResume()
    // Rebuilds the options menu on every resume, not only after attach.
    activity?.invalidateOptionsMenu()
  }

  override fun onDetach() {
    super.onDetach()
    attached = false
  }

  override fun onDestroyView() {
    super.onDestroyView()

    context?.let {
      Glide.get(it).clearMemory()
    } ?: return

    disposables.clear()
  }
}
