/*
 * Checks three parts of the billing code without the market. BillingDelegateManager must ask its
 * delegates newest first. BillingNonceManager must accept each nonce only once. BillingOrder must
 * parse the market's signed order list, missing fields included.
 */
package com.scoreloop.client.android.core.paymentprovider.goomyglemarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * Names of the delegates that were asked, in the order they were asked; every proxy in a test
     * adds to this one list.
     */
    private final List<String> asked = new ArrayList<String>();

    /**
     * Builds a Delegate as a dynamic proxy and registers it with the manager. The proxy answers
     * equals by identity without logging it; any other call logs the proxy's name and returns
     * claims.
     */
    private BillingDelegateManager.Delegate delegate(final String name, final boolean claims) {
        BillingDelegateManager.Delegate delegate = (BillingDelegateManager.Delegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { BillingDelegateManager.Delegate.class }, (proxy, method, args) -> {
                    if (method.getName().equals("equals")) {
                        return proxy == args[0];
                    }
                    asked.add(name);
                    return claims;
                });
        BillingDelegateManager.addDelegate(delegate);
        return delegate;
    }

    @Test
    public void delegatesAreAskedLastAddedFirstUntilOneClaims() {
        // Added first, second, third; dispatch asks third, which does not claim, then second,
        // which claims, so first is never asked.
        List<BillingDelegateManager.Delegate> added = Arrays.asList(delegate("first", true), delegate("second", true), delegate("third", false));
        BillingDelegateManager.dispatchResponse("payment", Consts.ResponseCode.RESULT_OK);
        assertEquals(Arrays.asList("third", "second"), asked);
        // addDelegate is a static call, so the delegates are removed to keep them out of later
        // tests.
        for (BillingDelegateManager.Delegate delegate : added) {
            BillingDelegateManager.removeDelegate(delegate);
        }
    }

    @Test
    public void noncePassesOnce() {
        // Wraps a fresh nonce as the signed data's nonce field; the first check uses it up, so the
        // second check fails.
        String signedData = "{\"nonce\":" + BillingNonceManager.generateNonce() + "}";
        assertTrue(BillingNonceManager.verifyNonce(signedData));
        assertFalse(BillingNonceManager.verifyNonce(signedData));
    }

    @Test
    public void orderListParses() {
        // The second order has only a notification id and purchaseState 2, so its payload comes
        // back null and its state REFUNDED; state 0 in the first order is PURCHASED.
        List<BillingOrder> orders = BillingOrder.parseOrders("{\"nonce\":1,\"orders\":[{\"notificationId\":\"n1\",\"orderId\":\"o1\","
                + "\"productId\":\"arrows\",\"purchaseState\":0,\"developerPayload\":\"p1\"},{\"notificationId\":\"n2\",\"purchaseState\":2}]}");
        assertEquals(2, orders.size());
        assertEquals("n1", orders.get(0).getNotificationId());
        assertEquals("p1", orders.get(0).getDeveloperPayload());
        assertEquals(Consts.PurchaseState.PURCHASED, orders.get(0).getPurchaseState());
        assertEquals("n2", orders.get(1).getNotificationId());
        assertNull(orders.get(1).getDeveloperPayload());
        assertEquals(Consts.PurchaseState.REFUNDED, orders.get(1).getPurchaseState());
    }
}
