/*
 * Binds a carousel model and a click listener to a content-carousel layout. Each setter stores its
 * value, sets a bit in dirtyFlags under the object lock and asks for a rebind. executeBindings
 * later takes and clears those bits, reads the carousel's paddings, colour, title and scarcity,
 * and writes them onto the overlay, button, pager, counter text and divider. The listener is never
 * read during binding: onClick reads it when the next button is pressed, and passes the carousel's
 * cgid and title on only when both objects are set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import callback.ClickHandler;
import app.content.ContentAssetListener;
import com.lanvetro.app.zalmelin.models.BindingAdapters;
import com.lanvetro.app.zalmelin.models.ContentAssetCarousel;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.ImageDotsIndicatorView;
import com.poqstudio.app.platform.lanvetro.R;

public class ContentAssetCarouselBinding extends ItemAssetCarouselBinding implements ClickHandler.ClickCallback {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps the two views that are found by id to their slots, 6 and 7, in the bindings array;
     * mapBindings fills the other slots from the layout itself.
     */
    public static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.button_space, 6);
        viewsWithIds.put(R.id.pager_indicator, 7);
    }
    public final ConstraintLayout rootLayout;
    public final View.OnClickListener clickCallback;

    public ContentAssetCarouselBinding(DataBindingComponent bindingComponent, View root) {
        // The 8 is the size of the bindings array (slots 0 to 7), which the next constructor reads
        // by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }
    public ContentAssetCarouselBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order, so each index
        // must stay paired with the matching view type when either side changes.
        super(bindingComponent, root, 0
            , (View) bindings[5]
            , (Space) bindings[6]
            , (LanvetroButton) bindings[2]
            , (ViewPager2) bindings[4]
            , (AppCompatTextView) bindings[3]
            , (ImageDotsIndicatorView) bindings[7]
            , (View) bindings[1]
            );
        // Each bound view and the root layout have their plain tag set to null here, so no view
        // keeps a tag from the lookup.
        this.overlayView.setTag(null);
        this.nextButton.setTag(null);
        this.pager.setTag(null);
        this.counterText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.divider.setTag(null);
        setRootTag(root);
        // One ClickHandler with source id 1 serves the next button, and onClick ignores the id
        // because this is its only source.
        this.clickCallback = new ClickHandler(this, 1);
        // Runs after the field initializer, so dirtyFlags becomes 0x4 here. The first
        // executeBindings therefore both fills the views and attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the bits rather than adding to them. 0x4 alone already makes
                // executeBindings take both the value branch (mask 0x5) and the listener branch.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings clears the flags, and true
            // again after any setter runs.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (4 == variableId) {
            setViewModel((ContentAssetListener) variable);
        } else if (18 == variableId) {
            setCarousel((ContentAssetCarousel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
    @Override
    public void setViewModel(ContentAssetListener ViewModel) {
        // Sets bit 0x2, which neither mask in executeBindings tests, so a new listener changes no
        // view; onClick picks it up at click time.
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setCarousel(ContentAssetCarousel Carousel) {
        // Bit 0x1 falls inside mask 0x5, so the next executeBindings rewrites every
        // carousel-driven view property.
        this.mCarousel = Carousel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a setter that runs while views are being
        // written leaves its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These defaults are what the views get when the carousel is null: zero heights, paddings
        // and margins, a null title, colour 0 and a visible button.
        boolean carouselScarcityUnboxed = false;
        float carouselTopPadding = 0;
        String carouselTitle = null;
        int carouselPaddingR = 0;
        float carouselBottomPadding = 0;
        int carouselPaddingL = 0;
        ContentAssetCarousel carousel = this.mCarousel;
        Boolean carouselScarcity = null;
        Integer carouselBackgroundColor = null;
        int carouselScarcityViewGONEViewVISIBLE = 0;

        if ((dirtyFlags & 0x5L) != 0) {



                if (carousel != null) {
                    // read carousel.topPadding
                    carouselTopPadding = carousel.getTopPadding(getRoot().getContext());
                    // read carousel.backgroundColor
                    carouselBackgroundColor = carousel.getBackgroundColor(getRoot().getContext());
                    // read carousel.paddingR
                    carouselPaddingR = carousel.getPaddingRight();
                    // read carousel.bottomPadding
                    carouselBottomPadding = carousel.getBottomPadding(getRoot().getContext());
                    // read carousel.scarcity
                    carouselScarcity = carousel.getScarcity();
                    // read carousel.title
                    carouselTitle = carousel.getTitle();
                    // read carousel.paddingL
                    carouselPaddingL = carousel.getPaddingLeft();
                }


                // safeUnbox turns a null scarcity into false, so an unknown scarcity leaves the
                // next button visible.
                carouselScarcityUnboxed = ViewDataBinding.safeUnbox(carouselScarcity);
            if((dirtyFlags & 0x5L) != 0) {
                if(carouselScarcityUnboxed) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // the button is hidden while the carousel shows scarcity
                carouselScarcityViewGONEViewVISIBLE = carouselScarcityUnboxed ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // bottomPadding becomes the overlay's height, while topPadding becomes the divider's
            // height further down.
            BindingAdapters.setLayoutHeight(this.overlayView, carouselBottomPadding);
            this.nextButton.setVisibility(carouselScarcityViewGONEViewVISIBLE);
            BindingAdapters.setMarginEnd(this.nextButton, carouselPaddingR);
            // A null background colour unboxes to 0, and convertColorToDrawable wraps it in a
            // ColorDrawable, so the pager gets a fully transparent background.
            ViewBindingAdapter.setBackground(this.pager, Converters.convertColorToDrawable(ViewDataBinding.safeUnbox(carouselBackgroundColor)));
            // The side paddings are used twice: as the pager's start and end padding, and as the
            // margins of the counter text (start) and button (end). Example: paddingL 16 and
            // paddingR 8 give pager padding 16/8, a counter start margin of 16 and a button end
            // margin of 8.
            ViewBindingAdapter.setPaddingStart(this.pager, carouselPaddingL);
            ViewBindingAdapter.setPaddingEnd(this.pager, carouselPaddingR);
            TextViewBindingAdapter.setText(this.counterText, carouselTitle);
            BindingAdapters.setMarginStart(this.counterText, carouselPaddingL);
            BindingAdapters.setLayoutHeight(this.divider, carouselTopPadding);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Only the full-invalidate bit attaches the listener, so it is set once per
            // invalidateAll rather than on every carousel change.
            this.nextButton.setOnClickListener(this.clickCallback);
        }
    }
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // carousel != null
        boolean carouselJavaLangObjectNull = false;
        // viewModel
        ContentAssetListener viewModel = this.mViewModel;
        // carousel
        ContentAssetCarousel carousel = this.mCarousel;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        carouselJavaLangObjectNull = (carousel) != (null);
        // Nothing happens if either the listener or the carousel is still null, for example on a
        // press before setCarousel has run.
        if (viewModelJavaLangObjectNull && carouselJavaLangObjectNull) {



            viewModel.onCategoryClicked(carousel.getCgid(), carousel.getTitle());
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): carousel
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): carousel.scarcity ? View.GONE : View.VISIBLE
        flag 4 (0x10L): carousel.scarcity ? View.GONE : View.VISIBLE
    flag mapping end*/
}
