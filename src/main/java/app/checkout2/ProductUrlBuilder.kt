package app.checkout2

import android.content.Context
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * Builds the links of product pictures, swatches and product pages. Pictures are served under
 * "<base path>/images/<name>.png" and take the wanted size as the sw/sh query parameters.
 */
class ProductUrlBuilder {

    companion object {

        private fun imageBase(context: Context): String =
            (LanvetroApp.appConfig.getBasePathForStore(SettingsRepo(context).getStore())
                ?: LanvetroApp.appConfig.getBasePath()).trimEnd('/') + "/images/"

        private fun encode(part: String?): String =
            URLEncoder.encode(part.orEmpty(), StandardCharsets.UTF_8.name())

        /** The link with the size asked for; a link that already has a query keeps it. */
        fun buildImageUrl(link: String?, size: Int): String {
            val url = link.orEmpty()
            return url + (if (url.contains("?")) "&" else "?") + "sw=$size&sh=$size"
        }

        /**
         * The main picture of a product in one colour, e.g. "LV1001-BLK-1.png". A tile identifier,
         * when given, picks that picture number instead of the first; variant asks for the
         * alternative (sustainability) crop.
         */
        fun buildImageLink(
            context: Context,
            productId: String?,
            colorId: String?,
            name: String?,
            productTileIdentifier: String?,
            variant: Boolean
        ): String {
            val number = productTileIdentifier?.takeIf { it.isNotBlank() } ?: "1"
            val link = imageBase(context) + encode(productId) + "-" + encode(colorId) + "-" + encode(number) + ".png"
            val query = ArrayList<String>()
            if (!name.isNullOrEmpty()) query.add("alt=" + encode(name))
            if (variant) query.add("crop=alt")
            return if (query.isEmpty()) link else link + "?" + query.joinToString("&")
        }

        /** The swatch picture of one colour of a product, at the given size. */
        fun buildSwatchUrl(
            context: Context,
            productId: String?,
            colorValue: String?,
            colorName: String?,
            size: Int
        ): String {
            val link = imageBase(context) + encode(productId) + "-" + encode(colorValue) + "-swatch.png"
            return buildImageUrl(link, size) + if (colorName.isNullOrEmpty()) "" else "&alt=" + encode(colorName)
        }

        /** The product's page on the store's website, e.g. "<store url>/LV1001.html". */
        fun getProductUrl(context: Context, productId: String?): String =
            LanvetroApp.appConfig.getStoreUrl(context, SettingsRepo(context).getStore()).orEmpty()
                .trimEnd('/') + "/" + encode(productId) + ".html"
    }
}
