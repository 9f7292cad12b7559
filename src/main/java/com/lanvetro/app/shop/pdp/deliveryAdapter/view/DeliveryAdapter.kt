/*
 * Flattens delivery sections into one RecyclerView list of header and option rows and binds them.
 * The constructor builds the row list once from the given sections. getItemViewType reports each
 * row's enum ordinal, and onCreateViewHolder maps that ordinal back to a header or option holder.
 * onBindViewHolder then fills the holder by its runtime class: headers get the section title, and
 * option rows go through the holder's bind with the listener and the label and description flags.
 */
package com.lanvetro.app.shop.pdp.deliveryAdapter.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.checkout2.BrandUtils
import app.checkout2.ColorNameFormatter
import app.databinding.DeliveryOptionBinding2
import app.delivery.DeliveryOptionViewHolder
import app.widgets.GenericViewHolder
import com.lanvetro.app.shop.pdp.deliveryAdapter.model.DeliveryCellModel
import com.lanvetro.app.shop.pdp.deliveryAdapter.model.DeliverySectionModel
import com.poqstudio.app.platform.lanvetro.R

class DeliveryAdapter(
    sections: List<DeliverySectionModel>,
    val listener: ActionListener?,
    showHeaders: Boolean = true,
    private val showLabels: Boolean = true,
    private val showDescriptions: Boolean = true,
    private val compactLayout: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        interface ActionListener {
            fun onAction()
        }
    }

    enum class DeliveryViewType {
        HEADER_SECTION, DELIVERY_OPTION
    }

    /**
     * Flat row list in display order, built only in init; every adapter callback reads it by
     * position.
     */
    private val cells = ArrayList<DeliveryCellModel>()

    /**
     * Example: sections with 2 and 1 options give 5 rows (H, O, O, H, O) when showHeaders is true,
     * or 3 option rows when it is false.
     */
    init {
        sections.forEach { section ->
            if (showHeaders) {
                cells.add(DeliveryCellModel(section, null, DeliveryViewType.HEADER_SECTION))
            }

            section.deliveryOptions.forEach {
                cells.add(DeliveryCellModel(section, it, DeliveryViewType.DELIVERY_OPTION))
            }
        }
    }

    override fun getItemCount(): Int = cells.size

    /**
     * The enum ordinal is the view type, so onCreateViewHolder must compare against the same
     * ordinals.
     */
    override fun getItemViewType(position: Int): Int = cells[position].deliveryViewType.ordinal

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch is by holder class, not view type; the header holder's itemView is cast to
        // AppCompatTextView, so the header layout's root must be one.
        when (holder) {
            is GenericViewHolder<*> -> {
                (holder.itemView as AppCompatTextView).text =
                    if (BrandUtils.isSecondBrand() || BrandUtils.isThirdBrand() || BrandUtils.isFourthBrand()) {
                        // Three brand checks route the title through ColorNameFormatter; any other
                        // brand shows the raw title.
                        ColorNameFormatter.TextFormatter.format(cells[position].deliverySectionModel.title, true)
                    } else {
                        cells[position].deliverySectionModel.title
                    }
            }

            is DeliveryOptionViewHolder -> {
                // Option rows are always built with a non-null option, so this let always binds;
                // it only unwraps the nullable type.
                cells[position].deliveryOptionsModel?.let {
                    holder.bind(
                        it,
                        listener,
                        showLabels,
                        showDescriptions
                    )
                }
            }
            else -> {
            }
        }
    }

    /**
     * Layouts are inflated with attachToRoot false, because RecyclerView attaches holder views
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = parent.context.let {
        when (viewType) {
            DeliveryViewType.HEADER_SECTION.ordinal -> GenericViewHolder(
                LayoutInflater.from(it).inflate(
                    R.layout.view_delivery_section_header,
                    parent,
                    false
                )
            )
            // compactLayout is fixed when the holder is created, while showLabels and
            // showDescriptions are passed on every bind.
            DeliveryViewType.DELIVERY_OPTION.ordinal -> DeliveryOptionViewHolder(
                DeliveryOptionBinding2.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                compactLayout
            )

            else -> {
                // Any view type other than the two ordinals throws; getItemViewType only ever
                // returns those two.
                throw Exception("No, no, no, no (read it like Family Guy's Cleaner Assistant")
            }
        }
    }
}
