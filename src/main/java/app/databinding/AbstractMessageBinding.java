/*
 * Abstract data-binding base for a message screen that holds a toolbar binding, a fragment
 * container, a frame container and a footer binding, each set once by the constructor, with a view
 * model slot that subclasses handle through the abstract setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.lanvetro.app.home.profile.inbox.message.MessageViewModel;

public abstract class AbstractMessageBinding extends ViewDataBinding {
    public final ToolbarBinding appBar;
    public final FragmentContainerView fragmentContainer;
    public final MessageDetailBinding2 footerBinding;
    public final FrameLayout messageContainer;
    public MessageViewModel viewModel;

    public abstract void setViewModel(MessageViewModel messageViewModel);

    /**
     * Arguments differ in order from the fields: the FrameLayout fills messageContainer and the
     * last argument fills footerBinding. The constructor leaves viewModel null.
     */
    public AbstractMessageBinding(Object obj, View view, int i, ToolbarBinding toolbarBinding, FragmentContainerView fragmentContainerView, FrameLayout frameLayout, MessageDetailBinding2 messageDetailBinding2) {
        super(obj, view, i);
        this.appBar = toolbarBinding;
        this.fragmentContainer = fragmentContainerView;
        this.messageContainer = frameLayout;
        this.footerBinding = messageDetailBinding2;
    }
}
