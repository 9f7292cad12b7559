/*
 * Binds each LeaderBoardCustomer to a data-binding row in list order, adds a locale-formatted step
 * count, and bolds the row whose rank equals currentCustomerRank. Both the list and the rank are
 * fixed when the adapter is built.
 */
package leaderboard

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LeaderBoardItemBinding
import com.lanvetro.mobile.service.retro.model.pedometer.LeaderBoardCustomer
import java.text.NumberFormat

/** The walkers of a step challenge by place; the signed-in customer's row is in bold. */
class LeaderBoardAdapter(
    private val customers: List<LeaderBoardCustomer>,
    private val currentCustomerRank: Int
) : RecyclerView.Adapter<LeaderBoardAdapter.CustomerViewHolder>() {

    override fun getItemCount(): Int = customers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CustomerViewHolder(LeaderBoardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: CustomerViewHolder, position: Int) {
        val customer = customers[position]
        with(holder.binding) {
            setCustomer(customer)
            // Uses the default locale's grouping, for example 12345 becomes "12,345" in an English
            // locale; null steps show an empty string.
            scoreText.text = customer.steps?.let { NumberFormat.getIntegerInstance().format(it) }.orEmpty()
            // Every bind sets the style one way or the other, so a recycled bold row goes back to
            // normal.
            val style = if (customer.rank == currentCustomerRank) Typeface.BOLD else Typeface.NORMAL
            listOf(rankText, nameText, scoreText).forEach { it.setTypeface(null, style) }
            // Applies the binding now so the row is filled before it is measured, not on the next
            // frame.
            executePendingBindings()
        }
    }

    class CustomerViewHolder(val binding: LeaderBoardItemBinding) : RecyclerView.ViewHolder(binding.root)
}
