// Stand-in for the Play Billing Library's ConsumeResponseListener: told how consuming a purchase went.
package com.android.billingclient.api;

public interface ConsumeResponseListener {

	void onConsumeResponse(int responseCode, String purchaseToken);
}
