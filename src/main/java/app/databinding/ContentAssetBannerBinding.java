/*
 * Binds a banner model to the banner layout by copying padding, a background colour and two view
 * heights from the model onto the views. setBanner stores the model and sets a dirty bit,
 * requestRebind schedules a pass, and executeBindings reads and clears the flags under a lock
 * before applying values. The constructor maps the inflated views into slots, passes them to the
 * parent binding, and calls invalidateAll so the first pass always applies.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.lanvetro.app.zalmelin.models.BindingAdapters;
import com.lanvetro.app.zalmelin.models.ContentAsset;
import com.lanvetro.app.zalmelin.models.ContentAssetBanner;
import com.poqstudio.app.platform.lanvetro.R;

import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

public class ContentAssetBannerBinding extends AssetBannerBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds;

  static {
    // Views with ids but no bound values get fixed slots 4 to 7 in the array that mapBindings
    // fills; slots 0 to 3 hold the root and the three views that receive values.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.overlay, 4);
    sViewsWithIds.put(R.id.live_header, 5);
    sViewsWithIds.put(R.id.countdown_time, 6);
    sViewsWithIds.put(R.id.countdown_text, 7);
  }
  public final ConstraintLayout rootLayout;

  public ContentAssetBannerBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  public ContentAssetBannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 4, the overlay, is an included layout, so it is wrapped with its own binding's bind,
    // and null is passed when that view is absent.
    super(bindingComponent, root, 0
        , (View) bindings[3]
        , (AppCompatImageView) bindings[2]
        , (AppCompatTextView) bindings[7]
        , (AppCompatTextView) bindings[6]
        , (AppCompatTextView) bindings[5]
        , bindings[4] != null ? AssetBannerHeaderBinding.bind((View) bindings[4]) : null
        , (View) bindings[1]
        );
    this.contentContainer.setTag(null);
    this.image.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.bottomDivider.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Starts with every bit set; invalidateAll() in the constructor narrows it to 0x2. setBanner adds 0x1, and a
   * pass applies values when either bit of 0x3 is set.
   */
  public long dirtyFlags = -1;
  @Override
  public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
    // Returns false because the parent is given zero observed fields, so no field change can call
    // for a rebind.
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Only variable id 18 is accepted; any other id returns false so the caller can tell it was
    // not handled, and a value of the wrong type fails the cast.
    if (18 == variableId) {
      setBanner((ContentAssetBanner) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setBanner(ContentAssetBanner banner) {
    this.mBanner = banner;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(18);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    // Copying and zeroing the flags in one locked step means a setBanner call during this pass
    // sets fresh bits and schedules another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    Integer bannerBackgroundColor = null;
    ContentAsset banner = this.mBanner;
    int bannerPaddingRight = 0;
    float bannerTopPadding = 0f;
    float bannerBottomPadding = 0f;
    int bannerPaddingLeft = 0;

    if ((dirtyFlags & 0x3L) != 0) {

      // With no banner the defaults stay: zero paddings and heights, and a null colour that
      // safeUnbox turns into 0, giving a colour drawable of value 0.
      if (banner != null) {
        bannerTopPadding = banner.getTopPadding(getRoot().getContext());
        bannerBackgroundColor = banner.getBackgroundColor(getRoot().getContext());
        bannerPaddingRight = banner.getPaddingRight();
        bannerPaddingLeft = banner.getPaddingLeft();
        bannerBottomPadding = banner.getBottomPadding(getRoot().getContext());
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      BindingAdapters.setLayoutHeight(this.contentContainer, bannerBottomPadding);
      // Example: a banner with left padding 16 and right padding 8 gives the image those paddings,
      // and the banner's colour becomes the image background.
      ViewBindingAdapter.setBackground(this.image, Converters.convertColorToDrawable(ViewDataBinding.safeUnbox(bannerBackgroundColor)));
      ViewBindingAdapter.setPaddingLeft(this.image, bannerPaddingLeft);
      ViewBindingAdapter.setPaddingRight(this.image, bannerPaddingRight);
      BindingAdapters.setLayoutHeight(this.bottomDivider, bannerTopPadding);
    }
  }
}
