/*
 * A view binding for a logo layout. bind takes any root view without a cast, finds the logo image
 * by ID and throws a NullPointerException naming the ID when it is absent. The class has no
 * inflate method, so callers pass in a view that already exists.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBindings;
import com.poqstudio.app.platform.lanvetro.R;

public final class LogoBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatImageView logo;

  public LogoBinding(@NonNull View rootView, @NonNull AppCompatImageView logo) {
    this.rootView = rootView;
    this.logo = logo;
  }

  @NonNull
  public static LogoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.logo;
      AppCompatImageView logo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      return new LogoBinding(rootView, logo);
    }
    // Reached only when the logo lookup fails, and id then holds the logo ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
