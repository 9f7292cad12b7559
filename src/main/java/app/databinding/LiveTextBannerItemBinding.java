/*
 * Declares the views of a live text banner item and the banner model, and inflates the item layout
 * into a subclass of this type. The views are a background, an overlay, several text views, a text
 * container and dividers. inflate uses the default component and delegates to
 * inflateWithComponent, which calls inflateInternal with the item layout id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.zalmelin.models.ContentAssetLiveTextBanner;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class LiveTextBannerItemBinding extends ViewDataBinding {

    public final View backgroundView;

    public final View overlayView;

    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    public final AppCompatTextView ctaText;

    public final AppCompatTextView linkText;

    public final AppCompatTextView badgeText;

    public final AppCompatTextView labelText;

    public final AppCompatTextView footerText;

    public final LinearLayoutCompat textContainer;

    public final View dividerView;

    /**
     * Not final, so it can change after construction; it starts as null.
     */
    public ContentAssetLiveTextBanner banner;

    public final View bottomDividerView;

    /**
     * Stores each view as given, with no null checks; the first three arguments go unchanged to
     * ViewDataBinding.
     */
    public LiveTextBannerItemBinding(Object _bindingComponent, View _root, int _localFieldCount, View backgroundView, View overlayView, AppCompatTextView titleText, AppCompatTextView subtitleText, AppCompatTextView ctaText, AppCompatTextView linkText, AppCompatTextView badgeText, AppCompatTextView labelText, AppCompatTextView footerText, LinearLayoutCompat textContainer, View dividerView, View bottomDividerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundView = backgroundView;
        this.overlayView = overlayView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.ctaText = ctaText;
        this.linkText = linkText;
        this.badgeText = badgeText;
        this.labelText = labelText;
        this.footerText = footerText;
        this.textContainer = textContainer;
        this.dividerView = dividerView;
        this.bottomDividerView = bottomDividerView;
    }

    public abstract void setBanner(ContentAssetLiveTextBanner banner);

    public static LiveTextBannerItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LiveTextBannerItemBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // attachToRoot is passed through, so with true the inflated item is added to root; the
        // cast holds because the layout id decides which binding class is built.
        return (LiveTextBannerItemBinding) inflateInternal(inflater, R.layout.item_asset_live_text
                , root, attachToRoot, component);
    }

}
