/*
 * Binds the forced-update screen: a root RelativeLayout, a content asset view and an update
 * button, plus a RootDetectedActivity variable. Bits in dirtyFlags record pending work.
 * invalidateAll sets bit 0x2, and executeBindings then loads the APP-FORCED-UPDATE-SCREEN content,
 * centre-crops it and attaches the click listener. Clicks reach onClick, which reads the activity
 * at click time, so setting the activity later needs no view update.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import callback.ClickHandler;
import com.lanvetro.app.startup.RootDetectedActivity;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.contentslot.ContentAssetView;

public class ForcedUpdateBinding extends RootDetectedBinding implements ClickHandler.ClickCallback {
	public static final ViewDataBinding.IncludedLayouts sIncludes = null;

	public static final SparseIntArray sViewsWithIds = null;

	@NonNull
	public final RelativeLayout rootLayout;

	@NonNull
	public final LanvetroButton updateButton;

	@Nullable
	public final View.OnClickListener clickListener;

	public long dirtyFlags = -1L;

	public ForcedUpdateBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
		// mapBindings returns an array of 3 views, which the next constructor reads by index: 0 is
		// the root layout, 1 the content asset view, 2 the update button.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
	}

	public ForcedUpdateBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root,
			final Object[] bindings) {
		super(bindingComponent, root, 0, (ContentAssetView) bindings[1]);
		this.contentAssetView.setTag(null);
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.updateButton = (LanvetroButton) bindings[2];
		this.updateButton.setTag(null);
		setRootTag(root);
		this.clickListener = new ClickHandler(this, 1);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Assigns instead of ORing, so a pending 0x1 bit is dropped; executeBindings never
			// tests 0x1 anyway.
			this.dirtyFlags = 2L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (this.dirtyFlags != 0L) {
				return true;
			}
			return false;
		}
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		if (4 == variableId) {
			setRootDetectedActivity((RootDetectedActivity) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setRootDetectedActivity(@Nullable final RootDetectedActivity rootDetectedActivity) {
		this.rootDetectedActivity = rootDetectedActivity;
		synchronized (this) {
			// Bit 0x1 is set and a rebind is requested, but executeBindings acts only on 0x2, so
			// no view changes here.
			this.dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(4);
		super.requestRebind();
	}

	@Override
	public boolean onFieldChange(final int localFieldId, final Object variable, final int fieldId) {
		return false;
	}

	@Override
	public void executeBindings() {
		long dirtyFlags = 0;
		// The flags are copied and cleared under the lock, so a bit set by another thread while
		// the bindings below run survives for the next pass.
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		// After construction dirtyFlags is 2, so the first pass does the setup; if only the
		// activity was set, it is 1 and this block is skipped.
		if ((dirtyFlags & 0x2L) != 0) {
			ContentAssetView.loadContentFor(this.contentAssetView, "APP-FORCED-UPDATE-SCREEN");
			ContentAssetView.setScaleTypeFor(this.contentAssetView, ImageView.ScaleType.CENTER_CROP);
			this.updateButton.setOnClickListener(this.clickListener);
		}
	}

	@Override
	public final void onClick(final int sourceId, final View callbackArg_0) {
		// The field is read once into a local so it cannot turn null between the check and the
		// call; with no activity set, a click does nothing.
		final RootDetectedActivity rootDetectedActivity = this.rootDetectedActivity;
		// rootDetectedActivity != null
		final boolean rootDetectedActivityJavaLangObjectNull = (rootDetectedActivity) != (null);
		if (rootDetectedActivityJavaLangObjectNull) {
			rootDetectedActivity.onButtonClicked();
		}
	}
}
