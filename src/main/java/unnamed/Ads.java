/*
 * Runs the game canvas on its own thread: it shows the optional splash for splashTime ms, then
 * loops every frameDelay ms. Key events arrive on the UI thread and are queued in pressed as key
 * bits, and the loop thread drains that queue before updating and repainting the static scene.
 * step calls scene directly, so setScene must supply a scene before the first step runs. onExit
 * stops the loop by clearing the shared static running flag.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import com.valroto.game.DialogScreen;

/**
 * 游戏画布与主循环：每隔 frameDelay 毫秒更新并重绘当前场景，把按键按位交给场景。
 */
public final class Ads extends Canvas implements Runnable {
	private static DialogScreen scene;
	/**
	 * Static, so onExit can stop the loop without a canvas reference; nothing here sets it back to
	 * true.
	 */
	private static boolean running = true;

	private Display2 settings = Display2.getInstance();
	private boolean paused;
	private boolean splashShown;
	/** 按下还没交给场景的键 */
	private Vector pressed = new Vector();
	private int heldKey;
	private long heldSince;

	public Ads(MIDlet midlet) {
		setFullScreenMode(settings.isFullScreen());
		setTitle(settings.isShowTitle() ? midlet.getAppProperty("MIDlet-Name") : null);
	}

	public static void setScene(DialogScreen screen) {
		scene = screen;
	}

	public static DialogScreen getScene() {
		return scene;
	}

	public void setPaused(boolean pause) {
		paused = pause;
	}

	/** 结束主循环和声音。 */
	public static void onExit() {
		running = false;
		Display2.getSound().stop();
	}

	/** 广告调用，交给广告网络的替身。 */
	public static void show() {
		AdNetwork.show();
	}

	public void run() {
		if (settings.getSplash() != null && settings.getSplashTime() > 0) {
			repaint();
			sleep(settings.getSplashTime());
		}
		splashShown = true;
		while (running) {
			long start = System.currentTimeMillis();
			if (!paused) {
				step(start);
			}
			// Sleeps for the rest of the frame. With delay 100 and a 30 ms step it sleeps 70;
			// sleep clamps to at least 1 ms, so an overrunning frame still yields.
			sleep(settings.getFrameDelay() - (System.currentTimeMillis() - start));
		}
	}

	/** 一帧：先交按键，再更新、重绘；按住超过 keyDelay 的键每帧重复交给 handleKey。 */
	void step(long now) {
		// Every key queued since the last frame is delivered in press order before update runs.
		while (running && !pressed.isEmpty()) {
			int key = ((Integer) pressed.elementAt(0)).intValue();
			pressed.removeElementAt(0);
			scene.keyPressed(key);
		}
		if (!running) {
			return;                          // 按键结束了程序：画布已不在屏幕上
		}
		// Auto-repeat: once a key has stayed down for keyDelay (200 ms by default), handleKey gets
		// it every frame until keyReleased clears heldKey.
		if (heldKey != 0 && now - heldSince >= settings.getKeyDelay()) {
			scene.handleKey(heldKey);
		}
		scene.update();
		repaint();
		serviceRepaints();
	}

	protected void paint(Graphics g) {
		if (!splashShown) {
			Gfx.clear(g, 0);
			Gfx.drawImage(g, Gfx.loadImage(settings.getSplash()), settings.getCenterX(), settings.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
		} else if (scene != null) {
			scene.render(g);
		}
	}

	protected void keyPressed(int keyCode) {
		// Unmapped codes give 0 and are dropped, so they neither queue nor become the held key.
		int key = toKey(keyCode);
		if (key != 0) {
			pressed.addElement(new Integer(key));
			heldKey = key;
			heldSince = System.currentTimeMillis();
		}
	}

	protected void keyReleased(int keyCode) {
		heldKey = 0;
	}

	protected void showNotify() {
		paused = false;
	}

	/** 键码转成按键位：数字键 0-9 为 1<<0..1<<9，方向与确定键，左右软键。 */
	private int toKey(int keyCode) {
		// KEY_NUM3 gives 1<<3 = 8; this relies on MIDP's digit key codes being consecutive.
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
			return 1 << (keyCode - KEY_NUM0);
		}
		if (keyCode == -6 || keyCode == -7) {
			if (!settings.isUseSoftKeys()) {
				return 0;
			}
			// Worked: -6 with no swap gives true != false, so 0x8000; with swap it gives 0x10000,
			// so swapping exchanges the two bits.
			return (keyCode == -6) != settings.isSoftKeysSwapped() ? 0x8000 : 0x10000;
		}
		switch (getGameAction(keyCode)) {
			case UP:
				return 0x400;
			case DOWN:
				return 0x800;
			case LEFT:
				return 0x1000;
			case RIGHT:
				return 0x2000;
			case FIRE:
				return 0x4000;
		}
		return 0;
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(Math.max(ms, 1));
		} catch (InterruptedException e) {
		}
	}
}
