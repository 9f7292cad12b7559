package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Binding for the included_content include of fragment_home, which holds no views by id.
 */
public final class IncludedContentBinding {
  @NonNull
  public final View rootView;

  public IncludedContentBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static IncludedContentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new IncludedContentBinding(rootView);
  }
}
