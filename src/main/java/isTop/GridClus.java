/*
 * Static getter returning a fixed column count of 3.
 */
package isTop;

/**
 * 推广列表的列数
 */
public class GridClus {
	public static int getCls() {
		return 3;
	}
}
