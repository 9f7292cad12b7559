/*
 * Holds the views of a visual search product tile: a product image inside a relative layout that
 * serves as both root and container. bind needs only the image id and throws a
 * NullPointerException naming it when that id is absent. inflate builds the view detached,
 * attaches it when asked, and binds it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class VisualSearchPlpBinding {
  public final RelativeLayout container;
  
  public final AppCompatImageView productImage;
  
  public final RelativeLayout rootView;
  
  public VisualSearchPlpBinding(RelativeLayout paramRelativeLayout1, AppCompatImageView paramAppCompatImageView, RelativeLayout paramRelativeLayout2) {
    this.rootView = paramRelativeLayout1;
    this.productImage = paramAppCompatImageView;
    this.container = paramRelativeLayout2;
  }
  
  public static VisualSearchPlpBinding bind(View paramView) {
    // Holds the id being looked up, so the error below can name it.
    int i = R.id.visual_search_product_image;
    AppCompatImageView appCompatImageView = (AppCompatImageView)ViewBindings.findChildViewById(paramView, R.id.visual_search_product_image);
    if (appCompatImageView != null) {
      // The root layout doubles as the container.
      RelativeLayout relativeLayout = (RelativeLayout)paramView;
      return new VisualSearchPlpBinding(relativeLayout, appCompatImageView, relativeLayout);
    } 
    String resourceName = paramView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
  
  public static VisualSearchPlpBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean) {
    // When paramBoolean is true, paramViewGroup must be non-null for addView. The inflated root
    // must be a RelativeLayout, or bind's cast fails.
    View view = paramLayoutInflater.inflate(R.layout.view_visual_search_plp, paramViewGroup, false);
    if (paramBoolean)
      paramViewGroup.addView(view); 
    return bind(view);
  }
  
  public RelativeLayout getRoot() {
    return this.rootView;
  }
}
