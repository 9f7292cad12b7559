/*
 * Binds a payment method row: a relative layout root holding icons and texts for card number,
 * expiry and holder, a delete button and a selected marker. inflate creates the row and delegates
 * to bind. bind finds every child by id and returns a binding only when all eight exist; otherwise
 * it throws. Callers then use the public fields instead of repeated lookups.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.lanvetro.app.views.LanvetroButton;
import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class PaymentMethodRowBinding
{
  public final AppCompatImageView cardIcon;
  public final AppCompatTextView cardNumber;
  public final LanvetroButton deleteButton;
  public final AppCompatTextView expiryDate;
  public final AppCompatImageView expiryIcon;
  public final AppCompatImageView holderIcon;
  public final AppCompatTextView holderName;
  public final AppCompatImageView selectedIcon;
  /**
   * Root of the row, returned by getRoot; bind casts the passed view to this type, so a root of
   * another type fails with ClassCastException.
   */
  public final RelativeLayout rootView;
  
  public PaymentMethodRowBinding(RelativeLayout paramRelativeLayout, AppCompatImageView paramAppCompatImageView1, AppCompatTextView paramAppCompatTextView1, LanvetroButton paramLanvetroButton, AppCompatTextView paramAppCompatTextView2, AppCompatImageView paramAppCompatImageView2, AppCompatImageView paramAppCompatImageView3, AppCompatTextView paramAppCompatTextView3, AppCompatImageView paramAppCompatImageView4)
  {
    this.rootView = paramRelativeLayout;
    this.cardIcon = paramAppCompatImageView1;
    this.cardNumber = paramAppCompatTextView1;
    this.deleteButton = paramLanvetroButton;
    this.expiryDate = paramAppCompatTextView2;
    this.expiryIcon = paramAppCompatImageView2;
    this.holderIcon = paramAppCompatImageView3;
    this.holderName = paramAppCompatTextView3;
    this.selectedIcon = paramAppCompatImageView4;
  }
  
  public static PaymentMethodRowBinding bind(View paramView)
  {
    // k always holds the id being looked up, so when a lookup returns null the message below names
    // that id. Example: if the card icon is found but the card number is missing, k is left at
    // pm_card_number when the nesting falls through.
    int k = R.id.pm_card_icon;
    AppCompatImageView localAppCompatImageView1 = (AppCompatImageView)ViewBindings.findChildViewById(paramView, k);
    if (localAppCompatImageView1 != null)
    {
      k = R.id.pm_card_number;
      AppCompatTextView localAppCompatTextView1 = (AppCompatTextView)ViewBindings.findChildViewById(paramView, k);
      if (localAppCompatTextView1 != null)
      {
        k = R.id.pm_delete_button;
        LanvetroButton localLanvetroButton = (LanvetroButton)ViewBindings.findChildViewById(paramView, k);
        if (localLanvetroButton != null)
        {
          k = R.id.pm_expiry_date;
          AppCompatTextView localAppCompatTextView2 = (AppCompatTextView)ViewBindings.findChildViewById(paramView, k);
          if (localAppCompatTextView2 != null)
          {
            k = R.id.pm_expiry_icon;
            AppCompatImageView localAppCompatImageView2 = (AppCompatImageView)ViewBindings.findChildViewById(paramView, k);
            if (localAppCompatImageView2 != null)
            {
              k = R.id.pm_holder_icon;
              AppCompatImageView localAppCompatImageView3 = (AppCompatImageView)ViewBindings.findChildViewById(paramView, k);
              if (localAppCompatImageView3 != null)
              {
                k = R.id.pm_holder_name;
                AppCompatTextView localAppCompatTextView3 = (AppCompatTextView)ViewBindings.findChildViewById(paramView, k);
                if (localAppCompatTextView3 != null)
                {
                  k = R.id.pm_selected;
                  AppCompatImageView localAppCompatImageView4 = (AppCompatImageView)ViewBindings.findChildViewById(paramView, k);
                  if (localAppCompatImageView4 != null) {
                    // Reached only when all eight lookups succeeded; the passed view itself
                    // becomes the root.
                    return new PaymentMethodRowBinding((RelativeLayout)paramView, localAppCompatImageView1, localAppCompatTextView1, localLanvetroButton, localAppCompatTextView2, localAppCompatImageView2, localAppCompatImageView3, localAppCompatTextView3, localAppCompatImageView4);
                  }
                }
              }
            }
          }
        }
      }
    }
    // Any null result above lands here, and getResourceName turns k into the id's resource name
    // for the NullPointerException message.
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("Missing required view with ID: ");
    localStringBuilder.append(paramView.getResources().getResourceName(k));
    throw new NullPointerException(localStringBuilder.toString());
  }
  
  public static PaymentMethodRowBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean)
  {
    // Inflates with attach set to false, so the parent only supplies layout parameters; the row is
    // added by hand below when requested, and bind runs either way. A true flag with a null parent
    // fails at addView.
    View localView = paramLayoutInflater.inflate(R.layout.row_payment_method, paramViewGroup, false);
    if (paramBoolean) {
      paramViewGroup.addView(localView);
    }
    return bind(localView);
  }
  
  public RelativeLayout getRoot()
  {
    return this.rootView;
  }
}
