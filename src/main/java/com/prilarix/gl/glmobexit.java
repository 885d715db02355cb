/*
 * Loads an exit interstitial with the getcp2 unit and stores the activity in cnt. ShowExitAd then
 * shows that ad, or finishes the activity at once if the ad is not ready, and closing the ad also
 * finishes it. intAD must run before ShowExitAd, because ShowExitAd reads both static fields.
 */
package com.prilarix.gl;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pro.keycode.allcode;

public class glmobexit {


	public static Activity cnt;
	public static InterstitialAd interstitial ;
	
	
	public static void intAD(final Activity act){
		
		cnt=act;
		interstitial = new InterstitialAd(act);
		interstitial.setAdUnitId(allcode.getcp2());
		
		
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("D9043D9FD0751BA5C89CC4E9F7EE4513").build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

			}
			
			
			@Override
			public void onAdClosed() {
			
				// Closing the ad ends the activity, so the ad acts as the last step before exit.
				cnt.finish();
			}

		});
		
		
		
	}
	
	

	public static void ShowExitAd() {
		cnt.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (interstitial.isLoaded()){
					interstitial.show();
				}	else{
					cnt.finish();
				}

			}
		});

	}
	
}
