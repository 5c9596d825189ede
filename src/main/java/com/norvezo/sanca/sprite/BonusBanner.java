/*
 * Banner that fades in an icon and an animation side by side, holds, then fades out. show()
 * activates it at alpha 0, and update() steps through fade-in, hold and fade-out. The hold only
 * counts time once start() has set ready. randomX(), randomY() and centerX() return points inside
 * the animation's area.
 */
package com.norvezo.sanca.sprite;

import com.norvezo.data.Animations;
import com.norvezo.graphics.BufferedAnimatedSprite;
import com.norvezo.graphics.SingleSprite;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.scene.GameScene;

import javax.microedition.khronos.opengles.GL10;

public final class BonusBanner
{
	private float alpha;
	/**
	 * 0 fading in, 1 holding, 2 fading out.
	 */
	private int phase;
	private BufferedAnimatedSprite animation;

	private SingleSprite icon;
	private float iconX;
	private float animationX;
	private float baseY;
	private float minX;
	private float maxX;
	private float minY;
	private float maxY;
	private boolean ready;
	private float elapsed;
	private float fadeRate;

	public boolean active;

	private GameScene engine;

	public BonusBanner(ImageAssetLoader resources, GameScene engine)
	{
		this.engine = engine;

		animation = new BufferedAnimatedSprite(resources, Animations.CALL_BANNER,
				100.0f);

		icon = engine.getSpriteCache().getOrCreate(resources, 612);

		float textWidth = icon.getWidth() + animation.getFrameWidth();

		// Icon and animation are centered as one row within a width of 1000. With icon width 200
		// and frame width 300: iconX 350, animationX 600, minX 450, maxX 750.
		iconX = (1000.0f - textWidth) / 2.0f
				+ icon.getWidth() / 2.0f;

		animationX = (1000.0f - textWidth) / 2.0f
				+ icon.getWidth() + animation.getFrameWidth() / 2.0f;

		minX = (1000.0f - textWidth) / 2.0f
				+ icon.getWidth();

		maxX = (1000.0f - textWidth) / 2.0f
				+ icon.getWidth() + animation.getFrameWidth();

		// The animation's vertical extent around 360, inset by 20 at top and bottom, bounds
		// randomY().
		minY = 360.0f - animation.getFrameHeight() / 2.0f
				+ 20.0f;

		maxY = 360.0f + animation.getFrameHeight() / 2.0f
				- 20.0f;

		baseY = 410.0f;

		// At 1/600 per delta unit, a full fade in or out takes 600 units.
		fadeRate = 1.0f / 600.0f;
	}

	public final void start()
	{
		ready = true;
	}

	public final void update()
	{
		if (active)
		{
			float delta = engine.getFrameDelta();

			switch (phase)
			{
			case 0:
				alpha += delta * fadeRate;

				if (alpha > 1.0f)
				{
					alpha = 1.0f;
					phase = 1;
					// Clearing ready discards any start() made during fade-in, so the hold waits
					// for a later start().
					ready = false;
					elapsed = 0.0f;
				}
				break;
			case 1:
				if (ready)
				{
					elapsed += engine.getFrameDelta();

					// The hold ends just over 1000 delta units after start().
					if (elapsed > 1000f)
					{
						phase = 2;
					}
				}
				break;
			case 2:
				alpha -= delta * fadeRate;

				if (alpha < 0.0f)
				{
					alpha = 0.0f;
					active = false;
				}
			}

			animation.updateFrame(engine.getElapsedMillis());
		}
	}

	public final void draw(GL10 gl)
	{
		if (active)
		{
			gl.glPushMatrix();
			// Setting every channel to alpha dims colour and opacity together. glPushMatrix does
			// not save colour, so it is set back to white by hand.
			gl.glColor4f(alpha, alpha, alpha, alpha);

			icon.drawAt(gl, iconX, baseY, true);

			gl.glColor4f(1, 1, 1, 1);
			gl.glPopMatrix();

			gl.glPushMatrix();
			gl.glColor4f(alpha, alpha, alpha, alpha);

			animation.drawAt(gl, animationX, baseY);
			gl.glColor4f(1, 1, 1, 1);
			gl.glPopMatrix();
		}
	}

	public final float centerX()
	{
		return (maxX + minX) / 2;
	}

	public final float randomX()
	{
		return minX + engine.getRandom().nextFloat() * (maxX - minX);
	}

	public final float randomY()
	{
		return minY + engine.getRandom().nextFloat() * (maxY - minY);
	}

	public final void show()
	{
		// Calling show() while active keeps the current phase.
		if (!active)
		{
			active = true;
			alpha = 0.0f;
			phase = 0;
		}
	}
}
