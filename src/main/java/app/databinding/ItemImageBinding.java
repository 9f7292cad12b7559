package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.poqstudio.app.platform.lanvetro.R;

/**
 * Binding for a layout whose root is the image itself. rootView and imageView are the same view.
 */
public final class ItemImageBinding {

    /**
     * The root view.
     */
    public final AppCompatImageView rootView;

    /**
     * The root view again, as the image element.
     */
    public final AppCompatImageView imageView;

    /**
     * Instantiates a new ItemImageBinding.
     *
     * @param rootView The root view to hold layout.
     * @param imageView The root view as the image element.
     */
    public ItemImageBinding(AppCompatImageView rootView, AppCompatImageView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
    }

    /**
     * Return a newly created ItemImageBinding for the given root view.
     *
     * @param rootView The root view to bind.
     * @return A new ItemImageBinding instance.
     */
    public static ItemImageBinding bind(View rootView) {
        if (rootView == null) {
            // A null view fails at once with the parameter name.
            throw new NullPointerException("rootView");
        }

        AppCompatImageView rootViewParameter = (AppCompatImageView) rootView;

        return new ItemImageBinding(rootViewParameter, rootViewParameter);
    }

    /**
     * Return ItemImageBinding after inflating the item_image layout.
     *
     * @param inflater The layout inflater
     * @param root Root view to be combined with the new view, can be null
     * @param attachParent If true the new view will be attached to root view
     *
     * @return A new ItemImageBinding instance.
     */
    public static ItemImageBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachParent) {

        // Inflates with attachToRoot false so the call returns the new image view, not root.
        // Attaching is then done by hand.
        View rootView = inflater.inflate(R.layout.item_image, root, false);
        // attachParent true with a null root throws NullPointerException.
        if (attachParent) {
            root.addView(rootView);
        }

        return bind(rootView);
    }

    /**
     * Returns rootView, which is the same instance as imageView.
     */
    public AppCompatImageView getImageView() {
        return this.rootView;
    }
}
