/*
 * Drives the game for tests under MicroEmulator's Headless runner: start launches GameMidlet and
 * pauses its screen, then press, hold and frames advance it by calling step directly. start must
 * run first, since those methods use GameMidlet.getScreen().
 */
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
		// With null the property is left untouched, so a value set earlier in the same JVM still
		// applies.
		if (data != null) {
			System.setProperty("netservice.data", data);
		}
		Headless.main(new String[] {"--device", "device/240x320.xml", "--appclassloader", "system", GameMidlet.class.getName()});
		// Polls every 10 ms, with no upper bound, until the screen exists and is shown.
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

	/** 按住键 ms 毫秒：按下后走一帧，等过再走两帧，松开。 */
	public static void hold(int keyCode, long ms) throws InterruptedException {
		GameMidlet.getScreen().keyPressed(keyCode);
		frames(1);
		// step receives System.currentTimeMillis(), so this sleep appears to the game as elapsed
		// time while the key is still down.
		Thread.sleep(ms);
		frames(2);
		GameMidlet.getScreen().keyReleased(keyCode);
	}

	/** 读私有字段（测试断言用）。 */
	public static Object get(Object o, String name) throws Exception {
		return field(o.getClass(), name).get(o);
	}

	/** 写私有字段（测试布置场面用）；o 为 Class 时写静态字段。 */
	public static void set(Object o, String name, Object value) throws Exception {
		// Field.set ignores its object argument for static fields, so passing the Class itself
		// works.
		field(o instanceof Class ? (Class) o : o.getClass(), name).set(o, value);
	}

	/**
	 * Walks from c up the superclasses, so a subclass field shadows a superclass field of the same
	 * name.
	 */
	private static java.lang.reflect.Field field(Class c, String name) throws Exception {
		while (true) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
				if (c == null) {
					throw e;
				}
			}
		}
	}

	public static void frames(int n) {
		for (int i = 0; i < n; i++) {
			GameMidlet.getScreen().step(System.currentTimeMillis());
		}
	}
}
