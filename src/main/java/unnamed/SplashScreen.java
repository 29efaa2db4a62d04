/*
 * Drives start-up: a sound prompt, then a timed logo animation, with exit-confirm, quit and promo
 * screens alongside. drawSplash is called once per frame and returns true when the animation is
 * done, while handleKeyPress leaves the prompt. Loading, launching and exiting each wait for a
 * ready flag. Before it is set, they pass a step code to the subclass's onStep. runPending then
 * sets the flag and replays the action recorded with setNextAction.
 */
package unnamed;

import com.valroto.game.GameMidlet;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class SplashScreen {
	private TextArea dialog = new TextArea();
	private Display2 display = Display2.getInstance();
	private SplashScreen parent = null;

	private int screenWidth;
	private int screenHeight;
	private boolean exitConfirm;
	/**
	 * 110 is the sound prompt and 111 the logo animation.
	 */
	private byte state;
	/**
	 * frame is the animation stage, and tick counts drawSplash calls within the current stage or
	 * the prompt.
	 */
	private int frame;
	private int tick;
	private Image[] logos;
	/**
	 * Holds -1 until setResultCode is called.
	 */
	private byte resultCode;
	private int pendingCode;
	private String pendingText;
	private boolean ready;
	private int nextAction;

	public SplashScreen() {
		this.screenWidth = this.display.getScreenWidth();
		this.screenHeight = this.display.getScreenHeight();
		this.exitConfirm = false;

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
	 * They sit in the bottom-left and bottom-right corners, 8px above the bottom edge.
	 */
	public final void drawExitConfirm(Graphics graphics) {
		if (this.exitConfirm) {
			graphics.setFont(this.display.getFont());
			Gfx.clear(graphics, 0);
			graphics.setColor(0xFFFFFF);
			graphics.drawString("确定退出？", this.screenWidth >> 1, this.screenHeight >> 1, Graphics.HCENTER | Graphics.TOP);

			if (this.display.isSoftKeysSwapped()) {
				graphics.drawString("返回", 0, this.screenHeight - 8, Graphics.BOTTOM | Graphics.LEFT);
				graphics.drawString("确定", this.screenWidth, this.screenHeight - 8, Graphics.BOTTOM | Graphics.RIGHT);
			} else {
				graphics.drawString("确定", 0, this.screenHeight - 8, Graphics.BOTTOM | Graphics.LEFT);
				graphics.drawString("返回", this.screenWidth, this.screenHeight - 8, Graphics.BOTTOM | Graphics.RIGHT);
			}
		}
	}

	public final void drawQuitScreen(Graphics graphics) {
		Gfx.clear(graphics, 0);
		Gfx.drawImage(graphics, Gfx.loadImage("/bbx/last.png"), this.screenWidth >> 1, this.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
		graphics.setFont(this.display.getFont());
		graphics.setColor(0xFFFFFF);
		this.dialog.paint(graphics);

		if (this.display.isSoftKeysSwapped()) {
			graphics.drawString("退出", 0, this.screenHeight - 8, Graphics.BOTTOM | Graphics.LEFT);
			graphics.drawString("确定", this.screenWidth, this.screenHeight - 8, Graphics.BOTTOM | Graphics.RIGHT);
		} else {
			graphics.drawString("确定", 0, this.screenHeight - 8, Graphics.BOTTOM | Graphics.LEFT);
			graphics.drawString("退出", this.screenWidth, this.screenHeight - 8, Graphics.BOTTOM | Graphics.RIGHT);
		}
	}

	public final void showPromo() {
		if (this.display.isPromoEnabled()) {
			// The dialog is recreated if it was cleared. The promo text is placed 10px in from
			// each side, starting a third of the way down, in a box half the screen tall.
			if (this.dialog == null) {
				this.dialog = new TextArea();
			}

			String text = "更多精彩游戏\n尽在游戏频道\nwap.portal.example";
			Font font = Font.getDefaultFont();
			this.dialog.setText(text, font, 10, this.screenHeight / 3, this.screenWidth - 20, this.screenHeight / 2, 0);
			this.dialog.setColor(0xFFFFFF);
			this.dialog.setStyle(2);
		} else {
			// Without promo enabled, Ads.show is called instead.
			Ads.show();
		}
	}

	/**
	 * A failure to open the link is only printed; the caller is not told.
	 */
	public static void openWebsite() {
		try {
			String url = "http://wap.portal.example/gamecms/go/jpgd?cpId=CP_ID&contentID=CONTENT_ID";
			GameMidlet.getInstance().platformRequest(url);
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
	}

	public final void handleKeyPress(int keyCode) {
		// Keys are ignored until the prompt has been shown for 10 calls. Key mask 32768 turns
		// sound on and 65536 turns it off; either one resets frame and tick and starts the logo
		// animation.
		if (this.state == 110 && this.tick >= 10) {
			if (Gfx.isKey(keyCode, 32768)) {
				Display2.getSound().setEnabled(true);

				// The start sound plays only on screens wider than 129px.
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

	public final boolean drawSplash(Graphics graphics, boolean showProgress) {
		int offset = 0;
		if (this.state == 110) {
			boolean askSound = true;
			Gfx.clear(graphics, 0);
			// Screens 160px tall or less put the game logo near the top, leaving room for the
			// prompt.
			if (Display2.getInstance().getScreenHeight() <= 160) {
				Gfx.drawImage(graphics, Gfx.loadImage("/bbx/gamelogo.png"), this.screenWidth >> 1, 5, Graphics.HCENTER | Graphics.TOP);
			} else {
				Gfx.drawImage(graphics, Gfx.loadImage("/bbx/gamelogo.png"), this.screenWidth >> 1, this.screenHeight - 40 >> 1, Graphics.HCENTER | Graphics.VCENTER);
			}

			// The first 10 calls show only the logo; after that the prompt with its yes and no
			// images is drawn on every call. This state always returns false.
			if (this.tick < 10) {
				++this.tick;
			} else if (!askSound) {
				this.tick = 0;
				this.state = 111;
			} else {
				// The prompt line sits 7px above the top of the no image, which is drawn 2px above
				// the bottom edge.
				int lineY = this.screenHeight - Gfx.loadImage("/bbx/no.png").getHeight() - 7;
				Gfx.drawImage(graphics, Gfx.loadImage("/bbx/soundask.png"), this.display.getCenterX(), lineY, Graphics.HCENTER | Graphics.BOTTOM);
				if (Gfx.loadImage("/bbx/xian.png") != null) {
					graphics.drawImage(Gfx.loadImage("/bbx/xian.png"), 0, lineY + 3, Graphics.BOTTOM | Graphics.LEFT);
				} else {
					// fallback separator when the line image is missing
					graphics.setColor(0xB9CDCC);
					graphics.drawLine(0, lineY + 1, this.screenWidth, lineY + 1);
					graphics.setColor(0x0588C0);
					graphics.drawLine(0, lineY + 2, this.screenWidth, lineY + 2);
					graphics.setColor(0x11405F);
					graphics.drawLine(0, lineY + 3, this.screenWidth, lineY + 3);
				}

				if (Display2.getInstance().isSoftKeysSwapped()) {
					Gfx.drawImage(graphics, Gfx.loadImage("/bbx/no.png"), 0, this.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
					Gfx.drawImage(graphics, Gfx.loadImage("/bbx/yes.png"), this.screenWidth, this.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
				} else {
					Gfx.drawImage(graphics, Gfx.loadImage("/bbx/yes.png"), 0, this.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
					Gfx.drawImage(graphics, Gfx.loadImage("/bbx/no.png"), this.screenWidth, this.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
				}
			}

			return false;
		} else {
			// Narrow screens show logo0, logo1 and logo2 for 15 calls each, 45 calls in all, then
			// free the images and report done.
			if (screenWidth < 129) {
				Gfx.clear(graphics, 0);
				++this.tick;
				if (this.tick == 15) {
					++this.frame;
					this.tick = 0;
				}

				if (this.frame >= 3) {
					this.frame = 2;
					this.tick = 0;
					Gfx.releaseImages();
					System.gc();
					return true;
				} else {
					graphics.drawImage(Gfx.loadImage(new StringBuffer("/bbx/logo").append(this.frame).append(".png").toString()), this.screenWidth >> 1, this.screenHeight - 40 >> 1, Graphics.HCENTER | Graphics.VCENTER);
					return false;
				}
			} else {
				Gfx.drawImage(graphics, Gfx.loadImage("/bbx/bg.png"), this.display.getCenterX(), this.display.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
				// Wide screens run stage 0 for 10 calls and stage 1 for 25 calls, alternating
				// logo5 images by tick parity. Stage 2 then runs for 10 more calls before
				// returning true, 45 calls in all.
				switch (this.frame) {
					case 0:
						this.logos[0] = Gfx.loadImage("/bbx/logo2.png");
						this.logos[1] = Gfx.loadImage("/bbx/logo0.png");
						this.logos[2] = Gfx.loadImage("/bbx/logo1.png");
						++this.tick;
						if (this.tick == 10) {
							++this.frame;
							this.tick = 0;
							this.logos[0] = Gfx.loadImage("/bbx/logo50.png");
							this.logos[1] = Gfx.loadImage("/bbx/logo50.png");
							this.logos[2] = Gfx.loadImage("/bbx/logo50.png");
						}
						break;
					case 1:
						// In stage 1 the left logo settles after tick 15 and the middle one after
						// tick 20, while the right one keeps alternating until the stage ends.
						this.logos[0] = this.tick > 15 ? Gfx.loadImage("/bbx/logo4.png") : Gfx.loadImage(new StringBuffer("/bbx/logo5").append(this.tick % 2 + 1).append(".png").toString());
						this.logos[1] = this.tick > 20 ? Gfx.loadImage("/bbx/logo2.png") : Gfx.loadImage(new StringBuffer("/bbx/logo5").append((this.tick + 1) % 2 + 1).append(".png").toString());
						this.logos[2] = Gfx.loadImage(new StringBuffer("/bbx/logo5").append(this.tick % 2 + 1).append(".png").toString());
						++this.tick;
						if (this.tick == 25) {
							++this.frame;
							this.tick = 0;
						}
						break;
					case 2:
						this.logos[0] = Gfx.loadImage("/bbx/logo4.png");
						this.logos[1] = Gfx.loadImage("/bbx/logo2.png");
						this.logos[2] = Gfx.loadImage("/bbx/logo3.png");
				}

				// Logo spacing is 71px at width 240 or at widths of 360 and up, and 51px
				// otherwise; widths 176 and 320 both give 51.
				offset = this.screenWidth != 240 && this.screenWidth < 360 ? 51 : 71;
				Gfx.drawImage(graphics, this.logos[0], (this.screenWidth >> 1) - offset, this.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
				Gfx.drawImage(graphics, this.logos[1], this.screenWidth >> 1, this.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
				Gfx.drawImage(graphics, this.logos[2], (this.screenWidth >> 1) + offset, this.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
				if (this.frame == 2) {
					++this.tick;
					if (this.tick == 10) {
						Gfx.releaseImages();
						this.logos[0] = null;
						this.logos[1] = null;
						this.logos[2] = null;
						System.gc();
						return true;
					}
				}

				return false;
			}
		}
	}

	public final void startLoad(int pendingCode, String pendingText) {
		// The code and text are stored first so runPending can replay this call once ready.
		this.pendingCode = pendingCode;
		this.pendingText = pendingText;
		if (!this.ready) {
			// Step 3 matches the code runPending uses to call startLoad again.
			this.onStep(3);
		} else {
			// Once ready, the load runs on its own thread and this method returns at once.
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

	public final void runPending() {
		// ready is set before dispatching, so the replayed call takes its ready branch instead of
		// calling onStep again.
		this.ready = true;

		// 1 exits, 2 launches and 3 loads; any other value does nothing.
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

	/**
	 * Receives 1, 2 or 3 from exitGame, launchMidlet or startLoad while not ready.
	 */
	public abstract void onStep(int step);

	public final void launchMidlet() {
		if (!this.ready) {
			this.onStep(2);
		} else {
			Game.launch(GameMidlet.getInstance());
		}
	}

	public final void exitGame() {
		if (!this.ready) {
			this.onStep(1);
		} else {
			Game.quit(GameMidlet.getInstance(), null);
		}
	}
}
