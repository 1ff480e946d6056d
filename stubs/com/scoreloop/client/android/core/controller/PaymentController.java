// Stands in for the leaderboard library core's payment requests and for the leaderboard server
// behind them: a submitted payment gets an identifier and stays pending; a receipt whose order for
// the payment is purchased books it, one that is canceled or refunded fails it.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Payment;
import com.scoreloop.client.android.core.model.Session;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentController extends RequestController {
    // The server's payments by identifier.
    private static final Map<String, Payment> payments = new HashMap<String, Payment>();

    private Payment payment;

    public PaymentController(Session session, RequestControllerObserver observer) {
        super(session, observer);
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public void submitPayment() {
        payment.setIdentifier(UUID.randomUUID().toString());
        payment.setState(Payment.State.PENDING);
        payments.put(payment.getIdentifier(), payment);
        answer(null);
    }

    // Books or fails the payment by the purchase state of its order in the signed data.
    public void submitReceipt(String paymentIdentifier, String signedData, String signature) {
        payment = payments.get(paymentIdentifier);
        try {
            JSONArray orders = new JSONObject(signedData).getJSONArray("orders");
            for (int i = 0; payment != null && i < orders.length(); i++) {
                JSONObject order = orders.getJSONObject(i);
                if (paymentIdentifier.equals(order.optString("developerPayload"))) {
                    payment.setState(order.getInt("purchaseState") == 0 ? Payment.State.BOOKED : Payment.State.FAILED);
                    answer(null);
                    return;
                }
            }
            answer(new Exception("the receipt holds no order for payment " + paymentIdentifier));
        } catch (JSONException e) {
            answer(e);
        }
    }
}
