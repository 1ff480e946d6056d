// Stands in for the leaderboard library core's base of payment-provider controllers: the core
// creates one by the provider's class name, and its checkout call sets the activity, item and
// price and runs the provider's doCheckout.
package com.scoreloop.client.android.core.controller;

import android.app.Activity;

import com.scoreloop.client.android.core.model.GameItem;
import com.scoreloop.client.android.core.model.Payment;
import com.scoreloop.client.android.core.model.PaymentProvider;
import com.scoreloop.client.android.core.model.Price;
import com.scoreloop.client.android.core.model.Session;

public abstract class PaymentProviderController {
    private final Session session;
    private final PaymentProviderControllerObserver observer;
    private final PaymentProvider paymentProvider;
    private Activity activity;
    private GameItem gameItem;
    private Price price;

    protected PaymentProviderController(Session session, PaymentProviderControllerObserver observer, PaymentProvider paymentProvider) {
        this.session = session;
        this.observer = observer;
        this.paymentProvider = paymentProvider;
    }

    public void checkout(Activity activity, GameItem gameItem, Price price) {
        this.activity = activity;
        this.gameItem = gameItem;
        this.price = price;
        doCheckout();
    }

    protected abstract void doCheckout();

    public abstract void prepare();

    public abstract Payment getPayment();

    public Session getSession() {
        return session;
    }

    public PaymentProviderControllerObserver getObserver() {
        return observer;
    }

    public PaymentProvider getPaymentProvider() {
        return paymentProvider;
    }

    public Activity getActivity() {
        return activity;
    }

    public GameItem getGameItem() {
        return gameItem;
    }

    public Price getPrice() {
        return price;
    }
}
