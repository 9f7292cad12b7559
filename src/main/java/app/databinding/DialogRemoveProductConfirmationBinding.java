/*
 * Inflates the remove-product confirmation layout and resolves its guideline, message and two
 * buttons by id into final fields. Both inflate methods end in bind, which checks each view in
 * turn and throws a NullPointerException naming the first id it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBindings;

import com.lanvetro.app.views.LanvetroButton;
import com.poqstudio.app.platform.lanvetro.R;

// View binding for the remove-product confirmation dialog: the message and its confirm and dismiss buttons.
public final class DialogRemoveProductConfirmationBinding {

    /**
     * The inflated layout root, cast to ConstraintLayout in bind; getRoot returns it.
     */
    public final ConstraintLayout rootView;
    public final Guideline guideline;

    public final AppCompatTextView message;
    public final LanvetroButton negativeButton;
    public final LanvetroButton positiveButton;

    public DialogRemoveProductConfirmationBinding(
            ConstraintLayout rootView,
            Guideline guideline,
            AppCompatTextView message,
            LanvetroButton negativeButton,
            LanvetroButton positiveButton
    ) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.message = message;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DialogRemoveProductConfirmationBinding inflate(LayoutInflater inflater) {
        // Passes no parent and does not attach, so the root's layout params are not generated from
        // a parent.
        return inflate(inflater, null, false);
    }

    public static DialogRemoveProductConfirmationBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // The inflater is never asked to attach. When attachToParent is true the root is added by
        // hand, which needs a non-null parent.
        View root = inflater.inflate(com.poqstudio.app.platform.lanvetro.R.layout.dialog_remove_product_confirmation,
                parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogRemoveProductConfirmationBinding bind(View rootView) {
        // The id of the last looked-up view is reported when a required view is missing.
        int id = R.id.guideline;
        missingId:
        {
            // Null means no descendant of rootView has this id.
            Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                // Leaves the labeled block, so the throw below reports the id held at this point.
                break missingId;
            }

            id = R.id.message;
            AppCompatTextView message = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = com.poqstudio.app.platform.lanvetro.R.id.negative_button;
            LanvetroButton negativeButton = (LanvetroButton) ViewBindings.findChildViewById(rootView, id);
            if (negativeButton == null) {
                break missingId;
            }

            id = com.poqstudio.app.platform.lanvetro.R.id.positive_button;
            LanvetroButton positiveButton = (LanvetroButton) ViewBindings.findChildViewById(rootView, id);
            if (positiveButton == null) {
                break missingId;
            }

            // The root itself must be a ConstraintLayout, or this cast fails with a
            // ClassCastException.
            return new DialogRemoveProductConfirmationBinding(
                    (ConstraintLayout) rootView,
                    guideline,
                    message,
                    negativeButton,
                    positiveButton
            );
        }

        // getResourceName turns the numeric id into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName( id));
    }
}
