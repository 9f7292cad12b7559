/*
 * An abstract data-binding class for the force-update screen. It holds an app bar and a content
 * asset view, plus an activity variable that only a subclass can set through setActivity.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.startup.ForceUpdateActivity;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.google.android.material.appbar.AppBarLayout;

public abstract class ForceUpdateBinding extends ViewDataBinding {
  public final AppBarLayout appBar;

  public final ContentAssetView contentAsset;

  public ForceUpdateActivity mActivity;

  public ForceUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, ContentAssetView contentAsset) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.contentAsset = contentAsset;
  }

  /**
   * Implemented by a subclass; mActivity is not assigned anywhere in this class.
   */
  public abstract void setActivity(ForceUpdateActivity activity);
}
