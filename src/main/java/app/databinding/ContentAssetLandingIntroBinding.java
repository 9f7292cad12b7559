/*
 * Data binding for a landing intro block: a title text and two spacer views whose heights come
 * from the bound intro model. The single variable, landingIntro, drives everything; setting it
 * marks dirty bit 0x1 and requests a rebind, while bit 0x2 means full invalidation.
 * executeBindings reads the title and both paddings in one pass and applies them through a text
 * adapter and a layout height adapter.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.zalmelin.models.BindingAdapters;
import com.lanvetro.app.zalmelin.models.ContentAssetLandingIntro;
import com.lanvetro.app.utils.GlideImageView;
import com.poqstudio.app.platform.lanvetro.R;

public class ContentAssetLandingIntroBinding extends AssetLandingIntroBinding {
  public static final ViewDataBinding.IncludedLayouts bindingInfo;

  public static final SparseIntArray viewIdMap;
  static {
    bindingInfo = null;
    // These three ids map to array slots 4 to 6, after the slots 0 to 3 that the constructor reads
    // for the root and the other bound views.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.label, 4);
    viewIdMap.put(R.id.image_view, 5);
    viewIdMap.put(R.id.description, 6);
  }
  // dirty flags
  public long dirtyFlags = -1L;
  // views
  public final LinearLayout rootLayout;

  public ContentAssetLandingIntroBinding(DataBindingComponent bindingComponent, View root) {
    // Seven slots cover the four views read by index and the three views found by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, bindingInfo, viewIdMap));
  }
  public ContentAssetLandingIntroBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are handed to the superclass in its parameter order, not in index order, so any layout
    // change means rechecking each index here.
    super(bindingComponent, root, 0
        , (View) bindings[3]
        , (AppCompatTextView) bindings[6]
        , (GlideImageView) bindings[5]
        , (AppCompatTextView) bindings[4]
        , (AppCompatTextView) bindings[2]
        , (View) bindings[1]
        );
    this.topSpacer.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.actionText.setTag(null);
    this.bottomSpacer.setTag(null);
    setRootTag(root);
    // Marks full invalidation so the first pass sets the text and heights even before a model is
    // set.
    invalidateAll();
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
    // Only variable id 18 is accepted; any other id returns false.
    if (18 == variableId) {
      setLandingIntro((ContentAssetLandingIntro) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setLandingIntro(ContentAssetLandingIntro LandingIntro) {
    this.mLandingIntro = LandingIntro;
    synchronized(this) {
        dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(18);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    float landingIntroTopSpacerBottomSpace = 0f;
    ContentAssetLandingIntro landingIntro = this.mLandingIntro;
    float landingIntroBottomSpacerTopSpace = 0f;
    java.lang.String landingIntroTitle = null;

    // Mask 0x3 covers a model change or full invalidation. With a null model the title stays null
    // and both heights are passed as 0f.
    if ((dirtyFlags & 0x3L) != 0) {
                if (landingIntro != null) {
                    // read landingIntro.title
                    landingIntroTitle = landingIntro.getTitle();
                    // read landingIntro.getTopPadding(getRoot().getContext())
                    landingIntroTopSpacerBottomSpace = landingIntro.getTopPadding(getRoot().getContext());
                    // read landingIntro.getBottomPadding(getRoot().getContext())
                    landingIntroBottomSpacerTopSpace = landingIntro.getBottomPadding(getRoot().getContext());
                }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        BindingAdapters.setLayoutHeight(this.topSpacer, landingIntroBottomSpacerTopSpace);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionText, landingIntroTitle);
        BindingAdapters.setLayoutHeight(this.bottomSpacer, landingIntroTopSpacerBottomSpace);
    }
  }
}
