/*
 * Runs checkouts of goomygleMarketPaymentProviderController against StandInMarket through
 * SystemPart. SystemPart binds the market as the billing service, starts the services the receiver
 * asks for, and records what the observer was told. Each test gets a new session and provider,
 * initializes the provider on the application, then checks out a 0.99 EUR price for one product
 * id. settle() alternates between running the main looper and starting the next service until none
 * is left. The outcomes checked are canceled, booked, failed on a market error, refused for the
 * test product, and pending when no result comes or the server rejects the receipt.
 */
package com.scoreloop.client.android.core.paymentprovider.goomyglemarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.StandInMarket;
import com.scoreloop.client.android.core.controller.PendingPaymentProcessor;
import com.scoreloop.client.android.core.model.GameItem;
import com.scoreloop.client.android.core.model.Payment;
import com.scoreloop.client.android.core.model.Price;
import com.scoreloop.client.android.core.model.Session;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class goomygleMarketPaymentProviderControllerTest {
    private final SystemPart system = new SystemPart();
    private final Session session = new Session(system.app);
    private final goomygleMarketPaymentProvider provider = new goomygleMarketPaymentProvider();
    private goomygleMarketPaymentProviderController controller;

    @Before
    public void initialize() {
        provider.initialize(system.app);
        controller = new goomygleMarketPaymentProviderController(session, system, provider);
    }

    /**
     * The product id travels in the price's product_id entry. idle() then runs what the checkout
     * posted to the main looper, such as the market's broadcasts.
     */
    private void checkout(String productId) {
        Price price = new Price("0.99 EUR", Collections.<String, Object>singletonMap("product_id", productId));
        controller.checkout(Robolectric.buildActivity(Activity.class).setup().get(), new GameItem("arrows"), price);
        SystemPart.idle();
    }

    @Test
    public void unpaidCheckoutEndsCanceledWithBillingReleased() {
        checkout("arrows");
        system.settle();
        assertEquals("canceled", system.told);
        // Exactly one service connection has been unbound, so billing is let go once the checkout
        // is canceled.
        assertEquals(1, shadowOf(system.app).getUnboundServiceConnections().size());
    }

    @Test
    public void paidCheckoutEndsBookedWithNotificationConfirmed() {
        // Only the next purchase is paid. The market then broadcasts response code 0 and a
        // notification, and that notification must end up confirmed.
        system.market.payNextPurchase();
        checkout("arrows");
        system.settle();
        assertEquals("succeeded", system.told);
        assertEquals(Payment.State.BOOKED, controller.getPayment().getState());
        assertTrue(system.market.getUnconfirmedNotifications().isEmpty());
    }

    @Test
    public void marketErrorFailsCheckout() {
        // Binds a market that answers every request with response code 5. The controller reports
        // this as RESULT_DEVELOPER_ERROR already within checkout and its idle, with no settle.
        system.connect(new StandInMarket(system.app) {
            @Override
            public Bundle sendBillingRequest(Bundle request) {
                Bundle response = new Bundle();
                response.putInt("RESPONSE_CODE", 5);
                return response;
            }
        });
        checkout("arrows");
        assertEquals("failed: RESULT_DEVELOPER_ERROR", system.told);
    }

    @Test(expected = IllegalArgumentException.class)
    public void testProductIsRefused() {
        // A product id of android.test.purchased makes checkout throw IllegalArgumentException.
        checkout("android.test.purchased");
    }

    @Test
    public void noPurchaseResultWithin45SecondsLeavesPendingPayment() {
        system.market.payNextPurchase();
        checkout("arrows");
        system.startNext(); // RESULT_OK; the market's notification is never handed on
        // For 44 seconds of main-looper time the observer is told nothing. The 45th second brings
        // pending, and the payment then sits in the session's PendingPaymentProcessor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(44));
        assertNull(system.told);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("pending", system.told);
        assertTrue(PendingPaymentProcessor.getInstance(session).getPendingPayments().containsKey(controller.getPayment()));
    }

    @Test
    public void purchaseResultOfAnotherPaymentIsNotClaimed() {
        checkout("arrows");
        // An order whose developer payload is not this payment's identifier is refused, and the
        // observer is never told anything.
        BillingOrder order = BillingOrder.parseOrders("{\"orders\":[{\"developerPayload\":\"another\"}]}").get(0);
        assertFalse(controller.handlePurchaseResult(order, "", ""));
        assertNull(system.told);
    }

    @Test
    public void receiptTheServerCannotTakeLeavesThisPaymentPending() {
        checkout("arrows");
        String payload = controller.getPayment().getIdentifier();
        // The payload is the payment's identifier, so the controller claims the order. The receipt
        // lists no orders, so the server fails it on the main looper, and the payment is left
        // pending.
        BillingOrder order = BillingOrder.parseOrders("{\"orders\":[{\"developerPayload\":\"" + payload + "\"}]}").get(0);
        assertTrue(controller.handlePurchaseResult(order, "{\"orders\":[]}", ""));
        SystemPart.idle();
        assertEquals("pending", system.told);
        assertTrue(PendingPaymentProcessor.getInstance(session).getPendingPayments().containsKey(controller.getPayment()));
    }
}
