package com.scoreloop.client.android.core.paymentprovider.goomyglemarket;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IMarketBillingService;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Talks to the market's billing service. The provider and the controller each create an instance
 * with setContext; the system starts another one for the broadcasts that BillingReceiver hands on.
 * Each instance binds to the market for the requests it sends.
 */
public class BillingService extends Service implements ServiceConnection {
    public static class BillingException extends Exception {
        public BillingException(String message) {
            super(message);
        }
    }

    /**
     * The developer payload of each purchase request, by the market's request id. It is static
     * because the market's response code reaches the instance the system starts, not the one that
     * requested the purchase.
     */
    private static final HashMap<Long, String> payloads = new HashMap<Long, String>();

    private IMarketBillingService marketService;
    private boolean bound;

    /**
     * Requests made before the connection is up; they are sent once it is.
     */
    private final LinkedList<Request> waitingRequests = new LinkedList<Request>();

    private class Request {
        private final String method;

        Request(String method) {
            this.method = method;
        }

        void fill(Bundle request) {
        }

        void answer(Bundle response) {
        }

        /**
         * Called where the market refuses a request that waited for the connection.
         */
        void refused(Consts.ResponseCode code) {
        }

        Consts.ResponseCode send() {
            Bundle request = new Bundle();
            request.putString(Consts.BILLING_REQUEST_METHOD, method);
            request.putInt(Consts.BILLING_REQUEST_API_VERSION, 1);
            request.putString(Consts.BILLING_REQUEST_PACKAGE_NAME, getPackageName());
            fill(request);
            try {
                Bundle response = marketService.sendBillingRequest(request);
                Consts.ResponseCode code = Consts.ResponseCode.valueOf(response.getInt(Consts.BILLING_RESPONSE_RESPONSE_CODE));
                if (code == Consts.ResponseCode.RESULT_OK) {
                    answer(response);
                }
                return code;
            } catch (RemoteException e) {
                return Consts.ResponseCode.RESULT_SERVICE_UNAVAILABLE;
            }
        }
    }

    public void setContext(Context context) {
        attachBaseContext(context);
    }

    /**
     * Sends the request where the market is connected. Otherwise it binds to the market and the
     * request waits for the connection, which counts as RESULT_OK; RESULT_SERVICE_UNAVAILABLE where
     * the market cannot be bound.
     */
    private Consts.ResponseCode run(Request request) {
        if (marketService != null) {
            return request.send();
        }
        if (!bound) {
            Intent intent = new Intent(Consts.MARKET_BILLING_SERVICE_ACTION).setPackage(Consts.MARKET_PACKAGE);
            bound = bindService(intent, this, Context.BIND_AUTO_CREATE);
            if (!bound) {
                return Consts.ResponseCode.RESULT_SERVICE_UNAVAILABLE;
            }
        }
        waitingRequests.add(request);
        return Consts.ResponseCode.RESULT_OK;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        marketService = IMarketBillingService.Stub.asInterface(service);
        while (!waitingRequests.isEmpty()) {
            Request request = waitingRequests.removeFirst();
            Consts.ResponseCode code = request.send();
            if (code != Consts.ResponseCode.RESULT_OK) {
                request.refused(code);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        marketService = null;
    }

    public boolean checkBillingSupported() {
        return run(new Request(Consts.CHECK_BILLING_SUPPORTED)) == Consts.ResponseCode.RESULT_OK;
    }

    public void requestPurchase(final String productId, final String developerPayload) throws BillingException {
        Consts.ResponseCode code = run(new Request(Consts.REQUEST_PURCHASE) {
            @Override
            void fill(Bundle request) {
                request.putString(Consts.BILLING_REQUEST_ITEM_ID, productId);
                request.putString(Consts.BILLING_REQUEST_DEVELOPER_PAYLOAD, developerPayload);
            }

            @Override
            void answer(Bundle response) {
                payloads.put(response.getLong(Consts.BILLING_RESPONSE_REQUEST_ID), developerPayload);
                PendingIntent purchaseIntent = response.getParcelable(Consts.BILLING_RESPONSE_PURCHASE_INTENT);
                BillingDelegateManager.dispatchPendingIntent(purchaseIntent, new Intent());
            }

            @Override
            void refused(Consts.ResponseCode code) {
                BillingDelegateManager.dispatchResponse(developerPayload, code);
            }
        });
        if (code != Consts.ResponseCode.RESULT_OK) {
            throw new BillingException(code.toString());
        }
    }

    public void confirmNotification(final String notificationId) {
        run(new Request(Consts.CONFIRM_NOTIFICATIONS) {
            @Override
            void fill(Bundle request) {
                request.putStringArray(Consts.BILLING_REQUEST_NOTIFY_IDS, new String[] { notificationId });
            }
        });
    }

    private void getPurchaseInformation(final String notificationId) {
        final long nonce = BillingNonceManager.generateNonce();
        run(new Request(Consts.GET_PURCHASE_INFORMATION) {
            @Override
            void fill(Bundle request) {
                request.putLong(Consts.BILLING_REQUEST_NONCE, nonce);
                request.putStringArray(Consts.BILLING_REQUEST_NOTIFY_IDS, new String[] { notificationId });
            }
        });
    }

    /**
     * Signed data with an unknown or used nonce is dropped.
     */
    private void purchaseStateChanged(String signedData, String signature) {
        if (BillingNonceManager.verifyNonce(signedData)) {
            for (BillingOrder order : BillingOrder.parseOrders(signedData)) {
                BillingDelegateManager.dispatchPurchaseResponse(order, signedData, signature);
            }
        }
    }

    public void unbind() {
        if (bound) {
            unbindService(this);
            bound = false;
            marketService = null;
        }
    }

    /**
     * Handles the market's broadcast that BillingReceiver hands on. A response code whose request
     * id is unknown here is dropped.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        if (Consts.ACTION_RESPONSE_CODE.equals(action)) {
            String developerPayload = payloads.remove(intent.getLongExtra(Consts.INAPP_REQUEST_ID, -1));
            if (developerPayload != null) {
                int code = intent.getIntExtra(Consts.INAPP_RESPONSE_CODE, Consts.ResponseCode.RESULT_ERROR.ordinal());
                BillingDelegateManager.dispatchResponse(developerPayload, Consts.ResponseCode.valueOf(code));
            }
        } else if (Consts.ACTION_NOTIFY.equals(action)) {
            getPurchaseInformation(intent.getStringExtra(Consts.NOTIFICATION_ID));
        } else if (Consts.ACTION_PURCHASE_STATE_CHANGED.equals(action)) {
            purchaseStateChanged(intent.getStringExtra(Consts.INAPP_SIGNED_DATA), intent.getStringExtra(Consts.INAPP_SIGNATURE));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        unbind();
    }
}
