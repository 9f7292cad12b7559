/*
 * Payment method rows whose only state is selectedPosition. A tap just reports the row to the
 * listener. The open row changes only through setSelectedPosition and shows on the next bind,
 * where the selected row expands and asks the listener to fill its container while the other rows
 * collapse and empty theirs.
 */
package com.lanvetro.app.checkout.payment.views.payment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PaymentOptionRowBinding

/**
 * The payment methods as a list of rows. A tap selects a row; the selected row opens and shows the
 * view of its method, the others stay closed.
 */
class PaymentOptionsAdapter(
    private val items: List<PaymentItem>,
    private val listener: PaymentSelectionListener
) : RecyclerView.Adapter<PaymentOptionsAdapter.ViewHolder>() {

    /**
     * NO_POSITION means no row is open.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    class ViewHolder(val binding: PaymentOptionRowBinding) : RecyclerView.ViewHolder(binding.root)

    fun getSelectedPosition(): Int = selectedPosition

    /**
     * Does not notify; rows change when they are rebound.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun get(position: Int): PaymentItem = items[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(PaymentOptionRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val binding = holder.binding
        binding.label.text = item.title
        binding.icon.setImageResource(item.icon)
        binding.root.setOnClickListener {
            // Read at tap time, so a moved row reports its current item; NO_POSITION during a
            // removal is ignored.
            val current = holder.bindingAdapterPosition
            if (current != RecyclerView.NO_POSITION) {
                listener.onPaymentItemSelected(items[current], current)
            }
        }
        if (position == selectedPosition) {
            binding.expandableLayout.expand()
            listener.showPaymentMethod(binding.optionContainer, item.tagName)
        } else {
            binding.expandableLayout.collapse()
            // Emptied so that a recycled row shows no other method's view.
            binding.optionContainer.removeAllViews()
        }
    }

    override fun getItemCount(): Int = items.size
}
