/*
 * An abstract data-binding class for the contact preferences screen. It exposes the screen's
 * scroll view, frame, content asset, terms view and zero-state view. It also exposes two nested
 * bindings: the toolbar and the contact preferences form. These come from included layouts, so
 * callers reach the toolbar and form views through appBar and contentPreferences rather than
 * directly. The inflate overloads are the entry points and end in inflateInternal with the contact
 * preferences fragment layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.TermsAndPrivacy;
import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class ContactPreferencesBinding extends ViewDataBinding {
  /**
   * Nested binding for the included toolbar layout, not a view; use appBar.toolbar to reach the
   * toolbar itself.
   */
  public final ToolbarBinding appBar;

  public final ContentAssetView contentAsset;

  public final FrameLayout frame;

  /**
   * Nested binding for the included preferences form.
   */
  public final ContactPrefsBinding contentPreferences;

  public final NestedScrollView scrollView;

  public final TermsAndPrivacy termsAndPrivacy;

  public final ZeroStateView zeroState;

  public ContactPreferencesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ToolbarBinding appBar, ContentAssetView contentAsset, FrameLayout frame,
      ContactPrefsBinding contentPreferences, NestedScrollView scrollView,
      TermsAndPrivacy termsAndPrivacy, ZeroStateView zeroState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.contentAsset = contentAsset;
    this.frame = frame;
    this.contentPreferences = contentPreferences;
    this.scrollView = scrollView;
    this.termsAndPrivacy = termsAndPrivacy;
    this.zeroState = zeroState;
  }

  public static ContactPreferencesBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default binding component taken from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContactPreferencesBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    // Casts the generic binding returned for the contact preferences fragment layout to this type.
    return (ContactPreferencesBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_profile_contact_preferences, root, attachToRoot, bindingComponent);
  }
}
