package checkout;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanvetro.mobile.service.retro.model.basket.Basket;

import app.checkout.OrderPaymentCoordinator;
import utils.ReviewPromptHelper;

/**
 * The order confirmation: the basket the order was made from, the e-mail the confirmation went to,
 * whether the review prompt and the Rokt banner show, and the end of checkout.
 */
public class CheckoutViewModel extends ViewModel {

    private final OrderPaymentCoordinator coordinator;
    private final String orderNumber;
    private Basket basket;
    private boolean roktLoaded;

    /** Set when the customer leaves the confirmation (its button). */
    public final MutableLiveData<Boolean> finishEvent = new MutableLiveData<>();

    public CheckoutViewModel(OrderPaymentCoordinator coordinator, String orderNumber) {
        this.coordinator = coordinator;
        this.orderNumber = orderNumber;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public Basket getBasket() {
        return basket;
    }

    public void setBasket(Basket basket) {
        this.basket = basket;
    }

    /** Takes the basket last saved by the checkout, the one the order was made from. */
    public void loadBasket() {
        basket = coordinator.getBasketFromStore();
    }

    /** The e-mail the order confirmation was sent to; "" when the basket has none. */
    public String getEmailAddress() {
        if (basket == null || basket.customer_info == null || basket.customer_info.email == null) return "";
        return basket.customer_info.email;
    }

    public boolean isRoktLoaded() {
        return roktLoaded;
    }

    public void markRoktLoaded() {
        roktLoaded = true;
    }

    public boolean shouldShowReviewPrompt() {
        return ReviewPromptHelper.shouldShow(coordinator.getContext());
    }

    /** The confirmation's button: checkout ends. */
    public void onCheckoutButtonClicked() {
        finishEvent.setValue(true);
    }

    /** A guest's e-mail, stored for this checkout's payment, is not kept after the order. */
    public void clearCheckoutState() {
        coordinator.clearStoredPaymentData();
    }

    /** The order is placed: it is tracked. */
    public void completeCheckout() {
        coordinator.trackOrderPlaced(orderNumber);
    }
}
