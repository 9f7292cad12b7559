/*
 * RecyclerView holder that exposes a PopupItemBinding's text label and container layout for an
 * adapter to fill.
 */
package app.checkout2

import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PopupItemBinding

class PopupItemViewHolder(binding: PopupItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    val label: TextView = binding.myText
    val container: LinearLayout = binding.container

}
