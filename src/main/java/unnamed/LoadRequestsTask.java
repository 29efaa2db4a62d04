/*
 * Reloads the request tab on its own thread and clears Game.loading last, after both old lists are
 * removed and only the new request list is added back.
 */
package unnamed;

/**
 * 读好友请求页的线程：取数据，重建请求页签的列表（原来有焦点就让新列表的第一行得到焦点），结束加载画面。
 */
final class LoadRequestsTask extends Thread {
	private FriendListScreen screen;

	LoadRequestsTask(FriendListScreen screen) {
		this.screen = screen;
	}

	public void run() {
		// requestMenu is null until the request tab has been built once; focus then stays false.
		boolean focus = screen.requestMenu != null && screen.requestMenu.active;
		FriendListScreen.loadRequests(screen);
		screen.components.removeElement(screen.friendMenu);
		screen.components.removeElement(screen.requestMenu);
		screen.buildRequestMenu();
		if (focus) {
			screen.requestMenu.active = true;
			screen.requestMenu.focusFirst();
		}
		screen.components.addElement(screen.requestMenu);
		Game.loading = false;
	}
}
