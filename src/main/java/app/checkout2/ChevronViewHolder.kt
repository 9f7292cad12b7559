/*
 * RecyclerView holder that exposes a PopupItemBinding's text label and chevron image for an
 * adapter to fill.
 */
package app.checkout2

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PopupItemBinding

class ChevronViewHolder(binding: PopupItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    val label: TextView = binding.myText
    val chevron: AppCompatImageView = binding.chevron

}
