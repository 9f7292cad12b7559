/*
 * An abstract data-binding class that holds a content asset view with a primary and a secondary
 * button inside a linear container. It has no bound variables and no inflate method, so instances
 * come only from a subclass constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.contentslot.ContentAssetView;

public abstract class ContentAssetButtonsBinding extends ViewDataBinding {
  public final ContentAssetView contentAsset;

  public final LinearLayout buttonsContainer;

  public final LanvetroButton primaryButton;

  public final LanvetroButton secondaryButton;

  /**
   * Stores the four views handed in by the subclass; the first three arguments go to
   * ViewDataBinding unchanged.
   */
  public ContentAssetButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ContentAssetView contentAsset, LinearLayout buttonsContainer, LanvetroButton primaryButton,
      LanvetroButton secondaryButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentAsset = contentAsset;
    this.buttonsContainer = buttonsContainer;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
  }
}
