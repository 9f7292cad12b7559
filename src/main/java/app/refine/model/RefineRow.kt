package app.refine.model

import com.lanvetro.mobile.service.retro.model.product.PDPProduct

/**
 * One row of the filter sheet: a refinement's header (value null) or one of its values.
 */
data class RefineRow(
    val refinement: PDPProduct.Refinement,
    val value: PDPProduct.RefinementValue?
)
