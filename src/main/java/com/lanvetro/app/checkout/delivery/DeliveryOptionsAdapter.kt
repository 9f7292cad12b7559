/*
 * Shows shipping methods as radio rows and tracks the chosen one in selectedMethod. A row click, a
 * precise-date pick, selectMethod or updateMethods changes the selection, and each of them calls
 * notifyDataSetChanged so every row rebinds. Clicks and date picks also report the new method
 * through onShippingMethodSelected. Binding reads the basket from BasketManager, and rows for
 * precise-delivery methods write a first date into it through BasketPreciseDeliveryHelper when
 * none is stored. Premier rows open PremierPopupDialog; its callback sets premierUnlocked, which
 * hides those buttons on the next bind.
 */
package com.lanvetro.app.checkout.delivery

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.checkout.BasketManager
import com.lanvetro.app.home.premier.PremierPopupDialog
import com.lanvetro.app.utils.PopupHelper
import com.lanvetro.mobile.service.retro.model.ShippingMethod
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.basket.BasketPreciseDeliveryHelper
import com.poqstudio.app.platform.lanvetro.R
import app.core.BrandConfig
import app.databinding.DeliveryOptionBinding
import androidx.core.content.res.ResourcesCompat
import org.jsoup.Jsoup
import java.text.SimpleDateFormat
import kotlin.math.max
import app.checkout2.BrandUtils
import app.checkout2.ColorNameFormatter
import app.checkout2.ContextHelper
import app.checkout2.PriceFormatter
import app.checkout2.TextViewUtils

/**
 * Presents delivery options as a list
 *
 * @property premierUnlocked is premier service active for this user?
 * @property onShippingMethodSelected notified when the user selects a delivery method
 * @property onPremierClosed invoked from the premier popup callback
 */
class DeliveryOptionsAdapter(
    private var premierUnlocked: Boolean,
    private val onShippingMethodSelected: (ShippingMethod) -> Unit,
    val onPremierClosed: (() -> Unit)?,
) : RecyclerView.Adapter<DeliveryOptionsAdapter.ViewHolder>() {

    companion object {
        /**
         * Selects the clicked option
         */
        @JvmStatic
        fun onOptionClicked(
            position: Int,
            adapter: DeliveryOptionsAdapter,
            context: Context,
            option: ShippingMethod,
            basket: Basket,
            view: View?,
        ) {
            // The selection changes only when the clicked id differs from the selected id and
            // enabled is true, so clicking the selected row again fires no callback.
            if (adapter.methods[position].id != adapter.selectedMethod?.id && adapter.enabled) {
                adapter.selectedMethod = adapter.methods[position]
                val selectedMethod = adapter.selectedMethod!!
                adapter.onShippingMethodSelected(selectedMethod)
                // Rebinds every row so the radio that was checked before is cleared and the new
                // one is checked.
                adapter.notifyDataSetChanged()

                // For a precise method, the basket from BasketManager is checked for a stored
                // date, and when there is none the first offered date is written into the passed
                // basket with the flag true.
                val selected = adapter.selectedMethod
                if (selected != null && selected.isPrecise()) {
                    val dpdDeliveryDate = BasketPreciseDeliveryHelper.getDPDDeliveryDate(
                        BasketManager.getInstance().getBasket(
                            context
                        )
                    )
                    if (dpdDeliveryDate == null) {
                        val datesForPreciseDelivery = option.datesForPreciseDelivery
                        // A null or empty date list leaves the basket without a date.
                        if (datesForPreciseDelivery != null && !datesForPreciseDelivery.isEmpty()) {
                            BasketPreciseDeliveryHelper.setDPDDeliveryDate(
                                context,
                                basket,
                                option.datesForPreciseDelivery.get(0),
                                true
                            )
                        }
                    }
                }
            }
        }

        /**
         * Shows the premier popup
         */
        private fun showPremierPopup(
            context: Context,
            adapter: DeliveryOptionsAdapter,
            view: View,
        ) {
            val activity = ContextHelper.asActivity(context)
            // If the context does not resolve to an AppCompatActivity, no popup is shown.
            if (activity is AppCompatActivity) {
                val purchaseDialog = PremierPopupDialog(activity, 0) {
                    adapter.onPremierClosed?.invoke()
                    // With premierUnlocked set, the check in onBindViewHolder hides every premier
                    // button after the rebind.
                    adapter.premierUnlocked = true
                    adapter.notifyDataSetChanged()
                }
                purchaseDialog.dialog.show()
            }
        }
    }

    /**
     * Starts empty and is replaced only by updateMethods, so no rows appear before that call.
     */
    private var methods: List<ShippingMethod> = emptyList()
    /**
     * Assigning this directly does not refresh the rows; selectMethod assigns it and also rebinds.
     */
    var selectedMethod: ShippingMethod? = null
    /**
     * When false, onOptionClicked ignores row clicks; the setter rebinds every row on each
     * assignment.
     */
    var enabled = true
        set(enabled) {
            field = enabled
            notifyDataSetChanged()
        }

    fun selectMethod(shippingMethod: ShippingMethod) {
        selectedMethod = shippingMethod
        notifyDataSetChanged()
    }

    fun updateMethods(selectedMethodId: String?, options: List<ShippingMethod>) {
        this.methods = options

        // keep the current selection while it is still among the options
        if (selectedMethod != null && options.any { method -> method.id == selectedMethod!!.id }) {
            notifyDataSetChanged()
        } else {
            selectedMethod = options.firstOrNull { method ->
                method.id == selectedMethodId
            } ?: selectedMethod
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return methods.size
    }

    override fun getItemId(position: Int): Long {
        // Item ids come from the method's hashCode, so methods that are equal share an id.
        return methods[position].hashCode().toLong()
    }

    val selectedIndex: Int
        get() {
            val selected = selectedMethod
            return if (selected != null) {
                // indexOf matches by equality, not by id. A null selection, or one missing from
                // methods (-1), gives index 0, so the first row is checked.
                max(0, this.methods.indexOf(selected))
            } else 0
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DeliveryOptionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding, this)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.binding.root.context
        val option = methods[position]
        val basket = BasketManager.getInstance().getBasket(context)
        val fullName = option.name
        // The name is cut at the first hyphen and formatted, then each suffix is removed once in
        // the order shown and the result is trimmed. For example, "Express - Next Day" is cut to
        // "Express " and trimmed to "Express". Because trim runs last, a space before ")" stops
        // that suffix from being removed.
        val name = ColorNameFormatter.TextFormatter.format(
            if (fullName.contains("-")) {
                fullName.removeRange(fullName.indexOf("-"), fullName.length)
            } else {
                fullName
            }
        ).removeSuffix("(").removeSuffix(">)").removeSuffix(")").trim()

        holder.binding.title.text = name

        holder.binding.price.text = PriceFormatter.formatPriceWithCurrency(context, option.price, basket.currency)
        holder.binding.deliveryExpected.text =
            ColorNameFormatter.TextFormatter.format(Jsoup.parse(option.description ?: "").apply { select("a").remove() }.text())
        // The radio ignores touches, so the row's click listener is the only way to select a row.
        holder.binding.radio.isClickable = false
        holder.binding.radio.isChecked = position == selectedIndex
        holder.binding.root.setOnClickListener {
            // The position is captured at bind time; methods changes only inside updateMethods,
            // which always rebinds, so the captured position matches the current list.
            onOptionClicked(position, this, context, option, basket, it)
        }
        // For Lanvetro only, the premier button is underlined and the precise container of the
        // checked row gets the highlight color.
        if (BrandUtils.isLanvetro()) {
            holder.binding.premierButton.paintFlags = holder.binding.premierButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            holder.binding.preciseContainer.setBackgroundColor(
                context.resources.getColor(
                    if (holder.binding.radio.isChecked) R.color.filterHighlight else R.color.defaultBackground
                )
            )
        }
        // The button shows only on premier options while premierUnlocked is false. The else branch
        // hides it because recycled holders may still show it from an earlier bind.
        if (option.isPremier && !premierUnlocked) {
            holder.binding.premierButton.visibility = View.VISIBLE
            // Classic, heritage and core brands use a fixed label; Lanvetro formats the premier
            // name first; other brands insert the name as it is.
            if (BrandUtils.isClassicBrand() || BrandUtils.isHeritageBrand() || BrandUtils.isCoreBrand()) {
                holder.binding.premierButton.text =
                    context.resources.getString(R.string.checkout_delivery_free_with_unlimited)
            } else if (BrandUtils.isLanvetro()) {
                holder.binding.premierButton.text =
                    String.format(
                        context.getString(R.string.FREEwith_s),
                        ColorNameFormatter.format(BrandConfig.getPremierName(), false)
                    )
            } else {
                holder.binding.premierButton.text =
                    String.format(context.getString(R.string.FREEwith_s), BrandConfig.getPremierName())
            }
            if (BrandUtils.isLanvetro() || BrandUtils.isTrendBrand() || BrandUtils.isCoreBrand() || BrandUtils.isClassicBrand() || BrandUtils.isHeritageBrand()) {
                holder.binding.premierButton.setTypeface(
                    ResourcesCompat.getFont(context, R.font.app_font),
                    Typeface.BOLD
                )
            }
            holder.binding.premierButton.setOnClickListener {
                showPremierPopup(context, this, it)
            }
        } else {
            holder.binding.premierButton.visibility = View.GONE
        }

        // Only brands other than Lanvetro set this hint.
        if (!BrandUtils.isLanvetro()) {
            holder.binding.preciseEditText.hint = context.getString(R.string.Requested_delivery_date)
        }
        // This may write a default date into the basket as a side effect of binding.
        holder.configurePreciseDelivery(basket, option)
        TextViewUtils.alignToEnd(holder.binding.title)
        TextViewUtils.alignToEnd(holder.binding.deliveryExpected)
    }

    class ViewHolder(
        val binding: DeliveryOptionBinding,
        private val deliveryOptionsAdapter: DeliveryOptionsAdapter,
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Gives the full weekday, day of month, full month name and four-digit year in the default
         * locale.
         */
        @SuppressLint("SimpleDateFormat")
        private val dateFormat = SimpleDateFormat("EEEE, d MMMM yyyy")

        init {
            // Removing the key listener stops keyboard input, so a date can be set only from the
            // popup.
            binding.preciseEditText.keyListener = null
        }

        fun configurePreciseDelivery(basket: Basket, option: ShippingMethod) {
            // The date input shows whenever the list is non-null, even when it is empty.
            if (option.datesForPreciseDelivery != null) {
                binding.preciseIcon.visibility = View.VISIBLE
                binding.preciseInput.visibility = View.VISIBLE
                // This default is written with the flag false, while a click or a picker choice
                // writes with true.
                if (BasketPreciseDeliveryHelper.getDPDDeliveryDate(basket) == null && option.datesForPreciseDelivery.isNotEmpty()) {
                    BasketPreciseDeliveryHelper.setDPDDeliveryDate(
                        itemView.context,
                        basket,
                        option.datesForPreciseDelivery.get(0),
                        false
                    )
                }
                // Text that is already in the field is not replaced; the stored date is shown only
                // when the field is blank.
                val text = binding.preciseEditText.text
                if (text.isNullOrBlank() && BasketPreciseDeliveryHelper.getDPDDeliveryDate(basket) != null) {
                    binding.preciseEditText.setText(dateFormat.format(BasketPreciseDeliveryHelper.getDPDDeliveryDate(basket) ?: ""))
                }
                binding.preciseEditText.setOnClickListener { v ->
                    showPreciseDatePicker(this, option, basket, v)
                }
            } else {
                binding.preciseIcon.visibility = View.GONE
                binding.preciseInput.visibility = View.GONE
            }
        }

        companion object {
            /**
             * Shows a popup listing the precise delivery dates
             */
            private fun showPreciseDatePicker(
                holder: ViewHolder,
                option: ShippingMethod,
                basket: Basket,
                view: View,
            ) {
                val context = holder.binding.preciseEditText.context
                val editText = holder.binding.preciseEditText
                // The labels keep the order of datesForPreciseDelivery, so the index returned by
                // the popup selects the same date in the list.
                val options = option.datesForPreciseDelivery.map { d -> holder.dateFormat.format(d) }
                PopupHelper.showPopup(
                    context,
                    options,
                    editText,
                    null
                ) { index: Int ->
                    BasketPreciseDeliveryHelper.setDPDDeliveryDate(
                        holder.itemView.context,
                        basket,
                        option.datesForPreciseDelivery.get(index),
                        true
                    )
                    // The field shows the date read back from the basket, not the label that was
                    // picked.
                    editText.setText(holder.dateFormat.format(BasketPreciseDeliveryHelper.getDPDDeliveryDate(basket) ?: ""))
                    // select this option if it isn't selected yet
                    if (holder.deliveryOptionsAdapter.selectedMethod?.id != option.id) {
                        holder.deliveryOptionsAdapter.selectedMethod = option
                        holder.deliveryOptionsAdapter.onShippingMethodSelected(option)
                        holder.deliveryOptionsAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
