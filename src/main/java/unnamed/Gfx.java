/*
 * Loads images once into a static cache keyed by path, and wraps drawing so a null image is
 * skipped rather than drawn. drawNumber builds a number from a digit strip. random and isKey are
 * small helpers for game code.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 绘图与按键工具。
 */
public final class Gfx {
	/** 启动画面图片 */
	public static String splash = "/bbx/gamelogo.png";
	public static Font defaultFont = Font.getDefaultFont();

	private static Hashtable images = new Hashtable();
	private static Random random = new Random();

	/** 读过的图片留在缓存里；读不出时打印并返回 null。 */
	public static Image loadImage(String path) {
		// A failed load is not cached, so every later call tries the file again and returns null
		// again.
		Image image = (Image) images.get(path);
		if (image == null) {
			try {
				image = Image.createImage(path);
				images.put(path, image);
			} catch (Exception e) {
				System.out.println("Image " + path + ": " + e);
			}
		}
		return image;
	}

	public static void releaseImages() {
		// After clearing, the next loadImage reads the resource again.
		images.clear();
	}

	public static void drawImage(Graphics g, Image image, int x, int y, int anchor) {
		if (image != null) {
			g.drawImage(image, x, y, anchor);
		}
	}

	public static void drawRegion(Graphics g, Image image, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
		if (image != null && w > 0 && h > 0) {
			g.drawRegion(image, sx, sy, w, h, transform, x, y, anchor);
		}
	}

	/**
	 * 用数字图（横排 0-9 十帧）画出 n，锚点对整串数字而言。
	 */
	public static void drawNumber(Graphics g, Image digits, boolean combo, int n, int x, int y, int anchor) {
		String text = String.valueOf(n);
		// Each digit is a tenth of the strip: a 100 px strip gives 10 px digits.
		int w = digits.getWidth() / 10;
		int h = digits.getHeight();
		if ((anchor & Graphics.HCENTER) != 0) {
			// Example: n = 125, w = 10 and HCENTER at x 100 start at x 100 - 15 = 85.
			x -= text.length() * w / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= text.length() * w;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= h / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= h;
		}
		for (int i = 0; i < text.length(); i++) {
			// Each character picks its frame: '7' reads from x = 7 * w.
			drawRegion(g, digits, (text.charAt(i) - '0') * w, 0, w, h, 0, x + i * w, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	public static void drawBackground(Graphics g, String path) {
		drawImage(g, loadImage(path), 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public static void clear(Graphics g, int color) {
		g.setColor(color);
		// Fills the screen size configured in Display2, not the canvas size.
		g.fillRect(0, 0, Display2.getInstance().getScreenWidth(), Display2.getInstance().getScreenHeight());
	}

	/** min 到 max 之间的随机数，两端都包含。 */
	public static int random(int min, int max) {
		// Example: random(1, 6) takes nextInt % 6, which is in -5..5; abs gives 0..5, so the
		// result is 1..6.
		return min + Math.abs(random.nextInt() % (max - min + 1));
	}

	/** key 是按键位，mask 中任一位按下即为真。 */
	public static boolean isKey(int key, int mask) {
		return (key & mask) != 0;
	}
}
