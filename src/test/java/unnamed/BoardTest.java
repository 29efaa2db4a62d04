/*
 * Checks Board rules directly, placing a one-row, three-cell piece by hand and writing cells with
 * a type and a state into board.cells. The tests cover moves at edges and blocks, undone rotation,
 * placement results, and which runs markMatches marks and counts. The emulator is started once for
 * the class.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** 棋盘规则：移动、旋转、落地、横竖连线（魔法石、岩石）。 */
public class BoardTest {
	/**
	 * JUnit creates a new instance for each test, so every test starts on an empty board. The
	 * tests treat row 13 as the bottom and column 9 as the last.
	 */
	Board board = new Board(17, 23);

	@BeforeClass
	public static void start() throws Exception {
		Emulator.start(null);
	}

	static ShapeGrid piece(int row, int col) {
		// One row of three cells; rotating it gives three rows.
		ShapeGrid piece = new ShapeGrid(new int[][] {{1, 1, 1}}, 0);
		piece.offsetRow = row;
		piece.offsetColumn = col;
		return piece;
	}

	Cell put(int row, int col, int type, int state) {
		board.cells[row][col] = new Cell((byte) type);
		board.cells[row][col].setState((byte) state);
		return board.cells[row][col];
	}

	@Test
	public void movesStopAtEdgesBottomAndBlocks() {
		// At column 0 the piece cannot go left. At column 7 it covers columns 7 to 9, so it cannot
		// go right.
		ShapeGrid p = piece(-3, 0);
		assertFalse(board.moveLeft(p));
		assertTrue(board.moveDown(p));                 // 棋盘上方也可以走
		assertEquals(-2, p.offsetRow);
		p.offsetColumn = 7;
		assertFalse(board.moveRight(p));
		p.offsetRow = 13;
		assertFalse(board.moveDown(p));
		// A block at (4,2) stops a piece at column 3 moving left. A piece in row 3 covering
		// columns 1 to 3 cannot move down onto it.
		put(4, 2, 0, 0);
		p = piece(4, 3);
		assertFalse(board.moveLeft(p));
		assertEquals(3, p.offsetColumn);
		assertTrue(board.moveRight(p));
		p = piece(3, 1);
		assertFalse(board.moveDown(p));
	}

	@Test
	public void rotationOntoBlockIsUndone() {
		// Rotating this piece would reach the block at (4,4), so rotate fails and restores the
		// shape, row and column.
		ShapeGrid p = piece(5, 3);
		put(4, 4, 0, 0);
		assertFalse(board.rotate(p));
		assertEquals(1, p.getRows());
		assertEquals(5, p.offsetRow);
		assertEquals(3, p.offsetColumn);
		board.cells[4][4] = null;
		assertTrue(board.rotate(p));
		assertEquals(3, p.getRows());
	}

	@Test
	public void placingCountsCellsAndAboveBoardEndsGame() {
		// placePiece returns the 3 cells it set. hasBlock is false below the bottom and left of
		// column 0, and a piece still above the board returns -1.
		assertEquals(3, board.placePiece(piece(13, 0)));
		assertTrue(board.hasBlock(13, 2));
		assertFalse(board.hasBlock(14, 2));
		assertFalse(board.hasBlock(13, -1));
		assertEquals(-1, board.placePiece(piece(-1, 0)));
	}

	@Test
	public void horizontalRunWithMagicStoneIsMarked() {
		// Types 0, 10 and 5 form a run of three through the state-3 cell, and that cell's mark
		// becomes state 1. The type-1 cell next to them stays at state 0.
		put(13, 0, 0, 0);
		put(13, 1, 10, 0);
		put(13, 2, 5, 3);                              // 5 是颜色 0 的另一种样子
		put(13, 3, 1, 0);
		assertTrue(board.markMatches());
		assertEquals(3, board.getRemovedCount());
		assertEquals(1, board.cells[13][1].getState());
		assertEquals(0, board.cells[13][3].getState());
	}

	@Test
	public void verticalRunIsMarkedAndRockBreaksRuns() {
		// The vertical run of type 2 in column 5 is marked. In row 13, the type-11 cell keeps the
		// type-1 cells apart, so the count stays 3 and the state-3 cell there is reset to 0.
		put(13, 5, 2, 0);
		put(12, 5, 2, 0);
		put(11, 5, 2, 3);
		put(13, 0, 1, 0);
		put(13, 1, 11, 0);
		put(13, 2, 1, 3);
		put(13, 3, 1, 0);
		assertTrue(board.markMatches());
		assertEquals(3, board.getRemovedCount());
		assertEquals(1, board.cells[13][5].getState());
		assertEquals(0, board.cells[13][2].getState());  // 没连成线：不再待检查
		assertEquals(0, board.cells[13][1].getState());
	}

	@Test
	public void onlyRunsThroughCellsToBeCheckedAreMarked() {
		// Three matching cells all in state 0 are not checked, so nothing is marked.
		put(13, 0, 3, 0);
		put(13, 1, 3, 0);
		put(13, 2, 3, 0);
		assertFalse(board.markMatches());
		assertEquals(0, board.getRemovedCount());
	}
}
