package widgets

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A bottom sheet dialog showing the given layout, inflated once; view is its root.
 */
class FiskBottomSheetDialog(context: Context, layoutRes: Int, themeRes: Int) : BottomSheetDialog(context, themeRes) {
    val view: View = LayoutInflater.from(getContext()).inflate(layoutRes, null)

    init {
        setContentView(view)
    }
}
