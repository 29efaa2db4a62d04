/*
 * Runs the menu against a network service loaded from stubs/netservice.txt. Tests go in name order
 * because they share one menu and one login. Offline actions must first prompt for a connection; a
 * submission after connecting must happen once; and exiting must log out and end the MIDlet.
 */
package com.valroto.game;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Ads;
import unnamed.Emulator;
import unnamed.NetService;

/** 联网：提示、离线时要求的动作、提交成绩、退出游戏（服务有数据文件）。 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OnlineTest {
	static MenuScreen menu;

	@BeforeClass
	public static void start() throws Exception {
		Emulator.start("stubs/netservice.txt");
		menu = (MenuScreen) Ads.getScene();
	}

	/**
	 * Polls up to 100 times at 20 ms, about two seconds, for isReady to reach the wanted value. On
	 * timeout it returns quietly and leaves the asserts to fail.
	 */
	static void waitFor(MenuScreen menu, boolean ready) throws InterruptedException {
		for (int i = 0; i < 100 && menu.isReady() != ready; i++) {
			Thread.sleep(20);
		}
	}

	@Test
	public void a_offlineActionsAskToConnect() throws Exception {
		Emulator.frames(12);
		// Here the sound question is answered with the right soft key.
		Emulator.press(Emulator.RIGHT_SOFT);
		Emulator.frames(50);
		assertEquals(95, menu.getStep());       // 标志之后的联网提示
		Emulator.press(Emulator.RIGHT_SOFT);
		assertFalse(menu.isReady());
		menu.setState((byte) 3);
		Emulator.press(Emulator.RIGHT);         // 退出游戏
		Emulator.press(Emulator.FIRE);
		assertEquals(95, menu.getStep());
		// nextAction records what waits for the connection: 1 after exit game, 2 after the
		// interaction entry. Declining the second prompt leaves step -1 with the game screen
		// shown.
		assertEquals(new Integer(1), Emulator.get(menu, "nextAction"));
		Emulator.press(Emulator.RIGHT_SOFT);
		Emulator.press(Emulator.RIGHT);         // 互动
		Emulator.press(Emulator.FIRE);
		assertEquals(new Integer(2), Emulator.get(menu, "nextAction"));
		Emulator.press(Emulator.RIGHT_SOFT);
		assertEquals(-1, menu.getStep());
		assertTrue(GameMidlet.getScreen().isShown());
	}

	@Test
	public void b_submitAfterConnectingIsCarriedOutOnce() throws Exception {
		// Phase 13 plus eleven frames loads the round, so the game screen exists before its
		// targetScore is set by reflection.
		menu.setState((byte) 13);
		Emulator.frames(11);
		Emulator.set(Emulator.get(menu, "gameScreen"), "targetScore", new Integer(1500));
		menu.setState((byte) 21);
		for (int i = 0; i < 5; i++) {
			Emulator.press(Emulator.FIRE);      // 记名：AAAA
		}
		// Key 5 submits the entered name. Because the menu is not ready, the connect prompt (step
		// 95) appears first.
		Emulator.press('5');
		assertEquals(95, menu.getStep());
		Emulator.press(Emulator.LEFT_SOFT);     // 联网
		waitFor(menu, true);
		// Result code 0 means success. This waits up to about two seconds for the submission
		// running off the frame loop.
		for (int i = 0; i < 100 && menu.getResultCode() != 0; i++) {
			Thread.sleep(20);
		}
		assertEquals(0, menu.getResultCode());  // 提交成功
		// The service data now holds score 1500 for id "1", with the submission as its first
		// activity entry among three.
		assertEquals(1500, NetService.getScore("1"));
		assertEquals("魔法师 提交了成绩 1500", NetService.getActivity().elementAt(0));
		assertEquals(3, NetService.getActivity().size());
		Emulator.press(Emulator.RIGHT_SOFT);
		assertEquals(-1, menu.getResultCode());
		Emulator.press(Emulator.RIGHT_SOFT);
		assertEquals(3, menu.phase);
	}

	@Test
	public void c_exitGameLogsOutAndEndsMidlet() throws Exception {
		assertTrue(NetService.isLoggedIn());
		// ready is forced false by reflection so exit takes the connect path while the service is
		// still logged in.
		Emulator.set(menu, "ready", Boolean.FALSE);     // 当作离线：退出要先联网
		Emulator.press(Emulator.LEFT);          // 从互动往回一项：退出游戏
		Emulator.press(Emulator.FIRE);
		assertEquals(95, menu.getStep());
		menu.keyPressed(Emulator.LEFT_SOFT);    // 联网后只退出，不再提交上次的成绩（不走帧：程序在联网线程上结束）
		for (int i = 0; i < 100 && NetService.isLoggedIn(); i++) {
			Thread.sleep(20);
		}
		// An extra 200 ms lets the MIDlet shutdown that follows logout finish before the final
		// checks.
		Thread.sleep(200);
		assertFalse(NetService.isLoggedIn());
		assertEquals(-1, menu.getResultCode());
		// The emulator's current MIDlet is no longer the game's, so the MIDlet has ended.
		assertNotSame(GameMidlet.getInstance(), org.microemu.MIDletBridge.getCurrentMIDlet());
	}
}
