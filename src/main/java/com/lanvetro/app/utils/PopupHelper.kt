package com.lanvetro.app.utils

import android.content.Context
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.widget.ListPopupWindow

/**
 * Pick lists shown as a drop-down under a view (sort orders, countries, stores, dates).
 */
object PopupHelper {

    /**
     * Shows labels in a popup anchored to anchorView, with selectedLabel (if among them) marked as
     * the current choice. With hasHeader the first label is a title that can't be picked, and the
     * index passed to onSelected counts from the label after it, so it indexes the caller's
     * choices without the header.
     */
    fun showPopup(
        context: Context,
        labels: List<CharSequence?>,
        anchorView: View,
        selectedLabel: CharSequence?,
        hasHeader: Boolean = false,
        onSelected: (Int) -> Unit
    ) {
        val texts = labels.map { it?.toString() ?: "" }
        val adapter = object : ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, texts) {
            override fun areAllItemsEnabled(): Boolean = !hasHeader

            override fun isEnabled(position: Int): Boolean = !(hasHeader && position == 0)
        }
        val popup = ListPopupWindow(context)
        popup.anchorView = anchorView
        popup.setAdapter(adapter)
        popup.isModal = true
        popup.setOnItemClickListener { _, _, position, _ ->
            popup.dismiss()
            onSelected(if (hasHeader) position - 1 else position)
        }
        popup.show()
        val selected = texts.indexOf(selectedLabel?.toString())
        if (selected >= 0 && !(hasHeader && selected == 0)) {
            popup.setSelection(selected)
        }
    }
}
