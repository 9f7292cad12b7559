/*
 * Binds thrift_item, whose root FrameLayout wraps a single ThriftView. inflate inflates without
 * attaching and adds the root to parent only when asked. bind then looks up the ThriftView and
 * throws a NullPointerException naming the id if it is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvetro.app.checkout.views.ThriftView;
import com.poqstudio.app.platform.lanvetro.R;

/**
 * Holds the views of thrift_item, the Thrift+ row of the bag list.
 */
public final class ThriftItemBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ThriftView thriftView;

    private ThriftItemBinding(FrameLayout rootView, ThriftView thriftView) {
        this.rootView = rootView;
        this.thriftView = thriftView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ThriftItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {
        // parent must be non-null when attachToParent is true, since addView is called on it.
        View root = inflater.inflate(R.layout.thrift_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ThriftItemBinding bind(View rootView) {
        ThriftView thriftView = ViewBindings.findChildViewById(rootView, R.id.thrift_view);
        if (thriftView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.thrift_view)));
        }
        // The cast requires the layout's root to be a FrameLayout.
        return new ThriftItemBinding((FrameLayout) rootView, thriftView);
    }
}
