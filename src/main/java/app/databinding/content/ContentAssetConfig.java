package app.databinding.content;

import android.content.Context;

/**
 * Handles the action button of a gift certificate row for the row's content asset.
 */
public interface ContentAssetConfig {
  void onActionClick(Context context, ContentAsset2 contentAsset);
}
