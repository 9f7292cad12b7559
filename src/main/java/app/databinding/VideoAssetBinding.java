/*
 * Binds the video asset layout onto the view fields of FullscreenVideoBinding and keeps the
 * container's left and right padding in step with the video model. Construction maps the root plus
 * seven ID-listed views into an eight-slot array, hands them to the superclass in its
 * constructor's order, and schedules a first pass. setVideo or setVariable stores the model and
 * marks it dirty. executeBindings then reads and clears the flags under a lock and applies the
 * padding when a video change or a full invalidation is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.zalmelin.models.ContentAsset;
import com.lanvetro.app.zalmelin.models.ContentAssetVideo;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.poqstudio.app.platform.lanvetro.R;

public class VideoAssetBinding extends FullscreenVideoBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    public static final SparseIntArray VIEW_IDS;

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.player, 1);
        VIEW_IDS.put(R.id.thumbnail, 2);
        VIEW_IDS.put(R.id.buffering_overlay, 3);
        VIEW_IDS.put(R.id.controller, 4);
        VIEW_IDS.put(R.id.progress_bar, 5);
        VIEW_IDS.put(R.id.mute_button, 6);
        VIEW_IDS.put(R.id.exit_button, 7);
    }

    /**
     * The value 1 flags a changed video and the value 2 flags a full invalidation. The initial -1
     * is replaced by 2 when the constructor calls invalidateAll.
     */
    public long dirtyFlags = -1;

    public VideoAssetBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, INCLUDES, VIEW_IDS));
    }

    /**
     * Constructor.
     *
     * @param bindingComponent data binding view component
     * @param root view root
     * @param bindings binding
     */
    public VideoAssetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The indexes follow VIEW_IDS, with bindings[0] as the root container. Changing a slot in
        // VIEW_IDS without updating the matching index here would pass the wrong view.
        super(bindingComponent, root,
            /* localFieldCount */ 0,
            /* mBufferingOverlay */ (View) bindings[3],
            /* mController */ (PlayerControlView) bindings[4],
            /* mExitButton */ (AppCompatImageButton) bindings[7],
            /* mMuteButton */ (AppCompatImageButton) bindings[6],
            /* mPlayer */ (PlayerView) bindings[1],
            /* mProgressBar */ (ProgressBar) bindings[5],
            /* mThumbNail */ (AppCompatImageView) bindings[2],
            /* mContainer */ (FrameLayout) bindings[0]
        );

        this.container.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int index, Object view, int request) {
        return false;
    }

    @Override
    public void setVideo(@Nullable ContentAssetVideo video) {
        this.mVideo = video;
        synchronized (this) {
            // ORing keeps any pending invalidation bit, so a set video after construction leaves
            // the flags at 3 until the next pass.
            this.dirtyFlags |= 1;
        }
        // 18 is the same variable ID that setVariable routes here, so listeners on that property
        // hear about the change.
        this.notifyPropertyChanged(18);

        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        ContentAsset video;

        int paddingRight = 0;
        int paddingLeft = 0;

        synchronized (this) {
            // Copying and clearing in one locked step means a setVideo during this pass sets fresh
            // bits and triggers another rebind instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        video = this.mVideo;

        // Mask 3 covers both the video flag and the invalidation flag. For example, right after
        // construction the flags are 2, and 2 & 3 = 2 is nonzero, so the padding is read if a
        // video is set.
        if (((dirtyFlags & 3) != 0) && video != null) {
            // read video padding
            paddingRight = video.getPaddingRight();
            paddingLeft = video.getPaddingLeft();
        }

        // When the video is null, the padding is still written, as 0 on both sides.
        if ((dirtyFlags & 3) != 0) {
            // android:paddingLeft <- video.paddingLeft
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingLeft(container, paddingLeft);

            // android:paddingRight <- video.paddingRight
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingRight(container, paddingRight);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other ID returns false, so a caller can tell that the variable does not belong to
        // this binding.
        if (18 == variableId) {
            setVideo((ContentAssetVideo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
