/*
 * Wraps a view whose root is a RelativeLayout with no child views referenced, so bind only checks
 * and casts the view it is given.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import java.util.Objects;

public final class RelativeLayoutBinding2 {
    public final RelativeLayout rootView;

    public RelativeLayoutBinding2(RelativeLayout rootView) {
        this.rootView = rootView;
    }

    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static RelativeLayoutBinding2 bind(View rootView) {
        // A null view fails here with a NullPointerException naming rootView; a view that is not a
        // RelativeLayout fails the cast below.
        Objects.requireNonNull(rootView, "rootView");
        return new RelativeLayoutBinding2((RelativeLayout) rootView);
    }
}
