/*
 * Binds a product tile, with a name, image, price, badge, notify-me view and wishlist heart, to a
 * ProductItem2 and a ContentAssetListener. Instances come from the static inflate methods, which
 * use the item_product_slider layout. After inflation the caller supplies the product and the
 * listener through the abstract setters. getProduct is the only accessor shown, and it reads back
 * the stored product.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.content.ContentAssetListener;
import app.product.ProductItem2;

import com.lanvetro.app.views.NotifyMeView;
import com.lanvetro.app.views.PriceView;
import com.lanvetro.app.views.WishlistHeartView;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class ItemElreTraBinding extends ViewDataBinding {
    public final AppCompatTextView nameText;
    public final ConstraintLayout container;
    public final NotifyMeView notifyMeView;
    public final AppCompatImageView imageView;
    public final PriceView priceView;
    public final AppCompatTextView badgeText;
    public final WishlistHeartView wishlistHeart;
    /**
     * Product last bound, and the value getProduct returns, so it is null before any product is
     * assigned.
     */
    public ProductItem2 mProduct;
    /**
     * Listener stored under the name mViewModel, null until assigned.
     */
    public ContentAssetListener mViewModel;
    public ItemElreTraBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView nameText, ConstraintLayout container, NotifyMeView notifyMeView,
            AppCompatImageView imageView, PriceView priceView, AppCompatTextView badgeText,
            WishlistHeartView wishlistHeart) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
        this.container = container;
        this.notifyMeView = notifyMeView;
        this.imageView = imageView;
        this.priceView = priceView;
        this.badgeText = badgeText;
        this.wishlistHeart = wishlistHeart;
    }

    public abstract void setProduct(ProductItem2 product);

    /**
     * Returns the field directly with no null check, so callers may get null before a product is
     * set.
     */
    public ProductItem2 getProduct() {
        return mProduct;
    }

    public abstract void setViewModel(ContentAssetListener viewModel);

    public static ItemElreTraBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, which is null unless the app has set one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemElreTraBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object component) {
        // The layout inflated here is item_product_slider, and it attaches to root only when
        // attachToRoot is true.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_product_slider, root, attachToRoot, component);
    }
}
