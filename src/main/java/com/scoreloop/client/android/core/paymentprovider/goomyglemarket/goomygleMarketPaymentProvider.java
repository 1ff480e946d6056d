/*
 * Payment provider for the market billing service, and also a delegate so that it can receive
 * restore results. initialize checks the manifest entries the billing code needs, opens a
 * BillingService and registers itself with BillingDelegateManager. When billing is unsupported, it
 * releases both again at once. Purchases go through the controller class it names, so its other
 * delegate callbacks decline by returning false.
 */
package com.scoreloop.client.android.core.paymentprovider.goomyglemarket;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.scoreloop.client.android.core.model.PaymentProvider;

public class goomygleMarketPaymentProvider extends PaymentProvider implements BillingDelegateManager.Delegate {
    private BillingService billingService;

    @Override
    protected final void initialize(Context context) {
        checkPermission(context, "com.android.vending.BILLING");
        checkService(context, "com.scoreloop.client.android.core.paymentprovider.goomyglemarket.BillingService");
        checkReceiver(context, "com.scoreloop.client.android.core.paymentprovider.goomyglemarket.BillingReceiver");

        // The service and the delegate registration are created together and released together in
        // releaseBilling.
        billingService = new BillingService();
        billingService.setContext(context);
        BillingDelegateManager.addDelegate(this);
        if (!billingService.checkBillingSupported()) {
            releaseBilling();
        }
    }

    @Override
    public boolean controllerSupportsPrepare() {
        return true;
    }

    /**
     * The null check makes a second call do nothing, for example handleRestore after billing was
     * found unsupported.
     */
    private void releaseBilling() {
        if (billingService != null) {
            billingService.unbind();
            billingService = null;
            // Removing the registration here means restore events later go to older delegates or
            // are dropped.
            BillingDelegateManager.removeDelegate(this);
        }
    }

    @Override
    public final boolean handleRestore(boolean success) {
        if (success) {
            restoreDidSucceed();
        }
        // A restore result ends this provider's use of billing whether or not it succeeded, and
        // returning true keeps older delegates from also seeing it.
        releaseBilling();
        return true;
    }

    @Override
    public final boolean handlePendingIntent(PendingIntent activityIntent, Intent fillIntent) {
        // We don't do anything here
        return false;
    }

    @Override
    public final boolean handlePurchaseResult(BillingOrder order, String signedData, String signature) {
        // We don't do anything here
        return false;
    }

    @Override
    public final boolean handleResponse(String requestId, Consts.ResponseCode resultCode) {
        // We don't do anything here
        return false;
    }

    @Override
    public final String getPaymentProviderControllerClassName() {
        return "com.scoreloop.client.android.core.paymentprovider.goomyglemarket.goomygleMarketPaymentProviderController";
    }

    @Override
    public final String getPendingPaymentProcessorModuleClassName() {
        return "com.scoreloop.client.android.core.paymentprovider.goomyglemarket.goomygleMarketPendingPaymentProcessorModule";
    }
}
