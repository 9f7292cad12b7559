package landing

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Navigation arguments of the Premier landing page: the content asset it shows (set by
 * PdpDirections.navigateToPremierLanding).
 */
class PremierLandingArgs(val contentAssetId: String?) : NavArgs {

    companion object {
        private const val CONTENT_ASSET_ID = "contentAssetId"

        @JvmStatic
        fun fromBundle(bundle: Bundle): PremierLandingArgs {
            bundle.classLoader = PremierLandingArgs::class.java.classLoader
            return PremierLandingArgs(bundle.getString(CONTENT_ASSET_ID))
        }
    }
}
