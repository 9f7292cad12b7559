/*
 * Binds the checkout delivery fragment layout to seventeen typed child views plus its LinearLayout
 * root. inflate creates the tree without letting the inflater attach it, optionally adds it to the
 * parent, and then calls bind. bind fetches each child by id in a fixed order and builds the
 * holder only once all of them are found. The first lookup that comes back null skips the rest and
 * ends in a NullPointerException carrying that id's resource name, so no field of a returned
 * instance is ever null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.checkout.delivery.views.AddressOverviewView;
import com.lanvetro.app.checkout.views.OverviewFooter;
import com.lanvetro.app.checkout.views.bagoverview.BagOverviewView;
import com.lanvetro.app.home.profile.addressbook.views.AddressInputForm;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and set once by the constructor, which accepts whatever it is given; the
 * null checks happen only in bind.
 */
public final class FragmentCheckoutDeliveryBinding {
  /**
   * The inflated layout's root, which getRoot also returns.
   */
  public final LinearLayout rootView;

  public final AddressInputForm addressForm;

  public final LanvetroButton applyPromoButton;

  public final BagOverviewView bagOverview;

  public final AddressOverviewView deliveryAddressOverview;

  public final ContentAssetView deliveryCheckoutAsset;

  public final AppCompatTextView deliveryOptionsError;

  public final ProgressBar deliveryOptionsLoader;

  public final AppCompatTextView deliveryOptionsNoAddress;

  public final RecyclerView deliveryOptionsRecycler;

  public final TextInputLayout giftCardInputLayout;

  public final AppCompatImageView iconImage;

  public final OverviewFooter overviewFooter;

  public final ContentAssetView promoAsset;

  public final TextInputEditText promoCodeInput;

  public final AppCompatTextView promoCodeMessage;

  public final LinearLayout promoInformationLayout;

  public final TabLayout tabLayout;

  /**
   * Parameter order matches the field order and the argument order at the end of bind. Two
   * ContentAssetView and three AppCompatTextView parameters share a type, so swapping them would
   * still compile.
   */
  public FragmentCheckoutDeliveryBinding(LinearLayout rootView,
      AddressInputForm addressForm, LanvetroButton applyPromoButton,
      BagOverviewView bagOverview,
      AddressOverviewView deliveryAddressOverview,
      ContentAssetView deliveryCheckoutAsset,
      AppCompatTextView deliveryOptionsError,
      ProgressBar deliveryOptionsLoader,
      AppCompatTextView deliveryOptionsNoAddress,
      RecyclerView deliveryOptionsRecycler,
      TextInputLayout giftCardInputLayout, AppCompatImageView iconImage,
      OverviewFooter overviewFooter, ContentAssetView promoAsset,
      TextInputEditText promoCodeInput, AppCompatTextView promoCodeMessage,
      LinearLayout promoInformationLayout, TabLayout tabLayout) {
    this.rootView = rootView;
    this.addressForm = addressForm;
    this.applyPromoButton = applyPromoButton;
    this.bagOverview = bagOverview;
    this.deliveryAddressOverview = deliveryAddressOverview;
    this.deliveryCheckoutAsset = deliveryCheckoutAsset;
    this.deliveryOptionsError = deliveryOptionsError;
    this.deliveryOptionsLoader = deliveryOptionsLoader;
    this.deliveryOptionsNoAddress = deliveryOptionsNoAddress;
    this.deliveryOptionsRecycler = deliveryOptionsRecycler;
    this.giftCardInputLayout = giftCardInputLayout;
    this.iconImage = iconImage;
    this.overviewFooter = overviewFooter;
    this.promoAsset = promoAsset;
    this.promoCodeInput = promoCodeInput;
    this.promoCodeMessage = promoCodeMessage;
    this.promoInformationLayout = promoInformationLayout;
    this.tabLayout = tabLayout;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentCheckoutDeliveryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root itself rather than the parent,
    // and a non-null parent still gives that root its layout params.
    View root = inflater.inflate(R.layout.fragment_checkout_delivery, parent, false);
    // parent must be non-null when this is true, otherwise addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing view still throws even though the root may
    // already sit in the parent.
    return bind(root);
  }

  public static FragmentCheckoutDeliveryBinding bind(View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first miss. For example, if
      // delivery_options_loader were absent, the six views before it would be found, id would hold
      // R.id.delivery_options_loader, and the message would name that id.
      id = R.id.address_input_form;
      AddressInputForm addressForm = ViewBindings.findChildViewById(rootView, id);
      if (addressForm == null) {
        break missingId;
      }

      id = R.id.apply_promo_button;
      LanvetroButton applyPromoButton = ViewBindings.findChildViewById(rootView, id);
      if (applyPromoButton == null) {
        break missingId;
      }

      id = R.id.bag_overview;
      BagOverviewView bagOverview = ViewBindings.findChildViewById(rootView, id);
      if (bagOverview == null) {
        break missingId;
      }

      id = R.id.delivery_address_overview;
      AddressOverviewView deliveryAddressOverview = ViewBindings.findChildViewById(rootView, id);
      if (deliveryAddressOverview == null) {
        break missingId;
      }

      // Field names do not always follow the ids: delivery_checkout_content_asset becomes
      // deliveryCheckoutAsset, address_input_form becomes addressForm and icon becomes iconImage,
      // so search by id when tracing a view to the layout.
      id = R.id.delivery_checkout_content_asset;
      ContentAssetView deliveryCheckoutAsset = ViewBindings.findChildViewById(rootView, id);
      if (deliveryCheckoutAsset == null) {
        break missingId;
      }

      id = R.id.delivery_options_error;
      AppCompatTextView deliveryOptionsError = ViewBindings.findChildViewById(rootView, id);
      if (deliveryOptionsError == null) {
        break missingId;
      }

      id = R.id.delivery_options_loader;
      ProgressBar deliveryOptionsLoader = ViewBindings.findChildViewById(rootView, id);
      if (deliveryOptionsLoader == null) {
        break missingId;
      }

      id = R.id.delivery_options_no_address_label;
      AppCompatTextView deliveryOptionsNoAddress = ViewBindings.findChildViewById(rootView, id);
      if (deliveryOptionsNoAddress == null) {
        break missingId;
      }

      id = R.id.delivery_options_recycler;
      RecyclerView deliveryOptionsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (deliveryOptionsRecycler == null) {
        break missingId;
      }

      id = R.id.gift_card_input_layout;
      TextInputLayout giftCardInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftCardInputLayout == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.overview_footer;
      OverviewFooter overviewFooter = ViewBindings.findChildViewById(rootView, id);
      if (overviewFooter == null) {
        break missingId;
      }

      id = R.id.pp;
      ContentAssetView promoAsset = ViewBindings.findChildViewById(rootView, id);
      if (promoAsset == null) {
        break missingId;
      }

      id = R.id.promo_code_input;
      TextInputEditText promoCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeInput == null) {
        break missingId;
      }

      id = R.id.promo_code_message;
      AppCompatTextView promoCodeMessage = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeMessage == null) {
        break missingId;
      }

      id = R.id.promo_information_layout;
      LinearLayout promoInformationLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoInformationLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root type throws ClassCastException
      // here, after all lookups have succeeded.
      return new FragmentCheckoutDeliveryBinding((LinearLayout) rootView, addressForm,
          applyPromoButton, bagOverview, deliveryAddressOverview, deliveryCheckoutAsset,
          deliveryOptionsError, deliveryOptionsLoader, deliveryOptionsNoAddress, deliveryOptionsRecycler,
          giftCardInputLayout, iconImage, overviewFooter, promoAsset, promoCodeInput,
          promoCodeMessage, promoInformationLayout, tabLayout);
    }
    // Reached only through a break, so id always holds the id whose lookup returned null.
    // getResourceName turns it into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
