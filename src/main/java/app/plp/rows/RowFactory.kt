/*
 * Creates the holder that matches rowType(), which is one of ROW_1x1, ROW_2x2 or ROW_3x4, and
 * hands itself to each holder as the listener. Unlike Row2x2Factory, it passes false as the US
 * store flag to the 2x2 and 3x4 holders, so their set prices never get the asterisk.
 */
package app.plp.rows

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.core.AppPreferences
import app.databinding.Plp1x1RowBinding
import app.databinding.ProductRow2x2Binding
import app.databinding.Row3x4Binding
import com.lanvetro.app.shop.plp.products.RowType
import com.lanvetro.app.startup.StartupRepo

class RowFactory(rowTypeName: String) : MultiProductsAdapter(rowTypeName, true) {

    override fun createViewHolder(ctx: Context): RecyclerView.ViewHolder {
        val discountThreshold = StartupRepo(ctx).config.discountPercentageThreshold
        val isSustainable     = AppPreferences.getInstance(ctx).isSustainability

        val viewHolder : ProductRowViewHolder

        // With no else branch, the compiler requires these three cases to cover every RowType
        // value, so adding a RowType needs a new case here.
        viewHolder = when (rowType()) {
            RowType.ROW_1x1 -> {
                ProductViewHolder(
                        Plp1x1RowBinding.inflate(LayoutInflater.from(ctx)),
                        this, false, discountThreshold, isSustainable
                )
            }
            RowType.ROW_2x2 -> {
                ProductRow2x2ViewHolder(
                        ProductRow2x2Binding.inflate(LayoutInflater.from(ctx)),
                        this, false, discountThreshold, isSustainable
                )
            }
            RowType.ROW_3x4 -> {
                // The 3x4 holder takes no discount threshold; only the listener and the two flags
                // are passed.
                ProductRow3x4ViewHolder(
                        Row3x4Binding.inflate(LayoutInflater.from(ctx)),
                        this, false, isSustainable
                )
            }
        }

        return viewHolder
    }

}
