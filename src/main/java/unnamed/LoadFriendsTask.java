/*
 * Reloads the friend tab on its own thread and clears Game.loading last, so the canvas resumes
 * input only once the new list is in place.
 */
package unnamed;

/**
 * 读好友页的线程：取数据，重建好友页签的列表（原来有焦点就让新列表的第一行得到焦点），结束加载画面。
 */
final class LoadFriendsTask extends Thread {
	private FriendListScreen screen;

	LoadFriendsTask(FriendListScreen screen) {
		this.screen = screen;
	}

	public void run() {
		// Focus is read before the rebuild because buildFriendMenu replaces friendMenu.
		boolean focus = screen.friendMenu.active;
		FriendListScreen.loadFriendsOf(screen);
		screen.components.removeElement(screen.friendMenu);
		screen.components.removeElement(screen.requestMenu);
		screen.buildFriendMenu();
		if (focus) {
			screen.friendMenu.active = true;
			screen.friendMenu.focusFirst();
		}
		screen.components.addElement(screen.friendMenu);
		Game.loading = false;
	}
}
