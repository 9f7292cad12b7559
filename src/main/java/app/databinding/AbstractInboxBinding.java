/*
 * Declares the views an inbox screen exposes and the one variable it accepts. A subclass passes in
 * the views and implements setMessage. Every view field is fixed once construction ends, while
 * mMessage is the only state that can change.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.app.views.contentslot.ContentAssetView;

import app.inbox.InboxViewModel;

public abstract class AbstractInboxBinding extends ViewDataBinding {

    public final ToolbarBinding appBar;

    public final ContentAssetView inboxAsset;

    public final View inboxDivider;

    public final AppCompatTextView swipeToDeleteMessage;

    public final RecyclerView messageList;

    /**
     * Not final, unlike the views: it changes whenever setMessage runs, and it is null before
     * that.
     */
    public InboxViewModel mMessage;

    public final NestedScrollView messagesScrollView;

    public final View topDivider;

    public final ZeroStateView zeroState;

    /**
     * The first three arguments go to ViewDataBinding unchanged; the rest are stored as given,
     * with no null checks, so a null argument leaves that field null.
     */
    public AbstractInboxBinding(Object _bindingComponent, View _root, int _localFieldCount, ToolbarBinding appBar, ContentAssetView inboxAsset, View inboxDivider, AppCompatTextView swipeToDeleteMessage, RecyclerView messageList, NestedScrollView messagesScrollView, View topDivider, ZeroStateView zeroState) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.inboxAsset = inboxAsset;
        this.inboxDivider = inboxDivider;
        this.swipeToDeleteMessage = swipeToDeleteMessage;
        this.messageList = messageList;
        this.messagesScrollView = messagesScrollView;
        this.topDivider = topDivider;
        this.zeroState = zeroState;
    }

    public abstract void setMessage(InboxViewModel message);

}
