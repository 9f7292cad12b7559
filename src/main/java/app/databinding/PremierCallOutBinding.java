/*
 * Binds a call-out banner whose linear layout root holds a message text, a logo image and a price
 * text. inflate builds the layout and calls bind, which checks the three children in order and
 * throws, naming the first id it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class PremierCallOutBinding
{
  public final LinearLayout rootView;
  public final AppCompatTextView premierCallOutMessage;
  public final AppCompatImageView premierLogo;
  public final AppCompatTextView premierPrice;
  
  public PremierCallOutBinding(LinearLayout paramLinearLayout, AppCompatTextView paramAppCompatTextView, AppCompatImageView paramAppCompatImageView, AppCompatTextView paramAppCompatTextView2)
  {
    this.rootView = paramLinearLayout;
    this.premierCallOutMessage = paramAppCompatTextView;
    this.premierLogo = paramAppCompatImageView;
    this.premierPrice = paramAppCompatTextView2;
  }
  
  public static PremierCallOutBinding bind(View paramView)
  {
    // i moves forward with each lookup, so on failure it still holds the missing id; if the logo
    // is missing, for example, the message reports premier_logo.
    int i = R.id.premier_call_out_message;
    AppCompatTextView localAppCompatTextView1 = (AppCompatTextView)ViewBindings.findChildViewById(paramView, i);
    if (localAppCompatTextView1 != null)
    {
      i = R.id.premier_logo;
      AppCompatImageView localAppCompatImageView = (AppCompatImageView)ViewBindings.findChildViewById(paramView, i);
      if (localAppCompatImageView != null)
      {
        i = R.id.premier_price;
        AppCompatTextView localAppCompatTextView2 = (AppCompatTextView)ViewBindings.findChildViewById(paramView, i);
        if (localAppCompatTextView2 != null) {
          // Casting the passed view means a root that is not a LinearLayout fails with
          // ClassCastException.
          return new PremierCallOutBinding((LinearLayout)paramView, localAppCompatTextView1, localAppCompatImageView, localAppCompatTextView2);
        }
      }
    }
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("Missing required view with ID: ");
    localStringBuilder.append(paramView.getResources().getResourceName(i));
    throw new NullPointerException(localStringBuilder.toString());
  }
  
  public static PremierCallOutBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean)
  {
    // Inflated unattached so the parent only lends layout parameters; when the flag is true the
    // view is added afterwards, which needs a non-null parent.
    View localView = paramLayoutInflater.inflate(R.layout.item_asset_banner_premier_landingpage_call_out, paramViewGroup, false);
    if (paramBoolean) {
      paramViewGroup.addView(localView);
    }
    return bind(localView);
  }
  
  public LinearLayout getRoot()
  {
    return this.rootView;
  }
}
