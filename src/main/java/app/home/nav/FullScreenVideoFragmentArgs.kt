package app.home.nav

import android.os.Bundle
import androidx.navigation.NavArgs
import com.lanvetro.app.zalmelin.models.ContentAssetVideo

/** The argument of the full screen video destination: the video to play. */
data class FullScreenVideoFragmentArgs(val videoData: ContentAssetVideo) : NavArgs {

    /**
     * Stored under the same "videoData" key that fromBundle reads back.
     */
    fun toBundle(): Bundle = Bundle().apply { putSerializable("videoData", videoData) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FullScreenVideoFragmentArgs {
            // Sets the bundle's class loader so the app's ContentAssetVideo class can be resolved
            // when the value is deserialized.
            bundle.classLoader = FullScreenVideoFragmentArgs::class.java.classLoader
            // A missing value and a value of another type both end up null here, and both throw.
            val videoData = bundle.getSerializable("videoData") as? ContentAssetVideo
                ?: throw IllegalArgumentException("Required argument \"videoData\" is missing and does not have an android:defaultValue")
            return FullScreenVideoFragmentArgs(videoData)
        }
    }
}
