/*
 * Base for collectible items drawn as a type background plus an icon around x, y, which shrink
 * away once collected. collect() marks the item and, for variant 0, applies its effect at once.
 * update() then lowers scale each frame, and at zero finish() recycles the item and, for variant
 * 1, triggers its skill slot. pullToPlayer() also spirals the item toward the player's center.
 * Subclasses must set icon, halfWidth and halfHeight, because getBounds and draw read them.
 */
package com.norvezo.sanca.sprite;

import android.graphics.RectF;
import android.util.FloatMath;

import com.norvezo.data.TextureLoader;
import com.norvezo.graphics.SingleSprite;
import com.norvezo.graphics.Updatable;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.entity.FishPlayer;
import com.norvezo.sanca.scene.GameScene;

import javax.microedition.khronos.opengles.GL10;

public class BaseSprite implements Updatable
{
	protected float halfWidth;
	protected float halfHeight;

	protected float typeHalfWidth;
	protected float typeHalfHeight;

	protected float x;
	protected float y;

	protected SingleSprite icon;
	protected SingleSprite typeImage;

	// 0 or 1; picks the item background and what happens when it is collected
	protected int variant;
	protected SpriteType type;

	/**
	 * Polar state for the pull spiral: angle and radius are measured from the player's center and
	 * are advanced in update() while pulled.
	 */
	private float angle;
	private float radius;
	private float centerX;
	private float centerY;
	private float angularSpeed;
	private float scale;
	private float shrinkSpeed;
	/**
	 * Position used only while pulled; x and y stay where the item was collected.
	 */
	private float drawX;
	private float drawY;

	protected boolean active;
	protected boolean collected;
	private boolean pulled = false;

	protected GameScene engine;
	protected ImageAssetLoader scene;
	private FishPlayer player;

	public BaseSprite(GameScene engine, ImageAssetLoader resources, SpriteType type)
	{
		this.engine = engine;
		this.scene = resources;
		this.player = engine.getPlayer();

		setType(type);
	}

	private void finish()
	{
		deactivate();

		if (variant == 1)
		{
			engine.getSkillTracker().triggerSlot(type);
		}
	}

	// This method must be called every time a type is changed!
	protected void setType(SpriteType type)
	{
		// A null type keeps the previous typeImage and recomputes the sizes from it.
		this.type = type;

		if (type != null)
		{
			typeImage = engine.getSpriteCache().getOrCreate(scene, type.firstId);
		}

		typeHalfWidth = typeImage.getWidth() / 2.0f;
		typeHalfHeight = typeImage.getHeight() / 2.0f;
	}

	/**
	 * top gets the larger y and bottom the smaller.
	 */
	public final void getBounds(RectF bounds)
	{
		bounds.left = x - halfWidth;
		bounds.right = x + halfWidth;
		bounds.bottom = y - halfHeight;
		bounds.top = y + halfHeight;
	}

	protected final void deactivate()
	{
		active = false;
		engine.getSpriteManager().recycle(this);
	}

	// Deactivates the item, spawns bubbles and awards points.
	public final void pop()
	{
		deactivate();
		engine.getEffectPool().spawn(x, y);

		engine.getActionBar().spawn(x, y + 20.0f, 100, 2);

		engine.getScoreCounter().addScore(10);
	}

	/**
	 * Records the current position relative to the player's center before collect(), so the spiral
	 * starts where the item is. From scale 1, a shrink speed of 0.6/600 per delta unit takes 1000
	 * units, against 300 with the default from reset().
	 */
	public final void pullToPlayer()
	{
		pulled = true;

		this.drawX = x;
		this.drawY = y;
		this.centerX = player.getCenterX();
		this.centerY = player.getCenterY();
		this.radius = TextureLoader.distance(centerX, centerY, drawX, drawY);
		this.angle = (float) Math.atan2(drawY - centerY, drawX - centerX);
		this.angularSpeed = 2.7f / 600f;
		this.shrinkSpeed = (0.6f / 600f);

		collect();
	}

	public final void collect()
	{
		collected = true;

		// Variant 0 applies its effect at collection; variant 1 waits for finish().
		if (variant == 0)
		{
			engine.getSkillTracker().applyEffect(type, x, y);
		}
	}

	/**
	 * Restores the default shrink speed, which pullToPlayer() may have overridden.
	 */
	public void reset()
	{
		pulled = false;

		shrinkSpeed = (1.0f / 300f);
		collected = false;
		scale = 1.0f;
	}

	public final boolean isAvailable()
	{
		return !collected && active;
	}

	public void update()
	{
		if (active && collected)
		{
			if (pulled)
			{
				angle -= angularSpeed * engine.getFrameDelta();
				centerX = player.getCenterX();
				centerY = player.getCenterY();
				// The radius shrinks 5% per frame whatever the delta, while the angle advances by
				// delta.
				radius *= 0.95f;

				drawX = centerX + radius * FloatMath.cos(angle);
				drawY = centerY + radius * FloatMath.sin(angle);
			}

			scale -= shrinkSpeed * engine.getFrameDelta();

			// Past zero the item finishes: it is deactivated, recycled and, for variant 1, its
			// slot is triggered.
			if (scale < 0)
			{
				pulled = false;
				scale = 0.0f;
				finish();
			}
		}
	}

	public final void draw(GL10 gl)
	{
		if (active)
		{
			if (collected)
			{
				// While the player is pulling, a collected item is finished here instead of
				// animating.
				if (player.isPulling())
				{
					finish();
				}

				else if (pulled)
				{
					gl.glPushMatrix();
					typeImage.drawAt(gl, drawX, drawY, scale);
					gl.glPopMatrix();

					gl.glPushMatrix();
					icon.drawAt(gl, drawX, drawY, scale);
					gl.glPopMatrix();
				}

				else
				{
					// Translating to the mouth, scaling, then translating back scales about the
					// mouth point, so the item shrinks toward it.
					gl.glPushMatrix();
					gl.glTranslatef(player.getMouthX(), player.getMouthY(), 0.0f);
					gl.glScalef(scale, scale, 1.0f);
					gl.glTranslatef(-player.getMouthX(), -player.getMouthY(), 0.0f);
					gl.glTranslatef(x - typeHalfWidth, y - typeHalfHeight, 0);
					typeImage.draw(gl);
					gl.glPopMatrix();

					gl.glPushMatrix();
					gl.glTranslatef(player.getMouthX(), player.getMouthY(), 0.0f);
					gl.glScalef(scale, scale, 1.0f);
					gl.glTranslatef(-player.getMouthX(), -player.getMouthY(), 0.0f);

					gl.glTranslatef(x - halfWidth, y - halfHeight, 0);

					icon.draw(gl);
					gl.glPopMatrix();
				}
			}

			else
			{
				gl.glPushMatrix();
				gl.glTranslatef(x - typeHalfWidth, y - typeHalfHeight, 0);
				typeImage.draw(gl);
				gl.glPopMatrix();

				gl.glPushMatrix();
				gl.glTranslatef(x - halfWidth, y - halfHeight, 0);
				icon.draw(gl);
				gl.glPopMatrix();
			}
		}
	}

	public final float getHalfHeight()
	{
		return halfHeight;
	}

	public final float getHalfWidth()
	{
		return halfWidth;
	}

	public final SpriteType getType()
	{
		return type;
	}

	@Override
	public final boolean isActive()
	{
		return active;
	}
}
