/*
 * Carries the step challenge's asset id through a Bundle. toBundle and fromBundle both use the key
 * in PEDOMETER_ASSET_ID, so the value round-trips.
 */
package leaderboard

import android.os.Bundle
import androidx.navigation.NavArgs

/** Navigation arguments of the leaderboard: the step challenge's content asset id. */
class LeaderBoardFragmentArgs(val pedometerAssetId: String?) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putString(PEDOMETER_ASSET_ID, pedometerAssetId) }

    companion object {
        const val PEDOMETER_ASSET_ID = "challengeId"

        @JvmStatic
        fun fromBundle(bundle: Bundle): LeaderBoardFragmentArgs {
            bundle.classLoader = LeaderBoardFragmentArgs::class.java.classLoader
            // A Bundle without the key gives a null id.
            return LeaderBoardFragmentArgs(bundle.getString(PEDOMETER_ASSET_ID))
        }
    }
}
