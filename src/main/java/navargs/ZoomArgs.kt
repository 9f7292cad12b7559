/*
 * Reads the zoom screen's image URL and product back out of a navigation Bundle.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs
import com.lanvetro.mobile.service.retro.model.product.PDPProduct

/**
 * The zoom screen's arguments, as zoom.ZoomDirections puts them.
 */
class ZoomArgs(val imageUrl: String, val product: PDPProduct) : NavArgs {
    companion object {
        /**
         * A missing imageUrl or product throws, because neither value is nullable here.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): ZoomArgs =
            ZoomArgs(bundle.getString("imageUrl")!!, bundle.getSerializable("product") as PDPProduct)
    }
}
