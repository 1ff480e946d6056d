// Stands in for the leaderboard library core's observer of a payment provider's checkout.
package com.scoreloop.client.android.core.controller;

public interface PaymentProviderControllerObserver {
    void paymentControllerDidSucceed(PaymentProviderController paymentProviderController);

    void paymentControllerDidFail(PaymentProviderController paymentProviderController, Exception exception);

    void paymentControllerDidCancel(PaymentProviderController paymentProviderController);

    void paymentControllerDidFinishWithPendingPayment(PaymentProviderController paymentProviderController);
}
