package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import adapters.BackgroundBindings;
import adapters.ColorBindingAdapter;
import adapters.TextBindingAdapter;
import com.lanvetro.app.zalmelin.models.BindingAdapters;
import com.lanvetro.app.zalmelin.models.ContentAssetInfoBanner;

public class ContentAssetInfoBannerBinding extends ItemAssetInfoWindowBinding {
  @Nullable
  public static final ViewDataBinding.i_2 sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = null;

  @NonNull
  public final ConstraintLayout container;

  // bit 0: banner changed, bit 1: everything needs rebinding
  public long dirtyFlags = -1;

  public ContentAssetInfoBannerBinding(@NonNull androidx.databinding.e_2 bindingComponent, @NonNull View root) {
    // The 5 is the bindings array size: slot 0 is the container, and slots 1 to 4 are the
    // superclass views.
    this(bindingComponent, root, ViewDataBinding.D(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  public ContentAssetInfoBannerBinding(androidx.databinding.e_2 bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (View) bindings[4]
      , (AppCompatTextView) bindings[3]
      , (AppCompatTextView) bindings[2]
      , (View) bindings[1]
      );
    this.background.setTag(null);
    this.container = (ConstraintLayout) bindings[0];
    this.container.setTag(null);
    this.bodyText.setTag(null);
    this.titleText2.setTag(null);
    this.divider2.setTag(null);
    P(root);
    A();
  }

  // Marks every binding dirty and schedules a rebind.
  @Override
  public void A() {
    synchronized(this) {
        // Replaces the initial -1 with only the full-rebind bit, so the banner bit is set again
        // only by setBanner.
        dirtyFlags = 0x2L;
    }
    J();
  }

  // Reports whether any binding is still dirty.
  @Override
  public boolean y() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  // No observable fields are bound here.
  @Override
  public boolean F(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setBanner(@Nullable ContentAssetInfoBanner Banner) {
    // Assigned before the dirty bit, so any rebind that picks up the bit reads the new banner.
    this.banner = Banner;
    synchronized(this) {
        dirtyFlags |= 0x1L;
    }
    e(18);
    super.J();
  }

  // Pushes the banner's values onto the views.
  @Override
  public void n() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the flags under the lock means a setBanner during this pass sets its
      // bit again for the next pass instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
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

    if ((dirtyFlags & 0x3) != 0) {
        // A null banner still reaches the setters below, with null texts and colours and zero
        // paddings.
        if (banner != null) {
            bannerBody = banner.getBody();
            bannerTopPadding = banner.getTopPadding(w().getContext());
            bannerBackgroundColor = banner.getBackgroundColor(w().getContext());
            bannerPaddingRight = banner.getPaddingRight();
            bannerTitle = banner.getTitle();
            bannerTextColour = banner.getTextColour(w().getContext());
            bannerPaddingLeft = banner.getPaddingLeft();
            bannerBottomPadding = banner.getBottomPadding(w().getContext());
        }
        textColour = ViewDataBinding.K(bannerTextColour);
    }
    if ((dirtyFlags & 0x3) != 0) {
        // Paddings become view sizes. Bottom padding is the height of the background spacer and
        // top padding the height of divider2. Left and right become start and end margins on both
        // texts, so in right-to-left layouts the left padding lands on the right.
        BindingAdapters.setLayoutHeight(this.background, bannerBottomPadding);
        BackgroundBindings.setBackground(this.container, ColorBindingAdapter.toColor(bannerBackgroundColor));
        TextBindingAdapter.setText(this.bodyText, bannerBody);
        this.bodyText.setTextColor(textColour);
        BindingAdapters.setMarginEnd(this.bodyText, (float) bannerPaddingRight);
        BindingAdapters.setMarginStart(this.bodyText, (float) bannerPaddingLeft);
        TextBindingAdapter.setText(this.titleText2, bannerTitle);
        this.titleText2.setTextColor(textColour);
        BindingAdapters.setMarginEnd(this.titleText2, (float) bannerPaddingRight);
        BindingAdapters.setMarginStart(this.titleText2, (float) bannerPaddingLeft);
        BindingAdapters.setLayoutHeight(this.divider2, bannerTopPadding);
    }
  }
}
