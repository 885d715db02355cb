/*
 * Fixed flag: the instance getter always returns true.
 */
package isTop;

/**
 * 是否显示浮动按钮
 */
public class isShowDoudong {
	public boolean getisShowDoudong() {
		return true;
	}
}
