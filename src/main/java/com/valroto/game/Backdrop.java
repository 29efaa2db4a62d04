/*
 * Holds the per-level coordinate pairs and titles that the game screens share, plus two drawing
 * helpers. drawShade darkens the whole screen with a semi-transparent black image that is built
 * once and cached in a static field. drawBackground tiles one image down the screen. Both read the
 * screen size from the Display2 singleton, so that must be configured before the first draw.
 */
package com.valroto.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Display2;
import unnamed.Gfx;

/**
 * Backdrop - 游戏各界面共享的静态数据与背景绘制。
 */
public final class Backdrop {

    /**
     * 各关卡对应的坐标，每组为 { x, y }。
     */
    public static final int[][] LEVEL_HOTSPOTS = {
            {142, 230},   // 关卡0
            {65, 113},    // 关卡1
            {164, 123}   // 关卡2
        };

    /**
     * 关卡标题列表。
     */
    public static final String[] LEVEL_TITLES = {
            "初级水平,请进",
            "高手水平,请进",
            "疯狂水平,请进"
        };

    // 对话脚本数据，仅构造为局部数组
    static {
        String[][] introLines = {
                {"/boy.png", "哇，好大的雪，妈妈我出去和小朋友们玩了。"},
                {"/boy.png", "咦！怎么一个人都没有，都上哪去了。"},
                {"/boy.png", "呀，这儿怎么有这么多雪人。"},
                {"/laotou.png", "你好呀小朋友，咱们来做个游戏吧，砸雪人怎么样？"},
                {"/boy.png", "你好白胡子老爷爷，既然小朋友们都走了，那咱们一起砸雪人吧！"},
                {"/laotou.png", "不着急，我先给你讲讲游戏规则。"},
                {"/laotou.png", "你看每个雪人身上都插着一块牌子，上面都有一个不完整的英语单词。再看看你手里的雪球，上面是不是刻了一个字母？"},
                {"/laotou.png", "你先想想看，这个字母填到哪个单词的空缺处，能组成一个正确的单词？然后再砸举着那个单词的雪人。"},
                {"/boy.png", "有点意思，那我试试吧嘿嘿。"},
                {"/laotou.png", "如果砸对了，会有意想不到的惊喜喔！"}
            };
        String[][] winLines = {
                {"/laotou.png", "辛苦你啦小朋友，你既帮助了小朋友满，又重新温习了一遍知识，感觉如何？"},
                {"/boy.png", "真有意思！看来学好英语确实有用！"},
                {"/laotou.png", "那就加油吧！希望以后你能成为一个全能的孩子！"}
            };
        String[][] loseLines = {
                {"/laotou.png", "很可惜，看来你的知识掌握的不够牢固啊，再重来一次吧！"},
                {"/boy.png", "嗯，看来我还得更加努力学习。"}
            };
        (new String[1][])[0] = new String[] {"/laotou.png", "不错不错，好好努力，下一次难度更高喔！"};
        (new String[1][])[0] = new String[] {"/laotou.png", "不错不错，那么，让咱们继续吧，好好加油吧！"};
    }

    // ==================== 绘制方法 ====================

    /** 半透明黑色遮罩图，第一次用时生成 */
    private static Image shade = null;

    /**
     * 用半透明黑色盖住整个屏幕，使其变暗。
     */
    public static void drawShade(Graphics g) {
        // The shade image is built only on the first call, sized to the screen at that moment;
        // later calls reuse it, so a size change after that is not reflected.
        if (shade == null) {
            int w = Display2.getInstance().getScreenWidth();
            int h = Display2.getInstance().getScreenHeight();
            int[] argb = new int[w * h];
            for (int i = 0; i < argb.length; i++) {
                // Each pixel is ARGB: alpha 0xA0 (160 of 255) over black, about 63% opaque;
                // createRGBImage is told to keep this alpha.
                argb[i] = 0xA0000000;
            }
            shade = Image.createRGBImage(argb, w, h, true);
        }
        g.drawImage(shade, 0, 0, 0);
    }

    /**
     * 绘制场景背景图，纵向平铺满屏幕高度。
     *
     * @param   g       绘图上下文
     */
    public static void drawBackground(Graphics g) {
        Image tmbg = Gfx.loadImage("/tmbg.png");
        // Draws copies from y=0 downward in steps of the image height until the screen height is
        // passed; e.g. a 100 px tile on a 320 px screen is drawn at y=0, 100, 200 and 300.
        for (int i = 0; i < Display2.getInstance().getScreenHeight(); i += tmbg.getHeight()) {
            Gfx.drawImage(g, tmbg, 0, i, 0);
        }

    }

}
