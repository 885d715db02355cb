/*
 * Static startup hooks for an activity: InitCount stores it and starts image download and
 * lock-package loading, while InitAd sets up glmob, glmobexit and the float view.
 */
package com.prilarix.gl;

import android.app.Activity;

import com.prilarix.RateJar.DownPhoto;
import com.prilarix.RateJar.mGetLockPackage;
import com.prilarix.RateJar.untill;

public class myAd {

	// 推广目录 (VERSIONCount, imgCount) 与锁定包名列表
	public static void InitCount(Activity context) {
		// Stored first, since floatService later builds its view on untill.act.
		untill.act = context;
		new DownPhoto().DownloadPng(context);
		mGetLockPackage.LoadLockPackageName(context);
	}

	// 插屏, 退出插屏, 浮动按钮
	public static void InitAd(Activity context) {
		glmob.intAdGlMob(context);
		glmobexit.intAD(context);
		glmob.setFloatView(context);
	}

}
