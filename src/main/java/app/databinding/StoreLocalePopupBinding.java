/*
 * Abstract holder for one store-locale popup row: a root layout, a title text view and a flag
 * image. It also carries two bindable values, a flag Drawable and a locale name String, which
 * subclasses apply through setFlag and setLocaleName. inflate builds it from the
 * row_store_locale_popup layout, and the three-argument form passes the default binding component.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.poqstudio.app.platform.lanvetro.R;

public abstract class StoreLocalePopupBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView flagImage;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final AppCompatTextView titleText;

  @Bindable
  public Drawable mFlag;

  @Bindable
  public String mLocaleName;

  /**
   * The subclass supplies views in the order root layout, title, flag, which differs from the
   * field declaration order.
   */
  public StoreLocalePopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, AppCompatTextView titleText, AppCompatImageView flagImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.flagImage = flagImage;
  }

  public abstract void setFlag(@Nullable Drawable flag);

  public abstract void setLocaleName(@Nullable String localeName);

  @NonNull
  @Deprecated
  public static StoreLocalePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (StoreLocalePopupBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_store_locale_popup, root,
        attachToRoot, component);
  }

  @NonNull
  public static StoreLocalePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the library's default component; the deprecated overload lets a caller supply
    // its own.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
