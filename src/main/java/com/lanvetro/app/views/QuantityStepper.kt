/*
 * Shows a quantity between minus and plus buttons and bounds it by stock fetched for a product
 * variant. computeMaxQuantity starts an RxJava stock lookup. Its result goes through
 * applyStockResult, which subtracts what the basket already holds, sets the upper bound, may reset
 * the quantity and reports stock to stockUpdateCallback. The setter, the click handlers and
 * setEnabled all read shared state such as committedQuantity, maxQuantity and the basket and
 * wishlist flags. Those flags affect only lookups that complete after they are set. A lookup cut
 * off by detaching is kept in pendingLookup and re-run when the view is attached again.
 */
package com.lanvetro.app.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import api.BoopiFacadeProvider

import app.checkout.BasketManager

import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.poqstudio.app.platform.lanvetro.R

import app.core.AppPreferences
import com.lanvetro.app.home.profile.appsettings.SettingsRepo

import app.databinding.QuantityBinding

import dialogs.DialogHelper

import androidx.core.content.res.ResourcesCompat

import kotlin.math.max

import io.reactivex.disposables.CompositeDisposable

import app.checkout2.BrandUtils

class QuantityStepper(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Last value set by a click or by setOriginalQuantity. While it is positive, the setter
     * displays it instead of the value being assigned.
     */
    private var committedQuantity: Int = 0
    /**
     * Int.MAX_VALUE means no bound, so the increment button is never dimmed until a lookup sets a
     * real limit.
     */
    private var maxQuantity: Int = Int.MAX_VALUE
    /**
     * Restored when computeMaxQuantity receives a null variant.
     */
    private var originalQuantity: Int? = null
    /**
     * Holds at most the current stock lookup, because it is cleared before each new one and on
     * detach.
     */
    private val subscriptions = CompositeDisposable()

    // Lookup still awaiting a result, re-run when the view is attached again
    private var pendingLookup: (() -> Unit)? = null

    var binding: QuantityBinding

    // Listener for quantity changes
    var listener: QuantityChangeListener? = null

    // Callback for stock updates of the selected variant
    private var stockUpdateCallback: ((PDPProduct.Variant?, Int?) -> Unit)? = null

    // Whether the stepper is shown in the basket or in the wishlist
    private var inBasket: Boolean = false
    private var inWishlist: Boolean = false

    private var isThrift: Boolean = false

    /**
     * Display example: with committed 0 and max 5, assigning 8 shows 5 but stores 8. With
     * committed 3, it shows 3. A max of 0 or less makes the range empty, so only the floor of 0
     * applies.
     */
    var quantity: Int = 0
        set(value) {
            field = value
            if (committedQuantity > 0) field = committedQuantity
            field = if (maxQuantity in 1 until field) maxQuantity else max(0, field)
            updateLabels()
            // Only the displayed value is clamped; the stored value stays as requested
            field = value
        }

    init {
        binding = QuantityBinding.bind(inflate(context, R.layout.view_quantity_stepper, this))

        binding.decrementButton.setOnClickListener(::onDecrementClicked)
        binding.incrementButton.setOnClickListener(::onIncrementClicked)
    }

    private fun onDecrementClicked(v: View) = decrementQuantity()
    private fun onIncrementClicked(v: View) = incrementQuantity()

    /**
     * The quantity parameter is the fetched stock and shadows the property, which is why the
     * property is reached through this@QuantityStepper.
     */
    private fun applyStockResult(thrift: Boolean, desired: Int, maxQtyForThrift: Int?, variant: PDPProduct.Variant, quantity: Int) {
        if (thrift) {
            this@QuantityStepper.quantity = desired
            // On the thrift path the desired amount is taken as is, the bound comes from the
            // argument or defaults to 2, and the callback receives the raw stock.
            setMaxQuantity(maxQtyForThrift ?: 2)
            stockUpdateCallback?.invoke(variant, quantity)
        } else {
            var adjustedStock = quantity
            // Stock that is already in the basket is subtracted, e.g. stock 5 with 2 of the same
            // product in the basket leaves 3. This is skipped when stock is 0 or when the stepper
            // itself is in the basket or wishlist.
            if (adjustedStock != 0 && !inBasket && !inWishlist) {
                BasketManager.getInstance().getBasket(context)?.product_items?.let { items ->
                    if (!items.isEmpty()) {
                        for (i in items) {
                            if (i.product_id == variant.product_id) {
                                adjustedStock -= i.quantity
                            }
                        }
                    }
                }
            }
            if (adjustedStock < 0) adjustedStock = 0
            stockUpdateCallback?.invoke(variant, adjustedStock)
            // The bound is the lower of adjusted stock and the server limit. An out-of-range
            // quantity resets to 1, or to 0 when no stock is left.
            val maxQty = minOf(adjustedStock, maxQuantityAllowedByServer)
            if (this@QuantityStepper.quantity <= 0 || this@QuantityStepper.quantity > maxQty) {
                this@QuantityStepper.quantity = minOf(1, max(0, adjustedStock))
            }
            setMaxQuantity(maxQty)
        }
        refreshControls()
    }

    /**
     * Retry passes only variant and thrift, so desired and maxThriftQuantity fall back to their
     * defaults of 1 and 2.
     */
    private fun onStockError(variant: PDPProduct.Variant, thrift: Boolean, e: Throwable) {
        DialogHelper.showError(context, e, onRetry = {
            computeMaxQuantity(variant, thrift)
        })
    }

    /**
     * Reassigning quantity runs its setter so that the label and alphas reflect the new bound.
     */
    private fun setMaxQuantity(max: Int) {
        maxQuantity = max
        quantity = quantity
    }

    /**
     * A null variant cancels any lookup, restores the original quantity, uses the server limit and
     * reports null stock.
     */
    fun computeMaxQuantity(variant: PDPProduct.Variant?, thrift: Boolean, desired: Int = 1, maxThriftQuantity: Int? = 2) {
        if (variant == null) {
            quantity = originalQuantity ?: 0
            setMaxQuantity(maxQuantityAllowedByServer)
            isEnabled = false
            subscriptions.clear()
            pendingLookup = null
            stockUpdateCallback?.invoke(variant, null)
            return
        }

        disableStepper()
        // Disposing the earlier lookup stops an older result from overwriting a newer one. The
        // same arguments are saved for a replay after reattach.
        subscriptions.clear()
        pendingLookup = { computeMaxQuantity(variant, thrift, desired, maxThriftQuantity) }

        val disposable = BoopiFacadeProvider.getFacade(context)
            .getStockForProduct(variant.product_id!!, SettingsRepo(context).uriPrefix)
            .subscribe(
                { pendingLookup = null; applyStockResult(thrift, desired, maxThriftQuantity, variant, it.toInt()) },
                { pendingLookup = null; onStockError(variant, thrift, it) }
            )

        subscriptions.add(disposable)
    }

    val maxQuantityAllowedByServer: Int
        get() = AppPreferences.getInstance(context).appConfig.maxQuantityForSingleItem

    /**
     * Floors at 1, and the listener is notified even when the value didn't change.
     * committedQuantity is set before updateLabels so the label matches.
     */
    fun decrementQuantity() {
        if (quantity > 1) --quantity

        committedQuantity = quantity
        updateLabels()
        listener?.onQuantityChanged(quantity)
    }

    /**
     * Re-enables only for non-Lanvetro brands; Lanvetro stays as computeMaxQuantity left it, which
     * is disabled.
     */
    fun refreshControls() {
        updateLabels()

        if (BrandUtils.isLanvetro().not()) {
            isEnabled = true
        }
    }

    /**
     * With max 3 and quantity 3, this goes to 4 and is capped back to 3; the listener is still
     * called.
     */
    fun incrementQuantity() {
        ++quantity

        if (quantity > maxQuantity) {
            quantity = maxQuantity
        }

        committedQuantity = quantity
        updateLabels()
        listener?.onQuantityChanged(quantity)
    }

    /**
     * When true and the stepper isn't in the basket, setEnabled hides it completely.
     */
    val isRestricted: Boolean
        get() = BrandUtils.isSisterBrand() || BrandUtils.isLanvetro()

    fun applyThriftStyling() {
        val decrementPadding = resources.getDimension(R.dimen.thrift_quantity_stepper_chevron_padding).toInt()
        binding.decrementButton.setPadding(decrementPadding, decrementPadding, decrementPadding, decrementPadding)
        val incrementPadding = resources.getDimension(R.dimen.thrift_quantity_stepper_chevron_padding).toInt()
        binding.incrementButton.setPadding(incrementPadding, incrementPadding, incrementPadding, incrementPadding)
        binding.quantityText.setEms(1)
        val layoutParams = binding.quantityText.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMarginStart(resources.getDimension(R.dimen.thrift_quantity_stepper_quantity_margin).toInt())
        layoutParams.setMarginEnd(resources.getDimension(R.dimen.thrift_quantity_stepper_quantity_margin).toInt())
        binding.quantityText.layoutParams = layoutParams
    }

    /**
     * Removing any child also cancels the stock lookup.
     */
    override fun onViewRemoved(child: View) {
        super.onViewRemoved(child)
        subscriptions.clear()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscriptions.clear()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Replays only when no lookup is active; pendingLookup still holds one that detaching
        // interrupted.
        if (subscriptions.size() == 0) pendingLookup?.invoke()
    }

    fun updateLabels() {
        binding.quantityText.text = quantity.toString()

        // Controls that can't change the quantity any further are drawn at 30% alpha
        binding.decrementButton.alpha = if (quantity > 1) 1f else 0.3f
        // The increment button dims only when the quantity is exactly at the bound.
        binding.incrementButton.alpha = if (quantity != maxQuantity) 1f else 0.3f
    }

    fun disableStepper() {
        isEnabled = false
    }

    fun setBasket(inBasket: Boolean) {
        this.inBasket = inBasket
    }

    fun setOnStockUpdated(callback: (PDPProduct.Variant?, Int?) -> Unit) {
        stockUpdateCallback = callback
    }

    /**
     * A null argument is ignored; otherwise the value becomes both the committed and the original
     * quantity.
     */
    fun setOriginalQuantity(quantity: Int?) {
        quantity?.let {
            committedQuantity = it
            originalQuantity = it
        }
    }

    fun setThriftStepper(thriftStepper: Boolean) {
        isThrift = thriftStepper
        if (thriftStepper) applyThriftStyling()
    }

    fun setWishlist(inWishlist: Boolean) {
        this.inWishlist = inWishlist
    }

    /**
     * A restricted brand outside the basket is hidden and unclickable whatever enabled is. In
     * every other case the stepper is visible and clickable only when enabled and quantity is
     * above 0, so a stepper at 0 is hidden.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        when (isRestricted && inBasket.not()) {
            true -> {
                isClickable = false
                visibility = INVISIBLE
                binding.incrementButton.visibility = INVISIBLE
                binding.decrementButton.visibility = INVISIBLE
            }
            else -> {
                val clickable = enabled && quantity > 0
                isClickable = clickable
                visibility = if (clickable) VISIBLE else INVISIBLE
                binding.incrementButton.visibility = if (clickable) VISIBLE else INVISIBLE
                binding.decrementButton.visibility = if (clickable) VISIBLE else INVISIBLE

                if (BrandUtils.isSisterBrand()) {
                    binding.quantityText.setTypeface(
                            ResourcesCompat.getFont(context, R.font.category_tab_section_font),
                            Typeface.BOLD
                    )
                }
            }
        }
    }

    interface QuantityChangeListener {
        fun onQuantityChanged(quantity: Int)
    }
}
