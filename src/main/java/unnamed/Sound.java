/*
 * Wraps a single MMAPI Player for MIDI music from resources. Each play closes the previous player
 * first. A failure prints and leaves no player, so stop is always harmless.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * 背景音乐，经 MMAPI 播放；只在打开时播放，资源缺失或不能播放时只打印。
 */
public final class Sound {
	private boolean enabled = true;
	private Player player;

	public void setEnabled(boolean on) {
		enabled = on;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** loops 为 -1 时循环播放。 */
	public synchronized void play(String path, int loops) {
		// Stopping before the enabled check means a play with sound off still silences what was
		// playing.
		stop();
		if (!enabled) {
			return;
		}
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream(path), "audio/midi");
			player.setLoopCount(loops);
			player.start();
		} catch (Exception e) {
			System.out.println("Sound " + path + ": " + e);
			player = null;
		}
	}

	public synchronized void stop() {
		if (player != null) {
			player.close();
			player = null;
		}
	}
}
