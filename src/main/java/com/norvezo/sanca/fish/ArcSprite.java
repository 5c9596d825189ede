/*
 * Swims a sprite along an arc that swings vertically between two heights. reset places it on the
 * side its horizontal velocity points away from, at a random height, and waits 15000 to 24999
 * before activating. When active, onStep alternates between two legs through runPhase. Phase 1
 * heads at 0 to 44 degrees at speed. Phase 2 moves almost straight with velY equal to minus
 * initialSpeed. Each new leg sets turning, so at most one switch happens per leg: from 1 to 2 once
 * posY passes 540, and from 2 to 1 once it drops below 180.
 */
package com.norvezo.sanca.fish;

import android.util.FloatMath;

import com.norvezo.sanca.ImageAssetLoader;

public final class ArcSprite extends MovingSprite {
	private int arcPhase;
	private boolean turning;

	public ArcSprite(FishTank engine, ImageAssetLoader loader) {
		super(engine, loader);
	}

	/**
	 * Phase 0 only chooses phase 1 or 2. The chosen phase records itself in arcPhase, and turning
	 * is re-armed so that onStep allows one switch for the new leg.
	 */
	private void runPhase(int phase) {
		float angle;
		switch (phase) {
		case 0:
			/* Select start direction randomly with a 50/50 probability. */
			if (random.nextBoolean())
				runPhase(1);
			else
				runPhase(2);
			break;
		case 1:
			angle = (float) (Math.PI * (random.nextInt(45) / 180.0F));
			velX = speed * FloatMath.cos(angle);
			velY = speed * FloatMath.sin(angle);
			idleAnim.setFrameDuration(51.0F);
			arcPhase = 1;
			break;
		case 2:
			velX = 0.02F;
			velY = -initialSpeed;
			idleAnim.setFrameDuration(100.0F);
			arcPhase = 2;
			break;
		}
		turning = true;
	}

	private void resetTimer() {
		pathTimer = 0.0F;
		pathDelay = random.nextInt(5000);
	}

	/* Set the sprite to a random position, and begin the swim path. */
	@Override
	public final void reset() {
		super.reset();
		pathTimer = 0.0F;
		pathDelay = random.nextInt(10000) + 15000;
		runPhase(0);
		if (velX > 0.0F)
			posX = leftX;
		else
			posX = rightX;
		posY = topY + (bottomY - topY) * random.nextFloat();
		facingLeft = velX > 0.0F;
	}

	@Override
	protected final void onStep() {
		float dt = engine.getFrameDelta();
		if (!active) {
			pathTimer += dt;
			if (pathTimer > pathDelay) {
				int result = engine.getRandom().nextInt(100);
				if (result < 100) {
					resetTimer();
					active = true;
				} else {
					pathTimer = 0.0F;
					pathDelay = random.nextInt(15000) + 5000;
				}
			}
		} else {
            // When the sprite's top edge comes within 25 of the top, a fresh phase 1 leg starts.
            // Its angle lies in 0..44 degrees, so velY becomes speed times a nonnegative sine.
            if (posY - height / 2.0F < 25.0F)
            	runPhase(1);
            else {
				if (turning) {
					if (posY > 540.0F) {
						turning = false;
						if (arcPhase == 1)
							runPhase(2);
					} else {
						if (posY < 180) {
							turning = false;
							if (arcPhase == 2)
								runPhase(1);
						}
					}
				}
            	pathTimer += dt;
            	if (pathTimer > pathDelay) {
            		resetTimer();
            		runPhase(0);	/* Pick starting by random chance */
            	}
            }
        }
	}
}
