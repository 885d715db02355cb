/*
 * Builds a draggable floating button and shows it as a system overlay through WindowManager. The
 * button is a RelativeLayout holding an image, a count badge and an "Apps" label, and it sits
 * inside the caller's LinearLayout at the left edge, halfway down the screen. The badge text is
 * set straight away and set again when the DownPhoto download reports that it has finished. Every
 * touch moves the overlay to follow the finger. A click sets returnFlag to "Y", removes the
 * overlay and opens mysildeListview. The window manager and the layout are static, so the most
 * recent createFloatView call supplies the references that every listener uses.
 */
package com.prilarix.RateJar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class myFloatwind {

	/**
	 * Starts as "N" and becomes "Y" when either click handler dismisses the overlay. Nothing here
	 * sets it back.
	 */
	public static String returnFlag ="N";
	WindowManager.LayoutParams wmParams;
	static WindowManager mWindowManager;
	RelativeLayout mFloatView;
	static LinearLayout mFloatLayout;
	TextView countView;



	/**
	 * mLayout must not already be attached to a window, because it is handed to addView further
	 * down.
	 */
	public void createFloatView(final Activity act,WindowManager mwManager,
			LinearLayout mLayout) {
		mFloatLayout = mLayout;
		mWindowManager = mwManager;
		wmParams = new WindowManager.LayoutParams();

		// TYPE_PHONE puts the view in a system overlay window instead of inside the activity's own
		// window.
		wmParams.type = LayoutParams.TYPE_PHONE;
		wmParams.format = PixelFormat.RGBA_8888;
		
		// FLAG_NOT_FOCUSABLE sends key input and focus to whatever window is underneath, so the
		// overlay only takes touches.
		wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		DisplayMetrics metric11 = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(metric11);
		int width = metric11.widthPixels;  // 屏幕宽度（像素）
		int height = metric11.heightPixels;  // 屏幕高度（像素）
		// Sizes are based on the shorter screen side, so the button stays the same size in either
		// orientation. For a 1080x1920 screen, mink is 1080, the container is 154 px, the image is
		// (int)(135*0.9)=121 px and the badge is (int)(135*0.5)=67 px.
		int mink = Math.min(width, height);
		wmParams.x = 0;
		// With TOP gravity, y is measured from the top edge, so the overlay starts halfway down
		// the screen.
		wmParams.y = metric11.heightPixels/2;
		wmParams.width = LayoutParams.WRAP_CONTENT;
		wmParams.height = LayoutParams.WRAP_CONTENT;
	
		mFloatView = new RelativeLayout(act);
		mFloatView.setClickable(true);
		RelativeLayout.LayoutParams lParams3 = new RelativeLayout.LayoutParams(
				 mink/7,mink/7);
		lParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mFloatView.setLayoutParams(lParams3);
		ImageButton  img = new ImageButton (act);
		mFloatView.addView(img);
		img.setBackgroundColor(Color.parseColor("#00000000"));
		img.setBackgroundDrawable(untill.getImageFromAssetsFile("mySidebarbt.png"));
		RelativeLayout.LayoutParams lParams4 = new RelativeLayout.LayoutParams(
				(int)(mink/8*0.9),(int)(mink/8*0.9));
		lParams4.addRule(RelativeLayout.CENTER_IN_PARENT);
		img.setLayoutParams(lParams4);
		img.setClickable(true);
		img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				returnFlag ="Y";
				mWindowManager.removeView(mFloatLayout);
				Intent intent = new Intent();
				intent.setClass(act, mysildeListview.class);
				act.startActivity(intent);
				
				
			}
		});
		// Returning false lets the click still reach the onClick handler. This listener only tints
		// the background while the button is pressed and clears it on release or cancel.
		img.setOnTouchListener(new OnTouchListener() {		
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mFloatView.setBackgroundColor(Color.parseColor("#70ffffff"));

						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:

						mFloatView.setBackgroundColor(Color.parseColor("#00000000"));
						break;
					default:
						break;
						}
				return false;
			}
		});
		countView = new TextView(act);
		mFloatView.addView(countView);
		RelativeLayout.LayoutParams txlp2 = new RelativeLayout.LayoutParams(
				(int)(mink/8*0.5),(int)(mink/8*0.5));
		txlp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		txlp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		countView.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		countView.setLayoutParams(txlp2);
		countView.setTextColor(Color.parseColor("#ffffff"));
		countView.setBackgroundDrawable(untill.getImageFromAssetsFile("circle.png"));
		TextView appsWord = new TextView(act);
		appsWord.setText("Apps");
		appsWord.setTextColor(Color.parseColor("#ffffff"));
		RelativeLayout.LayoutParams lParamsWord = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lParamsWord.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lParamsWord.addRule(RelativeLayout.CENTER_HORIZONTAL);
		appsWord.setLayoutParams(lParamsWord);
		mFloatView.addView(appsWord);
		DownPhoto dPhoto = new DownPhoto();
		dPhoto.DownloadPng(untill.act);
		dPhoto.setOnDownLoadFinishLitener(new DownPhoto.OnDownLoadFinishLitener() {

			@Override
			public void onFinish(boolean isFinish) {
				setshareCount.getsharecount(untill.act, countView);
			}
		});
		// Fills the badge right away, before the download has finished. The onFinish callback
		// above refreshes it afterwards.
		setshareCount.getsharecount(untill.act, countView);
		
	
		// Scales from 80% to 100% around the view's centre over 1 s. A repeat count of 2 makes it
		// play three times in all.
		ScaleAnimation animation = new ScaleAnimation((float) 0.8, (float) 1.0, (float) 0.8, 
				(float) 1.0, Animation.RELATIVE_TO_SELF, (float) 0.5, Animation.RELATIVE_TO_SELF, (float) 0.5);  
		animation.setDuration(1000);  
		animation.setRepeatCount(2);  
		mFloatView.setAnimation(animation);
		animation.startNow();
		mFloatLayout.addView(mFloatView);
		mWindowManager.addView(mFloatLayout, wmParams);
		// Measuring with UNSPECIFIED gives getMeasuredWidth and getMeasuredHeight real values
		// before the first layout pass, and the drag handler below depends on them.
		mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		mFloatView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Centres the view under the finger. The vertical offset subtracted below is a
				// fixed pixel count and is not scaled by screen density.
				wmParams.x = (int) event.getRawX() - mFloatView.getMeasuredWidth()
						/ 2;
				// 25是系统状态栏的高度
				wmParams.y = (int) event.getRawY() - mFloatView.getMeasuredHeight()/ 2 - 25;
				mWindowManager.updateViewLayout(mFloatLayout, wmParams);
				// Returning false lets a tap without a drag still fire the click listener below.
				return false;
			}

		});

		mFloatView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mFloatLayout!=null){
					returnFlag ="Y";
					mWindowManager.removeView(mFloatLayout);
					Intent intent = new Intent();
					intent.setClass(act, mysildeListview.class);
					act.startActivity(intent);
				}
			}
		});
	
	}


	/**
	 * Loads an asset as a bitmap. If open throws an IOException, image stays null and a
	 * BitmapDrawable built around null is returned.
	 */
	private Drawable getImageFromAssetsFile(Context act,String fileName) {

		Bitmap image = null;
		AssetManager am = act.getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmapToDrawble(image,act);
	}
	
	
	 /**
	  * Passing Resources lets the drawable take the display density into account when it scales
	  * the bitmap.
	  */
	 @SuppressLint("NewApi")
	public static Drawable bitmapToDrawble(Bitmap bitmap,Context mcontext){
	        Drawable drawable=new BitmapDrawable(mcontext.getResources(),bitmap);
	        return drawable;
	    }

}
