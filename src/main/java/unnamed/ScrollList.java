/*
 * Menu variant that draws a separator under each row and a scrollbar when the rows are taller than
 * the list.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 滚动列表：行下画分隔线，内容比列表高时右边画滚动条。
 */
final class ScrollList extends Menu {
	void paintRow(Graphics g, MenuItem item) {
		item.paintBlank(g, item.height);
		item.paintItem(g);
	}

	void paint(Graphics g) {
		super.paint(g);
		if (itemsHeight > height) {
			g.setColor(colorIndex5);
			// Thumb offset and length scale by height/itemsHeight. For example, height 100,
			// itemsHeight 400 and scroll 200 give an offset of 50 and a length of 25.
			g.fillRect(x + width - 3, y + scroll * height / itemsHeight, 3, height * height / itemsHeight);
		}
	}
}
