/*
 * Binds each Message into a row of the removable adapter base, which holds the list and the
 * removal callback. The title's weight shows whether the message is read, and the date is
 * formatted through NumberFormatter. The icon loads with Glide only when the message has an image
 * URL. A tap passes the row's current position to selectItem and then redraws that row.
 */
package inbox

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.checkout2.NumberFormatter
import app.databinding.MessageItemBinding
import app.widgets.BaseRemovableAdapter
import com.bumptech.glide.Glide
import com.lanvetro.mobile.service.retro.model.inbox.Message

/** The inbox list: one row per message, unread ones in bold; swipe to delete, tap to open. */
class InboxMessagesAdapter(
    messages: ArrayList<Message>,
    callback: RemovalCallback<Message>
) : BaseRemovableAdapter<Message, InboxMessagesAdapter.MessageViewHolder>(messages, callback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MessageViewHolder(MessageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = items[position]
        with(holder.binding) {
            messageTitle.text = message.title
            messageTitle.setTypeface(null, if (message.isRead) Typeface.NORMAL else Typeface.BOLD)
            messageBody.text = message.body
            messageDate.text = NumberFormatter.localizeDate(root.context, message.campaignCreationDate)
            val imageUrl = message.imageUrl()
            // With no URL the icon is hidden, not cleared.
            messageIcon.visibility = if (imageUrl == null) View.GONE else View.VISIBLE
            if (imageUrl != null) Glide.with(messageIcon).load(imageUrl).into(messageIcon)
            root.setOnClickListener {
                // Reads the position at tap time, not at bind time, because swiping rows away
                // shifts the ones after them.
                selectItem(holder.bindingAdapterPosition)
                // Rebinds this row so its title weight and text reflect the message's state after
                // selectItem.
                notifyItemChanged(holder.bindingAdapterPosition)
            }
        }
    }

    class MessageViewHolder(val binding: MessageItemBinding) : RecyclerView.ViewHolder(binding.root)
}
