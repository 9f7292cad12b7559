/*
 * Abstract data-binding base for a message detail screen that exposes a scroll view plus primary
 * and secondary buttons. It leaves setViewModel to a subclass, with mViewModel as the field for
 * the MessageViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.home.profile.inbox.message.MessageViewModel;
import com.lanvetro.app.views.LanvetroButton;

public abstract class MessageDetailBinding2 extends ViewDataBinding {
  public final LanvetroButton primaryButton;

  public final ScrollView scrollView;

  public final LanvetroButton secondaryButton;

  public MessageViewModel mViewModel;

  public MessageDetailBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      LanvetroButton primaryButton, ScrollView scrollView, LanvetroButton secondaryButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryButton = primaryButton;
    this.scrollView = scrollView;
    this.secondaryButton = secondaryButton;
  }

  public abstract void setViewModel(MessageViewModel viewModel);
}
