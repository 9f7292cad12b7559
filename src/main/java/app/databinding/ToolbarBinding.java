/*
 * A view binding for the toolbar layout, whose root must be an AppBarLayout. bind casts the root,
 * looks up the toolbar child by ID and throws a NullPointerException naming the ID if it is
 * absent. The root and appBar fields hold the same object.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.poqstudio.app.platform.lanvetro.R;

public final class ToolbarBinding {
  @NonNull
  public final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialToolbar toolbar;

  public ToolbarBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not an AppBarLayout, before the toolbar is checked.
    AppBarLayout appBar = (AppBarLayout) rootView;

    int id = R.id.toolbar;
    MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
    if (toolbar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView and appBar refer to the same instance.
    return new ToolbarBinding((AppBarLayout) rootView, appBar, toolbar);
  }
}
