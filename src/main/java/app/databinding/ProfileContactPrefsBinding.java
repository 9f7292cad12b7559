/*
 * Declares the views of a contact-preferences screen: a ComposeView for composable content, a
 * content asset view, a container and an included toolbar held as its own binding. Inflation goes
 * through the data binding runtime, which creates the concrete binding for this layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class ProfileContactPrefsBinding extends ViewDataBinding {
  public final ComposeView composeView;

  public final ContentAssetView contentAssetView;

  public final RelativeLayout prefsContainer;

  public final ToolbarBinding includedBinding;

  public ProfileContactPrefsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ToolbarBinding includedBinding, ComposeView composeView, ContentAssetView contentAssetView,
      RelativeLayout prefsContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    // The toolbar binding arrives ready-made, so its views are reached through includedBinding
    // rather than through fields here.
    this.includedBinding = includedBinding;
    this.composeView = composeView;
    this.contentAssetView = contentAssetView;
    this.prefsContainer = prefsContainer;
  }

  public static ProfileContactPrefsBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProfileContactPrefsBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The layout is inflated through DataBindingUtil; root supplies layout params and, when
    // attachToRoot is true, becomes the parent.
    return inflateInternal(inflater, R.layout.fragment_profile_contact_prefs_compose, root, attachToRoot, component);
  }
}
