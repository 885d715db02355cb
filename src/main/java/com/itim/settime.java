/*
 * Returns one fixed timestamp string in year-month-day hour:minute:second form.
 */
package com.itim;

/**
 * 此时间之后显示礼物按钮、浮动按钮和推广列表
 */
public class settime {
	public String getsettime() {
		return "2020-01-01 00:00:00";
	}
}
