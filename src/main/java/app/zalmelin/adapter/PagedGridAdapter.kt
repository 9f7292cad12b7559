/*
 * Splits a product list into pages of up to six items and shows each page as one row holding a
 * three-column grid. `populate` rebuilds the pages from scratch and must run before any pages
 * appear. On each bind, a PageViewHolder reconfigures its inner RecyclerView: brand-specific
 * decorations, a three-column grid manager and a new ContentAssetAdapter2 for that page's items.
 */
package app.zalmelin.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.checkout2.BrandUtils
import app.content.ContentAssetListener
import app.databinding.ItemRecyclerBinding
import app.product.ProductItem2
import app.elretra.ContentAssetAdapter2
import app.widgets.GridSpacingDecoration

import com.poqstudio.app.platform.lanvetro.R

/** Adapter that splits the items into pages of up to six, each shown as a grid. */
class PagedGridAdapter(
    private val callback: ContentAssetListener?
) : RecyclerView.Adapter<PagedGridAdapter.PageViewHolder>() {

    /**
     * One page of products. Each page gets its own copy of the item list.
     */
    inner class Page(var items: ArrayList<ProductItem2>)

    /**
     * Both counters are reset at the start of `populate`. itemCount counts items placed so far,
     * and chunkIndex is the position at which the next full page is inserted.
     */
    private var itemCount = 0
    private var chunkIndex = 0
    var chunks: ArrayList<Page> = ArrayList()

    override fun getItemCount(): Int {
        return chunks.size
    }

    fun populate(data: ArrayList<ProductItem2>) {
        chunks.clear()
        itemCount = 0
        chunkIndex = 0

        var list: ArrayList<ProductItem2> = ArrayList()

        val iterator = data.iterator()

        while (iterator.hasNext()) {

            val item = iterator.next()
            // Every item lands in one of the two branches: itemCount only rises once per item, so
            // it stays below data.size inside the loop. Example with 14 items: items 1–6 fill the
            // list. Item 7 finds it full, so page 0 is stored and the list restarts with item 7.
            // Item 13 likewise stores page 1. Items 13–14 remain for the final page, giving pages
            // of 6, 6 and 2.
            if (list.size < 6 && itemCount < data.size) {

                list.add(item)
                ++itemCount
            } else if (list.size == 6 && itemCount < data.size) {

                // A copy is stored because `list` is cleared and reused for the next page.
                chunks.add(chunkIndex, Page(ArrayList(list)))

                list.clear()
                list.add(item)
                ++chunkIndex
                ++itemCount
            }
        }
        // Adds the last page, full or partial. Empty input leaves `chunks` empty (zero pages), and
        // exactly six items become a single page here.
        if (list.isNotEmpty()) {
            chunks.add(chunkIndex, Page(ArrayList(list)))
        }
    }

    override fun onBindViewHolder(holder: PageViewHolder, i: Int) {
        holder.bind(chunks[i].items, callback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): PageViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemRecyclerBinding.inflate(inflater, parent, false)
        return PageViewHolder(binding, this.callback)
    }

    class PageViewHolder(
        /** View binding instance. */
        val binding: ItemRecyclerBinding,
        /** The callback listener for item selections. */
        val callback: ContentAssetListener?
    ) : RecyclerView.ViewHolder(binding.root) {

        /** Binds the holder. */
        fun bind(data: ArrayList<ProductItem2>, b: ContentAssetListener?) {
            binding.apply {
                itemRecycler.run {

                    // A third of the display width in pixels, matching the three columns; for
                    // example, 1080 px gives 360. It is passed on to ContentAssetAdapter2.
                    val screenWidth = context.resources.displayMetrics.widthPixels / 3

                    val layoutManager = GridLayoutManager(context, 3)
                    // Only used for GridSpacingDecoration in the non-Lanvetro branch.
                    val padding =
                        if (BrandUtils.isLanvetro()) {
                            1
                        } else {
                            resources.getDimensionPixelSize(R.dimen.default_view_padding_half)
                        }
                    val lanvetroHorizontalLineDecorator = DividerItemDecoration(
                        context,
                        DividerItemDecoration.HORIZONTAL
                    )
                    lanvetroHorizontalLineDecorator.setDrawable(
                        context.resources.getDrawable(
                            R.drawable.divider
                        )
                    )

                    val lanvetroVLineDecorator = DividerItemDecoration(
                        context,
                        DividerItemDecoration.VERTICAL
                    )
                    lanvetroVLineDecorator.setDrawable(context.resources.getDrawable(R.drawable.divider))

                    // Non-Lanvetro brands get spacing between cells. Lanvetro gets divider lines in
                    // both directions.
                    while (itemDecorationCount > 0) removeItemDecorationAt(0)
                    // The loop above empties the decorations first. Without it, each bind of a
                    // recycled holder would stack another set on top of the old ones.
                    if (!BrandUtils.isLanvetro()) {
                        addItemDecoration(GridSpacingDecoration(3, padding))
                    } else {
                        addItemDecoration(lanvetroHorizontalLineDecorator, -1)
                        addItemDecoration(lanvetroHorizontalLineDecorator)
                        addItemDecoration(lanvetroVLineDecorator, -1)
                        addItemDecoration(lanvetroVLineDecorator)
                    }

                    // Three columns, set again on every bind.
                    this.layoutManager = layoutManager

                    // A new adapter is built on every bind from this page's items and the callback
                    // passed to bind.
                    val adapter =
                        ContentAssetAdapter2(
                            data,
                            b, null, screenWidth, false, true
                        )
                    this.adapter = adapter
                }
            }
        }
    }
}
