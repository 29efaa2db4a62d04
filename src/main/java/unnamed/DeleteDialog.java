/*
 * Shows a message box over the friend list as the dialog layer. FIRE, which the canvas also
 * produces from the left soft key when this is the dialog, closes it and calls confirm. confirm
 * deletes selectedFriend, turns on the loading box and reloads the friend tab on a LoadFriendsTask
 * thread.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * 删除好友的确认框：确认键或左软键“确定”从网络服务删除所选好友并重读好友页；右软键“返回”关闭。
 */
class DeleteDialog extends BaseScreen {
	FriendListScreen screen;
	String message;

	DeleteDialog(FriendListScreen screen) {
		this.screen = screen;
		// Mode 5 drops the title bar, so only the box and the soft-key bar show.
		setMode((byte) 5);
		commandLabels = new String[] {"确定", "返回"};
	}

	void setMessage(String text) {
		message = text;
	}

	public void update() {
		if (GameConfig.keyAction == Canvas.FIRE) {
			// The dialog is cleared before confirm, so the loading box is not covered and keys
			// return to the screen below.
			Game.dialogs[1] = null;
			confirm();
		}
	}

	void confirm() {
		NetService.deleteFriend(FriendListScreen.selectedFriend.id);
		Game.showLoading();
		new LoadFriendsTask(screen).start();
	}

	public void goBack() {
		Game.dialogs[1] = null;
	}

	/** 盖在列表上的小框，不画整屏背景。 */
	public void drawMenu(Graphics g) {
		int w = width * 3 / 4;
		g.setColor(colorIndex3);
		g.fillRect((width - w) / 2, height / 2 - 30, w, 60);
		Painter.drawFrame(g, colorIndex2, (width - w) / 2, height / 2 - 30, w, 60);
		g.setColor(colorIndex0);
		g.setFont(font);
		g.drawString(message, width / 2, (height - font.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
	}
}
