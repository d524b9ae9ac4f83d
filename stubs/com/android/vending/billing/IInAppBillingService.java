// Stand-in for Google Play's in-app billing service interface (AIDL, not served): the calls the app
// makes. There is no Play Store here: the service offers no products, so nothing can be bought.
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;

public interface IInAppBillingService {
	int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;

	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	abstract class Stub {
		/** null for no binder; otherwise a service that answers every product as unavailable. */
		public static IInAppBillingService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			return new IInAppBillingService() {
				@Override
				public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
					Bundle result = new Bundle();
					result.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE);
					result.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
					return result;
				}
			};
		}
	}
}
