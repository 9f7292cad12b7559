package com.lanvetro.app.zalmelin.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.content.ContentAssetListener
import app.databinding.ItemStoryBinding
import com.bumptech.glide.Glide
import com.lanvetro.app.zalmelin.models.Story

/**
 * The story bubbles of a stories asset: each shows its image (cropped to a circle when rounded)
 * and its label, and opens its navigation when tapped. isMenuAsset tells stories of the shop menu
 * from those of the feed; both are drawn alike.
 */
class StoryAdapter(
    private val stories: Array<Story>,
    private val listener: ContentAssetListener?,
    private val isRounded: Boolean,
    private val isMenuAsset: Boolean
) : RecyclerView.Adapter<StoryAdapter.StoryViewHolder>() {

    class StoryViewHolder(val binding: ItemStoryBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = stories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoryViewHolder =
        StoryViewHolder(ItemStoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: StoryViewHolder, position: Int) {
        val story = stories[position]
        with(holder.binding) {
            storyTitle.text = story.label
            storyTitle.visibility = if (story.label.isNullOrEmpty()) View.GONE else View.VISIBLE
            val request = Glide.with(storyImage).load(story.imageUrl)
            (if (isRounded) request.circleCrop() else request).into(storyImage)
            root.setOnClickListener {
                listener?.onNavigationClicked(story.navigation, story.name, false)
            }
        }
    }
}
