package isTop;

/**
 * 横幅位置: 顶部或底部, 左(L) / 右(R) / 居中(C)
 */
public class isTop_2 {
	public boolean GetisTop() {
		return false;
	}

	public String GetisRight() {
		return "C";
	}
}
