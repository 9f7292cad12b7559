/*
 * Product data access for the shop screens. Most calls forward to the injected BoopiFacade and
 * return RxJava Singles. Search and content-asset calls instead obtain a facade from
 * BoopiFacadeProvider for the context. Paging size, store currency and the thrift-plus SKU come
 * from country config. The product-list layout is kept in AppPreferences as 1, 2 or 3, with
 * rowType and saveRowType as its two directions. Analytics calls pass straight through to
 * Analytics.
 */
package app.product

import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import android.content.Context
import app.checkout2.PriceFormatter
import app.checkout2.ProductUrlBuilder
import app.core.AppPreferences
import app.core.CountryCache
import api.BoopiFacadeProvider
import io.reactivex.Single
import com.lanvetro.app.Analytics
import com.lanvetro.app.NotifyMeHelper
import com.lanvetro.app.shop.plp.products.RowType
import com.lanvetro.mobile.service.retro.BoopiFacade
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.payload.ScarcityProductSubscriptionsBody
import com.lanvetro.mobile.service.retro.model.payload.SubscriptionLocation
import com.lanvetro.mobile.service.retro.model.product.PDPImageMultiset
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.lanvetro.mobile.service.retro.model.product.ProductSearchHit
import com.lanvetro.mobile.service.retro.model.product.Products
import com.lanvetro.mobile.service.retro.model.results.ProductSearchResult
import com.lanvetro.mobile.service.retro.model.visual_search.VisualSearchPLPModel
import java.util.Locale

class ProductRepository (private val context : Context, private val api: BoopiFacade, private val preferences: AppPreferences, private val mAnalytics: Analytics) {

	fun getProductImages(productMasterId: String) : Single<List<PDPImageMultiset>> = api.getPDPImages(productMasterId)

	/**
	 * Requests every expansion level, including set products, and passes showPrices = true.
	 */
	fun getProductsByIds(productIdList: ArrayList<String>) : Single<Products> = api.getProducts(context = context, ids = productIdList, expand = "availability,bundled_products,links,promotions,options,images,prices,variations,set_products", showPrices = true)

	/**
	 * The order flag is passed to the API as showPrices.
	 */
	fun getProductsBySkus(skus: List<String>, expand: String, order: Boolean) : Single<Products> =
		api.getProducts(context = context, ids = skus, expand = expand, showPrices = order)

	/**
	 * Loads the ids held in preferences.productHistory. Its expand list omits bundled_products,
	 * links and set_products.
	 */
	fun getWishlistProducts() : Single<Products> = api.getProducts(context, preferences.productHistory, "availability,promotions,options,images,prices,variations", true)

	/**
	 * 1 maps to 1x1 and 3 to 3x4. Any other stored value, 2 or unset alike, falls back to 2x2.
	 */
	val rowType : RowType
		get() {
			val isFixedMode = preferences.plpMode
			if (isFixedMode == 1) {
				return RowType.ROW_1x1
			}
			else if (isFixedMode == 3) {
				return RowType.ROW_3x4
			}
			return RowType.ROW_2x2
		}

	/**
	 * Locale.ROOT keeps the lowercased id independent of the device language. The colour id comes
	 * from the full id and the master productId. The sustainability preference chooses the image
	 * variant.
	 */
	fun createProductImage(product: PDPProduct): PDPProduct.ProductImage {
		val productImage = PDPProduct.ProductImage()
		productImage.setLink(ProductUrlBuilder.buildImageLink(context = context, productId = product.getId().lowercase(Locale.ROOT), colorId = product.getColorIdFromProductId(product.getId(), product.productId), name = product.colorName,productTileIdentifier = product.productTileImageId, variant = preferences.isSustainability))
		return productImage
	}

	fun createScarcitySubscription(productId: String, type: NotifyMeHelper.TYPE, location: SubscriptionLocation) : ScarcityProductSubscriptionsBody {
		return ScarcityProductSubscriptionsBody(productId = productId, context = context, type = type, location = location)
	}

	fun getProductUrl(productId: String?) : String = ProductUrlBuilder.getProductUrl(context, productId)

	fun getProductDetails2(productId: String) : Single<PDPProduct> = api.getProductDetails(context = context, id = productId)

	fun addToProductHistory(productId: String) = preferences.addToProductHistory(productId)

	/**
	 * Fetched through the context's facade from BoopiFacadeProvider with only the calculator id.
	 */
	fun getContentAsset(productCalculatorId: String, price: Double?) : Single<ContentAssetResult> =
		BoopiFacadeProvider.getFacade(context = context).getContentAsset(productCalculatorId)

	/**
	 * page is zero-based. With plpRequestCount 24, page 2 requests items 48 to 71 (start 48, count
	 * 24), priced in the store currency.
	 */
	fun searchProducts(refinementMap: Map<String, String>?, searchTerm: String?, page: Int, sortBy: String? = null) : Single<ProductSearchResult> {
		val storeCurrency = PriceFormatter.getStoreCurrency(context)
		val itemsPerPage = CountryCache.getAppConfig(context).plpRequestCount
		return BoopiFacadeProvider.getFacade(context = context).getPLP(
			query = searchTerm,
			refinements = refinementMap,
			sorting = sortBy,
			start = page * itemsPerPage,
			count = itemsPerPage,
			currency = storeCurrency
		)
	}

	/**
	 * Pages like searchProducts but also expands represented_products. searchTerm must not be
	 * null; a null value throws before any request is made.
	 */
	fun searchProductsRefined(
		searchTerm: String?,
		refineMap: Map<String, String>,
		sortBy: String?,
		page: Int,
	) : Single<ProductSearchResult> {
		val storeCurrency = PriceFormatter.getStoreCurrency(context)
		val limit = CountryCache.getAppConfig(context).plpRequestCount
		return BoopiFacadeProvider.getFacade(context).searchProductsWithRefinements(
			expand = "availability,images,prices,variations,represented_products",
			searchTerm = searchTerm!!,
			refine = refineMap,
			sorting = sortBy,
			start = page * limit,
			count = limit,
			currency = storeCurrency
		)
	}

	/**
	 * Forwards the query and hits to Analytics.logBranchSearch.
	 */
	fun trackSearch(branchAnalyticsSearchQuery: String, searchHits: ArrayList<ProductSearchHit>?) =
		mAnalytics.logBranchSearch(branchAnalyticsSearchQuery, searchHits)

	/**
	 * Forwards to Analytics.logSearchHits along with the replaceList flag value.
	 */
	fun trackSearchHits(hits: ArrayList<ProductSearchHit>, replaceList: Int) =
		mAnalytics.logSearchHits(hits, replaceList)

	/** The image id as it stands in an image link: URL-encoded, so a space becomes "+". */
	fun getLocalizedUrl(imageId: String?): String = URLEncoder.encode(imageId.orEmpty(), StandardCharsets.UTF_8.name())

	/**
	 * Null when the country config has no thriftPlus entry.
	 */
	fun getThriftPlusSku(): String? = CountryCache.getAppConfig(context).thriftPlus?.sku

	/**
	 * The exhaustive when must gain a branch for any new RowType. The numbers must stay in step
	 * with the rowType getter.
	 */
	fun saveRowType(rowType: RowType) {
		val rowTypeInt = when (rowType) {
			RowType.ROW_1x1 -> 1
			RowType.ROW_2x2 -> 2
			RowType.ROW_3x4 -> 3
		}
		preferences.plpMode = rowTypeInt
	}

	/**
	 * Passes both arguments unchanged to syteVisualSearch.
	 */
	fun searchVisualProducts(imageUrl: String?, q: String?): Single<ArrayList<VisualSearchPLPModel>> =
		api.syteVisualSearch(imageUrl, q)

	/**
	 * Makes the same syteVisualSearch call as searchVisualProducts.
	 */
	fun searchVisualProductsInPlp(imageUrl: String?, q: String?): Single<ArrayList<VisualSearchPLPModel>> =
		api.syteVisualSearch(imageUrl, q)
}
