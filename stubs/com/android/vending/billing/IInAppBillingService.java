// Stand-in for Google Play's in-app billing v3 service interface com.android.vending.billing.IInAppBillingService
// (an AIDL file that apps copy; the service itself is Google Play). Only the calls the app's IabHelper makes.
// Google Play's billing service is a host that is not rebuilt: Stub.asInterface gives the binder's own
// interface when it is a local one (a test's service), and otherwise the stand-in UnpaidBillingService, so no
// remote billing service is ever reached.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {
  int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

  Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

  Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
      throws RemoteException;

  Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
      throws RemoteException;

  int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

  abstract class Stub extends Binder implements IInAppBillingService {
    private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static IInAppBillingService asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      IInterface local = obj.queryLocalInterface(DESCRIPTOR);
      if (local instanceof IInAppBillingService) {
        return (IInAppBillingService) local;
      }
      // A remote binder yields a new UnpaidBillingService on each call rather than the proxy that
      // AIDL generates, so calls never reach Google Play, and state added on one instance is not
      // seen through another.
      return new UnpaidBillingService();
    }

    @Override public IBinder asBinder() {
      return this;
    }
  }
}
