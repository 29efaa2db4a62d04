/*
 * Drives the game's whole front end as one state machine. The integer phase selects what
 * keyPressed handles and what render draws, and setState moves between phases and prepares each
 * one. The flow runs from the splash screen or the sound prompt, through the cover and the
 * prologue, to the main menu. From there it goes to stage selection, a simulated loading screen
 * driven by update, play inside the shared GameScreen, and the game-over screen with name entry
 * and score submission. A modal dialog tracked by getStep() can sit over any phase: keyPressed
 * checks the connect prompt before anything else, and render draws any open dialog last. Network
 * login runs on a worker thread and reports back through the stored action and the result code.
 */
package com.valroto.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Ads;
import unnamed.Display2;
import unnamed.Gfx;
import unnamed.NetService;
import unnamed.SplashScreen;
import unnamed.TextArea;

/**
 * 游戏主控制类， 菜单， 设置， 游戏界面等
 *
 */
public final class MenuScreen extends DialogScreen {
    // 首次启动
    private boolean firstVisit = true;

    // 主菜单
    private int[] menuOrder = {
        0, 7, 8, 6, 1, 2, 3, 4, 5
    };
    /**
     * Index into menuOrder, not an item id. menuOrder[menuIndex] picks both the row of menuf.png
     * that is drawn and the action run on confirm. Up and down wrap: from 0, the previous key
     * gives (0 - 1 + 9) % 9 = 8, whose item 5 opens the exit confirmation.
     */
    private int menuIndex = 0;

    // 游戏暂停时的菜单
    private int[] pauseOrder = {
        0, 4, 5, 1, 2, 3
    };
    /**
     * Position in pauseOrder of the highlighted pause entry. setPaused resets it to 0, so every
     * pause opens on the first entry, item 0, which resumes play.
     */
    private int pauseIndex = 0;
    /**
     * The pause shown as this class's pause menu, separate from gameScreen.isPaused(), the game
     * screen's own pause. While it is set, update skips gameScreen.update() and paintGame draws
     * the menu instead of the scene.
     */
    private boolean paused = false;

    // 游戏界面
    private static GameScreen gameScreen = null;

    private int frames = 0;

    {
        // Touches the score store singleton whenever a MenuScreen is built, before the score table
        // or the name entry read from it.
        ScoreStore.getInstance();
    }

    // 排行榜页卡
    private int tabIndex = 0;

    // 提示框状态
    private int pendingDialog = -1;

    // 文字分页
    private TextArea aboutText = null;
    /**
     * Both text areas stay null until setState(3) first builds them. keyPressed and render
     * dereference them in phases 4 and 5.
     */
    private TextArea helpText = null;

    // 模拟载入动画
    private int progress = 0;

    // 选关
    private int subIndex = 0;

    // 记名输入 对话框组件
    private LetterInput nameInput = new LetterInput();

    // 序幕
    private int scrollY = 0;

    // 延时切换状态
    private byte pendingAction = -1;
    /**
     * Frames left before pendingAction is applied. render counts it down and draws nothing while
     * pendingAction is not -1.
     */
    private int delayFrames = 0;

    /**
     * 构造函数
     */
    public MenuScreen() {
        // Resets the shared snowfall effect that the main menu draws over the cover.
        Snowfall.getInstance().reset(10);

        // A first run starts at the splash screen (state 1) and clears firstVisit, so its path
        // runs from the cover to the prologue by the any-key handler. Other runs open on the sound
        // prompt (state 7), where firstVisit is still true and sends the first answer to the
        // prologue (101) instead of the main menu.
        if (settings.isFirstRun()) {
            // 第一次启动
            this.setState((byte) 1);
            firstVisit = false;
        } else {
            this.setState((byte) 7);
        }

        // gameScreen is static and is replaced each time a MenuScreen is built.
        gameScreen = new GameScreen(this);

        // Sets up the network service here, before connect() ever calls NetService.login on its
        // worker thread.
        NetService.init(10789, "YOUR_APP_ID", "YOUR_APP_KEY");
        // Two entries of the host parameter array are passed unchanged to NetService.configure.
        int configFirst = Display2.getInstance().getParams()[5];
        int configSecond = Display2.getInstance().getParams()[6];
        NetService.configure(configFirst, configSecond);
    }

    /**
     * 提示联网
     */
    public final void showConnectPrompt(int id) {
        // Records id as the action to run once login succeeds, and raises the connect dialog as
        // step 95.
        onStep(id);
        // 弹出提示对话框
        showText("需要联网才能使用互动功能，是否立刻联网", 95);
    }

    /**
     * 离线时要求的动作：记下它，并提示联网
     */
    public final void onStep(int step) {
        // setNextAction stores the step that runPending carries out after connect() logs in. Step
        // 95 is the dialog that keyPressed intercepts before any phase handling.
        setNextAction(step);
        showText("需要联网才能使用互动功能，是否立刻联网", 95);
    }

    /**
     * 在绘制线程之外登录网络服务；成功后就绪并执行记下的动作，失败则保持离线
     */
    private void connect() {
        // Login may block, so it runs on its own thread while the render and key loop keep going.
        // Its results arrive asynchronously. On success, runPending carries out the stored action.
        // On failure during the game-over screen, the result code becomes 1, which render shows as
        // a failed submission.
        new Thread(new Runnable() {
            public void run() {
                if (NetService.login()) {
                    runPending();
                } else if (phase == 21) {
                    // 只有结束画面会要求提交成绩：连不上就是提交失败
                    setResultCode((byte) 1);
                }
            }
        }).start();
    }

    /**
     * 菜单交互
     */
    public final boolean handleKey(int keyCode) {
        // 游戏进行中，把按键交给游戏场景
        if (phase == 14) {
            // This returns true only while the game is running, unpaused (here and on the game
            // screen's help) and free of dialogs, and the key matches. update uses the same gate,
            // and the game screen skips its own update while paused.
            if (!paused && pendingDialog == -1 && !gameScreen.isPaused()) {
                // Only keys matching this mask are forwarded here; any other key reaches return
                // false even during play.
                if (Gfx.isKey(keyCode, 14672)) {
                    gameScreen.handleKey(keyCode);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 按键执行
     */
    public final void keyPressed(int keyCode) {

        // 执行提示框事件
        if (getStep() == 95) {
            // The connect dialog is checked before the phase switch, so it takes every key
            // whatever screen lies under it. Confirm starts login and closes the dialog. Back only
            // closes it, leaving the stored action unrun. The return swallows all other keys.
            if (Gfx.isKey(keyCode, 32768)) {
                connect();
                reset();
            } else if (Gfx.isKey(keyCode, 65536)) {
                reset();
            }

            return;
        }

        switch (phase) {
            // 第一次启动画面
            case 1:
                // The splash screen handles its own keys; the phase moves on from render once
                // drawSplash reports it is finished.
                handleKeyPress(keyCode);
                break;

            case 2:
                // On the cover, any nonzero key code goes to the prologue; no mask check is made
                // here.
                if (keyCode != 0) {
                    setState((byte) 101);
                }
                break;

            // 主菜单
            case 3:
                // A dialog is open over the main menu. Step 1 has a single confirm key that closes
                // it. Step 5 confirms into the loading screen (13) or is dismissed with back.
                // Other steps ignore keys.
                if (getStep() > 0) {
                    if (getStep() == 1) {
                        if (Gfx.isKey(keyCode, 32768)) {
                            reset();
                        }
                    } else if (getStep() == 5) {
                        if (Gfx.isKey(keyCode, 32768)) {
                            reset();
                            setState((byte) 13);
                        } else if (Gfx.isKey(keyCode, 65536)) {
                            reset();
                        }
                    }
                } else {
                    // While the exit confirmation is showing, confirm quits the MIDlet and
                    // notifies the ad layer, and back returns to the menu carousel.
                    if (this.isExitConfirm()) {
                        // 退出确认菜单
                        if (Gfx.isKey(keyCode, 32768)) {
                            GameMidlet.quit();
                            Ads.onExit();
                        } else if (Gfx.isKey(keyCode, 65536)) {
                            this.setExitConfirm(false);
                        }
                    } else {
                        // 选择菜单
                        if (Gfx.isKey(keyCode, 5140)) {
                            menuIndex = (menuIndex - 1 + menuOrder.length) % menuOrder.length;
                        } else if (Gfx.isKey(keyCode, 10560)) {
                            menuIndex = (menuIndex + 1) % menuOrder.length;
                        } else if (Gfx.isKey(keyCode, 49184)) {
                            // Confirm acts on the item id, not the position, so reordering
                            // menuOrder changes the carousel order without changing what each item
                            // does.
                            switch (menuOrder[menuIndex]) {
                                case 0:
                                    // 选关
                                    setState((byte) 16);
                                    break;
                                case 1:
                                    // 最高分
                                    setState((byte) 15);
                                    break;
                                case 2:
                                    // 声音
                                    setState((byte) 7);
                                    break;
                                case 3:
                                    setState((byte) 4);
                                    break;
                                case 4:
                                    setState((byte) 5);
                                    break;
                                case 5:
                                    // 退出确认
                                    this.setExitConfirm(true);
                                    break;
                                case 6:
                                    SplashScreen.openWebsite();
                                    break;
                                case 7:
                                    exitGame();
                                    break;
                                case 8:
                                    launchMidlet();
                                    break;
                            }
                        }
                    }
                }
                break;

            case 4:
                if (Gfx.isKey(keyCode, 1028)) {
                    aboutText.scrollUp();
                } else if (Gfx.isKey(keyCode, 2304)) {
                    aboutText.scrollDown();
                } else if (Gfx.isKey(keyCode, 65536)) {
                    // 返回
                    if (paused) {
                        // Reached from the pause menu. phase is assigned directly instead of
                        // through setState, so setState(14)'s setPaused(false) is skipped and the
                        // game comes back with its pause menu still open.
                        phase = 14;
                    } else {
                        setState((byte) 3);
                    }
                }
                break;

            case 5:
                if (Gfx.isKey(keyCode, 1028)) {
                    helpText.scrollUp();
                } else if (Gfx.isKey(keyCode, 2304)) {
                    helpText.scrollDown();
                } else if (Gfx.isKey(keyCode, 65536)) {
                    // Back returns to the main menu without the paused check that the about page
                    // makes.
                    setState((byte) 3);
                }
                break;

            // 声音
            case 7:
                if (Gfx.isKey(keyCode, 32768)) {
                    // 打开
                    Display2.getSound().setEnabled(true);
                    // Turning sound on also starts the background track. Both answers then follow
                    // the same routing by paused and firstVisit.
                    Display2.getSound().play("/mid/bg.mid", -1);
                    if (paused) {
                        phase = 14;
                    } else {
                        // firstVisit is still true only on the opening prompt of a run that is not
                        // the first. Clearing it here sends later visits from the menus back to
                        // state 3.
                        if (firstVisit) {
                            firstVisit = false;
                            setState((byte) 101);
                        } else {
                            setState((byte) 3);
                        }
                    }
                } else if (Gfx.isKey(keyCode, 65536)) {
                    // 关闭
                    Display2.getSound().setEnabled(false);
                    Display2.getSound().stop();
                    if (paused) {
                        phase = 14;
                    } else {
                        if (firstVisit) {
                            firstVisit = false;
                            setState((byte) 101);
                        } else {
                            setState((byte) 3);
                        }
                    }
                }
                break;

            // 游戏中
            case 14:
                // getStep() >= 0 means a dialog is open over the game, and its keys replace all
                // game input until reset() closes it. Step 3 confirms a return to the main menu,
                // step 4 leaves for the quit screen (18), and step 1 only closes.
                if (getStep() >= 0) {
                    if (getStep() == 3) {
                        // 返回菜单
                        if (Gfx.isKey(keyCode, 49184)) {
                            // setPaused(false) runs before setState, so the main menu starts from
                            // an unpaused game; reset() then drops the dialog.
                            setPaused(false);
                            setState((byte) 3);
                            reset(); // 关闭对话框
                        } else if (Gfx.isKey(keyCode, 65536)) {
                            reset(); // 关闭对话框
                        }
                    } else if (getStep() == 4) {
                        if (Gfx.isKey(keyCode, 49184)) {
                            setPaused(false);
                            setState((byte) 18);
                            reset(); // 关闭对话框
                        } else if (Gfx.isKey(keyCode, 65536)) {
                            reset(); // 关闭对话框
                        }
                    } else if (getStep() == 1) {
                        if (Gfx.isKey(keyCode, 65536)) {
                            reset(); // 关闭对话框
                        }
                    }
                } else if (pendingDialog == -1) {
                    // While pendingDialog is not -1, every game key is blocked, matching the gate
                    // in handleKey and update.
                    if (paused) {
                        // 暂停菜单
                        if (Gfx.isKey(keyCode, 2304)) {
                            // Down and up wrap the highlight around the six pause entries: down
                            // from the last index, 5, goes to 0, and up from 0 goes to 5.
                            pauseIndex = pauseIndex == pauseOrder.length - 1 ? 0 : pauseIndex + 1;
                        } else if (Gfx.isKey(keyCode, 1028)) {
                            pauseIndex = pauseIndex == 0 ? pauseOrder.length - 1 : pauseIndex - 1;
                        } else if (Gfx.isKey(keyCode, 16416)) {
                            // As in the main menu, the action follows the item id stored in
                            // pauseOrder, not the position.
                            switch (pauseOrder[pauseIndex]) {
                                case 0:
                                    // 返回游戏
                                    setPaused(false);
                                    break;
                                case 1:
                                    // 声音
                                    setState((byte) 7);
                                    break;
                                case 2:
                                    setState((byte) 4);
                                    break;
                                case 3:
                                    // 返回主菜单确认
                                    showText("确定要返回主菜单吗？", 3);
                                    break;
                                case 4:
                                    exitGame();
                                    break;
                                case 5:
                                    launchMidlet();
                                    break;
                            }
                        }
                    } else {
                        if (Gfx.isKey(keyCode, 32768)) {
                            // 暂停游戏
                            setPaused(true);
                        } else {
                            // The game screen's own pause responds only to back, which calls
                            // resume(false); every other key is dropped until then.
                            if (gameScreen.isPaused()) {
                                if (Gfx.isKey(keyCode, 65536)) {
                                    gameScreen.resume(false);
                                }
                            } else {
                                // 游戏按键
                                gameScreen.handleKey(keyCode);
                            }
                        }
                    }
                }
                break;

            // 最高分
            case 15:
            case 17:
                // While the name entry is active, it takes all keys. The tabs cycle over three
                // tables: left adds 2 mod 3, so tab 0 goes to 2, and right adds 1, so tab 2 goes
                // to 0.
                if (nameInput.isActive()) {
                    // 记名对话框
                    nameInput.handleKey(keyCode);
                } else if (Gfx.isKey(keyCode, 4112)) {
                    // 左翻页
                    tabIndex = (tabIndex + 2) % 3;
                } else if (Gfx.isKey(keyCode, 8256)) {
                    // 右翻页
                    tabIndex = (tabIndex + 1) % 3;
                } else if (Gfx.isKey(keyCode, 1028)) {
                    textBox.scrollUp();
                } else if (Gfx.isKey(keyCode, 2304)) {
                    textBox.scrollDown();
                } else if (Gfx.isKey(keyCode, 65536)) {
                    // 返回主菜单
                    setState((byte) 3);
                }
                break;

            // 选关画面
            case 16:
                // With a dialog open, confirm and back only close it; stage choice resumes
                // afterwards.
                if (getStep() != -1) {
                    // 对话框处理
                    if (Gfx.isKey(keyCode, 49184)) {
                        reset(); // 关闭对话框
                    } else if (Gfx.isKey(keyCode, 65536)) {
                        reset(); // 关闭对话框
                    }
                } else {
                    if (Gfx.isKey(keyCode, 49184)) {
                        // 确定选择
                        gameScreen.setLevel(subIndex);
                        // The chosen stage is handed to the game screen before the loading screen
                        // starts, and setState(13) resets progress to 0.
                        setState((byte) 13);
                    } else if (Gfx.isKey(keyCode, 65536)) {
                        // 返回主菜单
                        setState((byte) 3);
                    } else if (Gfx.isKey(keyCode, 5140)) {
                        // Selection wraps over three stages: one key steps 2 to (2 + 1) % 3 = 0,
                        // and the other steps 0 to (0 + 2) % 3 = 2.
                        subIndex = (subIndex + 1) % 3;
                    } else if (Gfx.isKey(keyCode, 10560)) {
                        subIndex = (subIndex + 2) % 3;
                    }
                }
                break;

            case 18:
                // On the quit screen, confirm opens the website and leaves the screen in place;
                // back quits and notifies the ad layer.
                if (Gfx.isKey(keyCode, 32768)) {
                    SplashScreen.openWebsite();
                } else if (Gfx.isKey(keyCode, 65536)) {
                    GameMidlet.quit();
                    Ads.onExit();
                }
                break;

            // 游戏结束
            case 21:
                // render treats the result codes as follows: -1 means nothing has been sent yet, 2
                // submitting, 1 failed and 0 succeeded. Once a submission has a result, back is
                // the only key handled, and while the code is 2 every key is ignored.
                if (getResultCode() != -1) {
                    switch (getResultCode()) {
                        case 0:
                            if (Gfx.isKey(keyCode, 65536)) {
                                setResultCode((byte) -2);
                            }
                            // 继续执行下一分支
                        case 1:
                            if (Gfx.isKey(keyCode, 65536)) {
                                setResultCode((byte) -1);
                            }
                            break;

                        case 2:
                            break;
                    }
                } else {
                    // 记名对话框
                    if (nameInput.isActive()) {
                        // Name entry, started by setState(21), takes every key while it is active.
                        // After that, back leaves for the main menu, and the key tested next sends
                        // the score through startLoad.
                        nameInput.handleKey(keyCode);
                    } else if (Gfx.isKey(keyCode, 65536)) {
                        setState((byte) 3);
                    } else if (getResultCode() != 0) {
                        // 提交成绩
                        if (Gfx.isKey(keyCode, 32)) {
                            startLoad(gameScreen.getTargetScore(), "0");
                        }
                    }
                }
                break;

            case 38:
                if (Gfx.isKey(keyCode, 32768)) {
                    // State 38 waits for one key and then shows the cover.
                    setState((byte) 2);
                }
                break;

            // 序幕
            case 101:
                if (Gfx.isKey(keyCode, 32768)) {
                    // This key skips the prologue; otherwise render moves on once the text has
                    // finished scrolling.
                    setState((byte) 3);
                }
                break;
        }
    }

    /**
     * 绘制菜单
     */
    public final void render(Graphics graphics) {
        // A delayed state change takes over the frame. Each call counts delayFrames down and draws
        // nothing, and when the count reaches zero, setState applies pendingAction. For example, a
        // delay of 3 switches on the third call: 3 becomes 2, then 1, then 0.
        if (pendingAction != -1) {
            if (--delayFrames <= 0) {
                setState(pendingAction);
            }
            return;
        }

        // 默认字体
        graphics.setFont(settings.getMenuFont());

        switch (phase) {
            case 1:
                // drawSplash returning true ends the splash. Sound keeps its saved on or off
                // setting, the background track starts, and the cover follows. If the network
                // service is not ready, the connect prompt opens over the cover with action 0
                // stored.
                if (drawSplash(graphics, true)) {
                    Display2.getSound().setEnabled(Display2.getSound().isEnabled());
                    Display2.getSound().play("/mid/bg.mid", -1);
                    setState((byte) 2);

                    if (!isReady()) {
                        showConnectPrompt(0);
                    }
                }
                break;

            case 2: {
                Gfx.drawImage(graphics, Gfx.loadImage("/cover.png"), 0, 0, 0);
                int y = super.screenHeight - 30;
                // 闪烁文字
                if (Gfx.random(0, 3) > 0) {
                    graphics.setFont(Gfx.defaultFont);
                    graphics.setColor(0xFF0000);
                    GameMidlet.getScreen().hasPointerEvents();
                    graphics.drawString("按任意键继续", super.settings.getCenterX(), y, Graphics.HCENTER | Graphics.BOTTOM);
                }
                break;
            }

            // 主菜单
            case 3: {
                // The exit confirmation replaces the whole menu drawing for this frame.
                if (isExitConfirm()) {
                    drawExitConfirm(graphics);
                    break;
                }
                Gfx.drawImage(graphics, Gfx.loadImage("/cover.png"), 0, 0, 0);
                Snowfall.getInstance().draw(graphics);
                int y = super.screenHeight - 30;
                int x = super.settings.getCenterX();
                Gfx.drawImage(graphics, Gfx.loadImage("/menuwbg.png"), x, y, Graphics.HCENTER | Graphics.VCENTER);
                // The carousel shows only the current item, drawn over its background plate 30
                // pixels above the bottom edge.
                drawMenuItem(graphics, menuOrder[menuIndex], x, y);
                // 左右箭头
                Image arrows = Gfx.loadImage("/menujt.png");
                // The arrows jitter by a random -1 to 1 pixels in mirror image: the left one moves
                // by +offset and the right one by -offset, so they move toward or away from each
                // other. Each arrow uses one half of menujt.png and sits 60 pixels to one side of
                // the centre.
                int offset = Gfx.random(-1, 1);
                int half = arrows.getWidth() >> 1;
                int arrowY = y + 3;
                Gfx.drawRegion(graphics, arrows, 0, 0, half, arrows.getHeight(), 0, x - 60 + offset, arrowY, Graphics.HCENTER | Graphics.VCENTER);
                Gfx.drawRegion(graphics, arrows, half, 0, half, arrows.getHeight(), 0, x + 60 - offset, arrowY, Graphics.HCENTER | Graphics.VCENTER);
                drawStep(graphics);
                break;
            }

            case 4:
                paintBackground(graphics);
                aboutText.paint(graphics);
                // Arrow hints appear only where the text can still scroll. Here the down hint sits
                // 10 pixels right of centre and the up hint 10 pixels left.
                if (aboutText.canScrollDown()) {
                    Gfx.drawImage(graphics, Gfx.loadImage("/xx.png"), (super.screenWidth >> 1) + 10, super.screenHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
                }
                if (aboutText.canScrollUp()) {
                    Gfx.drawImage(graphics, Gfx.loadImage("/ss.png"), (super.screenWidth >> 1) - 10, super.screenHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
                }
                drawButtons(graphics, (byte) -1, (byte) 1);
                break;

            case 5:
                paintBackground(graphics);
                helpText.paint(graphics);
                if (helpText.canScrollDown()) {
                    Gfx.drawImage(graphics, Gfx.loadImage("/xx.png"), (super.screenWidth >> 1) - 10, super.screenHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
                }
                if (helpText.canScrollUp()) {
                    Gfx.drawImage(graphics, Gfx.loadImage("/ss.png"), (super.screenWidth >> 1) + 10, super.screenHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
                }
                drawButtons(graphics, (byte) -1, (byte) 1);
                break;

            // 声音
            case 7:
                paintBackground(graphics);
                Gfx.drawImage(graphics, Gfx.loadImage("/sound.png"), super.screenWidth >> 1, 100, Graphics.HCENTER | Graphics.TOP);
                drawButtons(graphics, (byte) 3, (byte) 4);
                break;

            // 模拟载入
            case 13: {
                graphics.setColor(0);
                graphics.fillRect(0, 0, super.screenWidth, super.screenHeight);
                Image process = Gfx.loadImage("/process.png");
                int w1 = process.getWidth();
                Gfx.drawImage(graphics, process, (super.screenWidth - w1) / 2, 100, 0);
                Image bar = Gfx.loadImage("/process1.png");
                int w2 = bar.getWidth();
                int offX = (super.screenWidth - w2) / 2;
                // The bar image is cropped to the given percentage of its width less 2 pixels.
                // With a 102-pixel bar, progress 50 shows 50 * 100 / 100 = 50 pixels. Integer
                // division drops any fraction of a pixel.
                Gfx.drawRegion(graphics, bar, 0, 0, this.progress * (w2 - 2) / 100, bar.getHeight(), 0, offX, 100, 0);
                graphics.setColor(0xFF0000);
                graphics.setFont(Display2.getInstance().getTextFont());
                graphics.drawString(progress + "% 载入中。。。", super.screenWidth >> 1, 90, Graphics.BOTTOM | Graphics.HCENTER);
                break;
            }

            case 14:
                paintGame(graphics);
                if (getStep() >= 0) {
                    drawStep(graphics);
                }
                break;

            case 15:
                paintScoreTabs(graphics);
                break;

            case 16:
                paintStageSelect(graphics);
                break;

            case 17:
                paintBackground(graphics);
                drawButtons(graphics, (byte) -1, (byte) 1);
                break;

            case 18:
                drawQuitScreen(graphics);
                break;

            // 游戏结束
            case 21: {
                paintGame(graphics);
                // While a name is being typed, only the scene, the name entry and its buttons are
                // drawn.
                if (nameInput.isActive()) {
                    nameInput.draw(graphics);
                    drawButtons(graphics, (byte) 0, (byte) 9);
                    break;
                }
                // The shade dims the frozen scene before the banner and the final score are drawn
                // on top of it.
                Backdrop.drawShade(graphics);
                int x = super.screenWidth >> 1;
                Gfx.drawImage(graphics, Gfx.loadImage("/banner.png"), x, 150, Graphics.HCENTER | Graphics.VCENTER);
                Gfx.drawImage(graphics, Gfx.loadImage("/over.png"), x, 150, Graphics.HCENTER | Graphics.BOTTOM);
                Gfx.drawImage(graphics, Gfx.loadImage("/fs.png"), x - 5, 160, Graphics.TOP | Graphics.RIGHT);
                Gfx.drawNumber(graphics, Gfx.loadImage("/score.png"), false, gameScreen.getTargetScore(), x, 160, 0);
                if (getResultCode() != 0) {
                    graphics.setColor(0xFF0000);
                    graphics.drawString("按5键  提交成绩", x, 235, Graphics.HCENTER | Graphics.TOP);
                }
                // While the score is being submitted (code 2), a second shade covers the screen
                // with a wait message, and the buttons are left out until a result arrives.
                if (getResultCode() == 2) {
                    Backdrop.drawShade(graphics);
                    graphics.setColor(0xFF0000);
                    graphics.drawString("请稍后正在提交成绩", x, 190, Graphics.HCENTER | Graphics.TOP);
                    break;
                }
                if (getResultCode() == 1) {
                    graphics.setColor(0xFF0000);
                    graphics.drawString("提交失败！", x, 180, Graphics.HCENTER | Graphics.TOP);
                } else if (getResultCode() == 0) {
                    graphics.setColor(0xFF0000);
                    graphics.drawString("提交成功！", x, 180, Graphics.HCENTER | Graphics.TOP);
                }
                drawButtons(graphics, (byte) -1, (byte) 1);
                break;
            }

            case 39:
                paintContinue(graphics);
                break;

            // 序幕画面， 滚动文字
            case 101: {
                Gfx.drawBackground(graphics, "/xmbg.png");
                Gfx.loadImage("/xmbg.png");
                Image words = Gfx.loadImage("/movezi.png");
                int height = words.getHeight();
                // scrollY grows by one each frame, and the text image is drawn with its top at 176
                // - scrollY, inside a 100-pixel window starting at y 156. With a 300-pixel image,
                // the prologue clamps scrollY at 300 and switches to the main menu on frame 300.
                scrollY++;
                if (scrollY >= height) {
                    scrollY = height;
                    setState((byte) 3);
                }
                // The clip confines the text to its window and is then restored to the full
                // screen, so the buttons and any dialog are not cut off.
                graphics.setClip(0, 156, super.screenWidth, 100);
                Gfx.drawImage(graphics, words, super.screenWidth >> 1, 156 - scrollY + 20, Graphics.HCENTER | Graphics.TOP);
                graphics.setClip(0, 0, super.screenWidth, super.screenHeight);
                drawButtons(graphics, (byte) 6, (byte) -1);
                break;
            }
        }

        // 提示框
        if (getStep() != -1) {
            // Any open dialog is drawn last, so it lies over whatever the phase drew.
            drawStep(graphics);
        }
    }

    /**
     * 最高分
     */
    private void paintScoreTabs(Graphics g) {
        // The tabs are three rounded boxes 50 pixels apart, starting at x 10. The selected tab is
        // the lighter one and uses the left half of its r1.png row; the others use the right half.
        paintBackground(g);
        int y = 55;
        Image r1 = Gfx.loadImage("/r1.png");
        int w = r1.getWidth() >> 1;
        int h = r1.getHeight() / 3;
        for (int m = 0; m < 3; m++) {
            if (tabIndex == m) {
                g.setColor(0xCAAA60);
                g.fillRoundRect(10 + m * 50, 35, 45, 25, 5, 5);
                Gfx.drawRegion(g, r1, 0, h * m, w, h, 0, 35 + m * 50, 54, Graphics.BOTTOM | Graphics.HCENTER);
            } else {
                g.setColor(0xBA8610);
                g.fillRoundRect(10 + m * 50, 35, 45, 25, 5, 5);
                Gfx.drawRegion(g, r1, w, h * m, w, h, 0, 35 + m * 50, 54, Graphics.BOTTOM | Graphics.HCENTER);
            }
        }
        g.setColor(0xCAAA60);
        // The table panel spans the width less 10 pixels on each side and the height less 90.
        g.fillRoundRect(10, 55, screenWidth - 10 - 10, screenHeight - 90, 5, 5);
        // ３张表格
        int[] scores = ScoreStore.getInstance().getScores(tabIndex);
        // 通关记名
        String[] names = ScoreStore.getInstance().getNames(tabIndex);
        // Rows start 30 pixels below y 55, at 85, and step down by 25. Each row shows its rank
        // from 1, then the name, then the score.
        y += 30;
        for (int x = 0; x < scores.length - 1; x++) {
            // 排名
            Gfx.drawNumber(g, Gfx.loadImage("/lenum.png"), false, x + 1, 25, y, Graphics.BOTTOM | Graphics.LEFT);

            // 通关记名
            String s = names[x].trim();
            // Names are drawn letter by letter from zm.png, a strip of 26 equal cells indexed by
            // character code minus 65. So 'C' uses the cell at 2 * letterWidth, and each letter is
            // placed one cell further right, starting at x 55.
            int dx = 55;
            int dy = y;
            if (s != null && !s.equals("")) {
                Image zm = Gfx.loadImage("/input/zm.png");
                int letterHeight = zm.getHeight();
                int letterWidth = zm.getWidth() / 26;
                for (int i = 0; i < s.length(); i++) {
                    // 绘制文字
                    Gfx.drawRegion(g, zm, letterWidth * (s.charAt(i) - 65), 0, letterWidth, letterHeight, 0,
                            dx, dy - 3, Graphics.BOTTOM | Graphics.HCENTER);

                    // 加一个字的间距
                    dx += letterWidth;
                }
            }

            // 最高分
            Gfx.drawNumber(g, Gfx.loadImage("/score.png"), false, scores[x], 145, y, Graphics.BOTTOM | Graphics.LEFT);

            // Y递增
            y += 25;
        }

        // 选项
        drawButtons(g, (byte) -1, (byte) 1);
    }

    /**
     * 继续游戏画面
     */
    private void paintContinue(Graphics g) {
        Gfx.drawBackground(g, "/gatebg.png");
        // contin.png is read as a 2 by 2 grid. The first option uses the right cell of the top
        // row, with the focus marker at its left edge. The second uses the left cell of the bottom
        // row, 30 pixels lower. The marker always stays on the first option.
        Image options = Gfx.loadImage("/contin.png");
        int w = options.getWidth() / 2;
        int h = options.getHeight() / 2;
        int x = settings.getCenterX();
        for (int i = 0; i < 2; i++) {
            if (0 == i) {
                Gfx.drawRegion(g, options, w, 0, w, h, 0, x, 100, Graphics.HCENTER | Graphics.TOP);
                Gfx.drawImage(g, Gfx.loadImage("/fouce.png"), x - w / 2, 100, Graphics.TOP | Graphics.RIGHT);
            } else {
                Gfx.drawRegion(g, options, 0, h, w, h, 0, x, 130, Graphics.HCENTER | Graphics.TOP);
            }
        }
        drawButtons(g, (byte) 0, (byte) 1);
    }

    /**
     * 选关画面
     */
    private void paintStageSelect(Graphics g) {
        // 选关地图图标
        Gfx.drawImage(g, Gfx.loadImage("/gatebj.png"), 0, 0, 0);
        // Every stage gets a marker at its hotspot. Only the selected stage gets a halo, on random
        // frames, and a title box.
        for (int i = 0; i < Backdrop.LEVEL_HOTSPOTS.length; i++) {
            Gfx.drawImage(g, Gfx.loadImage("/p0.png"), Backdrop.LEVEL_HOTSPOTS[i][0], Backdrop.LEVEL_HOTSPOTS[i][1], Graphics.HCENTER | Graphics.VCENTER);
            if (this.subIndex == i) {
                // 被选中的关卡上绘制光圈
                if (Gfx.random(0, 2) == 1) {
                    Gfx.drawImage(g, Gfx.loadImage("/p2.png"), Backdrop.LEVEL_HOTSPOTS[i][0], Backdrop.LEVEL_HOTSPOTS[i][1], Graphics.HCENTER | Graphics.VCENTER);
                }
                g.setFont(settings.getMenuFont());
                // The box is the title width plus 10 pixels, centred on the hotspot and starting
                // 10 pixels below it, with its text 3 pixels lower still.
                int w = g.getFont().stringWidth(Backdrop.LEVEL_TITLES[i]) + 10;
                g.setColor(0x94AD);
                g.fillRect(Backdrop.LEVEL_HOTSPOTS[i][0] - w / 2, Backdrop.LEVEL_HOTSPOTS[i][1] + 10, w, g.getFont().getHeight() + 5);
                g.setColor(0);
                g.drawRect(Backdrop.LEVEL_HOTSPOTS[i][0] - w / 2, Backdrop.LEVEL_HOTSPOTS[i][1] + 10, w, g.getFont().getHeight() + 5);
                g.setColor(0xFFFFFF);
                g.drawString(Backdrop.LEVEL_TITLES[i], Backdrop.LEVEL_HOTSPOTS[i][0], Backdrop.LEVEL_HOTSPOTS[i][1] + 13, Graphics.HCENTER | Graphics.TOP);
            }
        }
        drawButtons(g, (byte) 0, (byte) 1);
    }

    /**
     * 游戏主页面
     */
    private void paintGame(Graphics g) {
        // The pause menu replaces the scene completely. Its six entries are drawn from y 37 in
        // steps of 47, so the last sits at 37 + 5 * 47 = 272. pausew.png holds one row per item
        // id: the left column is used for the highlighted entry and the right column for the rest.
        if (paused) {
            // 暂停菜单
            Gfx.drawImage(g, Gfx.loadImage("/pausebg.png"), 0, 0, 0);
            int x = screenWidth >> 1;
            int y = 37;
            for (int i = 0; i < pauseOrder.length; i++) {
                int item = pauseOrder[i];
                boolean selected = i == pauseIndex;
                Image labels = Gfx.loadImage("/pausew.png");
                int w = labels.getWidth() / 2;
                int h = labels.getHeight() / 6;
                Gfx.drawImage(g, Gfx.loadImage("/menuwbg.png"), x, y, Graphics.HCENTER | Graphics.VCENTER);
                if (selected) {
                    Gfx.drawRegion(g, labels, 0, item * h, w, h, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    Gfx.drawRegion(g, labels, w, item * h, w, h, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
                }
                y += 47;
            }
            return;
        }
        // 游戏场景
        gameScreen.render(g);
        // During the game screen's own pause, only a back button is shown, matching the back-only
        // key handling.
        if (gameScreen.isPaused()) {
            drawButtons(g, (byte) -1, (byte) 1);
            return;
        }
        drawButtons(g, (byte) 2, (byte) 11);
    }


    /**
     * 绘制菜单项
     */
    private static void drawMenuItem(Graphics graphics, int menuIndex, int x, int y) {
        // menuf.png holds nine equal rows, one per item id from 0 to 8, so id 4 starts at 4 *
        // height / 9. paintBackground reuses the same rows as page title icons.
        Image menu = Gfx.loadImage("/menuf.png");
        int h1 = menu.getHeight() / 9;
        Gfx.drawRegion(graphics, menu, 0, h1 * menuIndex, menu.getWidth(), h1, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * 绘制背景
     */
    private void paintBackground(Graphics g) {
        Gfx.drawImage(g, Gfx.loadImage("/commbg.png"), 0, 0, 0);
        // Each page picks its title icon from a menuf.png row, and the score page also paints
        // xmbg.png over the common background. Phases not listed get no icon.
        int iconIndex = -1;
        switch (phase) {
            case 4:
                iconIndex = 3;
                break;

            case 5:
                iconIndex = 4;
                break;

            case 15:
                iconIndex = 1;
                Gfx.drawImage(g, Gfx.loadImage("/xmbg.png"), 0, 0, 0);
                break;

            case 17:
                iconIndex = 3;
                break;
        }

        // 绘制窗口标签图标
        if (iconIndex != -1) {
            drawMenuItem(g, iconIndex, super.settings.getCenterX(), 12);
        }
    }

    /**
     * 状态机切换
     */
    public final void setState(byte phase) {
        // A garbage collection is requested on every change, before the next screen loads its
        // images.
        System.gc();
        this.phase = phase;
        switch (this.phase) {
            case 3: // 主菜单
                // aboutText and helpText are built lazily on the first entry to the main menu. States 4
                // and 5 dereference them, so those states must only be reached after state 3 has
                // run.
                if (aboutText == null) {
                    aboutText = new TextArea();
                    aboutText.setText(settings.getAboutText(), settings.getMenuFont(), 20, 40, super.screenWidth - 40, super.screenHeight - 90, 1);
                    aboutText.setColor(0xFFFFFF);
                    aboutText.setLineSpacing(2);
                }
                if (helpText == null) {
                    helpText = new TextArea();
                    helpText.setText(settings.getHelpText(), settings.getMenuFont(), 20, 40, super.screenWidth - 40, super.screenHeight - 90, 3);
                    helpText.setColor(0xFFFFFF);
                    helpText.setLineSpacing(2);
                }
                // Entering the main menu clears the pause flag, the pause highlight and the exit
                // confirmation, so a game left through the pause menu does not come back paused.
                setPaused(false);
                return;

            case 4:
                if (textBox == null) {
                    textBox = new TextArea();
                }
                // Each visit opens the page at its top by scrolling up until no further scrolling
                // is possible.
                while (aboutText.canScrollUp()) {
                    aboutText.scrollUp();
                }
                return;

            case 5:
                while (helpText.canScrollUp()) {
                    helpText.scrollUp();
                }
                return;

            case 13: // 游戏载入
                // Loading restarts from 0, so update drives a fresh run of eleven steps.
                progress = 0;
                return;

            case 14: // 游戏中
                // The two images used in play are requested before the first game frame.
                Gfx.loadImage("/commbg.png");
                Gfx.loadImage("/pause.png");
                setPaused(false);
                return;

            case 16:
                return;

            case 18:
                // The promotion is shown as soon as the quit screen is entered.
                showPromo();
                return;

            case 21: // 游戏结束
                // Name entry starts at once with the finished stage and score; while it is active,
                // render and keyPressed send everything to it.
                nameInput.start(gameScreen.getLevel(), gameScreen.getTargetScore());
                break;

            case 39:
                return;

            default:
                break;
        }
    }

    /**
     * 更新菜单
     */
    public final void update() {
        switch (phase) {
            case 13:
                // 载入中
                gameScreen.handleEvent(progress);
                if (progress >= 100) {
                    progress = 100;
                    setState((byte) 14);
                    return;
                }
                progress += 10;
                break;

            case 14:
                // The game advances only while the pause menu is closed and no dialog is pending.
                if (!paused && pendingDialog == -1) {
                    gameScreen.update();
                    return;
                }
                break;

            default:
                break;
        }
    }

    /**
     * 设置暂停状态
     */
    private void setPaused(boolean paused) {
        // Every change, whether pausing or resuming, returns the highlight to the first entry,
        // which resumes play, and drops any exit confirmation.
        this.paused = paused;
        pauseIndex = 0;
        setExitConfirm(false);
    }
}
