/*
 * Holds direct references to the views of a full wishlist row, including two nested layouts that
 * get bindings of their own. bind finds each child by ID in a fixed order and wraps each nested
 * layout as soon as it is found. It throws with the resource name of the first missing child.
 * inflate creates the row detached, optionally attaches it to the parent, and binds it. Field
 * names differ from the view IDs, so bind holds the mapping between them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.PriceView;
import com.poqstudio.app.platform.lanvetro.R;

/**
 * Data binding class for {@link R.layout#row_wishlist_item_full}.
 */
public final class WishlistItemBinding {

    @NonNull
    public final LanvetroButton addToBagButton;

    @NonNull
    public final AppCompatTextView colorSizeQtyText;

    @NonNull
    public final LanvetroButton deleteButton;

    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatTextView infoText;

    @NonNull
    public final LanvetroButton largeEditButton;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView productImage;

    @NonNull
    public final AppCompatTextView productName;

    @NonNull
    public final AppCompatTextView promoCodeText;

    @NonNull
    public final PriceView productPrice;

    @NonNull
    public final LanvetroButton smallEditButton;

    @NonNull
    public final LinearLayout buttonsLayout;

    /**
     * Built from the child with ID view_details_wishlist through DetailsViewBinding.bind.
     */
    @NonNull
    public final DetailsViewBinding wishlistDetails;

    /**
     * Included layout at R.id.wishlist_button_lanvetro_layout, wrapped with bindView rather than
     * bind.
     */
    @NonNull
    public final WishlistButtonsBinding wishlistButtons;

    /**
     * Parameters follow bind's lookup order, not the field declaration order. Four arguments are
     * LanvetroButtons and four are AppCompatTextViews, so swapped arguments compile but bind the
     * wrong views.
     */
    public WishlistItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull View divider, @NonNull AppCompatTextView promoCodeText,
            @NonNull DetailsViewBinding wishlistDetails, @NonNull LanvetroButton addToBagButton,
            @NonNull WishlistButtonsBinding wishlistButtons, @NonNull LinearLayout buttonsLayout,
            @NonNull AppCompatTextView colorSizeQtyText, @NonNull LanvetroButton deleteButton,
            @NonNull AppCompatTextView infoText, @NonNull LanvetroButton largeEditButton, @NonNull AppCompatImageView productImage,
            @NonNull AppCompatTextView productName, @NonNull PriceView productPrice, @NonNull LanvetroButton smallEditButton) {
        this.root = rootView;
        this.divider = divider;
        this.promoCodeText = promoCodeText;
        this.wishlistDetails = wishlistDetails;
        this.addToBagButton = addToBagButton;
        this.wishlistButtons = wishlistButtons;
        this.buttonsLayout = buttonsLayout;
        this.colorSizeQtyText = colorSizeQtyText;
        this.deleteButton = deleteButton;
        this.infoText = infoText;
        this.largeEditButton = largeEditButton;
        this.productImage = productImage;
        this.productName = productName;
        this.productPrice = productPrice;
        this.smallEditButton = smallEditButton;
    }

    @NonNull
    public static WishlistItemBinding bind(@NonNull View rootView) {
        // A missing child view breaks out of the block with its ID for the error message.
        int id;
        missingId: {
            id = R.id.divider;
            // Kept as a plain View, so any view type declared for the divider satisfies the
            // lookup.
            View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.promo_code_text;
            AppCompatTextView promoCodeText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (promoCodeText == null) {
                break missingId;
            }

            id = R.id.view_details_wishlist;
            // The nested layout's root is found as a plain View and then wrapped. Its binding is
            // created before the remaining lookups, so a later missing view still ends in the
            // exception below.
            View viewDetailsWishlist = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (viewDetailsWishlist == null) {
                break missingId;
            }
            DetailsViewBinding binding_wishlistDetails = DetailsViewBinding.bind(viewDetailsWishlist);

            id = R.id.wishlist_add_to_bag_button;
            LanvetroButton addToBagButton = (LanvetroButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (addToBagButton == null) {
                break missingId;
            }

            id = R.id.wishlist_button_lanvetro_layout;
            // This view is the root of the included button layout. It is found as a plain View
            // before being wrapped in its own binding.
            View wishlistButtonLanvetroLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (wishlistButtonLanvetroLayout == null) {
                break missingId;
            }
            WishlistButtonsBinding binding_wishlistButtons = WishlistButtonsBinding.bindView(wishlistButtonLanvetroLayout);

            id = R.id.wishlist_buttons_layout;
            // This LinearLayout is the row's own button container, separate from the included
            // button layout found just above; it is stored as buttonsLayout.
            LinearLayout wishlistButtonsLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (wishlistButtonsLayout == null) {
                break missingId;
            }

            id = R.id.wishlist_color_size_qty_text;
            AppCompatTextView colorSizeQtyText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (colorSizeQtyText == null) {
                break missingId;
            }

            id = R.id.wishlist_delete_button;
            LanvetroButton deleteButton = (LanvetroButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.wishlist_info_text;
            AppCompatTextView infoText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = R.id.wishlist_large_edit_button;
            LanvetroButton largeEditButton = (LanvetroButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (largeEditButton == null) {
                break missingId;
            }

            id = R.id.wishlist_product;
            // The ID wishlist_product maps to productImage. Most other IDs drop the wishlist_
            // prefix to form the field name, for example wishlist_delete_button becomes
            // deleteButton.
            AppCompatImageView productImage = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (productImage == null) {
                break missingId;
            }

            id = R.id.wishlist_product_name;
            AppCompatTextView productName = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (productName == null) {
                break missingId;
            }

            id = R.id.wishlist_product_price;
            PriceView productPrice = (PriceView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (productPrice == null) {
                break missingId;
            }

            id = R.id.wishlist_small_edit_button;
            LanvetroButton smallEditButton = (LanvetroButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (smallEditButton == null) {
                break missingId;
            }

            // The root cast requires the row's top view to be a ConstraintLayout. A different type
            // throws ClassCastException after every child lookup has succeeded.
            return new WishlistItemBinding((ConstraintLayout) rootView, divider, promoCodeText,
                    binding_wishlistDetails, addToBagButton, binding_wishlistButtons,
                    wishlistButtonsLayout, colorSizeQtyText, deleteButton, infoText,
                    largeEditButton, productImage, productName, productPrice,
                    smallEditButton);
        }
        // This is reached only through a break. For example, a row missing only
        // wishlist_small_edit_button reports that ID after every earlier lookup, including both
        // nested bindings, has succeeded.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static WishlistItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent with attachToParent false, so the row is inflated without layout
        // params from a parent and is never attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WishlistItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Detached inflation lets the parent supply layout params only. The parent must be
        // non-null when attachToParent is true, because addView is called on it.
        View root = inflater.inflate(R.layout.row_wishlist_item_full, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same ConstraintLayout that bind cast from the inflated or supplied root
        // view.
        return root;
    }
}
