/*
 * Lets the player type a four-letter name on an on-screen A-Z keyboard after a result that makes
 * the level's high-score table, then saves it through ScoreStore. start records the level and
 * score, and turns input on only if the score beats the table's last entry. While isActive is
 * true, draw is called each frame and handleKey for each key. handleKey moves the cursor over the
 * grid and appends or removes letters; on confirm with all four slots filled, it adds the name to
 * ScoreStore and turns input off. The letters array holds alphabet indexes, with -1 for an empty
 * slot, and filled counts the used slots from the left.
 */
package com.valroto.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Display2;
import unnamed.Gfx;

/**
 * LetterInput - 字母输入器。
 *
 * 用于在分数进入排行榜时输入玩家名称。A-Z 按每行8个排列，
 * 名称固定为4个字母。负责绘制键盘与已输入字母，并处理移动、删除和确认操作。
 */
public final class LetterInput {

    // ==================== 核心字段 ====================

    /** 显示设置单例，用于读取屏幕尺寸 */
    private Display2 settings = Display2.getInstance();
    /** 当前光标所在字母的索引，范围 0-25 */
    private int cursor = 0;
    /** 输入状态标志。true 表示当前处于可输入名称状态。 */
	private boolean active = false;
    /** 已输入的字母索引，-1 表示该位置为空，共4个。 */
    private int[] letters = new int[] {-1,-1, -1,-1};
    /** 已输入的字母个数 */
	private int filled = 0;
    /** 待记录的分数 */
    private int score = 0;
    /** 待记录的关卡索引 */
    private int level = 0;


    // ==================== 对外方法 ====================

    /**
     * 绘制输入界面。
     *
     * 上方为4个名称位置（当前输入位的下划线随机闪烁），下方为 A-Z 字母键盘。
     *     @param g 绘图上下文
     */
    public final void draw(Graphics g) {
        Backdrop.drawBackground(g);

        Image banner = Gfx.loadImage("/banner.png");
        int x = (settings.getScreenWidth() - banner.getWidth()) / 2;
        // The banner is centred horizontally, with its bottom 20 px above the screen bottom.
        int y = settings.getScreenHeight() - 20 - banner.getHeight();
        int bw = banner.getWidth();
        Gfx.drawImage(g, banner, x, y, 0);
        y = 50 + y;
        // 已输入的四个字母
        for (int i = 0; i < letters.length; i++) {
            // Slot i is centred at x+60+35*i, so the four slots sit 60, 95, 130 and 165 px from
            // the banner's left edge.
            if (letters[i] != -1) {
                drawLetter(g, letters[i], false, x + 60 + i * 35, y);
            }
            // The underline of the next free slot (index filled) is left out on frames where
            // Gfx.random(0,4) returns 1, which makes it flicker; the other slots' underlines
            // always show. Once all four slots are filled, no slot matches and nothing flickers.
            if (!(filled == i && Gfx.random(0,4) == 1))
            Gfx.drawImage(g, Gfx.loadImage("/input/hx.png"), x + 60 + i * 35, y,
                    Graphics.TOP | Graphics.HCENTER);
        }
        y = y + 28;
        x = x + 19;
        // The keyboard keeps 19 px clear of each side of the banner, and the rest is split into 8
        // columns. For example, a 200 px banner gives w=(200-38)/8=20 on any screen width.
        int w = (bw - 19 - 19) / 8;
        // drawLetter centres on x, so the start moves half a column right, to the middle of the
        // first column.
        x = x + (w >> 1);
        for (int i = 0; i < 26; i++) {
            drawLetter(g, i, cursor == i, x, y);
            x = x + w;
            // After every eighth letter (i = 7, 15, 23), drawing drops 18 px and returns to the
            // first column, giving rows of 8, 8, 8 and 2 letters.
            if ((i & 0x7) == 0x7) {
                y = y + 18;
                x = x - (8 * w);
            }
        }
    }

    /**
     * 绘制单个字母（A-Z）。
     *
     * 从字母图中按索引截取对应的一帧绘制，选中时先绘制选中框。
     *
     * @param g         绘图上下文
     * @param idx       字母索引 0-25（对应A-Z）
     * @param selected  是否为当前选中光标
     * @param x         绘制X坐标
     * @param y         绘制Y坐标
     */
    private static void drawLetter(Graphics g, int idx, boolean selected, int x, int y){
        Image letters = Gfx.loadImage("/input/zm.png");
        int h = letters.getHeight();
        // zm.png holds the 26 letters side by side, so each frame is a 26th of the width.
        int w = letters.getWidth() / 26;
        if (selected) {
            Gfx.drawImage(g, Gfx.loadImage("/input/xz.png"), x, y,
                    Graphics.BOTTOM | Graphics.HCENTER);
        }
        // The letter's bottom sits 3 px above y, where the selection image ends.
        Gfx.drawRegion(g, letters, idx * w, 0, w, h, 0, x, y - 3,
                Graphics.BOTTOM | Graphics.HCENTER);
    }

    /**
     * 处理按键。
     *
     * 支持删除已输入字母、移动光标、输入字母；4个字母输满后确认即保存分数并结束输入。
     *
     * @param key 按键值
     */
    public final void handleKey(int key) {
        // Keys are ignored unless start enabled input and no name has been confirmed since.
        if (active) {
            if (Gfx.isKey(key, 65536)) {   // 删除
               // Removes the last filled letter; with nothing filled, slot 0 is just set empty
               // again.
               if (filled > 0){
                   letters[filled - 1] = -1;
                   filled--;
               } else {
                   letters[0] = -1;
               }
            } else if (Gfx.isKey(key, 1028)) {
                // Moves up one keyboard row (8 letters), clamped at A rather than wrapping: from D
                // (3) it goes to A (0).
                cursor = cursor - 8;
                if (cursor < 0) cursor = 0;
                return;
            } else if (Gfx.isKey(key, 2304)) {
                cursor = cursor + 8;
                // Moves down one row, clamped at Z: from U (20), 28 becomes 25.
                if (cursor > 25) cursor = 25;
                return;
            } else if (Gfx.isKey(key, 4112)) {
                // 左移
                cursor--;
                if (cursor < 0) cursor = 0;
                return;
            } else if (Gfx.isKey(key, 8256)) {
                //右移
                cursor++;
                if (cursor > 25) cursor = 25;
                return;
            } else if (Gfx.isKey(key, 49184)) {
                 // Confirm saves only when all four slots are filled; otherwise it appends the
                 // letter under the cursor to the next free slot.
                 if (filled == letters.length) {
                     StringBuffer sb = new StringBuffer();
                     for (int i = 0; i < letters.length; i++) {
                         // Each stored index 0-25 maps to its capital letter, e.g. {2,0,19,18}
                         // gives "CATS".
                         sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(letters[i]));
                     }
                     ScoreStore.getInstance()
                               .addScore(level, sb.toString(), score);
                    active = false;
                 } else {
                    letters[filled] = cursor;
                    filled ++;
                 }

            }
        }
    }

    /**
     * 开始一次名称输入。
     *
     * 与ScoreStore中该关卡的最后一名分数比较，
     * 如果分数超过它，开启输入模式。
     *
     * @param level 关卡索引
     * @param score 分数
     */
    public final void start(int level, int score) {
        this.level = level;
        this.score = score;
        int[] maxscore = ScoreStore.getInstance().getScores(level);
        // Index 5 is the sixth and lowest entry, since ScoreStore keeps each level's list in
        // descending order. The score must be strictly greater, so a tie, or a 0 on an all-zero
        // table, does not start input.
        active = this.score > maxscore[5];
        // Only the slots and the count are cleared; the cursor keeps its position from any earlier
        // input.
        letters = new int[] {-1,-1, -1,-1};
    	filled = 0;
    }

    /**
     * 是否处于输入状态。
     *
     * @return true 表示正在输入
     */
    public final boolean isActive() {
        return active;
    }

}
