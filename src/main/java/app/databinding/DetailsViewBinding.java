package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.poqstudio.app.platform.lanvetro.R;

/**
 * Abstract base for view_details: the swatch, size and quantity of a bag or wishlist item. The
 * mapper creates ViewDetailsBinding for this layout.
 */
public abstract class DetailsViewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView quantityText;

  @NonNull
  public final AppCompatTextView sizeText;

  @NonNull
  public final AppCompatImageView swatchImage;

  protected DetailsViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView quantityText, AppCompatTextView sizeText, AppCompatImageView swatchImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.quantityText = quantityText;
    this.sizeText = sizeText;
    this.swatchImage = swatchImage;
  }

  public static DetailsViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The root must carry the tag layout/view_details_0, or the mapper rejects it.
   */
  @Deprecated
  public static DetailsViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (DetailsViewBinding) bind(component, view, R.layout.view_details);
  }
}
