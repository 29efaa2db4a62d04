package unnamed;

/**
 * 替身（stand-in）：广告网络的展示调用。广告网络不在本机重建，这里只记下一次展示。
 */
final class AdNetwork {
	static int shown;

	static void show() {
		shown++;
		System.out.println("AdNetwork: 广告展示 " + shown);
	}
}
