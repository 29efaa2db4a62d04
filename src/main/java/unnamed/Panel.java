/*
 * Lays out labels in lines from top to bottom. height tracks the lowest bottom so far, and each
 * addLabel starts a new line below it. Column labels and buttons reuse the y of the last child.
 * paint draws all children and frames the child that is focusables[selected] while the panel is
 * active.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 一行里的文字和按钮：addLabel 另起一行，addColumnLabel 与 addButton 接在上一项所在的行。
 * focusables 是可以用左右键选的项，面板有焦点时选中项画框。
 */
final class Panel implements Palette {
	int indent;
	int spacingX;
	int spacingY;
	Font font;
	boolean bordered;
	boolean active;
	int selected = -1;
	Vector children = new Vector();
	Vector focusables = new Vector();
	/** 最后一行的下边 */
	int height;

	MenuItem addLabel(String text, int color) {
		MenuItem label = new MenuItem(color, text, font);
		label.x = indent;
		// Each new line starts spacingY below the previous bottom. For example, a height of 20
		// with spacingY 4 puts the label at 24.
		label.y = height + spacingY;
		height = label.y + label.height;
		children.addElement(label);
		return label;
	}

	/** 与上一项同一行，横坐标由调用者定。 */
	MenuItem addColumnLabel(String text, int color) {
		MenuItem label = new MenuItem(color, text, font);
		// Needs an earlier child, because lastElement throws on an empty Vector. height is not
		// advanced, since the line already counts.
		label.y = ((MenuItem) children.lastElement()).y;
		children.addElement(label);
		return label;
	}

	/** 接在上一项右边。 */
	void addButton(MenuItem item) {
		MenuItem last = (MenuItem) children.lastElement();
		// Places the button spacingX to the right of the last child's right edge.
		item.x = last.x + last.width + spacingX;
		item.y = last.y;
		children.addElement(item);
	}

	void select(int i) {
		selected = i;
	}

	void paint(Graphics g) {
		for (int i = 0; i < children.size(); i++) {
			MenuItem item = (MenuItem) children.elementAt(i);
			item.paintItem(g);
			// selected indexes focusables, not children, so it must stay below focusables.size().
			// Only the child identical to that focusable gets the frame.
			if (active && selected >= 0 && focusables.elementAt(selected) == item) {
				Painter.drawFrame(g, colorIndex5, item.x - 2, item.y, item.width + 4, item.height);
			}
		}
	}
}
