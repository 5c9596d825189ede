/*
 * Runs one sparkle particle that lives, fades and respawns by itself. alive starts false, so the
 * first update respawns it. After a random start delay it moves with a constant velocity and fades
 * alpha linearly over its lifetime, then respawns at a random point in the 1000 by 720 area. draw
 * shows it only after the start delay, scaled about its center.
 */
package com.norvezo.sanca.entity;

import android.util.FloatMath;

import com.norvezo.graphics.GameLoop;
import com.norvezo.graphics.SingleSprite;
import com.norvezo.sanca.GameActivity;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public final class Sparkle {
	private float posX, posY, velocityX, velocityY, alpha, scale;
	private GameLoop gameLoop;
	private boolean started, alive;
	private float lifetime, age, delayTimer, startDelay;
	private SingleSprite frame;
	private Random random;
	/**
	 * Static, so all sparkles share the size of the last sprite passed in.
	 */
	private static float spriteWidth, spriteHeight;

	public Sparkle(GameActivity paramGameActivity,
			GameLoop paramGameLoop, SingleSprite paramSingleSprite) {
		this.gameLoop = paramGameLoop;
		this.frame = paramSingleSprite;
		this.random = paramGameActivity.getRandom();
		spriteWidth = this.frame.getWidth();
		spriteHeight = this.frame.getHeight();
	}

	public final void update() {
		while (this.alive) {
			if (!this.started) {
				this.delayTimer += (float) this.gameLoop.getFrameDelta();
				if (!(this.delayTimer > this.startDelay))
					return;
				this.started = true;
			}
			float f = this.gameLoop.getFrameDelta();
			this.posX += f * this.velocityX;
			this.posY += f * this.velocityY;
			this.age += f;
			this.alpha = (1.0f - this.age / this.lifetime);
			if (!(this.age > this.lifetime))
				return;
			this.alive = false;
		}
		// respawn at a random spot right after the previous life has ended
		this.posX = (1000.0f * this.random.nextFloat());
		this.posY = (720.0f * this.random.nextFloat());
		this.scale = (0.5f + 0.8f * this.random.nextFloat());
		float f = 0.05f + 0.2f * this.random.nextFloat();
		// With n from nextInt(60), the angle is 180 - (n - 30) degrees, i.e. 151..210, so
		// velocityX is always negative and velocityY ranges from about +0.48 to -0.5 times the
		// speed.
		double d = 3.141592653589793D
				- (this.random.nextInt(60) - 30) / 180.0f
				* 3.141592653589793D;
		this.velocityX = (f * FloatMath.cos((float) d));
		this.velocityY = (f * FloatMath.sin((float) d));
		this.alpha = 1.0f;
		// Lifetime is 2000..4999, and alpha reaches 0 when age equals lifetime.
		this.lifetime = (2000 + this.random.nextInt(3000));
		this.age = 0.0f;
		this.alive = true;
		this.started = false;
		this.delayTimer = 0.0f;
		this.startDelay = this.random.nextInt(3000);
	}

	public final void draw(GL10 paramGL10) {
		if (!this.started)
			return;
		paramGL10.glPushMatrix();
		paramGL10.glTranslatef(this.posX, this.posY, 0.0f);
		paramGL10.glScalef(this.scale, this.scale, 1.0f);
		// Shifting by half the sprite size centers it on posX, posY, so scaling happens about its
		// center.
		paramGL10.glTranslatef(-(spriteWidth / 2.0f), -(spriteHeight / 2.0f),
				0.0f);
		paramGL10.glColor4f(this.alpha, this.alpha, this.alpha, this.alpha);
		this.frame.draw(paramGL10);
		// Restores full color so later draws are not faded.
		paramGL10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		paramGL10.glPopMatrix();
	}
}
