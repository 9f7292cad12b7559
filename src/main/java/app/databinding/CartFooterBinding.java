/*
 * Binds the cart footer layout's views to typed fields, either by inflating that layout and then
 * looking up its children, or by looking them up under a view the caller already inflated. inflate
 * always routes through bind, which searches for twenty-three ids one by one and stops at the
 * first absent one, throwing a NullPointerException that names it. The root is the only view not
 * found by id: it is cast to ConstraintLayout and stored twice, as rootView and as container.
 * Every field is final and set once in the constructor, so a binding's references never change
 * after bind returns.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvetro.app.views.LanvetroButton;
import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

/**
 * Holds direct references to the footer's views so callers can reach them without findViewById;
 * nothing in this class sets text, visibility or listeners on them.
 */
public final class CartFooterBinding {
    /**
     * Root of the inflated layout. bind casts whatever view it receives to ConstraintLayout, so a
     * root of any other type fails with ClassCastException rather than with the missing-id
     * exception.
     */
    public final ConstraintLayout rootView;

    public final LottieAnimationView addToWishlistAnimation;

    public final AppCompatTextView addedToWishlistText;

    public final LinearLayout buttonsLayout;

    /**
     * Same object as rootView, because bind assigns the root cast to both fields, so changes made
     * through either field affect one view.
     */
    public final ConstraintLayout container;

    public final CardView cartFooterView;

    public final LanvetroButton checkoutButton;

    public final LanvetroButton deliveryInfoButton;

    public final View divider;

    /**
     * Looked up by the id divider_1, not by an id matching this field's name.
     */
    public final View dividerSecondary;

    public final LinearLayout hazmatErrorLayout;

    public final AppCompatTextView hazmatText;

    public final LanvetroButton moveToWishlistNoButton;

    public final AppCompatTextView moveToWishlistText;

    public final CardView moveToWishlistView;

    public final LanvetroButton moveToWishlistYesButton;

    public final CardView movedToWishlistView;

    public final LanvetroButton okButton;

    public final AppCompatTextView orderDiscountText;

    public final AppCompatTextView orderDiscountTotal;

    public final LinearLayout orderFooterContainer;

    public final AppCompatTextView orderPriceText;

    public final AppCompatTextView orderTotalText;

    public final AppCompatTextView taxText;

    public final AppCompatImageView wishlistBhIcon;

    /**
     * Arguments are positional and many share a type (seven AppCompatTextView, five LanvetroButton),
     * so a swapped pair still compiles and silently points a field at the wrong view.
     */
    public CartFooterBinding(ConstraintLayout rootView,
            LottieAnimationView addToWishlistAnimation, AppCompatTextView addedToWishlistText,
            LinearLayout buttonsLayout, ConstraintLayout container, CardView cartFooterView,
            LanvetroButton checkoutButton, LanvetroButton deliveryInfoButton, View divider,
            View dividerSecondary, LinearLayout hazmatErrorLayout, AppCompatTextView hazmatText,
            LanvetroButton moveToWishlistNoButton, AppCompatTextView moveToWishlistText,
            CardView moveToWishlistView, LanvetroButton moveToWishlistYesButton,
            CardView movedToWishlistView, LanvetroButton okButton, AppCompatTextView orderDiscountText,
            AppCompatTextView orderDiscountTotal, LinearLayout orderFooterContainer,
            AppCompatTextView orderPriceText, AppCompatTextView orderTotalText,
            AppCompatTextView taxText, AppCompatImageView wishlistBhIcon) {
        // Plain assignments with no null checks. The non-null guarantee comes from bind, which
        // returns only after every lookup has succeeded, so a caller using this constructor
        // directly must supply real views itself.
        this.rootView = rootView;
        this.addToWishlistAnimation = addToWishlistAnimation;
        this.addedToWishlistText = addedToWishlistText;
        this.buttonsLayout = buttonsLayout;
        this.container = container;
        this.cartFooterView = cartFooterView;
        this.checkoutButton = checkoutButton;
        this.deliveryInfoButton = deliveryInfoButton;
        this.divider = divider;
        this.dividerSecondary = dividerSecondary;
        this.hazmatErrorLayout = hazmatErrorLayout;
        this.hazmatText = hazmatText;
        this.moveToWishlistNoButton = moveToWishlistNoButton;
        this.moveToWishlistText = moveToWishlistText;
        this.moveToWishlistView = moveToWishlistView;
        this.moveToWishlistYesButton = moveToWishlistYesButton;
        this.movedToWishlistView = movedToWishlistView;
        this.okButton = okButton;
        this.orderDiscountText = orderDiscountText;
        this.orderDiscountTotal = orderDiscountTotal;
        this.orderFooterContainer = orderFooterContainer;
        this.orderPriceText = orderPriceText;
        this.orderTotalText = orderTotalText;
        this.taxText = taxText;
        this.wishlistBhIcon = wishlistBhIcon;
    }

    /**
     * Inflates the footer layout and binds it. When parent is given, it supplies the root's layout
     * parameters even if attachToParent is false.
     */
    public static @NonNull CartFooterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false even when the caller wants attachment, because inflating
        // with true would return the parent instead of the layout root, and bind must receive the
        // layout root to cast it and search its children.
        View root = inflater.inflate(R.layout.view_cart_footer, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly. The view is attached before bind runs, so a failed lookup happens after it is
        // already in the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required child in a fixed order and builds the binding only if all of them are
     * present; a single absent id aborts the whole bind.
     */
    public static @NonNull CartFooterBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the id whose
        // lookup came back null.
        int id;
        // Each failed check breaks out of this block to the error code below it. Reaching the end
        // of the block means every lookup succeeded and the method has already returned.
        missingId: {
            // The id is assigned before each lookup, so only the first absent view is reported.
            // For example, if cart_footer_view is missing, id equals R.id.cart_footer_view when
            // the break happens, and the later views are never searched.
            id = R.id.add_to_wishlist_animation;
            // The cast is not checked here: a view that has this id but a different class throws
            // ClassCastException at this point, not the missing-id exception.
            LottieAnimationView addToWishlistAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (addToWishlistAnimation == null) {
                break missingId;
            }

            id = R.id.added_to_wishlist_text;
            AppCompatTextView addedToWishlistText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (addedToWishlistText == null) {
                break missingId;
            }

            id = R.id.buttons_layout;
            LinearLayout buttonsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (buttonsLayout == null) {
                break missingId;
            }

            // The container field is the root itself, obtained by cast rather than by id, so it
            // has no null check and can never be the id named in the error.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.cart_footer_view;
            CardView cartFooterView = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (cartFooterView == null) {
                break missingId;
            }

            id = R.id.checkout_button;
            LanvetroButton checkoutButton = (LanvetroButton) ViewBindings.findChildViewById(rootView, id);
            if (checkoutButton == null) {
                break missingId;
            }

            id = R.id.delivery_info_button;
            LanvetroButton deliveryInfoButton = (LanvetroButton) ViewBindings.findChildViewById(rootView, id);
            if (deliveryInfoButton == null) {
                break missingId;
            }

            id = R.id.divider;
            // Kept as a plain View, so a view of any class with this id is accepted.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.divider_1;
            View dividerSecondary = ViewBindings.findChildViewById(rootView, id);
            if (dividerSecondary == null) {
                break missingId;
            }

            id = R.id.hazmat_error_layout;
            LinearLayout hazmatErrorLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (hazmatErrorLayout == null) {
                break missingId;
            }

            id = R.id.hazmat_text;
            AppCompatTextView hazmatText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (hazmatText == null) {
                break missingId;
            }

            id = R.id.move_to_wishlist_no_button;
            LanvetroButton moveToWishlistNoButton = (LanvetroButton) ViewBindings.findChildViewById(rootView, id);
            if (moveToWishlistNoButton == null) {
                break missingId;
            }

            id = R.id.move_to_wishlist_text;
            AppCompatTextView moveToWishlistText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (moveToWishlistText == null) {
                break missingId;
            }

            id = R.id.move_to_wishlist_view;
            CardView moveToWishlistView = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (moveToWishlistView == null) {
                break missingId;
            }

            id = R.id.move_to_wishlist_yes_button;
            LanvetroButton moveToWishlistYesButton = (LanvetroButton) ViewBindings.findChildViewById(rootView, id);
            if (moveToWishlistYesButton == null) {
                break missingId;
            }

            id = R.id.moved_to_wishlist_view;
            CardView movedToWishlistView = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (movedToWishlistView == null) {
                break missingId;
            }

            id = R.id.ok_button;
            LanvetroButton okButton = (LanvetroButton) ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            id = R.id.order_discount_text;
            AppCompatTextView orderDiscountText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (orderDiscountText == null) {
                break missingId;
            }

            id = R.id.order_discount_total;
            AppCompatTextView orderDiscountTotal = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (orderDiscountTotal == null) {
                break missingId;
            }

            // The only id in this lookup sequence written in camel case rather than with
            // underscores; it must match the layout's id exactly.
            id = R.id.orderFooterContainer;
            LinearLayout orderFooterContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (orderFooterContainer == null) {
                break missingId;
            }

            id = R.id.order_price_text;
            AppCompatTextView orderPriceText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (orderPriceText == null) {
                break missingId;
            }

            id = R.id.order_total_text;
            AppCompatTextView orderTotalText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (orderTotalText == null) {
                break missingId;
            }

            id = R.id.tax_text;
            AppCompatTextView taxText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (taxText == null) {
                break missingId;
            }

            id = R.id.wishlist_bh_icon;
            AppCompatImageView wishlistBhIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (wishlistBhIcon == null) {
                break missingId;
            }

            // All twenty-three looked-up views are non-null here. The root is cast a second time
            // for rootView, which gives the same object as container.
            return new CartFooterBinding((ConstraintLayout) rootView, addToWishlistAnimation,
                    addedToWishlistText, buttonsLayout, container, cartFooterView, checkoutButton,
                    deliveryInfoButton, divider, dividerSecondary, hazmatErrorLayout, hazmatText,
                    moveToWishlistNoButton, moveToWishlistText, moveToWishlistView,
                    moveToWishlistYesButton, movedToWishlistView, okButton, orderDiscountText,
                    orderDiscountTotal, orderFooterContainer, orderPriceText, orderTotalText,
                    taxText, wishlistBhIcon);
        }
        // Turns the failing id back into its full resource name (package, type and entry) so the
        // message identifies the view. getResourceName throws Resources.NotFoundException if the
        // id is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers see NullPointerException for any absent view, whatever its position in the
        // lookup order.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
