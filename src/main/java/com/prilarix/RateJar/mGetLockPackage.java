/*
 * Hands the activity to a new DownPackagename's DownloadPg; nothing is returned or kept.
 */
package com.prilarix.RateJar;

import android.app.Activity;

/**
 * Desc :获取packagename内容
 */

public class mGetLockPackage {
	public static void LoadLockPackageName(Activity atc) {
		DownPackagename dp = new DownPackagename();
		dp.DownloadPg(atc);
	}
}
