package common

import android.content.Context
import android.net.Uri
import api.BoopiFacadeProvider
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.poqstudio.app.platform.lanvetro.R
import io.reactivex.Single

/**
 * Turns links into the app's own routes ("<scheme>://<route>", which HomeActivity opens): an
 * app link stays as it is, a shop web link to a product page ("<id>.html") becomes
 * product/<id>, any other shop web link the category the server names for it.
 */
class DeeplinkRepo(private val context: Context) {

    fun getRouteUrl(route: String): String = "${context.getString(R.string.scheme)}://$route"

    /** The web address of the current store, "" when there is none. */
    fun getBaseUrl(): String =
        LanvetroApp.appConfig.getStoreUrl(context, SettingsRepo(context).getStore()).orEmpty()

    fun resolveDeeplink(url: String?): Single<Uri> {
        if (url.isNullOrBlank()) return Single.error(IllegalArgumentException("No deeplink to resolve"))
        val uri = Uri.parse(url)
        if (uri.scheme == context.getString(R.string.scheme)) return Single.just(uri)
        val lastSegment = uri.lastPathSegment
        if (lastSegment != null && lastSegment.endsWith(".html")) {
            return Single.just(Uri.parse(getRouteUrl("product/" + Uri.encode(lastSegment.removeSuffix(".html")))))
        }
        return BoopiFacadeProvider.getFacade(context).getDeeplinkCategory(url).flatMap { category ->
            val categoryId = category.categoryId
            if (categoryId.isNullOrEmpty()) {
                Single.error(IllegalArgumentException("No category for $url"))
            } else {
                Single.just(Uri.parse(getRouteUrl("category/" + Uri.encode(categoryId))))
            }
        }
    }
}
