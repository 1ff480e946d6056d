// Stands in for the leaderboard library core's keeper of a session's pending payments, which the
// core settles later through their providers.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Payment;
import com.scoreloop.client.android.core.model.PaymentProvider;
import com.scoreloop.client.android.core.model.Session;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PendingPaymentProcessor {
    private static final Map<Session, PendingPaymentProcessor> instances = new HashMap<Session, PendingPaymentProcessor>();

    private final Map<Payment, PaymentProvider> pendingPayments = new LinkedHashMap<Payment, PaymentProvider>();

    public static PendingPaymentProcessor getInstance(Session session) {
        PendingPaymentProcessor instance = instances.get(session);
        if (instance == null) {
            instance = new PendingPaymentProcessor();
            instances.put(session, instance);
        }
        return instance;
    }

    public void addPendingPayment(Payment payment, PaymentProvider paymentProvider) {
        pendingPayments.put(payment, paymentProvider);
    }

    public Map<Payment, PaymentProvider> getPendingPayments() {
        return pendingPayments;
    }
}
