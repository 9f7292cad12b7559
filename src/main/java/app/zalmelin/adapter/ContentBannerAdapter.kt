/*
 * Same banner list as BannerAdapter. This one is typed to the generic RecyclerView.ViewHolder and
 * creates ContentBannerViewHolder rows that share one callback and one fixed image size.
 */
package app.zalmelin.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.content.ContentAssetListener
import app.databinding.AssetPagerItemBinding

import com.lanvetro.app.zalmelin.models.ContentAssetBanner

/** Adapter for a banner list. */
class ContentBannerAdapter(
    dataset: List<ContentAssetBanner>,
    private val callback: ContentAssetListener,
    private val width: Int,
    private val height: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items = dataset

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns ContentBannerViewHolder. Any
     * other holder type reaching this method would throw ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        (holder as ContentBannerViewHolder).bind(callback, items[i])
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = AssetPagerItemBinding.inflate(inflater, parent, false)
        return ContentBannerViewHolder(binding, width, height)
    }
}
