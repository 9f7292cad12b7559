/*
 * Keeps typed references to the views of a product tile with a swatch preview: an image, a swatch
 * preview, a price, a title and a wishlist heart. No variables or inflate methods are declared, so
 * the object only gives final access to these views.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.PriceView;
import com.lanvetro.app.views.SwatchPreview;
import com.lanvetro.app.views.WishlistHeartView;

public abstract class ProductSwatchItemBinding extends ViewDataBinding {
    public final AppCompatImageView imageView;
    public final SwatchPreview swatchPreview;
    public final PriceView priceView;
    public final AppCompatTextView titleText;
    public final WishlistHeartView wishlistHeart;
    public ProductSwatchItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageView imageView, SwatchPreview swatchPreview, PriceView priceView,
            AppCompatTextView titleText, WishlistHeartView wishlistHeart) {
        // Views are stored as passed, with no null checks, after the ViewDataBinding super call.
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.swatchPreview = swatchPreview;
        this.priceView = priceView;
        this.titleText = titleText;
        this.wishlistHeart = wishlistHeart;
    }

}
