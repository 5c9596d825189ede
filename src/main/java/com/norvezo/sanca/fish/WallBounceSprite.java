package com.norvezo.sanca.fish;

import com.norvezo.data.ScreenConfig;
import com.norvezo.sanca.ImageAssetLoader;

public final class WallBounceSprite extends MovingSprite {
	public WallBounceSprite(FishTank engine, ImageAssetLoader loader) {
		super(engine, loader);
		random = engine.getRandom();
	}

	/* Horizontal bounds lie half a sprite width outside the screen. */
	@Override
	protected final void computeBounds() {
		// rightX mirrors leftX, so both edges sit half a width off screen, while the vertical
		// bounds keep the sprite inside 0..480.
		leftX = -width / 2.0F;
		rightX = ScreenConfig.screenWidth - leftX;
		topY = height / 2.0F;
		bottomY = 480.0F - topY;
	}

	@Override
	public final void reset() {
		super.reset();
		pathTimer = 0.0F;
		/* Random start delay. */
		pathDelay = random.nextInt(3000);
		if (random.nextBoolean())
			velX = speed;
		else
			velX = -speed;
		if (velX > 0.0F)
			posX = leftX;
		else
			posX = rightX;
		posY = topY + (480.0F - height / 2.0F - topY) * random.nextFloat();
		facingLeft = velX > 0.0F;
	}

	/* This sprite has a fairly simple state machine. Basically wait until
	 * a given time, and then swim horizontally off the screen. */
	@Override
	protected final void onStep() {
		if (!active) {
			pathTimer += (float) engine.getFrameDelta();
			if (pathTimer > pathDelay)
				active = true;
		}
	}
}
