/*
 * Binds a promo message screen: a scroll view with title, image, subtitle, secondary and footer
 * texts, plus confirm and cancel buttons. setPromo and setViewModel store their value, OR a dirty
 * value under the lock and request a rebind. executeBindings pulls the texts, image and add-to-bag
 * flag from the promo and pushes them to the views. Button clicks go through two ClickHandler
 * instances that call onClick with ids 1 and 2, and onClick forwards them to the view model read
 * at click time. Dirty value 1 means the promo changed, 2 the view model, and 4 a full
 * invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ClickHandler;
import app.inbox.PremierPromoBody;

import com.lanvetro.app.home.profile.inbox.message.MessageViewModel;
import com.lanvetro.app.utils.GlideImageView;
import com.lanvetro.app.views.LanvetroButton;
import com.poqstudio.app.platform.lanvetro.R;

public class MessageDetailBinding extends PremierPromoMessageBinding implements ClickHandler.ClickCallback {
    /**
     * Both are null, so mapBindings finds all eight views from layout tags alone.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;

    public final AppCompatTextView titleView;

    public final GlideImageView imageView;

    public final AppCompatTextView subtitleView;

    public final AppCompatTextView secondaryText;

    public final AppCompatTextView footerText;

    public final View.OnClickListener primaryClickListener;

    public final View.OnClickListener secondaryClickListener;

    /**
     * Starts at -1 with every bit set; the constructor's invalidateAll then replaces it with 4.
     */
    public long mDirtyFlags = -1L;

    public MessageDetailBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Eight slots: the scroll view at 0, the five content views at 1 to 5, and the confirm and
        // cancel buttons at 6 and 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public MessageDetailBinding(final DataBindingComponent bindingComponent, final View root, final Object[] objects) {
        // The 0 means no observed local fields, so onFieldChange never has a field to handle.
        super(bindingComponent, root, 0,
              (LanvetroButton) objects[6],
              (ScrollView) objects[0],
              (LanvetroButton) objects[7]);

        this.titleView = (AppCompatTextView) objects[1];
        this.titleView.setTag(null);
        this.imageView = (GlideImageView) objects[2];
        this.imageView.setTag(null);
        this.subtitleView = (AppCompatTextView) objects[3];
        this.subtitleView.setTag(null);
        this.secondaryText = (AppCompatTextView) objects[4];
        this.secondaryText.setTag(null);
        this.footerText = (AppCompatTextView) objects[5];
        this.footerText.setTag(null);
        this.confirmButton.setTag(null);

        this.scrollView.setTag(null);

        this.cancelButton.setTag(null);

        setRootTag(root);

        // Id 1 is the confirm action and id 2 the cancel action; onClick switches on these
        // numbers, so they must match the cases there.
        this.primaryClickListener = new ClickHandler(this, 1);
        this.secondaryClickListener = new ClickHandler(this, 2);

        // Value 4 makes the first pass both fill the texts and attach the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting rather than OR-ing discards pending values 1 and 2; 4 alone still passes
            // both masks used in executeBindings.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 20 routes to setPromo and id 30 to setViewModel; any other id returns false and
        // changes nothing. A value of the wrong type for either id throws ClassCastException at
        // the cast.
        if (20 == variableId) {
            setPromo((PremierPromoBody) variable);
        } else if (30 == variableId) {
            setViewModel((MessageViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        String mPromoTitle = null;
        StringBuilder mPromoFooterText = null;
        String mPromoPrimaryText = null;
        String mPromoSecondaryText = null;
        String mPromoSubtitle = null;

        boolean mPromoHasValidPrimaryAction = false;

        String mPromoImageUrl = null;
        int primaryButtonTint = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        PremierPromoBody mPromo = this.mPromo;

        // Mask 5 is value 1 (promo set) plus value 4 (invalidateAll). Value 2 from setViewModel
        // lies outside it, so a new view model alone updates no view; that suffices because
        // onClick reads the view model when a button is pressed.
        long dirtyFlagsExpected_AndroidXDatabindingViewDataBindingNotifyPropStrings = 5;

        if ((dirtyFlags & dirtyFlagsExpected_AndroidXDatabindingViewDataBindingNotifyPropStrings) != 0L) {

            // With a null promo every text stays null, the image URL is null and the add-to-bag
            // flag is false, so the views are cleared and the confirm button ends up disabled.
            if (mPromo != null) {
                // Title, CTA text and second line need a Context, taken from the root view; the
                // other values come straight from the promo.
                mPromoPrimaryText = mPromo.getCtaText(
                        getRoot()
                                .getContext());
                mPromoFooterText = mPromo.getPremierBodyText();
                mPromoTitle = mPromo.getTitle(
                        getRoot()
                                .getContext());
                mPromoSecondaryText = mPromo.getLine2(
                        getRoot()
                                .getContext());
                mPromoHasValidPrimaryAction = mPromo.canAddToBag();
                mPromoImageUrl = mPromo.getImage();
                mPromoSubtitle = mPromo.getLine1();
            }

            if ((dirtyFlags & dirtyFlagsExpected_AndroidXDatabindingViewDataBindingNotifyPropStrings) != 0L) {
                dirtyFlags |= mPromoHasValidPrimaryAction ? 16L : 8L;
            }

            // Example: canAddToBag true picks the secondaryButton colour and enables the button,
            // while false picks disabledButtonBackground and disables it, so tint and enabled
            // state agree.
            primaryButtonTint =
                    ViewDataBinding.getColorFromResource(
                            this.confirmButton,
                            mPromoHasValidPrimaryAction ? R.color.secondaryButton : R.color.disabledButtonBackground);
        }

        if ((dirtyFlags & dirtyFlagsExpected_AndroidXDatabindingViewDataBindingNotifyPropStrings) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, mPromoTitle);

            GlideImageView.loadImage(this.imageView, mPromoImageUrl);
            TextViewBindingAdapter.setText(this.subtitleView, mPromoSubtitle);

            TextViewBindingAdapter.setText(this.secondaryText, mPromoSecondaryText);
            TextViewBindingAdapter.setText(this.footerText, mPromoFooterText);
            this.confirmButton.setEnabled(mPromoHasValidPrimaryAction);
            TextViewBindingAdapter.setText(this.confirmButton, mPromoPrimaryText);
            // Background tint lists exist only from API 21, so older devices keep the default
            // button background.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {

                this.confirmButton.setBackgroundTintList(Converters.convertColorToColorStateList(primaryButtonTint));
            }
        }
        // Only value 4 attaches the listeners, so they are set on the first pass and after
        // invalidateAll but not on each promo change; the listener objects are final and never
        // replaced.
        if ((dirtyFlags & 4L) != 0L) {

            this.confirmButton.setOnClickListener(this.primaryClickListener);
            this.cancelButton.setOnClickListener(this.secondaryClickListener);
        }
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observable fields are registered, so every call reports no change.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public void setPromo(final PremierPromoBody promo) {
        this.mPromo = promo;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Property 20 matches the id accepted in setVariable for the promo.
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public final void onClick(final int sourceId, final View callbackArg_0) {
        // Each case reads mViewModel at click time and does nothing when it is null, so clicks
        // before setViewModel are ignored. Source 1 (confirm) calls primaryCtaPressed and source 2
        // (cancel) calls openPremierLanding.
        switch (sourceId) {
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                MessageViewModel viewModel = this.mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.primaryCtaPressed();
                }

                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull_1 = false;

                MessageViewModel viewModel_1 = this.mViewModel;

                viewModelJavaLangObjectNull_1 = (viewModel_1) != (null);
                if (viewModelJavaLangObjectNull_1) {
                    viewModel_1.openPremierLanding();
                }

                break;
            }
        }
    }

    @Override
    public void setViewModel(final MessageViewModel viewModel) {
        this.mViewModel = viewModel;

        synchronized (this) {
            // Value 2 lies outside both masks in executeBindings, so this rebind updates no view;
            // it only lets hasPendingBindings report true until the next pass.
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(30);

        super.requestRebind();
    }

}
