/*
 * Tests the community screens on the Game controller canvas with the stub network data. Tests run
 * in name order because they share one logged-in session and the friend and request lists they
 * change. press sends a key to the controller and waits until its key queue is empty, no screen
 * switch is pending and nothing is loading. current reads the display after a short pause.
 * Game.screens[0] holds the base screen, screens[1] the menu grid, and Game.dialogs[1] the
 * confirmation dialog.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.valroto.game.GameMidlet;

/** 社区：用 stubs/netservice.txt 的数据，从游戏的启动入口打开，在社区画布上按键。 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CommunityTest {
	@BeforeClass
	public static void start() throws Exception {
		Emulator.start("stubs/netservice.txt");
	}

	/** 在社区画布上按一下键，等它（和它要打开的界面、加载）做完。 */
	static void press(int key) throws Exception {
		Game.controller.keyPressed(key);
		for (;;) {
			synchronized (Game.controller) {
				// Read under the controller's lock so the queue, nextScreen and the loading flag
				// are seen together. The loop has no limit, so a screen that never settles hangs
				// the test.
				if (Game.controller.keys.isEmpty() && Game.controller.nextScreen < 0 && !Game.loading) {
					return;
				}
			}
			Thread.sleep(5);
		}
	}

	static Displayable current() throws Exception {
		// The 100 ms pause gives a display switch time to take effect before reading it.
		Thread.sleep(100);
		return Display.getDisplay(GameMidlet.getInstance()).getCurrent();
	}

	/** 在文字框里输入并按“确定”，回到社区画布。 */
	static String type(String text) throws Exception {
		TextBox box = (TextBox) current();
		box.setString(text);
		((InputScreen) Game.screens[0]).commandAction(InputScreen.OK, box);
		assertSame(Game.controller, current());
		return ((InputScreen) Game.screens[0]).result;
	}

	static FriendListScreen openFriends() throws Exception {
		press(Emulator.LEFT_SOFT);
		press(Emulator.LEFT);                   // 从中间的动态左移到好友
		press(Emulator.FIRE);
		// Choosing friends replaces the base screen, which is returned cast to the friend list.
		return (FriendListScreen) Game.screens[0];
	}

	@Test
	public void a_launchEntryMarksCommunityLoaded() throws Exception {
		// The community is not loaded before the launch entry runs.
		assertFalse(GameState.isLoaded());
		((SplashScreen) Ads.getScene()).launchMidlet();   // 离线：先提示联网
		Emulator.press(Emulator.LEFT_SOFT);               // 联网，登录后打开社区
		// Waits for login to create the controller and its first screen. press(0) then lets
		// pending work finish before the loaded flag is checked.
		while (Game.controller == null || Game.screens[0] == null) {
			Thread.sleep(10);
		}
		press(0);
		assertTrue(GameState.isLoaded());
	}

	@Test
	public void b_homeShowsActivityAndRightSoftReturnsToGame() throws Exception {
		assertSame(Game.controller, current());
		PlayScreen home = (PlayScreen) Game.screens[0];
		assertEquals("动态", home.title);
		// The text begins with the first two entries of the stub data.
		assertTrue(home.text.startsWith("小明 提交了成绩 1200\n小红 和 阿强 成为了好友"));
		assertArrayEquals(new String[] {"菜单", "返回游戏"}, home.commandLabels);
		press(Emulator.RIGHT_SOFT);
		assertSame(GameMidlet.getScreen(), current());
		((SplashScreen) Ads.getScene()).launchMidlet();
		press(0);
		assertSame(Game.controller, current());
	}

	@Test
	public void c_menuGridOpensFriendsAndHomeOnlyAndClosesOnLeftSoft() throws Exception {
		press(Emulator.LEFT_SOFT);
		assertTrue(Game.screens[1] instanceof MainMenu);
		// While the grid is open, the base screen's soft labels become back and an empty label.
		assertArrayEquals(new String[] {"返回", ""}, Game.screens[0].commandLabels);
		press(Emulator.UP);                     // 成就：本程序没有这个界面
		press(Emulator.FIRE);
		assertTrue(Game.screens[1] instanceof MainMenu);
		press(Emulator.DOWN);
		press(Emulator.LEFT);                   // 好友
		press(Emulator.FIRE);
		// An entry with a screen closes the grid and replaces screens[0]. Entries without a screen
		// leave both unchanged.
		assertNull(Game.screens[1]);
		assertTrue(Game.screens[0] instanceof FriendListScreen);
		press(Emulator.LEFT_SOFT);              // 又从中间的动态开始
		press(Emulator.RIGHT);
		press(Emulator.FIRE);                   // 消息：没有界面
		assertTrue(Game.screens[0] instanceof FriendListScreen);
		press(Emulator.LEFT);
		press(Emulator.FIRE);                   // 动态
		assertNull(Game.screens[1]);
		assertTrue(Game.screens[0] instanceof PlayScreen);
		press(Emulator.LEFT_SOFT);
		// The first left soft opens the grid and the second closes it, restoring the home labels.
		press(Emulator.LEFT_SOFT);
		assertNull(Game.screens[1]);
		assertArrayEquals(new String[] {"菜单", "返回游戏"}, Game.screens[0].commandLabels);
	}

	@Test
	public void d_friendListPagesMessagesDetailsDeletesAndAdds() throws Exception {
		FriendListScreen list = openFriends();
		// The stub's 12 friends at 10 per page give two pages. Page one has ten rows plus the page
		// row, so 11 items.
		assertEquals(10, list.friends.size());
		assertEquals(11, list.friendMenu.items.size());
		press(Emulator.DOWN);
		for (int i = 0; i < 10; i++) {
			press(Emulator.DOWN);               // 翻页行：下一页
		}
		press(Emulator.FIRE);
		assertEquals("石头", ((Friend) list.friends.elementAt(0)).name);
		// Page two holds two friends, so two DOWNs reach the page row, whose only button there is
		// previous page.
		press(Emulator.DOWN);
		press(Emulator.DOWN);
		press(Emulator.FIRE);                   // 上一页
		assertEquals("小明", ((Friend) list.friends.elementAt(0)).name);

		press(Emulator.FIRE);                   // 第一行：发信息
		// type fills the box, confirms it and returns the result line; right soft then closes the
		// message.
		assertEquals("信息已发给小明", type("你好"));
		press(Emulator.RIGHT_SOFT);
		press(Emulator.DOWN);
		// Within a friend row, RIGHT moves across its buttons: one press reaches view, two reach
		// delete.
		press(Emulator.RIGHT);
		press(Emulator.FIRE);                   // 查看
		// Viewing publishes the selected friend through DetailInfo.friend.
		assertSame(list.selectedFriend, DetailInfo.friend);
		assertEquals("好友首页", Game.screens[0].commandLabels[1]);
		press(Emulator.RIGHT_SOFT);

		press(Emulator.DOWN);
		press(Emulator.RIGHT);
		press(Emulator.RIGHT);
		press(Emulator.FIRE);                   // 删除，返回则不删
		assertEquals("确认删除?", ((DeleteDialog) Game.dialogs[1]).message);
		press(Emulator.RIGHT_SOFT);
		assertNull(Game.dialogs[1]);
		// Declining keeps all 12 friends. FIRE then reopens the dialog and FIRE confirms, leaving
		// 11.
		assertEquals(12, NetService.getFriends().size());
		press(Emulator.FIRE);
		press(Emulator.FIRE);                   // 确认
		// screens[0] is read again after deleting before its list is checked.
		list = (FriendListScreen) Game.screens[0];
		assertEquals(11, NetService.getFriends().size());
		assertEquals("小红", ((Friend) list.friends.elementAt(0)).name);

		press(Emulator.UP);
		press(Emulator.UP);
		press(Emulator.UP);                     // 添加好友
		press(Emulator.FIRE);
		assertEquals("没有名为“无名氏”的玩家", type("无名氏"));
		press(Emulator.RIGHT_SOFT);
		press(Emulator.UP);
		press(Emulator.FIRE);
		assertEquals("已向小雪发出好友请求", type("小雪"));
		press(Emulator.RIGHT_SOFT);
		press(Emulator.RIGHT_SOFT);             // 上一级：动态
		String text = ((PlayScreen) Game.screens[0]).text;
		// The newest entries come first: the friend request, then the message sent earlier in this
		// test.
		assertTrue(text.startsWith("魔法师 向 小雪 发出了好友请求\n魔法师 给 小明 发了信息：你好\n"));
	}

	@Test
	public void e_requestsAcceptAndIgnore() throws Exception {
		FriendListScreen list = openFriends();
		press(Emulator.RIGHT);                  // 好友请求页签
		// Two pending requests give two rows and no page row; accepting one leaves one.
		assertEquals(2, list.requestMenu.items.size());
		press(Emulator.DOWN);
		press(Emulator.FIRE);                   // 添加
		assertEquals("星星", list.selectedFriend.name);
		assertEquals(1, list.requestMenu.items.size());
		press(Emulator.RIGHT);
		press(Emulator.FIRE);                   // 拒绝 木木
		assertEquals("确认忽略?", ((DeleteDialog) Game.dialogs[1]).message);
		press(Emulator.LEFT_SOFT);              // 确定
		assertEquals(0, NetService.getRequests().size());
		// With no requests left, the menu holds only the empty-list row, type 2.
		assertEquals(2, list.requestMenu.getSelected().type);   // 只剩“暂无记录”
		press(Emulator.UP);
		// Accepting brought the friends back to 12, so the new friend is the last on page two,
		// reached by the same eleven DOWNs and FIRE as before.
		press(Emulator.LEFT);                   // 好友列表页签，星星在第二页
		press(Emulator.DOWN);
		for (int i = 0; i < 10; i++) {
			press(Emulator.DOWN);
		}
		press(Emulator.FIRE);
		assertEquals("星星", ((Friend) list.friends.lastElement()).name);
		press(Emulator.RIGHT_SOFT);
		// Accepting puts a became-friends entry at the top of the activity text.
		assertTrue(((PlayScreen) Game.screens[0]).text.startsWith("魔法师 和 星星 成为了好友\n"));
	}
}
