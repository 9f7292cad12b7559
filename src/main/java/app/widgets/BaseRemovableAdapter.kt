package app.widgets

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter whose rows can be swiped away. A swiped row is removed and reported through
 * [RemovalCallback.onItemRemoved]; a tapped row is handed back through
 * [RemovalCallback.onItemRestored].
 */
abstract class BaseRemovableAdapter<T, VH : RecyclerView.ViewHolder>(
    protected val items: MutableList<T>,
    private val callback: RemovalCallback<T>
) : RecyclerView.Adapter<VH>() {

    interface RemovalCallback<T> {
        fun onItemRemoved(item: T)
        fun onItemRestored(item: T)
    }

    override fun getItemCount(): Int = items.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
            override fun onMove(rv: RecyclerView, vh: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                removeItem(viewHolder.bindingAdapterPosition)
            }
        }).attachToRecyclerView(recyclerView)
    }

    fun removeItem(position: Int) {
        if (position !in items.indices) return
        val item = items.removeAt(position)
        notifyItemRemoved(position)
        callback.onItemRemoved(item)
    }

    /** Hands the item at the position back to the callback (a tap on its row). */
    fun selectItem(position: Int) {
        if (position in items.indices) callback.onItemRestored(items[position])
    }
}
