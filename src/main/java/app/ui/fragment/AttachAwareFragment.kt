/*
 * Tracks attachment to an activity so that isViewReady reports true only while the fragment is
 * attached and holds a view, and hides the keyboard when the view is destroyed.
 */
package app.ui.fragment

import android.content.Context
import androidx.fragment.app.Fragment
import app.checkout2.ViewUtils

/**
 * Базовый фрагмент,
 * трекающий свое состояние присоединения к активити
 */
open class AttachAwareFragment : Fragment(), ViewReadiness {

  /**
   * Состояние присоединения фрагмента к активити
   */
  var attached = false

  /**
   * False before onAttach, after onDetach, and once onDestroyView has cleared the view.
   */
  override fun isViewReady(): Boolean {
    return attached && view != null
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    attached = true
    activity?.invalidateOptionsMenu()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    ViewUtils.hideActivityKeyboard(activity)
  }

  override fun onDetach() {
    super.onDetach()
    attached = false
  }
}
