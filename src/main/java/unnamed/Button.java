/*
 * Draws a text button and, on activate, reports itself as onCommand(button, 0) to whatever
 * Game.top() is at that moment.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 按钮：有焦点（focused，或是有焦点菜单的选中项）时蓝底白字，不可用时灰字；
 * align 0 左对齐，1 右对齐，2 居中。
 */
final class Button extends MenuItem {
	int align;
	boolean enabled = true;
	boolean focused;

	Button(String text, Font font, int width) {
		super(colorIndex0, text, font);
		this.width = width;
	}

	public void paintItem(Graphics g) {
		// A button inside a menu is lit when it is the selection of a focused menu; a standalone
		// button uses focused.
		boolean on = focused || menu != null && menu.active && menu.getSelected() == this;
		if (on) {
			g.setColor(colorIndex5);
			g.fillRect(x, y, width, height);
		}
		g.setColor(on ? colorIndex1 : enabled ? colorIndex0 : colorIndex7);
		g.setFont(font);
		int anchor = align == 2 ? Graphics.HCENTER : align == 1 ? Graphics.RIGHT : Graphics.LEFT;
		// The x position follows the anchor: align 2 with x 10 and width 100 draws at 60 with
		// HCENTER.
		g.drawString(text, align == 2 ? x + width / 2 : align == 1 ? x + width : x, y + (height - font.getHeight()) / 2, Graphics.TOP | anchor);
	}

	/** 按下：交给当前最上层界面的 onCommand。 */
	void activate() {
		Game.top().onCommand(this, 0);
	}
}
