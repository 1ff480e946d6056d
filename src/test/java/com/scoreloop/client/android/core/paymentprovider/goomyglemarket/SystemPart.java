package com.scoreloop.client.android.core.paymentprovider.goomyglemarket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.android.vending.billing.StandInMarket;
import com.scoreloop.client.android.core.controller.PaymentProviderController;
import com.scoreloop.client.android.core.controller.PaymentProviderControllerObserver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the system's part where Robolectric does not: connects the stand-in market as the market's
 * bound service and starts the services that BillingReceiver asks for. Keeps what the checkout's
 * observer was told.
 */
class SystemPart implements PaymentProviderControllerObserver {
    final Application app = RuntimeEnvironment.getApplication();
    final StandInMarket market = new StandInMarket(app);
    String told;

    SystemPart() {
        connect(market);
    }

    void connect(IBinder service) {
        Intent bind = new Intent(Consts.MARKET_BILLING_SERVICE_ACTION).setPackage(Consts.MARKET_PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(Consts.MARKET_PACKAGE, "Billing"), service);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Robolectric lists the binds to the market among the started services; they are skipped.
    boolean startNext() {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && intent.getComponent() == null);
        if (intent != null) {
            Robolectric.buildService(BillingService.class, intent).create().startCommand(0, 1);
        }
        return intent != null;
    }

    void settle() {
        do {
            idle();
        } while (startNext());
    }

    public void paymentControllerDidSucceed(PaymentProviderController controller) {
        told = "succeeded";
    }

    public void paymentControllerDidFail(PaymentProviderController controller, Exception exception) {
        told = "failed: " + exception.getMessage();
    }

    public void paymentControllerDidCancel(PaymentProviderController controller) {
        told = "canceled";
    }

    public void paymentControllerDidFinishWithPendingPayment(PaymentProviderController controller) {
        told = "pending";
    }
}
