package com.valroto.game;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Ads;
import unnamed.Emulator;

public class MenuTest {
	static MenuScreen menu;

	@BeforeClass
	public static void start() throws Exception {
		Emulator.start(null);
		menu = (MenuScreen) Ads.getScene();
	}

	@Test
	public void firstStartRunsLogosSoundQuestionCoverPrologueToMenu() {
		assertEquals(1, menu.phase);
		Emulator.frames(12);
		Emulator.press(Emulator.LEFT_SOFT);     // 声音：是
		assertTrue(unnamed.Display2.getSound().isEnabled());
		Emulator.frames(50);
		assertEquals(2, menu.phase);
		assertEquals(95, menu.getStep());       // 联网提示
		Emulator.press(Emulator.RIGHT_SOFT);
		Emulator.press(Emulator.FIRE);
		assertEquals(101, menu.phase);
		Emulator.press(Emulator.LEFT_SOFT);
		assertEquals(3, menu.phase);
	}
}
