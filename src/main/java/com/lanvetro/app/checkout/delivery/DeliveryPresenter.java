/*
 * Drives the checkout delivery screen: it sets the basket's shipping and billing addresses, loads
 * shipping methods and picks one, applies or removes coupons, removes a configured product from
 * the basket, and opens the payment route. Each public action first renders a refreshing state. It
 * then chains RxJava Singles against the facade from BoopiFacadeProvider and checks responses
 * through CoreComponents' validateResponse and validateBasket. Returned baskets and customers are
 * stored in the BasketManager singleton, and later steps read that store back as the current
 * basket. The view receives results only as DeliveryRenderModel objects passed to render, and each
 * error model carries a Runnable that repeats the failed action with the same arguments. A
 * successful addDeliveryAddress calls loadShippingMethods, whose result may call
 * selectShippingMethod, while updateAddress is the step that ends by opening the Payment route.
 */
package com.lanvetro.app.checkout.delivery;

import api.BoopiFacadeProvider;

import app.checkout.BasketManager;
import app.checkout2.BasketCouponUtils;
import app.checkout2.DisposingPresenter;
import app.config.CoreComponents;
import app.core.AppPreferences;
import app.core.CountryCache;

import android.content.Context;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.lanvetro.app.Analytics;
import com.lanvetro.app.utils.LanvetroClientException;
import com.lanvetro.app.utils.LanvetroException;
import com.lanvetro.mobile.service.retro.BoopiFacade;
import com.lanvetro.mobile.service.retro.model.CouponItem;
import com.lanvetro.mobile.service.retro.model.Customer;
import com.lanvetro.mobile.service.retro.model.CustomerAddress;
import com.lanvetro.mobile.service.retro.model.OrderAddress;
import com.lanvetro.mobile.service.retro.model.Shipment;
import com.lanvetro.mobile.service.retro.model.ShippingMethod;
import com.lanvetro.mobile.service.retro.model.basket.Basket;
import com.lanvetro.mobile.service.retro.model.click_and_collect.ClickCollectLocation;
import com.lanvetro.mobile.service.retro.model.product.ProductItem;
import com.lanvetro.mobile.service.retro.model.results.ShippingMethodResult;
import com.poqstudio.app.platform.lanvetro.R;

import dd.AddressRepository;

import dialogs.DialogHelper;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import collect.ClickAndCollectHelper;

import contracts.DeliveryView;
import timber.log.Timber;

/**
 * Subscriptions go through addDisposable from DisposingPresenter. The only state held on the
 * presenter itself is the pair of coordinate fields below.
 */
public class DeliveryPresenter extends DisposingPresenter<DeliveryView> {


    /**
     * Taken from the selected address on every addDeliveryAddress call, before its request runs,
     * so they keep their values even if that request fails. They stay null until the first call
     * and are public.
     */
    public String latitude;
    public String longitude;

    /**
     * Copies the coordinates onto the given address only when both are non-null, so a half-set
     * pair never overwrites the address's own values.
     */
    public void applyCoordinates(OrderAddress orderAddress)
    {
        if (latitude != null && longitude !=null) {
            orderAddress.setC_lat(latitude);
            orderAddress.setC_lng(longitude);
        }
    }

    /**
     * Makes no network call: it writes the cached basket back unchanged and signals gotCustomer.
     * When no view is attached, render drops the refreshing model and nothing is saved.
     */
    public void loadBasketAndCustomer(final Context context) {
        render(new DeliveryRenderModel(DeliveryRenderModel.State.refreshing));
        Basket basket = BasketManager.getInstance().getBasket(context);
        if(isViewAttached()){
            BasketManager.getInstance().saveBasket(context, basket);
            render(new DeliveryRenderModel(DeliveryRenderModel.State.gotCustomer));
        }
    }

    /**
     * The request uses the basket id of the cached basket. The response must pass validateResponse
     * and then validateBasket before onBasketRefreshed stores it. Any failure renders an error
     * whose retry calls this method again with the same coupon.
     */
    public void removeCoupon(final Context context, final CouponItem couponItem) {
        render(new DeliveryRenderModel(DeliveryRenderModel.State.refreshing));
        Basket cachedBasket = BasketManager.getInstance().getBasket(context);
        addDisposable(BoopiFacadeProvider.getFacade(context)
                .removeCouponFromBasket(context, cachedBasket.basket_id, couponItem.getCouponItemId())
                .flatMap(CoreComponents.INSTANCE.validateResponse(context))
                .flatMap(CoreComponents.INSTANCE.validateBasket(context))
                .subscribe(basket -> onBasketRefreshed(context, basket),
                        throwable -> onRemoveCouponError(context, couponItem, throwable)));
    }

    /**
     * Runs the whole chain again on retry, including steps that had already succeeded. The chain
     * is: address update, delivery date, customer refresh, saving the address to the customer,
     * validation, saving the basket, then the Payment route.
     */
    public void updateAddress(final Context context, final CustomerAddress customerAddress, boolean updateBilling, OrderAddress orderAddress, final String deliveryDate, boolean skipAddressSave) {
        render(new DeliveryRenderModel(DeliveryRenderModel.State.refreshing));
        // When the cached customer has no saved addresses (null or empty), the new address is
        // marked preferred, so a first address becomes the preferred one.
        if (BasketManager.getInstance().getCustomer(context).getAddresses() == null || BasketManager.getInstance().getCustomer(context).getAddresses().isEmpty()) {
            customerAddress.setPreferred(true);
        }
        Single<Basket> basketSingle;
        // With updateBilling, the billing address is set first (and shipping too if the basket has
        // none). Shipping is then set again from customerAddress. Without it, only the shipping
        // address is updated.
        if(updateBilling) {
            basketSingle = updateBillingAddress(context, orderAddress)
                    .flatMap(basket -> buildBasketAddressUpdate(context, customerAddress, basket));
        }
        else {
            basketSingle = BoopiFacadeProvider.getFacade(context)
                    .updateShippingAddress(context, BasketManager.getInstance().getBasket(context).basket_id,  "me", new OrderAddress().fromCustomerAddress(customerAddress));
        }
        // Order matters here. applyDeliveryDate also reloads and stores the customer, so the
        // doesReallyHaveAddress check in applyAddressFlow sees the current address list. The
        // basket is saved in doOnSuccess before onPaymentStep runs, so it is stored even when the
        // view has detached.
        addDisposable(basketSingle
                .flatMap((Basket basket) -> applyDeliveryDate(deliveryDate, context, basket))
                .flatMap(basket -> applyAddressFlow(context, customerAddress, skipAddressSave, basket))
                .flatMap(CoreComponents.INSTANCE.validateResponse(context)).flatMap(CoreComponents.INSTANCE.validateBasket(context))
                .doOnSuccess(basket -> saveBasketState(context, basket))
                .subscribe(basket -> onPaymentStep(basket),
                        throwable -> onUpdateAddressError(context, customerAddress, updateBilling, orderAddress, deliveryDate, skipAddressSave, throwable)));
    }

    /**
     * Reads the basket id from BasketManager's cache, not from any basket passed along a chain. If
     * the cached basket has no shipping address, the same orderAddress is first set as shipping
     * and then the billing request follows. Otherwise only the billing request is returned.
     */
    public final Single<Basket> updateBillingAddress(Context context, OrderAddress orderAddress) {
        Basket basket = BasketManager.getInstance().getBasket(context);
        Single<Basket> billingRequest = BoopiFacadeProvider.getFacade(context)
                .addBillingAddress(context,  basket.basket_id,  false, orderAddress);
        if(basket.getShippingAddress() == null) {
            return BoopiFacadeProvider.getFacade(context)
                    .updateShippingAddress(context, basket.basket_id, "me", orderAddress)
                    .flatMap(basket1 -> passBillingRequest(billingRequest, basket1));
        }
        else {
            return billingRequest;
        }
    }

    // Continues with the billing request once the shipping address has been set
    public static SingleSource<Basket> passBillingRequest(Single<Basket> billingRequest, Basket basket) throws Exception {
        // The basket argument is ignored, so the value passed downstream is the basket from the
        // billing call, not the one from the shipping update.
        return billingRequest;
    }

    /**
     * Ignores the basket it receives and takes the basket id from the cache again. It sets
     * shipping from the customer address, and that result replaces the billing result further down
     * the chain.
     */
    public static SingleSource<Basket> buildBasketAddressUpdate(Context context, CustomerAddress customerAddress, Basket basket) throws Exception {
        return BoopiFacadeProvider.getFacade(context)
                .updateShippingAddress(context, BasketManager.getInstance().getBasket(context).basket_id, "me",
                        new OrderAddress().fromCustomerAddress(customerAddress));
    }

    /**
     * Has no attachment check of its own, because render already drops models when no view is
     * attached. The retry reads the cached basket again.
     */
    private void onRemoveCouponError(final Context context, CouponItem couponItem, Throwable throwable) {
        render(new DeliveryRenderModel(throwable, () -> retryRemoveCoupon(context, couponItem)));
    }

    private void retryRemoveCoupon(final Context context, CouponItem couponItem) {
        removeCoupon(context, couponItem);
    }

    /**
     * The refreshed basket is stored only while a view is attached, and onCouponRemoved is called
     * after refreshingDone has been rendered.
     */
    private void onBasketRefreshed(final Context context, Basket basket) {
        if (isViewAttached()) {
            BasketManager.getInstance().saveBasket(context, basket);
            render(new DeliveryRenderModel(DeliveryRenderModel.State.refreshingDone));
            getView().onCouponRemoved();
        }
    }

    /**
     * Fetches the customer with addresses and payment instruments expanded, using the customer id
     * stored in AppPreferences.
     */
    public void loadCustomerAddresses(final Context context) {
        render(new DeliveryRenderModel(DeliveryRenderModel.State.refreshing));
        addDisposable(BoopiFacadeProvider.getFacade(context)
                .getCustomerWithExpand(AppPreferences.Companion.getInstance(context).getCustomerId(),
                        "addresses,paymentinstruments")
                .subscribe(customer -> onCustomerSaved(context, customer), e -> onLoadCustomerError(context, e)));
    }

    private void onLoadCustomerError(final Context context, Throwable throwable) {
        if (isViewAttached()) {
            render(new DeliveryRenderModel(throwable, () -> retryLoadCustomer(context)));
        }
    }

    /**
     * Stores the whole customer in BasketManager, replacing the cached one, and then signals
     * gotCustomer.
     */
    private void onCustomerSaved(final Context context, Customer customer) {
        if (isViewAttached()) {
            BasketManager.getInstance().saveCustomer(context, customer);
            render(new DeliveryRenderModel(DeliveryRenderModel.State.gotCustomer));
        }
    }

    private void retryLoadCustomer(final Context context) {
        loadCustomerAddresses(context);
    }

    // Saves the address to the customer only when it is not skipped and not already stored
    public Completable buildAddressRequest(Context context, CustomerAddress customerAddress,
                                            boolean skipAddressSave) {
        // The cached customer checked here was refreshed by applyDeliveryDate just before, when
        // this is called from updateAddress.
        if (skipAddressSave || BasketManager.getInstance().getCustomer(context).doesReallyHaveAddress(customerAddress)) {
            return Completable.complete();
        } else {
            // The new id is generated against the unfiltered address list, so every stored address
            // is considered, not only those a filter would return.
            customerAddress.generateAddressId(customerAddress, BasketManager.getInstance().getCustomer(context)
                    .getUnfilteredAddresses());
            String customerId = AppPreferences.Companion.getInstance(context).getCustomerId();
            BoopiFacade boopiFacade = BoopiFacadeProvider.getFacade(context);
            // Completes only after four steps succeed in order: adding the address to the
            // customer, reloading and storing the customer, setting the basket's shipping address,
            // and saving through AddressRepository. Any failure fails the whole Completable and so
            // the updateAddress chain.
            return boopiFacade.addCustomerAddress(customerId, customerAddress)
                    .flatMap(address ->
                            loadCustomerAddressChain(boopiFacade, customerId, context, customerAddress, address))
                    .flatMap(address -> updateBasketAddress(context, address))
                    .flatMapCompletable(this::geocodeAddress);
        }
    }

    /**
     * Saves the address through AddressRepository with the work subscribed on the io scheduler.
     * Completion is delivered on the Android main thread.
     */
    public final Completable geocodeAddress(CustomerAddress address) {
        return AddressRepository.getInstance().saveAddress(address).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The server's returned address (address1) is dropped. After the customer is re-fetched and
     * stored, the local customerAddress, with its generated id, is what continues down the chain.
     */
    public static SingleSource<CustomerAddress> loadCustomerAddressChain(BoopiFacade boopiFacade, String customerId,
                                                         Context context,
                                                         CustomerAddress customerAddress, CustomerAddress address1) throws Exception {
        return boopiFacade
                .getCustomerWithExpand(customerId,
                        "addresses,paymentinstruments")
                .doOnSuccess((Customer customer) -> saveCustomerAddresses(context, customer))
                .flatMap((Customer customer) -> passAddress(customerAddress, customer));
    }

    /**
     * Emits its first argument. The customer only orders this step after the fetch.
     */
    public static SingleSource<CustomerAddress> passAddress(CustomerAddress customerAddress, Customer customer) throws Exception {
        return Single.just(customerAddress);
    }

    /**
     * Stores the complete customer object, not just its addresses.
     */
    public static void saveCustomerAddresses(Context context, Customer customer) throws Exception {
        BasketManager.getInstance().saveCustomer(context, customer);
    }

    /**
     * Sets the shipping address of the cached basket id. It emits the same customerAddress so that
     * the chain carries the address, not the basket. The returned basket is not saved here.
     */
    public static SingleSource<CustomerAddress> updateBasketAddress(Context context,
                                                    CustomerAddress customerAddress) throws Exception {
        return BoopiFacadeProvider.getFacade(context)
                .updateShippingAddress(context,
                        BasketManager.getInstance().getBasket(context).basket_id,
                        "me",
                        new OrderAddress().fromCustomerAddress(customerAddress))
                .flatMap(basket -> passAddressBasket(customerAddress, basket));
    }

    /**
     * Emits the address unchanged. The basket only marks that the update has finished.
     */
    public static SingleSource<CustomerAddress> passAddressBasket(CustomerAddress customerAddress, Basket basket) throws Exception {
        return Single.just(customerAddress);
    }

    /**
     * toSingleDefault turns completion into the basket from applyDeliveryDate. So validation and
     * saving later in updateAddress act on that basket, not on the one returned by
     * updateBasketAddress.
     */
    private SingleSource<Basket> applyAddressFlow(Context context, CustomerAddress customerAddress,
                                          boolean skipAddressSave, Basket basket) throws Exception {
        return buildAddressRequest(context, customerAddress, skipAddressSave).toSingleDefault(basket);
    }

    /**
     * Renders the retryable error and logs both a message and the exception, but only while a view
     * is attached.
     */
    private void onUpdateAddressError(final Context context, CustomerAddress customerAddress,
                                      boolean updateBilling, OrderAddress orderAddress,
                                      final String deliveryDate, final boolean skipAddressSave,
                                      Throwable throwable) throws Exception {
        if (isViewAttached()) {
            render(new DeliveryRenderModel(throwable, () -> retryUpdateAddress(context,
                    customerAddress, updateBilling, orderAddress, deliveryDate, skipAddressSave)));
            Analytics.getInstance(context.getApplicationContext()).logMessage("Error updating basket address");
            Analytics.getInstance(context.getApplicationContext()).logException(throwable);
        }
    }

    private void retryUpdateAddress(final Context context, final CustomerAddress customerAddress,
                                    boolean updateBilling, OrderAddress orderAddress,
                                    final String deliveryDate, boolean skipAddressSave) {
        updateAddress(context, customerAddress, updateBilling, orderAddress, deliveryDate, skipAddressSave);
    }

    /**
     * The basket is not used because it was already saved in doOnSuccess. The route is chosen by
     * the name "Payment".
     */
    private void onPaymentStep(Basket basket) throws Exception {
        if (isViewAttached()) {
            render(new DeliveryRenderModel(DeliveryRenderModel.State.refreshingDone));
            BasketManager.getInstance().openRoute("Payment");
        }
    }

    /**
     * Used by addDeliveryAddress's doOnSuccess, so the basket is stored before
     * onDeliveryAddressSaved runs.
     */
    public static void saveBasket(Context context, Basket basket) throws Exception {
        BasketManager.getInstance().saveBasket(context, basket);
    }

    /**
     * Objects.equals means a null sku or product_id compares without an exception, and two nulls
     * match. For example, sku "X1" matches an item whose product_id is "X1".
     */
    public static boolean matchesProduct(String sku, ProductItem item) {
        return Objects.equals(item.product_id, sku);
    }

    /**
     * A basket without shipments is only shown again locally. Otherwise the method is sent as a
     * shipment update addressed to the basket's first shipment.
     */
    public void selectShippingMethod(final Context context, final Basket basket, final ShippingMethod shippingMethod) {

        Consumer<Basket> onBasketUpdated = b -> this.showBasket(b);
        if (basket.shipments == null || basket.shipments.isEmpty()) {
            try {
                // Consumer.accept declares Exception, so the direct local call must catch it.
                onBasketUpdated.accept(basket);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            Shipment shipment = new Shipment();
            shipment.shipping_method = shippingMethod;
            // The body carries the id "me", while the request targets
            // basket.shipments.get(0).shipment_id.
            shipment.shipment_id = "me";

            Analytics.Companion companion = Analytics.Companion;

            Context applicationContext = context.getApplicationContext();
            String shippingMethodText = String.valueOf(shippingMethod);
            companion.getInstance(applicationContext).logMessage("Setting Shipping Method: " + shippingMethodText);

            // The chain runs: update the shipment, validate, remove disabled coupons, save, and
            // then show the basket on the main thread. The work is subscribed on io. Errors are
            // first sent to Analytics and then shown through DialogHelper.
            addDisposable(BoopiFacadeProvider.getFacade(context).updateShipmentInBasket(context,
                    basket.basket_id, basket.shipments.get(0).shipment_id, shipment)
                    .flatMap(CoreComponents.INSTANCE.validateResponse(context)).flatMap(CoreComponents.INSTANCE.validateBasket(context))
                    .flatMap(b1 -> updateShippingMethodBasket(context, b1))
                    .doOnSuccess(basket1 -> saveBasketAfterShipping(context, basket1))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnError(throwable -> logShippingError(context, throwable))
                    .subscribe(onBasketUpdated, error -> reportError(context, error)));
        }

    }

    public static void logShippingError(Context context, Throwable throwable) throws Exception {
        Analytics.getInstance(context.getApplicationContext()).logException(throwable);
    }

    public static void saveBasketAfterShipping(Context context, Basket basket) throws Exception {
        BasketManager.getInstance().saveBasket(context, basket);
    }

    public static SingleSource<Basket> updateShippingMethodBasket(Context context, Basket b) throws Exception {
        // If coupon removal fails, onErrorReturnItem falls back to the validated basket b, so a
        // coupon cleanup error never fails the shipping selection.
        return BoopiFacadeProvider.getFacade(context).removeDisabledCoupons(context, b).onErrorReturnItem(b);
    }

    /**
     * Shows the error through DialogHelper using the context passed in.
     */
    public static void reportError(Context context, Throwable throwable) throws Exception {
        DialogHelper.INSTANCE.showError(context, throwable);
    }

    /**
     * Renders the loaded methods first, then may choose one. Each choice calls
     * selectShippingMethod, which sends its own request and refreshes the view.
     */
    private void onShippingMethodsLoaded(OrderAddress selectedOrderAddress, ClickCollectLocation selectedClickCollectLocation, Basket basket, final Context context, ShippingMethodResult result) throws Exception {
        if (!isViewAttached()) return;
        render(new DeliveryRenderModel(result, selectedOrderAddress));
        String defaultId = result.getDefaultShippingMethodId();
        List<ShippingMethod> shippingMethods = ClickAndCollectHelper.filterShippingMethods(result.getApplicableShippingMethods(), selectedOrderAddress, selectedClickCollectLocation);

        boolean isDefaultSelected = false;
        // Runs only when the basket has no shipping method yet. Every filtered method whose id
        // equals the default id is selected in turn.
        if (basket.getShippingMethod() == null) {
            for (ShippingMethod method : shippingMethods) {
                if (method.id.equals(defaultId)) {
                    isDefaultSelected = true;
                    selectShippingMethod(context, basket, method);
                    Analytics.getInstance(context.getApplicationContext()).logMessage("Auto select default shipping method");
                }
            }
        }

        // Runs when no default was chosen, including whenever the basket already had a method. If
        // that method is not in the filtered list, the first entry is selected. For example, a
        // basket holding a method absent from a collection point's list [A, B] gets A.
        if (!isDefaultSelected) {
            shippingMethods = ClickAndCollectHelper.filterShippingMethods(result.getApplicableShippingMethods(), selectedOrderAddress, selectedClickCollectLocation);
            if (!shippingMethods.contains(basket.getShippingMethod())) {
                // For click-and-collect, an empty or null list shows a supplier error. For home
                // delivery it just leaves the selection as it is.
                if (selectedClickCollectLocation != null) {
                    if (shippingMethods != null && shippingMethods.size() > 0) {
                        //make default the first option on the list
                        ShippingMethod shippingMethod = shippingMethods.get(0);
                        selectShippingMethod(context, basket, shippingMethod);
                        Analytics.getInstance(context.getApplicationContext()).logMessage("Sets the first option for Click and Collect List");
                    } else {
                        getView().showClickAndCollectSupplierError();
                        Analytics.getInstance(context.getApplicationContext()).logMessage("Error Getting Click and Collect Supplier List");
                    }
                } else {
                    if (shippingMethods != null && shippingMethods.size() > 0) {
                        ShippingMethod shippingMethod = shippingMethods.get(0);
                        selectShippingMethod(context, basket, shippingMethod);
                    }
                }
            }
        }

    }

    /**
     * The retry reuses the same basket object rather than reading the cache again.
     */
    private void onShippingMethodsError(Context context, Basket basket, OrderAddress orderAddress, ClickCollectLocation location, Throwable throwable) throws Exception {
        render(new DeliveryRenderModel(throwable, () -> retryShippingMethods(context, basket, orderAddress, location)));
    }

    private void retryShippingMethods(Context context, Basket basket, OrderAddress orderAddress, ClickCollectLocation location) {
        loadShippingMethods(context, basket, orderAddress, location);
    }

    public void loadProductBasket(Context context) {
        render(new DeliveryRenderModel(DeliveryRenderModel.State.refreshing));
        // The app config must carry the thrift product; a null sku leads to no request after refreshing is
        // rendered.
        final String sku = CountryCache.CountryCacheAccessor.getAppConfig(context).getThriftPlus().getSku();
        if (sku != null) {
            // Finds any cached basket item whose product_id equals the sku. When none matches,
            // item is null and is still passed on, and onProductBasketLoaded then skips the
            // analytics call.
            ProductItem item = BasketManager.getInstance().getBasket(context).product_items.stream()
                    .filter(item1 -> DeliveryPresenter.matchesProduct(sku, item1)).findAny().orElse(null);
            addDisposable(BoopiFacadeProvider.getFacade(context).removeItemFromFirstBasket(context, item)
                    .subscribe(basket -> onProductBasketLoaded(context, item, basket), error -> {
                        Timber.e(error);
                        render(new DeliveryRenderModel(error, () -> loadProductBasket(context)));
                    }));
        }
    }

    /**
     * Stores the basket only while attached, but the removal is tracked whether or not a view is
     * attached, provided the item and app currency are non-null.
     */
    private void onProductBasketLoaded(Context context, ProductItem item, Basket basket) throws Exception {
        if (isViewAttached()) {
            BasketManager.getInstance().saveBasket(context, basket);
            render(new DeliveryRenderModel(DeliveryRenderModel.State.gotCustomer));
        }
        String currency = AppPreferences.Companion.getInstance(context).getAppCurrency();
        if (item != null && currency != null) {
            Analytics.Companion.trackRemoveFromBasket(item, basket, currency);
        }
    }

    /**
     * Wraps the code in a new CouponItem and sends it against the cached basket id. The response
     * is validated before onCouponApplied stores it.
     */
    public void applyCoupon(final Context context, final String couponCode) {
        render(new DeliveryRenderModel(DeliveryRenderModel.State.refreshing));
        Basket cachedBasket = BasketManager.getInstance().getBasket(context);
        CouponItem couponItem = new CouponItem(couponCode);
        addDisposable(BoopiFacadeProvider.getFacade(context)
                .addCouponToBasket(context, cachedBasket.basket_id, couponItem)
                .flatMap(CoreComponents.INSTANCE.validateResponse(context))
                .flatMap(CoreComponents.INSTANCE.validateBasket(context))
                .subscribe(basket -> onCouponApplied(context, couponCode, basket),
                        error -> onCouponError(context, couponCode, error)));
    }

    /**
     * Maps errors in this order. A server COUPON_NOT_VALID shows the localized unknown-coupon
     * text. A client COUPON_NOT_VALID shows the exception's own message. Anything else becomes a
     * retryable error. Neither coupon case offers a retry.
     */
    private void onCouponError(final Context context, final String couponCode, Throwable error) throws Exception {
        if (isViewAttached()) {
            if (error instanceof LanvetroException
                    && ((LanvetroException) error).getErrorType() == LanvetroException.ErrorType.COUPON_NOT_VALID) {
                getView().onCouponError(context.getString(R.string.coupon_code_unknown));
            } else if (error instanceof LanvetroClientException
                    && ((LanvetroClientException) error).getClientErrorType() ==
                    LanvetroClientException.ClientErrorType.COUPON_NOT_VALID) {
                getView().onCouponError(error.getMessage());
            } else {
                render(new DeliveryRenderModel(error, () -> retryCoupon(context, couponCode)));
            }
        }
    }

    private void retryCoupon(final Context context, final String couponCode) {
        applyCoupon(context, couponCode);
    }

    /**
     * The success message is built by BasketCouponUtils from the stored basket and the code.
     */
    private void onCouponApplied(final Context context, final String couponCode, Basket b)
            throws Exception {
        if (isViewAttached()) {
            BasketManager.getInstance().saveBasket(context, b);
            render(new DeliveryRenderModel(DeliveryRenderModel.State.refreshingDone));
            //Success flow
            getView().onCouponApplied(couponCode, BasketCouponUtils.Companion.getCouponMessage(context, b, couponCode));
        }
    }

    /**
     * The method key is "standard" unless the location has a non-empty supplier, which is
     * lowercased with spaces removed. For example, "Post Office" becomes "postoffice".
     */
    public void loadShippingMethods(final Context context, final Basket basket, OrderAddress orderAddress, ClickCollectLocation location) {
        String shipping = "standard";
        if (location != null && !location.getSupplier().isEmpty()) {
            shipping = location.getSupplier().toLowerCase().replaceAll(" ", "");
        }

        // Returns without any request or render when the basket has no shipping address.
        if (basket.getShippingAddress() == null) {
            return;
        }

        BoopiFacade boopiFacade = BoopiFacadeProvider.getFacade(context);
        // The same result object passes through both enrichment steps, which change its methods in
        // place. A failure in any of the three calls renders one retryable error.
        addDisposable(boopiFacade
                .getShippingMethods(basket.basket_id, shipping)
                .flatMap(getShippingMethodResult -> loadPreciseDates(boopiFacade, getShippingMethodResult))
                .flatMap(getShippingMethodResult -> loadMethodDescriptions(boopiFacade, getShippingMethodResult))
                .subscribe(getShippingMethodResult -> onShippingMethodsLoaded(orderAddress, location, basket, context, getShippingMethodResult), throwable -> onShippingMethodsError(context, basket, orderAddress, location, throwable)));
    }

    /**
     * The dates service is called only when the result reports precise methods. Otherwise the
     * result passes through as it is.
     */
    public static SingleSource<ShippingMethodResult> loadPreciseDates(BoopiFacade boopiFacade, ShippingMethodResult result) throws Exception {
        if (result.hasPrecise()) {
            return boopiFacade.getDpdDeliveryDates()
                    .map(datesForPreciseDelivery -> applyPreciseDates(result, datesForPreciseDelivery));
        }
        return Single.just(result);
    }

    /**
     * Every precise method receives the same list instance. Other methods keep their existing
     * dates.
     */
    public static ShippingMethodResult applyPreciseDates(ShippingMethodResult result, List datesForPreciseDelivery) throws Exception {
        for (ShippingMethod method : result.getApplicableShippingMethods()) {
            if (method.isPrecise()) {
                method.datesForPreciseDelivery = datesForPreciseDelivery;
            }
        }
        return result;
    }

    /**
     * The descriptions are always fetched, even when there are no methods.
     */
    public static SingleSource<ShippingMethodResult> loadMethodDescriptions(BoopiFacade boopiFacade, ShippingMethodResult result) throws Exception {
        return boopiFacade.getDeliveryDescriptions()
                .map(stringStringHashMap -> applyMethodDescriptions(result, stringStringHashMap));
    }

    /**
     * Only methods whose id is a key in the map get a new description. For example, a map {"std":
     * "2-3 days"} changes only the method with id "std".
     */
    public static ShippingMethodResult applyMethodDescriptions(ShippingMethodResult result, HashMap stringStringHashMap) throws Exception {
        for (ShippingMethod method : result.getApplicableShippingMethods()) {
            if (stringStringHashMap.containsKey(method.id)) {
                method.description = (String) stringStringHashMap.get(method.id);
            }
        }
        return result;
    }

    /**
     * Converts the customer address to an order address, or passes null when there is none, so
     * that addDeliveryAddress can build one from the click-and-collect location.
     */
    public void setDeliveryAddress(final Context context, final Customer customer, CustomerAddress customerAddress,
                                   ClickCollectLocation clickCollectLocation, boolean updateBilling,
                                   String emailRequired, boolean addressAdd) {

        OrderAddress orderAddress = customerAddress == null ? null : new OrderAddress().
                fromCustomerAddress(customerAddress);
        addDeliveryAddress(context, BasketManager.getInstance().getBasket(context).basket_id, customer, orderAddress,
                clickCollectLocation, updateBilling, emailRequired, addressAdd);
    }

    /**
     * Same as setDeliveryAddress, but takes an order address directly.
     */
    public void setDeliveryAddressOrder(final Context context, final Customer customer, OrderAddress orderAddress,
                                        ClickCollectLocation clickCollectLocation, boolean updateBilling,
                                        String emailRequired, boolean addressAdd) {
        addDeliveryAddress(context, BasketManager.getInstance().getBasket(context).basket_id, customer, orderAddress,
                clickCollectLocation, updateBilling, emailRequired, addressAdd);
    }

    public final void addDeliveryAddress(final Context context, final String basket_id,
                                    final Customer customer, OrderAddress orderAddress,
                                    final ClickCollectLocation clickCollectLocation,
                                    final boolean updateBilling, final String emailRequired,
                                    final boolean addressAdd) {
        render(new DeliveryRenderModel(DeliveryRenderModel.State.refreshing));
        final OrderAddress selectedOrderAddress;

        // An address is built from the click-and-collect location only when no order address was
        // given. A given orderAddress takes precedence over a location.
        if ((orderAddress == null) && (clickCollectLocation != null)) {
            selectedOrderAddress = new OrderAddress().fromClickAndCollectLocation(customer, clickCollectLocation, emailRequired);
        } else {
            selectedOrderAddress = orderAddress;
        }
        latitude = selectedOrderAddress.getC_lat();
        longitude = selectedOrderAddress.getC_lng();

        // doOnError sits after validation, so validation failures are logged as well as request
        // failures. The basket is saved before the success callback loads shipping methods.
        addDisposable(BoopiFacadeProvider.getFacade(context)
                .updateShippingAddress(context, basket_id, "me", selectedOrderAddress)
                .flatMap(basket -> chooseBillingUpdate(updateBilling, clickCollectLocation, context, selectedOrderAddress, basket))
                .flatMap(CoreComponents.INSTANCE.validateResponse(context))
                .flatMap(CoreComponents.INSTANCE.validateBasket(context))
                .doOnError(throwable -> logShippingAddressError(context, throwable))
                .doOnSuccess(basket1 -> saveBasket(context, basket1))
                .subscribe(basket -> onDeliveryAddressSaved(clickCollectLocation,
                        selectedOrderAddress, addressAdd, context, basket),
                        error -> onAddDeliveryAddressError(context, basket_id, customer,
                                selectedOrderAddress, clickCollectLocation, updateBilling,
                                emailRequired,
                                addressAdd,
                                error)));
    }

    /**
     * Billing is set only when it was requested, the basket has no billing address, and this is
     * not click-and-collect. updateBillingAddress reads BasketManager's cache, which still holds
     * the basket from before this request because saving happens later in the chain.
     */
    private SingleSource<Basket> chooseBillingUpdate(boolean updateBilling, ClickCollectLocation clickCollectLocation, Context context, OrderAddress selectedOrderAddress, Basket basket) throws Exception {
        if (updateBilling && basket.getBillingAddress() == null && clickCollectLocation == null) {
            return updateBillingAddress(context, selectedOrderAddress);
        } else {
            Analytics.getInstance(context.getApplicationContext()).logMessage("Error updating basket billing address");
            return Single.just(basket);
        }
    }

    /**
     * Logs the message and the exception separately to Analytics.
     */
    public static void logShippingAddressError(Context context, Throwable throwable) throws Exception {
        Analytics.getInstance(context.getApplicationContext()).logMessage("Error updating basket shipping address");
        Analytics.getInstance(context.getApplicationContext()).logException(throwable);
    }

    /**
     * The retry passes selectedOrderAddress, so an address already built from a collection point
     * is reused, not rebuilt.
     */
    private void onAddDeliveryAddressError(final Context context, final String basket_id,
                                           final Customer customer, OrderAddress selectedOrderAddress,
                                           final ClickCollectLocation clickCollectLocation,
                                           final boolean updateBilling, final String emailRequired,
                                           final boolean addressAdd,
                                           Throwable error) throws Exception {
        render(new DeliveryRenderModel(error, () ->
                retryAddDeliveryAddress(context, basket_id, customer, selectedOrderAddress,
                        clickCollectLocation, updateBilling, emailRequired, addressAdd)));
    }

    private void retryAddDeliveryAddress(final Context context, final String basket_id,
                                         final Customer customer, OrderAddress selectedOrderAddress,
                                         final ClickCollectLocation clickCollectLocation,
                                         final boolean updateBilling, final String emailRequired,
                                         final boolean addressAdd) {
        addDeliveryAddress(context, basket_id, customer, selectedOrderAddress,
                clickCollectLocation, updateBilling, emailRequired, addressAdd);
    }

    /**
     * Both branches render the saved address, then load shipping methods for the basket just
     * saved. Home delivery passes a null location, which gives the "standard" key.
     */
    private void onDeliveryAddressSaved(ClickCollectLocation clickCollectLocation,
                                        OrderAddress selectedOrderAddress, boolean addressAdd,
                                        Context context, Basket basket) throws Exception {
        if (isViewAttached()) {
            if (clickCollectLocation != null) {
                render(new DeliveryRenderModel(clickCollectLocation));
                loadShippingMethods(context, basket, selectedOrderAddress, clickCollectLocation);
            } else {
                render(new DeliveryRenderModel(selectedOrderAddress, addressAdd));
                loadShippingMethods(context, basket, selectedOrderAddress, null);
            }
        }
    }

    /**
     * Replaces the customer cached in BasketManager.
     */
    public static void saveCustomer(Context context, Customer customer) throws Exception {
        BasketManager.getInstance().saveCustomer(context, customer);
    }

    /**
     * Reloads and stores the customer, then emits the given basket unchanged, so the customer is
     * fresh before the address-saving step.
     */
    public static SingleSource<Basket> loadCustomerThenBasket(Context context, Basket b) throws Exception {
        return BoopiFacadeProvider.getFacade(context)
                .getCustomerWithExpand(AppPreferences.Companion.getInstance(context).getCustomerId(),
                        "addresses,paymentinstruments")
                .doOnSuccess(customer -> saveCustomer(context, customer))
                .flatMap((Customer customer) -> toBasketSingle(b, customer));
    }

    /**
     * Emits the basket. The customer only orders this step after the fetch.
     */
    public static SingleSource<Basket> toBasketSingle(Basket b, Customer customer) throws Exception {
        return Single.just(b);
    }

    /**
     * The date is added only when both a date and a shipment exist. It is written onto the local
     * basket, which is then sent as an update to the first shipment. The customer is refreshed in
     * both branches.
     */
    public static SingleSource<Basket> applyDeliveryDate(String deliveryDate, Context context, Basket basket) throws Exception {
        Single<Basket> basketSingle;
        if (deliveryDate != null && basket.getShipment() != null) {
            basket.addDPDDeliveryDate(deliveryDate);
            basketSingle = BoopiFacadeProvider.getFacade(context)
                    .updateShipmentInBasket(context, basket.basket_id,
                            basket.shipments.get(0).shipment_id, basket.getShipment());
        } else {
            basketSingle = Single.just(basket);
        }
        return basketSingle
                .flatMap(b -> loadCustomerThenBasket(context, b));
    }

    /**
     * Used by updateAddress to store the validated basket before the route change.
     */
    public static void saveBasketState(Context context, Basket b) throws Exception {
        BasketManager.getInstance().saveBasket(context, b);
    }

    /**
     * Refreshes the coupon and shipping views from the given basket, after hiding any earlier
     * coupon message.
     */
    private void showBasket(Basket basket) throws Exception {
        if (isViewAttached()) {
            getView().hideCouponMessage();
            getView().showSelectedShippingMethod(basket);
            getView().showCoupons(basket);
        }
    }

    /**
     * Checks both that a view is attached and that getView returns non-null before passing the
     * model on.
     */
    public final void render(final DeliveryRenderModel deliveryRenderModel) {
        if (isViewAttached() && getView() != null) {
            getView().render(deliveryRenderModel);
        }
    }

}
