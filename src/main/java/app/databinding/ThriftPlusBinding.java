/*
 * Holds typed references to the eight child views of the view_thrift_plus layout: a button, two
 * images, a quantity stepper and four text views, each found by id once. inflate creates the root
 * detached, attaches it on request and passes it to bind. bind checks each id in a fixed order and
 * builds the holder only when none is missing; otherwise it throws a NullPointerException naming
 * the absent id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.QuantityStepper;
import com.poqstudio.app.platform.lanvetro.R;

public final class ThriftPlusBinding {
    public final ConstraintLayout rootView;

    public final LanvetroButton buttonAddToBag;

    public final AppCompatImageView imageOasis;

    public final AppCompatImageView imageThrift;

    public final QuantityStepper quantityStepper;

    public final TextView textQuantity;

    public final TextView thriftInfo;

    public final TextView thriftLink;

    public final TextView thriftText;

    public ThriftPlusBinding(ConstraintLayout rootView, LanvetroButton buttonAddToBag,
                             AppCompatImageView imageOasis, AppCompatImageView imageThrift,
                             QuantityStepper quantityStepper, TextView textQuantity,
                             TextView thriftInfo, TextView thriftLink, TextView thriftText) {
        this.rootView = rootView;
        this.buttonAddToBag = buttonAddToBag;
        this.imageOasis = imageOasis;
        this.imageThrift = imageThrift;
        this.quantityStepper = quantityStepper;
        this.textQuantity = textQuantity;
        this.thriftInfo = thriftInfo;
        this.thriftLink = thriftLink;
        this.thriftText = thriftText;
    }

    public static ThriftPlusBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {
        // The layout is inflated without attaching so that addView below does the attaching.
        // Passing attachToParent as true with a null parent fails at that call.
        View root = inflater.inflate(R.layout.view_thrift_plus, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ThriftPlusBinding bind(View rootView) {
        // id is set before each lookup and left as it is on a break, so after the block it names
        // the view that was not found.
        int id;
        // Leaving this block means the view with the current id is missing
        missingId:
        {
            // The lookups run in this order, so if both the button and the stepper are absent,
            // only the button's id is reported.
            id = R.id.button_add_to_bag;
            LanvetroButton buttonAddToBag = ViewBindings.findChildViewById(rootView, id);
            if (buttonAddToBag == null) {
                break missingId;
            }

            id = R.id.image_oasis;
            AppCompatImageView imageOasis = ViewBindings.findChildViewById(rootView, id);
            if (imageOasis == null) {
                break missingId;
            }

            id = R.id.image_thrift;
            AppCompatImageView imageThrift = ViewBindings.findChildViewById(rootView, id);
            if (imageThrift == null) {
                break missingId;
            }

            id = R.id.quantity_stepper;
            // findChildViewById is generic, so its result takes the type of the variable it is
            // assigned to. A view of another class carrying this id fails with a
            // ClassCastException here instead of a null check.
            QuantityStepper quantityStepper = ViewBindings.findChildViewById(rootView, id);
            if (quantityStepper == null) {
                break missingId;
            }

            id = R.id.text_quantity;
            TextView textQuantity = ViewBindings.findChildViewById(rootView, id);
            if (textQuantity == null) {
                break missingId;
            }

            id = R.id.thrift_info;
            TextView thriftInfo = ViewBindings.findChildViewById(rootView, id);
            if (thriftInfo == null) {
                break missingId;
            }

            id = R.id.thrift_link;
            TextView thriftLink = ViewBindings.findChildViewById(rootView, id);
            if (thriftLink == null) {
                break missingId;
            }

            id = R.id.thrift_text;
            TextView thriftText = ViewBindings.findChildViewById(rootView, id);
            if (thriftText == null) {
                break missingId;
            }

            // rootView is cast to ConstraintLayout, so the layout's root must be of that type.
            return new ThriftPlusBinding((ConstraintLayout) rootView, buttonAddToBag, imageOasis,
                    imageThrift, quantityStepper, textQuantity, thriftInfo,
                    thriftLink, thriftText);
        }
        // This is reached only through a break; the full resource name of the missing id goes into
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
