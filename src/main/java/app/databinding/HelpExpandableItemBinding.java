/*
 * Declares the views and two flag variables of an expandable help row: a title, a chevron, an
 * indicator icon, an expandable area and a content asset. It also binds an existing view to this
 * type. bind uses the default component and delegates to ViewDataBinding.bind with the row layout
 * id, which builds the concrete subclass for that layout.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.poqstudio.app.platform.lanvetro.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public abstract class HelpExpandableItemBinding extends ViewDataBinding {

    public final AppCompatImageView chevronIcon;

    public final ExpandableLayout expandableLayout;

    public final ContentAssetView contentAsset;

    /**
     * Boxed Boolean, so it may be null until setExpanded runs; mShowIndicator below is the same.
     */
    public Boolean mExpanded;

    public final AppCompatImageView indicatorIcon;

    public Boolean mShowIndicator;

    public final AppCompatTextView titleText;

    public HelpExpandableItemBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView chevronIcon, ExpandableLayout expandableLayout, ContentAssetView contentAsset, AppCompatImageView indicatorIcon, AppCompatTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chevronIcon = chevronIcon;
        this.expandableLayout = expandableLayout;
        this.contentAsset = contentAsset;
        this.indicatorIcon = indicatorIcon;
        this.titleText = titleText;
    }

    public abstract void setExpanded(Boolean expanded);

    public abstract void setShowIndicator(Boolean showIndicator);

    public static HelpExpandableItemBinding bind(View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HelpExpandableItemBinding bindWithComponent(View view, Object component) {
        // The result is cast to this abstract type; the layout id decides which binding is built.
        return (HelpExpandableItemBinding) ViewDataBinding.bind(component, view, R.layout.row_help_expandable_item);
    }

}
