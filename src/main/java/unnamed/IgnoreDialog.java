/*
 * Reuses DeleteDialog's box and keys but overrides confirm, so FIRE declines the selected request
 * instead of deleting a friend.
 */
package unnamed;

/**
 * 忽略好友请求的确认框：确定时拒绝所选请求（FriendListScreen.declineRequest 拒绝并重读请求页）。
 */
final class IgnoreDialog extends DeleteDialog {
	IgnoreDialog(FriendListScreen screen) {
		super(screen);
	}

	void confirm() {
		FriendListScreen.declineRequest(screen, FriendListScreen.selectedFriend);
	}
}
