/*
 * Draws the static friend as three text lines; goBack asks the canvas to rebuild the friend list
 * on its next frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 好友详情（111 号界面）：DetailInfo.friend 的名字、编号和说明；右软键（文字为 returnTitle）回好友列表。
 */
final class DetailInfo extends BaseScreen {
	static Friend friend;
	static String returnTitle;

	DetailInfo() {
		title = "好友详情";
		// returnTitle is read at construction, so it must be set before screen 111 is built.
		commandLabels = new String[] {"菜单", returnTitle};
	}

	public void drawMenu(Graphics g) {
		super.drawMenu(g);
		String[] text = {"名字：" + friend.name, "编号：" + friend.id, friend.prefix + friend.detail};
		g.setColor(colorIndex0);
		g.setFont(font);
		for (int i = 0; i < text.length; i++) {
			// Rows are font height + 6 apart: a font height of 15 gives y offsets 10, 31 and 52.
			g.drawString(text[i], contentLeft + 10, contentTop + 10 + i * (font.getHeight() + 6), Graphics.TOP | Graphics.LEFT);
		}
	}

	public void goBack() {
		Game.controller.nextScreen = 5;
	}
}
