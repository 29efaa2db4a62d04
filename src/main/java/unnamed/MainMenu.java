/*
 * Builds a main menu of nine buttons in a three-by-three grid inside a framed panel. The
 * constructor sizes the panel from the screen's content area and gives each button its grid
 * position. update moves the selection with the arrow keys and activates it with FIRE. onCommand
 * turns the chosen enabled cell into a target screen for the controller. The back key (action 99)
 * and a tap in the bottom-left corner clear Game.screens[1] and reset the back-command labels of
 * Game.screens[0].
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 主菜单
 */
public final class MainMenu extends BaseScreen {

    /** The menu. */
    private Menu menu;

    /** The text. */
    private static String[] menuLabels = { "\u6392\u884c", "\u6210\u5c31", "\u6311\u6218", "\u597d\u53cb", "\u52a8\u6001",
            "\u6d88\u606f", "\u901b\u901b", "\u8bbe\u7f6e", "\u5206\u4eab" };

    /** The items. */
    private static Button[] menuItems;

    private int panelX, panelY, panelWidth, panelHeight;
    private int padding = 12;
    private int margin = 4;
    private int currentY = 0;

    private static Image background = null;

    /**
     * Instantiates a new main menu.
     */
    public MainMenu() {
        int itemWidth;

        Game.screens[0].commandLabels = new String[] { "\u8fd4\u56de", "" };

        try {
            // Pauses the constructing thread for 100 ms; if interrupted, it only prints the stack
            // trace.
            Thread.sleep(100L);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

        setMode((byte) 5);

        contentLeft = left;
        contentTop = top;
        contentWidth = width;
        contentHeight = height;

        // panelY is still 0 here, so the grid rows start at a y of 12 (the padding).
        currentY = (panelY + padding);
        panelHeight = 115;
        // The panel takes five sixths of the width and is centred: on a 240-pixel area it is 200
        // wide and starts 20 pixels in.
        panelWidth = (width * 5) / 6;
        panelX = contentLeft + (width - panelWidth) / 2;
        panelY = contentTop + (contentHeight - panelHeight) / 2;

        menu = new Menu();
        menu.showFrame = false;

        menuItems = new Button[9];
        for (int i = 0; i < menuItems.length; i++) {
            // Screens wider than 200 pixels use the large font for both the width measurement and
            // the button, so the label fits the width that was measured.
            itemWidth = ((GameConfig.screenWidth > 200) ? Painter.largeFont : Painter.smallFont)
                    .stringWidth(menuLabels[i]);
            menuItems[i] = new Button(menuLabels[i],
                    ((GameConfig.screenWidth > 200) ? Painter.largeFont : Painter.smallFont), itemWidth);
            menuItems[i].align = 2;
            menuItems[i].height = 21;
            // Game.itemEnabled needs at least nine entries; a disabled button can still be
            // selected but is ignored by onCommand.
            menuItems[i].enabled = Game.itemEnabled[i];
            menu.addItem(menuItems[i]);
        }

        // 三列网格布局
        itemWidth = (panelWidth - (margin << 1) - 9 - 9 - 12 - 12) / 3;
        for (int i = 0; i < menuItems.length; i++) {
            MenuItem mi = menuItems[i];
            mi.x = 9 + i % 3 * (itemWidth + 12);
            mi.width = itemWidth;
            // A new row starts at indices 3 and 6, moving down by margin + 21 = 25, so the rows
            // sit at 12, 37 and 62, and the total height becomes 87.
            if ((0 == i % 3) && i > 0) {
                currentY += margin + menuItems[i - 1].height;
            }
            mi.y = currentY;
        }
        currentY += margin + menuItems[2].height;

        menu.setBounds(panelX + margin, panelY + padding, panelWidth - (margin << 1),
                currentY);
        menu.itemsHeight = currentY;
        // The centre cell (index 4) is selected at first.
        menu.select(4);

        this.setContent(menu);

    }

    public final void drawMenu(Graphics g) {

        // The background is built once and kept in a static field, so later menus reuse the image
        // sized for the first one.
        if (null == background) {
            background = Painter.createBackground(0, 5000, width, height);
        }

        g.setClip(left, top, width, height);
        g.drawImage(background, left, top, Graphics.TOP | Graphics.LEFT);

        // 绘制背景
        g.setColor(0xC1D5E0);
        g.fillRect(panelX, panelY, panelWidth, panelHeight);
        Painter.drawFrame(g, 0x2E94D4, panelX, panelY, panelWidth,
                panelHeight);

        g.setColor(0x0);
    }

    private static void setBackLabels() {
        // 后退按钮文字

        BaseScreen mainScrn = Game.screens[0];

        // The second command label depends on whether the screen underneath is a PlayScreen.
        if (Game.screens[0] instanceof PlayScreen) {
            mainScrn.commandLabels = new String[] { "\u83dc\u5355", "\u8fd4\u56de\u6e38\u620f" };
        } else {
            mainScrn.commandLabels = new String[] { "\u83dc\u5355", "\u4e0a\u4e00\u7ea7" };
        }
    }

    public final void update() {
        // 后退按钮文字
        super.update();

        // The back action is checked before navigation and ends the frame's key handling.
        if (99 == GameConfig.keyAction) {
            // 调整主菜单后退键命令
            Game.screens[1] = null;

            setBackLabels();
            return;
        }

        switch (GameConfig.keyAction) {
        case Canvas.UP:
            // 上
            if (menu.selected >= 3) {
                menu.select(menu.selected - 3);
            }
            break;
        case Canvas.LEFT:
            // 左
            if (menu.selected != 0 && menu.selected != 3 && menu.selected != 6) {
                menu.select(menu.selected - 1);
            }
            break;
        case Canvas.RIGHT:
            // 右
            if (menu.selected != 2 && menu.selected != 5 && menu.selected != 8) {
                menu.select(menu.selected + 1);
            }
            break;
        case Canvas.DOWN:
            // 下
            if (menu.selected < 6) {
                menu.select(menu.selected + 3);
            }
            break;
        case Canvas.FIRE:
            // 确认
            menu.activate();
            break;
        }
    }

    public final void onCommand(Object m, int id) {
        if (m == menu) {
            if (((Button) menu.getSelected()).enabled) {
                Game.screens[1] = null;
                // Grid positions mostly map to screen ids of index + 1; the exceptions are the
                // fourth cell (id 5), the fifth cell (id 0) and the ninth cell (id 10).
                switch (menu.selected + 1) {
                case 1:
                    Game.controller.nextScreen = 1;
                    break;
                case 2:
                    Game.controller.nextScreen = 2;
                    break;
                case 3:
                    Game.controller.nextScreen = 3;
                    break;
                case 4:
                    Game.controller.nextScreen = 5;
                    break;
                case 5:
                    Game.controller.nextScreen = 0;
                    break;
                case 6:
                    Game.controller.nextScreen = 6;
                    break;
                case 7:
                    Game.controller.nextScreen = 7;
                    break;
                case 8:
                    Game.controller.nextScreen = 8;
                    break;
                case 9:
                    Game.controller.nextScreen = 10;
                    break;
                }
                setBackLabels();
            }
        }
    }

    public final void render(Graphics g) {
        super.render(g);
    }

    public final void tick() {
        super.tick();
    }

    public final void onShow() {
        super.onShow();
    }

    public final void onPointerPressed() {
        // back
        if (Painter
                .isInRect(
                        GameConfig.pointerX,
                        GameConfig.pointerY,
                        0,
                        GameConfig.screenHeight - 25,
                        Painter.font
                                .stringWidth("\u83dc\u5355") + 20,
                        25)) 
        {
            Game.screens[1] = null;
            setBackLabels();
        
        }
    }

}
