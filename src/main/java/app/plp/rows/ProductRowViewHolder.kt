/*
 * Gives every product row holder one bind entry point that takes the product, its position and the
 * row type.
 */
package app.plp.rows

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.product.ProductItem2
import com.lanvetro.app.shop.plp.products.RowType

abstract class ProductRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(product: ProductItem2, position: Int, rowType: RowType)
}
