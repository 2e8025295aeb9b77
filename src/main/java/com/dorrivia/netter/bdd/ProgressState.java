/*
 * Build stages BuildBaseAsyncTask publishes to drive its ProgressDialog messages.
 */
package com.dorrivia.netter.bdd;

public enum ProgressState {
    debut,
    milieu,
    fin
}
