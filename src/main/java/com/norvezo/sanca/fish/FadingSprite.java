/*
 * Moves a sprite in straight legs of random direction, broken by glowing pauses and an optional
 * fade. reset puts it on either side at a random height. onStep waits out pathDelay, activates the
 * sprite in phase 0, and in phase 1 calls reorient each time the delay expires. A new direction is
 * also chosen as soon as the sprite goes more than 150 beyond a side or leaves the 25..630 band.
 * While active and not glowing, idleTimer counts toward idleInterval and then starts a glow,
 * during which velocity is held at zero.
 */
package com.norvezo.sanca.fish;

import android.util.FloatMath;

import com.norvezo.data.ScreenConfig;
import com.norvezo.sanca.ImageAssetLoader;

import javax.microedition.khronos.opengles.GL10;

public final class FadingSprite extends MovingSprite {
	private boolean firstLaunch;
	private float fadeRate;
	private float fadeVelocity;
	private float fadeProgress;
	private boolean fading;
	private float idleInterval;
	private float idleTimer;
	private int phase;

	public FadingSprite(FishTank engine, ImageAssetLoader loader) {
		super(engine, loader);
		random = engine.getRandom();
		firstLaunch = true;
	}

	/**
	 * The angle keeps the sprite in the band. Below 25 it is 15..34 degrees, above 630 it is
	 * -15..-34, and otherwise -35..34; for example, nextInt(70)=50 gives 15 degrees. Past a side
	 * margin, velX points back toward the screen; otherwise its sign is random.
	 */
	private void chooseVelocity() {
		float angle;
		if (posY < 25.0F)
			angle = (float) (((random.nextInt(20) + 15) / 180.0F) * Math.PI);
		else if (posY > 630.0F)
			angle = (float) (-((random.nextInt(20) + 15) / 180.0F) * Math.PI);
		else
			angle = (float) (((random.nextInt(70) - 35) / 180.0F) * Math.PI);
		float speed = initialSpeed;
		if (posX < -150.0F)
			velX = speed * FloatMath.cos(angle);
		else if (posX > ScreenConfig.screenWidth + 150) {
			velX = -speed * FloatMath.cos(angle);
		} else {
			if (random.nextBoolean())
				velX = speed * FloatMath.cos(angle);
			else
				velX = -speed * FloatMath.cos(angle);
		}
		velY = speed * FloatMath.sin(angle);
	}

	private void reorient() {
		if (!isHit()) {
			chooseVelocity();
			pathDelay = random.nextInt(5000);
		} else
			pathDelay = 0.0F;
	}

	/* Render while fading. */
	@Override
	public final void draw(GL10 gl) {
		// The fade draws the sprite scaled by fadeProgress, which onStep grows up to 1.
		if (fading) {
			gl.glPushMatrix();
			currentAnim.drawScaled(gl, posX, posY, facingLeft,
							   scale * fadeProgress);
			gl.glPopMatrix();
		} else
			super.draw(gl);
	}

	/* Reset state and set the starting position. */
	@Override
	public final void reset() {
		super.reset();
		pathTimer = 0.0F;
		// The 0..19999 start delay applies only on the first launch; otherwise pathDelay keeps its
		// earlier value.
		if (firstLaunch) {
			pathDelay = random.nextInt(20000);
			firstLaunch = false;
		}
		phase = 0;
		if (random.nextBoolean())
			posX = leftX;
		else
			posX = rightX;
		posY = topY + (bottomY - topY) * random.nextFloat();
		chooseVelocity();
		facingLeft = velX > 0.0F;
	}

	@Override
	protected final void startGlow() {
		super.startGlow();
		lifetime = 4000 + engine.getRandom().nextInt(3000);
		idleInterval = 6000 + engine.getRandom().nextInt(6000);
	}

	/* This sprite uses a pretty simple machine, but it has a custom state
	 * for fading. */
	@Override
	protected final void onStep() {
		if (fading) {
			velX = fadeVelocity;
			fadeProgress += fadeRate * engine.getFrameDelta();
			// fadeProgress is clamped at 1, then a new direction is picked and normal stepping
			// resumes.
			if (fadeProgress > 1.0F) {
				fadeProgress = 1.0F;
				reorient();
				fading = false;
			}
		} else {
			if (active && !glowing) {
				idleTimer += (float) engine.getFrameDelta();
				// idleInterval is 0 until startGlow first sets it, so the first active step with a
				// positive frame time starts a glow.
				if (idleTimer > idleInterval) {
					idleTimer = 0.0F;
					/* Turn on glow. */
					startGlow();
					resetGlow();
				}
			}
			if (glowing) {
				velX = 0.0F;
				velY = 0.0F;
			} else {
				if (posX < -150.0F || posX > ScreenConfig.screenWidth + 150 || posY > 630.0F ||
						posY < 25.0F)
					/* Out of bounds: pick a new direction right away. */
					pathDelay = 0.0F;
				if (pathTimer < pathDelay) {
					pathTimer += (float) engine.getFrameDelta();
					return;
				}
				pathTimer = 0.0F;
				switch (phase) {
				case 0:
					active = true;
					phase = 1;
					pathDelay = random.nextInt(5000);
					break;
				case 1:
					reorient();
				default:
					break;
				}
			}
		}
	}

	/* Sprite state. */
	@Override
	protected final void advanceState() {
		long dt = engine.getFrameDelta();
		switch (state) {
		case 0:
			/* The idle frame follows the engine clock. */
			currentAnim = idleAnim;
			currentAnim.updateFrame(engine.getElapsedMillis());
			break;
		case 1:
			currentAnim = alternateAnim;
			currentAnim.advance(dt);
			if (currentAnim.willFinish(dt)) {
				// Falls back to idle and recurses so the idle frame is set on this same step.
				state = 0;
				advanceState();
			}
			break;
		case 2:
			currentAnim = hitAnim;
			hitAnim.advance(dt);
			// Halfway through the hit animation the sprite flips once and shifts by twice the
			// first bounce offset toward its new facing. On that step the finish check is skipped.
			if (!turned && currentAnim.getFrame() == midFrame) {
				facingLeft = !facingLeft;
				turned = true;
				if (facingLeft)
					posX += 2.0F * bounceOffsets[0];
				else
					posX -= 2.0F * bounceOffsets[0];
			} else if (currentAnim.willFinish(dt)) {
				state = 0;
				advanceState();
				turned = false;
				hit = false;
			}
			break;
		default:
			break;
		}
	}

	/* Moves by velocity times frame time while active. */
	@Override
	protected final void move() {
		if (active) {
			float dt = engine.getFrameDelta();
			stepX = velX * dt;
			stepY = velY * dt;
			posX += stepX;
			posY += stepY;
		}
	}

	@Override
	protected final void onGlowEnd() {
		// Setting pathTimer to pathDelay makes the next onStep pick a direction at once.
		pathTimer = pathDelay;
	}
}
