/*
 * Sends a friend request to the typed name through NetService and turns its boolean result into
 * the message shown.
 */
package unnamed;

/**
 * 添加好友（52 号界面）：输入玩家的名字，向他发好友请求；没有这个名字时告诉玩家。
 */
final class AddFriendScreen extends InputScreen {
	AddFriendScreen() {
		super("添加好友", "玩家名字");
	}

	String send(String name) {
		return NetService.sendRequest(name) ? "已向" + name + "发出好友请求" : "没有名为“" + name + "”的玩家";
	}
}
