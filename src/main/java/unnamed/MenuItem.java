/*
 * Holds one positioned line of text, measured with its font when built, and paints it centred in
 * its box. When it is the selected entry of its menu, it first fills a bar under itself and then
 * switches the text colour depending on whether that menu is active.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 菜单里的一项（也用作面板里的文字）：在 (x, y) 的 width × height 里居中画文字；
 * 是所在菜单的选中项时画底色（菜单有焦点为蓝底白字，否则白底黑字）。
 */
class MenuItem implements Palette {
	/** 所在的菜单，面板里的文字为 null */
	Menu menu;
	/** 0 普通行，1 翻页行，2 空列表行 */
	int type;
	int x;
	int y;
	int width;
	int height;
	String text;
	Font font;
	int color;

	MenuItem(int color, String text, Font font) {
		this.color = color;
		this.text = text;
		this.font = font;
		// Width and height start as the text's own size. Row builders such as Painter overwrite x,
		// width and position afterwards.
		this.width = font.stringWidth(text);
		this.height = font.getHeight();
	}

	public void paintItem(Graphics g) {
		int c = color;
		if (menu != null && menu.getSelected() == this) {
			g.setColor(menu.active ? colorIndex5 : colorIndex1);
			g.fillRect(x, y + 1, width, height - 1);
			c = menu.active ? colorIndex1 : colorIndex0;
		}
		g.setColor(c);
		g.setFont(font);
		// The shift applies to the difference, so the font sits centred vertically. For example, a
		// box 20 high with a 14-pixel font gives (20-14)>>1 = 3.
		g.drawString(text, x + width / 2, y + (height - font.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
	}

	/** 滚动列表在行下画的分隔线，h 为行高。 */
	public void paintBlank(Graphics g, int h) {
		g.setColor(colorIndex6);
		g.drawLine(x, y + h - 1, x + width, y + h - 1);
	}
}
