package core

import android.net.Uri

/**
 * Reads the app's deep links, e.g. scheme://category/{id}: the authority names the screen, the
 * last path segment is the id (or search term) it opens.
 */
object BoohooUriParser {

    fun getAuthority(uri: Uri?): String? = uri?.authority

    fun getCategoryId(uri: Uri?): String = uri?.lastPathSegment ?: ""
}
