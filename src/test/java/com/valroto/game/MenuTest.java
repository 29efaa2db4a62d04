/*
 * Drives the shared menu through the emulator in name order, because later tests continue from the
 * phase earlier ones leave. The order is first start, main menu entries, level selection, a later
 * start, then text wrapping. Phase and step values are checked as plain numbers exposed by
 * MenuScreen.
 */
package com.valroto.game;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Ads;
import unnamed.Display2;
import unnamed.Emulator;
import unnamed.Startup;

/** 第一次启动（离线），主菜单，选关，之后的启动。 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
	static MenuScreen menu;

	@BeforeClass
	public static void start() throws Exception {
		Emulator.start(null);
		// The scene after the emulator starts is the menu screen shared by every test.
		menu = (MenuScreen) Ads.getScene();
	}

	@Test
	public void a_firstStartRunsLogosSoundQuestionCoverPrologueToMenu() {
		assertEquals(1, menu.phase);
		Emulator.press(Emulator.LEFT_SOFT);     // 提问出现之前按键无效
		assertEquals(1, menu.phase);
		// Twelve frames let the question appear, so the left soft key now answers yes.
		Emulator.frames(12);
		Emulator.press(Emulator.LEFT_SOFT);     // 声音：是
		assertTrue(Display2.getSound().isEnabled());
		Emulator.frames(50);
		assertEquals(2, menu.phase);
		assertEquals(95, menu.getStep());       // 联网提示，返回键关掉
		Emulator.press(Emulator.RIGHT_SOFT);
		assertEquals(-1, menu.getStep());
		// Key 7 moves to phase 101, and left soft then reaches phase 3, where the next tests
		// navigate.
		Emulator.press('7');
		assertEquals(101, menu.phase);
		Emulator.press(Emulator.LEFT_SOFT);
		assertEquals(3, menu.phase);
	}

	@Test
	public void b_menuCyclesNineEntriesAndOpensSoundAboutHelpAndExitConfirm() {
		// Nine right presses go round all nine entries back to the start.
		for (int i = 0; i < 9; i++) {
			Emulator.press(Emulator.RIGHT);
		}
		Emulator.press('8');
		Emulator.press(Emulator.UP);
		Emulator.press('4');
		Emulator.press(Emulator.DOWN);
		Emulator.press('6');                    // 第二项，再右移四次是声音
		Emulator.press(Emulator.RIGHT);
		Emulator.press(Emulator.RIGHT);
		Emulator.press(Emulator.RIGHT);
		Emulator.press(Emulator.RIGHT);
		Emulator.press(Emulator.FIRE);
		assertEquals(7, menu.phase);
		// Right soft on the sound screen turns sound off and returns to phase 3.
		Emulator.press(Emulator.RIGHT_SOFT);
		assertFalse(Display2.getSound().isEnabled());
		assertEquals(3, menu.phase);

		Emulator.press(Emulator.RIGHT);
		Emulator.press(Emulator.FIRE);          // 关于
		assertEquals(4, menu.phase);
		Emulator.press(Emulator.RIGHT_SOFT);
		Emulator.press(Emulator.RIGHT);
		Emulator.press(Emulator.FIRE);          // 帮助：文字长过一屏，可以滚动
		assertEquals(5, menu.phase);
		Emulator.press(Emulator.RIGHT_SOFT);
		assertEquals(3, menu.phase);

		Emulator.press(Emulator.RIGHT);
		// Key 5 activates the exit entry here. Right soft cancels the confirmation and stays in
		// phase 3.
		Emulator.press('5');                    // 退出
		assertTrue(menu.isExitConfirm());
		Emulator.press(Emulator.RIGHT_SOFT);
		assertFalse(menu.isExitConfirm());
		assertEquals(3, menu.phase);
	}

	@Test
	public void c_levelMapMovesRingAndBackReturns() throws Exception {
		// Setting phase 3 again keeps the test independent of how b ended; the selection is still
		// on exit.
		menu.setState((byte) 3);
		Emulator.press(Emulator.RIGHT);         // 从退出项转到选关
		Emulator.press(Emulator.FIRE);
		assertEquals(16, menu.phase);
		Emulator.press(Emulator.LEFT);
		// subIndex is private and is read by reflection through Emulator.get.
		assertEquals(new Integer(1), Emulator.get(menu, "subIndex"));
		Emulator.press(Emulator.RIGHT);
		Emulator.press(Emulator.RIGHT);
		assertEquals(new Integer(2), Emulator.get(menu, "subIndex"));
		Emulator.press(Emulator.RIGHT_SOFT);
		assertEquals(3, menu.phase);
	}

	@Test
	public void d_laterStartOpensOnSoundScreenThenPrologue() {
		// Once record stores exist, a new MenuScreen skips the first-run sequence and opens at
		// phase 7.
		Startup.init(1);
		MenuScreen later = new MenuScreen();
		assertEquals(7, later.phase);
		// The key code is sent straight to keyPressed, without running emulator frames.
		later.keyPressed(0x8000);
		assertEquals(101, later.phase);
	}

	@Test
	public void e_textWrapsToWidthAndScrollsByLine() {
		unnamed.TextArea text = new unnamed.TextArea();
		javax.microedition.lcdui.Font font = Display2.getInstance().getFont();
		int line = font.getHeight();
		// 汉字等宽（没有中文字体时也一样宽），折行不随机器上的字体变；九十甲乙本可一行放下，换行符把它分开
		text.setText("一二三四五六七八九十\n甲乙", font, 0, 0, font.stringWidth("一二三四") + 1, line * 2, 0);
		assertFalse(text.canScrollUp());
		assertTrue(text.canScrollDown());           // 四行：一二三四 / 五六七八 / 九十 / 甲乙
		text.scrollDown();
		assertTrue(text.canScrollDown());
		text.scrollDown();
		assertFalse(text.canScrollDown());
		// A third scrollDown at the limit changes nothing, so two scrollUp calls bring top back to
		// 0.
		text.scrollDown();
		assertTrue(text.canScrollUp());
		text.scrollUp();
		text.scrollUp();
		assertFalse(text.canScrollUp());
	}
}
