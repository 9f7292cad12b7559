/*
 * Declares the data-binding holder for the call-to-action item: four view references plus a cta
 * model slot whose setter a concrete subclass implements. Both inflate overloads end in
 * ViewDataBinding.inflateInternal with the item_asset_cta layout. The short overload supplies
 * DataBindingUtil's default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.zalmelin.models.ContentAssetCta;
import com.google.android.material.button.MaterialButton;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class ContentAssetCtaBinding extends ViewDataBinding {
    public final View bottomSpacer;
    public final MaterialButton ctaButton;
    public final AppCompatTextView ctaText;
    public final View divider;
    /**
     * Holds the bound model; because setCta is abstract, how the views react to a new value is
     * decided by the subclass.
     */
    public ContentAssetCta cta;

    public abstract void setCta(ContentAssetCta contentAssetCta);

    public ContentAssetCtaBinding(Object _bindingComponent, View _root, int _localFieldCount, View divider2, MaterialButton ctaButton2, AppCompatTextView ctaText2, View bottomSpacer2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider2;
        this.ctaButton = ctaButton2;
        this.ctaText = ctaText2;
        this.bottomSpacer = bottomSpacer2;
    }

    public static ContentAssetCtaBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The default component is whatever was set through DataBindingUtil.setDefaultComponent,
        // or null if nothing was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ContentAssetCtaBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast holds only if item_asset_cta is a data-binding layout whose binding class
        // extends this one. When attachToRoot is true, inflateInternal attaches the view to root.
        return (ContentAssetCtaBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_asset_cta, root, attachToRoot, component);
    }
}
