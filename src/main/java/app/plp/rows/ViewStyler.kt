package app.plp.rows

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.poqstudio.app.platform.lanvetro.R

/** The look every PLP row shares, whatever its layout. */
object ViewStyler {

    /** Gives the row the screen's background, so the grid spacing between rows shows through evenly. */
    fun style(root: View, context: Context) {
        root.setBackgroundColor(ContextCompat.getColor(context, R.color.defaultBackground))
    }
}
