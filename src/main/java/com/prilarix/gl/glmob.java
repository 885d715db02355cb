/*
 * Static helpers that put Google Mobile Ads interstitials and banners on a given activity and open
 * extra screens once a configured time has passed. intAd and setgoogleInter each replace the one
 * shared interstitial field, so showintAD and showNoThreadintAD act on whichever was created last
 * and need one of them to have run first. Most entry points also store the activity in untill.act,
 * and showintAD depends on that field. The time checks compare the current time with a string from
 * settime in "yyyy-MM-dd HH:mm:ss" form, and they silently do nothing if it fails to parse.
 */
package com.prilarix.gl;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prilarix.RateJar.DBService;
import com.prilarix.RateJar.DownPhoto;
import com.prilarix.RateJar.floatService;
import com.prilarix.RateJar.mysildeListview;
import com.prilarix.RateJar.untill;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.itim.settime;
import com.pro.keycode.allcode;

import isTop.isShowDoudong;
import isTop.isTop_2;
import isTop.isyc;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class glmob {

	private static  InterstitialAd interstitial  ;
	
	
	/**
	 * Loads an interstitial that shows itself once loaded; see setgoogleInter.
	 */
	public static void interfaceGlMob(Activity context){
	
		untill.act=context;
		setgoogleInter(context);
		
	}

	public static void intAdGlMob(Activity context){
		
		intAd(context);
		
	}



	/**
	 * Preloads an interstitial without showing it, so it can be shown later by showintAD. The
	 * listener only logs.
	 */
	private static void intAd(final Activity context){


		untill.act=context;
		interstitial = new InterstitialAd(context);
		interstitial.setAdUnitId(allcode.getcp());




		AdRequest adRequest = new AdRequest.Builder().addTestDevice("DFB06F3EE8C90E313CD8EC446B69D5DD").build();


		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				Log.v("1111111111", "onAdLoadedonAdLoaded");
				
				
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

				Log.v("1111111111", "onAdFailedToLoadonAdFailedToLoad");

			}

		});






	}


	/**
	 * Runs on the UI thread of untill.act, as the ads library requires. It does nothing if the ad
	 * has not finished loading.
	 */
	public static void showintAD(){

		untill.act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (interstitial.isLoaded()) {




					SharedPreferences sp = untill.act.getApplicationContext().getSharedPreferences("ADCOUNTS",
							Activity.MODE_PRIVATE);



					// Counts shown ads in the "ADCOUNTS" preferences. When the count would pass
					// 100000000 it restarts, so a stored 100000000 becomes 1 on the next show.
					int mCount = sp.getInt("HASCOUNTS", 0);

					if (mCount + 1 > 100000000) mCount = 0;

					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("HASCOUNTS", mCount+1);
					editor.commit();



					interstitial.show();

				}
			}
		});

	}
	
	
	
	
	/**
	 * Same check as showintAD but without switching threads or counting, so it must be called on
	 * the main thread.
	 */
	public static void showNoThreadintAD(){
			
				if (interstitial.isLoaded()) {
 			
 			 
				
				interstitial.show();
				
			
		}
				
	}
	
	
	
	
	// 浮层对象全局初始化
 	private static ServiceConnection myLocalServiceConnection = new ServiceConnection() {
 		@Override
 		public void onServiceConnected(ComponentName name, IBinder service) {
 		}
 		@Override
 		public void onServiceDisconnected(ComponentName name) {
 		}
 		 
 	};
 	 
 	
	
 	
 	
 	
	/**
	 * Binds floatService only when isShowDoudong allows it and the current time is after the
	 * settime value.
	 */
	public static void setFloatView(Activity context){
		
		 untill.act=context;
		 isShowDoudong gt = new isShowDoudong();
		 if(gt.getisShowDoudong()){
		 
			 SimpleDateFormat sDateFormat = new SimpleDateFormat(
		                "yyyy-MM-dd HH:mm:ss");
				try {
					 settime settime1=new settime() ;
					 Date date1=sDateFormat.parse(settime1.getsettime());
					 Date date2=new Date();
					
					
					if(date2.after(date1)){
						Intent intent = new Intent(context.getApplicationContext(), floatService.class);
				context.bindService(intent, myLocalServiceConnection, Service.BIND_AUTO_CREATE);
					}
					
				} catch (ParseException e) {
					
				}
			 
			 
		 }	
		
		
	}
	
	public static void ShowAPPs(Activity context){

		
		untill.act=context;
		DownPhoto dPhoto = new DownPhoto();
		 dPhoto.DownloadPng(context);
		   // The stored "VERSIONCount" is passed as the database version and defaults to 8. A
		   // non-numeric value would make Integer.valueOf throw.
		   SharedPreferences sp=context.getApplicationContext().getSharedPreferences("CountSave", Activity.MODE_PRIVATE);
			String strVersionCount = sp.getString("VERSIONCount", "8");
			sp.getString("imgCount", "0");
			
			DBService db = new DBService(context.getApplicationContext() ,Integer.valueOf(strVersionCount));
			
			List<Map<String,Object>> mData   =db.getRes(context.getApplicationContext(),false);
			
			// The list screen opens only when the database returns at least one row and the
			// settime moment has passed.
			if(mData != null && mData.size() > 0){
				
  SimpleDateFormat sDateFormat = new SimpleDateFormat(
          "yyyy-MM-dd HH:mm:ss");
try {
	 settime settime1=new settime() ;
	 Date date1=sDateFormat.parse(settime1.getsettime());
	 Date date2=new Date();
	
	
	if(date2.after(date1)){
  Intent intent = new Intent();
  intent.setClass(context, mysildeListview.class);  
  context.startActivity(intent);
	}
	
} catch (ParseException e) {
	
}
			}
	
	
		
	}
	
	
	
					
	/**
	 * Adds a banner at the top of the screen when isTop_2 reports true, and at the bottom
	 * otherwise.
	 */
	public static void interfaceGlMobBN(Activity context){
	
		
		
	 
			 isTop_2 gisTop = new isTop_2();
			 setadview(context,gisTop.GetisTop());
		
		 
		
		
	}


	/**
	 * Unlike intAd, the listener shows the ad as soon as it loads. If isyc.Getisyc() is true, the
	 * show is postponed by showAD instead.
	 */
	private static void setgoogleInter(Activity context) {
		interstitial = new InterstitialAd(context);
		interstitial.setAdUnitId(allcode.getcp());
		
		
		
		
		
		AdRequest adRequest2  = new AdRequest.Builder().addTestDevice("DFB06F3EE8C90E313CD8EC446B69D5DD").build();
		
		
		
		interstitial.loadAd(adRequest2);
		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				
				Log.v("1111111111", "onAdLoadedonAdLoaded");
				if(!isyc.Getisyc())
				interstitial.show();
				else
					
					showAD();
					
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

				Log.v("1111111111", "onAdFailedToLoadonAdFailedToLoad");

			}
 
		});

		
		
	}




	/**
	 * Handler() binds to the calling thread's Looper; here that is the main thread, because it is
	 * called from onAdLoaded. isyc.getTime() is the delay in milliseconds.
	 */
	public static void showAD() {
		final Handler gunmHandler=new Handler();
		gunmHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				interstitial.show();
			}
		}, isyc.getTime());
	}


	/**
	 * The banner is wrapped in a LinearLayout and laid over the existing content with
	 * addContentView. Each call adds one more banner.
	 */
	private static void setadview(Activity context, boolean atTop) {
		com.google.android.gms.ads.AdView adView;

		adView = new com.google.android.gms.ads.AdView(context);
		adView.setAdUnitId(allcode.getbr());
	
		adView.setAdSize(AdSize.SMART_BANNER);
		
		
		LinearLayout ad1Layout =new LinearLayout(context);
		ad1Layout.addView(adView);

		AdRequest adRequest = new AdRequest.Builder().addTestDevice("DFB06F3EE8C90E313CD8EC446B69D5DD").build();

		
		adView.loadAd(adRequest);

		
		
		 FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		 // GetisRight picks the horizontal side: "R" gives right, "L" gives left, and any other
		 // value centres the banner.
		 if(atTop){
			 
		 isTop_2 getR=new isTop_2(); 
		 if(getR.GetisRight().equals("R")){
			 lp.topMargin=0;
			 lp.gravity=Gravity.TOP   | Gravity.RIGHT;
		 }else if(getR.GetisRight().equals("L")){
			 lp.topMargin=0;
			 lp.gravity=Gravity.TOP   | Gravity.LEFT;
		 }else{
			 lp.topMargin=0;
			 lp.gravity=Gravity.TOP   | Gravity.CENTER_HORIZONTAL;
		 }
		 
		 }else{
			 isTop_2 getR=new isTop_2(); 
			 if(getR.GetisRight().equals("R")){
				 lp.bottomMargin=0;
				 lp.gravity=Gravity.BOTTOM   | Gravity.RIGHT;
			 }else if(getR.GetisRight().equals("L")){
				 lp.bottomMargin=0;
				 lp.gravity=Gravity.BOTTOM   | Gravity.LEFT;
			 }else{
				 lp.bottomMargin=0;
				 lp.gravity=Gravity.BOTTOM   | Gravity.CENTER_HORIZONTAL;
			 }
			 
		 }
		
		
		 context.addContentView(ad1Layout,lp);
		
	}

	
}
