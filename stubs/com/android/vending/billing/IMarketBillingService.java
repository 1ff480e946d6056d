// Stands in for the market's in-app billing service interface, which an app binds to; its Stub is
// an in-process binder that the stand-in market (StandInMarket) extends.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface IMarketBillingService {
    Bundle sendBillingRequest(Bundle request) throws RemoteException;

    abstract class Stub extends Binder implements IMarketBillingService {
        public static IMarketBillingService asInterface(IBinder binder) {
            return (IMarketBillingService) binder;
        }
    }
}
