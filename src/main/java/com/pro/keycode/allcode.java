/*
 * Three fixed ad unit id strings, each returned by its own static getter with no state.
 */
package com.pro.keycode;

/**
 * 广告位 id: 插屏, 退出插屏, 横幅
 */
public class allcode {
	public static String getcp() {
		return "ca-app-pub-0000000000000000/2222222222";
	}

	public static String getcp2() {
		return "ca-app-pub-0000000000000000/3333333333";
	}

	public static String getbr() {
		return "ca-app-pub-0000000000000000/4444444444";
	}
}
