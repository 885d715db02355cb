package com.drabetec.parkinglive.ads;

import com.google.android.gms.ads.AdListener;

// Remembers whether the banner has an ad loaded; GameActivity reads it before it shows the banner.
public class AdStateListener extends AdListener {

	public boolean loaded = false;

	@Override
	public void onAdLoaded() {
		loaded = true;
	}
}
