/*
 * Start screen built entirely in code: a background image, a top bar with a "Gift" button and
 * count badge, and a centred "Start" button. Start shows an interstitial, and when that ad closes,
 * or if it never loaded, it launches the activity named in the manifest meta-data "my_next_ac".
 * Back shows a second interstitial, then a rating dialog, then finishes. onResume rebuilds both
 * ads and the dialog each time the screen returns, and onKeyDown and ShowFullWindows rely on those
 * fields having been set there.
 */
package com.prilarix.gl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilarix.RateJar.DownPhoto;
import com.prilarix.RateJar.DownPhoto.OnDownLoadFinishLitener;
import com.prilarix.RateJar.setshareCount;
import com.prilarix.RateJar.untill;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.itim.settime;
import com.pro.keycode.allcode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NewApi")
public class mmActivity extends Activity {

	private Activity act;
	private AlertDialog exitDialog;
	ImageButton imgFloat;
	 InterstitialAd interstitial ;
	InterstitialAd interstitialExit;
	RelativeLayout giftContainer;
	TextView countView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.act = this;
		// untill.act must be set before the getImageFromAssetsFile calls below, because that
		// method reads assets through it.
		untill.act=this;
		DisplayMetrics dm = new DisplayMetrics();
		   getWindowManager().getDefaultDisplay().getMetrics(dm);
		   // One ninth of the screen height sets the top bar height and the gift square; for
		   // example, 1920 px gives 213 px.
		   int height = dm.heightPixels/9;
		   
		
		
		RelativeLayout rlyall = new RelativeLayout(this);
		
		RelativeLayout.LayoutParams lPrlyall = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		rlyall.setLayoutParams(lPrlyall);
		   
		
		rlyall.setBackgroundDrawable(untill.getImageFromAssetsFile("bg3.jpg"));
		
		
		
		
		 LinearLayout rly = new LinearLayout(this);
		 LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		 
		 // Alpha 00 makes this layer fully transparent, so the background image shows through.
		 rly.setBackgroundColor(Color.parseColor("#00ffffff"));
		 rly.setOrientation(LinearLayout.VERTICAL);
		rly.setLayoutParams(lParams);

		   
		 
		 RelativeLayout rly2 = new RelativeLayout(this);
		 
		 RelativeLayout.LayoutParams lParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		 
		 lParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		 
		 rly2.setLayoutParams(lParams2);
		   
		 
		 rly2.setBackgroundColor(Color.parseColor("#00ffffff"));
		  
		 
		 giftContainer = new RelativeLayout(this);
		 RelativeLayout.LayoutParams lParams3 = new RelativeLayout.LayoutParams(height, height);
		 
		 lParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		 
		 giftContainer.setLayoutParams(lParams3);
		 
		 
		 
		 final ImageButton img = new ImageButton(this);
		 
		 giftContainer.addView(img);
		  
		 img.setBackgroundColor(Color.parseColor("#00ffffff"));
		 
		img.setBackgroundDrawable(untill.getImageFromAssetsFile("home_gift.png"));
		 
		 
		 // The gift image takes 80% of the square, about 170 px in the 213 px example, and is
		 // centred to leave a margin for the highlight.
		 RelativeLayout.LayoutParams lParams4 = new RelativeLayout.LayoutParams((int)(height*0.8), (int)(height*0.8));
		 
		 lParams4.addRule(RelativeLayout.CENTER_IN_PARENT);
		 
		 
		img.setLayoutParams(lParams4);
		 img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent sm = new Intent(act,com.prilarix.RateJar.mysildeListview.class);
				startActivity(sm);
				

			}
		});
		 
		 
		 img.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The container is tinted only while the finger is down. Returning false
					// passes the event on, so the click listener still opens the list.
					switch (event.getAction()) {
					case  MotionEvent.ACTION_DOWN:
						giftContainer.setBackgroundColor(Color.parseColor("#70ffffff"));
						
						break;
					case  MotionEvent.ACTION_UP:
					case  MotionEvent.ACTION_CANCEL:
						giftContainer.setBackgroundColor(Color.parseColor("#00000000"));
						break;

					default:
						break;
					}
					return false;
				}
			});
		 
		 // Badge in the gift square's top-right corner. setshareCount fills it after the download
		 // finishes and again in each onResume.
		 countView = new TextView(this);
		 giftContainer.addView(countView);
		 RelativeLayout.LayoutParams txlp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		 txlp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		 txlp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		 countView.setGravity(Gravity.CENTER);
		 countView.setLayoutParams(txlp2);
		countView.setTextColor(Color.parseColor("#ffffff"));
		countView.setBackgroundDrawable(untill.getImageFromAssetsFile("circle.png"));
		TextView giftWord = new TextView(this);
		giftWord.setText("Gift");
		giftWord.setTextColor(Color.parseColor("#ffffff"));
		RelativeLayout.LayoutParams lPgiftWord = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lPgiftWord.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lPgiftWord.addRule(RelativeLayout.CENTER_HORIZONTAL);
		giftWord.setLayoutParams(lPgiftWord);
		giftContainer.addView(giftWord);
		  
		 rly2.addView(giftContainer);
		 rly.addView(rly2);
		 
		 
		
		 
		 
		 DownPhoto gtNewTask = new DownPhoto();
			gtNewTask.DownloadPng(this);
			gtNewTask.setOnDownLoadFinishLitener(new OnDownLoadFinishLitener()
			{
				@Override
				public void onFinish(boolean isFinish) {
					setshareCount.getsharecount(act, countView);
				}
				
			});
		 
		 
		 
		 
		 
		imgFloat = new ImageButton(this);

		imgFloat.setBackgroundColor(Color.parseColor("#00000000"));
		


		imgFloat.setImageDrawable(untill.getImageFromAssetsFile("btstart.png"));
		 
		  
		RelativeLayout.LayoutParams lPimgFloat = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		lPimgFloat.addRule(RelativeLayout.CENTER_IN_PARENT);
		imgFloat.setLayoutParams(lPimgFloat);
		
		
		
		imgFloat.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ShowFullWindows();
				

			}
		});


		imgFloat.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					// Swaps to the pressed image on touch and back on release or cancel. Returning
					// false lets the click still reach ShowFullWindows.
					case  MotionEvent.ACTION_DOWN:imgFloat.setImageDrawable(untill.getImageFromAssetsFile("btstart_press.png"));break;
					case  MotionEvent.ACTION_UP:
				case  MotionEvent.ACTION_CANCEL:imgFloat.setImageDrawable(untill.getImageFromAssetsFile("btstart.png"));break;

					default:
						break;
				}
				return false;
			}
		});

		  
		rlyall.addView(rly);
		rlyall.addView(imgFloat);
		TextView startWord = new TextView(this);
		startWord.setText("Start");
		startWord.setTextColor(Color.parseColor("#ffffff"));
		RelativeLayout.LayoutParams lPstartWord = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lPstartWord.addRule(RelativeLayout.CENTER_IN_PARENT);
		startWord.setLayoutParams(lPstartWord);
		// Added after imgFloat, so the label draws over the button, with both centred.
		rlyall.addView(startWord);
		
		
		// The gift button stays hidden unless the current time is after settime's value. A parse
		// failure leaves it hidden.
		giftContainer.setVisibility(View.GONE);
		imgFloat.setVisibility(View.VISIBLE);

		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		try {
			settime settime1 = new settime();
			Date date1 = sDateFormat.parse(settime1.getsettime());
			Date date2 = new Date();


			if (date2.after(date1)) {
				giftContainer.setVisibility(View.VISIBLE);
			}

		} catch (ParseException e) {

		}

		
		setContentView(rlyall);
 
	}

	@Override
	protected void onResume() {
		super.onResume();

		setshareCount.getsharecount(act,countView);


		// New ad objects are created on every resume. They are ready before the user can press
		// Back or Start, which use these fields.
		initAD();
		initADExit();
		initExitDialog();

	}
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// getRepeatCount() == 0 ignores auto-repeat from a held key. Returning true consumes Back,
		// so the activity closes only through the ad, the dialog or finish().
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			
			if (interstitialExit.isLoaded())	{
				interstitialExit.show();
			}
			else	{
				if (exitDialog!=null) {
					exitDialog.show();
				}else {
					finish();
				}
			}
			
			return true;

		} else
			return super.onKeyDown(keyCode, event);

	}

	private void initADExit() {
		interstitialExit = new InterstitialAd(this);
		interstitialExit.setAdUnitId(allcode.getcp2());
		 

		
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("D9043D9FD0751BA5C89CC4E9F7EE4513").build();
		interstitialExit.loadAd(adRequest);
		interstitialExit.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				
			}
			
			
			// Closing the exit ad leads on to the rating dialog if it exists, or finishes
			// otherwise.
			@Override
			public void onAdClosed() {
				
				if (exitDialog != null) {
					exitDialog.show();
				} else {
					
					finish();
				}
			}

		});
		
		
		
	}




	private void initExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Rate 5★");
		builder
				.setMessage("if you like this app,please give 5 ★  Rating for us.Thanks.");

		// The positive button is "Later", which just closes. The negative button, "Rate", opens
		// this app's store page first. Both end the activity.
		builder.setPositiveButton("Later",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();

					}
				});

		builder.setNegativeButton("Rate",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Uri localUri = Uri.parse("market://details?id="
								+ getPackageName());
						// If no app handles the market URI, the exception is swallowed and the
						// activity still finishes.
						try {
							Intent it = new Intent("android.intent.action.VIEW",
									localUri);
							startActivity(it);

						} catch (Exception localException) {
						}

						finish();
					}
				});

		exitDialog = builder.create();

	}

	/**
	 * Builds a dialog with no title or buttons that shows localView with zero spacing and the
	 * fullscreen window flag. The caller must call show().
	 */
	public static AlertDialog ShowExitDialog(Activity act, View localView) {
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
 
		AlertDialog da = builder.create();

		da.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		da.setView(localView, 0, 0, 0, 0);
		return da;

	}


	/**
	 * Called by the Start button. If the ad is not ready, the user goes straight to the next
	 * activity and sees no ad.
	 */
	public void ShowFullWindows() {
		if (interstitial.isLoaded())	{
			interstitial.show();
		}
		else	{
launchNextActivity(act);
		}

	}

	private void initAD() {
		
		
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(allcode.getcp());
		 
		
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("D9043D9FD0751BA5C89CC4E9F7EE4513").build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {

			
			@Override
			public void onAdLoaded() {

			}

			@Override
			public void onAdClosed() {
				// Closing the Start ad continues to the next activity, the same result as when no
				// ad was loaded.
				launchNextActivity(act);

			}

		});

	}
	
	
	
	
	private void launchNextActivity(Context context){
		
		// A hard-coded default is replaced by the "my_next_ac" manifest meta-data. If that key is
		// missing, getString returns null.
		String nextActivityName="com.clzqgame.emulator.MainActivity";
		
		 try {
	        	ApplicationInfo appInfo = getPackageManager().getApplicationInfo( getPackageName(), PackageManager.GET_META_DATA);
	        	nextActivityName=appInfo.metaData.getString("my_next_ac");

	        } catch (NameNotFoundException e1) {	 
	            e1.printStackTrace();
	        }
		
		
		try {

		    // The class is found by name at runtime. If it is null or cannot be loaded, the
		    // exception is logged and the user stays on this screen.
		    Class nextClass = Class.forName(nextActivityName);

		     Intent intent1 = new Intent(this, nextClass);
		    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    startActivity(intent1);

		} catch (Exception e) {
		    e.printStackTrace();
		}
		
	}

}
