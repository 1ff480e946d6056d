// Stands in for the market app behind its billing service: billing is supported; a purchase is
// answered with a purchase intent and then, unpaid, broadcast as canceled by the user. Only
// payNextPurchase() makes the next purchase paid: then it broadcasts the purchase's response code
// and a notification, sends the order's signed data for that notification when asked for purchase
// information, and forgets the notification once it is confirmed.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInMarket extends IMarketBillingService.Stub {
    private static final String ACTION_PREFIX = "com.android.vending.billing.";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Orders of paid purchases whose notification is not confirmed yet, by notification id.
    private final Map<String, JSONObject> unconfirmed = new HashMap<String, JSONObject>();
    private long lastId;
    private boolean payNext;

    public StandInMarket(Context context) {
        this.context = context;
    }

    public void payNextPurchase() {
        payNext = true;
    }

    public Set<String> getUnconfirmedNotifications() {
        return unconfirmed.keySet();
    }

    public Bundle sendBillingRequest(Bundle request) {
        String method = request.getString("BILLING_REQUEST");
        String packageName = request.getString("PACKAGE_NAME");
        long requestId = ++lastId;
        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", 0);
        response.putLong("REQUEST_ID", requestId);
        try {
            if ("REQUEST_PURCHASE".equals(method)) {
                response.putParcelable("PURCHASE_INTENT", PendingIntent.getActivity(context, (int) requestId,
                        new Intent(ACTION_PREFIX + "CHECKOUT"), PendingIntent.FLAG_IMMUTABLE));
                purchase(packageName, requestId, request);
            } else if ("GET_PURCHASE_INFORMATION".equals(method)) {
                JSONArray orders = new JSONArray();
                for (String notificationId : request.getStringArray("NOTIFY_IDS")) {
                    if (unconfirmed.containsKey(notificationId)) {
                        orders.put(unconfirmed.get(notificationId));
                    }
                }
                String signedData = new JSONObject().put("nonce", request.getLong("NONCE")).put("orders", orders).toString();
                broadcast(packageName, new Intent(ACTION_PREFIX + "PURCHASE_STATE_CHANGED")
                        .putExtra("inapp_signed_data", signedData).putExtra("inapp_signature", sign(signedData)));
            } else if ("CONFIRM_NOTIFICATIONS".equals(method)) {
                for (String notificationId : request.getStringArray("NOTIFY_IDS")) {
                    unconfirmed.remove(notificationId);
                }
            }
        } catch (JSONException e) {
            response.putInt("RESPONSE_CODE", 6);
        }
        return response;
    }

    private void purchase(String packageName, long requestId, Bundle request) throws JSONException {
        Intent responseCode = new Intent(ACTION_PREFIX + "RESPONSE_CODE").putExtra("request_id", requestId);
        if (!payNext) {
            broadcast(packageName, responseCode.putExtra("response_code", 1));
            return;
        }
        payNext = false;
        String notificationId = "notification-" + requestId;
        unconfirmed.put(notificationId, new JSONObject().put("notificationId", notificationId)
                .put("orderId", "order-" + requestId).put("productId", request.getString("ITEM_ID"))
                .put("purchaseState", 0).put("developerPayload", request.getString("DEVELOPER_PAYLOAD")));
        broadcast(packageName, responseCode.putExtra("response_code", 0));
        broadcast(packageName, new Intent(ACTION_PREFIX + "IN_APP_NOTIFY").putExtra("notification_id", notificationId));
    }

    // Broadcasts to the app after the request has returned.
    private void broadcast(String packageName, final Intent intent) {
        intent.setPackage(packageName);
        mainHandler.post(new Runnable() {
            public void run() {
                context.sendBroadcast(intent);
            }
        });
    }

    // The stand-in's signature is a digest of the signed data; the server stand-in does not check it.
    private static String sign(String signedData) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(signedData.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
