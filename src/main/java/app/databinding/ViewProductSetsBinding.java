/*
 * View binding for the product sets section. inflate creates the layout without attaching it and
 * adds it to the parent only when asked. bind finds the recycler and then the title by id. Either
 * lookup returning null ends in a NullPointerException naming that id, and the LinearLayout root
 * is kept in the public rootView field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class ViewProductSetsBinding {
  public final LinearLayout rootView;

  public final RecyclerView productSetsRecycler;

  public final TextView productSetsTitle;

  public ViewProductSetsBinding(LinearLayout rootView,
      RecyclerView productSetsRecycler, TextView productSetsTitle) {
    this.rootView = rootView;
    this.productSetsRecycler = productSetsRecycler;
    this.productSetsTitle = productSetsTitle;
  }

  public static ViewProductSetsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_product_sets, parent, false);
    // parent must be non-null here, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewProductSetsBinding bind(View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.product_sets_recycler;
      RecyclerView productSetsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (productSetsRecycler == null) {
        break missingId;
      }

      id = R.id.product_sets_title;
      TextView productSetsTitle = ViewBindings.findChildViewById(rootView, id);
      if (productSetsTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is a LinearLayout.
      return new ViewProductSetsBinding((LinearLayout) rootView, productSetsRecycler,
          productSetsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
