/*
 * Holds the three views of the story item layout (the image, its container and the title) for a
 * subclass that performs the binding, and inflates R.layout.item_story through the data binding
 * library.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.poqstudio.app.platform.lanvetro.R;

public abstract class ItemStoryBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView storyImage;

  @NonNull
  public final ConstraintLayout storyLayout;

  @NonNull
  public final AppCompatTextView storyTitle;

  public ItemStoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView storyImage, ConstraintLayout storyLayout, AppCompatTextView storyTitle) {
    // The local field count tells the base class how many observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.storyImage = storyImage;
    this.storyLayout = storyLayout;
    this.storyTitle = storyTitle;
  }

  @NonNull
  public static ItemStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the app-wide default binding component from DataBindingUtil, which may be null.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The cast relies on the binding created for this layout being a subclass of this type.
    return (ItemStoryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_story, parent, attachToParent, component);
  }
}
