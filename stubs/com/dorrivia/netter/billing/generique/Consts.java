/*
 * Stand-in for the store's in-app billing service (not rebuilt here): the codes that the
 * service's answers carry.
 */
package com.dorrivia.netter.billing.generique;

public class Consts {

	public enum PurchaseState {
		PURCHASED,
		CANCELED,
		REFUNDED
	}

	public enum ResponseCode {
		RESULT_OK,
		RESULT_USER_CANCELED
	}
}
