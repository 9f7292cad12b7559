/*
 * Holds direct references to the views of the address book screen and builds them either from a
 * fresh inflation or from a view that already exists. inflate creates the hierarchy detached,
 * optionally adds it to the parent, and hands it to bind. bind looks up each required child by ID
 * in a fixed order and fails fast with the resource name of the first one it cannot find. The
 * toolbar is a nested layout, so its own binding is built from the found child and kept as appBar.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.ZeroStateView;
import com.poqstudio.app.platform.lanvetro.R;

public final class AddressBookBinding {
    @NonNull
    public final LanvetroButton addNewAddressButton;
    @NonNull
    public final RelativeLayout addNewLayout;
    @NonNull
    public final ZeroStateView addressBookZeroStateView;
    @NonNull
    public final ToolbarBinding appBar;
    @NonNull
    public final RecyclerView recycler;
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Only stores the views and checks nothing, so a caller other than bind must pass them in this
     * parameter order. addNewLayout and rootView are both RelativeLayouts, so swapping them still
     * compiles but binds the wrong views.
     */
    public AddressBookBinding(@NonNull RelativeLayout rootView, @NonNull LanvetroButton addNewAddressButton,
            @NonNull RelativeLayout addNewLayout, @NonNull ZeroStateView addressBookZeroStateView,
            @NonNull ToolbarBinding appBar, @NonNull RecyclerView recycler,
            @NonNull SwipeRefreshLayout swipeRefresh) {
        this.root = rootView;
        this.addNewAddressButton = addNewAddressButton;
        this.addNewLayout = addNewLayout;
        this.addressBookZeroStateView = addressBookZeroStateView;
        this.appBar = appBar;
        this.recycler = recycler;
        this.swipeRefresh = swipeRefresh;
    }

    @NonNull
    public static AddressBookBinding bind(@NonNull View rootView) {
        // A missing child view breaks out of the block with its ID for the error message.
        int id;
        missingId: {
            id = R.id.add_new_address_button;
            // findChildViewById searches the descendants of rootView, so the root itself never
            // matches. Each cast assumes the layout declares that view type; a different type
            // throws ClassCastException instead of reaching the missing-ID path.
            LanvetroButton addNewAddressButton = (LanvetroButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (addNewAddressButton == null) {
                break missingId;
            }

            id = R.id.add_new_layout;
            RelativeLayout addNewLayout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (addNewLayout == null) {
                break missingId;
            }

            id = R.id.address_book_zero_state_view;
            ZeroStateView addressBookZeroStateView = (ZeroStateView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (addressBookZeroStateView == null) {
                break missingId;
            }

            id = R.id.app_bar;
            View appBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }
            // The app bar child is the root of a nested layout; wrapping it here gives typed
            // access to the toolbar's own views through appBar.
            ToolbarBinding binding_appBar = ToolbarBinding.bind(appBar);

            id = R.id.recycler;
            RecyclerView recycler = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }

            id = R.id.swipe_refresh;
            SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            // The cast requires the inflated layout's top view to be a RelativeLayout.
            return new AddressBookBinding(
                    (RelativeLayout) rootView,
                    addNewAddressButton,
                    addNewLayout,
                    addressBookZeroStateView,
                    binding_appBar,
                    recycler,
                    swipeRefresh
            );
        }
        // This is reached only through a break, so id holds the first ID that was not found. For
        // example, a layout without the recycler yields a message ending in a package-qualified
        // name of the form "package:id/recycler".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AddressBookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the parent only supplies layout params. Attaching
        // is done explicitly below, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_profile_address_book, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }
}
