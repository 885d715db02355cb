// Stand-in for the Play Billing Library's BillingFlowParams: what launchBillingFlow is asked to buy (unused, as no flow runs here).
package com.android.billingclient.api;

public final class BillingFlowParams {

	private BillingFlowParams() {
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static final class Builder {

		private Builder() {
		}

		/**
		 * Ignored here, while the library's builder keeps the sku.
		 */
		public Builder setSku(String sku) {
			return this;
		}

		public Builder setType(String type) {
			return this;
		}

		public BillingFlowParams build() {
			return new BillingFlowParams();
		}
	}
}
