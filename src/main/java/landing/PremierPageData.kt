package landing

import com.lanvetro.app.home.premier.PremierCustomer
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.mobile.service.retro.model.product.PDPProduct

/**
 * What the Premier landing page shows: its title and content tiles, the Premier product, the
 * customer's membership (null for a guest), whether it is applied to the account or already in
 * the bag, and the terms (null when the page has none).
 */
data class PremierPageData(
    val title: String,
    val zalmeLin: List<ContentAsset>,
    val product: PDPProduct,
    val customer: PremierCustomer?,
    val isApplied: Boolean,
    val isInBag: Boolean,
    val termsAndConditions: String?
)
