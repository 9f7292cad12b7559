/*
 * Drives the checkout screen: each public method starts a request through the facade from
 * BoopiFacadeProvider, registers the subscription with addDisposable, and reports progress,
 * success or failure to the attached CheckoutView as a CheckoutRenderModel via renderModel. Basket
 * and customer state is shared through the BasketManager singleton, and pending-payment data
 * through SecurePrefs. The PayPal, AfterPay, Laybuy, iDeal and Klarna flows each continue, once
 * the order is paid or authorized, by completing the basket's gift card payments one at a time.
 * That last step then clears SecurePrefs, zeroes the basket counter and opens the confirmation
 * route. Failures render an error model or pass a retry action and a cancel action to
 * CheckoutActivity.showError.
 */
package com.lanvetro.app.checkout;

import app.checkout.BasketManager;
import app.checkout.CheckoutView;

import app.checkout2.ContextHelper;
import app.checkout2.DisposingPresenter;

import app.config.CoreComponents;

import app.core.AppPreferences;

import app.home.nav.HomeNavigator;

import android.content.Context;
import android.content.Intent;

import api.BoopiFacadeProvider;

import io.reactivex.Completable;
import io.reactivex.Single;

import com.lanvetro.app.SecurePrefs;
import com.lanvetro.app.home.HomeNav;
import com.lanvetro.mobile.service.retro.BoopiFacade;
import com.lanvetro.mobile.service.retro.model.Customer;
import com.lanvetro.mobile.service.retro.model.basket.Basket;
import com.lanvetro.mobile.service.retro.model.payload.GiftCertCompleteOrderPayload;
import com.lanvetro.mobile.service.retro.model.payload.IdealPayload;
import com.lanvetro.mobile.service.retro.model.payload.KlarnaCompleteOrderPayload;
import com.lanvetro.mobile.service.retro.model.payload.PaypalCompleteOrderPayload;
import com.lanvetro.mobile.service.retro.model.payments.AfterPayOrderResponse;
import com.lanvetro.mobile.service.retro.model.payments.KlarnaAuthResponse;
import com.lanvetro.mobile.service.retro.model.payments.LaybuyOrderResponse;
import com.lanvetro.mobile.service.retro.model.payments.OrderResponse;
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument;
import com.lanvetro.mobile.service.retro.model.payments.jigsaw.JigsawVoidRedeemResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.poqstudio.app.platform.lanvetro.R;

import dialogs.DialogHelper;
import kotlin.Unit;
import logging.CrashLogger;

import java.util.List;
import java.util.Objects;

/**
 * <p>Used to interact with the Checkout backend</p><br/>
 */
public class CheckoutPresenter extends DisposingPresenter<CheckoutView> {

    /**
     * Loads checkout data as one chain: card regexes, then the customer (saved through
     * BasketManager), then that customer's basket (saved as well), then the basket source
     * Completable. An error at any step skips the remaining steps and renders the error's message;
     * completion renders gotInfoForCheckout.
     */
    public void initCheckout(final Context context) {

        renderModel(new CheckoutRenderModel(CheckoutRenderModel.State.refreshing));

        final BoopiFacade facade = BoopiFacadeProvider.getFacade(context);
        final Completable basketSource = CoreComponents.INSTANCE.getBasketSource(context);


        // Registering the subscription with addDisposable ties its lifetime to this presenter's
        // disposables.
        addDisposable(

                // get latest card regex
                facade.getCardRegexes()

                        // retrieve latest customer record from API
                        .flatMap(regexLookup -> fetchAddresses(facade, context, regexLookup))
                        .doOnSuccess(customer -> saveCustomer(context, customer))

                        // retrieve latest basket from API
                        .flatMap(customer -> fetchCustomerBasket(facade, context, customer))
                        .doOnSuccess(basket -> saveBasketLocally(context, basket))

                        .flatMapCompletable(basket -> toCompletable(basketSource, basket))
                        .subscribe(   // success callback
                                this::onCheckoutInfoLoaded,

                                // failure callback
                                this::showErrorMessage));
    }

    /**
     * The customer id comes from AppPreferences, not from the customer argument, and the two true
     * flags are passed to getFirstBasketOrCreate as given.
     */
    public static Single<Basket> fetchCustomerBasket(BoopiFacade facade, Context context, Customer customer) throws Exception {
        return facade.getFirstBasketOrCreate(
                context,
                AppPreferences.Companion.getInstance(context).getCustomerId(),
                true,
                true

        );
    }

    public static void saveCustomer(Context context, Customer customer) throws Exception {
        BasketManager.getInstance().saveCustomer(context, customer);
    }

    /**
     * Requests the stored customer with addresses and payment instruments expanded; the regex list
     * from the previous step is not part of the request.
     */
    public static Single<Customer> fetchAddresses(BoopiFacade facade, Context context, List cardRegexes) throws Exception {
        return facade.getCustomerWithExpand(
                AppPreferences.Companion.getInstance(context).getCustomerId(),
                "addresses,paymentinstruments"
        );
    }

    public static void saveBasketLocally(Context context, Basket basket) throws Exception {
        BasketManager.getInstance().saveBasket(context, basket);
    }

    /**
     * Returns the basket source unchanged, so the chain completes or fails when that Completable
     * does, whatever the basket holds.
     */
    public static Completable toCompletable(Completable obs, Basket basket) throws Exception {
        return obs;
    }


    private void onCheckoutInfoLoaded() throws Exception {
        renderModel(new CheckoutRenderModel(CheckoutRenderModel.State.gotInfoForCheckout));
    }

    /**
     * The raw exception message goes straight into the render model, so a null message gives a
     * model with a null text.
     */
    private void showErrorMessage(Throwable err) throws Exception {
        renderModel(new CheckoutRenderModel(err.getMessage()));
    }

    /**
     * Joins request code, result code and the intent (or the word null) into one text and logs it
     * to CrashLogger as a Throwable, e.g. 5, -1 and no intent give "Request code: 5\nResult code:
     * -1\nData: \n\nnull".
     */
    public void logActivityResult(int requestCode, int resultCode, Intent data) {
        final StringBuilder sb = new StringBuilder("Request code: ").append(requestCode).append("\n");
        sb.append("Result code: ").append(resultCode).append("\n");
        sb.append("Data: ").append("\n\n").append(null == data ? "null" : data.toString());
        CrashLogger.INSTANCE.log(new Throwable(sb.toString()));
    }

    /**
     * Re-sends the stored basket with createBasket and saves the returned basket. With
     * keepShipping false, the shipping items and payment instruments are set to null first.
     * keepShipping is unboxed, so a null value throws. On error, showError gets a retry action
     * that reruns this method with the same arguments, and gets callback as the other action.
     */
    public void refreshBasket(final CheckoutActivity activity, final Boolean keepShipping, final Runnable callback) {
        final Basket basket = BasketManager.getInstance().getBasket(activity);
        if (!keepShipping) {
            basket.shipping_items = null;
            basket.payment_instruments = null;
        }

        addDisposable(
                BoopiFacadeProvider.getFacade(activity).createBasket(activity, basket)
                        .doOnSuccess(b -> persistBasket(activity, b))
                        .subscribe(
                                b -> runCallback(callback, b),
                                err -> onRetryBasketError(activity, keepShipping, callback, err) // on fail
                        ));
    }

    public static void persistBasket(CheckoutActivity activity, Basket b) throws Exception {
        BasketManager.getInstance().saveBasket(activity, b);
    }

    /**
     * Only the runnable is used; the basket argument just matches the success callback's shape.
     */
    public static void runCallback(Runnable runnable, Basket basket) throws Exception {
        runnable.run();
    }

    private void retryBasketRefresh(CheckoutActivity activity, Boolean keepShipping, Runnable runnable) {
        refreshBasket(activity, keepShipping, runnable);
    }

    private void onRetryBasketError(final CheckoutActivity activity, final Boolean keepShipping, final Runnable runnable, final Throwable throwable) throws Exception {
        activity.showError(throwable, () -> retryBasketRefresh(activity, keepShipping, runnable), runnable);
    }


    /**
     * Completes a PayPal order for the stored basket with the payer id and token. The result goes
     * to onPaypalResponse. An error lets showError rerun this method with the same arguments or
     * run runnable.
     */
    public void completePaypal(final CheckoutActivity activity, final String payerId, final String token, final String orderNo, final String paymentInstrumentId, final Runnable runnable) {

        final Basket basket = BasketManager.getInstance().getBasket(activity);

        renderModel(new CheckoutRenderModel(CheckoutRenderModel.State.refreshing));

        final PaypalCompleteOrderPayload payload = new PaypalCompleteOrderPayload();
        // The PayPal amount leaves out gift certificates; those are completed separately
        // afterwards, one per request, by completeGiftCardOrder.
        payload.amount = basket.getOrderTotalMinusGiftCertificates();
        payload.payment_method_id = "PayPal";
        payload.c_paypalPayerID = payerId;
        payload.c_paypalToken = token;

        addDisposable(
                BoopiFacadeProvider.getFacade(activity).completePaypalOrder(payload, orderNo, paymentInstrumentId)
                        .subscribe(
                                orderResponse -> onPaypalResponse(activity, basket, orderNo, orderResponse),
                                err -> onPaypalError(activity, payerId, token, orderNo, paymentInstrumentId, runnable, err))
        );


    }

    private void onPaypalResponse(
            CheckoutActivity activity,
            Basket basket,
            String orderNo,
            OrderResponse response) throws Exception {

        // Rendered before the status check, so the refreshing state ends whether or not the order
        // was paid.
        renderModel(new CheckoutRenderModel(CheckoutRenderModel.State.refreshingComplete));

        // Only the exact status "paid" moves on to the gift card step at index 0. Any other status
        // renders a failure model carrying the order number. A null payment_status throws here.
        if (response.payment_status.equals("paid")) {
            completeGiftCardOrder(activity, response, basket, 0);
        } else {
            renderModel(new CheckoutRenderModel(false, orderNo));
        }
    }


    private void onPaypalError(final CheckoutActivity activity, final String payerId, final String token, final String orderNo, final String paymentId, final Runnable runnable, final Throwable throwable) throws Exception {
        activity.showError(throwable, () -> retryPaypalComplete(activity, payerId, token, orderNo, paymentId, runnable), runnable);
    }

    private void retryPaypalComplete(final CheckoutActivity activity, final String payerId, final String token, final String orderNo, final String paymentId, final Runnable runnable) {
        completePaypal(activity, payerId, token, orderNo, paymentId, runnable);
    }


    /**
     * Recovers the bag of the given order; if that fails the basket is rebuilt.
     */
    public void loadOrderBasket(final CheckoutActivity activity, final String orderNo, final Runnable callback) {

        // On failure no error is shown: refreshBasket runs with keepShipping false, so the stored
        // basket is re-sent without shipping items or payment instruments, and callback then runs
        // on that path.
        addDisposable(
                BoopiFacadeProvider.getFacade(activity)
                        .recoverBagFromOrder(orderNo)
                        .subscribe(callback::run, err -> onBasketRefreshError(activity, callback, err))
        );


    }

    private void onBasketRefreshError(CheckoutActivity activity, Runnable callback, Throwable err) throws Exception {
        refreshBasket(activity, false, callback);
    }

    private void retryLoadBasket(CheckoutActivity activity, String orderNo, Runnable callback) {
        loadOrderBasket(activity, orderNo, callback);
    }

    private void onLoadBasketError(final CheckoutActivity activity, final String orderNo, final Runnable callback, Throwable throwable) throws Exception {
        activity.showError(throwable, () -> retryLoadBasket(activity, orderNo, callback), callback);
    }

    /**
     * Shows a message over the checkout; callback, when given, runs once the message is dismissed.
     */
    public void showMessage(final CheckoutActivity activity, final String message, final Runnable callback) {
        // DialogHelper takes a Kotlin function returning Unit, so the Runnable is wrapped in one.
        // A null callback is passed on as null rather than wrapped.
        DialogHelper.INSTANCE.showMessage(activity, null, message, callback == null ? null : () -> {
            callback.run();
            return Unit.INSTANCE;
        }, true);
    }

    /**
     * Does nothing when no view is attached, so results that arrive after the view detaches are
     * dropped.
     */
    public final void renderModel(CheckoutRenderModel model) {
        if (isViewAttached()) {
            CheckoutView view = getView();
            Objects.requireNonNull(view);
            view.render(model);
        }
    }


    public void resumePendingPayment(final CheckoutActivity activity) {
        // -1 means no pending redeem and nothing is sent. Otherwise the stored order number and
        // redeem id are voided through the Jigsaw call, and SecurePrefs is cleared on success.
        int redeemId = SecurePrefs.getInstance(activity).getRedeemId();
        if (redeemId != -1) { // if we have a pending redeem
            final String orderNo = SecurePrefs.getInstance(activity).getOrderNo();
            addDisposable(BoopiFacadeProvider.getFacade(activity).voidRedeemJigsaw(orderNo, redeemId)
                    .subscribe(
                            r -> clearSecurePrefs(activity, r),
                            err -> onResumePaymentError(activity, err)));
        }
    }

    public static void clearSecurePrefs(CheckoutActivity activity, JigsawVoidRedeemResponse r) throws Exception {
        SecurePrefs.getInstance(activity).clear();
    }

    private void onResumePaymentError(final CheckoutActivity activity, Throwable err) throws Exception {
        activity.showError(err, () -> onRetryRedeem(activity), () -> onRetryRedeemCancel(activity));
    }

    private void onRetryRedeem(final CheckoutActivity activity) {
        resumePendingPayment(activity);
    }

    private void onRetryRedeemCancel(CheckoutActivity activity) {
        resumePendingPayment(activity);
    }

    public void authorizeKlarna(final CheckoutActivity activity, String klarnaKey) {
        addDisposable(
                BoopiFacadeProvider.getFacade(activity)
                        .authorizeKlarna(klarnaKey)
                        .subscribe(r -> onKlarnaAuthorized(activity, r), err -> onKlarnaAuthError(err))
        );
    }

    /**
     * An empty ApToken ends the flow silently; a non-empty one commits the basket and completes
     * the Klarna order.
     */
    private void onKlarnaAuthorized(final CheckoutActivity activity, final KlarnaAuthResponse response) throws Exception {
        if (!response.getApToken().isEmpty()) {
            completeKlarnaOrder(activity);
        }
    }

    private void onKlarnaAuthError(final Throwable throwable) throws Exception {
        renderModel(new CheckoutRenderModel(throwable.getLocalizedMessage()));
    }

    /**
     * completeAfterPay
     * <p>Registers the after pay payment
     */
    public void completeAfterPay(final Context context, final String id, final String isAuthorised, final String orderNo) {
        // The match ignores case, so "SUCCESS" and "Success" both pass. Any other value, including
        // null, renders a failure model keyed by id without sending a request.
        final boolean isSuccess = "success".equalsIgnoreCase(isAuthorised);
        if (isSuccess) {
            renderModel(new CheckoutRenderModel(CheckoutRenderModel.State.refreshing));

            final Basket basket = BasketManager.getInstance().getBasket(context);

            addDisposable(
                    BoopiFacadeProvider.getFacade(context).authorizeAfterPay(id, isAuthorised, orderNo)
                            .subscribe(
                                    authResponse -> onAfterPayResponse(context, basket, id, authResponse),
                                    err -> onAfterPayError(id, err)

                            )
            );
        } else {
            renderModel(new CheckoutRenderModel(false, id));
        }
    }



    private void onAfterPayResponse(final Context context, final Basket basket, final String orderId, final AfterPayOrderResponse authResponse) throws Exception {
        if (authResponse.getAuthorized()) {
            // The order is read from the CheckoutActivity behind the context, so the context must
            // resolve to one or the cast fails.
            completeGiftCardOrder(context, ((CheckoutActivity) ContextHelper.Companion.asActivity(context)).getOrderResponse(), basket, 0);
        } else {
            renderModel(new CheckoutRenderModel(false, orderId));
        }
    }

    private void onAfterPayError(String orderId, Throwable err) throws Exception {
        renderModel(new CheckoutRenderModel(false, orderId));
    }

    /**
     * startIdealPayment
     * <p>Starts payment using iDeal via the API
     */
    public void startIdealPayment(final Context context, final OrderResponse order) {
        // The amount and payment instrument id both come from the order's "IDEAL-SSL" instrument,
        // and the issuer comes from order.c_issuer.
        final Basket basket = BasketManager.getInstance().getBasket(context);

        renderModel(new CheckoutRenderModel(CheckoutRenderModel.State.refreshing));

        addDisposable(
                BoopiFacadeProvider.getFacade(context).completeIdealOrder(
                        IdealPayload.Companion.withAmount(
                                context,                        // context
                                order.getPaymentInstrument("IDEAL-SSL").amount,           // amount
                                order.c_issuer),            // issuer
                        order.order_no,                                 // order num
                        order.getPaymentInstrument("IDEAL-SSL").payment_instrument_id)
                        .subscribe(
                                orderResponse -> onIdealResponse(context, basket, orderResponse),
                                err -> onIdealError(context, err)
                        )
        );
    }

    private void onIdealResponse(final Context context, final Basket basket, final OrderResponse orderResponse) throws Exception {
        // Unpaid responses and errors render the same general error text.
        if (orderResponse.isPaid()) {
            completeGiftCardOrder(context, orderResponse, basket, 0);
        } else {
            renderModel(new CheckoutRenderModel(context.getString(R.string.error_general)));
        }
    }

    private void onIdealError(final Context context, final Throwable err) throws Exception {
        renderModel(new CheckoutRenderModel(context.getString(R.string.error_general)));
    }

    /**
     * completeGiftCardOrder
     * Completes the gift card payments of the basket one by one, then opens the confirmation
     */
    public void completeGiftCardOrder(final Context context, final OrderResponse order, final Basket basket, final int index) {
        // Ends the recursion when there are no gift cards or index is past the last one. With two
        // gift cards, index 0 and index 1 each send one request and recurse with index + 1 on
        // success; index 2 takes this branch. That branch clears SecurePrefs, zeroes the basket
        // counter and opens the confirmation route for the order number.
        if (basket.getGiftCards().isEmpty() || index >= basket.getGiftCards().size()) {

            // clear any secure prefs
            SecurePrefs.getInstance(context).clear();

            HomeNavigator.Companion.getInstance().navigate(new HomeNav(HomeNav.Type.zeroBasketCounter, null));
            renderModel(new CheckoutRenderModel(CheckoutRenderModel.State.refreshingComplete));
            BasketManager.getInstance().openRoute(CheckoutActivity.formatRoute("Confirmation", order.order_no));

        } else {
            // The amount and Jigsaw flag come from the basket's gift card at this index. The
            // payment instrument id comes from the order's payment_instruments at the same index,
            // so both lists are read position by position.
            final PaymentInstrument pi = basket.getGiftCards().get(index);

            addDisposable(
                    BoopiFacadeProvider.getFacade(context)
                            .completeGiftCertOrder(
                                    GiftCertCompleteOrderPayload.Companion.createPayLoad(pi.amount, context, pi.isJigsaw()),
                                    order.order_no,
                                    order.payment_instruments.get(index).payment_instrument_id)
                            .subscribe(orderResponse -> onGiftCardCompleted(context, order, basket, index, orderResponse),
                                    err -> onGiftCardError(context, err)

                            ));
        }
    }

    private void onGiftCardCompleted(
            final Context context,
            final OrderResponse order,
            final Basket basket,
            final int index,
            final OrderResponse paymentResponse) throws Exception {

        // Passes the original order, not paymentResponse, so every step uses the same order number
        // and instrument list.
        completeGiftCardOrder(context, order, basket, index + 1);
    }

    private void onGiftCardError(final Context context, Throwable err) throws Exception {
        renderModel(new CheckoutRenderModel(context.getString(R.string.error_general)));
    }

    /**
     * Follows the same steps as completeGiftCardOrder but walks getAllGiftCards. Each success
     * hands its response on as the order for the next index.
     */
    public void completeAllGiftCardOrder(final Context context, final OrderResponse order, final Basket basket, final int index) {
        if (basket.getAllGiftCards().isEmpty() || index >= basket.getAllGiftCards().size()) {

            // clear any secure prefs
            SecurePrefs.getInstance(context).clear();

            HomeNavigator.Companion.getInstance().navigate(new HomeNav(HomeNav.Type.zeroBasketCounter, null));
            renderModel(new CheckoutRenderModel(CheckoutRenderModel.State.refreshingComplete));
            BasketManager.getInstance().openRoute(CheckoutActivity.formatRoute("Confirmation", order.order_no));

        } else {
            final PaymentInstrument pi = basket.getAllGiftCards().get(index);

            addDisposable(
                    BoopiFacadeProvider.getFacade(context)
                            .completeGiftCertOrder(
                                    GiftCertCompleteOrderPayload.Companion.createPayLoad(pi.amount, context, pi.isJigsaw()),
                                    order.order_no,
                                    order.payment_instruments.get(index).payment_instrument_id)
                            .subscribe(orderResponse -> onAllGiftCardCompleted(context, basket, index, orderResponse),
                                    err -> onAllGiftCardError(context, err)

                            ));
        }
    }

    /**
     * completeLaybuy
     * <p> Registers the laybuy payment
     */
    public void completeLaybuy(final Context context, final String token, final String result, final String orderNo) {
        // Matches case-insensitively like completeAfterPay. A failed result renders a failure
        // model keyed by the token without sending a request.
        final boolean isSuccess = "success".equalsIgnoreCase(result);
        if (isSuccess) {
            renderModel(new CheckoutRenderModel(CheckoutRenderModel.State.refreshing));

            final Basket basket = BasketManager.getInstance().getBasket(context);

            addDisposable(
                    BoopiFacadeProvider.getFacade(context).authorizeLaybuy(token, result, orderNo)
                            .subscribe(
                                    laybuyResponse -> onLaybuyResponse(context, basket, token, laybuyResponse),
                                    err -> onLaybuyError(token, err)

                            )
            );
        } else {
            renderModel(new CheckoutRenderModel(false, token));
        }
    }

    private void onLaybuyResponse(final Context context, final Basket basket, final String orderId, final LaybuyOrderResponse laybuyResponse) throws Exception {
        if (laybuyResponse.getAuthorized()) {

            // The counter is zeroed and refreshingComplete is rendered here before the gift card
            // step, which does both again when it reaches its end.
            HomeNavigator.Companion.getInstance().navigate(new HomeNav(HomeNav.Type.zeroBasketCounter, null));
            renderModel(new CheckoutRenderModel(CheckoutRenderModel.State.refreshingComplete));
            completeGiftCardOrder(context, ((CheckoutActivity) ContextHelper.Companion.asActivity(context)).getOrderResponse(), basket, 0);
        } else {
            renderModel(new CheckoutRenderModel(false, orderId));
        }
    }

    private void onLaybuyError(String orderId, Throwable err) throws Exception {
        renderModel(new CheckoutRenderModel(false, orderId));
    }

    /**
     * paymentResponse replaces the order, so its order_no and payment_instruments drive the
     * request for the next index.
     */
    private void onAllGiftCardCompleted(final Context context, final Basket basket, final int index, final OrderResponse paymentResponse) throws Exception {
        completeAllGiftCardOrder(context, paymentResponse, basket, index + 1);
    }

    private void onAllGiftCardError(final Context context, Throwable err) throws Exception {
        renderModel(new CheckoutRenderModel(context.getString(R.string.error_general)));
    }

    /**
     * Complete payment with klarna using the latest basket
     *
     * @param context context
     */
    public final void completeKlarnaOrder(final Context context) {

        final Basket basket = BasketManager.getInstance().getBasket(context);

        renderModel(new CheckoutRenderModel(CheckoutRenderModel.State.refreshing));

        // Commits the stored basket as an order, then completes the Klarna payment for that order.
        // A paid result continues with the gift cards; an unpaid result or any error renders the
        // general error.
        addDisposable(

                BoopiFacadeProvider.getFacade(context).commitOrderForBasket(basket.basket_id)
                        .flatMap(orderJson -> createKlarnaOrderRequest(context, orderJson))
                        .subscribe(
                                orderResponse -> onPaidOrderResponse(context, basket, orderResponse),
                                err -> onPaidOrderError(context, err)

                        )
        );
    }

    /**
     * Parses the committed order JSON into an OrderResponse once for each argument. It picks the
     * payment instrument whose method id is the locale's Klarna id and sends that instrument's
     * amount and id together with the order number.
     */
    public static Single<OrderResponse> createKlarnaOrderRequest(Context context, JsonObject orderJson) throws Exception {
        return BoopiFacadeProvider.getFacade(context).completeKlarnaOrder(
                KlarnaCompleteOrderPayload.Companion.withAmount(context, new Gson().fromJson(orderJson.toString(), OrderResponse.class).getPaymentInstrument(KlarnaCompleteOrderPayload.Companion.getKlarnaPaymentMethodIdForLocale(context)).amount),
                new Gson().fromJson(orderJson.toString(), OrderResponse.class).order_no,
                new Gson().fromJson(orderJson.toString(), OrderResponse.class).getPaymentInstrument(KlarnaCompleteOrderPayload.Companion.getKlarnaPaymentMethodIdForLocale(context)).payment_instrument_id);
    }

    private void onPaidOrderResponse(final Context context, final Basket basket, final OrderResponse paidOrder) throws Exception {
        // Unlike the other payment flows here, a paid Klarna order continues with
        // completeAllGiftCardOrder, which walks getAllGiftCards rather than getGiftCards.
        if (paidOrder.isPaid()) {
            completeAllGiftCardOrder(context, paidOrder, basket, 0);
        } else {
            renderModel(new CheckoutRenderModel(context.getString(R.string.error_general)));
        }
    }

    private void onPaidOrderError(final Context context, Throwable err) throws Exception {
        renderModel(new CheckoutRenderModel(context.getString(R.string.error_general)));
    }

}
