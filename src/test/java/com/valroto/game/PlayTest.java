/*
 * Plays rounds on the menu's game screen, reading and writing its private fields by reflection
 * through Emulator. Setup brings the shared menu to phase 3. Before every test, a fresh round is
 * started from level selection and loaded, so each test gets its own game screen and board. Tests
 * set cells, scores and timers directly to reach clears, timeouts and game over quickly. They then
 * check phases, piece positions and stored scores.
 */
package com.valroto.game;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Ads;
import unnamed.Board;
import unnamed.Cell;
import unnamed.Emulator;
import unnamed.Gfx;
import unnamed.ShapeGrid;

/** 一局游戏：开局、下落与按键、消除与连击、计时、暂停菜单、结束与记名、最高分。 */
public class PlayTest {
	static MenuScreen menu;
	GameScreen game;

	@BeforeClass
	public static void start() throws Exception {
		Emulator.start(null);
		menu = (MenuScreen) Ads.getScene();
		menu.setState((byte) 3);
	}

	/** 从选关进入第一关，走完载入。 */
	@Before
	public void newRound() throws Exception {
		// Phase 16 is level selection. FIRE opens the first level at phase 13, and eleven loading
		// frames reach phase 14, the running round.
		menu.setState((byte) 16);
		Emulator.press(Emulator.FIRE);
		assertEquals(13, menu.phase);
		Emulator.frames(11);
		assertEquals(14, menu.phase);
		game = (GameScreen) Emulator.get(menu, "gameScreen");
	}

	Board board() throws Exception {
		return (Board) Emulator.get(game, "board");
	}

	ShapeGrid piece() throws Exception {
		return (ShapeGrid) Emulator.get(game, "currentPiece");
	}

	@Test
	public void roundOpensWithPieceAboveBoardAndNextPiece() throws Exception {
		assertNotNull(board());
		// A new piece starts one row above the board, at column 3.
		assertEquals(-1, piece().offsetRow);
		assertEquals(3, piece().offsetColumn);
		assertNotNull(Emulator.get(game, "nextPiece"));
	}

	@Test
	public void pieceFallsMovesTurnsAndLands() throws Exception {
		// Allows up to nine frames for the piece to reach row 0, stopping as soon as it does.
		for (int i = 0; i < 9 && piece().offsetRow < 0; i++) {
			Emulator.frames(1);                             // 第一关每 7 次更新落一行
		}
		assertEquals(0, piece().offsetRow);
		// Key 4 moves left like the LEFT key, taking column 3 to 2; RIGHT brings it back to 3.
		Emulator.press('4');
		assertEquals(2, piece().offsetColumn);
		Emulator.press(Emulator.RIGHT);
		assertEquals(3, piece().offsetColumn);
		Emulator.hold(Emulator.LEFT, 250);                  // 按住：过了 keyDelay 每帧再移
		assertEquals(0, piece().offsetColumn);
		Emulator.press(Emulator.LEFT);
		assertEquals(0, piece().offsetColumn);                  // 不出左边
		// UP turns the three-wide piece upright into 3 rows, and its column shifts from 0 to 1.
		Emulator.press(Emulator.UP);
		assertEquals(3, piece().getRows());
		assertEquals(1, piece().offsetColumn);
		Emulator.press(Emulator.LEFT);
		Emulator.press('2');                                // 横过来会出左边：不转
		assertEquals(3, piece().getRows());
		// Keeps the falling piece so its final row can be checked after a new piece replaces it.
		// Twenty DOWN presses are only an upper bound.
		ShapeGrid first = piece();
		for (int i = 0; i < 20 && piece() == first; i++) {
			Emulator.press(Emulator.DOWN);
		}
		assertEquals(11, first.offsetRow);                    // 落在底行上
		assertEquals(-1, piece().offsetRow);                  // 下一块从棋盘上方开始
	}

	@Test
	public void linesVanishAndCascadeRaisesComboAndScore() throws Exception {
		// Builds two bottom rows of three same-type cells, type 0 on row 13 and type 1 on row 12.
		// One cell gets state 3, as in BoardTest's matches.
		Cell[][] cells = board().cells;
		for (int col = 0; col < 3; col++) {
			cells[13][col] = new Cell((byte) 0);
			cells[12][col] = new Cell((byte) 1);
		}
		cells[13][2].setState((byte) 3);
		// Forcing the game's state byte to 1 by reflection lets the following frames run the clear
		// and its cascade.
		Emulator.set(game, "state", new Byte((byte) 1));
		int maxCombo = 0;
		// combo is sampled every frame and the maximum kept, since it may fall back once the
		// cascade ends.
		for (int i = 0; i < 40; i++) {
			Emulator.frames(1);
			maxCombo = Math.max(maxCombo, ((Integer) Emulator.get(game, "combo")).intValue());
		}
		assertEquals(2, maxCombo);
		// The two written terms are 30 and 60, so the score must be 90.
		assertEquals(2 * 3 * 5 + 4 * 3 * 5, game.getTargetScore());
		assertNull(cells[13][0]);
		assertNull(cells[12][0]);
	}

	@Test
	public void timeRunsOutAfterMaxTimeAndEndsRound() throws Exception {
		// Zeroing timeLeft and lastTick makes the next frame see the 300-unit limit as spent and
		// end the round at phase 21.
		assertEquals(new Integer(300), Emulator.get(game, "maxTime"));
		Emulator.set(game, "timeLeft", new Integer(0));
		Emulator.set(game, "lastTick", new Long(0));
		Emulator.frames(1);
		assertEquals(21, menu.phase);
	}

	@Test
	public void helpAndPauseMenuWithAboutAndReturnToMenu() throws Exception {
		// Right soft toggles the game screen's own pause. Left soft instead opens the menu's pause
		// menu.
		Emulator.press(Emulator.RIGHT_SOFT);
		assertTrue(game.isPaused());
		Emulator.press(Emulator.RIGHT_SOFT);
		assertFalse(game.isPaused());
		Emulator.press(Emulator.LEFT_SOFT);
		assertEquals(Boolean.TRUE, Emulator.get(menu, "paused"));
		for (int i = 0; i < 4; i++) {
			Emulator.press(Emulator.DOWN);            // 继续、退出游戏、互动、声音、关于
		}
		Emulator.press(Emulator.FIRE);
		assertEquals(4, menu.phase);
		Emulator.press(Emulator.RIGHT_SOFT);
		// Closing about returns to phase 14 with the pause menu still open.
		assertEquals(14, menu.phase);
		assertEquals(Boolean.TRUE, Emulator.get(menu, "paused"));
		Emulator.press(Emulator.DOWN);
		// One more DOWN from about selects the entry that opens step 3.
		Emulator.press(Emulator.FIRE);
		assertEquals(3, menu.getStep());
		Emulator.press(Emulator.RIGHT_SOFT);          // 返回：留在暂停菜单
		assertEquals(14, menu.phase);
		Emulator.press(Emulator.FIRE);
		Emulator.press(Emulator.FIRE);
		assertEquals(3, menu.phase);
	}

	@Test
	public void gameOverOpensNameEntryAndSavesHighScore() throws Exception {
		// This targetScore becomes the high score that is checked again after reloading.
		Emulator.set(game, "targetScore", new Integer(500));
		Cell[][] cells = board().cells;
		// Fills column 3, where new pieces start, in all 14 rows, so the piece cannot enter the
		// board.
		for (int row = 0; row < 14; row++) {
			cells[row][3] = new Cell((byte) 11);
		}
		piece().offsetRow = -1;                         // 压在满的一列上，落不下来
		// Waits up to twenty frames for the round to leave phase 14.
		for (int i = 0; i < 20 && menu.phase == 14; i++) {
			Emulator.frames(1);
		}
		assertEquals(21, menu.phase);
		LetterInput input = (LetterInput) Emulator.get(menu, "nameInput");
		assertTrue(input.isActive());
		Emulator.press(Emulator.FIRE);                // A
		Emulator.press(Emulator.RIGHT_SOFT);          // 删掉
		Emulator.press(Emulator.RIGHT);
		Emulator.press(Emulator.FIRE);                // B
		// The letter grid is eight columns wide, so DOWN from B at index 1 lands on index 9, J.
		Emulator.press(Emulator.DOWN);
		Emulator.press(Emulator.FIRE);                // J
		Emulator.press(Emulator.FIRE);
		Emulator.press(Emulator.FIRE);
		Emulator.press(Emulator.FIRE);                // 四个字母后确认保存
		assertFalse(input.isActive());
		assertEquals("BJJJ", ScoreStore.getInstance().getNames(0)[0]);
		Emulator.press(Emulator.RIGHT_SOFT);
		assertEquals(3, menu.phase);

		// Nulling the cached ScoreStore instance by reflection makes the next getInstance build a
		// fresh one.
		Emulator.set(ScoreStore.class, "instance", null);
		assertEquals(500, ScoreStore.getInstance().getScores(0)[0]);   // 从 RMS 重新读出
		// Phase 15 shows the score tabs, and RIGHT moves tabIndex to 1.
		menu.setState((byte) 15);
		Emulator.press(Emulator.RIGHT);
		assertEquals(new Integer(1), Emulator.get(menu, "tabIndex"));
	}

	@Test
	public void nameEntryKeyboardSpreadsOverTheBanner() throws Exception {
		// The Graphics subclass records the x of every drawRegion taken from the letters image and
		// ignores drawImage, so only letter positions are collected.
		final Vector xs = new Vector();
		final Image letters = Gfx.loadImage("/input/zm.png");
		Graphics g = new Graphics() {
			public void drawImage(Image img, int x, int y, int anchor) {
			}
			public void drawRegion(Image img, int sx, int sy, int w, int h, int t, int x, int y, int anchor) {
				if (img == letters) {
					xs.addElement(new Integer(x));
				}
			}
		};
		menu.setState((byte) 21);
		((LetterInput) Emulator.get(menu, "nameInput")).draw(g);
		// 横幅 200 宽，居中在 20..220：两边各留 19，八列各宽 20，字母画在列中
		assertEquals(26, xs.size());
		// Twenty-six letters in rows of eight. Index 0 is at 20 + 19 + 10 = 49, index 7 is seven
		// 20-pixel columns later at 189, and index 8 wraps back to 49.
		assertEquals(new Integer(49), xs.elementAt(0));
		assertEquals(new Integer(189), xs.elementAt(7));
		assertEquals(new Integer(49), xs.elementAt(8));
	}

	@Test
	public void submitWithoutServiceFails() throws Exception {
		// The emulator started without a service file, so the submission must fail with result
		// code 1 and the menu stays not ready.
		Emulator.set(game, "targetScore", new Integer(700));
		menu.setState((byte) 21);
		LetterInput input = (LetterInput) Emulator.get(menu, "nameInput");
		// FIRE is pressed until the name input closes, at most five times.
		for (int i = 0; i < 5 && input.isActive(); i++) {
			Emulator.press(Emulator.FIRE);
		}
		Emulator.press('5');
		assertEquals(95, menu.getStep());
		Emulator.press(Emulator.LEFT_SOFT);
		for (int i = 0; i < 100 && menu.getResultCode() != 1; i++) {
			Thread.sleep(20);
		}
		assertEquals(1, menu.getResultCode());      // 提交失败
		assertFalse(menu.isReady());
		Emulator.press(Emulator.RIGHT_SOFT);
		assertEquals(-1, menu.getResultCode());
	}
}
