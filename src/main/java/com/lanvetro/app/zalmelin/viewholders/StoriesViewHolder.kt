/*
 * Binds a stories asset to a horizontal strip of StoryAdapter items and keeps its title and edge
 * spacing in step with the asset. bind puts the listener and asset in the binding. When the story
 * list is non-null, it builds the adapter with the rounded and menu flags, replaces every item
 * decoration with one that pads the first item on the left and each item on the right, and
 * installs the adapter. That decoration also sets the title's visibility and text as a side effect
 * of computing offsets. The scroll-state pair saves LinearLayoutManager state when scrolling goes
 * idle and restores it on request.
 */
package com.lanvetro.app.zalmelin.viewholders

import android.graphics.Rect
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.zalmelin.viewholders.ContentAssetViewHolder
import com.lanvetro.app.zalmelin.adapter.StoryAdapter
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetStories
import com.poqstudio.app.platform.lanvetro.R
import app.databinding.ContentAssetStoriesBinding
import app.content.ContentAssetListener

class StoriesViewHolder(private val binding: ContentAssetStoriesBinding) :
    ContentAssetViewHolder(binding.root) {

    override fun unbind() {
    }

    override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
        binding.setHandler(listener)
        val contentAssetStories = data as ContentAssetStories
        binding.setStories(contentAssetStories)
        contentAssetStories.storyList?.let { array ->
            val adapter = StoryAdapter(
                array, listener, contentAssetStories.isRounded(), contentAssetStories.isMenuAsset()
            )
            with(binding.storiesRecycler) {
                val layoutManager =
                    object : LinearLayoutManager(binding.root.context) {}
                layoutManager.setInitialPrefetchItemCount(4)
                layoutManager.setOrientation(RecyclerView.HORIZONTAL)
                this.layoutManager = layoutManager

                // Clearing all existing decorations first stops rebinds of a recycled holder from
                // stacking padding.
                while (itemDecorationCount > 0) removeItemDecorationAt(0)
                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect, view: View,
                        parent: RecyclerView, state: RecyclerView.State
                    ) {
                        // The adapter position comes from the child's layout params. Only position
                        // 0 gets the leading padding, so the first story starts at the default
                        // view padding.
                        val position =
                            ((view.layoutParams as RecyclerView.LayoutParams).getViewAdapterPosition())

                        if (position == 0) {
                            outRect.left =
                                binding.root.resources.getDimensionPixelSize(R.dimen.default_view_padding)
                        }

                        // Rounded stories get the full default padding after each item, and others
                        // get the half padding.
                        outRect.right =
                            if ((data as ContentAssetStories).isRounded()) {
                                binding.root.resources.getDimensionPixelSize(R.dimen.default_view_padding)
                            } else {
                                binding.root.resources.getDimensionPixelSize(R.dimen.default_view_padding_half)
                            }

                        // The title is set from inside the decoration, so it only changes when at
                        // least one child is measured. With an empty list it keeps whatever state
                        // it had.
                        if ((data as ContentAssetStories).isMenuAsset()) {
                            val zalmeLinTitle = (data as ContentAssetStories).titlePrefix
                            // A null or empty prefix hides the title, and a non-menu asset hides
                            // it as well.
                            if (zalmeLinTitle.isNullOrEmpty()) {
                                binding.titleText.visibility = View.GONE
                            } else {

                                with(binding.titleText) {
                                    visibility = View.VISIBLE
                                    text = zalmeLinTitle.toString()
                                }
                            }
                        } else {
                            binding.titleText.visibility = View.GONE
                        }
                    }
                })

                binding.storiesRecycler.layoutManager = LinearLayoutManager(
                    binding.root.context, RecyclerView.HORIZONTAL, false
                )
                binding.storiesRecycler.adapter = adapter
            }
        }
    }

    fun restoreScrollState(parcelable: Parcelable?) {
        // Ignores a null state and any layout manager that is not a LinearLayoutManager.
        parcelable?.let { (binding.storiesRecycler.layoutManager as? LinearLayoutManager)?.onRestoreInstanceState(parcelable) }
    }

    fun addScrollStateListener(listener: (Parcelable?) -> Unit) =
        binding.storiesRecycler.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    when (newState) {
                        // Reports the saved state only on SCROLL_STATE_IDLE, once scrolling has
                        // settled.
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            listener((binding.storiesRecycler.layoutManager as? LinearLayoutManager)?.onSaveInstanceState())
                        }
                    }
                }
            }
        )
}
