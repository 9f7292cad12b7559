/*
 * Shows product refinement filters inside a bottom sheet laid out as a two-column grid, and keeps
 * the user's choice in currentSelected, which maps an attribute id to its selected values.
 * bindRefinements filters the incoming refinements, installs the grid layout manager once, creates
 * or updates the adapter and wires the buttons and sheet callback. Each toggle or clear edits
 * currentSelected and filterItemCount, refreshes the adapter and calls fetchProductSearch, whose
 * result goes back into bindRefinements so the offered options follow the selection. When the
 * sheet becomes hidden, notifyListener reports the selection, both counts and whether it differs
 * from previousSelected. activity is lateinit and must be assigned before any selection triggers a
 * fetch.
 */
package com.lanvetro.app.shop.search.refine.ecom

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DialogEcomFilterBinding
import api.BoopiFacadeProvider
import app.checkout2.PriceFormatter
import com.lanvetro.app.shop.search.refine.ecom.adapter.view.RefinementParentAdapter
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.lanvetro.mobile.service.retro.model.results.ProductSearchResult
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.reactivex.disposables.CompositeDisposable
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import wb.RefineListener
import filters.RefineParamsMapper
import app.refine.model.RefineRow

class EcomRefineDialog(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Search result items tracking
     * Tracks the number of items within the current filtered search
     */
    var filterItemCount: Int = 0

    /**
     * Search result items tracking
     * Tracks the number of items from the previous filtered search
     */
    var previousItemCount: Int = 0

    /**
     * Refinement listener
     * Receives the current selection and item counts when the sheet is dismissed
     */
    var listener: RefineListener? = null

    /**
     * Previous refine selection to enable comparison
     * Used to check if the subsequent filter selection is different
     */
    var previousSelected: Map<String, Set<String>> = HashMap()

    /**
     * Current refine selection
     */
    var currentSelected: HashMap<String, HashSet<String>> = HashMap()

    /**
     * Host activity used to load search results
     */
    lateinit var activity: Activity
    /**
     * The layout is inflated with attachToRoot true, so its views become children of this
     * LinearLayout.
     */
    private val binding: DialogEcomFilterBinding = DialogEcomFilterBinding.inflate(LayoutInflater.from(context), this, true)
    private val recyclerView: RecyclerView get() = binding.ecomRecycler!!
    private val disposables = CompositeDisposable()
    /**
     * bindRefinements runs again after every result load. This flag keeps the bottom-sheet
     * callback from being registered more than once.
     */
    private var sheetCallbackAdded = false


    /**
     * Notifies the listener of changes to refinement state
     */
    fun notifyListener() {
        // The two selections are compared by their string forms. Identical renderings count as
        // unchanged, and any difference in keys or values reports a change.
        val refineChanged = previousSelected.toString() != currentSelected.toString()
        listener?.onRefineChanged(currentSelected, refineChanged, filterItemCount, previousItemCount)
    }

    fun bindRefinements(productSearchResult: ProductSearchResult): EcomRefineDialog {
        // Refinements with a null values list are dropped, and a null refinements list becomes
        // empty.
        val refinements = (productSearchResult.refinements?.filter { it.values != null }) ?: emptyList<PDPProduct.Refinement>()

        val refinementValues = mutableListOf<PDPProduct.Refinement>()

        // Refinements whose label is null or empty are also left out of the grid.
        refinements.forEach { option ->
            option.label?.let {
                if (!option.label.isNullOrEmpty()) {
                    refinementValues.add(option)
                }
            }
        }

        //Create a Grid Layoutmanager with 2 columns that changes dynamically depending on the filter label
        if (recyclerView.layoutManager == null) {
            val gridLayoutManager = GridLayoutManager(context, 2)
            // A row spans both columns when it has no value, when its refinement label is anything
            // other than size or colour (case-insensitive), or when the refinement has exactly one
            // value. For example, a "Size" row with value "M" out of five sizes takes one column,
            // while a "Brand" value row takes two.
            fun RefineRow.spanSize(): Int {
                return if (value == null
                        || when (refinement.label.lowercase(Locale.getDefault())) {
                            "size", "colour" -> false
                            else -> true
                        }
                        || refinement.values?.size == 1)
                    2 else 1
            }
            // The lookup reads rows from the adapter at layout time, so it depends on the
            // RefinementParentAdapter assigned further down.
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) =
                        (recyclerView.adapter as RefinementParentAdapter).rows[position].spanSize()
            }
            recyclerView.layoutManager = gridLayoutManager
        }

        val onRefinementToggled: (RefineRow, Boolean) -> Unit = { refineRow, toggled: Boolean ->
            //Ensure the previous price is removed when a new price option is selected
            if (toggled && refineRow.refinement.isPrice) {
                currentSelected.remove("price")
            }
            val refinement = refineRow.refinement
            val value = refineRow.value
            if (toggled) {
                // The first value for an attribute creates its set, and later values are added to
                // it. Toggling the same value twice still leaves one entry.
                if (currentSelected[refinement.attribute_id] == null) {
                    currentSelected[refinement.attribute_id] = hashSetOf(value!!.value!!)
                } else {
                    currentSelected[refinement.attribute_id]?.add(value!!.value!!)
                }
                // The count follows the hit_count of the value just switched on. Switching a value
                // off resets it to previousItemCount.
                filterItemCount = value!!.hit_count
            } else {
                currentSelected[refinement.attribute_id]?.remove(value!!.value)
                filterItemCount = previousItemCount
            }
            refreshAdapter()
        }

        // Clearing a row removes every selected value for that row's attribute at once.
        val onRefinementCleared: (RefineRow) -> Unit = {
            currentSelected.remove(it.refinement.attribute_id)

            filterItemCount = previousItemCount
            refreshAdapter()
        }

        //Create the parent adapter, or update the existing one with the new refinements
        if (recyclerView.adapter == null) {
            // The first bind creates the adapter. Later binds swap in the new refinements and
            // selection, then refresh.
            recyclerView.adapter = RefinementParentAdapter(refinementValues, currentSelected,
                    onRefinementToggled,
                    onRefinementCleared)
        } else {
            (recyclerView.adapter as RefinementParentAdapter).apply {
                this.refinements = refinementValues
                this.selectedFilters = currentSelected
                refresh()
            }
        }

        setupListeners()
        setupClearListener()

        return this
    }

    ///////////////////////////////////////////////////////////////////////////
    // Setup
    ///////////////////////////////////////////////////////////////////////////
    fun setupListeners() {
        if (!sheetCallbackAdded) {
        sheetCallbackAdded = true
        // BottomSheetBehavior.from throws if this view does not have a BottomSheetBehavior in its
        // CoordinatorLayout params.
        BottomSheetBehavior.from(this).addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Hiding the sheet reports the selection. Collapsing is treated as a dismissal: it
                // hides the sheet, which then reports the selection.
                if(newState == BottomSheetBehavior.STATE_HIDDEN) {
                    notifyListener()
                }
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    hideSheet()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
        }

        // Apply only hides the sheet. Reporting the selection happens in the STATE_HIDDEN
        // callback.
        binding.applyButton.setOnClickListener(this::onHideClick)
    }

    fun setupClearListener() {
        binding.clearButton.setOnClickListener(this::onClearAllClick)
    }

    ///////////////////////////////////////////////////////////////////////////
    // Utility
    ///////////////////////////////////////////////////////////////////////////
    fun clearDisposables() {
        disposables.clear()
    }

    fun hideSheet() {
        BottomSheetBehavior.from(this).setState(BottomSheetBehavior.STATE_HIDDEN)
    }

    fun fetchProductSearch() {
        val currency = PriceFormatter.getStoreCurrency(activity.baseContext)
        // The request carries the current selection as query params. Its result rebinds the
        // refinements, and the Disposable is held until clearDisposables is called.
        disposables.add(BoopiFacadeProvider.getFacade(activity)
                .getPLP("availability,images,prices,variations", RefineParamsMapper.toQueryParams(currentSelected), "", 0, 1, currency)
                .subscribe(
                        { result -> this.onResultsLoaded(result) },
                        { throwable -> onLoadError(throwable) }
                ))
    }

    fun expandSheet() {
        BottomSheetBehavior.from(this).setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    /**
     * The adapter is redrawn first so the tap shows at once, and then the filtered results are
     * requested.
     */
    fun refreshAdapter() {
        (recyclerView.adapter as? RefinementParentAdapter)?.refresh()
        fetchProductSearch()
    }

    ///////////////////////////////////////////////////////////////////////////
    // Listeners
    ///////////////////////////////////////////////////////////////////////////
    private fun onHideClick(v: View) {
        hideSheet()
    }

    private fun onClearAllClick(v: View) {
        // Every filter except "cgid" is dropped, and "cgid" is kept, or created empty if absent.
        // For example, {cgid=[a], colour=[red]} becomes {cgid=[a]}.
        val model = currentSelected.remove("cgid") ?: HashSet()
        currentSelected.clear()
        currentSelected["cgid"] = model
        refreshAdapter()
        hideSheet()
        // Both counts are zeroed after hideSheet has been requested.
        previousItemCount = 0
        filterItemCount = 0

    }

    ///////////////////////////////////////////////////////////////////////////
    // Result Handlers
    ///////////////////////////////////////////////////////////////////////////
    private fun onResultsLoaded(result: ProductSearchResult) {
        // A fresh result rebuilds the grid with the refinements that are still available.
        bindRefinements(result)
    }

    // Load errors are ignored
    private fun onLoadError(err: Throwable) {
    }
}
