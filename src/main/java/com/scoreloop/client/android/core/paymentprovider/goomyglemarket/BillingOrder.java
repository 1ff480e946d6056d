/*
 * Holds one order from a signed billing response, and instances are created only through
 * parseOrders. That method reads the "orders" array of the signed JSON and builds one BillingOrder
 * per element. Each order keeps its notification id, developer payload and purchase state, and its
 * Payment is attached afterwards with setPayment.
 */
package com.scoreloop.client.android.core.paymentprovider.goomyglemarket;

import com.scoreloop.client.android.core.model.Payment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingOrder {
    private final Consts.PurchaseState purchaseState;
    private final String notificationId;
    private final String developerPayload;
    /**
     * The only mutable field; it stays null until setPayment is called.
     */
    private Payment payment;

    public static List<BillingOrder> parseOrders(String signedData) {
        try {
            List<BillingOrder> orders = new ArrayList<BillingOrder>();

            JSONObject jsonObject = new JSONObject(signedData);
            JSONArray jsonOrders = jsonObject.optJSONArray("orders");

            int numOrders = jsonOrders.length();

            for (int i = 0; i < numOrders; ++i) {
                JSONObject jsonOrder = jsonOrders.getJSONObject(i);

                orders.add(new BillingOrder(jsonOrder));
            }

            return orders;

        } catch (JSONException e) {
            // JSON errors become unchecked, so the caller gets either the full list or an
            // exception, never a partial list.
            throw new RuntimeException(e);
        }
    }

    private BillingOrder(JSONObject jsonOrder) {

        @SuppressWarnings("unused")
        String orderId = jsonOrder.optString("orderId", null);
        // Absent string fields become null rather than a default, so callers must check for null.
        notificationId = jsonOrder.optString("notificationId", null);
        developerPayload = jsonOrder.optString("developerPayload", null);
        // A missing purchaseState reads as 0 before the enum lookup.
        purchaseState = Consts.PurchaseState.valueOf(jsonOrder.optInt("purchaseState"));
    }

    public final String getDeveloperPayload() {
        return developerPayload;
    }

    public final String getNotificationId() {
        return notificationId;
    }

    public final Payment getPayment() {
        return payment;
    }

    public final Consts.PurchaseState getPurchaseState() {
        return purchaseState;
    }

    public final void setPayment(Payment payment) {
        this.payment = payment;
    }
}
