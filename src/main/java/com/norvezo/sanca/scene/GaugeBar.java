/*
 * Tracks a lives count shown on the HUD as a bar, a glow, a badge and a digit readout, all drawn
 * each frame at the camera origin. currentCount changes at once through increment and decrement.
 * savedCount is the value that save stores, and the readout follows it only after a fade: the
 * digits tint red as alpha falls to 0, return to white, and are then set to savedCount. update
 * drives that fade. It also ends the level as a failure once lives have run out and the player is
 * no longer pulling.
 */
package com.norvezo.sanca.scene;

import com.norvezo.data.ScreenConfig;
import com.norvezo.data.SoundEffects;
import com.norvezo.data.TextureLoader;
import com.norvezo.graphics.Badge;
import com.norvezo.graphics.SingleSprite;
import com.norvezo.sanca.GameActivity;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.SaveData;

import javax.microedition.khronos.opengles.GL10;

public final class GaugeBar {
	private GameActivity activity;
	private float scale;
	private float originY;
	private GameScene game;
	private boolean animating;
	private float speed;
	private float alpha;
	private boolean stopped;
	private SingleSprite glowSprite;
	private SingleSprite badgeSprite;
	private SingleSprite barSprite;
	private boolean finished;
	private boolean shrinking;
	private int savedCount;
	private int currentCount;
	private Badge numberSprite;
	private float originX;

	public GaugeBar(GameActivity activity, ImageAssetLoader assets, GameScene game) {
		this.activity = activity;
		this.speed = 0.002F;
		this.scale = ScreenConfig.scaleX;
		this.game = game;
		this.animating = false;
		this.alpha = 1.0F;
		this.glowSprite = this.activity.getSpriteCache()
				.getOrCreate(assets, 178);
		this.badgeSprite = this.activity.getSpriteCache().getOrCreate(assets, 223);
		this.barSprite = this.activity.getSpriteCache().getOrCreate(assets, 222);
		this.savedCount = SaveData.getLife(this.activity);
		this.currentCount = this.savedCount;
		this.numberSprite = new Badge(assets, 135);
		this.originX = game.getCameraX();
		this.originY = game.getCameraY();
		TextureLoader.setDigits(this.savedCount, this.numberSprite);
	}

	public final void increment() {
		++this.currentCount;
	}

	/**
	 * The bar's top edge sits 480 units above originY and the bar is stretched only in x. The
	 * glow, badge and digits are placed at 652, 688 and 695 times scale from originX, which is why
	 * getWidth returns 652 * scale.
	 */
	public final void draw(final GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(this.originX,
				460.0F + 20.0F + this.originY - this.barSprite.getHeight(),
				0.0F);
		gl.glScalef(this.scale, 1.0F, 1.0F);
		this.barSprite.draw(gl);
		gl.glPopMatrix();
		gl.glPushMatrix();
		this.glowSprite.drawAt(gl, this.originX + 652.0F * this.scale,
				460.0F + this.originY, 0.6F * this.scale);
		gl.glPopMatrix();
		gl.glPushMatrix();
		gl.glTranslatef(688.0F * this.scale + this.originX, 460.0F
				+ this.originY, 0.0F);
		gl.glScalef(this.scale, this.scale, 1.0F);
		gl.glTranslatef(-this.badgeSprite.getWidth() / 2.0F,
				-this.badgeSprite.getHeight() / 2.0F, 0.0F);
		this.badgeSprite.draw(gl);
		gl.glPopMatrix();
		gl.glPushMatrix();
		// Green and blue follow alpha, so the digits turn red as alpha falls. The color is reset
		// afterwards so later sprites are not tinted.
		gl.glColor4f(1.0F, this.alpha, this.alpha, 1.0F);
		gl.glTranslatef(695.0F * this.scale + this.originX,
				460.0F - 10.0F + this.originY, 0.0F);
		gl.glScalef(this.scale, 1.0F, 1.0F);
		this.numberSprite.draw(gl);
		gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		gl.glPopMatrix();
		// The camera is read after drawing, so each frame draws at the position from the previous
		// call, or the constructor's on the first.
		this.originX = this.game.getCameraX();
		this.originY = this.game.getCameraY();
	}

	public final void update() {
		// stopped is cleared here, so the level ends only once; while the player is pulling, the
		// ending waits.
		if (this.stopped && !this.game.getPlayer().isPulling()) {
			this.game.pauseLevel();
			this.game.finishLevel(false);
			this.stopped = false;
		}

		if (this.animating) {
			if (this.shrinking) {
				// At speed 0.002, alpha falls from 1 to 0 over 500 frame-delta units and rises
				// back over another 500.
				this.alpha -= this.speed * this.game.getFrameDelta();
				if (this.alpha < 0.0F) {
					this.alpha = 0.0F;
					this.shrinking = false;
				}
			} else {
				this.alpha += this.speed * this.game.getFrameDelta();
				if (this.alpha > 1.0F) {
					this.alpha = 1.0F;
					this.animating = false;
					TextureLoader.setDigits(this.savedCount, this.numberSprite);
					this.finished = false;
				}
			}
		}
	}

	public final boolean isDone() {
		return this.finished && !this.shrinking;
	}

	public final int getCount() {
		return this.currentCount;
	}

	public final float getWidth() {
		return this.scale * 652.0F;
	}

	public final boolean isStopped() {
		return this.stopped;
	}

	public final boolean isPaused() {
		return this.stopped;
	}

	public final void decrement() {
		// Decrementing at zero pins both counts to 0 and sets stopped, which update turns into a
		// failed level.
		if (this.currentCount - 1 < 0) {
			this.stopped = true;
			this.currentCount = 0;
			this.savedCount = 0;
		} else {
			--this.currentCount;
			if (this.savedCount != 0) {
				--this.savedCount;
				if (this.savedCount == this.currentCount) {
					this.finished = true;
				}

				this.shrinking = true;
				this.animating = true;
				this.alpha = 1.0F;
			}
		}
	}

	public final void save() {
		SaveData.setLife(this.activity, this.savedCount);
	}

	/**
	 * Commits currentCount as savedCount. The fade that refreshes the digits runs only for a
	 * non-zero count.
	 */
	public final void reset() {
		this.savedCount = this.currentCount;
		GameActivity.playSound(SoundEffects.addLifeSound);
		if (this.savedCount != 0) {
			this.shrinking = true;
			this.animating = true;
			this.alpha = 1.0F;
		}
	}
}
