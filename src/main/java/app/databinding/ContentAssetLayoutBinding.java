/*
 * Abstract data-binding base that keeps references to a content asset view, its container, and a
 * primary and a secondary button; a concrete subclass supplies the views and the binding logic.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.contentslot.ContentAssetView;

public abstract class ContentAssetLayoutBinding extends ViewDataBinding {
    public final ContentAssetView contentAsset;
    public final LinearLayout container;
    public final LanvetroButton primaryButton;
    public final LanvetroButton secondaryButton;

    public ContentAssetLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ContentAssetView contentAsset, LinearLayout container, LanvetroButton primaryButton,
            LanvetroButton secondaryButton) {
        // The base class receives the binding component, the root and the count of observed local
        // fields before the view references are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.contentAsset = contentAsset;
        this.container = container;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }
}
