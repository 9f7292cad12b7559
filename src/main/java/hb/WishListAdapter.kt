/*
 * Backs the wish-list RecyclerView. Each position is either the optional message row or an item
 * row, and every item row takes the current layout type as its view type, so changing the layout
 * rebuilds all rows. The fragment feeds data through setItems, setLayoutType and setMessage, and
 * each of these redraws the whole list. Selection state lives here in selectedItems and the two
 * flags. The grid holders receive the adapter and that same set, so they can read and change it.
 */
package hb

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.WishlistItemBinding
import app.databinding.WishlistItemBinding2
import com.lanvetro.app.views.contentslot.ContentAssetView
import com.lanvetro.mobile.service.retro.model.CustomerProductListItem

/**
 * The wish-list rows: full rows (layout type 2) or a three-column grid whose items can be
 * selected in edit mode (layout type 1). A slot message, when set, comes first across the row.
 */
class WishListAdapter(
    private val context: Context,
    private val listener: WishListListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface WishListListener {
        fun onItemClick(position: Int, item: CustomerProductListItem)
        fun onImageClick(sharedImage: View?, productId: String?, selectedColour: String?, title: String?, productSetList: Array<String>?)
        fun onEditClick(item: CustomerProductListItem)
        fun onAddToBagClick(item: CustomerProductListItem)
        fun onSimilarClick(item: CustomerProductListItem)
        fun onSelectionChanged()
    }

    interface ProductLoadCallback<T> {
        fun onLoaded(obj: T)
    }

    private var items: MutableList<CustomerProductListItem>? = null
    /**
     * Shared with every SelectableItemViewHolder. setItems drops entries that are no longer in the
     * list, and resetSelection empties it.
     */
    private val selectedItems = HashSet<CustomerProductListItem>()
    // None until the fragment sets one, so its first setLayoutType also sets up the list.
    private var layoutType = -1
    private var message: String? = null
    private var selectionEnabled = false
    private var selectionActive = false

    fun getItems(): List<CustomerProductListItem>? = items

    fun setItems(newItems: List<CustomerProductListItem>) {
        items = newItems.toMutableList()
        // Keeps only the selected items that equal one in the new list, so a reload keeps the
        // selection of items that are still shown.
        selectedItems.retainAll(newItems.toSet())
        notifyDataSetChanged()
    }

    fun getSelectedItems(): Set<CustomerProductListItem> = selectedItems

    fun getLayoutType(): Int = layoutType

    fun setLayoutType(type: Int) {
        layoutType = type
        notifyDataSetChanged()
    }

    fun setMessage(slotMessage: String?) {
        message = slotMessage
        notifyDataSetChanged()
    }

    fun isEditMode(): Boolean = selectionEnabled

    fun setEditMode(editMode: Boolean) {
        selectionEnabled = editMode
        notifyDataSetChanged()
    }

    fun toggleEditMode() = setEditMode(!selectionEnabled)

    fun isSelectionEnabled(): Boolean = selectionEnabled

    /** Whether the rows already show the selection mode; differs from enabled while it changes. */
    fun isSelectionActive(): Boolean = selectionActive

    /**
     * Sets both flags together, whereas setEditMode changes only selectionEnabled. Pass notify
     * false when the caller redraws the rows itself.
     */
    fun setSelectionEnabled(enabled: Boolean, notify: Boolean) {
        selectionEnabled = enabled
        selectionActive = enabled
        if (notify) notifyDataSetChanged()
    }

    fun resetSelection(enabled: Boolean, notify: Boolean) {
        selectedItems.clear()
        setSelectionEnabled(enabled, notify)
    }

    /** The message spans the grid's three columns; every item takes one. */
    fun getSpanSize(position: Int): Int = if (getItemViewType(position) == TYPE_MESSAGE) 3 else 1

    /**
     * One while a message is set, which moves every item down one position.
     */
    private val messageOffset: Int
        get() = if (message == null) 0 else 1

    /**
     * For example, 5 items and a message give 6 rows; without a message, 5.
     */
    override fun getItemCount(): Int = (items?.size ?: 0) + messageOffset

    override fun getItemViewType(position: Int): Int =
        if (position < messageOffset) TYPE_MESSAGE else layoutType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            TYPE_MESSAGE -> object : RecyclerView.ViewHolder(ContentAssetView(context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }) {}
            // Type 1 gets the grid holder, which receives this adapter, the shared selection set
            // and the listener. Any other type, including the unset -1, gets the full row.
            1 -> SelectableItemViewHolder(WishlistItemBinding2.inflate(inflater, parent, false), this, selectedItems, listener)
            else -> WishListItemViewHolder(WishlistItemBinding.inflate(inflater, parent, false), listener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only the message row has a holder of neither type.
        if (holder !is SelectableItemViewHolder && holder !is WishListItemViewHolder) {
            message?.let { (holder.itemView as ContentAssetView).loadContent(it) }
            return
        }
        // Subtracts the message offset: with a message set, position 3 binds items[2].
        val item = items!![position - messageOffset]
        if (holder is SelectableItemViewHolder) {
            holder.bindItem(item)
            holder.setSelectionMode(item, true)
        } else if (holder is WishListItemViewHolder) {
            // Passes true only for the last adapter position, for example position 5 when there
            // are 6 rows.
            holder.bindItem(item, position == itemCount - 1)
        }
    }

    companion object {
        private const val TYPE_MESSAGE = 0
    }
}
