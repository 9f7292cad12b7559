/*
 * Shows one content asset inside a RelativeLayout. It picks a layout from the "type" in the
 * asset's JSON data and falls back to HTML text when that data is empty. Loading starts from a
 * slot id or an asset id. Slot lookups resolve to the slot's first asset id, and fetchContent
 * checks ContentAssetCache before asking the facade. Every path that gets an asset ends in
 * renderContent, which calls one render method per type. The public fields (price, heightHint,
 * scaleType, autoPlay and the listeners) are read during rendering, so they only affect renders
 * that run after they are set. Rx subscriptions go into one CompositeDisposable, which is cleared
 * when the view leaves the window.
 */
package com.lanvetro.app.views.contentslot;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import api.BoopiFacadeProvider;
import com.bumptech.glide.Glide;

import app.checkout2.BrandUtils;
import app.checkout2.BrowserUtils;
import app.core.UriUtils;
import com.lanvetro.app.home.HomeActivity;
import utils.HtmlImageGetter;
import app.checkout2.PreviewOptions;
import app.checkout2.ViewUtils;
import com.lanvetro.app.zalmelin.models.ContentAssetDeeplink;
import com.lanvetro.app.zalmelin.models.ContentAssetInfoBanner;
import com.lanvetro.app.zalmelin.models.ContentAssetLiveTextBanner;
import com.lanvetro.app.zalmelin.models.ContentAssetPaymentCalculator;
import com.lanvetro.app.zalmelin.models.ContentAssetStories;
import com.lanvetro.app.zalmelin.viewholders.DeeplinkViewHolder;
import holders.LiveTextBannerViewHolder;
import app.zalmelin.viewholders.PaymentCalculatorViewHolder;
import com.lanvetro.app.zalmelin.viewholders.StoriesViewHolder;
import app.databinding.ContentAssetStoriesBinding;
import app.databinding.ItemAssetDeeplinkBinding;
import app.databinding.ItemAssetInfoWindowBinding;
import app.databinding.ItemAssetPaymentCalculatorBinding;
import app.databinding.LiveTextBannerItemBinding;
import com.lanvetro.mobile.service.retro.model.ContentAssetResult;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.poqstudio.app.platform.lanvetro.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import io.reactivex.disposables.CompositeDisposable;

import org.jsoup.Jsoup;

import timber.log.Timber;

import dialogs.ContentDialog.DismissListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import app.json.GsonHolder;

import content.ContentNavigator;

public class ContentAssetView extends RelativeLayout {

    /**
     * Built from the identity hash code at construction, so it stays fixed for the view's life but
     * is not guaranteed to be unique across views.
     */
    public final String viewTag;
    /**
     * Holds the asset last given to setContentAndRender or read from the cache. renderContent does
     * nothing while it is null, and loadSlotIfEmpty skips its lookup once it is set.
     */
    public ContentAssetResult asset;
    public LoadListener loadListener;
    /**
     * Read only by renderImageBanner, and only for banners that have no navigation link.
     */
    public ConfirmationListener confirmationListener = null;
    /**
     * Passed to the HTML renderer for link taps. An asset fetched from the network replaces it
     * with openExternal.
     */
    public ViewUtils.LinkClickListener linkListener = null;
    /**
     * Dismissed after a banner click or a live text banner click. It is also passed along the
     * fetch paths.
     */
    public DismissListener dialog = null;
    /**
     * Copied onto every payment option when a buy-now-pay-later calculator renders. It stays null
     * unless loadSlotWithPrice or the caller set it.
     */
    public Double price;
    /**
     * Applied to the single image of a plain banner; column banner images do not use it.
     */
    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    /**
     * Given to the deeplink view holder when that holder is created.
     */
    public Boolean autoPlay = false;
    /**
     * Cleared rather than disposed on detach, so a view that is attached again can still add new
     * subscriptions.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * When set and the image has no width yet, a banner with an aspect ratio takes its height as
     * this hint times the ratio instead of waiting for layout.
     */
    public Integer heightHint = null;
    /**
     * When set, setContent renders the asset as fetchContent does for a forced load.
     */
    public boolean forceDisplay = false;
    /**
     * Set by the checkout screens that show this view; nothing reads it yet.
     */
    public boolean isCheckout = false;

    /**
     * Receives true once a render method has put its content in place, and false when the asset
     * lacks required fields. For image banners it also receives the Glide result.
     */
    public interface LoadListener
    {
        void onLoaded(boolean success);
    }

    /**
     * Called by renderImageBanner for a banner without navigation: onLoyaltyCode when the banner
     * has a loyalty hash id, otherwise onRoktTag when it has a tag id.
     */
    public interface ConfirmationListener
    {
        void onLoyaltyCode(String code, String keyWords);
        void onRoktTag();
    }

    public ContentAssetView(Context context) {
        super(context);
        viewTag = String.valueOf(this.hashCode());
    }

    public ContentAssetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewTag = String.valueOf(this.hashCode());
    }

    /**
     * Convenience function to load a content asset using a populated view.
     */
    public static void loadContentFor(ContentAssetView contentAssetView, String slotId) {
        // A null view is skipped.
        if (contentAssetView != null) {
            contentAssetView.loadContent(slotId);
        }
    }

    /**
     * Convenience function to load a content slot using a populated view.
     */
    public static void loadSlotFor(ContentAssetView contentAssetView, String slotId) {
        // The slot is resolved with the dismiss listener the view already holds.
        if (contentAssetView != null) {
            contentAssetView.loadSlotWithDialog(slotId);
        }
    }

    public static void setScaleTypeFor(ContentAssetView contentAssetView, ImageView.ScaleType scaleType) {
        if (contentAssetView != null) {
            contentAssetView.scaleType = scaleType;
        }
    }

    /**
     * Chooses a handler from the navigation string. A string matching the app's scheme opens as an
     * in-app deeplink, openBrowser sends it to the browser, and anything else goes to
     * ContentNavigator. Each of the three ends by dismissing the dialog if one is attached.
     */
    private void handleNavigationClick(ContentAssetJsonVO data, View v) {

        if (UriUtils.INSTANCE.matchesSchemeString(getContext(), data.navigation)) {
            HomeActivity.Companion.openDeeplink(getContext(), Uri.parse(data.navigation), null);
        } else if (data.openBrowser) {
            BrowserUtils.Companion.openUrl(getContext(), data.navigation, false);
        } else {
            // The flag is set only when the asset name equals "smartzer" ignoring case.
            // Locale.ROOT keeps the lowercasing independent of the device language.
            boolean smartzer = data.name != null && data.name.toLowerCase(Locale.ROOT).equals("smartzer");
            openNavigation(data.navigation, null, data.addCustomerDetails, smartzer);
        }

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Button clicks skip the deeplink and browser checks of handleNavigationClick and do not
     * dismiss the dialog.
     */
    private void navigateTo(ContentAssetJsonVO data,  View v) {
        openNavigation(data.navigation, null, data.addCustomerDetails, false);
    }

    /**
     * A column image navigates to its own URL and takes the customer-details flag from that
     * image's data.
     */
    private void navigateToUrl(String url, ContentAssetJsonVO data, View v) {
        openNavigation(url, null, data.addCustomerDetails, false);
    }

    private void onLiveBannerClick(ContentAssetLiveTextBanner banner, View v) {
        Bundle extras = new Bundle();
        String hashDiff = banner.getName();
        // The banner name is passed as the category title extra for the destination screen.
        extras.putString("com.lanvetro.app.home.HomeActivity.EXTRA_CAT_TITLE", hashDiff);
        openNavigation(banner.getNavigation(), extras, banner.getAddCustomerDetails(), false);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Used as the link listener for assets fetched from the network, so links in their HTML open
     * in the browser.
     */
    private void openExternal(String url, Boolean forceExternal) {
        BrowserUtils.Companion.openUrl(getContext(), url, false);
    }

    /**
     * A null or empty id is ignored without hiding the view. The view's current dialog is passed
     * through.
     */
    public void loadContent(String slotId) {
        if (slotId != null && !slotId.isEmpty()){
            fetchContent(slotId, false, null, dialog);
        }
    }

    public void loadContentWithHeight(String slotId, int heightHint) {
        // The hint is stored before loading because renderImageBanner reads it while sizing the
        // image.
        this.heightHint = heightHint;
        loadContent(slotId);
    }

    public void loadContentWithExpiry(String slotId, Boolean refreshAfterExpiry) {

        if (slotId != null && !slotId.isEmpty()){

           // The expiry is fifteen minutes after the call, so a call at 10:00 caches the fetched
           // asset until 10:15. When refreshAfterExpiry is false, null is passed and the fetched
           // asset is not cached.
           Calendar cal = Calendar.getInstance();
           cal.add(Calendar.MINUTE, 15);

            fetchContent(slotId, false, refreshAfterExpiry ? cal.getTime() : null, dialog);
        }
        // A null id hides the view, while an empty id leaves it unchanged.
        if (slotId == null) {
            setVisibility(GONE);
        }
    }

    public void loadContentWithListeners(String slotId, ViewUtils.LinkClickListener linkClickListener, final DismissListener dialog) {

        // Both listeners are stored first so a cache hit renders with them. On a cache miss, the
        // fetched asset is rendered with openExternal as the link listener instead.
        this.linkListener = linkClickListener;
        this.dialog = dialog;

        if (slotId != null && !slotId.isEmpty()){
            fetchContent(slotId, false, null, this.dialog);
        }
    }

    /**
     * A cached asset renders synchronously and ignores dialog and removeAfter. Otherwise the
     * facade call finishes asynchronously in onAssetLoaded or onLoadError. Its subscription goes
     * into disposables, so detaching the view stops it.
     */
    public final void fetchContent(String assetId, boolean force, Date removeAfter, DismissListener dialog) {
        if (ContentAssetCache.Companion.getInstance().getAsset(getContext(), assetId) != null) {
            this.asset = ContentAssetCache.Companion.getInstance().getAsset(getContext(), assetId);
            renderContent(force);
        } else {
            disposables.add(BoopiFacadeProvider.getFacade(getContext())
                    .getContentAsset(assetId)
                    .subscribe(asset -> onAssetLoaded(removeAfter, force, dialog, asset), throwable -> onLoadError(throwable)));
        }
    }

    private void onAssetLoaded(Date removeAfter, boolean force, DismissListener dialog, ContentAssetResult asset) throws Exception {
        // Only a non-null removeAfter stores the asset in the cache, so plain loads leave the
        // cache untouched.
        if (removeAfter != null) {
            ContentAssetCache.Companion.getInstance().storeAsset(getContext(), asset, removeAfter);
        }
        setContentAndRender(asset, this::openExternal, force, dialog);
    }

    private void onLoadError(Throwable throwable) throws Exception {
        // A fetch failure is logged and then hides the view through showLoadError.
        Timber.e(throwable);
        showLoadError(throwable.getMessage());
    }

    public void loadSlotIfEmpty(String slotId) {
        // The lookup runs only while no asset has been set.
        if (this.asset != null) return;
        // The slot's first asset id wins. An empty list throws inside map, which Rx delivers to
        // the error callback, so the view stays as it was.
        disposables.add(BoopiFacadeProvider.getFacade(getContext())
                .getContentAssetIdsForSlot(slotId)
                .map(ids -> ids.get(0))
                .subscribe(contentSlot -> onSlotLoaded(contentSlot), throwable -> ignoreError(throwable)));
    }

    /**
     * Swallows slot lookup failures, so they neither reach Rx's global error handler nor hide the
     * view.
     */
    public static void ignoreError(Throwable throwable) throws Exception {

    }

    private void onSlotLoaded(String loaded) throws Exception {
        // Goes through loadContent, so an empty id does nothing.
        loadContent(loaded);
    }

    public void loadSlotWithDialog(String slotId) {
        this.loadSlot(slotId, dialog);
    }

    public void loadSlotWithPrice(String slotId, Double price) {
        // Price is stored before the request so renderPaymentCalculator can read it when the asset
        // arrives. Errors become a new ContentSlot instead of reaching the error callback, and the
        // Timber consumer handles anything thrown after that.
        this.price = price;
        disposables.add(BoopiFacadeProvider.getFacade(getContext())
                .getContentSlot(getContext(), slotId, true, true)
                .onErrorReturnItem(new ContentSlot())
                .subscribe(slot -> onFirstSlotResolved(slot), ex -> Timber.e(ex)));
    }

    private void onFirstSlotResolved(ContentSlot slot) throws Exception {
        // Only the first id is loaded, through loadContent and the view's current dialog.
        if (!slot.getSlotIds().isEmpty()) {
            loadContent(slot.getSlotIds().get(0));
        }
    }

    public void loadSlot(String slotId, final DismissListener dialog) {
        // Resolves the slot the same way as loadSlotWithPrice, but carries the dialog argument
        // into fetchContent.
        disposables.add(BoopiFacadeProvider.getFacade(getContext())
                .getContentSlot(getContext(), slotId, true, true)
                .onErrorReturnItem(new ContentSlot())
                .subscribe(slot -> onSlotResolved(dialog, slot), ex -> Timber.e(ex)));
    }

    private void onSlotResolved(DismissListener dialog, ContentSlot slot) throws Exception {
        if (!slot.getSlotIds().isEmpty()) {
            fetchContent(slot.getSlotIds().get(0), false, null, dialog);
        }
    }

    /**
     * Loads the image with Glide, adding the width as the sw query parameter and showing the
     * placeholder URL as a thumbnail in the meantime. The listener receives true or false once
     * Glide settles. It is never called when the view has no context.
     */
    public final void loadImage(ContentAssetJsonVO json,
                           final ImageView imageView,
                           int width,
                           final LoadListener listener) {

        if (getContext() == null) {
            return;
        }

        String actualUrl = json.getImageUrl(getContext());
        actualUrl = appendSwParam(actualUrl, width);
        RequestManager requestManager = Glide.with(getContext());
        // applyDefaultRequestOptions changes the default options of the request manager. The
        // decoded, transformed resource is cached on disk rather than the source data.
        requestManager
                .applyDefaultRequestOptions(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .load(actualUrl)
                .thumbnail(requestManager.load(json.getPlaceholderUrl()))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Timber.e("ContentAssetView Glide load failed %s", e.getMessage());
                        if (listener != null) {
                            listener.onLoaded(false);
                        }
                        // Returning false lets Glide apply its own failure handling to the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoaded(true);
                        }
                        // Returning false lets Glide set the drawable on the ImageView itself.
                        return false;
                    }
                })
                .into(imageView);
    }

    public final void notifyLoadListener(boolean success) {
        if (this.loadListener != null) {
            this.loadListener.onLoaded(success);
        }
    }


    public void setContent(ContentAssetResult contentAssetResult, ViewUtils.LinkClickListener linkClickListener, final DismissListener dialog) {
        // Unlike fetchContent, this path never reads or writes the cache.
        setContentAndRender(contentAssetResult, linkClickListener, forceDisplay, dialog);
    }

    public void setContentAndRender(ContentAssetResult contentAssetResult, ViewUtils.LinkClickListener linkClickListener, boolean force, final DismissListener dialog) {

        // The fields are assigned before rendering because renderHtml and the click handlers read
        // linkListener and dialog from the view, not from arguments.
        this.asset = contentAssetResult;
        this.linkListener = linkClickListener;
        this.dialog = dialog;

        renderContent(force);
    }

    public final void showLoadError(String errorMessage) {
        Timber.e("Error loading content asset: %s", errorMessage);
        // Hiding the view with GONE also removes its layout space.
        setVisibility(GONE);
    }

    /**
     * Parses the JSON payload once with the shared Gson to read its type, then dispatches. Types
     * that have their own model class are parsed again into that class. Empty JSON leaves the type
     * as "unknown" and renders the HTML body. A payload with no type field becomes "", matches no
     * case, and draws nothing without calling any listener. A parse failure also returns without
     * notifying.
     */
    public final void renderContent(boolean force) {

        if (this.asset == null) {
            Timber.e("ContentAsset is null");
            return;
        }

        ContentAssetJsonVO data = null;

        String jsonAsString = this.asset.getC_JSONData();

        String assetType = "unknown";

        if (!TextUtils.isEmpty(jsonAsString)) {
            try {
                data = GsonHolder.instance().getGson().fromJson(jsonAsString, ContentAssetJsonVO.class);
                assetType = data.type != null ? data.type : "";
            } catch (JsonParseException jsonEx) {
                Timber.e("ContentAssetView JSON didn't parse: %s", jsonEx.getLocalizedMessage());
                return;
            }
        }

        // The force flag only reaches the banner, column banner and button renderers.
        switch (assetType){
            case "live_text_banner":
                renderLiveTextBanner(new Gson().fromJson(jsonAsString, ContentAssetLiveTextBanner.class));
                break;
            case "banner":
                renderImageBanner(data, force);
                break;
            case "column_banner":
                renderColumnBanner(data, force);
                break;
            case "boohoobutton":
                renderLanvetroButton(data, force);
                break;
            case "html":
            case "unknown":
                renderHtml();
                break;
            case "info_banner":
                renderInfoBanner(new Gson().fromJson(jsonAsString, ContentAssetInfoBanner.class));
                break;
            case "stories":
                renderStories(new Gson().fromJson(jsonAsString, ContentAssetStories.class));
                break;
            case "deeplink":
                renderDeeplink(new Gson().fromJson(jsonAsString, ContentAssetDeeplink.class));
                break;
            case "buy_now_pay_later_calc":
                renderPaymentCalculator(new Gson().fromJson(jsonAsString, ContentAssetPaymentCalculator.class));
                break;
        }
    }

    public final void renderPaymentCalculator(ContentAssetPaymentCalculator asset) {
        // Inflates into this view without removing earlier children.
        ItemAssetPaymentCalculatorBinding binding = ItemAssetPaymentCalculatorBinding.inflate(LayoutInflater.from(getContext()), this, true);
        PaymentCalculatorViewHolder holder = new PaymentCalculatorViewHolder(binding);

        // Apply the product price to every payment option
        for (int i = 0; i < asset.getPaymentOptions().size(); i++) {
            // When price is null, every option receives null.
            asset.getPaymentOptions().get(i).setPrice(price);
        }

        holder.bind(null, asset);

        binding.setContentAsset(asset);
        notifyLoadListener(true);
    }

    public final void renderImageBanner(ContentAssetJsonVO data, boolean force) {

        // Old children are removed so only one asset's layout is shown.
        if (getChildCount() > 0) {
            removeAllViews();
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());

        View view = inflater.inflate(R.layout.view_content_asset_image_banner, this);
        final ImageView image = view.findViewById(R.id.content_asset_image);

        // Height is width times ratio, so a ratio of 0.5 on a 1080 px wide image gives 540 px.
        // Without a width yet, heightHint stands in: a hint of 400 with a ratio of 1.5 gives 600.
        if (data.getAspectRatio() != null) {

            if(image.getWidth() <= 0){
                if(heightHint != null){
                    ViewGroup.LayoutParams params = image.getLayoutParams();
                    params.height = (int) (heightHint.intValue() * data.getAspectRatio());
                    image.setLayoutParams(params);
                }else {
                    // Without a hint, the pre-draw listener removes itself on the first pass and
                    // sets the height from the measured width and the ratio.
                    final ViewTreeObserver viewTreeObserver = image.getViewTreeObserver();
                    viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself first so the resize runs once. Returning
                            // true lets the current frame draw.
                            image.getViewTreeObserver().removeOnPreDrawListener(this);
                            ViewGroup.LayoutParams params = image.getLayoutParams();
                            params.height = (int) (image.getWidth() * data.getAspectRatio());
                            image.setLayoutParams(params);
                            return true;
                        }
                    });
                }
            }else{
                ViewGroup.LayoutParams params = image.getLayoutParams();
                params.height = (int) (image.getWidth() * data.getAspectRatio());
                image.setLayoutParams(params);
            }
        }

        if (data.getImageUrl(getContext()) != null) {
            // Only whether padding is wanted matters: either flag gives a fixed 8 dp, whatever the
            // paddingTop or paddingBottom value.
            boolean useCssPaddingTop = data.setPaddingTop || data.paddingTop > 0;
            int paddingTop = useCssPaddingTop ? 8 : 0;
            boolean useCssPaddingBottom = data.setPaddingBottom || data.paddingBottom > 0;
            int paddingBottom = useCssPaddingBottom ? 8 : 0;

            image.setPadding(0, ViewUtils.Companion.dpToPxXdpi(getContext(), paddingTop), 0, ViewUtils.Companion.dpToPxXdpi(getContext(), paddingBottom));
            Integer color = BrandUtils.INSTANCE.parseColorOrResource(data.backgroundColor, R.color.defaultBackground, getContext());

            // A background is applied only when the parse helper returns a color.
            if (color != null) {
                image.setBackgroundColor(color);
            }
            image.setScaleType(scaleType);
            // The sw width is the full screen width. Glide's result reaches the load listener
            // later, after the immediate true below, so the load listener can be called twice for
            // one banner.
            loadImage(data, image, getScreenWidth(getContext()), loaded -> notifyLoadListener(loaded));

            final String navigationUrl = data.navigation;

            // A navigation link takes priority. Only banners without a link trigger the
            // confirmation callbacks, and the image is hidden before the callback runs. A loyalty
            // hash id is checked before a Rokt tag id.
            if (navigationUrl != null && TextUtils.isEmpty(navigationUrl) == false) {
                image.setOnClickListener(v -> handleNavigationClick(data, v));
            } else if (confirmationListener != null) {
                if (data.webLoyaltyAndroidHashId != null && !data.webLoyaltyAndroidHashId.isEmpty()) {
                    image.setVisibility(GONE);
                    confirmationListener.onLoyaltyCode(data.webLoyaltyAndroidHashId, data.webLoyaltyKeywords);
                } else if (data.roktTagId != null && !data.roktTagId.isEmpty()) {
                    image.setVisibility(GONE);
                    confirmationListener.onRoktTag();
                }
            }
            notifyLoadListener(true);
        } else {
            // A banner without an image URL reports failure and keeps the inflated but empty
            // layout.
            Timber.e("ContentAssetView Malformed JSON, no image field: %s", data.toString());
            notifyLoadListener(false);
        }
    }

    /**
     * Disposes the pending subscriptions.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        disposables.clear();
    }

    /**
     * Layout is inflated, in place of any other asset's children, unless the buttons are already
     * here. Only variation 1 or 2 renders; any other value reports false.
     */
    public final void renderLanvetroButton(ContentAssetJsonVO data, boolean force) {
        View view = this;

        // If the first button is already present, the existing button layout is reused instead of
        // inflated again.
        if (findViewById(R.id.button_id_option_1) == null) {
            removeAllViews();
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.view_content_asset_lanvetro_button, this);
        }

        final AppCompatButton button = view.findViewById(R.id.button_id_option_1);
        final AppCompatButton button2 = view.findViewById(R.id.button_id_option_2);

        // Both buttons start hidden so a re-render never leaves the other variation's button
        // showing.
        button.setVisibility(GONE);
        button2.setVisibility(GONE);

        Button contentButton = null;

        switch (data.variation){
            case 1:
                contentButton = button;
                break;
            case 2:
                contentButton = button2;
                break;
        }

        if (contentButton == null) {
            notifyLoadListener(false);
            return;
        }

        contentButton.setVisibility(VISIBLE);
        contentButton.setText(data.text);

        // A view made non-clickable keeps the button text but gets no click handler.
        if (!TextUtils.isEmpty(data.navigation) && isClickable()) {
            contentButton.setOnClickListener(v -> navigateTo(data, v));
        }

        // Follows the same 8 dp rule as the image banner.
        boolean useCssPaddingTop = data.setPaddingTop || data.paddingTop > 0;
        int paddingTop = useCssPaddingTop ? 8 : 0;
        boolean useCssPaddingBottom = data.setPaddingBottom || data.paddingBottom > 0;
        int paddingBottom = useCssPaddingBottom ? 8 : 0;

        contentButton.setPadding(0, ViewUtils.Companion.dpToPxXdpi(getContext(), paddingTop), 0, ViewUtils.Companion.dpToPxXdpi(getContext(), paddingBottom));
        notifyLoadListener(true);
    }

    /**
     * Lays out columns in one LinearLayout. Each entry with an image URL becomes an ImageView of
     * equal weight, loaded at the screen width divided by the entry count.
     */
    public final void renderColumnBanner(ContentAssetJsonVO data, boolean force) {

        View view = this;

        if (findViewById(R.id.columns_container) == null) {
            removeAllViews();
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.view_content_asset_columns, this);
        }

        final LinearLayout container = view.findViewById(R.id.columns_container);
        // The container is emptied on every render, so re-rendering replaces the columns instead
        // of adding to them.
        container.removeAllViews();
        ArrayList<ContentAssetJsonVO> images = data.images;

        container.setWeightSum(images.size());

        final int size = images.size();
        final int currentWidth = getScreenWidth(getContext());
        // For example, 1080 px across three entries requests 360 px images. An empty list keeps
        // the full width and adds no images.
        final int perImageWidth = size > 0 ? currentWidth / size : currentWidth;

        for (final ContentAssetJsonVO imageData : images) {
            String imageUrl = imageData.getImageUrl(getContext());
            if (imageUrl != null) {
                final ImageView childImage = new ImageView(getContext());

                // Padding and background come from the parent asset, not from each column's data.
                boolean useCssPaddingTop = data.setPaddingTop || data.paddingTop > 0;
                int paddingTop = useCssPaddingTop ? 8 : 0;
                boolean useCssPaddingBottom = data.setPaddingBottom || data.paddingBottom > 0;
                int paddingBottom = useCssPaddingBottom ? 8 : 0;

                childImage.setPadding(0, ViewUtils.Companion.dpToPxXdpi(getContext(), paddingTop), 0, ViewUtils.Companion.dpToPxXdpi(getContext(), paddingBottom));
                Integer color = BrandUtils.INSTANCE.parseColorOrResource(data.backgroundColor, R.color.defaultBackground, getContext());

                if (color != null) {
                    childImage.setBackgroundColor(color);
                }
                // With a null listener, column images report nothing to the load listener.
                loadImage(imageData, childImage, perImageWidth, null);

                final String navigationUrl = imageData.navigation;

                if (TextUtils.isEmpty(navigationUrl) == false && isClickable()) {
                    childImage.setOnClickListener(v -> navigateToUrl(navigationUrl, imageData, v));
                }
                container.addView(childImage);

                // addView gives the child default LinearLayout params, so this cast only works
                // after that call. The weight is changed on that same params object.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) childImage.getLayoutParams();
                params.weight = 1.0f;
            } else {
                Timber.e("ContentAssetView Malformed json, no image field: %s", data.toString());
            }
        }
    }

    public final void renderDeeplink(ContentAssetDeeplink asset) {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        ItemAssetDeeplinkBinding binding = ItemAssetDeeplinkBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // The autoPlay field is read here, when the holder is created.
        DeeplinkViewHolder holder = new DeeplinkViewHolder(binding, autoPlay);
        holder.bind(null, asset);
        binding.setContentAssetDeeplink(asset);
        notifyLoadListener(true);
    }

    /**
     * Removes script and style elements, rewrites app links, and stores the result back in the
     * asset body before handing it to the HTML text helper.
     */
    public final void renderHtml() {

        View rootView = this;

        if (findViewById(R.id.content_asset_text_view) == null) {
            removeAllViews();
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            rootView = inflater.inflate(R.layout.view_content_asset_html, this);
        }

        final TextView textView = rootView.findViewById(R.id.content_asset_text_view);
        boolean appForceBrowser = false;
        if (asset.getC_body() != null && asset.getC_body().length() > 0){
            final Document htmlDoc = Jsoup.parse(asset.getC_body());
            Elements scripts = htmlDoc.getElementsByTag("script");
            for (final Element script : scripts) { script.remove(); }
            Elements styles = htmlDoc.getElementsByTag("style");
            for (final Element style : styles) { style.remove(); }
            // The serialized document includes the html, head and body wrappers that Jsoup adds.
            String noScripts = htmlDoc.toString();
            // Parsed twice so the original links stay untouched while the copies are rewritten
            final Elements originalLinks = Jsoup.parse(asset.getC_body()).select("a[data-app-link]");
            final Document html = Jsoup.parse(asset.getC_body());
            final Elements appLinks = html.select("a[data-app-link]");
            // Each link's href becomes its data-app-link value and that attribute is removed. For
            // example, an anchor with href "/sale" and data-app-link "app/sale" ends up with only
            // href "app/sale".
            for (final Element link : appLinks) { link.attr("href", link.attr("data-app-link")).removeAttr("data-app-link"); }
            // The replacement is textual. Each original anchor's serialized HTML is swapped for
            // the rewritten one in noScripts, matched by index, so both parses must give the links
            // in the same order.
            for (int i = 0; i < appLinks.size(); i++) {
                final String oldHref = originalLinks.get(i).toString();
                final String newHref = appLinks.get(i).toString();
                noScripts = noScripts.replace(oldHref, newHref);
            }
            // Any anchor with the app-force-browser attribute turns this on for the whole body.
            appForceBrowser = !Jsoup.parse(asset.getC_body()).select("a[app-force-browser]").isEmpty();
            // Because the body is overwritten, a later render parses the processed HTML, which has
            // no data-app-link attributes left to rewrite.
            asset.setC_body(noScripts);
        }

        ViewUtils.Companion.setHtmlTextWithCallback(textView, asset.getC_body(), linkListener, new HtmlImageGetter(textView), new PreviewOptions(), appForceBrowser);
        notifyLoadListener(true);
    }

    public void setConfirmationLoadListener(final ConfirmationListener confirmationListener) {
        this.confirmationListener = confirmationListener;
    }

    public void setLoadListener(final LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public final void renderInfoBanner(ContentAssetInfoBanner asset) {

        if (getChildCount() > 0) {
            removeAllViews();
        }

        // Title and body must both be non-empty. If either is empty, failure is reported and
        // nothing is inflated.
        if(asset.getTitle().isEmpty() || asset.getBody().isEmpty()) {
            Timber.e("ContentAssetInfoBanner Malformed JSON, no title or body : %s", asset.toString());
            notifyLoadListener(false);
            return;
        }

        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        ItemAssetInfoWindowBinding infoWindowBinding = ItemAssetInfoWindowBinding.inflate(layoutInflater, this, true);
        infoWindowBinding.setBanner(asset);
        notifyLoadListener(true);
    }

    public final void renderLiveTextBanner(ContentAssetLiveTextBanner liveTextBannerAsset) {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LiveTextBannerItemBinding binding = LiveTextBannerItemBinding.inflate(inflater, this, true);

        LiveTextBannerViewHolder holder = new LiveTextBannerViewHolder(binding);
        holder.bind(null, liveTextBannerAsset);

        // Only a non-empty navigation makes the text container clickable. Tapping it also
        // dismisses the dialog.
        if (liveTextBannerAsset.getNavigation() != null && liveTextBannerAsset.getNavigation().isEmpty() == false) {
            binding.textContainer.setOnClickListener(v -> onLiveBannerClick(liveTextBannerAsset, v));
        }
        binding.setBanner(liveTextBannerAsset);
        notifyLoadListener(true);
    }

    public final void renderStories(ContentAssetStories asset) {
        // Inflates without removing existing children.
        ContentAssetStoriesBinding binding = ContentAssetStoriesBinding.inflate(LayoutInflater.from(getContext()), this, true);
        StoriesViewHolder holder = new StoriesViewHolder(binding);
        holder.bind(null, asset);
        binding.setStories(asset);
        notifyLoadListener(true);
    }

    public final String appendSwParam(String url, int width) {
        // Returns an empty string for null or empty input.
        if (TextUtils.isEmpty(url)) return "";

        Set<String> params = Uri.parse(url).getQueryParameterNames();

        // An sw already in the URL takes precedence over the width argument.
        if (params.contains("sw")) return url;

        // For example, "/img.jpg" with 1080 becomes "/img.jpg?sw=1080", and "/img.jpg?q=1" becomes
        // "/img.jpg?q=1&sw=1080".
        return url + (params.isEmpty() ? "?" : "&") + "sw=" + width;
    }

    /**
     * Reads the default display's size in pixels and returns its width, which follows the current
     * orientation.
     */
    public final int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    // ------------------------------------------------------------------------------
    // navigation
    // ------------------------------------------------------------------------------

    public final void openNavigation(String navigation, Bundle extras, Boolean addBasicCustomerInfo, Boolean isSmartzer) {
        // All content navigation goes through ContentNavigator with this view's context.
        ContentNavigator.navigate(getContext(), navigation, extras, addBasicCustomerInfo, isSmartzer);
    }
}
