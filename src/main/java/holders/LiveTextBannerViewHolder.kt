/*
 * Binds a ContentAssetLiveTextBanner into its data-binding layout and fills the three text views
 * from its live text, one line each. bindLine hides a view whose line is missing or empty, and
 * applies the line's colour only when one resolves.
 */
package holders

import android.view.View
import android.widget.TextView
import app.content.ContentAssetListener
import app.zalmelin.viewholders.ContentAssetViewHolder
import com.lanvetro.app.zalmelin.models.ContentAsset
import app.databinding.LiveTextBannerItemBinding
import com.lanvetro.app.zalmelin.models.ContentAssetLiveTextBanner
import com.lanvetro.app.zalmelin.models.LiveTextLine
import content.ContentNavigator
import android.os.Bundle

/**
 * The live text banner: its three live text lines in their colours as title, subtitle and footer;
 * tapping it opens the banner's navigation with the banner name as the screen title.
 */
class LiveTextBannerViewHolder(private val binding: LiveTextBannerItemBinding) :
    ContentAssetViewHolder(binding.root) {

    override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
        // The cast throws for any other asset type, so this holder can only be bound to live text
        // banners.
        data as ContentAssetLiveTextBanner
        binding.setBanner(data)
        bindLine(binding.titleText, data.liveText?.liveTextLine1)
        bindLine(binding.subtitleText, data.liveText?.liveTextLine2)
        bindLine(binding.footerText, data.liveText?.liveTextLine3)
        // When there is no navigation the listener is cleared, so a recycled row does not keep the
        // previous banner's tap.
        if (!data.navigation.isNullOrEmpty()) {
            binding.root.setOnClickListener {
                ContentNavigator.navigate(it.context, data.navigation, Bundle().apply { putString("com.lanvetro.app.home.HomeActivity.EXTRA_CAT_TITLE", data.name) }, false)
            }
        } else {
            binding.root.setOnClickListener(null)
        }
    }

    private fun bindLine(view: TextView, line: LiveTextLine?) {
        // A null line, null text or empty text all hide the view.
        view.visibility = if (line?.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        view.text = line?.text
        line?.getTextColour(view.context)?.let { view.setTextColor(it) }
    }
}
