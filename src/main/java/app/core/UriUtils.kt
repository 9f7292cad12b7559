/*
 * Reads the first path segment and the authority of an Android Uri, and compares a Uri's scheme
 * with the app's scheme string resource. A null Uri or Context gives an empty string, null or a
 * failed match instead of an exception.
 */
package app.core

import android.content.Context
import android.net.Uri
import com.poqstudio.app.platform.lanvetro.R

object UriUtils {

    @JvmStatic
    fun getFirstPathSegment(uri: Uri?): String = when {
        uri == null -> ""
        uri.pathSegments.size > 0 -> uri.pathSegments[0]
        else -> ""
    }

    fun getAuthority(uri: Uri?): String? = uri?.authority

    fun getScheme2(context: Context?): String = context?.getString(R.string.scheme).orEmpty()

    fun matchesScheme(context: Context, uri: Uri): Boolean = getScheme2(
        context,
    ) == uri.scheme

    fun matchesSchemeString(context: Context?, uri: String?): Boolean = getScheme2(
        context,
    ) == uri?.let { Uri.parse(it).scheme }
}
