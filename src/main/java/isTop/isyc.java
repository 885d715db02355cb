/*
 * Fixed settings: delay on, lasting 2000 milliseconds (two seconds).
 */
package isTop;

/**
 * 插屏是否延迟显示, 及延迟毫秒数
 */
public class isyc {
	public static boolean Getisyc() {
		return true;
	}

	public static long getTime() {
		return 2000;
	}
}
