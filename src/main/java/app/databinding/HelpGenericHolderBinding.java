/*
 * A view binding for the generic help screen, holding a toolbar binding, a zero-state view and a
 * help list. bind finds the app bar first and wraps it with ToolbarBinding.bind, then finds the
 * zero-state view and then the list. The first missing ID stops the lookup with a
 * NullPointerException naming that resource. inflate creates the layout and passes its root to
 * bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.lanvetro.app.views.ZeroStateView;
import com.poqstudio.app.platform.lanvetro.R;

public final class HelpGenericHolderBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Nested binding for the included toolbar layout rather than a plain view.
   */
  @NonNull
  public final ToolbarBinding appBar;

  @NonNull
  public final ZeroStateView zeroState;

  @NonNull
  public final RecyclerView helpList;

  public HelpGenericHolderBinding(@NonNull LinearLayout rootView, @NonNull ToolbarBinding appBar,
      @NonNull ZeroStateView zeroState, @NonNull RecyclerView helpList) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.zeroState = zeroState;
    this.helpList = helpList;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpGenericHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached layout with no parent, which is the only safe use of attachToParent=false
    // with a null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpGenericHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout root, then adds it to the parent by
    // hand when asked.
    View root = inflater.inflate(R.layout.fragment_help_generic_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  // Looks up each required child; the first missing one is named in the exception.
  @NonNull
  public static HelpGenericHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The app bar is checked first, so it is reported when several views are absent.
      id = R.id.app_bar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // Can throw on its own: ToolbarBinding.bind casts the view to AppBarLayout and throws if the
      // toolbar child is missing. This happens before the zero-state view and list are checked.
      ToolbarBinding binding_appBar = ToolbarBinding.bind(appBar);

      id = R.id.generic_help_zero_state_view;
      ZeroStateView zeroState = (ZeroStateView) ViewBindings.findChildViewById(rootView, id);
      if (zeroState == null) {
        break missingId;
      }

      id = R.id.help_list_recycler;
      RecyclerView helpList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (helpList == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new HelpGenericHolderBinding((LinearLayout) rootView, binding_appBar, zeroState,
          helpList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
