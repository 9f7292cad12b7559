package zoom

import android.os.Bundle
import androidx.navigation.NavDirections
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.poqstudio.app.platform.lanvetro.R

/**
 * The product page's action to the full-screen image (R.id.navigate_to_zoom); the arguments are
 * read back by navargs.ZoomArgs.
 */
object ZoomDirections {
    fun navigateToZoom(imageUrl: String, product: PDPProduct): NavDirections = object : NavDirections {
        override fun getActionId(): Int = R.id.navigate_to_zoom

        override fun getArguments(): Bundle = Bundle().apply {
            putString("imageUrl", imageUrl)
            putSerializable("product", product)
        }
    }
}
