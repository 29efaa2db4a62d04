/*
 * Replaces the display with a MIDP TextBox when shown and listens for its commands. OK passes the
 * text to the subclass's send and wraps the returned message into lines, which are drawn in the
 * content area. Either command returns the display to Game.controller; BACK also sets nextScreen
 * to 5.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * 输入一行文字的界面：打开时换上 MIDP 文本框，“确定”把文字交给 send 并回到社区画布显示结果，
 * “返回”不发送；右软键回好友列表。
 */
abstract class InputScreen extends BaseScreen implements CommandListener {
	static final Command OK = new Command("确定", Command.OK, 1);
	static final Command BACK = new Command("返回", Command.BACK, 1);

	private String prompt;
	/** 发送的结果 */
	String result = "";
	private TextArea lines = new TextArea();

	InputScreen(String title, String prompt) {
		this.title = title;
		this.prompt = prompt;
	}

	/** 发送，返回给玩家看的结果。 */
	abstract String send(String text);

	public void onShow() {
		// Up to 100 characters of any kind, starting empty.
		TextBox box = new TextBox(prompt, "", 100, TextField.ANY);
		box.addCommand(OK);
		box.addCommand(BACK);
		box.setCommandListener(this);
		// Game.instance must already be set by Game.launch.
		Display.getDisplay(Game.instance).setCurrent(box);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == OK) {
			// send runs on the thread that delivers the command, so a slow network call holds that
			// thread until it returns.
			result = send(((TextBox) d).getString());
			// Text wraps inside the content area less 10 px on each side: 240 wide gives 220.
			lines.setText(result, font, contentLeft + 10, contentTop + 10, contentWidth - 20, contentHeight - 20, Font.STYLE_PLAIN);
		} else {
			goBack();
		}
		Display.getDisplay(Game.instance).setCurrent(Game.controller);
	}

	public void drawMenu(Graphics g) {
		super.drawMenu(g);
		lines.paint(g);
	}

	public void goBack() {
		Game.controller.nextScreen = 5;
	}
}
