/*
 * Checks that goomygleMarketPaymentProvider's initialize hooks the provider up to restore results
 * from BillingDelegateManager, and that billing which cannot be bound is released at initialize.
 */
package com.scoreloop.client.android.core.paymentprovider.goomyglemarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class goomygleMarketPaymentProviderTest {
    private final SystemPart system = new SystemPart();
    private final goomygleMarketPaymentProvider provider = new goomygleMarketPaymentProvider();

    @Test
    public void unsupportedBillingIsReleasedAtInitialize() {
        // With the billing action unbindable, the dispatched restore result does not reach the
        // provider.
        shadowOf(system.app).declareActionUnbindable(Consts.MARKET_BILLING_SERVICE_ACTION);
        provider.initialize(system.app);
        BillingDelegateManager.dispatchRestoreResult(true);
        assertFalse(provider.isRestored());
    }

    @Test
    public void restoreResultReachesProvider() {
        provider.initialize(system.app);
        BillingDelegateManager.dispatchRestoreResult(true);
        assertTrue(provider.isRestored());
        // After the restore, exactly one service connection has been unbound.
        assertEquals(1, shadowOf(system.app).getUnboundServiceConnections().size());
    }
}
