package app.plp.rows

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Navigation arguments of the product list, under the keys PdpDirections.navigateToPlp() writes:
 * the category ("categoryId"), a search term ("searchTerm"), the title ("title"), visual-search
 * results ("visualSearchResults") and their source ("source"); also a search category
 * ("searchCategory") and preset filters ("filters"). All are optional.
 */
class ProductsFragmentArgs private constructor(private val arguments: Bundle) : NavArgs {

    val categoryId: String? get() = arguments.getString("categoryId")

    val searchCategory: String? get() = arguments.getString("searchCategory")

    val searchParams: String? get() = arguments.getString("searchTerm")

    val extraFilters: Any? get() = arguments.get("filters")

    val parentName: String? get() = arguments.getString("title")

    val arSearchModel: Any? get() = arguments.getSerializable("visualSearchResults")

    val source: String? get() = arguments.getString("source")

    companion object {
        // Static so that navigation can look it up by name
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductsFragmentArgs {
            bundle.setClassLoader(ProductsFragmentArgs::class.java.classLoader)
            return ProductsFragmentArgs(Bundle(bundle))
        }
    }
}
