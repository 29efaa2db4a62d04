/*
 * Paints a menu entry whose look depends on selection. The selected entry of an active menu gets a
 * filled bar with contrasting text, and the selected entry of an inactive menu gets a plain fill.
 * Every other case draws the text only.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Drawn from the owner's mid-width, with text centred in that box.
 */
final class HighlightedItem extends MenuItem {
	private BaseScreen owner;

	HighlightedItem(BaseScreen screen, String text, Font font) {
		super(0, text, font);
		this.owner = screen;
	}

	public final void paintItem(Graphics graphics) {
		if (this.menu.getSelected() == this) {
			if (this.menu.active) {
				graphics.setColor(3315412);
				graphics.fillRect(this.owner.width / 2, this.y + 1, this.width, this.height - 1);
				graphics.setColor(16777215);
				// Text is vertically centred in the row: with a height of 20 and a 14px font it is
				// drawn at y + 3.
				graphics.drawString(this.text, this.owner.width / 2 + this.width / 2, this.y + (this.height - graphics.getFont().getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);
				return;
			} else {
				graphics.setColor(16777215);
				graphics.fillRect(this.owner.width / 2, this.y + 1, this.width, this.height - 1);
			}
		}

		graphics.setColor(0);
		graphics.drawString(this.text, this.owner.width / 2 + this.width / 2, this.y + (this.height - graphics.getFont().getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);
	}

	public final void paintBlank(Graphics graphics, int height) {
	}
}
