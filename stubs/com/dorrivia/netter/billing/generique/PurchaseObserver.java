/*
 * Stand-in for the store's in-app billing service (not rebuilt here): the observer that the
 * app registers with ResponseHandler. Its callbacks run through its Handler, on the UI thread.
 */
package com.dorrivia.netter.billing.generique;

import android.app.Activity;
import android.os.Handler;

public abstract class PurchaseObserver {

	private final Handler handler;

	public PurchaseObserver(Activity activity, Handler handler) {
		this.handler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);

	void post(Runnable callback) {
		handler.post(callback);
	}
}
