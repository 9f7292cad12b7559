/*
 * Declares the holder for a product tile in a double carousel: a container, image, content layout,
 * price, title, notify-me view and wishlist heart. It also carries two variables, the product data
 * and a listener. The inflate overloads build it through the data binding library and a subclass
 * implements the setters, while getProductData returns whatever was last stored in the field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.NotifyMeView;
import com.lanvetro.app.views.PriceView;
import com.lanvetro.app.views.WishlistHeartView;
import com.poqstudio.app.platform.lanvetro.R;

import app.content.ContentAssetListener;
import app.product.ProductItem2;

public abstract class ItemProductDoubleCarouselBinding extends ViewDataBinding
{
    public final FrameLayout container;
    
    public final AppCompatImageView image;
    
    public ProductItem2 productData;
    
    public ContentAssetListener productViewModel;
    
    public final ConstraintLayout contentLayout;
    
    public final NotifyMeView notifyMe;
    
    public final PriceView price;
    
    public final AppCompatTextView title;
    
    public final WishlistHeartView wishlistHeart;
    
    /**
     * Constructor parameters arrive in a different order from the field declarations, for instance
     * notify-me before image. Callers must match this signature, not the field order.
     */
    public ItemProductDoubleCarouselBinding(final Object bindingComponent, final View view, final int localFieldCount, final FrameLayout container, final NotifyMeView notifyMe, final AppCompatImageView image, final ConstraintLayout contentLayout, final PriceView price, final AppCompatTextView title, final WishlistHeartView wishlistHeart) {
        super(bindingComponent, view, localFieldCount);
        this.container = container;
        this.notifyMe = notifyMe;
        this.image = image;
        this.contentLayout = contentLayout;
        this.price = price;
        this.title = title;
        this.wishlistHeart = wishlistHeart;
    }
    
    /**
     * Passes the library's default binding component to the deprecated overload.
     */
    public static ItemProductDoubleCarouselBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    public static ItemProductDoubleCarouselBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent, final Object bindingComponent) {
        return (ItemProductDoubleCarouselBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_product_double_carousel, viewGroup, attachToParent, bindingComponent);
    }
    
    /**
     * Returns null until a product has been stored, since the field has no initial value.
     */
    public ProductItem2 getProductData() {
        return this.productData;
    }
    
    public abstract void setProductViewModel(final ContentAssetListener productViewModel);
    
    public abstract void setProductData(final ProductItem2 productData);
}
