/*
 * Adds half the default view padding to the right of every RecyclerView item, except for the
 * Lanvetro brand, where no offset is added.
 */
package app.elretra

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.checkout2.BrandUtils
import com.poqstudio.app.platform.lanvetro.R

class SpacingItemDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    if (!BrandUtils.isLanvetro())
      outRect.right = context.resources.getDimensionPixelSize(R.dimen.default_view_padding_half)
  }
}
