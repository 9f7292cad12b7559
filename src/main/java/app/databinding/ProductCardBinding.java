/*
 * Declares typed references to a product card's views on top of ViewDataBinding and stores them
 * exactly as given. It declares no inflate or bind method, so a subclass must call the constructor
 * with the views already found.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.PriceView;

public abstract class ProductCardBinding extends ViewDataBinding {
    @NonNull
    public final LanvetroButton actionButton;
    @NonNull
    public final AppCompatTextView badge;
    @NonNull
    public final AppCompatTextView label;
    @NonNull
    public final AppCompatImageView image;
    @NonNull
    public final PriceView price;
    @NonNull
    public final AppCompatTextView name;
    @NonNull
    public final AppCompatTextView subtitle;
    @NonNull
    public final ConstraintLayout root;

    /**
     * root is a separate ConstraintLayout argument from _root, which goes to ViewDataBinding. Four
     * arguments are AppCompatTextViews, so passing them in the wrong order compiles but binds the
     * wrong views.
     */
    public ProductCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout root, AppCompatTextView name, PriceView price, AppCompatTextView label, AppCompatImageView image,
            AppCompatTextView badge, AppCompatTextView subtitle, LanvetroButton actionButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.name = name;
        this.price = price;
        this.label = label;
        this.image = image;
        this.badge = badge;
        this.subtitle = subtitle;
        this.actionButton = actionButton;
    }
}
