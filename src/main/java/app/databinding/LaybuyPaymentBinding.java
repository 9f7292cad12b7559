/*
 * Holds the views of the Laybuy payment block: a linear layout with a warning text and an included
 * warning view. bind throws a NullPointerException naming the first missing id. inflate builds the
 * view detached, attaches it only when asked, and then binds it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class LaybuyPaymentBinding {
  public final AppCompatTextView laybuyWarningText;
  
  public final WarningViewBinding layoutWarning;
  
  public final LinearLayout rootView;
  
  public LaybuyPaymentBinding(LinearLayout paramLinearLayout, AppCompatTextView paramAppCompatTextView, WarningViewBinding paramWarningViewBinding) {
    this.rootView = paramLinearLayout;
    this.laybuyWarningText = paramAppCompatTextView;
    this.layoutWarning = paramWarningViewBinding;
  }
  
  public static LaybuyPaymentBinding bind(View paramView) {
    int i = R.id.laybuy_warning_text;
    AppCompatTextView appCompatTextView = (AppCompatTextView)ViewBindings.findChildViewById(paramView, R.id.laybuy_warning_text);
    if (appCompatTextView != null) {
      i = R.id.layout_warning;
      View view = ViewBindings.findChildViewById(paramView, R.id.layout_warning);
      if (view != null) {
        // The include's root is wrapped by WarningViewBinding.bind, which checks that subtree's
        // own required views.
        WarningViewBinding warningViewBinding = WarningViewBinding.bind(view);
        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new LaybuyPaymentBinding((LinearLayout)paramView, appCompatTextView, warningViewBinding);
      } 
    } 
    String resourceName = paramView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
  
  public static LaybuyPaymentBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean) {
    // Inflating with attachToRoot false returns the layout's own root, which bind then casts. When
    // paramBoolean is true, paramViewGroup must be non-null for addView.
    View view = paramLayoutInflater.inflate(R.layout.view_laybuy_payment, paramViewGroup, false);
    if (paramBoolean)
      paramViewGroup.addView(view); 
    return bind(view);
  }
}
