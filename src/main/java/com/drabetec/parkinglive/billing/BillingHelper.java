/*
 * Connects a BillingClient as soon as the helper is built. After a setup that reports OK, the
 * listener hears onBillingSetup and then the purchases that are owned but not consumed. Results
 * from launchPurchaseFlow return through onPurchasesUpdated, and consume reports back with the
 * token and response code.
 */
package com.drabetec.parkinglive.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

// The game's wrapper over the Play Billing Library: connects, starts a purchase, lists owned purchases and consumes them.
public class BillingHelper implements PurchasesUpdatedListener {

	public interface BillingListener {
		void onBillingSetup();

		void onPurchasesUpdated(List<Purchase> purchases);

		void onConsumeFinished(String token, int result);
	}

	private final Activity activity;
	private final BillingListener listener;
	private final BillingClient billingClient;
	/**
	 * Holds -1 before setup finishes and again after a disconnect; otherwise it holds the setup's
	 * response code.
	 */
	private int responseCode = -1;

	public BillingHelper(Activity activity, final BillingListener listener) {
		this.activity = activity;
		this.listener = listener;
		billingClient = BillingClient.newBuilder(activity).setListener(this).build();
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(int code) {
				responseCode = code;
				// The code is stored in every case, but only OK informs the listener and queries
				// purchases.
				if (code == BillingClient.BillingResponse.OK) {
					listener.onBillingSetup();
					queryPurchases();
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
				// A disconnect only resets the code; nothing here reconnects.
				responseCode = -1;
			}
		});
	}

	public int getResponseCode() {
		return responseCode;
	}

	// purchases bought earlier and not yet consumed
	public void queryPurchases() {
		Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
		// A non-OK result reaches no listener.
		if (result.getResponseCode() == BillingClient.BillingResponse.OK) listener.onPurchasesUpdated(result.getPurchasesList());
	}

	public void launchPurchaseFlow(String sku, String type) {
		billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSku(sku).setType(type).build());
	}

	public void consume(String token) {
		billingClient.consumeAsync(token, new ConsumeResponseListener() {
			@Override
			public void onConsumeResponse(int code, String purchaseToken) {
				// The order is swapped here: the listener takes the token first and the code
				// second.
				listener.onConsumeFinished(purchaseToken, code);
			}
		});
	}

	public void destroy() {
		billingClient.endConnection();
	}

	@Override
	public void onPurchasesUpdated(int code, List<Purchase> purchases) {
		// Results that are not OK, such as cancels or errors, are dropped, and so is a null list.
		if (code == BillingClient.BillingResponse.OK && purchases != null) listener.onPurchasesUpdated(purchases);
	}
}
