package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.LanvetroValidationEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.poqstudio.app.platform.lanvetro.R;

/**
 * Abstract base class for the binding of {@code R.layout.activity_find_address}.
 * <p>
 * This class extends {@link ViewDataBinding} and is responsible for holding references to the
 * view hierarchy.
 */
public abstract class FindAddressBinding extends ViewDataBinding {

    @Nullable
    public final AppCompatImageButton backButton;

    @Nullable
    public final FrameLayout progressContainer;

    @Nullable
    public final AppCompatImageView clearIcon;

    @Nullable
    public final LinearLayout contentLayout;

    @Nullable
    public final RelativeLayout header;

    @Nullable
    public final AppCompatImageView headerIcon;

    @Nullable
    public final TextInputLayout inputLayout;

    @Nullable
    public final FragmentContainerView mapContainer;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final RecyclerView recycler;

    @Nullable
    public final LanvetroButton submitButton;

    @NonNull
    public final RelativeLayout searchLayout;

    @Nullable
    public final LanvetroValidationEditText searchField;

    @Nullable
    public final Toolbar toolbar;

    @Nullable
    public final AppCompatTextView title;

    /**
     * Initializes and prepares the class members.
     *
     * @param _bindingComponent The binding component.
     * @param _root The view root.
     * @param _localFieldCount Count of fields associated with the data.
     * @param backButton Back button.
     * @param clearIcon Clear text icon.
     * @param contentLayout Content layout.
     * @param header Content header layout.
     * @param headerIcon Content header icon.
     * @param inputLayout Input input layout.
     * @param mapContainer Input mapContainer.
     * @param searchField Search edittext.
     * @param searchLayout Search header actions.
     * @param submitButton Submit button.
     * @param title Content header title.
     * @param toolbar Toolbar.
     */
    public FindAddressBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageButton backButton, AppCompatTextView title, RecyclerView recycler, RelativeLayout header, AppCompatImageView headerIcon, LinearLayout contentLayout, RelativeLayout searchLayout, LanvetroValidationEditText searchField, TextInputLayout inputLayout, FragmentContainerView mapContainer, AppCompatImageView clearIcon, FrameLayout progressContainer, LinearLayout footerLayout, LanvetroButton submitButton, Toolbar toolbar) {

        // The parameter order differs from the field order, so subclasses must pass views in this
        // signature's order.
        super(_bindingComponent, _root, _localFieldCount);

        this.backButton = backButton;
        this.title = title;
        this.recycler = recycler;
        this.header = header;
        this.headerIcon = headerIcon;
        this.contentLayout = contentLayout;
        this.searchLayout = searchLayout;
        this.searchField = searchField;
        this.inputLayout = inputLayout;
        this.mapContainer = mapContainer;
        this.clearIcon = clearIcon;
        this.progressContainer = progressContainer;
        this.footerLayout = footerLayout;
        this.submitButton = submitButton;
        this.toolbar = toolbar;
    }

    /**
     * @param inflater The LayoutInflater used to inflate the view.
     * @return This DataBinding.
     */
    @NonNull
    public static FindAddressBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach, so the caller must add the root to a view
        // tree itself.
        return inflateInternal(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @param inflater The LayoutInflater used to inflate the view.
     * @param bindingComponent data binding view component
     * @return This DataBinding.
     */
    @Deprecated
    @NonNull
    public static FindAddressBinding inflateInternal(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // The null parent and false attach are fixed, and neither method takes a parent, so the
        // root's layout_ attributes get no LayoutParams until it is added.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_find_address, null, false, bindingComponent);
    }
}
