/*
 * Base activity for screens that sell content through in-app billing: onCreate registers a
 * purchase observer with ResponseHandler, gives a BillingService this activity as context and asks
 * whether billing is supported. The observer's answer triggers a one-time restore of earlier
 * transactions. Every later purchase state change becomes a call to the subclass's bloquerContenu
 * or debloquerContenu. onStart and onStop pair the observer's registration, so it only gets
 * responses while the activity is visible.
 */
package com.dorrivia.netter.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

import com.dorrivia.netter.billing.generique.BillingService;
import com.dorrivia.netter.billing.generique.Consts;
import com.dorrivia.netter.billing.generique.PurchaseObserver;
import com.dorrivia.netter.billing.generique.ResponseHandler;

public abstract class InAppActivity extends Activity {
	
	public static final String TAG = "InAppActivity";
	
	// On vérifie que la connexion au marché est possible puis on restore les achats (une fois par session)
	private static boolean RESTORATION_FAITE = false;
	
	// Dialogs affichées (s'il y a un problème)
	private static final int DIALOG_BILLING_NOT_SUPPORTED = 10;
	private static final int DIALOG_RESTORATION_FAILED = 11;
	
	/**
	 * Created in onCreate on the main thread, so it is bound to that thread's looper; it is handed
	 * to the observer.
	 */
	private Handler mHandler;
	/**
	 * Created in onCreate and unbound in onStop.
	 */
	private BillingService mBillingService;
	private static boolean PREMIERE_FOIS = true;
	private MyPurchaseObserver myPurchaseObserver;
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Vérification de la disponibilité du service d'achat
		mHandler = new Handler();
		// The observer must exist and be registered before checkBillingSupported, because the
		// answer comes back through onBillingSupported.
		myPurchaseObserver = new MyPurchaseObserver(mHandler);
		ResponseHandler.register(myPurchaseObserver);
		mBillingService = new BillingService();
		mBillingService.setContext(this);
		mBillingService.checkBillingSupported();
    }
    
    @Override
	protected void onStart() {
		super.onStart();
		// on se réabonne à chaque démarrage, l'abonnement étant retiré dans onStop
		ResponseHandler.register(myPurchaseObserver);
	}
    
    @Override
	protected void onStop() {
		super.onStop();
		// Unregistering stops callbacks into a stopped activity; the service is then unbound, and
		// onStart only registers the observer again.
		ResponseHandler.unregister(myPurchaseObserver);
		mBillingService.unbind();
	}
    
    /**
	 *  ACHAT D'UN PRODUIT (LE PAYLOAD N'EST PAS TRANSMIS)
	 */
	protected void acheterProductIDAvecPayload(String productID, String payload){
		// The payload argument is ignored and null is sent in its place; the outcome arrives later
		// through onPurchaseStateChange, not as a return value.
		mBillingService.requestPurchase(productID, null);
	}
	
	/**
	 * POP-UPS D'INFORMATION
	 */
	protected void afficherPopUp(int idPopUp){
		// Any id other than the two dialog constants gets the generic message.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (idPopUp==DIALOG_BILLING_NOT_SUPPORTED) {
			builder.setMessage("La connexion au service d'achat intégré a échoué");
		} else if (idPopUp==DIALOG_RESTORATION_FAILED) {
			builder.setMessage(
                    "La restoration des éventuels éléments précedemment achetés a échoué.\nUne nouvelle tentative sera effectuée au prochain lancement de l'application");
		} else {
			builder.setMessage("Une erreur est survenue");
		}
		// Not cancelable, so the user has to tap Ok; the listener does nothing because the
		// positive button already dismisses the dialog.
		builder.setCancelable(false);
		 builder.setPositiveButton("Ok",
	                new DialogInterface.OnClickListener() {
	                   public void onClick(DialogInterface dialog, int id) {}
		 		}
		);
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * BLOCAGE / DEBLOCAGE DE CONTENU
	 */
	protected abstract void bloquerContenu(String productID);
	/**
	 * Subclasses decide what locking and unlocking a product id means; both are called from the
	 * observer with the item id of a purchase state change.
	 */
	protected abstract void debloquerContenu(String productID);
    

	/**
	 * MES OBSERVATIONS SUR LES REPONSES DU MARCHÉ
	 */
    protected class MyPurchaseObserver extends PurchaseObserver {

    	public MyPurchaseObserver(Handler handler) {
			// Passes the enclosing activity and the main-thread handler to PurchaseObserver.
			super(InAppActivity.this, handler);
		}

		@Override
		public void onBillingSupported(boolean supported) {		
			/*
			* Une fois que l'on sait si la connexion est possible, on notifie à l'utilisateur si besoin.
			* Si c'était possible et que l'on ne l'a pas encore fait, on va restorer les achats
			*/
			if (supported) {
				// Only the first supported answer in the process starts a restore; an unsupported
				// answer shows a pop-up every time.
				if (!RESTORATION_FAITE) {
					mBillingService.restoreTransactions();
					RESTORATION_FAITE = true;
				}
			} else {
				afficherPopUp(DIALOG_BILLING_NOT_SUPPORTED);
			}
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState,
				String itemId, int quantity, long purchaseTime,
				String developerPayload) {
			// Selon l'état de l'achat, on débloque ou on bloque le contenu correspondant
			if (purchaseState == Consts.PurchaseState.PURCHASED) {
				debloquerContenu(itemId);
			} else if (purchaseState == Consts.PurchaseState.REFUNDED) {
				bloquerContenu(itemId);
			} else {
				// A canceled purchase, like any other state, leaves the content as it is.
				if (purchaseState == Consts.PurchaseState.CANCELED) { }
			}
		}
		
    	/**
    	 * Responses to purchase requests are ignored; content changes only through
    	 * onPurchaseStateChange.
    	 */
    	@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
				Consts.ResponseCode responseCode) {
		}
    	
		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
				Consts.ResponseCode responseCode) {
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
					//pas d'action
			}
		}	
	}
}
