/*
 * Binds the Premier landing layout by finding every required view under the given root and passing
 * them all to a private constructor. inflate never lets the inflater attach; it adds the root to
 * the parent itself when asked, so bind always receives the layout's own root. bind checks the ids
 * in a fixed order and stops at the first one it cannot find, throwing with that id's resource
 * name. The included add-to-bag success layout is bound through its own AddToBagSuccessBinding,
 * and the result is held as a nested binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.ZeroStateView;
import com.poqstudio.app.platform.lanvetro.R;

/**
 * Binding for fragment_premier_landing, the Premier landing page: toolbar, membership progress,
 * content assets, the Premier product, terms, the add-to-bag button and its success footer.
 */
public final class PremierLandingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as the CoordinatorLayout that bind casts the
   * root to.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout premierProgressContainer;

  @NonNull
  public final ProgressBar premierProgressBar;

  @NonNull
  public final AppCompatTextView leftDaysText;

  @NonNull
  public final AppCompatTextView joinedDateText;

  @NonNull
  public final AppCompatTextView expirationDateText;

  @NonNull
  public final RecyclerView contentRecycler;

  @NonNull
  public final FrameLayout productContainer;

  @NonNull
  public final LinearLayout termAndConditions;

  @NonNull
  public final AppCompatTextView faqsHeader;

  @NonNull
  public final LinearLayout termsContainer;

  @NonNull
  public final LinearLayout addedToBagLayout;

  @NonNull
  public final LanvetroButton addToBagButton;

  @NonNull
  public final FrameLayout addedToBagFooter;

  /**
   * Holds a binding rather than a view, so the views inside the included layout are reached
   * through its own fields.
   */
  @NonNull
  public final AddToBagSuccessBinding addToBagSuccess;

  @NonNull
  public final ZeroStateView zeroState;

  /**
   * Private, so instances come only from bind, which passes a view to every parameter only after
   * each lookup has succeeded.
   */
  private PremierLandingBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull Toolbar toolbar, @NonNull NestedScrollView scrollView,
      @NonNull LinearLayout premierProgressContainer, @NonNull ProgressBar premierProgressBar,
      @NonNull AppCompatTextView leftDaysText, @NonNull AppCompatTextView joinedDateText,
      @NonNull AppCompatTextView expirationDateText, @NonNull RecyclerView contentRecycler,
      @NonNull FrameLayout productContainer, @NonNull LinearLayout termAndConditions,
      @NonNull AppCompatTextView faqsHeader, @NonNull LinearLayout termsContainer,
      @NonNull LinearLayout addedToBagLayout, @NonNull LanvetroButton addToBagButton,
      @NonNull FrameLayout addedToBagFooter, @NonNull AddToBagSuccessBinding addToBagSuccess,
      @NonNull ZeroStateView zeroState) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.toolbar = toolbar;
    this.scrollView = scrollView;
    this.premierProgressContainer = premierProgressContainer;
    this.premierProgressBar = premierProgressBar;
    this.leftDaysText = leftDaysText;
    this.joinedDateText = joinedDateText;
    this.expirationDateText = expirationDateText;
    this.contentRecycler = contentRecycler;
    this.productContainer = productContainer;
    this.termAndConditions = termAndConditions;
    this.faqsHeader = faqsHeader;
    this.termsContainer = termsContainer;
    this.addedToBagLayout = addedToBagLayout;
    this.addToBagButton = addToBagButton;
    this.addedToBagFooter = addedToBagFooter;
    this.addToBagSuccess = addToBagSuccess;
    this.zeroState = zeroState;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremierLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root instead of the parent, which
    // bind needs, while parent still supplies layout params. When attachToParent is true, parent
    // must be non-null, or addView below throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_premier_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremierLandingBinding bind(@NonNull View rootView) {
    // Each lookup writes its id here first, so when a break leaves the labelled block, id still
    // names the view that was not found.
    int id;
    // Every failed lookup breaks out of this labelled block to the single error path after it.
    // Reaching the return inside means all views were found.
    missingId: {
      id = R.id.app_bar;
      // Returns null when no view with this id exists under rootView, which sends control to the
      // error path.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }
      id = R.id.premier_progress_container;
      LinearLayout premierProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (premierProgressContainer == null) {
        break missingId;
      }
      id = R.id.premier_progress_bar;
      ProgressBar premierProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (premierProgressBar == null) {
        break missingId;
      }
      id = R.id.left_days_text;
      AppCompatTextView leftDaysText = ViewBindings.findChildViewById(rootView, id);
      if (leftDaysText == null) {
        break missingId;
      }
      id = R.id.joined_date_text;
      AppCompatTextView joinedDateText = ViewBindings.findChildViewById(rootView, id);
      if (joinedDateText == null) {
        break missingId;
      }
      id = R.id.expiration_date_text;
      AppCompatTextView expirationDateText = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateText == null) {
        break missingId;
      }
      id = R.id.content_recycler;
      RecyclerView contentRecycler = ViewBindings.findChildViewById(rootView, id);
      if (contentRecycler == null) {
        break missingId;
      }
      id = R.id.product_container;
      FrameLayout productContainer = ViewBindings.findChildViewById(rootView, id);
      if (productContainer == null) {
        break missingId;
      }
      id = R.id.term_and_conditions;
      LinearLayout termAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (termAndConditions == null) {
        break missingId;
      }
      id = R.id.faqs_header;
      AppCompatTextView faqsHeader = ViewBindings.findChildViewById(rootView, id);
      if (faqsHeader == null) {
        break missingId;
      }
      id = R.id.terms_container;
      LinearLayout termsContainer = ViewBindings.findChildViewById(rootView, id);
      if (termsContainer == null) {
        break missingId;
      }
      id = R.id.added_to_bag_layout;
      LinearLayout addedToBagLayout = ViewBindings.findChildViewById(rootView, id);
      if (addedToBagLayout == null) {
        break missingId;
      }
      id = R.id.add_to_bag_button;
      LanvetroButton addToBagButton = ViewBindings.findChildViewById(rootView, id);
      if (addToBagButton == null) {
        break missingId;
      }
      id = R.id.added_to_bag_footer;
      FrameLayout addedToBagFooter = ViewBindings.findChildViewById(rootView, id);
      if (addedToBagFooter == null) {
        break missingId;
      }
      id = R.id.add_to_bag_success;
      // Looked up as a plain View because the included layout owns its root type; only its
      // presence is checked here.
      View addToBagSuccess = ViewBindings.findChildViewById(rootView, id);
      if (addToBagSuccess == null) {
        break missingId;
      }
      // Bound before zero_state is looked up, so any failure inside AddToBagSuccessBinding.bind
      // happens before a missing zero_state would be reported.
      AddToBagSuccessBinding binding_addToBagSuccess = AddToBagSuccessBinding.bind(addToBagSuccess);
      id = R.id.zero_state;
      ZeroStateView zeroState = ViewBindings.findChildViewById(rootView, id);
      if (zeroState == null) {
        break missingId;
      }
      // The cast requires the layout's root to be a CoordinatorLayout; any other root type throws
      // ClassCastException here.
      return new PremierLandingBinding((CoordinatorLayout) rootView, appBar, toolbar, scrollView,
          premierProgressContainer, premierProgressBar, leftDaysText, joinedDateText,
          expirationDateText, contentRecycler, productContainer, termAndConditions, faqsHeader,
          termsContainer, addedToBagLayout, addToBagButton, addedToBagFooter,
          binding_addToBagSuccess, zeroState);
    }
    // getResourceName gives the full name, package, type and entry, for example ending in
    // id/toolbar when the toolbar lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries that name, so the message shows which required view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
