/*
 * Gives typed, final references to the views of the fragment_pdp layout, so callers do not have to
 * look each one up by ID. Creation runs inflate, then bind, then the constructor. inflate builds
 * the view tree and can add it to a parent, bind finds every required child under the root and
 * stops at the first one that is absent, and the constructor only stores what bind found. The root
 * CoordinatorLayout is held twice, as rootView and as coordinatorLayout, and the pp child is held
 * as its own GlobalPricingPolicyBinding rather than as a view. A binding made by bind has no null
 * fields; a missing view ends in an exception instead of a partly filled object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lanvetro.app.shop.ProductSetView;
import com.lanvetro.app.views.ImageDotsIndicatorView;
import com.lanvetro.app.views.NotifyMeFabView;
import com.lanvetro.app.views.PriceView;
import com.lanvetro.app.views.WishlistHeartView;
import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;
import com.poqstudio.app.platform.lanvetro.R;

/**
 * Every field is final and set once in the constructor, so an instance never changes; reflecting a
 * different view tree takes a new binding made through inflate or bind.
 */
public final class FragmentPdpBinding {
  /**
   * The layout root, returned by getRoot. bind passes the same object again as coordinatorLayout,
   * so when the binding is built through bind the two fields always refer to one view.
   */
  public final CoordinatorLayout rootView;

  /**
   * One of two ProgressBar fields. This one comes from the ancillary_progress ID, while progress
   * below comes from the separate progress ID, so they are distinct views.
   */
  public final ProgressBar ancillaryProgress;

  /**
   * Comes from the ancillary_recycler ID. swatchRecycler is a different RecyclerView, found under
   * its own ID.
   */
  public final RecyclerView ancillaryRecycler;

  public final AppBarLayout appBar;

  public final AppCompatTextView callOutMessage;

  public final CollapsingToolbarLayout collapsingLayout;

  public final ContentAssetView contentAsset;

  public final View contentAssetDivider;

  public final RelativeLayout contentLayout;

  public final NestedScrollView contentScroll;

  public final AppCompatTextView establishmentText;

  public final FloatingActionButton fab;

  public final AppCompatImageView image;

  public final ViewPager2 imagePager;

  public final ConstraintLayout imgContent;

  public final LinearLayout infoButtons;

  public final View infoButtonsDivider;

  public final AppCompatTextView nameLabel;

  public final AppCompatTextView nameLabelAbove;

  public final AppCompatTextView nameLabelBelow;

  public final ConstraintLayout namePriceTitles;

  public final NotifyMeFabView notifyMeFab;

  public final ImageDotsIndicatorView pagerIndicator;

  public final ContentAssetView paymentCalculatorContentAsset;

  /**
   * Not looked up by ID. bind fills it by casting the root itself, so it refers to the same
   * CoordinatorLayout as rootView rather than to a nested child.
   */
  public final CoordinatorLayout coordinatorLayout;

  public final LinearLayout pdpDetails;

  public final View pdpDivider;

  public final ZeroStateView pdpZeroStateView;

  /**
   * Holds a nested binding built from the view with ID pp, not that view itself. The pp view's own
   * children are reached through this object.
   */
  public final GlobalPricingPolicyBinding productPrice;

  /**
   * Found by a separate lookup from the root under pp_title, not through the productPrice binding.
   */
  public final AppCompatTextView ppTitle;

  public final LinearLayout priceAndTitle;

  public final PriceView priceView;

  public final AppCompatTextView pricingPolicyText;

  public final LinearLayoutCompat pricingPolicyTextContainer;

  public final AppCompatTextView productPrimaryOverlay;

  public final AppCompatTextView productSaleTag;

  public final ProductSetView productSet;

  public final AppCompatTextView productSetTextView;

  public final MaterialTextView productTitle;

  public final ProgressBar progress;

  public final AppCompatImageButton shareProduct;

  public final RecyclerView swatchRecycler;

  public final TabLayout tabLayout;

  public final Toolbar toolbar;

  public final AppCompatTextView vatText;

  public final AppCompatImageView visualSearchImage;

  public final AppCompatTextView visualSearchText;

  public final WishlistHeartView wishlist;

  /**
   * Stores each argument as given, with no null or type checks. The non-null guarantee comes only
   * from bind, so a direct caller must supply every view itself. The parameters follow the field
   * order, and many share a type (over a dozen are AppCompatTextView), so arguments in the wrong
   * position still compile and silently wire the wrong views.
   */
  public FragmentPdpBinding(CoordinatorLayout rootView,
      ProgressBar ancillaryProgress, RecyclerView ancillaryRecycler,
      AppBarLayout appBar, AppCompatTextView callOutMessage,
      CollapsingToolbarLayout collapsingLayout, ContentAssetView contentAsset,
      View contentAssetDivider, RelativeLayout contentLayout,
      NestedScrollView contentScroll, AppCompatTextView establishmentText,
      FloatingActionButton fab, AppCompatImageView image,
      ViewPager2 imagePager, ConstraintLayout imgContent,
      LinearLayout infoButtons, View infoButtonsDivider,
      AppCompatTextView nameLabel, AppCompatTextView nameLabelAbove,
      AppCompatTextView nameLabelBelow, ConstraintLayout namePriceTitles,
      NotifyMeFabView notifyMeFab, ImageDotsIndicatorView pagerIndicator,
      ContentAssetView paymentCalculatorContentAsset,
      CoordinatorLayout coordinatorLayout, LinearLayout pdpDetails,
      View pdpDivider, ZeroStateView pdpZeroStateView,
      GlobalPricingPolicyBinding productPrice, AppCompatTextView ppTitle,
      LinearLayout priceAndTitle, PriceView priceView,
      AppCompatTextView pricingPolicyText,
      LinearLayoutCompat pricingPolicyTextContainer,
      AppCompatTextView productPrimaryOverlay, AppCompatTextView productSaleTag,
      ProductSetView productSet, AppCompatTextView productSetTextView,
      MaterialTextView productTitle, ProgressBar progress,
      AppCompatImageButton shareProduct, RecyclerView swatchRecycler,
      TabLayout tabLayout, Toolbar toolbar, AppCompatTextView vatText,
      AppCompatImageView visualSearchImage, AppCompatTextView visualSearchText,
      WishlistHeartView wishlist) {
    this.rootView = rootView;
    this.ancillaryProgress = ancillaryProgress;
    this.ancillaryRecycler = ancillaryRecycler;
    this.appBar = appBar;
    this.callOutMessage = callOutMessage;
    this.collapsingLayout = collapsingLayout;
    this.contentAsset = contentAsset;
    this.contentAssetDivider = contentAssetDivider;
    this.contentLayout = contentLayout;
    this.contentScroll = contentScroll;
    this.establishmentText = establishmentText;
    this.fab = fab;
    this.image = image;
    this.imagePager = imagePager;
    this.imgContent = imgContent;
    this.infoButtons = infoButtons;
    this.infoButtonsDivider = infoButtonsDivider;
    this.nameLabel = nameLabel;
    this.nameLabelAbove = nameLabelAbove;
    this.nameLabelBelow = nameLabelBelow;
    this.namePriceTitles = namePriceTitles;
    this.notifyMeFab = notifyMeFab;
    this.pagerIndicator = pagerIndicator;
    this.paymentCalculatorContentAsset = paymentCalculatorContentAsset;
    this.coordinatorLayout = coordinatorLayout;
    this.pdpDetails = pdpDetails;
    this.pdpDivider = pdpDivider;
    this.pdpZeroStateView = pdpZeroStateView;
    this.productPrice = productPrice;
    this.ppTitle = ppTitle;
    this.priceAndTitle = priceAndTitle;
    this.priceView = priceView;
    this.pricingPolicyText = pricingPolicyText;
    this.pricingPolicyTextContainer = pricingPolicyTextContainer;
    this.productPrimaryOverlay = productPrimaryOverlay;
    this.productSaleTag = productSaleTag;
    this.productSet = productSet;
    this.productSetTextView = productSetTextView;
    this.productTitle = productTitle;
    this.progress = progress;
    this.shareProduct = shareProduct;
    this.swatchRecycler = swatchRecycler;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.vatText = vatText;
    this.visualSearchImage = visualSearchImage;
    this.visualSearchText = visualSearchText;
    this.wishlist = wishlist;
  }

  /**
   * For a binding built by bind, this is the same object as the coordinatorLayout field.
   */
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates fragment_pdp and binds the result. The parent may be null only when attachToParent is
   * false, because a true flag calls parent.addView. A missing view makes this throw the same
   * NullPointerException that bind throws.
   */
  public static FragmentPdpBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use the parent to build layout
    // params for the root, while still returning the layout's own root, which is what bind needs.
    // Attaching at this point would make inflate return the parent instead.
    View root = inflater.inflate(R.layout.fragment_pdp, parent, false);
    if (attachToParent) {
      // Attachment happens before bind. If a required view is missing, the exception is thrown
      // after the root has already been added to the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root of a fragment_pdp tree; it must be a CoordinatorLayout and must contain every
   * ID checked below, or this throws. Lookups go through ViewBindings.findChildViewById, which
   * searches the views under rootView rather than rootView itself.
   */
  public static FragmentPdpBinding bind(View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by its ID.
    int id;
    // A labeled block replaces deeply nested ifs. Each break leaves the block with id still
    // holding the ID that was not found, skips the return, and falls through to the error at the
    // end of the method.
    missingId: {
      // id is assigned before each lookup, so at any break it names the view that was just
      // searched for; moving the assignment after the lookup would report the previous ID. For
      // example, if ancillary_progress is present but ancillary_recycler is absent, id holds
      // R.id.ancillary_recycler when the break runs, and the message names that entry.
      id = R.id.ancillary_progress;
      // A null result is the only failure that leads to the labeled break. The generic call takes
      // its type from the variable, so a view of another class under this ID fails with
      // ClassCastException at the assignment instead of returning null.
      ProgressBar ancillaryProgress = ViewBindings.findChildViewById(rootView, id);
      if (ancillaryProgress == null) {
        break missingId;
      }

      id = R.id.ancillary_recycler;
      RecyclerView ancillaryRecycler = ViewBindings.findChildViewById(rootView, id);
      if (ancillaryRecycler == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.call_out_message;
      AppCompatTextView callOutMessage = ViewBindings.findChildViewById(rootView, id);
      if (callOutMessage == null) {
        break missingId;
      }

      id = R.id.collapsing_layout;
      CollapsingToolbarLayout collapsingLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingLayout == null) {
        break missingId;
      }

      id = R.id.content_asset;
      ContentAssetView contentAsset = ViewBindings.findChildViewById(rootView, id);
      if (contentAsset == null) {
        break missingId;
      }

      id = R.id.content_asset_divider;
      View contentAssetDivider = ViewBindings.findChildViewById(rootView, id);
      if (contentAssetDivider == null) {
        break missingId;
      }

      id = R.id.content_layout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.content_scroll;
      NestedScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = R.id.establishment_text;
      AppCompatTextView establishmentText = ViewBindings.findChildViewById(rootView, id);
      if (establishmentText == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_pager;
      ViewPager2 imagePager = ViewBindings.findChildViewById(rootView, id);
      if (imagePager == null) {
        break missingId;
      }

      id = R.id.img_content;
      ConstraintLayout imgContent = ViewBindings.findChildViewById(rootView, id);
      if (imgContent == null) {
        break missingId;
      }

      id = R.id.info_buttons;
      LinearLayout infoButtons = ViewBindings.findChildViewById(rootView, id);
      if (infoButtons == null) {
        break missingId;
      }

      id = R.id.info_buttons_divider;
      View infoButtonsDivider = ViewBindings.findChildViewById(rootView, id);
      if (infoButtonsDivider == null) {
        break missingId;
      }

      id = R.id.name_label;
      AppCompatTextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.name_label_above;
      AppCompatTextView nameLabelAbove = ViewBindings.findChildViewById(rootView, id);
      if (nameLabelAbove == null) {
        break missingId;
      }

      id = R.id.name_label_below;
      AppCompatTextView nameLabelBelow = ViewBindings.findChildViewById(rootView, id);
      if (nameLabelBelow == null) {
        break missingId;
      }

      id = R.id.name_price_titles;
      ConstraintLayout namePriceTitles = ViewBindings.findChildViewById(rootView, id);
      if (namePriceTitles == null) {
        break missingId;
      }

      id = R.id.notify_me_fab;
      NotifyMeFabView notifyMeFab = ViewBindings.findChildViewById(rootView, id);
      if (notifyMeFab == null) {
        break missingId;
      }

      id = R.id.pager_indicator;
      ImageDotsIndicatorView pagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pagerIndicator == null) {
        break missingId;
      }

      id = R.id.payment_calculator_content_asset;
      ContentAssetView paymentCalculatorContentAsset = ViewBindings.findChildViewById(rootView, id);
      if (paymentCalculatorContentAsset == null) {
        break missingId;
      }

      // The root is cast here rather than looked up, and there is no null check. If rootView is
      // not a CoordinatorLayout, this throws ClassCastException, not the missing-view
      // NullPointerException, and it does so only after all the lookups above have succeeded.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.pdp_details;
      LinearLayout pdpDetails = ViewBindings.findChildViewById(rootView, id);
      if (pdpDetails == null) {
        break missingId;
      }

      id = R.id.pdp_divider;
      View pdpDivider = ViewBindings.findChildViewById(rootView, id);
      if (pdpDivider == null) {
        break missingId;
      }

      id = R.id.pdpZeroStateView;
      ZeroStateView pdpZeroStateView = ViewBindings.findChildViewById(rootView, id);
      if (pdpZeroStateView == null) {
        break missingId;
      }

      id = R.id.pp;
      // Fetched as a plain View because it is handed on to GlobalPricingPolicyBinding.bind, which
      // wraps its contents in a second binding.
      View productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }
      // This nested bind runs before the remaining lookups, so it has already happened even if a
      // later ID turns out to be missing and the whole call throws. Only this binding, not the pp
      // view, is passed to the constructor.
      GlobalPricingPolicyBinding binding_productPrice = GlobalPricingPolicyBinding.bind(productPrice);

      id = R.id.pp_title;
      AppCompatTextView ppTitle = ViewBindings.findChildViewById(rootView, id);
      if (ppTitle == null) {
        break missingId;
      }

      id = R.id.price_and_title;
      LinearLayout priceAndTitle = ViewBindings.findChildViewById(rootView, id);
      if (priceAndTitle == null) {
        break missingId;
      }

      id = R.id.price_view;
      PriceView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.pricing_policy_text;
      AppCompatTextView pricingPolicyText = ViewBindings.findChildViewById(rootView, id);
      if (pricingPolicyText == null) {
        break missingId;
      }

      id = R.id.pricing_policy_text_container;
      LinearLayoutCompat pricingPolicyTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (pricingPolicyTextContainer == null) {
        break missingId;
      }

      id = R.id.product_primary_overlay;
      AppCompatTextView productPrimaryOverlay = ViewBindings.findChildViewById(rootView, id);
      if (productPrimaryOverlay == null) {
        break missingId;
      }

      id = R.id.product_sale_tag;
      AppCompatTextView productSaleTag = ViewBindings.findChildViewById(rootView, id);
      if (productSaleTag == null) {
        break missingId;
      }

      id = R.id.product_set;
      ProductSetView productSet = ViewBindings.findChildViewById(rootView, id);
      if (productSet == null) {
        break missingId;
      }

      id = R.id.product_set_text_view;
      AppCompatTextView productSetTextView = ViewBindings.findChildViewById(rootView, id);
      if (productSetTextView == null) {
        break missingId;
      }

      id = R.id.product_title;
      MaterialTextView productTitle = ViewBindings.findChildViewById(rootView, id);
      if (productTitle == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.share_product;
      AppCompatImageButton shareProduct = ViewBindings.findChildViewById(rootView, id);
      if (shareProduct == null) {
        break missingId;
      }

      id = R.id.swatch_recycler;
      RecyclerView swatchRecycler = ViewBindings.findChildViewById(rootView, id);
      if (swatchRecycler == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vat_text;
      AppCompatTextView vatText = ViewBindings.findChildViewById(rootView, id);
      if (vatText == null) {
        break missingId;
      }

      id = R.id.visual_search_image;
      AppCompatImageView visualSearchImage = ViewBindings.findChildViewById(rootView, id);
      if (visualSearchImage == null) {
        break missingId;
      }

      id = R.id.visual_search_text;
      AppCompatTextView visualSearchText = ViewBindings.findChildViewById(rootView, id);
      if (visualSearchText == null) {
        break missingId;
      }

      id = R.id.wishlist;
      WishlistHeartView wishlist = ViewBindings.findChildViewById(rootView, id);
      if (wishlist == null) {
        break missingId;
      }

      // The argument order must match the constructor parameters one for one. rootView is cast
      // again here and is also passed as coordinatorLayout, so both fields receive the same
      // object.
      return new FragmentPdpBinding((CoordinatorLayout) rootView, ancillaryProgress,
          ancillaryRecycler, appBar, callOutMessage, collapsingLayout, contentAsset,
          contentAssetDivider, contentLayout, contentScroll, establishmentText, fab, image,
          imagePager, imgContent, infoButtons, infoButtonsDivider, nameLabel, nameLabelAbove,
          nameLabelBelow, namePriceTitles, notifyMeFab, pagerIndicator, paymentCalculatorContentAsset,
          coordinatorLayout, pdpDetails, pdpDivider, pdpZeroStateView, binding_productPrice, ppTitle,
          priceAndTitle, priceView, pricingPolicyText, pricingPolicyTextContainer,
          productPrimaryOverlay, productSaleTag, productSet, productSetTextView, productTitle,
          progress, shareProduct, swatchRecycler, tabLayout, toolbar, vatText, visualSearchImage,
          visualSearchText, wishlist);
    }
    // Reached only through a break from the labeled block. getResourceName turns the integer ID
    // into its full "package:type/entry" name, so the message shows a readable name instead of a
    // raw number. It throws Resources.NotFoundException if the ID is not in the app's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so neither bind nor inflate declares it, and callers that
    // want to recover must catch it explicitly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
