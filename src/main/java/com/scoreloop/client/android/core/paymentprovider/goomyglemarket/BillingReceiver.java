package com.scoreloop.client.android.core.paymentprovider.goomyglemarket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the market's broadcasts that the manifest declares for it (IN_APP_NOTIFY, RESPONSE_CODE,
 * PURCHASE_STATE_CHANGED) and hands each on, with its extras, to BillingService.
 */
public class BillingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(intent).setClass(context, BillingService.class));
    }
}
