package com.scoreloop.client.android.core.paymentprovider.goomyglemarket;

import com.scoreloop.client.android.core.controller.PaymentController;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.core.model.Session;

public class goomygleMarketPaymentUtil {

    /**
     * Has the leaderboard server check the market's signed data and signature for the order's
     * payment, whose identifier is the order's developer payload. The continuation gets the
     * payment in its new state, also set as the order's payment, or the exception where the
     * request failed.
     */
    public static void submitReceipt(Session session, final BillingOrder order, String signedData, String signature, final Continuation continuation) {
        PaymentController paymentController = new PaymentController(session, new RequestControllerObserver() {

            public void requestControllerDidReceiveResponse(RequestController requestController) {
                order.setPayment(((PaymentController) requestController).getPayment());
                continuation.withValue(order.getPayment(), null);
            }

            public void requestControllerDidFail(RequestController requestController, Exception exception) {
                continuation.withValue(order.getPayment(), exception);
            }
        });
        paymentController.submitReceipt(order.getDeveloperPayload(), signedData, signature);
    }
}
