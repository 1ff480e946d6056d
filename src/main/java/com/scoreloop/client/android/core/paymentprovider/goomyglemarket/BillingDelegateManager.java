/*
 * Keeps one process-wide stack of billing delegates and routes each billing event to them. Each
 * dispatch method wraps its event's arguments in an anonymous invocator that calls the matching
 * Delegate method. invokeDelegates then walks the stack from the newest delegate to the oldest and
 * stops at the first one that returns true. A delegate only receives events between its
 * addDelegate and removeDelegate calls, and an event that no delegate claims is dropped.
 */
package com.scoreloop.client.android.core.paymentprovider.goomyglemarket;

import android.app.PendingIntent;
import android.content.Intent;

import java.util.Stack;

public class BillingDelegateManager {
    /**
     * Adapts one event type to a delegate call; a true result means the delegate consumed the
     * event.
     */
    interface BillingDelegateInvocator {
        boolean handle(Delegate delegate);
    }

    /**
     * Each handler returns true to claim the event and end its dispatch, or false to let older
     * delegates see it.
     */
    public interface Delegate {
        boolean handleRestore(boolean success);

        boolean handlePendingIntent(PendingIntent activityIntent, Intent fillIntent);

        boolean handleResponse(String requestId, Consts.ResponseCode resultCode);

        boolean handlePurchaseResult(BillingOrder order, String signedData, String signature);
    }

    /**
     * Static, so every caller shares this stack; the top is the most recent registration.
     */
    private static Stack<Delegate> delegates = new Stack<Delegate>();

    public static void addDelegate(Delegate delegate) {

        delegates.push(delegate);
    }

    // Most recently added delegates are asked first; the first one that handles the call stops the dispatch
    private static void invokeDelegates(BillingDelegateInvocator invocator) {

        // Counts down from the size, so with three delegates it tries indexes 2, 1 and 0 in that
        // order.
        int left = delegates.size();

        for (; left > 0; --left) {
            Delegate delegate = delegates.get(left - 1);

            if (invocator.handle(delegate)) break;
        }
    }

    public static void dispatchRestoreResult(final boolean success) {

        invokeDelegates(new BillingDelegateInvocator() {
            @Override
            public boolean handle(Delegate delegate) {
                return delegate.handleRestore(success);
            }
        });
    }

    public static void dispatchPendingIntent(final PendingIntent activityIntent, final Intent fillIntent) {

        invokeDelegates(new BillingDelegateInvocator() {
            @Override
            public boolean handle(Delegate delegate) {
                return delegate.handlePendingIntent(activityIntent, fillIntent);
            }
        });
    }

    public static void dispatchPurchaseResponse(final BillingOrder order, final String signedData, final String signature) {

        invokeDelegates(new BillingDelegateInvocator() {
            @Override
            public boolean handle(Delegate delegate) {
                return delegate.handlePurchaseResult(order, signedData, signature);
            }
        });
    }

    public static void dispatchResponse(final String requestId, final Consts.ResponseCode resultCode) {

        invokeDelegates(new BillingDelegateInvocator() {
            @Override
            public boolean handle(Delegate delegate) {
                return delegate.handleResponse(requestId, resultCode);
            }
        });
    }

    public static void removeDelegate(Delegate delegate) {

        // Removes only the first equal entry, so a delegate added twice stays registered once.
        delegates.remove(delegate);
    }
}
