/*
 * View binding for a layout whose FrameLayout root wraps one RecyclerView. inflate creates the
 * tree without attaching it, optionally adds it to the parent, and bind finds the recycler by id
 * before building the holder.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class ItemRecyclerBinding {
  public final FrameLayout rootView;

  public final RecyclerView itemRecycler;

  public ItemRecyclerBinding(FrameLayout rootView, RecyclerView itemRecycler) {
    this.rootView = rootView;
    this.itemRecycler = itemRecycler;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ItemRecyclerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing the parent while leaving attachToRoot false gives the root layout params from it.
    // addView below does the attaching, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemRecyclerBinding bind(View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.item_recycler;
      RecyclerView itemRecycler = ViewBindings.findChildViewById(rootView, id);
      if (itemRecycler == null) {
        break missingId;
      }

      return new ItemRecyclerBinding((FrameLayout) rootView, itemRecycler);
    }
    // Reached only when item_recycler was not found, since that is the single lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
