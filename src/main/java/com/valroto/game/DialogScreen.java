/*
 * Base for screens that show a text prompt over the background, with softkey labels at the bottom.
 * A subclass calls showText to set the text and a step number, then calls drawStep from its render
 * to paint. reset hides the prompt again by setting the step back to -1. The step decides which
 * two button frames drawButtons shows, and drawButtons swaps the left and right frames when
 * Display2 reports swapped softkeys. The screen size is read once, when the object is built.
 */
package com.valroto.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Display2;
import unnamed.Gfx;
import unnamed.SplashScreen;
import unnamed.TextArea;

/**
 * DialogScreen - 带文本提示框和软键按钮的界面基类。
 *
 * <p>子类通过{@link #showText(String, int)}设置提示文本和步骤，
 * 通过{@link #drawStep(Graphics)}绘制提示框及对应的软键。</p>
 */
public abstract class DialogScreen extends SplashScreen {
	/** 屏幕宽度快照。 */
    protected int screenWidth = Display2.getInstance().getScreenWidth();
    /** 屏幕高度快照。 */
    protected int screenHeight = Display2.getInstance().getScreenHeight();
    /** 显示设置单例引用 */
    protected Display2 settings = Display2.getInstance();

    /** 文本组件，用于显示提示文本 */
    public TextArea textBox = new TextArea();

    /** 阶段标记，供子类使用 */
    protected byte phase = 0;
    /** 当前步骤。-1 表示不显示提示框 */
    private int step = -1;

    public abstract void update();

    public abstract void render(Graphics g);

    public abstract void keyPressed(int key);

    public abstract boolean handleKey(int key);

    /**
     * 设置提示文本及当前步骤。
     */
    protected final void showText(String text, int step) {
        // Text is wrapped to the screen width minus 40, matching the 20 px left offset used in
        // drawStep, so 20 px stays clear on each side.
        textBox.setText(text, settings.getFont(), 0, 0, screenWidth - 40, 100, 0);
        textBox.setAlign(2);
        // The colour set here is replaced with 0xdceef4 each time drawStep paints.
        textBox.setColor(0);
        this.step = step;
    }

    /**
     * 绘制背景、提示框文本，以及按步骤决定的软键。
     */
    protected final void drawStep(Graphics g) {
        // A negative step means no prompt: nothing is drawn at all, not even the background.
        if (step < 0) return;

        // 绘制背景
        Backdrop.drawBackground(g);

        Image banner = Gfx.loadImage("/banner.png");
        Image button = Gfx.loadImage("/bt.png");
        // Top of the banner, chosen so the banner ends where the bottom button bar begins; e.g. a
        // 320 px screen, 100 px banner and 30 px bar give y=190.
        int y = screenHeight - banner.getHeight() - button.getHeight();

        // 在底栏上方绘制提示框及文本
        Gfx.drawImage(g, Gfx.loadImage("/banner.png"), settings.getCenterX(), y, Graphics.TOP | Graphics.HCENTER);
        textBox.setColor(0xdceef4);
        // Text starts 20 px from the left and 30 px below the banner's top.
        textBox.setPosition(20, y + 30);
        textBox.paint(g);
        // Frame indexes into the 12-frame button strip: step 1 shows only a left key (frame 0),
        // step 3 shows frames 0 and 1, step 5 shows frames 6 and 1, and every other step shows
        // frames 3 and 4.
        if (step == 1) {
            drawButtons(g, (byte)0, (byte)-1);
        } else if ( step == 3) {
            drawButtons(g, (byte)0, (byte)1);
        } else if (step == 5) {
            drawButtons(g, (byte)6, (byte)1);
        } else {
            drawButtons(g, (byte)3, (byte)4);
        }
    }

    /**
     * 获取当前步骤。
     */
    public final int getStep() {
        return step;
    }

    /**
     * 重置为不显示提示框的状态，并清空文本。
     */
    public final void reset() {
        step = -1;
        textBox.clear();
    }

    /**
     * 绘制左右软键。
     *
     * <p>按钮图中纵向排列12个按钮帧，按索引截取绘制；
     * 设置要求交换软键时左右互换。</p>
     *
     * @param g 绘图上下文
     * @param ll 左软键帧索引（-1 表示不绘制）
     * @param rl 右软键帧索引（-1 表示不绘制）
     */
    public final void drawButtons(Graphics g, byte ll, byte rl)
    {
        Image imgButton = Gfx.loadImage("/bu.png");
        int width = imgButton.getWidth();
        // bu.png holds 12 equal frames stacked vertically, so one frame is a twelfth of the image
        // height.
        int height = imgButton.getHeight() / 12;

        byte tml = 0;

        // Swapping happens before any drawing, so from here on ll and rl mean screen left and
        // screen right.
        if (settings.isSoftKeysSwapped())
        {
            tml = ll;
            ll = rl;
            rl = tml;
        }

        Image btbg = Gfx.loadImage("/bt.png");
        // Spare width of the bar beyond one frame; half of it is used as a margin, so the frame
        // sits horizontally centred in its bar.
        int bw = btbg.getWidth() - width;

        // Distance from the screen bottom to the frame's top: a 30 px bar and a 20 px frame give
        // y=10/2+20-1=24, so the frame spans 24 to 4 px above the bottom, centred in the bar but
        // one pixel lower.
        int y = (btbg.getHeight() - height) / 2 + height - 1;

        // An index of -1 skips both the bar and its label on that side.
        if (ll != -1)
        {
            Gfx.drawImage(g, Gfx.loadImage("/bt.png"), 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
            Gfx.drawRegion(g, Gfx.loadImage("/bu.png"), 0, height * ll, width, height, 0, bw / 2, screenHeight - y, Graphics.TOP | Graphics.LEFT);
        }

        if (rl != -1)
        {
            Gfx.drawImage(g, Gfx.loadImage("/bt.png"), screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            Gfx.drawRegion(g, Gfx.loadImage("/bu.png"), 0, height * rl, width, height, 0, screenWidth - bw / 2 - width, screenHeight - y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
