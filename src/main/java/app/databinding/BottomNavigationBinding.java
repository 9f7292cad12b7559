/*
 * Wraps an inflated view and the bottom navigation bar found inside it, so callers reach the bar
 * through a typed field instead of a repeated lookup. bind does the lookup once and fails fast
 * when the bar is absent, and getRoot hands back the same view that was passed in.
 */
package app.databinding;

import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class BottomNavigationBinding
{
  public final View rootView;
  public final BottomNavigationView bottomNavigation;
  
  public BottomNavigationBinding(View paramView, BottomNavigationView paramBottomNavigationView)
  {
    this.rootView = paramView;
    this.bottomNavigation = paramBottomNavigationView;
  }
  
  public static BottomNavigationBinding bind(View paramView)
  {
    BottomNavigationView localBottomNavigationView = (BottomNavigationView)ViewBindings.findChildViewById(paramView, R.id.bottom_navigation);
    // A missing child throws here, with the resource name of the expected id in the message,
    // rather than returning a binding with a null field.
    if (localBottomNavigationView == null)
    {
      StringBuilder localStringBuilder = new StringBuilder();
      localStringBuilder.append("Missing required view with ID: ");
      localStringBuilder.append(paramView.getResources().getResourceName(R.id.bottom_navigation));
      throw new NullPointerException(localStringBuilder.toString());
    }
    return new BottomNavigationBinding(paramView, localBottomNavigationView);
  }
  
  public View getRoot()
  {
    return this.rootView;
  }
}
