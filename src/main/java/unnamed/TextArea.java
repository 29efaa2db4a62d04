/*
 * Breaks text into lines that fit width, then paints only the rows from top that fit the height.
 * Painting is clipped to the box, and the caller's clip is restored afterwards. setText sets font,
 * box and text and resets top to 0. setStyle or setLineSpacing called later change the drawing but
 * do not rewrap the lines.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 多行文字框：按宽度折行（英文按词，中文按字），按高度裁剪，按行滚动。
 */
public final class TextArea {
	private Vector lines = new Vector();
	private Font font = Font.getDefaultFont();
	private int x;
	private int y;
	private int width;
	private int height;
	private int align;
	private int color;
	private int lineSpacing;
	private int top;

	/** style 为字体样式（Font.STYLE_*）。 */
	public void setText(String text, Font font, int x, int y, int width, int height, int style) {
		this.font = font;
		setStyle(style);
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.top = 0;
		wrap(text);
	}

	private void wrap(String text) {
		lines.removeAllElements();
		int start = 0;
		while (start < text.length()) {
			int end = start;
			int lastSpace = -1;
			// Grows the line one character at a time while the prefix still fits. A newline always
			// stops it, and the last space seen is kept as a break point.
			while (end < text.length() && text.charAt(end) != '\n'
					&& font.substringWidth(text, start, end - start + 1) <= width) {
				if (text.charAt(end) == ' ') {
					lastSpace = end;
				}
				end++;
			}
			// Breaks back to the last space only when width stopped the line. A space at the very
			// start is ignored, so this never yields an empty line.
			if (end < text.length() && text.charAt(end) != '\n' && lastSpace > start) {
				end = lastSpace;
			}
			// A single character wider than the box is still taken alone, so the loop always
			// advances. Consecutive newlines yield empty lines.
			if (end == start && text.charAt(end) != '\n') {
				end++;
			}
			lines.addElement(text.substring(start, end));
			// The newline or space the line broke at is consumed, so the next line never starts
			// with it.
			start = end < text.length() && (text.charAt(end) == '\n' || text.charAt(end) == ' ') ? end + 1 : end;
		}
	}

	/** 0 左对齐，1 右对齐，2 居中。 */
	public void setAlign(int align) {
		this.align = align;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setStyle(int style) {
		this.font = Font.getFont(font.getFace(), style, font.getSize());
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setLineSpacing(int spacing) {
		this.lineSpacing = spacing;
	}

	private int lineHeight() {
		return font.getHeight() + lineSpacing;
	}

	private int visibleLines() {
		// At least one row is shown, even when height is below one line height; that row is cut by
		// the clip.
		return Math.max(1, height / lineHeight());
	}

	public void paint(Graphics g) {
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.clipRect(x, y, width, height);
		g.setFont(font);
		g.setColor(color);
		int anchor = align == 2 ? Graphics.HCENTER : align == 1 ? Graphics.RIGHT : Graphics.LEFT;
		int ax = align == 2 ? x + width / 2 : align == 1 ? x + width : x;
		for (int i = top; i < lines.size() && i < top + visibleLines(); i++) {
			g.drawString((String) lines.elementAt(i), ax, y + (i - top) * lineHeight(), anchor | Graphics.TOP);
		}
		g.setClip(cx, cy, cw, ch);
	}

	public boolean canScrollUp() {
		return top > 0;
	}

	public boolean canScrollDown() {
		// With 4 lines and 2 visible rows, top can go from 0 up to 2 and no further.
		return top + visibleLines() < lines.size();
	}

	public void scrollUp() {
		if (canScrollUp()) {
			top--;
		}
	}

	public void scrollDown() {
		if (canScrollDown()) {
			top++;
		}
	}

	public void clear() {
		lines.removeAllElements();
		top = 0;
	}
}
