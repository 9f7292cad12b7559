/*
 * Resolves the action button, Lottie animation and text view of the zero_state_view layout by id.
 * bind throws a NullPointerException naming the first id it cannot find. The root view is stored
 * twice, as rootView and as zeroStateLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvetro.app.views.LanvetroButton;
import com.poqstudio.app.platform.lanvetro.R;

// View binding for the zero_state_view layout: the action button, the Lottie animation and the text.
public final class ZeroStateBinding {

    public final LinearLayout rootView;
    public final LanvetroButton actionButton;
    /**
     * Not looked up: bind fills it with the same root view as rootView.
     */
    public final LinearLayout zeroStateLayout;

    public final LottieAnimationView lottieView;
    public final AppCompatTextView textView;

    public ZeroStateBinding(
            LinearLayout rootView,
            LanvetroButton actionButton,
            LinearLayout zeroStateLayout,
            LottieAnimationView lottieView,
            AppCompatTextView textView
    ) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.zeroStateLayout = zeroStateLayout;
        this.lottieView = lottieView;
        this.textView = textView;
    }

    public static ZeroStateBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // The inflater never attaches. When attachToParent is true the root is added by hand,
        // which requires a non-null parent.
        View root = inflater.inflate(R.layout.zero_state_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ZeroStateBinding bind(View rootView) {
        // The id of the last looked-up view is reported when a required view is missing.
        int id = R.id.zeroStateActionButton;
        missingId:
        {
            // Each lookup searches the descendants of rootView and returns null if the id is
            // absent.
            LanvetroButton actionButton = (LanvetroButton) ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                // Jumps past the remaining lookups to the throw, with id still naming this button.
                break missingId;
            }

            id = R.id.zeroStateViewLottieView;
            LottieAnimationView lottieView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (lottieView == null) {
                break missingId;
            }

            id = R.id.zeroStateViewTV;
            AppCompatTextView textView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // rootView is passed twice, and a root that is not a LinearLayout fails the cast.
            return new ZeroStateBinding(
                    (LinearLayout) rootView,
                    actionButton,
                    (LinearLayout) rootView,
                    lottieView,
                    textView
            );
        }

        // getResourceName converts the id held at the break into the resource name shown in the
        // message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
