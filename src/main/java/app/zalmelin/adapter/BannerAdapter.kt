/*
 * Feeds banners into BannerViewHolder rows. Every holder gets the same callback and the same fixed
 * width and height, which it uses as the image load size.
 */
package app.zalmelin.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.content.ContentAssetListener
import app.databinding.AssetPagerItemBinding

import com.lanvetro.app.zalmelin.models.ContentAssetBanner

/** Adapter for a banner list. */
class BannerAdapter(
    dataset: List<ContentAssetBanner>,
    private val callback: ContentAssetListener,
    private val width: Int,
    private val height: Int
) : RecyclerView.Adapter<BannerViewHolder>() {

    /**
     * Public and mutable. getItemCount and onBindViewHolder read it each time they are called, so
     * they always see the current list.
     */
    var items = dataset

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: BannerViewHolder, i: Int) {
        holder.bind(callback, items[i])
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): BannerViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = AssetPagerItemBinding.inflate(inflater, parent, false)
        return BannerViewHolder(binding, width, height)
    }
}
