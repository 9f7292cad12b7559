/*
 * Abstract data binding that holds three variables, a content asset, its config and a title, each
 * with an abstract setter. It declares no view fields of its own.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.databinding.content.ContentAsset2;
import app.databinding.content.ContentAssetConfig;

public abstract class ContentBinding extends ViewDataBinding {
  public ContentAssetConfig mConfig;
  
  public ContentAsset2 mContentAsset;
  
  public String mTitle;
  
  public ContentBinding(Object paramObject, View paramView, int paramInt) {
    super(paramObject, paramView, paramInt);
  }
  
  public abstract void setConfig(ContentAssetConfig paramContentAssetConfig);
  
  public abstract void setContentAsset(ContentAsset2 paramContentAsset2);
  
  public abstract void setTitle(String paramString);
}
