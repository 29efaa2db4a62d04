/*
 * Keeps items stacked in insertion order with one selected index, and turns the frame's keyAction
 * into a selection change, a panel move or activate. Item coordinates are relative to the menu:
 * paint translates by the menu position minus scroll and clips to the menu, and select adjusts
 * scroll so the chosen row fits.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * 菜单：一列项（位置相对菜单左上角），上下键选项，左右键在选中行的面板里移动，确认键交给 listener。
 * scrollable 时选中项总在可见范围里。
 */
class Menu implements Palette {
	Vector items = new Vector();
	/**
	 * -1 until select is called: UP then does nothing, and DOWN selects 0 if there are items.
	 */
	int selected = -1;
	/** 有焦点 */
	boolean active = true;
	boolean showFrame = true;
	boolean scrollable;
	BaseScreen listener;
	int x;
	int y;
	int width;
	int height;
	/** 各项的总高 */
	int itemsHeight;
	int scroll;

	/** 加在已有各项下面。 */
	void addItem(MenuItem item) {
		item.menu = this;
		// Each item's y comes from the running total, so items added later stack below.
		item.y = itemsHeight;
		itemsHeight += item.height;
		items.addElement(item);
	}

	void setBounds(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		width = w;
		height = h;
	}

	void setWidth(int w) {
		width = w;
	}

	/** 选中第 i 项；行的面板随之得到或失去焦点。 */
	void select(int i) {
		if (getSelected() instanceof ListItem) {
			((ListItem) getSelected()).panel.active = false;
		}
		selected = i;
		MenuItem item = getSelected();
		if (item instanceof ListItem) {
			((ListItem) item).panel.active = true;
		}
		if (scrollable) {
			// Keeps the row in view: height 100, scroll 0 and a row at y 120 of height 20 give
			// max(min(0, 120), 140 - 100) = 40; selecting a row at y 10 after that gives
			// max(min(40, 10), -70) = 10.
			scroll = Math.max(Math.min(scroll, item.y), item.y + item.height - height);
		}
	}

	void focusFirst() {
		select(0);
	}

	MenuItem getSelected() {
		return selected < 0 || selected >= items.size() ? null : (MenuItem) items.elementAt(selected);
	}

	void activate() {
		if (listener != null) {
			// Passes the menu and its selected index, which is -1 while nothing is selected.
			listener.onCommand(this, selected);
		}
	}

	public void update() {
		switch (GameConfig.keyAction) {
			case Canvas.UP:
				if (selected > 0) {
					select(selected - 1);
				}
				break;
			case Canvas.DOWN:
				if (selected < items.size() - 1) {
					select(selected + 1);
				}
				break;
			case Canvas.LEFT:
			case Canvas.RIGHT:
				if (getSelected() instanceof ListItem) {
					Panel panel = ((ListItem) getSelected()).panel;
					int i = panel.selected + (GameConfig.keyAction == Canvas.LEFT ? -1 : 1);
					// Panel moves stop at either end instead of wrapping.
					if (i >= 0 && i < panel.focusables.size()) {
						panel.select(i);
					}
				}
				break;
			case Canvas.FIRE:
				activate();
		}
	}

	void resetScroll() {
		scroll = 0;
	}

	void paint(Graphics g) {
		if (showFrame) {
			Painter.drawFrame(g, colorIndex2, x, y, width, height);
		}
		// clipRect intersects with the current clip, which BaseScreen.render resets before each
		// component.
		g.clipRect(x, y, width, height);
		g.translate(x, y - scroll);
		for (int i = 0; i < items.size(); i++) {
			paintRow(g, (MenuItem) items.elementAt(i));
		}
		// Undoes the translation so later drawing uses screen coordinates; the clip stays
		// narrowed.
		g.translate(-x, scroll - y);
	}

	void paintRow(Graphics g, MenuItem item) {
		item.paintItem(g);
	}
}
