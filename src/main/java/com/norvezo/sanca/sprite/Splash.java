/*
 * One-shot spreading animation that grows as it plays. start() places it and resets its frames and
 * its scale to 1.2. update() raises the scale with each frame advanced and deactivates it when the
 * animation would finish. getBounds() uses the current scale, so hit areas grow with it.
 */
package com.norvezo.sanca.sprite;

import android.graphics.RectF;

import com.norvezo.data.Animations;
import com.norvezo.graphics.BufferedAnimatedSprite;
import com.norvezo.graphics.Updatable;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.scene.GameScene;

import javax.microedition.khronos.opengles.GL10;

public final class Splash implements Updatable
{
	private float scale;
	private int lastFrame;

	private GameScene engine;
	private BufferedAnimatedSprite animation;
	private float x;
	private float y;
	private boolean active;

	public Splash(GameScene engine, ImageAssetLoader resources)
	{
		this.engine = engine;
		animation = new BufferedAnimatedSprite(resources, Animations.RAINBOW_SPREAD,
				100.0f);
	}

	public final void start(float x, float y)
	{
		this.x = x;
		this.y = y;
		animation.reset();
		active = true;
		scale = 1.2f;
		lastFrame = 0;
	}

	public final void getBounds(RectF bounds)
	{
		bounds.left = x - (animation.getFrameWidth() / 2) * scale;
		bounds.right = x + (animation.getFrameWidth() / 2) * scale;

		bounds.top = y + (animation.getFrameHeight() / 2) * scale;
		bounds.bottom = y - (animation.getFrameHeight() / 2) * scale;
	}

	public final void draw(GL10 gl)
	{
		if (active)
		{
			gl.glPushMatrix();
			animation.drawScaled(gl, x, y, true, scale);
			gl.glPopMatrix();
		}
	}

	@Override
	public final boolean isActive()
	{
		return active;
	}

	public final void update()
	{
		if (active)
		{
			animation.advance(engine.getFrameDelta());

			// Growth follows frames advanced, not time: if two frames pass in one update, scale
			// still rises by 0.60. After frame 3, scale is 1.2 + 0.9 = 2.1.
			if (animation.getFrame() > lastFrame)
			{
				scale += 0.30f * (animation.getFrame() - lastFrame);
				lastFrame = animation.getFrame();
			}
			// The same delta is passed, so the splash stops once the animation reports it would
			// finish.
			if (animation.willFinish(engine.getFrameDelta()))
			{
				active = false;
			}
		}
	}
}
