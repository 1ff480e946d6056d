/*
 * Runs one market checkout. It submits a Payment to the server, asks the billing service to buy
 * the product, starts the market's purchase screen, and then sends the signed receipt back for
 * verification. Events come back through BillingDelegateManager, where this controller is
 * registered once the server accepts the payment; releaseBilling unregisters it on cancel,
 * failure, verified result or timeout. The payment identifier links the stages: it is passed to
 * requestPurchase, matched as the response request id and compared with the order's developer
 * payload. If no purchase result follows an OK response within 45 seconds, run records the payment
 * as pending.
 */
package com.scoreloop.client.android.core.paymentprovider.goomyglemarket;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;

import com.scoreloop.client.android.core.UsedInternally;
import com.scoreloop.client.android.core.controller.PaymentController;
import com.scoreloop.client.android.core.controller.PaymentProviderController;
import com.scoreloop.client.android.core.controller.PaymentProviderControllerObserver;
import com.scoreloop.client.android.core.controller.PendingPaymentProcessor;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.core.model.Payment;
import com.scoreloop.client.android.core.model.PaymentProvider;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.util.MainThreadHandler;

import java.lang.reflect.Method;

public class goomygleMarketPaymentProviderController extends PaymentProviderController implements BillingDelegateManager.Delegate, Runnable {
    /**
     * Parameter types of Activity.startIntentSender, used to look it up by reflection in
     * doCheckout.
     */
    private static final Class<?>[] startIntentSenderTypes = { IntentSender.class, Intent.class, int.class, int.class, int.class, };
    private BillingService billingService;

    private Handler handler;
    private Method startIntentSenderMethod;

    /**
     * One argument array, reused and refilled for each reflective startIntentSender call.
     */
    private final Object[] intentSenderArgs = new Object[5];

    private PaymentController paymentController;

    @UsedInternally
    public goomygleMarketPaymentProviderController(Session session, PaymentProviderControllerObserver observer, PaymentProvider paymentProvider) {
        super(session, observer, paymentProvider);
    }

    @Override
    protected final void doCheckout() {
        final goomygleMarketPaymentProviderController self = this;

        // prepare only creates a service when there is none, so a checkout after releaseBilling
        // gets a fresh one.
        if (billingService == null) {
            prepare();
        }
        try {
            // If the activity class has no such public method, the field stays null and
            // handlePendingIntent falls back to PendingIntent.send.
            startIntentSenderMethod = getActivity().getClass().getMethod("startIntentSender", startIntentSenderTypes);

        } catch (SecurityException e) {
            startIntentSenderMethod = null;

        } catch (NoSuchMethodException e) {
            startIntentSenderMethod = null;
        }
        // Checked before any Payment is built or submitted, so nothing reaches the server for such
        // ids.
        if (getProductId().startsWith("android.test.")) {
            throw new IllegalArgumentException("Can not use test Product IDs. Please set up a real product!");
        }
        Payment payment = new Payment();

        payment.setPaymentProvider(getPaymentProvider());
        payment.setGameItem(getGameItem());
        payment.setPrice(getPrice());

        // The purchase request needs the server's identifier for the payment, so it is sent only
        // from the success callback.
        paymentController = new PaymentController(getSession(), new RequestControllerObserver() {

            public void requestControllerDidReceiveResponse(final RequestController requestController) {
                // Registered only after the payment exists, so the handlers'
                // getPayment().getIdentifier() comparisons have a value to match.
                BillingDelegateManager.addDelegate(self);
                try {
                    billingService.requestPurchase(getProductId(), getPayment().getIdentifier());
                } catch (BillingService.BillingException e) {
                    // if an exception occurs, just release the billing pipes and fail
                    getObserver().paymentControllerDidFail(self, e);
                    releaseBilling();
                }
            }

            public void requestControllerDidFail(final RequestController requestController, final Exception exception) {
                getObserver().paymentControllerDidFail(self, exception);
                releaseBilling();
            }
        });

        paymentController.setPayment(payment);
        paymentController.submitPayment();
    }

    public final void releaseBilling() {
        if (billingService != null) {
            BillingDelegateManager.removeDelegate(this); // First remove from list then dispose of pipe!
            billingService.unbind();
            billingService = null;
        }
    }

    @Override
    public Payment getPayment() {
        return paymentController.getPayment();
    }

    private String getProductId() {
        // Reads product_id from the price properties; the cast expects it to be stored as a
        // String.
        return !getPrice().getProperties().containsKey("product_id") ? "" : (String) getPrice().getProperties().get("product_id");
    }

    @Override
    public final boolean handleRestore(boolean success) {
        // We don't do anything here
        return false;
    }

    @Override
    public final boolean handlePendingIntent(PendingIntent activityIntent, Intent fillIntent) {

        if (startIntentSenderMethod != null) {
            try {
                // Arguments follow startIntentSender: the sender, the fill-in intent, then zero
                // for the flag mask, flag values and extra flags.
                intentSenderArgs[0] = activityIntent.getIntentSender();
                intentSenderArgs[1] = fillIntent;
                intentSenderArgs[2] = 0;
                intentSenderArgs[3] = 0;
                intentSenderArgs[4] = 0;
                startIntentSenderMethod.invoke(getActivity(), intentSenderArgs);
            } catch (Exception e) {
                getObserver().paymentControllerDidFail(this, e);
                releaseBilling();
            }
        } else {
            try {
                activityIntent.send(getActivity(), 0, fillIntent);
            } catch (PendingIntent.CanceledException e) {
                getObserver().paymentControllerDidFail(this, e);
                releaseBilling();
            }
        }
        // Always claims the intent, so no other delegate receives it; where starting it failed, the
        // checkout has failed.
        return true;
    }

    @Override
    public final boolean handlePurchaseResult(final BillingOrder order, String signedData, String signature) {
        boolean result = false;
        final String developerPayload = order.getDeveloperPayload();

        // The developer payload carries the payment identifier, compared without case, so an order
        // for another payment is declined and passed to older delegates.
        boolean verified = developerPayload != null && developerPayload.equalsIgnoreCase(getPayment().getIdentifier());

        if (verified) {
            final goomygleMarketPaymentProviderController self = this;
            // This payment's result has arrived, so its 45-second pending-payment timeout is cancelled.
            if (handler != null) {
                handler.removeCallbacks(this);
                handler = null;
            }

            // Send signed data and signature for verification
            goomygleMarketPaymentUtil.submitReceipt(getSession(), order, signedData, signature, new Continuation() {

                public void withValue(Object value, Exception exception) {
                    Payment payment = (Payment) value;
                    // The callback runs later and billing may have been released by then, so
                    // prepare makes sure billingService is set before confirmNotification uses it.
                    self.prepare();
                    // A failed verification call is not treated as a failed payment; the payment
                    // is handed to the pending-payment processor instead.
                    if (exception != null) {
                        PendingPaymentProcessor.getInstance(getSession()).addPendingPayment(getPayment(), getPaymentProvider());
                        getObserver().paymentControllerDidFinishWithPendingPayment(self);
                    } else {
                        Payment.State state = payment.getState();
                        if (state == Payment.State.FAILED) {
                            // Only the two final states, FAILED and BOOKED, confirm the
                            // notification; any other state is added as pending without
                            // confirming.
                            billingService.confirmNotification(order.getNotificationId());
                            getObserver().paymentControllerDidFail(self, new Exception("failed billing"));
                        } else if (state == Payment.State.BOOKED) {
                            billingService.confirmNotification(order.getNotificationId());
                            getObserver().paymentControllerDidSucceed(self);
                        } else {
                            PendingPaymentProcessor.getInstance(getSession()).addPendingPayment(payment, getPaymentProvider());
                            getObserver().paymentControllerDidFinishWithPendingPayment(self);
                        }
                    }
                    // Every branch ends billing, and with it the delegate registration.
                    releaseBilling();
                }
            });
            result = true;
        }
        return result;
    }

    @Override
    public final boolean handleResponse(String requestId, Consts.ResponseCode resultCode) {
        boolean result = false;
        // Responses for other requests are declined so that older delegates can handle them.
        if (requestId.equals(getPayment().getIdentifier())) {
            result = true;
            if (resultCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
                getObserver().paymentControllerDidCancel(this);
                releaseBilling();
            } else if (resultCode != Consts.ResponseCode.RESULT_OK) {
                getObserver().paymentControllerDidFail(this, new Exception(resultCode.toString()));
                releaseBilling();
            } else if (handler == null) {
                handler = new MainThreadHandler();
                handler.postDelayed(this, 45000);
            }
        }
        return result;
    }

    @Override
    public void prepare() {
        if (billingService == null) {
            billingService = new BillingService();
            billingService.setContext(getSession().getContext());
            // The supported result is ignored here, unlike in the provider's initialize.
            billingService.checkBillingSupported();
        }
    }

    @Override
    public void run() {
        // Cleared first, so a later handlePurchaseResult finds no timeout to cancel.
        handler = null;
        // We assume we actually have a pending payment here ...
        PendingPaymentProcessor.getInstance(getSession()).addPendingPayment(getPayment(), getPaymentProvider());
        getObserver().paymentControllerDidFinishWithPendingPayment(this);
        releaseBilling();
    }
}
