/*
 * Confirms in a bottom sheet that a product was added to the wishlist, with all setup done in the
 * constructor. The init block optionally schedules an automatic dismissal and then calls
 * setupViews. That wires the close icon, a footer button that navigates to the wishlist, and an
 * HTML message built around the product title. Nothing here shows the sheet; sheetDialog is public
 * for that.
 */
package com.lanvetro.app.shop.pdp.infopopup

import android.app.Activity
import android.os.Handler
import android.text.Spanned
import androidx.navigation.Navigation
import app.checkout2.BrandUtils
import app.checkout2.ViewUtils
import app.databinding.WishlistFooterBinding2
import widgets.FiskBottomSheetDialog
import com.poqstudio.app.platform.lanvetro.R
import java.util.Locale

class AddedToWishlistBottomSheetDialog(
    private val baseActivity: Activity,
    private val productTitle: String,
    autoDismiss: Boolean
) {

    val sheetDialog = FiskBottomSheetDialog(
        baseActivity, R.layout.bottom_sheet_added_to_wishlist,
        R.style.AppTheme
    )

    /**
     * Properties initialize in declaration order, so sheetDialog must stay above this line for its
     * view to exist when binding.
     */
    private val binding = WishlistFooterBinding2.bind(sheetDialog.view)


    init {
        if (autoDismiss) {
            // Skips the dismissal if the activity is finishing or destroyed by the time the delay
            // ends.
            val dismissRunnable = {
                if (!baseActivity.isFinishing && !baseActivity.isDestroyed) {
                    sheetDialog.dismiss()
                }
            }
            // Handler() without arguments uses the calling thread's Looper, so the constructor
            // must run on a looper thread such as the main thread.
            Handler().postDelayed(dismissRunnable, 4000)
        }
        setupViews()
    }

    private fun setupViews() {
        binding.closeIcon.setOnClickListener { sheetDialog.dismiss() }
        binding.footerButton.let {
            it.setText(
                if (BrandUtils.isCrushesBrand()) R.string.VIEWCRUSHES else R.string.VIEWWISHLIST
            )
            it.setOnClickListener {
                openWishlist()
            }
        }
        binding.footerText.text = buildMessage()
    }

    private fun buildMessage(): Spanned {
        // Both branches place the title on its own line with br tags. One uppercases it with
        // Locale.ROOT so the result does not depend on device locale, and the other bolds it.
        val text: String = if (BrandUtils.isLanvetro()) {
            String.format(
                baseActivity.getString(
                    if (BrandUtils.isCrushesBrand()) R.string.Itemadded_to_crushes_n_s else R.string.Itemadded_to_wishlist_n_s
                ),
                "<br> ${productTitle.uppercase(Locale.ROOT)} </br>"
            )
        } else {
            String.format(
                baseActivity.getString(
                    if (BrandUtils.isCrushesBrand()) R.string.Itemadded_to_crushes_n_s else R.string.Itemadded_to_wishlist_n_s
                ),
                "<br><b> $productTitle </b></br>"
            )
        }
        return ViewUtils.fromHtml(text)
    }

    private fun openWishlist() {
        // Looks up the NavController in the activity's main_content view, so the activity must
        // host a navigation graph there.
        Navigation.findNavController(baseActivity, R.id.main_content)
            .navigate(R.id.nav_item_wishlist)
    }
}
