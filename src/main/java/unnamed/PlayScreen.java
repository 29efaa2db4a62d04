/*
 * Builds the activity text once, at construction, joining NetService's entries with newlines. It
 * hands the text to a TextArea inset 5 pixels inside the content area. update scrolls one line per
 * up or down key action, and goBack puts the game's own screen back on the display.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.valroto.game.GameMidlet;

/**
 * 动态（0 号界面，社区首页）：网络服务最新的动态，上下键滚动；右软键“返回游戏”回到游戏画布。
 */
final class PlayScreen extends BaseScreen {
	/** 显示的动态 */
	String text;
	private TextArea lines = new TextArea();

	PlayScreen() {
		title = "动态";
		commandLabels = new String[] {"菜单", "返回游戏"};
		Vector activity = NetService.getActivity();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < activity.size(); i++) {
			buffer.append(activity.elementAt(i)).append('\n');
		}
		// An empty list shows a placeholder. Otherwise the trailing newline is consumed by
		// wrapping and adds no blank line.
		text = activity.isEmpty() ? "暂无动态" : buffer.toString();
		// The 5-pixel inset on each side is why 10 is taken off both width and height.
		lines.setText(text, font, contentLeft + 5, contentTop + 5, contentWidth - 10, contentHeight - 10, Font.STYLE_PLAIN);
		lines.setLineSpacing(4);
	}

	public void update() {
		if (GameConfig.keyAction == Canvas.UP) {
			lines.scrollUp();
		} else if (GameConfig.keyAction == Canvas.DOWN) {
			lines.scrollDown();
		}
	}

	public void drawMenu(Graphics g) {
		super.drawMenu(g);
		lines.paint(g);
	}

	public void goBack() {
		Display.getDisplay(Game.instance).setCurrent(GameMidlet.getScreen());
	}
}
