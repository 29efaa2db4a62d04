/*
 * Stores one stone's type and animation state. Board sets the state, update advances the removal
 * animation once per frame, and draw picks the stone's frame from a shared strip image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 一块石头。类型 0-4 为五种颜色，5-9 是同样颜色的另一种样子（颜色 = 类型 - 5），
 * 10 为魔法石（可当任何颜色），11 为岩石（不会被消除）。
 * 状态：0 静止，1 消除中（闪烁），2 已消除，3 待检查。
 */
public final class Cell {
	public static int cellWidth = 18;
	public static int cellHeight = 18;
	/** 消除动画的帧数 */
	private static final int REMOVE_FRAMES = 6;

	private byte type;
	private byte state = 0;
	private int frames = 0;

	public Cell(byte type) {
		this.type = type;
	}

	public byte getType() {
		return type;
	}

	/** 颜色 0-4；魔法石与岩石返回 -1。 */
	public int getColor() {
		return type < 5 ? type : type < 10 ? type - 5 : -1;
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
		// Resetting frames on every state change restarts the blink and the countdown.
		this.frames = 0;
	}

	/** 消除动画：状态 1 几帧后变为 2。 */
	public void update() {
		// Only state 1 advances; after REMOVE_FRAMES (6) updates it becomes 2.
		if (state == 1 && ++frames >= REMOVE_FRAMES) {
			state = 2;
		}
	}

	/** 石头图纵向 12 帧，帧号即类型；消除中隔帧闪烁。 */
	public void draw(Graphics g, int x, int y) {
		// Odd frame counts skip drawing, so a stone being removed blinks on alternate updates.
		if (state == 1 && (frames & 1) == 1) {
			return;
		}
		Image strip = Gfx.loadImage("/cell.png");
		// The source y is type * cellHeight, so type 10 reads from y 180.
		Gfx.drawRegion(g, strip, 0, type * cellHeight, cellWidth, cellHeight, 0, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
