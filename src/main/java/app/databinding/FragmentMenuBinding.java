/*
 * Abstract data-binding base for the fragment_menu layout. It keeps the toolbar and pricing-policy
 * includes as their own bindings and the other views as public final fields, each set once in the
 * constructor. The static inflate methods create the concrete binding through
 * ViewDataBinding.inflateInternal, with no parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.google.android.material.tabs.TabLayout;
import com.poqstudio.app.platform.lanvetro.R;

//-------------------------------------------------
//---------------- Binding class ----------------
//-------------------------------------------------

public abstract class FragmentMenuBinding extends ViewDataBinding {

    //---------------- Binding Widgets ----------------

    public final ToolbarBinding appBar;
    public final View separatorView;
    public final ContentAssetView promoBanner;
    public final NestedScrollView scrollView;
    public final RecyclerView primaryList;
    public final RecyclerView secondaryList;
    public final ContentAssetView bannerView;
    public final ZeroStateView zeroState;
    public final GlobalPricingPolicyBinding headerBar;
    public final TabLayout tabs;

    //---------------- Constructors ----------------

    public FragmentMenuBinding(
            Object bindingComponent, View root, int localFieldCount,
            ToolbarBinding appBar,
            View separator, ContentAssetView promoBanner,
            NestedScrollView scrollView, RecyclerView primaryList, RecyclerView secondaryList,
            ContentAssetView contentAssetView, ZeroStateView zeroState,
            GlobalPricingPolicyBinding iPricingPolicyView, TabLayout tabs
    ) {
        super(bindingComponent, root, localFieldCount);

        this.appBar = appBar;
        this.separatorView = separator;
        this.promoBanner = promoBanner;
        this.scrollView = scrollView;
        this.primaryList = primaryList;
        this.secondaryList = secondaryList;
        // Three fields are named differently from their parameters: separator, contentAssetView
        // and iPricingPolicyView fill separatorView, bannerView and headerBar. promoBanner and
        // bannerView share a type, so swapping their arguments would still compile but bind the
        // wrong views.
        this.bannerView = contentAssetView;
        this.zeroState = zeroState;
        this.headerBar = iPricingPolicyView;
        this.tabs = tabs;
    }

    public static FragmentMenuBinding inflate(LayoutInflater inflater) {
        // Uses the component set as the default through DataBindingUtil, which may be null.
        return inflateWithComponent(
                inflater, DataBindingUtil.getDefaultComponent()
        );
    }

    @Deprecated
    public static FragmentMenuBinding inflateWithComponent(LayoutInflater inflater, Object component) {
        // Inflates the view without a parent and does not attach it; the cast assumes the binding
        // created for fragment_menu extends this class.
        return (FragmentMenuBinding) ViewDataBinding.inflateInternal(
                inflater, R.layout.fragment_menu,
                null, false, component
        );
    }
}
