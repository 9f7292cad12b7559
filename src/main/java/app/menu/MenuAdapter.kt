/*
 * Renders a list of Menu rows in a RecyclerView. Each row is styled by brand (BrandUtils checks),
 * by whether it is a heading, and by the adapter-wide isHighlighted flag. Entries in the menu's
 * extra object (background colour, logo, day or night text colour) are then applied on top.
 * setMenus swaps the list and the flag together and redraws everything. onBindViewHolder styles a
 * row and then calls bindMenuImage, which decides whether the image or the label is visible. Only
 * non-heading rows forward clicks to onMenuClicked, which reports analytics, notifies the onClick
 * consumer and, for "show more" menus, re-sets the current list in interleaved order with
 * highlighting on.
 */
package app.menu

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RowMenuBinding
import androidx.core.content.res.ResourcesCompat
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.shop.plp.menu.model.Menu
import com.bumptech.glide.Glide
import com.poqstudio.app.platform.lanvetro.R
import app.checkout2.BrandUtils
import app.checkout2.ProductUrlBuilder
import app.checkout2.ColorNameFormatter.TextFormatter
import app.checkout2.ViewUtils
import androidx.core.util.Consumer
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory

class MenuAdapter(
    val context: Context,
    val onClick: Consumer<Menu>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read once, in pixels, and passed to ProductUrlBuilder.buildImageUrl for every image_link
     * request.
     */
    val imageSize = context.resources.getDimensionPixelSize(R.dimen.menu_image_size)

    /**
     * Assigning this directly does not redraw; only setMenus also calls notifyDataSetChanged.
     */
    var menus: List<Menu> = mutableListOf()

    /**
     * When true, bind leaves the existing typeface alone for Pap and NastyGal rows. It also gives
     * NastyGal item rows a white background and keeps Lanvetro item rows at the regular text size.
     */
    var isHighlighted: Boolean = false

    /**
     * The screen name is MENU_CATEGORY's name with the menu name appended directly, with no
     * separator. onClick runs before any reordering, so the consumer sees the list as it was. When
     * showMore() is true, a copy of the current list is interleaved and set back with
     * isHighlighted true, which restyles every row.
     */
    fun onMenuClicked(menu: Menu, view: View) {
        Analytics.trackScreen(ScreenValue.MENU_CATEGORY.screenName + menu.name)
        onClick.accept(menu)

        if (menu.showMore()) {
            setMenus(interleaveMenus(menus.toMutableList()), true)
        }
    }

    override fun getItemCount(): Int {
        return menus.size
    }

    /**
     * Ids come from Menu.hashCode() widened to Long, so menus with equal hashes share an id.
     */
    override fun getItemId(position: Int): Long {
        return menus[position].hashCode().toLong()
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds MenuViewHolder; any other
        // holder type would throw ClassCastException.
        val menuHolder = holder as MenuViewHolder
        val menu = menus[position]

        val res = context.resources
        // Heading rows get the header background and letter spacing based on the category
        // dimensions. Every other row goes to the item branch, which uses the category background.
        if (menu.type == "heading") {
            when {
                BrandUtils.isPap() -> {
                    // In highlighted mode the typeface is not set here, so the view keeps whatever
                    // font it already has.
                    if (!isHighlighted) {
                        menuHolder.label.setTypeface(
                            ResourcesCompat.getFont(
                                context,
                                R.font.category_tab_section_font
                            ),
                            Typeface.BOLD
                        )
                    }
                    menuHolder.background.background = ColorDrawable(
                        ContextCompat.getColor(context, R.color.headerMenuBackground)
                    )
                    menuHolder.label.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.shop_menu_text_size)
                    )
                }
                BrandUtils.isNastyGal() -> {
                    menuHolder.background.background = ColorDrawable(
                        ContextCompat.getColor(context, R.color.headerMenuBackground)
                    )
                    if (!isHighlighted) {
                        val shopMenuFont = ResourcesCompat.getFont(context, R.font.ng_shop_menu_font_selector)
                        menuHolder.label.setTypeface(shopMenuFont, Typeface.NORMAL)
                    }
                    menuHolder.label.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        res.getDimension(R.dimen.shop_menu_category_text_size)
                    )
                }
                else -> {
                    // View.setForeground exists only from API 23, so older devices keep any
                    // foreground the row already had.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        menuHolder.background.foreground = null
                    }
                    menuHolder.background.background = ColorDrawable(
                        ContextCompat.getColor(context, R.color.headerMenuBackground)
                    )
                    // Lanvetro headings use the larger category text size; every other brand in
                    // this branch uses the regular menu size.
                    menuHolder.label.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, res.getDimension(
                            if (BrandUtils.isLanvetro()) {
                                R.dimen.shop_menu_category_text_size
                            } else {
                                R.dimen.shop_menu_text_size
                            }
                        )
                    )
                }
            }

            // letterSpacing is in ems, so the pixel spacing is divided by a pixel text size. For
            // example, 2px spacing over 16px text gives 0.125. setLetterSpacing needs API 21, and
            // NastyGal rows keep their existing spacing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !BrandUtils.isNastyGal()) {
                val size = res.getDimension(R.dimen.shop_menu_category_letter_spacing)
                val textSize = res.getDimension(R.dimen.shop_menu_category_text_size)
                menuHolder.label.letterSpacing = size / textSize
            }
        } else {
            if (BrandUtils.isPap()) {
                if (!isHighlighted) {
                    menuHolder.label.setTypeface(
                        ResourcesCompat.getFont(
                            context,
                            R.font.category_tab_section_font
                        ),
                        Typeface.BOLD
                    )
                }
                menuHolder.background.background = ColorDrawable(
                    ContextCompat.getColor(context, R.color.shopMenuCategoryBg)
                )
                menuHolder.label.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.shop_menu_text_size)
                )
            } else if (BrandUtils.isNastyGal()) {
                // Highlighted NastyGal items only get a white background and keep their current
                // font. Unhighlighted ones get the category background plus the selector font.
                if (isHighlighted) {
                    menuHolder.background.background = ColorDrawable(
                        ContextCompat.getColor(context, R.color.white)
                    )
                } else {
                    menuHolder.background.background = ColorDrawable(
                        ContextCompat.getColor(context, R.color.shopMenuCategoryBg)
                    )
                    val shopMenuFont =
                        ResourcesCompat.getFont(context, R.font.ng_shop_menu_font_selector)
                    menuHolder.label.setTypeface(shopMenuFont, Typeface.NORMAL)
                }

                menuHolder.label.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    res.getDimension(R.dimen.shop_menu_category_text_size)
                )
            } else {
                menuHolder.background.background = ColorDrawable(
                    ContextCompat.getColor(context, R.color.shopMenuCategoryBg)
                )
                // For Lanvetro, only the unhighlighted list uses the larger category text size.
                val textSizeId =
                    if (BrandUtils.isLanvetro() && !isHighlighted) R.dimen.shop_menu_category_text_size else R.dimen.shop_menu_text_size
                // Example: a Lanvetro row in a highlighted list uses shop_menu_text_size.
                menuHolder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(textSizeId))
            }

            // Same pixel-to-em conversion as for headings, but using the item spacing and item
            // text size dimensions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !BrandUtils.isNastyGal()) {
                val size = res.getDimension(R.dimen.shop_menu_letter_spacing)
                val textSize = res.getDimension(R.dimen.shop_menu_text_size)
                menuHolder.label.letterSpacing = size / textSize
            }
        }

        // Extra entries run after the brand styling, so they override it. When
        // parseColorOrResource yields null, the value is skipped and the current colour stays.
        menu.extra?.let { extra ->
            extra.get("background-color")?.let { backgroundColor ->
                BrandUtils.parseColorOrResource(backgroundColor.asString)?.let { color ->
                    menuHolder.itemView.setBackgroundColor(color.toInt())
                }
            }

            // Whether this logo or the label ends up visible is decided later in bindMenuImage.
            extra.get("title-logo")?.let { url ->
                Glide.with(context)
                    .load(url.asString)
                    .into(menuHolder.image)
            }

            // Mode 2 selects the night text colour.
            if (SettingsRepo(context).cartCount == 2) {
                extra.get("text-color-night")?.let { color ->
                    BrandUtils.parseColorOrResource(color.asString)?.let { color ->
                        menuHolder.label.setTextColor(color.toInt())
                    }
                }
            } else {
                // Any cartCount other than 2 uses the text-color key. If the chosen key is absent,
                // the label keeps its current colour.
                extra.get("text-color")?.let { color ->
                    BrandUtils.parseColorOrResource(color.asString)?.let { color ->
                        menuHolder.label.setTextColor(color.toInt())
                    }
                }
            }

        }
        // Runs after the extras so its visibility choices are the final ones for the row.
        bindMenuImage(menu, menuHolder)

        // Only NastyGal labels pass through TextFormatter.format with false; all other brands show
        // the name unchanged.
        menuHolder.label.text =
            if (BrandUtils.isNastyGal()) TextFormatter.format(menu.name, false) else menu.name

        // Headings get their listener cleared explicitly because a recycled view may still carry
        // an item row's listener.
        if (menu.type != "heading") {
            (menuHolder as RecyclerView.ViewHolder).itemView.setOnClickListener {
                onMenuClicked(menu, it)
            }

        } else {
            menuHolder.itemView.setOnClickListener(null)
        }
    }

    /**
     * viewType is ignored, so every row uses the same layout. It is inflated without attaching,
     * because RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MenuViewHolder(RowMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    @SuppressLint("CheckResult")
    fun bindMenuImage(menu: Menu, menuHolder: MenuViewHolder) {
        menuHolder.image.visibility = View.GONE
        menuHolder.label.visibility = View.VISIBLE
        // Lanvetro never shows image_link images.
        if (!TextUtils.isEmpty(menu.image_link) && !BrandUtils.isLanvetro()) {
            menuHolder.image.visibility = View.VISIBLE
            val imageUrl = ProductUrlBuilder.buildImageUrl(menu.image_link, imageSize)

            val imageRequest = Glide.with(context).load(imageUrl)

            // Assumes the image sits in a RelativeLayout; any other parent would make this cast
            // throw.
            val params = menuHolder.image.layoutParams as RelativeLayout.LayoutParams

            // 8dp in pixels. For example, at density 2 this is 16px, so the margins below become
            // 32px on the left and 16px elsewhere.
            val margin = ViewUtils.dpToPxDensity(8f, context).toInt()

            if (BrandUtils.isPap()) {
                val menuSlateImageSize = context.resources.getDimension(R.dimen.menu_slated_image_size)
                menuHolder.image.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                // The returned builder is discarded, so these options must take effect on
                // imageRequest itself for the into() call below to use them. Pap images are
                // circle-cropped and sized to menu_slated_image_size.
                imageRequest.placeholder(R.drawable.menu_placeholder)
                    .transform(CircleCrop())
                    .override(menuSlateImageSize.toInt(), menuSlateImageSize.toInt())
            } else {
                imageRequest
                    .placeholder(R.drawable.menu_placeholder)
                    .apply(RequestOptions.centerCropTransform())
            }

            params.setMargins(2 * margin, margin, margin, margin)

            menuHolder.image.layoutParams = params

            // Cross-fades from the placeholder and lets Glide choose disk caching automatically.
            imageRequest.transition(DrawableTransitionOptions.withCrossFade(DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(menuHolder.image)
        } else {
            menuHolder.image.visibility = View.GONE
        }

        menu.extra?.let {
            if (it.has("title-logo")) {
                menuHolder.image.visibility = View.VISIBLE
                menuHolder.label.visibility = View.GONE
                val imageParams = menuHolder.image.layoutParams
                // The height is changed on the existing params object in place, and the image gets
                // a 16dp left padding.
                imageParams.height = ViewUtils.dpToPxXdpi(context, 25)

                menuHolder.image.setPadding(ViewUtils.dpToPxXdpi(context, 16), 0, 0, 0)
            } else {
                menuHolder.image.visibility = View.GONE
                menuHolder.label.visibility = View.VISIBLE

            }
        }
    }

    /**
     * The list and the flag are set together because both affect how every row is styled, so the
     * whole list is redrawn.
     */
    fun setMenus(menus: List<Menu>, isHighlighted: Boolean) {
        this.menus = menus
        this.isHighlighted = isHighlighted
        notifyDataSetChanged()
    }

    /**
     * Caches the row container, image and label from the binding so bind does not look them up
     * again.
     */
    inner class MenuViewHolder(binding: RowMenuBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val background: RelativeLayout = binding.rowContainer
        val image: ImageView = binding.menuImage
        val label: TextView = binding.menuLabel
    }

    // Alternates the items of the first and second half; an odd last item goes at the end.
    fun interleaveMenus(list: MutableList<Menu>): List<Menu> {
        // Example with [a,b,c,d,e]: top is [a,b] and bottom is [c,d,e]. zip pairs (a,c) and (b,d)
        // and drops e, giving [a,c,b,d], then e is appended. An empty list returns empty, and a
        // single item returns itself.
        val extra = if (list.size % 2 != 0) list.last() else null
        val top = list.subList(0, list.size / 2)
        val bottom = list.subList(list.size / 2, list.size)
        val result = top.zip(bottom).flatMap { sequenceOf(it.first, it.second) }
        return if (extra != null) result + extra else result
    }
}
