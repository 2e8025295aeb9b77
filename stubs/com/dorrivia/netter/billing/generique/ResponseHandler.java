/*
 * Stand-in for the store's in-app billing service (not rebuilt here): where the service's
 * answers reach the registered observer. BillingService sends only unpaid answers; a purchase
 * state change comes in only through purchaseResponse, which nothing in the app calls.
 */
package com.dorrivia.netter.billing.generique;

import com.dorrivia.netter.billing.generique.Consts.PurchaseState;
import com.dorrivia.netter.billing.generique.Consts.ResponseCode;

import java.util.function.Consumer;

public class ResponseHandler {

	private static PurchaseObserver observer;

	public static synchronized void register(PurchaseObserver unObserver) {
		observer = unObserver;
	}

	public static synchronized void unregister(PurchaseObserver unObserver) {
		if (observer == unObserver) {
			observer = null;
		}
	}

	public static void checkBillingSupportedResponse(boolean supported) {
		transmettre(cible -> cible.onBillingSupported(supported));
	}

	public static void purchaseResponse(PurchaseState purchaseState, String productId,
			long purchaseTime, String developerPayload) {
		transmettre(cible -> cible.onPurchaseStateChange(purchaseState, productId, 1, purchaseTime, developerPayload));
	}

	public static void responseCodeReceived(BillingService.RequestPurchase request, ResponseCode responseCode) {
		transmettre(cible -> cible.onRequestPurchaseResponse(request, responseCode));
	}

	public static void responseCodeReceived(BillingService.RestoreTransactions request, ResponseCode responseCode) {
		transmettre(cible -> cible.onRestoreTransactionsResponse(request, responseCode));
	}

	/** Hands an answer to the observer registered now, through its Handler; none, it is lost. */
	private static synchronized void transmettre(Consumer<PurchaseObserver> reponse) {
		final PurchaseObserver cible = observer;
		if (cible != null) {
			cible.post(() -> reponse.accept(cible));
		}
	}
}
