package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanvetro.app.checkout.views.ThriftView;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.PriceView;
import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for a bag row. Every listed child is required; bind fails if any is missing.
 */
public final class RowBagOverviewFullBinding {

    /**
     * The root view.
     */
    public final ConstraintLayout rootView;

    /**
     * The "delete_button" layout element.
     */
    public final LanvetroButton deleteButton;

    /**
     * The "details" layout element.
     */
    public final AppCompatTextView details;

    /**
     * The "details_view" layout element.
     */
    public final DetailsViewBinding detailsView;

    /**
     * The "divider" layout element.
     */
    public final View divider;

    /**
     * The "edit_button" layout element.
     */
    public final LanvetroButton editButton;

    /**
     * The "edit_button_image" layout element.
     */
    public final AppCompatImageButton editButtonImage;

    /**
     * The "hazard_layout" layout element.
     */
    public final LinearLayout hazardLayout;

    /**
     * The "image" layout element.
     */
    public final AppCompatImageView image;

    /**
     * The "layout" layout element.
     */
    public final ConstraintLayout layout;

    /**
     * The "out_of_stock_layout" layout element.
     */
    public final LinearLayout outOfStockLayout;

    /**
     * The "price" layout element.
     */
    public final PriceView price;

    /**
     * The "price_adjustment" layout element.
     */
    public final AppCompatTextView priceAdjustment;

    /**
     * The "product_stock_warning" layout element.
     */
    public final AppCompatTextView productStockWarning;

    /**
     * The "title" layout element.
     */
    public final AppCompatTextView title;

    /**
     * The "view_thrift_plus" layout element.
     */
    public final ThriftView viewThriftPlus;

    /**
     * The "wishlist_icon" layout element.
     */
    public final AppCompatImageView wishlistIcon;

    /**
     * Instantiates a new RowBagOverviewFullBinding.
     *
     * @param rootView The root view to hold layout.
     * @param deleteButton The "delete_button" layout element.
     * @param details The "details" layout element.
     * @param detailsView The "details_view" layout element.
     * @param divider The "divider" layout element.
     * @param editButton The "edit_button" layout element.
     * @param editButtonImage The "edit_button_image" layout element.
     * @param hazardLayout The "hazard_layout" layout element.
     * @param image The "image" layout element.
     * @param layout The "layout" layout element.
     * @param outOfStockLayout The "out_of_stock_layout" layout element.
     * @param price The "price" layout element.
     * @param priceAdjustment The "price_adjustment" layout element.
     * @param productStockWarning The "product_stock_warning" layout element.
     * @param title The "title" layout element.
     * @param viewThriftPlus The "view_thrift_plus" layout element.
     * @param wishlistIcon The "wishlist_icon" layout element.
     */
    public RowBagOverviewFullBinding(ConstraintLayout rootView,
            LanvetroButton deleteButton, AppCompatTextView details,
            DetailsViewBinding detailsView, View divider,
            LanvetroButton editButton, AppCompatImageButton editButtonImage,
            LinearLayout hazardLayout, AppCompatImageView image,
            ConstraintLayout layout, LinearLayout outOfStockLayout,
            PriceView price, AppCompatTextView priceAdjustment,
            AppCompatTextView productStockWarning, AppCompatTextView title,
            ThriftView viewThriftPlus, AppCompatImageView wishlistIcon) {
        this.rootView = rootView;
        this.deleteButton = deleteButton;
        this.details = details;
        this.detailsView = detailsView;
        this.divider = divider;
        this.editButton = editButton;
        this.editButtonImage = editButtonImage;
        this.hazardLayout = hazardLayout;
        this.image = image;
        this.layout = layout;
        this.outOfStockLayout = outOfStockLayout;
        this.price = price;
        this.priceAdjustment = priceAdjustment;
        this.productStockWarning = productStockWarning;
        this.title = title;
        this.viewThriftPlus = viewThriftPlus;
        this.wishlistIcon = wishlistIcon;
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }

    /**
     * Return a newly created RowBagOverviewFullBinding for the given root view.
     *
     * @param rootView The root view to bind.
     * @return A new RowBagOverviewFullBinding instance.
     */
    public static RowBagOverviewFullBinding bind(View rootView) {
        // id always holds the id being looked up. After a break it names the first view not found.
        int id;
        missingId: {
            // Lookups run in field order. When several views are missing, only the first one is
            // reported.
            id = R.id.delete_button;
            LanvetroButton deleteButton = (LanvetroButton) ViewBindings.findChildViewById(rootView, R.id.delete_button);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.details;
            AppCompatTextView details = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.details);
            if (details == null) {
                break missingId;
            }

            id = R.id.details_view;
            View detailsView = ViewBindings.findChildViewById(rootView, R.id.details_view);
            if (detailsView == null) {
                break missingId;
            }
            // The nested binding is built as soon as details_view is found. Any failure inside
            // DetailsViewBinding.bind surfaces before the later lookups run.
            DetailsViewBinding detailsViewBinding = DetailsViewBinding.bind(detailsView);

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
            if (divider == null) {
                break missingId;
            }

            id = R.id.edit_button;
            LanvetroButton editButton = (LanvetroButton) ViewBindings.findChildViewById(rootView, R.id.edit_button);
            if (editButton == null) {
                break missingId;
            }

            id = R.id.edit_button_image;
            AppCompatImageButton editButtonImage = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, R.id.edit_button_image);
            if (editButtonImage == null) {
                break missingId;
            }

            id = R.id.hazard_layout;
            LinearLayout hazardLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.hazard_layout);
            if (hazardLayout == null) {
                break missingId;
            }

            id = R.id.image;
            AppCompatImageView image = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.image);
            if (image == null) {
                break missingId;
            }

            id = R.id.layout;
            ConstraintLayout layout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.layout);
            if (layout == null) {
                break missingId;
            }

            id = R.id.out_of_stock_layout;
            LinearLayout outOfStockLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.out_of_stock_layout);
            if (outOfStockLayout == null) {
                break missingId;
            }

            id = R.id.price;
            PriceView price = (PriceView) ViewBindings.findChildViewById(rootView, R.id.price);
            if (price == null) {
                break missingId;
            }

            id = R.id.price_adjustment;
            AppCompatTextView priceAdjustment = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.price_adjustment);
            if (priceAdjustment == null) {
                break missingId;
            }

            id = R.id.product_stock_warning;
            AppCompatTextView productStockWarning = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.product_stock_warning);
            if (productStockWarning == null) {
                break missingId;
            }

            id = R.id.title;
            AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.title);
            if (title == null) {
                break missingId;
            }

            id = R.id.view_thrift_plus;
            ThriftView viewThriftPlus = (ThriftView) ViewBindings.findChildViewById(rootView, R.id.view_thrift_plus);
            if (viewThriftPlus == null) {
                break missingId;
            }

            id = R.id.wishlist_icon;
            AppCompatImageView wishlistIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.wishlist_icon);
            if (wishlistIcon == null) {
                break missingId;
            }

            // The root is cast only after every child is found. A root that is not a
            // ConstraintLayout throws ClassCastException here.
            return new RowBagOverviewFullBinding((ConstraintLayout) rootView, deleteButton, details,
                    detailsViewBinding, divider, editButton, editButtonImage, hazardLayout, image,
                    layout, outOfStockLayout, price, priceAdjustment, productStockWarning, title,
                    viewThriftPlus, wishlistIcon);
        }
        // getResourceName turns the numeric id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Return RowBagOverviewFullBinding after inflating the row_bag_overview_full layout.
     *
     * @param inflater The layout inflater
     * @param root Root view to be combined with the new view, can be null
     * @param attachParent If true the new view will be attached to root view
     *
     * @return A new RowBagOverviewFullBinding instance.
     */
    public static RowBagOverviewFullBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachParent) {

        // Inflates with attachToRoot false so the row itself reaches bind. Attaching is then done
        // by hand.
        View rootView = inflater.inflate(R.layout.row_bag_overview_full, root, false);
        // attachParent true with a null root throws NullPointerException.
        if (attachParent) {
            root.addView(rootView);
        }

        return bind(rootView);
    }
}
