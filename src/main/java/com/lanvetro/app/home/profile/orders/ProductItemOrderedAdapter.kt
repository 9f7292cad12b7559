/*
 * Shows the items of an order in the platform's two-line list row. The first line is the product's
 * name; the second joins its colour, size, quantity and price with a middle dot. setItems replaces
 * the whole list and redraws every row, and the currency given at construction formats every
 * price.
 */
package com.lanvetro.app.home.profile.orders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.checkout2.PriceFormatter
import com.lanvetro.mobile.service.retro.model.product.ProductItem

/** The items of an order: name, then colour, size, quantity and price in the order's currency. */
class ProductItemOrderedAdapter(private val currency: String?) : RecyclerView.Adapter<ProductItemOrderedAdapter.ItemViewHolder>() {

    private val items = mutableListOf<ProductItem>()

    /**
     * Copies the given items, so adding to or removing from the caller's list later does not
     * change the adapter until setItems is called again.
     */
    fun setItems(newItems: List<ProductItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
    )

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        val context = holder.itemView.context
        // product_name is used before name; with both null the first line is empty.
        holder.name.text = item.product_name ?: item.name
        // A null or empty colour or size is left out, and so is a null price, but quantity is
        // always there. For example, size "M", quantity 2, no colour and no price reads "M · x2".
        holder.details.text = listOfNotNull(
            item.color?.takeIf { it.isNotEmpty() },
            item.size?.takeIf { it.isNotEmpty() },
            "x${item.quantity}",
            item.price?.let { PriceFormatter.formatPriceWithCurrency(context, it, currency) }
        ).joinToString(" · ")
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(android.R.id.text1)
        val details: TextView = view.findViewById(android.R.id.text2)
    }
}
