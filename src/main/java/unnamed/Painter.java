/*
 * Holds the shared fonts and builds the reusable pieces of the community lists. These are a
 * gradient background image, a one-pixel frame, a point-in-rectangle test, the centred empty-list
 * row, and the previous/next page row. The two row builders wrap a Panel in a ListItem, and the
 * page row is appended to the given menu.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 社区界面的绘图工具：字体、背景、边框、空列表行和翻页行。
 */
final class Painter {
	static Font font = Display2.getInstance().getFont();
	static Font largeFont = Display2.getInstance().getMenuFont();
	static Font smallFont = Display2.getInstance().getTextFont();

	/** 从上到下由颜色 from 渐变到 to 的背景图。 */
	static Image createBackground(int from, int to, int w, int h) {
		Image image = Image.createImage(w, h);
		Graphics g = image.getGraphics();
		for (int i = 0; i < h; i++) {
			int c = 0;
			for (int s = 0; s <= 16; s += 8) {
				// Mixes each 8-bit channel at shifts 0, 8 and 16 by the row's distance from top
				// and bottom. For example, with h = 4 and i = 1, a from channel of 200 and a to
				// channel of 0 give (200*3 + 0*1)/4 = 150.
				c |= ((from >> s & 255) * (h - i) + (to >> s & 255) * i) / h << s;
			}
			g.setColor(c);
			g.drawLine(0, i, w, i);
		}
		return image;
	}

	static void drawFrame(Graphics g, int color, int x, int y, int w, int h) {
		g.setColor(color);
		g.drawRect(x, y, w - 1, h - 1);
	}

	static boolean isInRect(int px, int py, int x, int y, int w, int h) {
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	static void log(String text) {
		System.out.println(text);
	}

	/** 列表为空时的一行“暂无记录”；pad 为文字上下的空白。 */
	static ListItem createEmptyItem(int width, byte pad) {
		ListItem row = new ListItem();
		row.type = 2;
		row.width = width;
		Panel panel = new Panel();
		panel.font = font;
		panel.spacingY = pad;
		// Centres the label by overwriting the left indent that addLabel had set.
		panel.addLabel("暂无记录", Palette.colorIndex7).x = (width - font.stringWidth("暂无记录")) / 2;
		row.setPanel(panel);
		return row;
	}

	/** 共有 pages 页、当前第 page 页时，在列表末尾加翻页行（type 1），含“上一页”和/或“下一页”。 */
	static void addPageButtons(Menu menu, int width, int pages, int page) {
		// With 0 or 1 pages no row is added, so the list has no page buttons.
		if (pages < 2) {
			return;
		}
		ListItem row = new ListItem();
		row.type = 1;
		row.width = menu.width;
		Panel panel = new Panel();
		panel.font = font;
		panel.indent = 10;
		panel.spacingY = 4;
		MenuItem prev = null;
		if (page > 1) {
			panel.focusables.addElement(prev = panel.addLabel("上一页", Palette.colorIndex4));
		}
		if (page < pages) {
			// If previous page already started the line, next page joins that line through
			// addColumnLabel instead of opening a new one. Either way it is right-aligned 10
			// pixels from width.
			MenuItem next = prev == null ? panel.addLabel("下一页", Palette.colorIndex4) : panel.addColumnLabel("下一页", Palette.colorIndex4);
			next.x = width - next.width - 10;
			panel.focusables.addElement(next);
		}
		// Index 0 is previous page when it exists, otherwise next page.
		panel.select(0);
		row.setPanel(panel);
		menu.addItem(row);
	}
}
