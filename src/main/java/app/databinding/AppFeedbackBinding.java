/*
 * Binds the app feedback layout of the help screen. inflate builds the view tree from
 * fragment_help_app_feedback, and bind collects its toolbar, content asset, rating bar, two text
 * views and scroll view into one object. The toolbar child is wrapped in its own ToolbarBinding,
 * so its inner views are reached through appBar rather than through fields here. If any required
 * child is absent, bind stops with a NullPointerException that names it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class AppFeedbackBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ToolbarBinding appBar;

  @NonNull
  public final ContentAssetView feedbackContentAsset;

  @NonNull
  public final AppCompatTextView rateOnStoreText;

  @NonNull
  public final AppCompatRatingBar ratingBar;

  @NonNull
  public final AppCompatTextView ratingMessage;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * appBar is a nested binding, not a view; the other arguments are views from the same tree as
   * rootView.
   */
  public AppFeedbackBinding(@NonNull RelativeLayout rootView, @NonNull ToolbarBinding appBar,
      @NonNull ContentAssetView feedbackContentAsset, @NonNull AppCompatTextView rateOnStoreText,
      @NonNull AppCompatRatingBar ratingBar, @NonNull AppCompatTextView ratingMessage,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.feedbackContentAsset = feedbackContentAsset;
    this.rateOnStoreText = rateOnStoreText;
    this.ratingBar = ratingBar;
    this.ratingMessage = ratingMessage;
    this.scrollView = scrollView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent by hand after inflation so that bind receives the feedback
    // layout's own root and not parent. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_help_app_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppFeedbackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_bar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The nested bind runs only after app_bar was found, so this method's own null check covers
      // the case where that child is absent.
      ToolbarBinding binding_appBar = ToolbarBinding.bind(appBar);

      id = R.id.feedback_content_asset;
      ContentAssetView feedbackContentAsset = ViewBindings.findChildViewById(rootView, id);
      if (feedbackContentAsset == null) {
        break missingId;
      }

      id = R.id.rate_on_store_text;
      AppCompatTextView rateOnStoreText = ViewBindings.findChildViewById(rootView, id);
      if (rateOnStoreText == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      AppCompatRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.rating_message;
      AppCompatTextView ratingMessage = ViewBindings.findChildViewById(rootView, id);
      if (ratingMessage == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Reaching here means all six lookups succeeded; the cast fixes RelativeLayout as the root
      // type the layout must have.
      return new AppFeedbackBinding((RelativeLayout) rootView, binding_appBar, feedbackContentAsset,
          rateOnStoreText, ratingBar, ratingMessage, scrollView);
    }
    // id still holds the last id tried, which is the missing one, because each id is set just
    // before its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
