package com.norvezo.sanca;

import com.norvezo.data.ScreenConfig;
import com.norvezo.graphics.SingleSprite;

import javax.microedition.khronos.opengles.GL10;

/**
 *  	Sprite whose scale grows towards the middle of the screen. 
 */
public class WobbleSprite {
	/** Activity relations context। */
	protected GameActivity activity;

	/** Sprites。 */
	protected SingleSprite activeSprite;
	protected SingleSprite idleSprite;
	protected ImageAssetLoader assets;
	protected SingleSprite glowSprite;

	/**
	 * Extra size on top of scale. width and height already include it.
	 */
	protected float sizeFactor;

	protected boolean active;

	/** Position and scale parameters. */

	protected float    x,
					   y,
					   period,
					   minScale,
					   scaleRange,
					   baseScale;

	 
	/** Scaled sprite size. */
	protected float width;
	protected float height;

	/** Wobbly화면 상의 범위에 따라 달라진다. */
	protected float scale;
	protected float phase;

	public WobbleSprite(GameActivity activity, ImageAssetLoader assets,
			int activeId, float _x) 
	{
		this.activity = activity;
		this.assets = assets; 
		x			= _x;
		 
		activeSprite  = activity.getSpriteCache().getOrCreate(assets, activeId);
		idleSprite	  = activity.getSpriteCache().getOrCreate(assets, 111);
		glowSprite    = activity.getSpriteCache().getOrCreate(assets, 119);
		sizeFactor   = 1.5f;
		// Every sprite sits on a fixed row at y 240.
		y			 = 240;
		// One period spans the screen width, so scale peaks at the middle of the viewport.
		period		 = ScreenConfig.screenWidth;
		minScale	 = 0.33333334f;
		scaleRange	 = 0.6666667f;
		baseScale	 = 1.0f;
		// containsPoint uses scale times half of these sizes.
		width		 = activeSprite.getWidth()  * sizeFactor;
		height		 = activeSprite.getHeight() * sizeFactor;
	}
	
	/** Scales the sprite by its distance to the nearer edge of the viewport. */
	public final void updateScale(float viewportX) 
	{ 	
		// A sprite outside the viewport stays at minScale.
		if (x > viewportX 					// I in front of the viewport
			&& x < ScreenConfig.screenWidth + viewportX	// I am behind viewport
		) 
		{ 
			phase = (x - viewportX) % period; 
			
			if (phase < 0) phase += period;
 			// Folds the phase so both viewport edges give 0 and the middle gives period / 2.
 			if (phase > period / 2.0f) phase = period - phase; 			
			// With period 800, an offset of 600 folds to 200, giving 1/3 + (2/3) / 800 * 200 =
			// 0.5. The middle reaches 2/3 and the edges 1/3.
			scale = minScale + scaleRange / period * phase;
		}
		else 
		{
			scale = minScale;
		}
	}

	public void draw(GL10 gl) {
		if (active) {
			gl.glPushMatrix();
			activeSprite.drawAt(gl, x, y, scale * sizeFactor * baseScale);
			gl.glPopMatrix();
		} else {

			gl.glPushMatrix();
			// The idle sprite ignores baseScale.
			idleSprite.drawAt(gl, x, y, scale * sizeFactor);
			gl.glPopMatrix();

		}

	}

	public final void setActive(boolean _active) {
		if (_active) { 	active = true; } 
		else 		 { 	active = false;	}  
	}
	public final boolean isActive() {
		return active;
	}

	/** Hit test of a touch point against the scaled sprite bounds. */
	public final boolean containsPoint(float screenX, float screenY) {
		// The hit box is centred on x, y. A 100-wide sprite at scale 0.5 has a half-width of 37.5.
		// The strict comparisons exclude the edge itself.
		return 
			   screenX > x - (scale * 0.5f * width) && screenX < x + (scale * 0.5f * width)
			&& screenY > y - (scale * 0.5f * height) && screenY < y + (scale * 0.5f * height);
	}
	 
}
