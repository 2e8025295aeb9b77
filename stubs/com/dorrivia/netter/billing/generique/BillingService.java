/*
 * Stand-in for the store's in-app billing service (not rebuilt here). It answers unpaid:
 * billing is supported, restoring restores no purchase, and every purchase request is
 * answered RESULT_USER_CANCELED with no purchase state change, so nothing is ever unlocked
 * through it.
 */
package com.dorrivia.netter.billing.generique;

import android.content.Context;

import com.dorrivia.netter.billing.generique.Consts.ResponseCode;

public class BillingService {

	public BillingService() {
	}

	public void setContext(Context context) {
	}

	public void checkBillingSupported() {
		ResponseHandler.checkBillingSupportedResponse(true);
	}

	public void restoreTransactions() {
		ResponseHandler.responseCodeReceived(new RestoreTransactions(), ResponseCode.RESULT_OK);
	}

	public void requestPurchase(String productId, String payload) {
		ResponseHandler.responseCodeReceived(new RequestPurchase(productId), ResponseCode.RESULT_USER_CANCELED);
	}

	public void unbind() {
	}

	/** A purchase request for one product. */
	public static class RequestPurchase {
		public final String productId;

		public RequestPurchase(String productId) {
			this.productId = productId;
		}
	}

	/** A request to restore the purchases already made. */
	public static class RestoreTransactions {
	}
}
