/*
 * Runs one screen of a falling-piece matching game. handleEvent(20) must come before update,
 * render or handleKey, because it creates the board and the first pieces; event 30 sets a
 * 300-second clock and clears the score. Each unpaused frame, update advances a four-state loop: a
 * piece drops on a timer, and landing it starts cascades. In a cascade, blocks fall into gaps,
 * matches are marked, animations finish and score is added, then the loop repeats until nothing
 * matches. render draws the board, the pieces, the combo, the score, which counts up toward the
 * target, and the time bar, and it also advances two counters.
 */
package com.valroto.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Board;
import unnamed.Display2;
import unnamed.Gfx;
import unnamed.ShapeGrid;

// 游戏主界面
public final class GameScreen {
    /**
     * The menu screen is kept as the listener; it is sent state 21 when time runs out or
     * placePiece returns -1.
     */
    public GameScreen(MenuScreen menuScreen) {
    	listener = menuScreen;
    }
    
	private MenuScreen listener = null;
	
    private Board board = null;
	private static int[][] shapes = {{ 1,1,1 }};
	private ShapeGrid nextPiece = null;
	private ShapeGrid currentPiece = null;
	/**
	 * Holds one of the four STATE_ constants below; it is only changed through setState, so combo
	 * and comboTimer stay in step with it.
	 */
	private byte state = 0;
	/**
	 * Counts cascade rounds since the game last returned to STATE_MOVING, and multiplies the
	 * points of each round.
	 */
	private int combo = 0;
	
	/**
	 * Score shown on screen; render raises it by 3 per frame until it reaches targetScore.
	 */
	private int displayedScore = 0;
	private int targetScore = 0;
    // 游戏等级(影响下落速度)
    private int level = 0;
    // 组合数显示定时
    private int comboTimer = 0;
    // 时间处理
    private int timeLeft = 0;
    private int maxTime = 0;
	private long now = 0;
	private long lastTick = 0;
	/** 计时器 */
	private int tickCounter = 0;
	
    private boolean paused = false;
    private static final byte STATE_MOVING = 0;
    private static final byte STATE_REMOVING = 1;
    private static final byte STATE_REARRANGE = 2;
    private static final byte STATE_REMOVE_DONE = 3;

    private int screenWidth = Display2.getInstance().getScreenWidth();
    private int screenHeight = Display2.getInstance().getScreenHeight();
	
    // 获取当前等级
    public final int getLevel() {    	
        return level;
    }
    public final void setLevel(int level) {    	
        this.level = level;
    }
    
	// 界面初始化
    public final void handleEvent(int event) {
		switch (event) {
			case 20:				
				// 游戏启动
				nextPiece = createPiece();
				// spawnPiece moves nextPiece into currentPiece and creates a fresh nextPiece, so
				// both are non-null before the first render.
				spawnPiece();
				board = new Board(17, 23);
				paused = false;
				break;
			case 30:
		    	// 计时处理
				maxTime = 300;
		    	timeLeft = maxTime;
				targetScore = 0;
				displayedScore = 0;
				break;
		}		
	}
	
	public final void update() {
		if (paused) {
			// 暂停时不刷新
			return;
		}

		switch (state) {
		case STATE_MOVING:
			tickCounter++;
			// Gravity runs every (7 - level) frames: level 0 drops the piece every 7th frame, and
			// any level of 6 or more drops it every frame.
			if (tickCounter >= 7 - level) {
				tickCounter = 0;
                if (!board.moveDown(currentPiece)) {
                	// 到底了
                    settlePiece();
                }
			}
			// 计时
			now = System.currentTimeMillis();
			// Wall-clock seconds, not frames, drive the countdown, so the frame rate does not
			// change the time limit.
			if (now - lastTick > 1000) {
				timeLeft -= 1;
				lastTick = now;
				// 时间结束
				if (timeLeft < 0) {
					timeLeft = 0;
					listener.setState((byte) 21);
				}
			}
			break;
		// Gravity for settled blocks: in each column, scanning from the bottom row up, the first
		// block found above an empty cell moves down one row and the scan stops tracking a gap
		// there. A stack above a hole therefore settles one block per frame, over several frames.
		case STATE_REMOVING: {
			// 是否移动了？
			boolean moved = false;
			for (int col = 0; col < 10; col++) {
				boolean falling = false;
				for (int row = 13; row >= 0; row--) {
					if (!falling) {
						if (board.cells[row][col] == null) {
							falling = true;
						}
					} else if (board.cells[row][col] != null) {
						// 方块下落一格
						moved = true;
						board.cells[row + 1][col] = board.cells[row][col];
						board.cells[row][col] = null;
						if (falling) {
							// Type 11 blocks are moved without touching any state; type 10 sets
							// state 3 on its neighbours below, left and right instead of on
							// itself; every other type sets state 3 on itself.
							if (board.cells[row + 1][col].getType() != 11) {
								if (board.cells[row + 1][col].getType() == 10) {
									// 类型10的方块改变下方及左右相邻方块的状态
									if (board.hasBlock(row + 2, col)) {
										board.cells[row + 2][col].setState((byte) 3);
									}
									if (board.hasBlock(row + 1, col - 1)) {
										board.cells[row + 1][col - 1].setState((byte) 3);
									}
									if (board.hasBlock(row + 1, col + 1)) {
										board.cells[row + 1][col + 1].setState((byte) 3);
									}
								} else {
									board.cells[row + 1][col].setState((byte) 3);
								}
							}
							falling = false;
						}
					}
				}
			}
			// The state changes only once a whole pass moves nothing, so matching always sees a
			// fully settled board.
			if (!moved) {
				setState(STATE_REARRANGE);
			}
			break;
		}
		case STATE_REARRANGE:
			// A match leads to the removal-animation state; no match ends the cascade and hands
			// control back to the falling piece, which also resets combo.
			if (board.markMatches()) {
				setState(STATE_REMOVE_DONE);
			} else {
				// 没有发生移除
				setState(STATE_MOVING);
			}
			break;
		case STATE_REMOVE_DONE: {
			// 消除动画是否结束
			boolean animating = false;
			// Cells in state 1 are still animating and hold the cascade; cells in state 2 are done
			// and are cleared.
			for (int row = 0; row < 14; row++) {
				for (int col = 0; col < 10; col++) {
					if (board.cells[row][col] != null) {
						if (board.cells[row][col].getState() == 1) {
							animating = true;
						} else if (board.cells[row][col].getState() == 2) {
							board.cells[row][col] = null;
						}
					}
				}
			}
			if (!animating) {
				// 再看一下
				setState(STATE_REMOVING);
				// 游戏得分
				targetScore += (combo << 1) * (board.getRemovedCount() * 5);
			}
			break;
		}
		}

		// 更新方块动画
		for (int row = 0; row < 14; row++) {
			for (int col = 0; col < 10; col++) {
				if (board.cells[row][col] != null) {
					if (board.cells[row][col].getState() == 1) {
						board.cells[row][col].update();
					} else if (board.cells[row][col].getState() == 2) {
						board.cells[row][col] = null;
					}
				}
			}
		}
	}

	private void settlePiece() {
		// A positive result brings in the next piece; -1 notifies the listener; in every case the
		// board then goes through a gravity and match pass.
		int placed = board.placePiece(currentPiece);
		if (placed > 0) {
			spawnPiece();
		} else if (placed == -1) {
			listener.setState((byte) 21);
		}

		setState(STATE_REMOVING);
	}

	/**
     * 选择一个方块生成到天上
     */
    private void spawnPiece() {
    	if (nextPiece == null) {
    		nextPiece = createPiece();
    	}
        currentPiece = nextPiece;

        // The piece starts above the board.
        currentPiece.offsetRow = -currentPiece.getRows();		
		// Centres the piece in the 10-column board; a 3-column piece starts at column (10 - 3) / 2
		// = 3.
		currentPiece.offsetColumn = (10 - currentPiece.getColumns()) / 2;
			
        nextPiece = createPiece();

    }

	public final boolean isPaused() {
		return paused;
	}

	public final void resume(boolean fromEngine) {
		// 游戏恢复
		paused = false;
	}
	
	public final void handleKey(int key) {
		
        if (Gfx.isKey(key, 4112)) {
            board.moveLeft(currentPiece);
        } else if (Gfx.isKey(key, 8256)) {
            board.moveRight(currentPiece);
        } else if (Gfx.isKey(key, 2304)) {
            // A soft drop that is blocked lands the piece at once, the same way the gravity timer
            // in update does.
            if(!board.moveDown(currentPiece)) {
                settlePiece();
            }
        } else if (Gfx.isKey(key, 17444)) {
        	board.rotate(currentPiece);
        } else if (Gfx.isKey(key, 65536)) {
			// 暂停切换
			paused = !paused;
		}

}

	public final void render(Graphics g) {
		
		Gfx.drawImage(g, Gfx.loadImage("/gamemap.png"), 0, 0, 0);
		
		// 绘制棋盘上的方块
		for (int row = 0; row < 14; row++) {
			for (int col = 0; col < 10; col++) {
				if (board.cells[row][col] != null) {
					// Cells are 18 pixels square, and the board's top-left corner is at (39, 27).
					board.cells[row][col].draw(g, 39 + col * 18, 27 + row * 18);
				}
			}
		}
		
		if (currentPiece != null) {
			currentPiece.draw(g, 39 + currentPiece.offsetColumn * 18,
								27 + currentPiece.offsetRow * 18);
		}
		
		// 画连击数
		if (combo > 1 && comboTimer > 0) {
			// comboTimer starts at 10 in setState and falls by one per rendered frame, so the
			// label starts 50 pixels below the screen centre and rises to it over 10 frames.
			int x = screenWidth >> 1;
			int y = (screenHeight >> 1) + comboTimer * 5;
			Gfx.drawImage(g, Gfx.loadImage("/lianji.png"), x, y, Graphics.RIGHT | Graphics.BOTTOM);
			Gfx.drawNumber(g, Gfx.loadImage("/ljnum.png"), true, combo, x, y, Graphics.LEFT | Graphics.BOTTOM);
			// 连击显示倒计时
			comboTimer -= 1;
		}
		
		// 下雪
		Snowfall.getInstance().draw(g);
		
		// 顶栏
		Gfx.drawImage(g, Gfx.loadImage("/top.png"), 0, 0, 0);
		
		Gfx.drawImage(g, Gfx.loadImage("/game1.png"), screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
		// next
		Image image = Gfx.loadImage("/fs.png");
		int x = 0, y = 0;

		// next标志
		y += 3;
		Gfx.drawImage(g, image, x, y, 0);
        nextPiece.draw(g, screenWidth - 60, y + 9);
        
		// The score is drawn on the baseline just below the next-piece panel, to the right of that
		// panel's image.
		y += image.getHeight();
		
		// 分数
		x += image.getWidth() + 53;
		Gfx.drawNumber(g, Gfx.loadImage("/score.png"), false, displayedScore, x, y, Graphics.HCENTER | Graphics.BOTTOM);
		
		// Score catch-up belongs to rendering: 60 pending points take 20 frames, and the last step
		// is clamped so the shown value never passes the target.
		if (displayedScore < targetScore) {
			// 逐步递增
			displayedScore += 3;			
			if(displayedScore > targetScore) {
				displayedScore = targetScore;
			}
		}
		
		if (paused) {
			// 帮助界面
			Backdrop.drawBackground(g);				
			Gfx.drawImage(g, Gfx.loadImage("/help.png"), screenWidth, screenHeight - Gfx.loadImage("/bt.png").getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
		} else {
			// 时间条
			Image img = Gfx.loadImage("/time.png");
			int imgWidth = img.getWidth();
			// time.png holds two bars stacked on top of each other: the top half is the empty
			// track, and the bottom half is the fill.
			int imgHeight = (img.getHeight() >> 1);
			
			x = (screenWidth - imgWidth) / 2;
			y = screenHeight - 18;
			Gfx.drawRegion(g, img, 0, 0, imgWidth, imgHeight, 0, x, y, 0);
			if (timeLeft < 0) {
				timeLeft = 0;
			}
			// The fill width is in proportion to the time left: with 150 of 300 seconds left and a
			// 200-pixel image, 100 pixels are drawn.
			Gfx.drawRegion(g, img, 0, imgHeight, timeLeft * imgWidth / maxTime, imgHeight, 0, x, y, 0);			
		}

	}

    // 生成一个方块
    private ShapeGrid createPiece() {
    	// 单一方块，方便计算
    	return new ShapeGrid(shapes, level);
    }
    
    private void setState(byte newState) {
		this.state = newState;
		// Going back to piece movement ends the cascade, so the next landing starts counting
		// combos from zero again.
		if (newState == STATE_MOVING) {
			combo = 0;
		} else if (newState == STATE_REMOVE_DONE) {
			//combo
			combo += 1;
			// Each cascade round that removes blocks adds one to combo and restarts the 10-frame
			// combo display.
			comboTimer = 10;
		}
	}
    
    public final int getTargetScore() {
        return targetScore;
    }
    
}
