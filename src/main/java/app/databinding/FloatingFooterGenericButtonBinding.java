/*
 * Binds the views of a floating footer layout that holds one action button above a divider.
 * inflate creates the layout and passes it to bind. bind finds each required child by id and
 * either wraps the root and both children in a holder whose fields are final, or throws when one
 * is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.lanvetro.app.views.LanvetroButton;
import com.poqstudio.app.platform.lanvetro.R;

public final class FloatingFooterGenericButtonBinding
{
    public final LanvetroButton actionButton;
    
    public final View divider;
    
    public final ConstraintLayout root;
    
    public FloatingFooterGenericButtonBinding(final ConstraintLayout root, final LanvetroButton actionButton, final View divider) {
        this.root = root;
        this.actionButton = actionButton;
        this.divider = divider;
    }
    
    /**
     * The button is looked up first, then the divider, and the root must be a ConstraintLayout or
     * the cast throws ClassCastException. If the button is absent, id still holds the button's id,
     * so the message names the button rather than the divider.
     */
    public static FloatingFooterGenericButtonBinding bind(final View view) {
        // Id of the view currently looked up, reported if that view is missing
        int id = R.id.action_button;
        final LanvetroButton lanvetroButton = ViewBindings.findChildViewById(view, id);
        if (lanvetroButton != null) {
            id = R.id.divider;
            final View dividerView = ViewBindings.findChildViewById(view, id);
            if (dividerView != null) {
                return new FloatingFooterGenericButtonBinding((ConstraintLayout)view, lanvetroButton, dividerView);
            }
        }
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    
    public static FloatingFooterGenericButtonBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        final View inflate = layoutInflater.inflate(R.layout.floating_footer_generic_button, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
