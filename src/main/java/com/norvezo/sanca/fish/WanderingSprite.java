/*
 * Wanders a sprite in straight legs that are re-aimed each time pathDelay runs out. reset leaves
 * pathDelay at 0, so the first onStep activates the sprite and enters phase 1. After that, every
 * 3000 of straight travel arms turning, and the next expiry then has a 5% chance of a leg at speed
 * instead of a slight veer at initialSpeed. Glowing halts the sprite, and nearing the top edge
 * gives it a 0..34 degree angle.
 */
package com.norvezo.sanca.fish;

import android.util.FloatMath;

import com.norvezo.sanca.ImageAssetLoader;

public class WanderingSprite extends MovingSprite {
	private float turnTimer;
	private boolean turning;
	private int phase;

	public WanderingSprite(FishTank engine, ImageAssetLoader loader) {
		super(engine, loader);
	}

	/**
	 * Only the horizontal sign is random; velY keeps the sign of the angle.
	 */
	private void setVelocity(float radians, float speed) {
		if (random.nextBoolean())
			velX = speed * FloatMath.cos(radians);
		else
			velX = -speed * FloatMath.cos(radians);
		velY = speed * FloatMath.sin(radians);
	}

	private void randomizeVelocity() {
		float angle = (float) (Math.PI * ((random.nextInt(70) - 35) / 180.0F));
		setVelocity(angle, initialSpeed);
	}

	@Override
	public final void reset() {
		super.reset();
		pathTimer = 0.0F;
		pathDelay = 0.0F;
		phase = 0;
		turning = false;
		randomizeVelocity();
		if (velX > 0.0F)
			posX = leftX;
		else
			posX = rightX;
		posY = topY + (480.0F - height / 2.0F - topY) * random.nextFloat();
		facingLeft = velX > 0.0F;
	}

	@Override
	protected final void onStep() {
		if (glowing) {
			velX = 0.0F;
			velY = 0.0F;
		} else if (posY - height / 2.0F < 25.0F) {
			float angle = (float) (random.nextInt(35) / 180.0F * Math.PI);
			if (velX > 0.0F)
				velX = initialSpeed * FloatMath.cos(angle);
			else
				velX = -initialSpeed * FloatMath.cos(angle);
			velY = initialSpeed * FloatMath.sin(angle);
		} else {
			if (!turning && phase == 1) {
				/* Track how long to continue straight before potentially
				 * turning around. */
				if (turnTimer < 3000.0F)
					turnTimer += (float) engine.getFrameDelta();
				else {
					turnTimer = 0.0F;
					turning = true;
				}
			}
			if (pathTimer < pathDelay) {
				pathTimer += (float) engine.getFrameDelta();
			} else {
				pathTimer = 0.0F;
				switch (phase) {
				case 0:
					active = true;
					phase = 1;
					pathDelay = 0.0F;
					break;
				case 1:
					/* Either change direction at the full speed, or just
					 * veer off slightly. */
					boolean rv = false;
					// turning is cleared whether or not the 5% roll succeeds, so the 3000 count
					// starts over.
					if (turning) {
						turning = false;
						if (random.nextInt(100) < 5)
							rv = true;
					} else
						/* If not even allowed to turn, auto-fail. */
						rv = false;
					if (rv) {
						pathDelay = 1000 + random.nextInt(1500);
						if (!isHit()) {
							float angle = (float) (((random.nextInt(70) -
													35) / 180.0F) * Math.PI);
							// A full-speed leg uses speed rather than initialSpeed and lasts
							// 0..2999. A hit sprite gets delay 0 and keeps its velocity.
							setVelocity(angle, speed);
							pathDelay = random.nextInt(3000);
						} else
							pathDelay = 0.0F;
					} else {
						if (!isHit()) {
							randomizeVelocity();
							pathDelay = random.nextInt(4000);
						} else
							pathDelay = 0.0F;
					}
					break;
				}
			}
		}
	}
}
