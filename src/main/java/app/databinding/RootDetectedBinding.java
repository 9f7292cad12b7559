/*
 * Declares the holder for the root-detected screen, exposing its content asset view and a
 * RootDetectedActivity variable whose setter a subclass implements.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.startup.RootDetectedActivity;
import com.lanvetro.app.views.contentslot.ContentAssetView;

public abstract class RootDetectedBinding extends ViewDataBinding
{
    public final ContentAssetView contentAssetView;
    
    /**
     * Public and non-final; null until the setter or a direct assignment stores an activity.
     */
    public RootDetectedActivity rootDetectedActivity;
    
    public RootDetectedBinding(final Object bindingComponent, final View view, final int localFieldCount, final ContentAssetView contentAssetView) {
        super(bindingComponent, view, localFieldCount);
        this.contentAssetView = contentAssetView;
    }
    
    public abstract void setRootDetectedActivity(final RootDetectedActivity rootDetectedActivity);
}
