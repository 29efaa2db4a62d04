package unnamed;

import com.valroto.game.GameMidlet;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Subclasses implement onStep, which receives the code of an action asked for before ready is set
 * (1 exit, 2 launch, 3 load). runPending later sets ready and replays the action stored by
 * setNextAction.
 */
public abstract class SplashScreen {
	private TextArea dialog = new TextArea();
	private Display2 display = Display2.getInstance();
	private SplashScreen parent = null;

	private int screenWidth;
	private int screenHeight;
	private boolean exitConfirm;
	private byte state;
	private int frame;
	private int tick;
	private Image[] logos;
	private byte resultCode;
	private int pendingCode;
	private String pendingText;
	private boolean ready;
	private int nextAction;

	public SplashScreen() {
		this.screenWidth = this.display.getScreenWidth();
		this.screenHeight = this.display.getScreenHeight();
		this.exitConfirm = false;

		// State 110 is the sound prompt. Any other state, set to 111 by handleKeyPress, runs the
		// logo sequence in drawSplash.
		this.state = 110;
		this.frame = 0;
		this.tick = 0;
		this.logos = new Image[3];
		this.resultCode = -1;
		this.pendingCode = 0;
		this.pendingText = "";
		this.ready = false;
		this.nextAction = 0;
	}

	public final boolean isExitConfirm() {
		return this.exitConfirm;
	}

	public final void setExitConfirm(boolean flag) {
		this.exitConfirm = flag;
	}

	/**
	 * Draws only while exitConfirm is set. The soft-key labels swap sides with isSoftKeysSwapped.
	 * Anchors 36 and 40 pin them to the bottom-left and bottom-right corners, 8px above the bottom
	 * edge.
	 */
	public final void drawExitConfirm(Graphics graphics) {
		if (this.exitConfirm) {
			graphics.setFont(this.display.getFont());
			Gfx.clear(graphics, 0);
			graphics.setColor(16777215);
			graphics.drawString("确定退出？", this.screenWidth >> 1, this.screenHeight >> 1, 17);

			if (this.display.isSoftKeysSwapped()) {
				graphics.drawString("返回", 0, this.screenHeight - 8, 36);
				graphics.drawString("确定", this.screenWidth, this.screenHeight - 8, 40);
			} else {
				graphics.drawString("确定", 0, this.screenHeight - 8, 36);
				graphics.drawString("返回", this.screenWidth, this.screenHeight - 8, 40);
			}
		}
	}

	/**
	 * The dialog is painted over the image, so its text and layout come from the last showPromo
	 * call.
	 */
	public final void drawQuitScreen(Graphics graphics) {
		Gfx.clear(graphics, 0);
		Gfx.drawImage(graphics, Gfx.loadImage("/bbx/last.png"), this.screenWidth >> 1, this.screenHeight >> 1, 3);
		graphics.setFont(this.display.getFont());
		graphics.setColor(16777215);
		this.dialog.paint(graphics);

		if (this.display.isSoftKeysSwapped()) {
			graphics.drawString("退出", 0, this.screenHeight - 8, 36);
			graphics.drawString("确定", this.screenWidth, this.screenHeight - 8, 40);
		} else {
			graphics.drawString("确定", 0, this.screenHeight - 8, 36);
			graphics.drawString("退出", this.screenWidth, this.screenHeight - 8, 40);
		}
	}

	/**
	 * With promo disabled the dialog keeps its old text and Ads.show runs instead.
	 */
	public final void showPromo() {
		if (this.display.isPromoEnabled()) {
			if (this.dialog == null) {
				this.dialog = new TextArea();
			}

			String text = "更多精彩游戏\n尽在游戏频道\nwap.portal.example";
			Font font = Font.getDefaultFont();
			// The box has 10px margins on both sides, starts a third of the way down and is half
			// the screen tall. For 240x320 that is x=10, y=106, 220x160.
			this.dialog.setText(text, font, 10, this.screenHeight / 3, this.screenWidth - 20, this.screenHeight / 2, 0);
			this.dialog.setColor(16777215);
			this.dialog.setStyle(2);
		} else {
			Ads.show();
		}
	}

	/**
	 * A failed platformRequest is only printed, so the game keeps running.
	 */
	public static void openWebsite() {
		try {
			GameMidlet midlet = GameMidlet.getInstance();
			String url = "http://wap.portal.example/gamecms/go/jpgd?cpId=CP_ID&contentID=CONTENT_ID";
			((MIDlet) midlet).platformRequest(url);
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keys are ignored until drawSplash has counted 10 ticks in state 110. Both answers reset
	 * frame and tick so the logo sequence starts from its first frame.
	 */
	public final void handleKeyPress(int keyCode) {
		if (this.state == 110 && this.tick >= 10) {
			if (Gfx.isKey(keyCode, 32768)) {
				Display2.getSound().setEnabled(true);

				// Sound is enabled on any width, but the tune plays only when width is over 129.
				if (this.screenWidth > 129) {
					Display2.getSound().play("/bbx/sound1.mid", 1);
				}

				this.frame = 0;
				this.tick = 0;
				this.state = 111;
			} else if (Gfx.isKey(keyCode, 65536)) {
				Display2.getSound().setEnabled(false);
				this.frame = 0;
				this.tick = 0;
				this.state = 111;
			}
		}
	}

	/**
	 * Returns true only when the logo sequence ends, after images are released and gc has run.
	 * State 110 always returns false.
	 */
	public final boolean drawSplash(Graphics graphics, boolean showProgress) {
		int offset = 0;
		if (this.state == 110) {
			boolean askSound = true;
			Graphics target = graphics;
			SplashScreen self = this;
			Gfx.clear(graphics, 0);
			// Screens 160 or less tall pin the logo 5px from the top. Taller ones centre it in the
			// height minus 40.
			if (Display2.getInstance().getScreenHeight() <= 160) {
				Gfx.drawImage(target, Gfx.loadImage("/bbx/gamelogo.png"), self.screenWidth >> 1, 5, 17);
			} else {
				Gfx.drawImage(target, Gfx.loadImage("/bbx/gamelogo.png"), self.screenWidth >> 1, self.screenHeight - 40 >> 1, 3);
			}

			// After 10 ticks the prompt stays drawn. Only handleKeyPress leaves this state.
			if (self.tick < 10) {
				++self.tick;
			} else if (!askSound) {
				self.tick = 0;
				self.state = 111;
			} else {
				// The prompt's bottom sits 7px above the height of no.png. For height 320 and a
				// 20px image, lineY is 293.
				int lineY = self.screenHeight - Gfx.loadImage("/bbx/no.png").getHeight() - 7;
				Gfx.drawImage(target, Gfx.loadImage("/bbx/soundask.png"), self.display.getCenterX(), lineY, 33);
				Image image;
				if ((image = Gfx.loadImage("/bbx/xian.png")) != null) {
					target.drawImage(Gfx.loadImage("/bbx/xian.png"), 0, lineY + 3, 36);
				} else {
					// fallback separator when the line image is missing
					target.setColor(12176844);
					target.drawLine(0, lineY + 1, self.screenWidth, lineY + 1);
					target.setColor(362688);
					target.drawLine(0, lineY + 2, self.screenWidth, lineY + 2);
					target.setColor(1130591);
					target.drawLine(0, lineY + 3, self.screenWidth, lineY + 3);
				}

				if (Display2.getInstance().isSoftKeysSwapped()) {
					Gfx.drawImage(target, Gfx.loadImage("/bbx/no.png"), 0, self.screenHeight - 2, 36);
					Gfx.drawImage(target, Gfx.loadImage("/bbx/yes.png"), self.screenWidth, self.screenHeight - 2, 40);
				} else {
					Gfx.drawImage(target, Gfx.loadImage("/bbx/yes.png"), 0, self.screenHeight - 2, 36);
					Gfx.drawImage(target, Gfx.loadImage("/bbx/no.png"), self.screenWidth, self.screenHeight - 2, 40);
				}
			}

			return false;
		} else {
			Graphics target = graphics;
			SplashScreen self = this;
			// Screens narrower than 129 show logo0 to logo2 for 15 ticks each, about 45 ticks in
			// all. Width exactly 129 takes the wide path.
			if (screenWidth < 129) {
				Graphics canvas = graphics;
				SplashScreen screen = this;
				Gfx.clear(graphics, 0);
				++screen.tick;
				if (screen.tick == 15) {
					++screen.frame;
					screen.tick = 0;
				}

				// The frame is held at 2 so the last index stays a valid logo number.
				if (screen.frame >= 3) {
					screen.frame = 2;
					screen.tick = 0;
					Gfx.releaseImages();
					System.gc();
					return true;
				} else {
					canvas.drawImage(Gfx.loadImage(new StringBuffer("/bbx/logo").append(screen.frame).append(".png").toString()), screen.screenWidth >> 1, screen.screenHeight - 40 >> 1, 3);
					return false;
				}
			} else {
				Gfx.drawImage(target, Gfx.loadImage("/bbx/bg.png"), self.display.getCenterX(), self.display.getCenterY(), 3);
				// Frame 0 holds three still logos for 10 ticks. Frame 1 flickers logo51/logo52 for
				// 25 ticks. Frame 2 holds the final set for 10 ticks, then returns true.
				switch (self.frame) {
					case 0:
						self.logos[0] = Gfx.loadImage("/bbx/logo2.png");
						self.logos[1] = Gfx.loadImage("/bbx/logo0.png");
						self.logos[2] = Gfx.loadImage("/bbx/logo1.png");
						++self.tick;
						if (self.tick == 10) {
							++self.frame;
							self.tick = 0;
							self.logos[0] = Gfx.loadImage("/bbx/logo50.png");
							self.logos[1] = Gfx.loadImage("/bbx/logo50.png");
							self.logos[2] = Gfx.loadImage("/bbx/logo50.png");
						}
						break;
					case 1:
						// tick % 2 + 1 gives 1 or 2. The centre uses tick + 1, so it flickers in
						// the opposite phase. The left and centre logos settle after ticks 15 and
						// 20.
						self.logos[0] = self.tick > 15 ? Gfx.loadImage("/bbx/logo4.png") : Gfx.loadImage(new StringBuffer("/bbx/logo5").append(self.tick % 2 + 1).append(".png").toString());
						self.logos[1] = self.tick > 20 ? Gfx.loadImage("/bbx/logo2.png") : Gfx.loadImage(new StringBuffer("/bbx/logo5").append((self.tick + 1) % 2 + 1).append(".png").toString());
						self.logos[2] = Gfx.loadImage(new StringBuffer("/bbx/logo5").append(self.tick % 2 + 1).append(".png").toString());
						++self.tick;
						if (self.tick == 25) {
							++self.frame;
							self.tick = 0;
						}
						break;
					case 2:
						self.logos[0] = Gfx.loadImage("/bbx/logo4.png");
						self.logos[1] = Gfx.loadImage("/bbx/logo2.png");
						self.logos[2] = Gfx.loadImage("/bbx/logo3.png");
				}

				// Spacing is 71 for width 240 or at least 360, and 51 otherwise. At 240 the logos
				// centre on x = 49, 120 and 191.
				offset = self.screenWidth != 240 && self.screenWidth < 360 ? 51 : 71;
				Gfx.drawImage(target, self.logos[0], (self.screenWidth >> 1) - offset, self.screenHeight >> 1, 3);
				Gfx.drawImage(target, self.logos[1], self.screenWidth >> 1, self.screenHeight >> 1, 3);
				Gfx.drawImage(target, self.logos[2], (self.screenWidth >> 1) + offset, self.screenHeight >> 1, 3);
				if (self.frame == 2) {
					++self.tick;
					if (self.tick == 10) {
						Gfx.releaseImages();
						self.logos[0] = null;
						self.logos[1] = null;
						self.logos[2] = null;
						System.gc();
						return true;
					}
				}

				return false;
			}
		}
	}

	/**
	 * The arguments are stored before the ready check so runPending can replay them. When ready,
	 * loading runs on its own thread.
	 */
	public final void startLoad(int pendingCode, String pendingText) {
		this.pendingCode = pendingCode;
		this.pendingText = pendingText;
		if (!this.ready) {
			this.onStep(3);
		} else {
			LoadTask task = new LoadTask(this, pendingText, pendingCode);
			new Thread(task).start();
		}
	}

	public final byte getResultCode() {
		return this.resultCode;
	}

	public final void setResultCode(byte code) {
		this.resultCode = code;
	}

	public final boolean isReady() {
		return this.ready;
	}

	/**
	 * ready is set first so the replayed call takes its ready branch instead of deferring again.
	 */
	public final void runPending() {
		this.ready = true;

		switch (nextAction) {
			case 1:
				this.exitGame();
				break;
			case 3:
				this.startLoad(pendingCode, pendingText);
				break;
			case 2:
				this.launchMidlet();
		}

	}

	public final void setNextAction(int action) {
		this.nextAction = action;
	}

	public abstract void onStep(int step);

	/**
	 * Deferred through onStep(2) until ready.
	 */
	public final void launchMidlet() {
		if (!this.ready) {
			this.onStep(2);
		} else {
			GameMidlet midlet;
			Game.launch(midlet = GameMidlet.getInstance());
		}
	}

	/**
	 * Deferred through onStep(1) until ready.
	 */
	public final void exitGame() {
		if (!this.ready) {
			this.onStep(1);
		} else {
			GameMidlet midlet;
			Game.quit(midlet = GameMidlet.getInstance(), (SplashScreen) null);
		}
	}
}
