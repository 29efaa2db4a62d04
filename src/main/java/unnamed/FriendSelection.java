/*
 * Reads the static target when constructed, so target must be set before screen 9 is built; send
 * reports NetService.sendMessage's success or failure.
 */
package unnamed;

/**
 * 发信息（9 号界面）：输入一条信息，发给 FriendSelection.target。
 */
final class FriendSelection extends InputScreen {
	static Friend target;

	FriendSelection() {
		super("发信息", "发给" + target.name);
	}

	String send(String text) {
		return NetService.sendMessage(target.id, text) ? "信息已发给" + target.name : "发送失败";
	}
}
