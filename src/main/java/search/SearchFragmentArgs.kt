package search

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Navigation arguments of the search screen. closeOnCancel: a cancelled camera or gallery pick
 * leaves the screen (default false).
 */
data class SearchFragmentArgs(val closeOnCancel: Boolean = false) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putBoolean("closeOnCancel", closeOnCancel) }

    companion object {
        // Static so that navigation can look it up by name
        @JvmStatic
        fun fromBundle(bundle: Bundle): SearchFragmentArgs {
            bundle.setClassLoader(SearchFragmentArgs::class.java.classLoader)
            return SearchFragmentArgs(bundle.getBoolean("closeOnCancel", false))
        }
    }
}
