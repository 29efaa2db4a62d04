/*
 * Static fields shared by the canvas thread and the screens; CommunityCanvas.press writes
 * keyAction, and step clears it after each frame's update and tick.
 */
package unnamed;

/**
 * 社区客户端的共享状态：画布大小、这一次更新的按键动作、触点位置。
 */
final class GameConfig {
	static int screenWidth;
	static int screenHeight;
	/** 按键的游戏动作（Canvas.UP、LEFT、RIGHT、DOWN、FIRE，99 交给主菜单的菜单/返回软键），只保留一次更新，平时为 0 */
	static int keyAction;
	static int pointerX;
	static int pointerY;
}
