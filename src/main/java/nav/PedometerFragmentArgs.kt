/*
 * Writes the step challenge screen's one argument into a Bundle and reads it back, so toBundle and
 * fromBundle must both use the CONTENT_ASSET_ID key.
 */
package nav

import android.os.Bundle
import androidx.navigation.NavArgs

/** Navigation arguments of the step challenge screen: the challenge's content asset id. */
class PedometerFragmentArgs(val contentAssetId: String) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putString(CONTENT_ASSET_ID, contentAssetId) }

    companion object {
        const val CONTENT_ASSET_ID = "contentAssetId"

        @JvmStatic
        fun fromBundle(bundle: Bundle): PedometerFragmentArgs {
            bundle.classLoader = PedometerFragmentArgs::class.java.classLoader
            // A missing or null value throws IllegalArgumentException at once, so no args object
            // is ever built without an id.
            val contentAssetId = bundle.getString(CONTENT_ASSET_ID)
                ?: throw IllegalArgumentException("Required argument \"contentAssetId\" is missing and does not have an android:nullable=\"true\" attribute.")
            return PedometerFragmentArgs(contentAssetId)
        }
    }
}
