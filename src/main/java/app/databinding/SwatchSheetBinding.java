/*
 * Binds the swatch bottom sheet: a close button, a label, a price view and a recycler under a
 * RelativeLayout root. The inflate overloads build the layout without attaching it, attach it only
 * if asked, and pass the root to bind. bind looks up the four children in order and throws naming
 * the first one it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.PriceView;
import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class SwatchSheetBinding {
    public final LanvetroButton closeButton;
    public final AppCompatTextView label;
    public final PriceView price;
    public final RecyclerView recycler;
    public final RelativeLayout rootView;

    public SwatchSheetBinding(RelativeLayout rootView, LanvetroButton closeButton2, AppCompatTextView label2, PriceView price2, RecyclerView recycler2) {
        this.rootView = rootView;
        this.closeButton = closeButton2;
        this.label = label2;
        this.price = price2;
        this.recycler = recycler2;
    }

    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static SwatchSheetBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout attributes have no parent to build layout params
        // from, and since attachToParent is false the parent is never touched.
        return inflate(inflater, (ViewGroup) null, false);
    }

    public static SwatchSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false makes the inflater return the layout's own root, which bind requires; attaching is
        // done by hand below.
        View root = inflater.inflate(R.layout.bottom_sheet_swatch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SwatchSheetBinding bind(View rootView) {
        // id follows the lookup in progress, so the exception names the view that was missing.
        int id = R.id.swatch_adapter_close_button;
        LanvetroButton closeButton2 = (LanvetroButton) ViewBindings.findChildViewById(rootView, R.id.swatch_adapter_close_button);
        if (closeButton2 != null) {
            id = R.id.swatch_adapter_label;
            AppCompatTextView label2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.swatch_adapter_label);
            if (label2 != null) {
                id = R.id.swatch_adapter_price;
                PriceView price2 = (PriceView) ViewBindings.findChildViewById(rootView, R.id.swatch_adapter_price);
                if (price2 != null) {
                    id = R.id.swatch_adapter_recycler;
                    RecyclerView recycler2 = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.swatch_adapter_recycler);
                    if (recycler2 != null) {
                        // Reached only when all four children are found; a root that is not a
                        // RelativeLayout throws ClassCastException here.
                        return new SwatchSheetBinding((RelativeLayout) rootView, closeButton2, label2, price2, recycler2);
                    }
                }
            }
        }
        // For example, a layout without the price view throws with R.id.swatch_adapter_price's
        // full resource name, since id was set just before that lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
