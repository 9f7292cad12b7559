/*
 * Declares an abstract data-binding holder for the wishlist_buttons layout. It holds two
 * FrameLayout containers, each paired with an icon, plus an outer ConstraintLayout, all stored
 * after ViewDataBinding is set up. bindView binds an existing view with the default binding
 * component by delegating to bindWithComponent.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.poqstudio.app.platform.lanvetro.R;

public abstract class WishlistButtonsBinding extends ViewDataBinding {

    public final FrameLayout firstContainer;

    public final androidx.appcompat.widget.AppCompatImageView firstIcon;

    public final FrameLayout secondContainer;

    public final androidx.appcompat.widget.AppCompatImageView secondIcon;

    public final ConstraintLayout container;

    public WishlistButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout firstContainer, androidx.appcompat.widget.AppCompatImageView firstIcon,
            FrameLayout secondContainer, androidx.appcompat.widget.AppCompatImageView secondIcon,
            ConstraintLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstContainer = firstContainer;
        this.firstIcon = firstIcon;
        this.secondContainer = secondContainer;
        this.secondIcon = secondIcon;
        this.container = container;
    }

    public static WishlistButtonsBinding bindView(View view) {
        // getDefaultComponent returns null when no default was set, and that value is passed
        // through unchanged.
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WishlistButtonsBinding bindWithComponent(View view, Object bindingComponent) {
        // The generic bind returns a ViewDataBinding for this layout ID; the cast throws
        // ClassCastException if the result is not a WishlistButtonsBinding.
        return (WishlistButtonsBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.wishlist_buttons);
    }
}
