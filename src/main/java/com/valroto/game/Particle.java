/*
 * Holds the position, speed and lifetime of one snowfall particle. isExpired advances the
 * particle's age on each call and reports when it is too old or has left the screen.
 */
package com.valroto.game;

import unnamed.Display2;

/**
 * 粒子
 */
final class Particle {

	int x = 0;
	int y = 0;
	int lifetime = 0;
	int speedX = 0;
	int speedY = 0;
	
	private int age = 0;
	
	Particle(Snowfall pSF, int t, int px, int py, int dx, int dy) {
		x = px;
		y = py;
    	lifetime = t;
    	speedX = dx;
    	speedY = dy;
	}
	
	/**
	 * 粒子是否已过期
	 */
	final boolean isExpired() {
		age += 1;
		// The age limit is 30 + 3 × lifetime calls; a lifetime of 10 expires after 60 calls.
		// Particles more than 20 pixels past a side, or below the bottom, expire sooner.
		if (age > 30 + (lifetime << 1) + lifetime) {
			// 过期
			return true;
		} else {
			if (x < -20 || x > Display2.getInstance().getScreenWidth() + 20) {
				// 超出左右边界
				return true;
			} else if (y > Display2.getInstance().getScreenHeight() + 20) {
				return true;
			}
			return false;
		}
	}

}
