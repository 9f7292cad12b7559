/*
 * Carries one delivery-screen update from the presenter to the view: a State plus the payload that
 * belongs to it. Each constructor fixes the state and sets every unrelated payload field to null,
 * so the view can branch on state and read only the matching field. All fields except
 * addressAddedFlag are final.
 */
package com.lanvetro.app.checkout.delivery;

import com.lanvetro.mobile.service.retro.model.OrderAddress;
import com.lanvetro.mobile.service.retro.model.click_and_collect.ClickCollectLocation;
import com.lanvetro.mobile.service.retro.model.results.ShippingMethodResult;

public class DeliveryRenderModel {

    public enum State {
        refreshing,
        refreshingDone,
        gotBasket,
        gotCustomer,
        gotShippingMethods,
        deliveryAddressAdded,
        error
    }

    public final State state;
    public final ShippingMethodResult shippingMethodResult;
    public final OrderAddress address;
    public final ClickCollectLocation clickCollectLocation;
    public final Throwable error;
    public final Runnable retryAction;
    /**
     * Defaults to true. Only the address constructor replaces it.
     */
    public boolean addressAddedFlag = true;

    /**
     * Carries no payload. The presenter uses it for refreshing, refreshingDone and gotCustomer.
     */
    public DeliveryRenderModel (State state)
    {
        this.state = state;
        this.shippingMethodResult = null;
        this.address = null;
        this.clickCollectLocation = null;
        this.error = null;
        this.retryAction = null;
    }

    /**
     * retryAction repeats the failed action with the same arguments.
     */
    public DeliveryRenderModel (Throwable error, Runnable retryAction)
    {
        this.state = State.error;
        this.shippingMethodResult = null;
        this.address = null;
        this.clickCollectLocation = null;
        this.error = error;
        this.retryAction = retryAction;
    }

    public DeliveryRenderModel (ShippingMethodResult shippingMethodResult, OrderAddress address)
    {
        this.state = State.gotShippingMethods;
        this.shippingMethodResult = shippingMethodResult;
        this.address = address;
        this.clickCollectLocation = null;
        this.error = null;
        this.retryAction = null;
    }

    public DeliveryRenderModel (OrderAddress address, boolean addressAddedFlag)
    {
        this.state = State.deliveryAddressAdded;
        this.shippingMethodResult = null;
        this.address = address;
        this.clickCollectLocation = null;
        this.error = null;
        this.retryAction = null;
        this.addressAddedFlag = addressAddedFlag;
    }

    /**
     * Shares the state deliveryAddressAdded with the address constructor. The view tells the two
     * apart by whether clickCollectLocation or address is set.
     */
    public DeliveryRenderModel (ClickCollectLocation clickCollectLocation)
    {
        this.state = State.deliveryAddressAdded;
        this.shippingMethodResult = null;
        this.address = null;
        this.clickCollectLocation = clickCollectLocation;
        this.error = null;
        this.retryAction = null;
    }
}
