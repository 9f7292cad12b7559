package widgets

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes

/** A dialog in the given theme showing the given layout; contentView is the inflated layout. */
class PopupDialog(context: Context, @LayoutRes layoutId: Int, @StyleRes themeId: Int) : Dialog(context, themeId) {

    val contentView: View = LayoutInflater.from(context).inflate(layoutId, null)

    init {
        setContentView(contentView)
    }
}
