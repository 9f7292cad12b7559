/*
 * Abstract data-binding holder for an image carousel. The constructor passes the component, root
 * and local field count to ViewDataBinding and keeps the pager and dots indicator in final fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lanvetro.app.views.ImageDotsIndicatorView;

public abstract class ImageCarouselBinding extends ViewDataBinding {
  public final ViewPager2 imagePager;

  public final ImageDotsIndicatorView dotsIndicator;

  public ImageCarouselBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager2 imagePager, ImageDotsIndicatorView dotsIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imagePager = imagePager;
    this.dotsIndicator = dotsIndicator;
  }
}
