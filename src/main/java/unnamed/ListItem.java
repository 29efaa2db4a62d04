/*
 * Wraps a Panel as a menu row. The row height is the panel height plus spacingY, set when the
 * panel is attached. Painting shifts the origin to the row, so the panel draws in its own
 * coordinates.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 列表的一行，内容是一个面板；行高随面板。
 */
final class ListItem extends MenuItem {
	Panel panel;

	ListItem() {
		super(colorIndex0, "", Painter.font);
	}

	void setPanel(Panel panel) {
		this.panel = panel;
		height = panel.height + panel.spacingY;
	}

	public void paintItem(Graphics g) {
		// Highlighted only while its menu has focus and this row is selected; menu must already be
		// set, which Menu.addItem does.
		if (menu.active && menu.getSelected() == this) {
			g.setColor(colorIndex3);
			g.fillRect(x, y, width, height);
		}
		if (panel.bordered) {
			Painter.drawFrame(g, colorIndex2, x, y, width, height);
		}
		g.translate(x, y);
		panel.paint(g);
		g.translate(-x, -y);
	}
}
