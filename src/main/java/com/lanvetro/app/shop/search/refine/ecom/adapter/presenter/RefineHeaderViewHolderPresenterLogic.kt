/*
 * Turns a set of chosen value strings into the matching refinement values, then pushes a
 * comma-joined summary of their labels, or a cleared state, to the header view.
 * filterSelectedValues must run before updateSelectedLabel, because updateSelectedLabel reads only
 * the list that filterSelectedValues fills.
 */
package com.lanvetro.app.shop.search.refine.ecom.adapter.presenter

import com.lanvetro.mobile.service.retro.model.product.PDPProduct.Refinement
import com.lanvetro.mobile.service.retro.model.product.PDPProduct.RefinementValue
import app.refine.RefinementHeaderView

class RefineHeaderViewHolderPresenterLogic(
    val viewPresenter: RefinementHeaderView,
) {
    var selectedValues = ArrayList<RefinementValue>()

    fun updateSelectedLabel() {
        if (selectedValues.size > 0) {
            viewPresenter.showSelectedValues(selectedValues.asSequence()
                .map { it.label }
                .joinToString(", ")
            )
        } else {
            viewPresenter.clearSelection()
        }
    }

    fun filterSelectedValues(
        refinement: Refinement,
        map: HashSet<String>?,
    ) {
        // Cleared first, so a null set or a refinement with no values leaves nothing selected.
        selectedValues.clear()
        if (map != null)
            for (value in refinement.values ?: listOf()) {
                if (map.contains(value.value)) {
                    selectedValues.add(value)
                }
            }
        return
    }
}
