/*
 * Reports whether a game instance currently exists.
 */
package unnamed;

// 游戏状态查询
public final class GameState {

    /* 是否有一局游戏 */
    public static boolean isLoaded() {
        return Game.instance != null;
    }
}
