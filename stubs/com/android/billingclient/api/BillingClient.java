// Stand-in for the Play Billing Library's BillingClient: answers unpaid; a purchase exists only when a test hands one in (deliverPurchaseForTest), then it is owned until consumed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class BillingClient {

	public @interface BillingResponse {
		int OK = 0;
		int ITEM_NOT_OWNED = 8;
	}

	public @interface SkuType {
		String INAPP = "inapp";
	}

	/** Bought and not yet consumed, by purchase token, per app (Application). */
	private static final Map<Context, Map<String, Purchase>> owned = new WeakHashMap<>();
	/** The client that started a connection last and has not ended it: the one a test's purchase reaches. */
	private static BillingClient connected;
	private static int lastToken;

	private final Handler main = new Handler(Looper.getMainLooper());
	private final Context app;
	private final PurchasesUpdatedListener listener;

	private BillingClient(Context app, PurchasesUpdatedListener listener) {
		this.app = app;
		this.listener = listener;
	}

	public static Builder newBuilder(Context context) {
		return new Builder(context);
	}

	/** Answers onBillingSetupFinished(OK) through the main Looper. */
	public void startConnection(BillingClientStateListener stateListener) {
		connected = this;
		main.post(() -> stateListener.onBillingSetupFinished(BillingResponse.OK));
	}

	public void endConnection() {
		if (connected == this) connected = null;
	}

	/** Opens nothing: the flow is accepted (OK) but never completes, so nothing is bought. */
	public int launchBillingFlow(Activity activity, BillingFlowParams params) {
		return BillingResponse.OK;
	}

	/** The purchases owned and not yet consumed: none unless a test delivered one. */
	public Purchase.PurchasesResult queryPurchases(String skuType) {
		return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(ownedHere().values()));
	}

	/** OK once for an owned purchase's token; ITEM_NOT_OWNED for any other (or the same one again). */
	public void consumeAsync(String purchaseToken, ConsumeResponseListener consumeListener) {
		int responseCode = ownedHere().remove(purchaseToken) != null ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED;
		main.post(() -> consumeListener.onConsumeResponse(responseCode, purchaseToken));
	}

	private Map<String, Purchase> ownedHere() {
		return owned.computeIfAbsent(app, a -> new LinkedHashMap<>());
	}

	/** Test hook, the only way anything is bought: the connected client's player buys sku; its listener gets the purchase (fresh token) through the main Looper. */
	public static Purchase deliverPurchaseForTest(String sku) {
		BillingClient client = connected;
		if (client == null) throw new IllegalStateException("no billing client connected");
		Purchase purchase = new Purchase(sku, "standin-token-" + (++lastToken));
		client.ownedHere().put(purchase.getPurchaseToken(), purchase);
		client.main.post(() -> client.listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase)));
		return purchase;
	}

	public static final class Builder {

		private final Context context;
		private PurchasesUpdatedListener listener;

		private Builder(Context context) {
			this.context = context;
		}

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public BillingClient build() {
			return new BillingClient(context.getApplicationContext(), listener);
		}
	}
}
