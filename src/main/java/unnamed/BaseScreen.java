/*
 * Lays out a community screen as a title bar and a soft-key bar of BAR pixels around a content
 * area, and paints the drawMenu background, then the components in insertion order, then the
 * soft-key labels on top. components holds Menu or MenuItem objects only. Subclasses override the
 * empty hooks (update, tick, onShow, onPointerPressed, onCommand, goBack), which the canvas loop,
 * menus and buttons call on the top screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 社区界面的基类：上面标题栏、下面软键栏（各 25 像素），中间是内容区；
 * 画背景（drawMenu）、标题、各组件（菜单或按钮）和软键文字。
 */
public class BaseScreen implements Palette {
	static final int BAR = 25;

	public int left;
	public int top;
	public int width = GameConfig.screenWidth;
	public int height = GameConfig.screenHeight;
	public int contentLeft;
	public int contentTop;
	public int contentWidth;
	public int contentHeight;
	public String title = "";
	/** 界面类别（好友界面为 2） */
	public int screenType;
	public Font font = Painter.font;
	/** 左、右软键的文字 */
	public String[] commandLabels = {"菜单", "上一级"};
	public Vector components = new Vector();
	private byte mode;

	public BaseScreen() {
		setMode((byte) 0);
	}

	/** 5 为没有标题栏。 */
	public void setMode(byte mode) {
		this.mode = mode;
		contentLeft = left;
		// The content rectangle is computed from left/top/width/height at call time, so changing
		// those later needs another setMode. With top 0 and height 320, normal mode gives
		// contentTop 25 and contentHeight 270; mode 5 gives 0 and 295.
		contentTop = top + (mode == 5 ? 0 : BAR);
		contentWidth = width;
		contentHeight = top + height - BAR - contentTop;
	}

	/** 界面的主菜单：它的确认交给本界面的 onCommand。 */
	public void setContent(Menu menu) {
		// FIRE on this menu then arrives here as onCommand(menu, selectedIndex).
		menu.listener = this;
		addComponent(menu);
	}

	public void addComponent(Object component) {
		components.addElement(component);
	}

	/** 两个页签，左右键切换并立即交给 onCommand；pad 为页签离两边的空白。 */
	public Menu createTabs(String a, String b, int x, int y, int w, int h, int pad) {
		Menu tabs = new Menu() {
			public void update() {
				int key = GameConfig.keyAction;
				// Only moves toward the other tab and fires activate at once, so onCommand gets
				// the new tab index. This update replaces Menu.update, so UP, DOWN and FIRE do
				// nothing here.
				if (key == Canvas.LEFT && selected == 1 || key == Canvas.RIGHT && selected == 0) {
					select(1 - selected);
					activate();
				}
			}
		};
		MenuItem first = new MenuItem(colorIndex0, a, font);
		MenuItem second = new HighlightedItem(this, b, font);
		tabs.addItem(first);
		tabs.addItem(second);
		first.x = pad;
		// Each tab is w/2 - pad wide: w 200 and pad 10 give 90.
		first.width = second.width = w / 2 - pad;
		// addItem stacked the tabs vertically; resetting y to 0 puts both on one row.
		first.y = second.y = 0;
		first.height = second.height = h;
		tabs.setBounds(x, y, w, h);
		setContent(tabs);
		return tabs;
	}

	/** 每帧调用一次，按键在 GameConfig.keyAction。 */
	public void update() {
	}

	public void render(Graphics g) {
		g.setClip(left, top, width, height);
		drawMenu(g);
		g.setFont(font);
		if (mode != 5) {
			g.setColor(colorIndex2);
			g.fillRect(left, top, width, BAR);
			g.setColor(colorIndex1);
			g.drawString(title, left + width / 2, top + (BAR - font.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
		}
		for (int i = 0; i < components.size(); i++) {
			Object c = components.elementAt(i);
			// Clip and font are reset for each component because Menu.paint narrows the clip and
			// items set their own fonts.
			g.setClip(left, top, width, height);
			g.setFont(font);
			if (c instanceof Menu) {
				((Menu) c).paint(g);
			} else {
				((MenuItem) c).paintItem(g);
			}
		}
		// 主菜单盖在主界面上，显示的是主界面的软键文字（主菜单会改它们）
		String[] labels = (this == Game.screens[1] ? Game.screens[0] : this).commandLabels;
		int y = top + height - BAR;
		g.setClip(left, top, width, height);
		g.setColor(colorIndex2);
		g.fillRect(left, y, width, BAR);
		g.setColor(colorIndex1);
		g.setFont(font);
		// Centres the labels in the bar: a font height of 15 gives an offset of (25-15)/2 = 5.
		y += (BAR - font.getHeight()) / 2;
		g.drawString(labels[0], left + 4, y, Graphics.TOP | Graphics.LEFT);
		g.drawString(labels[1], left + width - 4, y, Graphics.TOP | Graphics.RIGHT);
	}

	/** 每帧在 update 之后调用一次。 */
	public void tick() {
	}

	/** 界面刚打开时调用。 */
	public void onShow() {
	}

	/** 触点位置在 GameConfig.pointerX/pointerY。 */
	public void onPointerPressed() {
	}

	/** 组件（菜单或按钮）被确认。 */
	public void onCommand(Object source, int id) {
	}

	/** 右软键。 */
	public void goBack() {
	}

	/** 背景。 */
	public void drawMenu(Graphics g) {
		g.setColor(colorIndex1);
		g.fillRect(left, top, width, height);
	}
}
