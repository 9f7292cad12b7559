/*
 * Wraps a thrift item view: bindProduct passes the product and quantity to showThriftViews and
 * forwards each product id and quantity it reports to addProduct.
 */
package com.lanvetro.app.checkout.views.bagoverview.viewHolders

import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import app.databinding.ThriftItemBinding

class ThriftViewHolder(val binding: ThriftItemBinding,
                       val addProduct: (String, Int) -> Unit
): RecyclerView.ViewHolder(binding.root) {

    fun bindProduct(product: PDPProduct?, quantity: Int?) {
        binding.thriftView.showThriftViews(quantity, product) { productId, qty ->
            addProduct(productId, qty)
        }
    }
}
