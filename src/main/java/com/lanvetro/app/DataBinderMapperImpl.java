/*
 * Turns Android data-binding layout resources into instances of their generated binding classes.
 * It also supplies the reverse and side lookups that the data binding runtime asks a mapper for.
 * getDataBinder takes a layout resource id and turns it into a local index from 1 to 80 through
 * layoutIdMap. That index picks one of two group methods, which check the root view's tag before
 * constructing the binding. getLayoutId goes from a root tag string back to the resource id,
 * convertBrIdToString turns a property id into its name, and collectDependencies names the base
 * adapters mapper. All lookups read static tables filled once by static initializers, and the
 * index numbers, tag strings and case labels across those tables and switches have to agree for a
 * layout to bind.
 */
package com.lanvetro.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.AccordionItemBinding;
import app.databinding.AddToBagSwatchBinding;
import app.databinding.AppSettingsBinding2;
import app.databinding.AssetDeeplinkBinding;
import app.databinding.BasketBinding;
import app.databinding.CardItemBinding;
import app.databinding.CarouselBinding;
import app.databinding.CheckoutPaymentBinding;
import app.databinding.ContactPreferencesBinding2;
import app.databinding.ContactPreferencesBinding3;
import app.databinding.ContentAssetBannerBinding;
import app.databinding.ContentAssetBannerBinding2;
import app.databinding.ContentAssetCarouselBinding;
import app.databinding.ContentAssetColumnBannerBinding;
import app.databinding.ContentAssetDropStripBinding;
import app.databinding.ContentAssetInfoBannerBinding;
import app.databinding.ContentAssetLandingIntroBinding;
import app.databinding.ContentAssetPagerBinding;
import app.databinding.ContentAssetRcfBinding;
import app.databinding.ContentAssetSliderBinding;
import app.databinding.ContentAssetUltimateBannerBinding;
import app.databinding.ContentAssetVideoBinding;
import app.databinding.ContentAssetViewBinding;
import app.databinding.DeleteAccountBinding;
import app.databinding.DialogLoginPromptBinding;
import app.databinding.DualButtonBinding2;
import app.databinding.ExpandableHelpBinding;
import app.databinding.ExpandableSectionBinding;
import app.databinding.FindAddressBinding2;
import app.databinding.ForceUpdateBinding2;
import app.databinding.ForcedUpdateBinding;
import app.databinding.HomepageBinding;
import app.databinding.ImageLabelBinding;
import app.databinding.InboxBinding;
import app.databinding.InboxMessageBinding;
import app.databinding.ItemAssetCtaBinding;
import app.databinding.ItemAssetStoriesBinding;
import app.databinding.LeaderBoardBindingImpl;
import app.databinding.LiveTextBannerBinding;
import app.databinding.MenuBinding;
import app.databinding.MessageBinding;
import app.databinding.MessageDetailBinding;
import app.databinding.NotificationItemBinding;
import app.databinding.NotificationPermissionBinding;
import app.databinding.NotificationPermissionPromptBinding;
import app.databinding.NotificationPreferencesBinding;
import app.databinding.NotifyConfirmationBinding;
import app.databinding.OrderConfirmationBinding;
import app.databinding.OrderHistoryBinding;
import app.databinding.OrderHistoryBinding2;
import app.databinding.OrderListItemBinding;
import app.databinding.OrderTrackingBinding;
import app.databinding.OutageBinding;
import app.databinding.PaymentCalculatorBinding;
import app.databinding.PaymentMethodBinding;
import app.databinding.PaymentMethodsBinding;
import app.databinding.PaymentOptionBinding;
import app.databinding.PedometerBinding2;
import app.databinding.PedometerChallengeBinding;
import app.databinding.PedometerPromptBinding;
import app.databinding.PremierProfileBannerBinding2;
import app.databinding.ProductCard2x2Binding;
import app.databinding.ProductCardBinding2;
import app.databinding.ProductImageStockBinding;
import app.databinding.ProductSetBinding;
import app.databinding.ProductSummaryBinding;
import app.databinding.ProductTileBinding;
import app.databinding.ProfileMenuBinding;
import app.databinding.RecentlyViewedBinding;
import app.databinding.RowStoreLocalePopupBinding;
import app.databinding.ShareNotifyBinding;
import app.databinding.SimpleDialogBinding;
import app.databinding.SnowfallBinding;
import app.databinding.SpannableTextBinding;
import app.databinding.StepCountBinding;
import app.databinding.StoreCreditBinding;
import app.databinding.VideoAssetBinding;
import app.databinding.ViewDetailsBinding;
import app.databinding.ViewPagerBinding;
import app.databinding.WarningErrorMessageBinding;

import com.poqstudio.app.platform.lanvetro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An instance holds no fields of its own, because every table it reads is static. A binding is
 * created only when the layout id is registered and the passed view also carries that layout's
 * expected tag. An unregistered id gives null, while a registered id with a missing or wrong tag
 * throws.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  // Maps layout resource ids to internal indices 1..80
  public static final SparseIntArray layoutIdMap;

  static {
    // The index stored for each layout is what the group dispatch and the case labels read, so
    // each number must match a case whose tag literal names the same layout. SparseIntArray keeps
    // its keys sorted and finds them by binary search, so the order of these put calls has no
    // effect on lookups. The initial capacity of 80 equals the number of entries.
    layoutIdMap = new SparseIntArray(80);
    // Indices start at 1 rather than 0 because SparseIntArray.get returns 0 for an absent key, and
    // getDataBinder treats 0 as an unregistered layout. A layout mapped to 0 could not be told
    // apart from a missing one. The indices follow the alphabetical order of the layout names.
    layoutIdMap.put(R.layout.activity_find_address, 1);
    layoutIdMap.put(R.layout.activity_force_update, 2);
    layoutIdMap.put(R.layout.activity_outage, 3);
    layoutIdMap.put(R.layout.activity_root_detcted, 4);
    layoutIdMap.put(R.layout.dialog_location_permission, 5);
    layoutIdMap.put(R.layout.dialog_login_prompt, 6);
    layoutIdMap.put(R.layout.dialog_notification_permission, 7);
    layoutIdMap.put(R.layout.dialog_pedometer_permission, 8);
    layoutIdMap.put(R.layout.dialog_simple, 9);
    layoutIdMap.put(R.layout.fragment_checkout_confirmation, 10);
    layoutIdMap.put(R.layout.fragment_checkout_payment, 11);
    layoutIdMap.put(R.layout.fragment_delete_account, 12);
    layoutIdMap.put(R.layout.fragment_fullscreen_video, 13);
    layoutIdMap.put(R.layout.fragment_home, 14);
    layoutIdMap.put(R.layout.fragment_inbox, 15);
    layoutIdMap.put(R.layout.fragment_leader_board, 16);
    layoutIdMap.put(R.layout.fragment_menu, 17);
    layoutIdMap.put(R.layout.fragment_message, 18);
    layoutIdMap.put(R.layout.fragment_order_details, 19);
    layoutIdMap.put(R.layout.fragment_pedometer, 20);
    layoutIdMap.put(R.layout.fragment_profile_app_settings, 21);
    layoutIdMap.put(R.layout.fragment_profile_contact_preferences, 22);
    layoutIdMap.put(R.layout.fragment_profile_contact_prefs_compose, 23);
    layoutIdMap.put(R.layout.fragment_profile_nav, 24);
    layoutIdMap.put(R.layout.fragment_profile_orders, 25);
    layoutIdMap.put(R.layout.fragment_profile_orders_compose, 26);
    layoutIdMap.put(R.layout.global_contact_prefs_elements, 27);
    layoutIdMap.put(R.layout.global_pricing_policy_link, 28);
    layoutIdMap.put(R.layout.item_asset_accordion, 29);
    layoutIdMap.put(R.layout.item_asset_accordion_row, 30);
    layoutIdMap.put(R.layout.item_asset_banner, 31);
    layoutIdMap.put(R.layout.item_asset_banner_premier_profile, 32);
    layoutIdMap.put(R.layout.item_asset_banner_ultimate, 33);
    layoutIdMap.put(R.layout.item_asset_basket, 34);
    layoutIdMap.put(R.layout.item_asset_carousel, 35);
    layoutIdMap.put(R.layout.item_asset_category_carousel, 36);
    layoutIdMap.put(R.layout.item_asset_column_banner, 37);
    layoutIdMap.put(R.layout.item_asset_cta, 38);
    layoutIdMap.put(R.layout.item_asset_deeplink, 39);
    layoutIdMap.put(R.layout.item_asset_drop_strip, 40);
    layoutIdMap.put(R.layout.item_asset_info_window, 41);
    layoutIdMap.put(R.layout.item_asset_landing_intro, 42);
    layoutIdMap.put(R.layout.item_asset_live_text, 43);
    layoutIdMap.put(R.layout.item_asset_pager, 44);
    layoutIdMap.put(R.layout.item_asset_pager_banner, 45);
    layoutIdMap.put(R.layout.item_asset_payment_calculator, 46);
    layoutIdMap.put(R.layout.item_asset_payment_provider_row, 47);
    layoutIdMap.put(R.layout.item_asset_rcf, 48);
    layoutIdMap.put(R.layout.item_asset_recently_viewed, 49);
    layoutIdMap.put(R.layout.item_asset_slider, 50);
    layoutIdMap.put(R.layout.item_asset_stories, 51);
    layoutIdMap.put(R.layout.item_asset_video, 52);
    layoutIdMap.put(R.layout.item_bag_overview_in_content_asset, 53);
    layoutIdMap.put(R.layout.item_leader_board, 54);
    layoutIdMap.put(R.layout.item_message, 55);
    layoutIdMap.put(R.layout.item_order, 56);
    layoutIdMap.put(R.layout.item_pedometer, 57);
    layoutIdMap.put(R.layout.item_product_basket, 58);
    layoutIdMap.put(R.layout.item_product_double_carousel, 59);
    layoutIdMap.put(R.layout.item_product_slider, 60);
    layoutIdMap.put(R.layout.item_story, 61);
    layoutIdMap.put(R.layout.notify_confirmation_bottom_sheet, 62);
    layoutIdMap.put(R.layout.row_gift_certificate, 63);
    layoutIdMap.put(R.layout.row_help_expandable_item, 64);
    layoutIdMap.put(R.layout.row_payment_option, 65);
    layoutIdMap.put(R.layout.row_product_2x2, 66);
    layoutIdMap.put(R.layout.row_product_set, 67);
    layoutIdMap.put(R.layout.row_store_locale_popup, 68);
    layoutIdMap.put(R.layout.share_notify_cta, 69);
    layoutIdMap.put(R.layout.view_cod_payment, 70);
    layoutIdMap.put(R.layout.view_content_asset_lanvetro_button, 71);
    layoutIdMap.put(R.layout.view_content_asset_view_pager, 72);
    layoutIdMap.put(R.layout.view_details, 73);
    layoutIdMap.put(R.layout.view_easter_egg, 74);
    layoutIdMap.put(R.layout.view_payment_host, 75);
    layoutIdMap.put(R.layout.view_premier_promo_message, 76);
    layoutIdMap.put(R.layout.view_regular_message, 77);
    layoutIdMap.put(R.layout.view_store_credit, 78);
    layoutIdMap.put(R.layout.view_warning, 79);
    // 80 is the highest index, and (80 - 1) / 50 = 1 sends it to createSecondGroupBinding. An
    // index from 101 upward would give a quotient of 2, which the dispatch has no case for, so
    // getDataBinder would return null for it.
    layoutIdMap.put(R.layout.wishlist_buttons, 80);
  }

  /**
   * Returns the mappers of the libraries whose bindings this module relies on. Here that is only
   * the data binding base adapters mapper, and a new list and a new mapper instance are built on
   * each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 1 fits the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The class is written fully qualified because it shares the simple name DataBinderMapperImpl
    // with this class, and importing it would clash.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Looks up the property id in InnerBrLookup. The first call triggers that nested class's static
   * initializer, because Java initializes a nested class on first use.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, such as 6 or 14, so the caller gets
    // null rather than an exception.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the layout id for a root tag such as "layout/fragment_home_0", or 0 when the tag names
   * no layout of this mapper.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns before the map is consulted. The result would be the same 0 anyway,
    // because no null key is ever stored, so this only skips the lookup.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/fragment_home_0" yields R.layout.fragment_home.
    // "layout/fragment_home_1" or any other suffix is not stored and yields null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test has to come before unboxing. Returning tmpVal as an int while it is null would
    // throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Data passes through these steps: resource id, then local index through layoutIdMap, then a
   * group by index, then a tag check, then a new binding. A registered layout throws
   * RuntimeException when the view has no tag, and throws IllegalArgumentException when the tag
   * names another layout. The view passed in must therefore carry the layout's exact root tag
   * string.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // A resource id missing from the map reads back as 0. The check below then skips straight to
    // the null return.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read once and handed to the group method, so the null check here and the string
      // comparison there work on the same object.
      final Object tag = view.getTag();
      // For a registered layout, a missing tag is treated as an error rather than a miss. That is
      // why this throws instead of returning null as an unknown id does.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Indices are handled in groups of 50
      switch((localizedLayoutId - 1) / 50) {
        // Indices 1 through 50 give (i - 1) / 50 = 0. For example, fragment_home's 14 gives 13 /
        // 50 = 0, and item_asset_slider's 50 gives 49 / 50 = 0. Subtracting 1 first is what keeps
        // 50 in the first group instead of the second.
        case 0: {
          return createFirstGroupBinding(bindingComponent, view, localizedLayoutId, tag);
        }
        // Indices 51 through 80 give a quotient of 1. For example, item_asset_stories's 51 gives
        // 50 / 50 = 1, and wishlist_buttons's 80 gives 79 / 50 = 1.
        case 1: {
          return createSecondGroupBinding(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached only for layout ids missing from layoutIdMap, and null signals that this mapper has
    // no binding for them. With indices capped at 80 the quotient never exceeds 1, so a registered
    // id always ends in a return or a throw inside a group method.
    return null;
  }

  /**
   * Creates the binding for local indices 1 to 50, and every case follows the same three steps. It
   * compares the tag with that layout's root tag, constructs the binding class named in the case,
   * and otherwise throws with the layout name and the received tag. The binding class for a layout
   * is set only by its case, so the tag literal and the constructor in a case must be changed
   * together.
   */
  public final ViewDataBinding createFirstGroupBinding(DataBindingComponent bindingComponent,
      View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case 1: {
        // Calling equals on the string literal means a tag that is not a String simply compares
        // unequal and reaches the throw. Only the tag ending in "_0" is accepted, which matches
        // the single key InnerLayoutIdLookup stores for this layout.
        if ("layout/activity_find_address_0".equals(tag)) {
          return new FindAddressBinding2(bindingComponent, view);
        }
        // String concatenation calls the tag's toString. For example, if "layout/fragment_home_0"
        // arrives with index 1, the message shows which layout the view actually came from.
        throw new IllegalArgumentException("The tag for activity_find_address is invalid. Received: " + tag);
      }
      case 2: {
        if ("layout/activity_force_update_0".equals(tag)) {
          return new ForceUpdateBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_force_update is invalid. Received: " + tag);
      }
      case 3: {
        if ("layout/activity_outage_0".equals(tag)) {
          return new OutageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_outage is invalid. Received: " + tag);
      }
      case 4: {
        if ("layout/activity_root_detcted_0".equals(tag)) {
          return new ForcedUpdateBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_root_detcted is invalid. Received: " + tag);
      }
      case 5: {
        if ("layout/dialog_location_permission_0".equals(tag)) {
          return new NotificationPermissionPromptBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_location_permission is invalid. Received: " + tag);
      }
      case 6: {
        if ("layout/dialog_login_prompt_0".equals(tag)) {
          return new DialogLoginPromptBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_login_prompt is invalid. Received: " + tag);
      }
      case 7: {
        if ("layout/dialog_notification_permission_0".equals(tag)) {
          return new NotificationPermissionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_notification_permission is invalid. Received: " + tag);
      }
      case 8: {
        if ("layout/dialog_pedometer_permission_0".equals(tag)) {
          return new PedometerPromptBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_pedometer_permission is invalid. Received: " + tag);
      }
      case 9: {
        if ("layout/dialog_simple_0".equals(tag)) {
          return new SimpleDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_simple is invalid. Received: " + tag);
      }
      case 10: {
        if ("layout/fragment_checkout_confirmation_0".equals(tag)) {
          return new OrderConfirmationBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_checkout_confirmation is invalid. Received: " + tag);
      }
      case 11: {
        if ("layout/fragment_checkout_payment_0".equals(tag)) {
          return new CheckoutPaymentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_checkout_payment is invalid. Received: " + tag);
      }
      case 12: {
        if ("layout/fragment_delete_account_0".equals(tag)) {
          return new DeleteAccountBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_delete_account is invalid. Received: " + tag);
      }
      case 13: {
        if ("layout/fragment_fullscreen_video_0".equals(tag)) {
          return new VideoAssetBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_fullscreen_video is invalid. Received: " + tag);
      }
      // For example, R.layout.fragment_home maps to 14, then 13 / 50 = 0 routes it to this group
      // and this case. The tag "layout/fragment_home_0" yields a HomepageBinding, and any other
      // tag throws.
      case 14: {
        if ("layout/fragment_home_0".equals(tag)) {
          return new HomepageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
      }
      case 15: {
        if ("layout/fragment_inbox_0".equals(tag)) {
          return new InboxBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_inbox is invalid. Received: " + tag);
      }
      case 16: {
        if ("layout/fragment_leader_board_0".equals(tag)) {
          return new LeaderBoardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_leader_board is invalid. Received: " + tag);
      }
      case 17: {
        if ("layout/fragment_menu_0".equals(tag)) {
          return new MenuBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_menu is invalid. Received: " + tag);
      }
      case 18: {
        if ("layout/fragment_message_0".equals(tag)) {
          return new InboxMessageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_message is invalid. Received: " + tag);
      }
      case 19: {
        if ("layout/fragment_order_details_0".equals(tag)) {
          return new OrderTrackingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_order_details is invalid. Received: " + tag);
      }
      case 20: {
        if ("layout/fragment_pedometer_0".equals(tag)) {
          return new PedometerBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pedometer is invalid. Received: " + tag);
      }
      case 21: {
        if ("layout/fragment_profile_app_settings_0".equals(tag)) {
          return new AppSettingsBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_app_settings is invalid. Received: " + tag);
      }
      case 22: {
        if ("layout/fragment_profile_contact_preferences_0".equals(tag)) {
          return new ContactPreferencesBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_contact_preferences is invalid. Received: " + tag);
      }
      case 23: {
        if ("layout/fragment_profile_contact_prefs_compose_0".equals(tag)) {
          return new ContactPreferencesBinding3(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_contact_prefs_compose is invalid. Received: " + tag);
      }
      case 24: {
        if ("layout/fragment_profile_nav_0".equals(tag)) {
          return new ProfileMenuBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_nav is invalid. Received: " + tag);
      }
      case 25: {
        if ("layout/fragment_profile_orders_0".equals(tag)) {
          return new OrderHistoryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_orders is invalid. Received: " + tag);
      }
      case 26: {
        if ("layout/fragment_profile_orders_compose_0".equals(tag)) {
          return new OrderHistoryBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_orders_compose is invalid. Received: " + tag);
      }
      case 27: {
        if ("layout/global_contact_prefs_elements_0".equals(tag)) {
          return new NotificationPreferencesBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for global_contact_prefs_elements is invalid. Received: " + tag);
      }
      case 28: {
        if ("layout/global_pricing_policy_link_0".equals(tag)) {
          return new ContentAssetViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for global_pricing_policy_link is invalid. Received: " + tag);
      }
      case 29: {
        if ("layout/item_asset_accordion_0".equals(tag)) {
          return new AccordionItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_asset_accordion is invalid. Received: " + tag);
      }
      case 30: {
        if ("layout/item_asset_accordion_row_0".equals(tag)) {
          return new ExpandableSectionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_asset_accordion_row is invalid. Received: " + tag);
      }
      case 31: {
        if ("layout/item_asset_banner_0".equals(tag)) {
          return new ContentAssetBannerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_asset_banner is invalid. Received: " + tag);
      }
      case 32: {
        if ("layout/item_asset_banner_premier_profile_0".equals(tag)) {
          return new PremierProfileBannerBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_asset_banner_premier_profile is invalid. Received: " + tag);
      }
      case 33: {
        if ("layout/item_asset_banner_ultimate_0".equals(tag)) {
          return new ContentAssetUltimateBannerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_asset_banner_ultimate is invalid. Received: " + tag);
      }
      case 34: {
        if ("layout/item_asset_basket_0".equals(tag)) {
          return new BasketBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_asset_basket is invalid. Received: " + tag);
      }
      case 35: {
        if ("layout/item_asset_carousel_0".equals(tag)) {
          return new ContentAssetCarouselBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_asset_carousel is invalid. Received: " + tag);
      }
      case 36: {
        if ("layout/item_asset_category_carousel_0".equals(tag)) {
          return new CarouselBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_asset_category_carousel is invalid. Received: " + tag);
      }
      case 37: {
        if ("layout/item_asset_column_banner_0".equals(tag)) {
          return new ContentAssetColumnBannerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_asset_column_banner is invalid. Received: " + tag);
      }
      case 38: {
        if ("layout/item_asset_cta_0".equals(tag)) {
          return new ItemAssetCtaBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_asset_cta is invalid. Received: " + tag);
      }
      case 39: {
        if ("layout/item_asset_deeplink_0".equals(tag)) {
          return new AssetDeeplinkBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_asset_deeplink is invalid. Received: " + tag);
      }
      case 40: {
        if ("layout/item_asset_drop_strip_0".equals(tag)) {
          return new ContentAssetDropStripBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_asset_drop_strip is invalid. Received: " + tag);
      }
      case 41: {
        if ("layout/item_asset_info_window_0".equals(tag)) {
          return new ContentAssetInfoBannerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_asset_info_window is invalid. Received: " + tag);
      }
      case 42: {
        if ("layout/item_asset_landing_intro_0".equals(tag)) {
          return new ContentAssetLandingIntroBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_asset_landing_intro is invalid. Received: " + tag);
      }
      case 43: {
        if ("layout/item_asset_live_text_0".equals(tag)) {
          return new LiveTextBannerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_asset_live_text is invalid. Received: " + tag);
      }
      case 44: {
        if ("layout/item_asset_pager_0".equals(tag)) {
          return new ContentAssetBannerBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_asset_pager is invalid. Received: " + tag);
      }
      case 45: {
        if ("layout/item_asset_pager_banner_0".equals(tag)) {
          return new ContentAssetPagerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_asset_pager_banner is invalid. Received: " + tag);
      }
      case 46: {
        if ("layout/item_asset_payment_calculator_0".equals(tag)) {
          return new PaymentCalculatorBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_asset_payment_calculator is invalid. Received: " + tag);
      }
      case 47: {
        if ("layout/item_asset_payment_provider_row_0".equals(tag)) {
          return new PaymentOptionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_asset_payment_provider_row is invalid. Received: " + tag);
      }
      case 48: {
        if ("layout/item_asset_rcf_0".equals(tag)) {
          return new ContentAssetRcfBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_asset_rcf is invalid. Received: " + tag);
      }
      case 49: {
        if ("layout/item_asset_recently_viewed_0".equals(tag)) {
          return new RecentlyViewedBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_asset_recently_viewed is invalid. Received: " + tag);
      }
      case 50: {
        if ("layout/item_asset_slider_0".equals(tag)) {
          return new ContentAssetSliderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_asset_slider is invalid. Received: " + tag);
      }
    }
    // getDataBinder routes only indices 1 to 50 here, and each of them has a case, so only a
    // direct call with an index outside that range reaches this. The method is public and does not
    // check the range itself.
    return null;
  }

  /**
   * Applies the same tag check and construct-or-throw pattern to local indices 51 to 80. Index 71
   * differs, because its binding is constructed from a View array instead of a single view.
   */
  public final ViewDataBinding createSecondGroupBinding(DataBindingComponent bindingComponent,
      View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // 51 is the first index of this group, since (51 - 1) / 50 = 1 in the dispatch.
      case 51: {
        if ("layout/item_asset_stories_0".equals(tag)) {
          return new ItemAssetStoriesBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_asset_stories is invalid. Received: " + tag);
      }
      case 52: {
        if ("layout/item_asset_video_0".equals(tag)) {
          return new ContentAssetVideoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_asset_video is invalid. Received: " + tag);
      }
      case 53: {
        if ("layout/item_bag_overview_in_content_asset_0".equals(tag)) {
          return new ProductSummaryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_bag_overview_in_content_asset is invalid. Received: " + tag);
      }
      case 54: {
        if ("layout/item_leader_board_0".equals(tag)) {
          return new StepCountBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_leader_board is invalid. Received: " + tag);
      }
      case 55: {
        if ("layout/item_message_0".equals(tag)) {
          return new NotificationItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_message is invalid. Received: " + tag);
      }
      case 56: {
        if ("layout/item_order_0".equals(tag)) {
          return new OrderListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_order is invalid. Received: " + tag);
      }
      case 57: {
        if ("layout/item_pedometer_0".equals(tag)) {
          return new PedometerChallengeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_pedometer is invalid. Received: " + tag);
      }
      case 58: {
        if ("layout/item_product_basket_0".equals(tag)) {
          return new ProductImageStockBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_product_basket is invalid. Received: " + tag);
      }
      case 59: {
        if ("layout/item_product_double_carousel_0".equals(tag)) {
          return new ProductCardBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_product_double_carousel is invalid. Received: " + tag);
      }
      case 60: {
        if ("layout/item_product_slider_0".equals(tag)) {
          return new ProductTileBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_product_slider is invalid. Received: " + tag);
      }
      case 61: {
        if ("layout/item_story_0".equals(tag)) {
          return new ImageLabelBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_story is invalid. Received: " + tag);
      }
      case 62: {
        if ("layout/notify_confirmation_bottom_sheet_0".equals(tag)) {
          return new NotifyConfirmationBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for notify_confirmation_bottom_sheet is invalid. Received: " + tag);
      }
      case 63: {
        if ("layout/row_gift_certificate_0".equals(tag)) {
          return new CardItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_gift_certificate is invalid. Received: " + tag);
      }
      case 64: {
        if ("layout/row_help_expandable_item_0".equals(tag)) {
          return new ExpandableHelpBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_help_expandable_item is invalid. Received: " + tag);
      }
      case 65: {
        if ("layout/row_payment_option_0".equals(tag)) {
          return new PaymentMethodBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_payment_option is invalid. Received: " + tag);
      }
      case 66: {
        if ("layout/row_product_2x2_0".equals(tag)) {
          return new ProductCard2x2Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_product_2x2 is invalid. Received: " + tag);
      }
      case 67: {
        if ("layout/row_product_set_0".equals(tag)) {
          return new ProductSetBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_product_set is invalid. Received: " + tag);
      }
      case 68: {
        if ("layout/row_store_locale_popup_0".equals(tag)) {
          return new RowStoreLocalePopupBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_store_locale_popup is invalid. Received: " + tag);
      }
      case 69: {
        if ("layout/share_notify_cta_0".equals(tag)) {
          return new ShareNotifyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for share_notify_cta is invalid. Received: " + tag);
      }
      case 70: {
        if ("layout/view_cod_payment_0".equals(tag)) {
          return new SpannableTextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_cod_payment is invalid. Received: " + tag);
      }
      // Index 71 is the only layout that also has a case in the multi-view getDataBinder. Its tag
      // literal here and there must stay identical.
      case 71: {
        if ("layout/view_content_asset_lanvetro_button_0".equals(tag)) {
          // The single view is wrapped in a one-element array, because the DualButtonBinding2
          // constructor used here takes a View array. The multi-view path passes the caller's
          // array to the same constructor.
          return new DualButtonBinding2(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_content_asset_lanvetro_button is invalid. Received: " + tag);
      }
      case 72: {
        if ("layout/view_content_asset_view_pager_0".equals(tag)) {
          return new ViewPagerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_content_asset_view_pager is invalid. Received: " + tag);
      }
      case 73: {
        if ("layout/view_details_0".equals(tag)) {
          return new ViewDetailsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_details is invalid. Received: " + tag);
      }
      case 74: {
        if ("layout/view_easter_egg_0".equals(tag)) {
          return new SnowfallBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_easter_egg is invalid. Received: " + tag);
      }
      case 75: {
        if ("layout/view_payment_host_0".equals(tag)) {
          return new PaymentMethodsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_payment_host is invalid. Received: " + tag);
      }
      case 76: {
        if ("layout/view_premier_promo_message_0".equals(tag)) {
          return new MessageDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_premier_promo_message is invalid. Received: " + tag);
      }
      case 77: {
        if ("layout/view_regular_message_0".equals(tag)) {
          return new MessageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_regular_message is invalid. Received: " + tag);
      }
      case 78: {
        if ("layout/view_store_credit_0".equals(tag)) {
          return new StoreCreditBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_store_credit is invalid. Received: " + tag);
      }
      case 79: {
        if ("layout/view_warning_0".equals(tag)) {
          return new WarningErrorMessageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_warning is invalid. Received: " + tag);
      }
      case 80: {
        if ("layout/wishlist_buttons_0".equals(tag)) {
          return new AddToBagSwatchBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for wishlist_buttons is invalid. Received: " + tag);
      }
    }
    // Reached only when the method is called directly with an index outside 51 to 80. Through
    // getDataBinder, every index routed here has a case.
    return null;
  }

  /**
   * Handles bindings whose layout has several root views. Only index 71,
   * view_content_asset_lanvetro_button, has a case, so every other registered layout returns null
   * here even with a tag that the single-view path would accept.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before views[0] is read. Reading it would otherwise throw
    // NullPointerException or ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // As in the single-view path, an unregistered resource id reads back as 0 and falls to the
    // null return.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. The remaining views are handed to the binding with
      // no tag check of their own.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is no group split here because only one case exists. A registered index other than
      // 71 leaves the switch and returns null.
      switch(localizedLayoutId) {
        case 71: {
          if ("layout/view_content_asset_lanvetro_button_0".equals(tag)) {
            return new DualButtonBinding2(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for view_content_asset_lanvetro_button is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Names of the property ids the bindings notify. Ids that different bindings use for different
   * variables (4, 18, 21, 30) have no single name and are left out.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 21 equals the number of put calls below. Ids not listed, such as 4, 6 or 14,
     * read back as null through SparseArray.get.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(21);

    static {
      // Id 0 carries the data binding name "_all", which is used when a notification covers every
      // property at once.
      sKeys.put(0, "_all");
      sKeys.put(1, "primaryText");
      sKeys.put(2, "secondaryText");
      sKeys.put(3, "basket");
      sKeys.put(5, "pdpProduct");
      sKeys.put(7, "title");
      sKeys.put(8, "message");
      sKeys.put(9, "customer");
      // Ids 9 and 10 both map to "customer". convertBrIdToString therefore returns the same name
      // for both, and the name alone cannot tell which id was meant.
      sKeys.put(10, "customer");
      sKeys.put(11, "label");
      sKeys.put(12, "text");
      sKeys.put(13, "contentAsset");
      sKeys.put(15, "expanded");
      sKeys.put(16, "showDetails");
      sKeys.put(17, "showIndicator");
      sKeys.put(20, "promo");
      sKeys.put(22, "onClickListener");
      sKeys.put(23, "paymentMethodListener");
      sKeys.put(24, "product");
      // Ids 7 and 28 share the name "title" in the same way.
      sKeys.put(28, "title");
      sKeys.put(29, "available");
    }
  }

  /**
   * Maps the root tag string to the raw layout resource id, not to the local index. For example,
   * getLayoutId gives R.layout.fragment_home for "layout/fragment_home_0", not 14. Its table is
   * built on the first getLayoutId call, by Java's rule that a nested class initializes on first
   * use.
   */
  private static class InnerLayoutIdLookup {
    /**
     * An initial capacity of 80 is given for the 80 entries put below.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(80);

    static {
      // Each key must equal the tag literal in that layout's case. If they differ, getLayoutId
      // would resolve a tag that getDataBinder then rejects. A new layout needs three things: an
      // index in layoutIdMap, a case in the group chosen by (index - 1) / 50, and a key here.
      sKeys.put("layout/activity_find_address_0", R.layout.activity_find_address);
      sKeys.put("layout/activity_force_update_0", R.layout.activity_force_update);
      sKeys.put("layout/activity_outage_0", R.layout.activity_outage);
      sKeys.put("layout/activity_root_detcted_0", R.layout.activity_root_detcted);
      sKeys.put("layout/dialog_location_permission_0", R.layout.dialog_location_permission);
      sKeys.put("layout/dialog_login_prompt_0", R.layout.dialog_login_prompt);
      sKeys.put("layout/dialog_notification_permission_0", R.layout.dialog_notification_permission);
      sKeys.put("layout/dialog_pedometer_permission_0", R.layout.dialog_pedometer_permission);
      sKeys.put("layout/dialog_simple_0", R.layout.dialog_simple);
      sKeys.put("layout/fragment_checkout_confirmation_0", R.layout.fragment_checkout_confirmation);
      sKeys.put("layout/fragment_checkout_payment_0", R.layout.fragment_checkout_payment);
      sKeys.put("layout/fragment_delete_account_0", R.layout.fragment_delete_account);
      sKeys.put("layout/fragment_fullscreen_video_0", R.layout.fragment_fullscreen_video);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_inbox_0", R.layout.fragment_inbox);
      sKeys.put("layout/fragment_leader_board_0", R.layout.fragment_leader_board);
      sKeys.put("layout/fragment_menu_0", R.layout.fragment_menu);
      sKeys.put("layout/fragment_message_0", R.layout.fragment_message);
      sKeys.put("layout/fragment_order_details_0", R.layout.fragment_order_details);
      sKeys.put("layout/fragment_pedometer_0", R.layout.fragment_pedometer);
      sKeys.put("layout/fragment_profile_app_settings_0", R.layout.fragment_profile_app_settings);
      sKeys.put("layout/fragment_profile_contact_preferences_0", R.layout.fragment_profile_contact_preferences);
      sKeys.put("layout/fragment_profile_contact_prefs_compose_0", R.layout.fragment_profile_contact_prefs_compose);
      sKeys.put("layout/fragment_profile_nav_0", R.layout.fragment_profile_nav);
      sKeys.put("layout/fragment_profile_orders_0", R.layout.fragment_profile_orders);
      sKeys.put("layout/fragment_profile_orders_compose_0", R.layout.fragment_profile_orders_compose);
      sKeys.put("layout/global_contact_prefs_elements_0", R.layout.global_contact_prefs_elements);
      sKeys.put("layout/global_pricing_policy_link_0", R.layout.global_pricing_policy_link);
      sKeys.put("layout/item_asset_accordion_0", R.layout.item_asset_accordion);
      sKeys.put("layout/item_asset_accordion_row_0", R.layout.item_asset_accordion_row);
      sKeys.put("layout/item_asset_banner_0", R.layout.item_asset_banner);
      sKeys.put("layout/item_asset_banner_premier_profile_0", R.layout.item_asset_banner_premier_profile);
      sKeys.put("layout/item_asset_banner_ultimate_0", R.layout.item_asset_banner_ultimate);
      sKeys.put("layout/item_asset_basket_0", R.layout.item_asset_basket);
      sKeys.put("layout/item_asset_carousel_0", R.layout.item_asset_carousel);
      sKeys.put("layout/item_asset_category_carousel_0", R.layout.item_asset_category_carousel);
      sKeys.put("layout/item_asset_column_banner_0", R.layout.item_asset_column_banner);
      sKeys.put("layout/item_asset_cta_0", R.layout.item_asset_cta);
      sKeys.put("layout/item_asset_deeplink_0", R.layout.item_asset_deeplink);
      sKeys.put("layout/item_asset_drop_strip_0", R.layout.item_asset_drop_strip);
      sKeys.put("layout/item_asset_info_window_0", R.layout.item_asset_info_window);
      sKeys.put("layout/item_asset_landing_intro_0", R.layout.item_asset_landing_intro);
      sKeys.put("layout/item_asset_live_text_0", R.layout.item_asset_live_text);
      sKeys.put("layout/item_asset_pager_0", R.layout.item_asset_pager);
      sKeys.put("layout/item_asset_pager_banner_0", R.layout.item_asset_pager_banner);
      sKeys.put("layout/item_asset_payment_calculator_0", R.layout.item_asset_payment_calculator);
      sKeys.put("layout/item_asset_payment_provider_row_0", R.layout.item_asset_payment_provider_row);
      sKeys.put("layout/item_asset_rcf_0", R.layout.item_asset_rcf);
      sKeys.put("layout/item_asset_recently_viewed_0", R.layout.item_asset_recently_viewed);
      sKeys.put("layout/item_asset_slider_0", R.layout.item_asset_slider);
      sKeys.put("layout/item_asset_stories_0", R.layout.item_asset_stories);
      sKeys.put("layout/item_asset_video_0", R.layout.item_asset_video);
      sKeys.put("layout/item_bag_overview_in_content_asset_0", R.layout.item_bag_overview_in_content_asset);
      sKeys.put("layout/item_leader_board_0", R.layout.item_leader_board);
      sKeys.put("layout/item_message_0", R.layout.item_message);
      sKeys.put("layout/item_order_0", R.layout.item_order);
      sKeys.put("layout/item_pedometer_0", R.layout.item_pedometer);
      sKeys.put("layout/item_product_basket_0", R.layout.item_product_basket);
      sKeys.put("layout/item_product_double_carousel_0", R.layout.item_product_double_carousel);
      sKeys.put("layout/item_product_slider_0", R.layout.item_product_slider);
      sKeys.put("layout/item_story_0", R.layout.item_story);
      sKeys.put("layout/notify_confirmation_bottom_sheet_0", R.layout.notify_confirmation_bottom_sheet);
      sKeys.put("layout/row_gift_certificate_0", R.layout.row_gift_certificate);
      sKeys.put("layout/row_help_expandable_item_0", R.layout.row_help_expandable_item);
      sKeys.put("layout/row_payment_option_0", R.layout.row_payment_option);
      sKeys.put("layout/row_product_2x2_0", R.layout.row_product_2x2);
      sKeys.put("layout/row_product_set_0", R.layout.row_product_set);
      sKeys.put("layout/row_store_locale_popup_0", R.layout.row_store_locale_popup);
      sKeys.put("layout/share_notify_cta_0", R.layout.share_notify_cta);
      sKeys.put("layout/view_cod_payment_0", R.layout.view_cod_payment);
      sKeys.put("layout/view_content_asset_lanvetro_button_0", R.layout.view_content_asset_lanvetro_button);
      sKeys.put("layout/view_content_asset_view_pager_0", R.layout.view_content_asset_view_pager);
      sKeys.put("layout/view_details_0", R.layout.view_details);
      sKeys.put("layout/view_easter_egg_0", R.layout.view_easter_egg);
      sKeys.put("layout/view_payment_host_0", R.layout.view_payment_host);
      sKeys.put("layout/view_premier_promo_message_0", R.layout.view_premier_promo_message);
      sKeys.put("layout/view_regular_message_0", R.layout.view_regular_message);
      sKeys.put("layout/view_store_credit_0", R.layout.view_store_credit);
      sKeys.put("layout/view_warning_0", R.layout.view_warning);
      // The last entry belongs to index 80, and like every entry it stores the R.layout constant
      // rather than the local index.
      sKeys.put("layout/wishlist_buttons_0", R.layout.wishlist_buttons);
    }
  }
}
