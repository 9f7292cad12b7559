/*
 * Binds the delivery-option row: four text views, a guideline and a tick icon are looked up by id
 * under a ConstraintLayout root. The root itself is stored twice, as rootView and as container.
 * inflate builds the layout detached, attaches it if asked, and hands the root to bind. bind
 * checks each child in turn and throws naming the first one it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class DeliveryOptionBinding2 {
    public final ConstraintLayout rootView;
    public final AppCompatTextView description;
    public final AppCompatTextView price;
    public final AppCompatTextView priceDetails;
    public final AppCompatTextView title;
    public final Guideline guideline;
    public final ConstraintLayout container;
    public final AppCompatImageView tickIcon;

    /**
     * The text views come in the order description, priceDetails, price, title. They share a type,
     * so swapping priceDetails and price would still compile but would bind the wrong views.
     */
    public DeliveryOptionBinding2(ConstraintLayout rootView, AppCompatTextView description2, AppCompatTextView priceDetails2, AppCompatTextView price2, AppCompatTextView title2, Guideline guideline, ConstraintLayout container2, AppCompatImageView tickIcon2) {
        this.rootView = rootView;
        this.description = description2;
        this.priceDetails = priceDetails2;
        this.price = price2;
        this.title = title2;
        this.guideline = guideline;
        this.container = container2;
        this.tickIcon = tickIcon2;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static DeliveryOptionBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the layout's own root is returned for bind, while
        // parent still shapes its layout params.
        View root = inflater.inflate(R.layout.view_delivery_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DeliveryOptionBinding2 bind(View rootView) {
        // id tracks the lookup in progress, so the exception below names the view that was
        // missing.
        int id = R.id.deliveryOptionDescriptionTV;
        AppCompatTextView description2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.deliveryOptionDescriptionTV);
        if (description2 != null) {
            id = R.id.deliveryOptionPriceDetailsTV;
            AppCompatTextView priceDetails2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.deliveryOptionPriceDetailsTV);
            if (priceDetails2 != null) {
                id = R.id.deliveryOptionPriceTV;
                AppCompatTextView price2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.deliveryOptionPriceTV);
                if (price2 != null) {
                    id = R.id.deliveryOptionTitleTV;
                    AppCompatTextView title2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.deliveryOptionTitleTV);
                    if (title2 != null) {
                        id = R.id.guideline2;
                        Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline2);
                        if (guideline != null) {
                            // container needs no lookup: it is the root cast to ConstraintLayout,
                            // so container and rootView are always the same view.
                            ConstraintLayout container2 = (ConstraintLayout) rootView;
                            id = R.id.tick_icon;
                            AppCompatImageView tickIcon2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.tick_icon);
                            if (tickIcon2 != null) {
                                // Reached only after all six child lookups succeed; a root that is
                                // not a ConstraintLayout fails the casts above.
                                return new DeliveryOptionBinding2((ConstraintLayout) rootView, description2, priceDetails2, price2, title2, guideline, container2, tickIcon2);
                            }
                        }
                    }
                }
            }
        }
        // For example, a layout without the tick icon throws with R.id.tick_icon's full resource
        // name, because id was set just before that lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
