/*
 * Shows a drop strip with a notify-me button whose state reflects a stored subscription for this
 * strip's category and the current customer. Clicks go to the listener either as a notify-me
 * prompt or as a direct subscribe, depending on login state.
 */
package app.zalmelin.viewholders

import android.view.View
import androidx.core.content.ContextCompat
import com.lanvetro.app.NotifyMeHelper
import app.checkout2.ContextFlags
import app.content.ContentAssetListener
import app.content.ScarcitySubscriptionStore
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetDropStrip
import app.core.AppPreferences
import app.databinding.DropStripItemBinding
import com.lanvetro.mobile.service.retro.model.payload.SubscriptionLocation
import com.poqstudio.app.platform.lanvetro.R

class DropStripViewHolder(private val binding: DropStripItemBinding) : ContentAssetViewHolder(binding.root) {

    private fun onNotifyClick(listener: ContentAssetListener?, data: ContentAsset, view: View) {
        val cTa = data as ContentAssetDropStrip

        // Logged-out users trigger onNotifyMeClicked; logged-in users are subscribed directly
        // through onNotifyMeSubscribed. Both use the DROP_STRIP location, and nothing happens
        // without a listener.
        if (!ContextFlags.isLoggedIn(binding.root.context)){
            listener?.onNotifyMeClicked(NotifyMeHelper.TYPE.DROP, cTa.cgid, SubscriptionLocation.DROP_STRIP)
        } else {
            listener?.onNotifyMeSubscribed(binding.root.context, NotifyMeHelper.TYPE.DROP, cTa.cgid, SubscriptionLocation.DROP_STRIP)
        }
    }

    override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
        binding.asset = listener
        val assetDropStrip = data as ContentAssetDropStrip
        binding.dropStrip = assetDropStrip

        val cgid = assetDropStrip.cgid
        val isSubscribed = ScarcitySubscriptionStore
            .hasCategory(cgid, AppPreferences.getInstance(binding.root.context).customerId)
        // The icon is cleared when not subscribed, so a recycled view does not keep the tick. A
        // subscribed strip also has its button disabled.
        binding.actionButton.icon = if (isSubscribed) ContextCompat.getDrawable(binding.root.context, R.drawable.ic_tick) else null
        binding.actionButton.isEnabled = !isSubscribed
        binding.actionButton.setOnClickListener { view -> onNotifyClick(listener, data, view) }
    }

    override fun recycle() {}
}
