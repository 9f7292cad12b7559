/*
 * Abstract data-binding holder for the recently viewed content item: header and footer views, a
 * RecyclerView and a title. It also carries two variables, the recently viewed asset and a
 * ContentAssetListener, set through abstract setters. inflate delegates to
 * ViewDataBinding.inflateInternal with this layout id and casts the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.content.ContentAssetListener;

import com.lanvetro.app.zalmelin.models.ContentAssetRecentlyViewed;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class ItemAssetRecentlyViewedBinding extends ViewDataBinding {
  public final View headerView;

  public final RecyclerView recyclerView;

  public final AppCompatTextView titleText;

  public final View footerView;

  /**
   * Public and not assigned anywhere in this class, so it stays null until something sets it.
   */
  public ContentAssetRecentlyViewed recentlyViewedAsset;

  public ContentAssetListener viewModel;

  public ItemAssetRecentlyViewedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View headerView, RecyclerView recyclerView, AppCompatTextView titleText, View footerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerView = headerView;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.footerView = footerView;
  }

  public abstract void setRecentlyViewedAsset(ContentAssetRecentlyViewed recentlyViewedAsset);

  public abstract void setViewModel(ContentAssetListener viewModel);

  public static ItemAssetRecentlyViewedBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAssetRecentlyViewedBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The cast throws ClassCastException if the binding created for item_asset_recently_viewed is
    // not a subclass of this type.
    return (ItemAssetRecentlyViewedBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_asset_recently_viewed, root, attachToRoot, component);
  }
}
