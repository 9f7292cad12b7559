/*
 * Declares the views of an expandable accordion row: a header, the expansion layout it controls,
 * an icon, a title and a nested list. The abstract class only holds the view references; inflating
 * goes through the data binding runtime, which creates the concrete binding for this layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.florent37.expansionpanel.ExpansionHeader;
import com.github.florent37.expansionpanel.ExpansionLayout;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class AssetAccordionRowBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;

  public final ExpansionHeader expansionHeader;

  public final ExpansionLayout expansionLayout;

  public final ImageView expandIcon;

  public final AppCompatTextView titleText;

  public AssetAccordionRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, ExpansionHeader expansionHeader, ExpansionLayout expansionLayout,
      ImageView expandIcon, AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.expansionHeader = expansionHeader;
    this.expansionLayout = expansionLayout;
    this.expandIcon = expandIcon;
    this.titleText = titleText;
  }

  public static AssetAccordionRowBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Passes the app-wide default binding component, so most callers need only this overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AssetAccordionRowBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates the layout through DataBindingUtil and returns the binding created
    // for it; with attachToRoot true the row is also added to root.
    return inflateInternal(inflater, R.layout.item_asset_accordion_row, root, attachToRoot, component);
  }
}
