/*
 * An abstract data-binding class for the accordion item layout. It holds four views: a header, a
 * list, an expansion panel group and a divider. It also holds two bound variables, an accordion
 * and a listener, whose setters a subclass must supply. The static inflate methods are the entry
 * points, and both end in ViewDataBinding.inflateInternal with the accordion item layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.zalmelin.models.ContentAssetAccordion;
import com.github.florent37.expansionpanel.viewgroup.ExpansionsViewGroupRelativeLayout;
import com.poqstudio.app.platform.lanvetro.R;
import app.content.ContentAssetListener;

public abstract class AssetAccordionItemBinding extends ViewDataBinding {
  public final View header;

  public final RecyclerView list;

  public final ExpansionsViewGroupRelativeLayout expansionPanels;

  public final View divider;

  /**
   * Bound accordion; it is assigned only through the abstract setAccordion, whose body is in a
   * subclass.
   */
  public ContentAssetAccordion mAccordion;

  public ContentAssetListener mListener;

  public AssetAccordionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View header, RecyclerView list, ExpansionsViewGroupRelativeLayout expansionPanels,
      View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.list = list;
    this.expansionPanels = expansionPanels;
    this.divider = divider;
  }

  public abstract void setAccordion(ContentAssetAccordion accordion);

  public abstract void setListener(ContentAssetListener listener);

  /**
   * Returns whatever mListener holds, which is null until something assigns it.
   */
  public ContentAssetListener getListener() {
    return mListener;
  }

  public static AssetAccordionItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses the process-wide default binding component, so callers need not pass one; the result is
    // the same as calling the four-argument overload with that component.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AssetAccordionItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    // The cast holds only if the inflated layout generates an AssetAccordionItemBinding subclass.
    return (AssetAccordionItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_asset_accordion, root, attachToRoot, bindingComponent);
  }
}
