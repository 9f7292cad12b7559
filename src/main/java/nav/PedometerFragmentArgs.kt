package nav

import android.os.Bundle
import androidx.navigation.NavArgs

/** Navigation arguments of the step challenge screen: the challenge's content asset id. */
class PedometerFragmentArgs(val contentAssetId: String?) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putString(CONTENT_ASSET_ID, contentAssetId) }

    companion object {
        const val CONTENT_ASSET_ID = "content_asset_id"

        @JvmStatic
        fun fromBundle(bundle: Bundle): PedometerFragmentArgs {
            bundle.classLoader = PedometerFragmentArgs::class.java.classLoader
            return PedometerFragmentArgs(bundle.getString(CONTENT_ASSET_ID))
        }
    }
}
