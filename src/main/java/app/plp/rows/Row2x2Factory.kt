/*
 * Creates two-column product holders and passes itself as their click listener. On every call it
 * reads the store, the discount threshold and the sustainability flag from settings.
 */
package app.plp.rows

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.core.AppPreferences
import app.databinding.ProductRow2x2Binding
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.app.shop.plp.products.RowType
import com.lanvetro.app.startup.StartupRepo

class Row2x2Factory : MultiProductsAdapter(null, false) {

    override fun createViewHolder(ctx: Context): RecyclerView.ViewHolder {
        val isUsStore = SettingsRepo(ctx).getStore() == Store.US
        val discountThreshold = StartupRepo(ctx).config.discountPercentageThreshold
        // The sustainability preference is what the holder receives as its cropImage flag.
        val isSustainable     = AppPreferences.getInstance(ctx).isSustainability

        // The row type is set to ROW_2x2 each time a holder is created.
        setRowType(RowType.ROW_2x2)

        return ProductRow2x2ViewHolder(
                ProductRow2x2Binding.inflate(LayoutInflater.from(ctx)),
                this, isUsStore, discountThreshold, isSustainable
        )
    }
}
