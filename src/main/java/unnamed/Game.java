/*
 * Holds the community client's state in statics: the screen layers that top() chooses from, the
 * one canvas and its thread, and paging results from NetService. Loading tasks set and clear
 * loading on their own threads, and the canvas reads it every frame. launch reuses the canvas,
 * clears the overlays and asks for screen 0, which the canvas builds on its next frame.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * 社区客户端：界面的层次（主界面、盖在上面的主菜单、对话框）、社区画布，
 * 以及从网络服务读好友和好友请求。launch 打开社区，quit 退出程序。
 */
public final class Game {
	/** 打开社区的 MIDlet，launch 之前为 null */
	static MIDlet instance;
	/** [0] 主界面，[1] 主菜单或 null */
	static BaseScreen[] screens = new BaseScreen[2];
	/** [1] 对话框或 null */
	static BaseScreen[] dialogs = new BaseScreen[2];
	static CommunityCanvas controller;
	/** 主菜单各项是否可用：只有好友和动态在本程序里有界面 */
	static boolean[] itemEnabled = {false, false, false, true, true, false, false, false, false};
	/** 上一次读取的总页数和实际返回的页 */
	static int resultCount;
	static int resultPage;
	/** 正在显示加载画面 */
	static boolean loading;
	static boolean running = true;

	/** 打开社区的动态（0 号界面）。 */
	public static void launch(MIDlet midlet) {
		// Only the first launch creates the canvas and its thread, so the screen size is measured
		// once.
		if (controller == null) {
			controller = new CommunityCanvas();
			GameConfig.screenWidth = controller.getWidth();
			GameConfig.screenHeight = controller.getHeight();
			new Thread(controller).start();
		}
		instance = midlet;
		screens[1] = null;
		dialogs[1] = null;
		// Screen 0 is built on the loop thread, so its onShow runs there, not on the caller's
		// thread.
		controller.nextScreen = 0;
		Display.getDisplay(midlet).setCurrent(controller);
	}

	public static void quit(MIDlet midlet, SplashScreen splash) {
		NetService.logout();
		Ads.onExit();
		// Stops the CommunityCanvas loop; Ads.onExit has already stopped the game loop and the
		// sound.
		running = false;
		midlet.notifyDestroyed();
	}

	/** 接收按键的界面：对话框，否则主菜单，否则主界面。 */
	static BaseScreen top() {
		return dialogs[1] != null ? dialogs[1] : screens[1] != null ? screens[1] : screens[0];
	}

	static Vector fetchFriends(int page, int size) {
		return toPage(NetService.getFriends(), page, size);
	}

	static Vector fetchRequests(int page, int size) {
		return toPage(NetService.getRequests(), page, size);
	}

	/** 每页 size 个，取第 page 页（限制在 1..总页数）。 */
	private static Vector toPage(Vector players, int page, int size) {
		// Ceiling division with at least one page: 7 players at size 3 give (7+2)/3 = 3 pages, and
		// 0 players give 1.
		resultCount = Math.max(1, (players.size() + size - 1) / size);
		// Out-of-range pages are clamped: page 5 of 3 becomes 3, and page 0 becomes 1.
		resultPage = Math.max(1, Math.min(page, resultCount));
		Vector list = new Vector();
		// Page 3 of 7 players at size 3 covers index 6 only.
		for (int i = (resultPage - 1) * size; i < players.size() && i < resultPage * size; i++) {
			String[] p = (String[]) players.elementAt(i);
			// Each entry is read as id, name and score.
			list.addElement(new Friend(p[0], p[1], "最高分:", p[2]));
		}
		return list;
	}

	/** 接受后好友列表的数据也重读，切回好友页时就有这个好友。 */
	static void acceptRequest(String id) {
		NetService.acceptRequest(id);
		if (screens[0] instanceof FriendListScreen) {
			FriendListScreen.loadFriendsOf((FriendListScreen) screens[0]);
		}
	}

	static void declineRequest(String id) {
		NetService.declineRequest(id);
	}

	/** 显示加载画面，直到要它的读取线程把 loading 清掉。 */
	static void showLoading() {
		loading = true;
	}
}
