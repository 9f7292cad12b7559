/*
 * Declares the data-binding holder for the stories item: a title, a recycler, a divider and a
 * spacer, plus two variables, the stories model and a ContentAssetListener handler. Each variable
 * has an abstract setter that a concrete subclass implements. Both inflate overloads end in
 * ViewDataBinding.inflateInternal with the item_asset_stories layout; the short one passes the
 * default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.content.ContentAssetListener;

import com.lanvetro.app.zalmelin.models.ContentAssetStories;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class ContentAssetStoriesBinding extends ViewDataBinding {
    public final View bottomSpacer;
    public final View divider;
    /**
     * Set through setHandler and kept beside stories, so the subclass has the listener and the
     * model together when it binds.
     */
    public ContentAssetListener handler;
    public ContentAssetStories stories;
    public final RecyclerView storiesRecycler;
    public final AppCompatTextView titleText;

    public abstract void setHandler(ContentAssetListener contentAssetListener);

    public abstract void setStories(ContentAssetStories contentAssetStories);

    public ContentAssetStoriesBinding(Object _bindingComponent, View _root, int _localFieldCount, View divider2, RecyclerView storiesRecycler2, AppCompatTextView titleText2, View bottomSpacer2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider2;
        this.storiesRecycler = storiesRecycler2;
        this.titleText = titleText2;
        this.bottomSpacer = bottomSpacer2;
    }

    public static ContentAssetStoriesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component, which is null unless one was
        // registered.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ContentAssetStoriesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The returned object is cast to this type, which holds only when item_asset_stories is a
        // data-binding layout whose binding class extends this one.
        return (ContentAssetStoriesBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_asset_stories, root, attachToRoot, component);
    }
}
