/*
 * Holds one visual search row's binding for VisualSearchAdapter.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import app.databinding.VisualSearchPlpBinding

class VisualSearchViewHolder(val binding: VisualSearchPlpBinding) : RecyclerView.ViewHolder(binding.root)
