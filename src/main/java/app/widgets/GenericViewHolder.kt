package app.widgets

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A view holder for rows that are a single view, kept typed so the adapter reads it back as the
 * view it created.
 */
class GenericViewHolder<T : View>(val view: T) : RecyclerView.ViewHolder(view)
