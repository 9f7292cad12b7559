package help

import android.os.Bundle
import androidx.navigation.NavArgs

/** Navigation arguments of the generic help screen: its title and the CMS asset ids it shows. */
class HelpDetailArgs(val title: String?, private val assetIds: Array<String>?) : NavArgs {

    fun assetIds(): Array<String>? = assetIds

    fun toBundle(): Bundle = Bundle().apply {
        putString(TITLE, title)
        putStringArray(ASSET_IDS, assetIds)
    }

    companion object {
        const val TITLE = "label"
        const val ASSET_IDS = "content"

        @JvmStatic
        fun fromBundle(bundle: Bundle): HelpDetailArgs {
            bundle.classLoader = HelpDetailArgs::class.java.classLoader
            return HelpDetailArgs(bundle.getString(TITLE), bundle.getStringArray(ASSET_IDS))
        }
    }
}
