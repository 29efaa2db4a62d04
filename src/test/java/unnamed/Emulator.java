package unnamed;

import org.microemu.app.Headless;

import com.valroto.game.GameMidlet;

/**
 * 测试辅助：在 MicroEmulator 里无界面地启动游戏（内存 RMS），停住它自己的循环，由测试按键、走帧。
 * 每个测试类在自己的 JVM 里启动一次（见 pom.xml 的 reuseForks）。
 */
public final class Emulator {
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	/** 启动游戏；data 为网络服务的数据文件，null 时服务连不上。 */
	public static Ads start(String data) throws Exception {
		if (data != null) {
			System.setProperty("netservice.data", data);
		}
		Headless.main(new String[] {"--device", "device/240x320.xml", "--appclassloader", "system", GameMidlet.class.getName()});
		while (GameMidlet.getScreen() == null || !GameMidlet.getScreen().isShown()) {
			Thread.sleep(10);
		}
		GameMidlet.getScreen().setPaused(true);
		Thread.sleep(300);
		return GameMidlet.getScreen();
	}

	/** 按一下键（按下、松开），再走一帧。 */
	public static void press(int keyCode) {
		GameMidlet.getScreen().keyPressed(keyCode);
		GameMidlet.getScreen().keyReleased(keyCode);
		frames(1);
	}

	public static void frames(int n) {
		for (int i = 0; i < n; i++) {
			GameMidlet.getScreen().step(System.currentTimeMillis());
		}
	}
}
