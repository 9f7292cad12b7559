/*
 * Shows one order in a list row: up to three product images, a count of extra items, a date and a
 * formatted total, all read from an OrderListItem. setOrderItem stores the item and sets dirty bit
 * 0x1, and invalidateAll in the constructor sets 0x2 so the first pass applies even with no item.
 * executeBindings takes and clears the flags under a lock, derives visibilities and texts from the
 * item, and pushes them onto the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.lanvetro.app.utils.GlideImageView;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.mobile.service.retro.model.OrderListItem;

import java.util.List;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class OrderListItemBinding extends OrderItemBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds;

  static {
    // Nine views that carry no bound values get slots 7 to 15; slots 0 to 6 hold the root and the
    // six views that receive values.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.order_details, 7);
    sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.txt_order_date, 8);
    sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.txt_order_total, 9);
    sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.order_items_count, 10);
    sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.image_row, 11);
    sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.divider, 12);
    sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.extra_info, 13);
    sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.view_button, 14);
    sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.view_button_ng, 15);
  }
  public final ConstraintLayout rootLayout;

  public OrderListItemBinding(DataBindingComponent bindingComponent, View root) {
    // 16 is the slot count, one past the highest index in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }
  public OrderListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (View) bindings[12]
        , (AppCompatTextView) bindings[6]
        , (AppCompatTextView) bindings[13]
        , (GlideImageView) bindings[3]
        , (GlideImageView) bindings[4]
        , (GlideImageView) bindings[5]
        , (LinearLayout) bindings[11]
        , (AppCompatTextView) bindings[1]
        , (LinearLayout) bindings[7]
        , (AppCompatTextView) bindings[10]
        , (AppCompatTextView) bindings[2]
        , (AppCompatTextView) bindings[8]
        , (AppCompatTextView) bindings[9]
        , (LanvetroButton) bindings[14]
        , (ImageButton) bindings[15]
        );
    this.titleView.setTag(null);
    this.imageLeft.setTag(null);
    this.imageCenter.setTag(null);
    this.imageRight.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.priceView.setTag(null);
    this.quantityView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * All bits are set at first, and invalidateAll() in the constructor resets them to 0x2. setOrderItem adds
   * 0x1, and either bit of 0x3 triggers a rebind.
   */
  public long dirtyFlags = -1;
  @Override
  public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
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
    // Only variable id 21 is handled; other ids return false, and a value that is not an
    // OrderListItem fails the cast.
    if (21 == variableId) {
      setOrderItem((OrderListItem) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setOrderItem(OrderListItem orderItem) {
    this.mOrderItem = orderItem;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(21);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Reading and zeroing the flags together under the lock means a setOrderItem during this pass
    // marks the flags again and triggers another pass.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    OrderListItem orderItem = this.mOrderItem;
    List<String> productImageUrls = null;
    String extraItemCountText = null;
    String image0;
    String image1;
    String image2;
    String orderTotalFormatted;
    String localisedDate;
    int image0Visibility;
    int image1Visibility;
    int image2Visibility;
    int extraItemCountVisibility;

    if ((dirtyFlags & 0x3L) != 0) {
      List<String> productSkus;
      // A null item leaves every string and both lists null, so both counts below are 0.
      if (orderItem != null) {
        image0 = orderItem.getImage(0);
        image1 = orderItem.getImage(1);
        image2 = orderItem.getImage(2);
        orderTotalFormatted = orderItem.getOrderTotalFormatted();
        productImageUrls = orderItem.getProductImageUrls();
        localisedDate = orderItem.getLocalisedDate(getRoot().getContext());
        productSkus = orderItem.getProductSkus();
      } else {
        productSkus = null;
        image0 = null;
        image1 = null;
        image2 = null;
        orderTotalFormatted = null;
        localisedDate = null;
      }

      // Image visibility follows the size of the image URL list, while the extra count follows the
      // SKU list, so the two lists can give different counts.
      int imageCount = productImageUrls != null ? productImageUrls.size() : 0;
      int skuCount = productSkus != null ? productSkus.size() : 0;
      boolean hasSecondImage = imageCount > 1;
      boolean hasFirstImage = imageCount > 0;
      boolean hasThirdImage = imageCount > 2;
      // the first three items are shown as images, the rest as a count
      int extraItemCount = skuCount - 3;
      boolean hasExtraItems = skuCount > 3;

      // mark the branch taken for each visibility
      if ((dirtyFlags & 0x3L) != 0) {
        dirtyFlags |= hasSecondImage ? 0x80L : 0x40L;
      }
      if ((dirtyFlags & 0x3L) != 0) {
        dirtyFlags |= hasFirstImage ? 0x200L : 0x100L;
      }
      if ((dirtyFlags & 0x3L) != 0) {
        dirtyFlags |= hasThirdImage ? 0x20L : 0x10L;
      }
      if ((dirtyFlags & 0x3L) != 0) {
        dirtyFlags |= hasExtraItems ? 0x8L : 0x4L;
      }

      // Missing images use INVISIBLE so their slots keep their space, while the extra count uses
      // GONE and takes none. Example: two URLs show the first two images and hide the third.
      image1Visibility = hasSecondImage ? View.VISIBLE : View.INVISIBLE;
      image0Visibility = hasFirstImage ? View.VISIBLE : View.INVISIBLE;
      image2Visibility = hasThirdImage ? View.VISIBLE : View.INVISIBLE;
      extraItemCountText = String.format("+%s", Integer.valueOf(extraItemCount));
      extraItemCountVisibility = hasExtraItems ? View.VISIBLE : View.GONE;
    } else {
      // No 0x3 bit means no pass is due; these defaults are never applied because the block below
      // checks the same bits.
      localisedDate = null;
      image0 = null;
      image1 = null;
      image2 = null;
      orderTotalFormatted = null;
      extraItemCountVisibility = 0;
      image0Visibility = 0;
      image2Visibility = 0;
      image1Visibility = 0;
    }
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.titleView, extraItemCountText);
      this.titleView.setVisibility(extraItemCountVisibility);
      // Images are placed right to left: image 0 goes to imageRight, image 1 to imageCenter and
      // image 2 to imageLeft.
      this.imageLeft.setVisibility(image2Visibility);
      GlideImageView.loadImage(this.imageLeft, image2);
      this.imageCenter.setVisibility(image1Visibility);
      GlideImageView.loadImage(this.imageCenter, image1);
      this.imageRight.setVisibility(image0Visibility);
      GlideImageView.loadImage(this.imageRight, image0);
      // priceView receives the localised date and quantityView the formatted order total, while
      // titleView above receives the extra item count.
      TextViewBindingAdapter.setText(this.priceView, localisedDate);
      TextViewBindingAdapter.setText(this.quantityView, orderTotalFormatted);
    }
  }
}
