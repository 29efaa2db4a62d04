/*
 * Moves a ShapeGrid piece over the board and checks every move or rotation with fits. placePiece
 * copies a landed piece's cells into cells. markMatches then finds same-colour lines through
 * stones in state 3 and switches them to state 1; type 10 counts as any colour. removedCount keeps
 * the count from the latest markMatches.
 */
package unnamed;

/**
 * 棋盘：14 行 10 列，cells[行][列]。方块的 offsetRow 是行，offsetColumn 是列；棋盘上方的行可以有方块。
 */
public final class Board {
	public static final int ROWS = 14;
	public static final int COLS = 10;

	public Cell[][] cells = new Cell[ROWS][COLS];
	private int removedCount = 0;

	/** 参数为棋盘在画面上的格位，画面位置由 GameScreen 决定。 */
	public Board(int left, int top) {
	}

	public boolean moveDown(ShapeGrid piece) {
		return move(piece, 1, 0);
	}

	public boolean moveLeft(ShapeGrid piece) {
		return move(piece, 0, -1);
	}

	public boolean moveRight(ShapeGrid piece) {
		return move(piece, 0, 1);
	}

	private boolean move(ShapeGrid piece, int dRow, int dCol) {
		// The target position is checked before the offsets change, so a failed move leaves the
		// piece where it was.
		if (!fits(piece, piece.offsetRow + dRow, piece.offsetColumn + dCol)) {
			return false;
		}
		piece.offsetRow += dRow;
		piece.offsetColumn += dCol;
		return true;
	}

	/** 方块放在 (row, col) 时每格都在列内、不低于底行、不压在石头上。 */
	private boolean fits(ShapeGrid piece, int row, int col) {
		for (int r = 0; r < piece.getRows(); r++) {
			for (int c = 0; c < piece.getColumns(); c++) {
				if (piece.getCell(r, c) != null) {
					int y = row + r;
					int x = col + c;
					// There is no y < 0 test: hasBlock is false for negative rows, so parts of a
					// piece above the board always fit.
					if (x < 0 || x >= COLS || y >= ROWS || hasBlock(y, x)) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/** 旋转；转后压到石头上时转回原样。 */
	public boolean rotate(ShapeGrid piece) {
		if (!piece.rotateIfFits()) {
			return false;
		}
		if (fits(piece, piece.offsetRow, piece.offsetColumn)) {
			return true;
		}
		for (int i = 0; i < 3; i++) {
			piece.rotateIfFits();
		}
		return false;
	}

	/** 把方块的石头放上棋盘；还有石头在棋盘上方时返回 -1（游戏结束），否则返回放下的个数。 */
	public int placePiece(ShapeGrid piece) {
		int placed = 0;
		boolean above = false;
		for (int r = 0; r < piece.getRows(); r++) {
			for (int c = 0; c < piece.getColumns(); c++) {
				Cell cell = piece.getCell(r, c);
				if (cell != null) {
					// Cells above the board are not stored. Any such cell makes the result -1 even
					// though the visible cells have already been written into cells.
					if (piece.offsetRow + r < 0) {
						above = true;
					} else {
						cells[piece.offsetRow + r][piece.offsetColumn + c] = cell;
						placed++;
					}
				}
			}
		}
		return above ? -1 : placed;
	}

	public boolean hasBlock(int row, int col) {
		return row >= 0 && row < ROWS && col >= 0 && col < COLS && cells[row][col] != null;
	}

	/**
	 * 经过待检查（状态 3）石头的横向或纵向三个以上同色连线都标为消除中（状态 1），
	 * 其余待检查的石头回到静止。返回是否有消除。
	 */
	public boolean markMatches() {
		boolean[][] marked = new boolean[ROWS][COLS];
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				// Only state-3 stones start a search, so lines that touch no newly checked stone
				// are left alone. Each colour is tried separately because a magic stone can join a
				// run of any colour.
				if (cells[row][col] != null && cells[row][col].getState() == 3) {
					for (int color = 0; color < 5; color++) {
						markRun(marked, row, col, 0, 1, color);
						markRun(marked, row, col, 1, 0, color);
					}
				}
			}
		}
		// Counting from marked counts a stone once, even when it lies in both a row run and a
		// column run or in runs of several colours.
		removedCount = 0;
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				if (marked[row][col]) {
					cells[row][col].setState((byte) 1);
					removedCount++;
				} else if (cells[row][col] != null && cells[row][col].getState() == 3) {
					cells[row][col].setState((byte) 0);
				}
			}
		}
		return removedCount > 0;
	}

	/** 标出经过 (row, col)、方向为 (dRow, dCol) 的 color 色连线（三个以上）。 */
	private void markRun(boolean[][] marked, int row, int col, int dRow, int dCol, int color) {
		if (!matches(row, col, color)) {
			return;
		}
		int first = 0;
		while (matches(row - (first + 1) * dRow, col - (first + 1) * dCol, color)) {
			first++;
		}
		int last = 0;
		while (matches(row + (last + 1) * dRow, col + (last + 1) * dCol, color)) {
			last++;
		}
		// Example: a row R R M B with M magic, searched from M for colour R, gives first 2 and
		// last 0 (B is not R), so length 3 and all three are marked. For colour B it gives first 0
		// and last 1, so length 2 and nothing is marked.
		if (first + last + 1 >= 3) {
			for (int i = -first; i <= last; i++) {
				marked[row + i * dRow][col + i * dCol] = true;
			}
		}
	}

	private boolean matches(int row, int col, int color) {
		if (!hasBlock(row, col)) {
			return false;
		}
		Cell cell = cells[row][col];
		// Rocks (type 11) have colour -1 and the searched colours are 0-4, so rocks never match.
		return cell.getType() == 10 || cell.getColor() == color;
	}

	/** 上一次 markMatches 标出的个数。 */
	public int getRemovedCount() {
		return removedCount;
	}
}
