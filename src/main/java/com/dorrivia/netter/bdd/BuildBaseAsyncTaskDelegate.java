/*
 * UI-thread callbacks from BuildBaseAsyncTask when a theme build starts, ends or is cancelled.
 */
package com.dorrivia.netter.bdd;

public interface BuildBaseAsyncTaskDelegate {

    void tacheVaCommencerPourLeProductID(BuildBaseAsyncTask tache, String productID);

    void tacheFiniePourLeProductID(String productID);

    void tacheAnnuleePourLeProduit(String productID);

}
