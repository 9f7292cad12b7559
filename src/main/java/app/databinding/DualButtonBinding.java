/*
 * Gathers the two buttons of a two-button layout into one object so callers reach both through
 * typed final fields instead of separate view lookups.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.LanvetroButton;

public abstract class DualButtonBinding extends ViewDataBinding {
    public final LanvetroButton primaryButton;
    public final LanvetroButton secondaryButton;
    public DualButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LanvetroButton primaryButton, LanvetroButton secondaryButton) {
        // The fields are assigned after the super call and are never reassigned, so the pair stays
        // fixed for the life of the binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

}
