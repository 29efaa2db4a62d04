/*
 * Holds display and input settings in one static instance, with one shared Sound. Setters fill the
 * instance, and readers such as the Ads loop fetch frame and key delays on each call, so later
 * changes apply from the next frame. getPalette returns the same array each time. Fonts are built
 * on request from the system face.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * 显示设置单例：GameMidlet 在启动时写入，画布与各界面读取。
 */
public final class Display2 {
	/**
	 * Created when the class loads, so getInstance never returns null and every caller shares one
	 * object.
	 */
	private static Display2 instance = new Display2();
	private static Sound sound = new Sound();

	/**
	 * These are the defaults until set; the centre is derived from them, so 240x320 gives (120,
	 * 160).
	 */
	private int screenWidth = 240;
	private int screenHeight = 320;
	private boolean showTitle;
	private boolean showBackKey;
	/**
	 * Milliseconds per frame; 100 means about ten frames a second.
	 */
	private int frameDelay = 100;
	private boolean lockMove;
	/**
	 * The time in ms a key must be held before Ads repeats it.
	 */
	private int keyDelay = 200;
	private boolean useSoftKeys = true;
	private boolean fullScreen;
	/** 左右软键互换（本机不换） */
	private boolean softKeysSwapped;
	private boolean promoEnabled = true;
	private boolean firstRun;
	private String rmsName;
	private String helpText = "";
	private String aboutText = "";
	private int splashTime;
	private String splash;
	/**
	 * Colours are packed as 0xRRGGBB, at indexes 0-8.
	 */
	private int[] palette = {0x000000, 0xFFFFFF, 0x2E94D4, 0xC1D5E0, 0x59A9DE, 0x3296D4, 0xE0E0E0, 0x808080, 0xFF0000};

	public static Display2 getInstance() {
		return instance;
	}

	public static Sound getSound() {
		return sound;
	}

	public void setScreenWidth(int w) { screenWidth = w; }
	public void setScreenHeight(int h) { screenHeight = h; }
	public void setShowTitle(boolean b) { showTitle = b; }
	public void setShowBackKey(boolean b) { showBackKey = b; }
	public void setFrameDelay(int ms) { frameDelay = ms; }
	public void setLockMove(boolean b) { lockMove = b; }
	public void setKeyDelay(int ms) { keyDelay = ms; }
	public void setUseSoftKeys(boolean b) { useSoftKeys = b; }
	public void setFullScreen(boolean b) { fullScreen = b; }
	public void setFirstRun(boolean b) { firstRun = b; }
	public void setRmsName(String name) { rmsName = name; }
	public void setHelpText(String text) { helpText = text; }
	public void setAboutText(String text) { aboutText = text; }
	public void setSplashTime(int ms) { splashTime = ms; }
	public void setSplash(String path) { splash = path; }

	public int getScreenWidth() { return screenWidth; }
	public int getScreenHeight() { return screenHeight; }
	/**
	 * Shifting right by 1 halves the value and rounds down: 175 gives 87.
	 */
	public int getCenterX() { return screenWidth >> 1; }
	public int getCenterY() { return screenHeight >> 1; }
	public boolean isShowTitle() { return showTitle; }
	public int getFrameDelay() { return frameDelay; }
	public int getKeyDelay() { return keyDelay; }
	public boolean isUseSoftKeys() { return useSoftKeys; }
	public boolean isFullScreen() { return fullScreen; }
	public boolean isSoftKeysSwapped() { return softKeysSwapped; }
	public boolean isPromoEnabled() { return promoEnabled; }
	public boolean isFirstRun() { return firstRun; }
	public String getRmsName() { return rmsName; }
	public String getHelpText() { return helpText; }
	public String getAboutText() { return aboutText; }
	public int getSplashTime() { return splashTime; }
	public String getSplash() { return splash; }
	public int[] getPalette() { return palette; }

	/** 共享参数；第5、6项是屏幕宽高，交给 NetService.configure。 */
	public int[] getParams() {
		// Order is frameDelay, keyDelay, splashTime, centre x, centre y, width, height at indexes
		// 0-6; each call builds a new array.
		return new int[] {frameDelay, keyDelay, splashTime, getCenterX(), getCenterY(), screenWidth, screenHeight};
	}

	public Font getFont() {
		// Each call asks Font.getFont for a system font of the given style and size.
		return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	}

	public Font getMenuFont() {
		return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	}

	public Font getTextFont() {
		return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	}
}
