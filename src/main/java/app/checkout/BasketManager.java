package app.checkout;

import android.content.Context;

import com.google.gson.Gson;
import com.lanvetro.app.LanvetroApp;
import com.lanvetro.app.SecurePrefs;
import com.lanvetro.mobile.service.retro.model.Customer;
import com.lanvetro.mobile.service.retro.model.basket.Basket;
import com.lanvetro.mobile.service.retro.model.product.ProductItem;

import java.util.ArrayList;
import java.util.List;

import app.core.AppPreferences;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * The state the checkout screens share: the basket (the one BoopiFacade last saved in SecurePrefs,
 * so every facade call that returns a basket is seen here too) and the customer the checkout loaded,
 * the stream of basket changes, the route to open and the breadcrumb step, the payment instrument
 * chosen in the wallet and a scanned card number.
 */
public class BasketManager {

    private static BasketManager instance;

    private final BehaviorSubject<Basket> basketUpdates = BehaviorSubject.create();
    private final PublishSubject<String> navigationRoutes = PublishSubject.create();
    private final BehaviorSubject<Integer> breadcrumbsUpdates = BehaviorSubject.createDefault(0);
    private final PublishSubject<CheckoutPaymentInstrumentWrapper> paymentInstruments = PublishSubject.create();
    private final PublishSubject<String> cardNumbers = PublishSubject.create();

    private final Gson gson = new Gson();
    private Basket basket;
    /** The stored form of basket, to tell when another basket was saved since. */
    private String basketJson;
    private Customer customer;

    private BasketManager() {
    }

    public static synchronized BasketManager getInstance() {
        if (instance == null) instance = new BasketManager();
        return instance;
    }

    /**
     * The basket last saved (by saveBasket or by a BoopiFacade call), or null when none is. The
     * same instance is handed out until another basket is saved, so changes callers make to it
     * (e.g. a chosen delivery date) are kept.
     */
    public synchronized Basket getBasket(Context context) {
        Basket stored = SecurePrefs.getInstance(context != null ? context : LanvetroApp.instance).getBasket();
        String storedJson = stored == null ? null : gson.toJson(stored);
        if (basket == null || storedJson == null || !storedJson.equals(basketJson)) {
            basket = stored;
            basketJson = storedJson;
        }
        return basket;
    }

    /** Saves the basket and hands it to every basketUpdates subscriber. */
    public void saveBasket(Context context, Basket basket) {
        SecurePrefs.getInstance(context != null ? context : LanvetroApp.instance).saveBasket(basket);
        synchronized (this) {
            this.basket = basket;
            this.basketJson = basket == null ? null : gson.toJson(basket);
        }
        if (basket != null) basketUpdates.onNext(basket);
    }

    /** The product ids of the lines of the basket last saved; empty when none is. */
    public List<String> getBasketProductIds(Context context) {
        List<String> ids = new ArrayList<>();
        Basket current = getBasket(context);
        if (current != null && current.product_items != null) {
            for (ProductItem item : current.product_items) ids.add(item.product_id);
        }
        return ids;
    }

    public boolean hasBasket() {
        return getBasket(null) != null;
    }

    /** Emits the last saved basket on subscription, then each one saved after it. */
    public Observable<Basket> getBasketUpdates() {
        Basket basket = basketUpdates.hasValue() ? null : getBasket(null);
        if (basket != null) basketUpdates.onNext(basket);
        return basketUpdates;
    }

    public Customer getCustomer(Context context) {
        return customer;
    }

    public void saveCustomer(Context context, Customer customer) {
        this.customer = customer;
    }

    /** True when the customer's id and token are stored, i.e. the session is still active. */
    public boolean isLoggedIn() {
        return AppPreferences.Companion.getInstance(LanvetroApp.instance).isLoggedIn();
    }

    /**
     * True once the checkout has loaded both basket and customer, so the delivery state can be
     * rebuilt from them.
     */
    public boolean isRefreshing() {
        return customer != null && hasBasket();
    }

    /** Asks the checkout activity to open a route such as "Payment" or "Confirmation/&lt;order no&gt;". */
    public void openRoute(String route) {
        navigationRoutes.onNext(route);
    }

    public Observable<String> getNavigationRoutes() {
        return navigationRoutes;
    }

    /** The breadcrumb step: 0 delivery, 1 payment, 2 confirmation. */
    public void setCheckoutStep(int step) {
        breadcrumbsUpdates.onNext(step);
    }

    public Observable<Integer> getBreadcrumbsUpdates() {
        return breadcrumbsUpdates;
    }

    /** The payment instrument chosen in the wallet, handed to the card payment view. */
    public void setPaymentMethod(CheckoutPaymentInstrumentWrapper paymentMethod) {
        paymentInstruments.onNext(paymentMethod);
    }

    public Observable<CheckoutPaymentInstrumentWrapper> getCheckoutPaymentInstrument() {
        return paymentInstruments;
    }

    public void publishCardNumber(String cardNumber) {
        cardNumbers.onNext(cardNumber);
    }

    public Observable<String> getCardNumbers() {
        return cardNumbers;
    }
}
