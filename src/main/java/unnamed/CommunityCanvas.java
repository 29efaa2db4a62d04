/*
 * Queues raw key codes from the UI thread and uses at most one per frame in step. A screen
 * requested through nextScreen is built and gets onShow before any key reaches it. press sets
 * keyAction, the top screen's update and tick read it, and it is cleared at the end of the frame.
 * Pointer presses go straight to the top screen on the UI thread, outside the lock.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * 社区画布（Game.controller），和游戏画布 Ads 一样有自己的循环线程。每帧：把 nextScreen 号界面建到
 * Game.screens[0]；交一个按键（左软键开关主菜单，右软键是最上层界面的 goBack，其余键作为游戏动作交给
 * 最上层界面）；更新、重画。加载画面显示时按键留在队列里。
 */
final class CommunityCanvas extends Canvas implements Runnable {
	private static final int LEFT_SOFT = -6;
	private static final int RIGHT_SOFT = -7;

	/** 要打开的界面号，-1 为没有 */
	public int nextScreen = -1;
	/** 按下还没交出的键 */
	Vector keys = new Vector();

	CommunityCanvas() {
		setFullScreenMode(Display2.getInstance().isFullScreen());
	}

	public void run() {
		while (Game.running) {
			long start = System.currentTimeMillis();
			step();
			repaint();
			serviceRepaints();
			try {
				Thread.sleep(Math.max(1, Display2.getInstance().getFrameDelay() - (System.currentTimeMillis() - start)));
			} catch (InterruptedException e) {
			}
		}
	}

	/** 一帧；同步，测试可以等一帧走完。 */
	synchronized void step() {
		// nextScreen is reset before onShow, so an onShow that sets it again opens that screen on
		// the next frame.
		if (nextScreen >= 0) {
			Game.screens[0] = build(nextScreen);
			nextScreen = -1;
			Game.screens[0].onShow();
		}
		// While loading, keys stay queued and no screen updates; input given during a fetch is
		// handled after the task clears Game.loading.
		if (Game.loading || Game.screens[0] == null) {
			return;
		}
		if (!keys.isEmpty()) {
			press(((Integer) keys.elementAt(0)).intValue());
			keys.removeElementAt(0);
		}
		Game.top().update();
		Game.top().tick();
		// Cleared after tick, so a key acts for exactly one frame.
		GameConfig.keyAction = 0;
	}

	private static BaseScreen build(int screen) {
		switch (screen) {
			case 5:
				return new FriendListScreen();
			case 9:
				return new FriendSelection();
			case 52:
				return new AddFriendScreen();
			case 111:
				return new DetailInfo();
			default:
				return new PlayScreen();
		}
	}

	private void press(int keyCode) {
		BaseScreen top = Game.top();
		if (keyCode == RIGHT_SOFT) {
			top.goBack();
		} else if (keyCode == LEFT_SOFT && top == Game.screens[0]) {
			// A new MainMenu is built each time it opens, and only over the main screen; with
			// anything on top, the left soft key becomes a keyAction instead.
			Game.screens[1] = new MainMenu();
			Game.screens[1].onShow();
		} else if (keyCode == LEFT_SOFT) {
			// 对话框里左软键是“确定”，主菜单里是关闭
			GameConfig.keyAction = top == Game.dialogs[1] ? Canvas.FIRE : 99;
		} else {
			// Keys with no game action give 0, which counts as no action.
			GameConfig.keyAction = getGameAction(keyCode);
		}
	}

	protected void keyPressed(int keyCode) {
		keys.addElement(new Integer(keyCode));
	}

	protected void pointerPressed(int x, int y) {
		GameConfig.pointerX = x;
		GameConfig.pointerY = y;
		Game.top().onPointerPressed();
	}

	protected void paint(Graphics g) {
		BaseScreen[] layers = {Game.screens[0], Game.screens[1], Game.dialogs[1]};
		for (int i = 0; i < layers.length; i++) {
			if (layers[i] != null) {
				layers[i].render(g);
			}
		}
		if (Game.loading) {
			int w = getWidth();
			int h = getHeight();
			g.setClip(0, 0, w, h);
			g.setColor(Palette.colorIndex3);
			// The box is centred: a 240x320 canvas gives a 120x40 box at (60, 140).
			g.fillRect(w / 4, h / 2 - 20, w / 2, 40);
			Painter.drawFrame(g, Palette.colorIndex2, w / 4, h / 2 - 20, w / 2, 40);
			g.setColor(Palette.colorIndex0);
			g.setFont(Painter.font);
			g.drawString("加载中...", w / 2, (h - Painter.font.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
		}
	}
}
