// Stand-in for Google Mobile Ads' InterstitialAd: nothing is fetched; a load reports loaded, a show reports closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

	private final Handler main = new Handler(Looper.getMainLooper());
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		main.post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				if (adListener != null) adListener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** Like the real one, does nothing unless an ad is loaded; the shown ad is closed at once. */
	public void show() {
		if (!loaded) return;
		loaded = false;
		main.post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null) adListener.onAdClosed();
			}
		});
	}
}
