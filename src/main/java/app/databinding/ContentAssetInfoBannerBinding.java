/*
 * A concrete data binding for an info banner built on ItemAssetInfoWindowBinding. It copies a
 * banner's text, colours and paddings onto two texts, a background container and two spacer views.
 * setBanner or invalidateAll set a bit in dirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the object lock, then reads the banner once and applies every
 * value in a single pass. Any set bit causes the same full update, so there is no partial refresh.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.lanvetro.app.zalmelin.models.BindingAdapters;
import com.lanvetro.app.zalmelin.models.ContentAssetInfoBanner;

public class ContentAssetInfoBannerBinding extends ItemAssetInfoWindowBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = null;

  /**
   * Banner root from binding slot 0; it receives the background colour.
   */
  @NonNull
  public final ConstraintLayout container;

  // bit 0: banner changed, bit 1: everything needs rebinding
  public long dirtyFlags = -1;

  /**
   * Maps five views (slots 0 to 4) from the root before the main constructor runs.
   */
  public ContentAssetInfoBannerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  /**
   * Slot 0 is kept here as container. Slots 1 to 4 go to the superclass, which assigns its own
   * view fields from them.
   */
  public ContentAssetInfoBannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (View) bindings[4]
      , (AppCompatTextView) bindings[3]
      , (AppCompatTextView) bindings[2]
      , (View) bindings[1]
      );
    // Clears the tag of each mapped view once it has been found.
    this.divider.setTag(null);
    this.container = (ConstraintLayout) bindings[0];
    this.container.setTag(null);
    this.descriptionText.setTag(null);
    this.titleText.setTag(null);
    this.footerDivider.setTag(null);
    setRootTag(root);
    // Called last so the first executeBindings applies all values even when no banner has been set
    // yet. This replaces the initial -1 in dirtyFlags with 0x2.
    invalidateAll();
  }

  // Marks every binding dirty and schedules a rebind.
  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  // Reports whether any binding is still dirty.
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any nonzero value counts. The starting -1 also reports pending, before invalidateAll
        // runs.
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Variable id 18 is the only one this binding accepts; the cast throws ClassCastException if
    // the value is not a ContentAssetInfoBanner.
    if (18 == variableId) {
      setBanner((ContentAssetInfoBanner) variable);
    } else {
      // An unknown id is reported back as false so the caller knows it was not applied.
      variableSet = false;
    }
    return variableSet;
  }

  // No observable fields are bound here.
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setBanner(@Nullable ContentAssetInfoBanner Banner) {
    this.banner = Banner;
    synchronized(this) {
        // Sets bit 0 under the lock so a concurrent executeBindings either sees it or runs again
        // after requestRebind.
        dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(18);
    super.requestRebind();
  }

  // Pushes the banner's values onto the views.
  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copies and clears the flags together under the lock. A setBanner that arrives after this
      // point sets a fresh bit and schedules another pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Reads the banner once so every value in this pass comes from the same object.
    ContentAssetInfoBanner banner = this.banner;
    java.lang.String bannerBody = null;
    float bannerTopPadding = 0;
    Integer bannerBackgroundColor = null;
    int bannerPaddingRight = 0;
    java.lang.String bannerTitle = null;
    Integer bannerTextColour = null;
    int bannerPaddingLeft = 0;
    float bannerBottomPadding = 0;
    int textColour = 0;

    // Mask 0x3 covers both bits. For example, after setBanner the flags are 0x1, and 0x1 & 0x3 =
    // 1, so the full rebind runs; after invalidateAll they are 0x2, which also passes.
    if ((dirtyFlags & 0x3) != 0) {
        // With a null banner the defaults remain: null texts, zero paddings and null colours.
        if (banner != null) {
            bannerBody = banner.getBody();
            bannerTopPadding = banner.getTopPadding(getRoot().getContext());
            bannerBackgroundColor = banner.getBackgroundColor(getRoot().getContext());
            bannerPaddingRight = banner.getPaddingRight();
            bannerTitle = banner.getTitle();
            bannerTextColour = banner.getTextColour(getRoot().getContext());
            bannerPaddingLeft = banner.getPaddingLeft();
            bannerBottomPadding = banner.getBottomPadding(getRoot().getContext());
        }
        // safeUnbox turns a null colour into 0, so both texts get colour 0 when the banner or its
        // colour is null.
        textColour = ViewDataBinding.safeUnbox(bannerTextColour);
    }
    if ((dirtyFlags & 0x3) != 0) {
        // Paddings become view sizes. Top padding is the height of the divider spacer and
        // bottom padding the height of footerDivider. Left and right become start and end margins on both
        // texts, so in right-to-left layouts the left padding lands on the right.
        BindingAdapters.setLayoutHeight(this.divider, bannerTopPadding);
        // A null background colour likewise becomes 0 and is converted to a colour drawable.
        ViewBindingAdapter.setBackground(this.container, Converters.convertColorToDrawable(ViewDataBinding.safeUnbox(bannerBackgroundColor)));
        TextViewBindingAdapter.setText(this.descriptionText, bannerBody);
        this.descriptionText.setTextColor(textColour);
        BindingAdapters.setMarginEnd(this.descriptionText, (float) bannerPaddingRight);
        BindingAdapters.setMarginStart(this.descriptionText, (float) bannerPaddingLeft);
        TextViewBindingAdapter.setText(this.titleText, bannerTitle);
        this.titleText.setTextColor(textColour);
        BindingAdapters.setMarginEnd(this.titleText, (float) bannerPaddingRight);
        BindingAdapters.setMarginStart(this.titleText, (float) bannerPaddingLeft);
        BindingAdapters.setLayoutHeight(this.footerDivider, bannerBottomPadding);
    }
  }
}
