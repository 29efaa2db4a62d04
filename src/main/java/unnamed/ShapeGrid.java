/*
 * Holds one shape as a grid of Cell objects and gives each set cell a random type weighted by
 * level. Rotation rebuilds the grid with rows and columns swapped and shifts the offsets by half
 * the size difference. rotateIfFits turns the shape one way and, when the result leaves the board,
 * calls rotate, which turns it the other way to undo the move.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * offsetRow and offsetColumn place the shape on a board 14 rows by 10 columns, as rotateIfFits
 * checks.
 */
public final class ShapeGrid {
	private Cell[][] cells = null;
	public int offsetRow = 1;
	public int offsetColumn = 0;

	public ShapeGrid(int[][] shape, int level) {
		this.cells = new Cell[shape.length][shape[0].length];

		for (int i = 0; i < shape.length; i++) {
			for (int j = 0; j < shape[i].length; j++) {
				if (shape[i][j] == 1) {
					// At level 2, rolls 0-1 give type 11, 2-3 give type 10, 4-24 give a type from
					// 5 to 9, and the rest give a type from 0 to 4. From level 3 up, 6 - level is
					// no more than level, so type 10 is never chosen.
					int roll = Gfx.random(0, 99);
					int type;
					if (roll < level) {
						type = 11;
					} else if (roll < 6 - level) {
						type = 10;
					} else if (roll < 25) {
						type = roll % (level + 3) + 5;
					} else {
						type = roll % (level + 3);
					}

					this.cells[i][j] = new Cell((byte) type);
					this.cells[i][j].setState((byte) 3);
				} else {
					this.cells[i][j] = null;
				}
			}
		}
	}

	public final void draw(Graphics graphics, int x, int y) {
		int drawX = x;
		int drawY = y;
		// rows above the top edge are skipped
		int row = this.offsetRow < 0 ? -this.offsetRow : 0;
		if (row != 0) {
			drawY += Cell.cellHeight * row;
		}

		while (row < this.cells.length) {
			for (int col = 0; col < this.cells[row].length; ++col) {
				if (this.cells[row][col] != null) {
					this.cells[row][col].draw(graphics, drawX, drawY);
				}

				drawX += Cell.cellWidth;
			}

			drawX = x;
			drawY += Cell.cellHeight;
			++row;
		}

	}

	private boolean rotate() {
		Cell[][] rotated = new Cell[this.cells[0].length][this.cells.length];

		int row;
		int col;
		for (row = 0; row < this.cells.length; ++row) {
			for (col = 0; col < this.cells[row].length; ++col) {
				rotated[col][this.cells.length - 1 - row] = this.cells[row][col];
			}
		}

		this.cells = new Cell[rotated.length][rotated[0].length];

		for (row = 0; row < this.cells.length; ++row) {
			for (col = 0; col < this.cells[row].length; ++col) {
				this.cells[row][col] = rotated[row][col];
			}
		}

		// Java division truncates toward zero, so this shift is exactly the opposite of the one
		// rotateIfFits applies, and calling rotate after it restores both offsets.
		this.offsetRow -= (this.cells.length - this.cells[0].length) / 2;
		this.offsetColumn += (this.cells.length - this.cells[0].length) / 2;
		return true;
	}

	public final int getColumns() {
		return this.cells[0].length;
	}

	public final int getRows() {
		return this.cells.length;
	}

	/**
	 * Rows above the board read as empty.
	 */
	public final Cell getCell(int row, int col) {
		if (row < 0) {
			return null;
		}
		return this.cells[row][col];
	}

	public final boolean rotateIfFits() {
		Cell[][] rotated = new Cell[this.cells[0].length][this.cells.length];

		int row;
		int col;
		for (row = 0; row < this.cells.length; ++row) {
			for (col = 0; col < this.cells[row].length; ++col) {
				rotated[this.cells[0].length - 1 - col][row] = this.cells[row][col];
			}
		}

		this.cells = new Cell[rotated.length][rotated[0].length];

		for (row = 0; row < this.cells.length; ++row) {
			for (col = 0; col < this.cells[row].length; ++col) {
				this.cells[row][col] = rotated[row][col];
			}
		}

		// A 1x4 shape turned to 4x1 moves offsetRow up by 1 and offsetColumn right by 1.
		this.offsetRow -= (this.cells.length - this.cells[0].length) / 2;
		this.offsetColumn += (this.cells.length - this.cells[0].length) / 2;

		// undo the rotation when the shape leaves the board
		if (this.offsetColumn >= 0 && this.offsetColumn + this.cells[0].length <= 10) {
			if (this.offsetRow + this.cells.length > 14) {
				this.rotate();
				return false;
			} else {
				return true;
			}
		} else {
			this.rotate();
			return false;
		}
	}
}
