/*
 * Shows visual search results as images, each cropped to its result's rect, and tracks one
 * selected position. Selection starts at 0 when the list is non-empty and at -1 otherwise.
 * setSelectedPosition and a row tap both update it and redraw every row; a tap then reports the
 * position to onImageSelected. A pre-draw listener sets each image's height so the image keeps the
 * screen's aspect ratio. When BrandUtils.isLanvetro() is true, the selected row's image also gets
 * padding and a coloured background that shows as a border.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.mobile.service.retro.model.visual_search.VisualSearchPLPModel
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.poqstudio.app.platform.lanvetro.R
import androidx.core.content.ContextCompat
import app.databinding.VisualSearchPlpBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import app.checkout2.BrandUtils
import app.checkout2.ViewUtils

class VisualSearchAdapter(internal val items: List<VisualSearchPLPModel>, private val onImageSelected: (Int) -> Unit) : RecyclerView.Adapter<VisualSearchViewHolder>() {
    /**
     * -1 means no selection; it stays so only for an empty list that no one has selected in.
     */
    private var selectedPosition = -1

    init {
        if (items.isNotEmpty()) {
            setSelectedPosition(0)
        }
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // A full refresh rebinds both the previously selected row and the new one, so their
        // borders are redrawn.
        notifyDataSetChanged()
    }

    private fun onItemClick(position: Int, view: View) {
        setSelectedPosition(position)
        notifyDataSetChanged()
        // The callback runs after the selection is stored, so getSelectedPosition inside it
        // returns the new position.
        onImageSelected.invoke(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VisualSearchViewHolder {
        val context = parent.context
        val binding = VisualSearchPlpBinding.inflate(LayoutInflater.from(context), parent, false)
        // The listener is added once per created holder and runs before every draw of that view,
        // so it keeps the height right after the width changes.
        binding.root.viewTreeObserver.addOnPreDrawListener {
            val layoutParams = binding.productImage.layoutParams as RelativeLayout.LayoutParams
            // Setting an unchanged height asks for another layout, and so another pre-draw, without end.
            if (layoutParams.height == binding.productImage.width * context.resources.displayMetrics.heightPixels / context.resources.displayMetrics.widthPixels) return@addOnPreDrawListener true
            // Give the image the same aspect ratio as the screen
            layoutParams.height = binding.productImage.width * context.resources.displayMetrics.heightPixels / context.resources.displayMetrics.widthPixels
            // For example, a 300 px wide image on a 1080 x 1920 screen gets 300 * 1920 / 1080 =
            // 533 px, since integer division drops the fraction.
            binding.productImage.layoutParams = layoutParams
            // Returning true lets the current draw go ahead.
            true
        }
        return VisualSearchViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: VisualSearchViewHolder, position: Int) {
        val binding = holder.binding
        val productImage = binding.productImage
        val container = binding.container
        // The image is loaded again on every bind, and skipMemoryCache keeps the result out of
        // Glide's memory cache.
        val imageUri = items[position].imageUri
        // Loaded into the view, so that the listener runs on the main thread (submit() ran it on a loader
        // thread, and its touch of the view left the window without layout); dontTransform keeps the
        // whole image for the crop.
        Glide.with(productImage).asBitmap().apply(RequestOptions().skipMemoryCache(true).dontTransform()).load(imageUri).listener(
            object : RequestListener<Bitmap> {
                override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    val imageWidth = resource?.width ?: 0
                    val imageHeight = resource?.height ?: 0

                    // Trim the image
                    val rect = items[position].rect
                    // rect holds fractions of the image size. For a 1000 x 800 image and rect 0.1,
                    // 0.25, 0.6, 0.75, the crop starts at x 100, y 200 and is 500 wide and 400
                    // high.
                    productImage.scaleType = ImageView.ScaleType.CENTER_CROP
                    productImage.setImageBitmap(
                        Bitmap.createBitmap(resource!!,
                            (rect.left * imageWidth).toInt(),
                            (rect.top * imageHeight).toInt(),
                            (rect.right * imageWidth).toInt() - (rect.left * imageWidth).toInt(),
                            (rect.bottom * imageHeight).toInt() - (rect.top * imageHeight).toInt(), null, true)
                    )
                    // The border is set only after the bitmap is ready, so a row's border appears
                    // when its image loads.
                    if (BrandUtils.isLanvetro()) {
                        val imagePadding = ViewUtils.dpToPxXdpi(holder.itemView.context, 5)
                        if (selectedPosition == position) {
                            productImage.setPadding(imagePadding, imagePadding, imagePadding, imagePadding)
                            productImage.background = ColorDrawable(ContextCompat.getColor(holder.itemView.context, R.color.visual_search_image_border))
                        } else {
                            productImage.setPadding(0, 0, 0, 0)
                            productImage.background = null
                        }
                    }
                    // Returning true tells Glide the resource is handled, so the target does not
                    // replace the cropped bitmap with the full one.
                    return true
                }

                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                    // Returning false leaves Glide's normal failure handling on the target.
                    return false
                }
            }
        ).into(productImage)
        // The tap area is the container, not just the image, and it reports the bound position.
        container.setOnClickListener { view -> onItemClick(position, view) }
    }
}
