// Stand-in for the Play Billing Library's PurchasesUpdatedListener: told of new purchases.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

	void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
