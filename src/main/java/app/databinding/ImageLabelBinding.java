/*
 * Data-binding class for a layout with an image and a label under a ConstraintLayout root; it
 * declares no variables, so its binding pass only clears a dirty flag.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.poqstudio.app.platform.lanvetro.R;

public class ImageLabelBinding extends ItemStoryBinding  {
  public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  /**
   * Maps the image and label IDs to slots 1 and 2 of the three-slot array filled by mapBindings;
   * slot 0 is the root, which the constructor casts to ConstraintLayout.
   */
  public static final android.util.SparseIntArray viewIdsByIndex = new android.util.SparseIntArray();

  static {
    viewIdsByIndex.put(R.id.image, 1);
    viewIdsByIndex.put(com.poqstudio.app.platform.lanvetro.R.id.label, 2);
  }

  /**
   * Nonzero means a rebind is pending; invalidateAll sets it to 1 and executeBindings resets it to
   * 0, both under the instance lock.
   */
  public long dirtyFlags = -1;

  public ImageLabelBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdsByIndex));
  }
  public ImageLabelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
      , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
      );
    this.storyLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0x0L;
    }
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
    boolean variableSet = false;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
