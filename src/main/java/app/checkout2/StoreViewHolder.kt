/*
 * Recycler view holder for one store row. It exposes the country name, flag image and row layout
 * from its binding so the adapter can fill them.
 */
package app.checkout2

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.StoreLocalePopupBinding

class StoreViewHolder(val binding: StoreLocalePopupBinding) : RecyclerView.ViewHolder(binding.root) {
    val countryNameView: TextView = binding.titleText
    val flagImageView: ImageView = binding.flagImage
    val changeStoreLayout: LinearLayout = binding.rootLayout
}
