/*
 * MIDlet entry point that sets up the shared Display2 configuration and runs the game canvas. The
 * constructor fills Display2 (240x320 size, timing, softkeys, RMS name, help and about text)
 * before anything else reads it. startApp then creates the Ads canvas once, gives it MenuScreen as
 * the first scene, runs it on its own thread and makes it current. The static instance and screen
 * fields let other classes reach the MIDlet and the canvas, and quit ends the application through
 * the instance.
 */
package com.valroto.game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Ads;
import unnamed.Display2;
import unnamed.Gfx;

/**
 * GameMidlet - 游戏主MIDlet类，负责游戏的启动、暂停与退出。
 *
 * 本类是J2ME游戏的入口点，继承自MIDlet。主要职责包括：
 * - 配置游戏显示参数(分辨率、帮助与版权信息等)
 * - 创建游戏画布并设置初始界面(MenuScreen)
 * - 公开静态方法quit()供外部调用以退出游戏
 */
public class GameMidlet extends MIDlet {
    /**
     * Game canvas, created on the first startApp, kept across pause and resume, and returned by
     * getScreen.
     */
    private static Ads screen;
    /** 游戏实例的静态引用，由构造函数初始化，用于quit()时调用destroyApp */
    private static GameMidlet instance;
    /** 显示设置单例，用于存储游戏分辨率等全局配置 */
    private Display2 settings = null;

    public GameMidlet() {
        unnamed.Startup.init(1);

        instance = this;
        settings = Display2.getInstance();
        settings.setScreenWidth(240);  //屏幕宽度
        settings.setScreenHeight(320);  //屏幕高度
        settings.setShowTitle(false);
        settings.setShowBackKey(false);
        settings.setFrameDelay(100);
        settings.setLockMove(false);
        settings.setKeyDelay(200);
        settings.setUseSoftKeys(true);
        settings.setFullScreen(false);
        // ScoreStore opens its record store under this name and throws if the name is shorter than
        // 2 characters.
        settings.setRmsName("asbbbxasdfas"); //RMS 库名称
        settings.setHelpText( //游戏帮助描述
         "游戏操作:\n"
        +"2键或向上键：上(游戏中为旋转)\n"
        +"8键或向下键：下\n"
        +"6键或向右键：右\n"
        +"4键或向左键：左\n"
	    +"5键或中键：确定/旋转\n"
	    +"左软键：确定\n"
	    +"右软键：返回/退出\n"
		+"本游戏具有互动功能，使用互动功能将会产生流量，流量资费按中国移动流量资费标准收取"
		);
        settings.setAboutText( //游戏版权信息
         "游戏名称：奇妙魔法石爆爆看\n"
        +"运营公司：示例工作室\n"
        +"客服电话：000-00000000\n"
        +"客服邮箱：support@studio.example\n"
        +"示例工作室为《奇妙魔法石爆爆看》游戏的软件著作权人。\n"
        +"示例工作室在中国大陆从事本游戏的商业运营。\n"
        +"示例工作室同时负责处理本游戏运营的相关客户服务及技术支持。"
		);
        settings.setSplashTime(0);
        settings.setSplash(Gfx.splash);

    }

    protected void pauseApp() {
        if (screen != null) screen.setPaused(true); //通知游戏画布暂停
    }

    public void startApp() {
        // startApp runs again after each resume; the null check stops a second canvas and thread
        // from being created, while the display is still made current each time.
        if (screen == null) {
            screen = new Ads(this);
            // Set before the thread starts, so the scene is already in place when the thread
            // begins running.
            Ads.setScene(new MenuScreen());  //设置初始界面
            Thread thread = new Thread(screen);
            thread.start();
        }
        try {
            Display disp = Display.getDisplay(this);
            disp.setCurrent(screen);
        } catch (Exception e) {

            System.out.println("Exception " + e);

        }

    }

    /**
     * Needs the constructor to have run, since instance is set there; destroyApp is empty, so
     * notifyDestroyed is what ends the MIDlet.
     */
    public static void quit() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }

    public void destroyApp(boolean unconditional) {
    }

    public static Ads getScreen() {
        return screen;
    }

    public static GameMidlet getInstance() {
        return instance;
    }

}
