/*
 * Holds typed references to the views of the row_track_order_product layout, which shows one
 * ordered product. bind looks up four text and image children and a divider by id and throws on
 * the first one missing; it does not look up the product container but uses the root itself.
 * inflate creates the row detached and adds it to the parent only when asked.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class RowTrackOrderProductBinding {

    /**
     * rootView and productOrderedContainer are the same ConstraintLayout object, because bind
     * passes the cast root for both.
     */
    public final ConstraintLayout rootView;
    public final AppCompatTextView productOrderedExtra;
    public final AppCompatImageView productOrderedImage;
    public final AppCompatTextView productOrderedName;
    public final AppCompatTextView productOrderedPrice;
    public final ConstraintLayout productOrderedContainer;
    public final View trackOrderProductDivider;
    public RowTrackOrderProductBinding(ConstraintLayout rootView,

            AppCompatTextView productOrderedExtra,
            AppCompatImageView productOrderedImage,
            AppCompatTextView productOrderedName,
            AppCompatTextView productOrderedPrice,
            ConstraintLayout productOrderedContainer,
            View trackOrderProductDivider) {
        this.rootView = rootView;
        this.productOrderedExtra = productOrderedExtra;
        this.productOrderedImage = productOrderedImage;
        this.productOrderedName = productOrderedName;
        this.productOrderedPrice = productOrderedPrice;
        this.productOrderedContainer = productOrderedContainer;
        this.trackOrderProductDivider = trackOrderProductDivider;
    }
    public ConstraintLayout getRoot() {
        return rootView;
    }
    /**
     * id is set before each lookup, so when a lookup returns null the break leaves id naming that
     * view for the exception message.
     */
    public static RowTrackOrderProductBinding bind(View rootView) {
          int id;

        missingId: {
                    id = R.id.product_ordered_extra;
          AppCompatTextView productOrderedExtra = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (productOrderedExtra == null) {
                        break missingId;
                }
                            id = R.id.product_ordered_image;
          AppCompatImageView productOrderedImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (productOrderedImage == null) {
                        break missingId;
                }
                            id = R.id.product_ordered_name;
          AppCompatTextView productOrderedName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (productOrderedName == null) {
                        break missingId;
                }
                            id = R.id.product_ordered_price;
          AppCompatTextView productOrderedPrice = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (productOrderedPrice == null) {
                        break missingId;
                }
              // The container is the root view itself rather than a looked-up child, so a root
              // that is not a ConstraintLayout fails here with ClassCastException.
              androidx.constraintlayout.widget.ConstraintLayout productOrderedContainer = (androidx.constraintlayout.widget.ConstraintLayout) rootView;
                            id = R.id.track_order_product_divider;
          View trackOrderProductDivider = ViewBindings.findChildViewById(rootView, id);
        if (trackOrderProductDivider == null) {
                        break missingId;
                }

        return new RowTrackOrderProductBinding(productOrderedContainer,
            productOrderedExtra, productOrderedImage, productOrderedName, productOrderedPrice,
            productOrderedContainer, trackOrderProductDivider);
        }
        // Reached only through a break; the resource name makes the message identify which
        // required view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    /**
     * Passing false to inflate keeps the returned view as the row root even when a parent is
     * given; a true attachToParent then requires a non-null parent for addView.
     */
    public static RowTrackOrderProductBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.row_track_order_product, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

}
