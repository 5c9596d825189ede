/*
 * HUD slot showing a skill's type image, a frame icon and a number for one of three saved skill
 * slots. stock is the displayed number and count a separate tally. consume() and increase() change
 * both, addCount() changes only count, commit() copies count into stock, and save() stores count.
 * update() recomputes disabled every frame, and draw() tints the slot grey when it is set.
 */
package com.norvezo.sanca.sprite;

import android.graphics.RectF;

import com.norvezo.data.ScreenConfig;
import com.norvezo.data.TextureLoader;
import com.norvezo.graphics.Badge;
import com.norvezo.graphics.SingleSprite;
import com.norvezo.sanca.GameActivity;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.SaveData;
import com.norvezo.sanca.scene.GameScene;

import javax.microedition.khronos.opengles.GL10;

public final class CounterPanel
{
	private float panelX;
	private float panelY;
	private float halfWidth;
	private float halfHeight;

	private SingleSprite icon;
	private SpriteType type;
	private SingleSprite typeImage;
	private Badge numberDisplay;

	private int count;
	private int stock;
	private float elapsed;
	private boolean initial;
	private boolean disabled;
	private boolean highlighted;

	private int slot;
	private float offsetY, offsetX;

	private GameActivity activity;
	private GameScene engine;
	private ImageAssetLoader scene;

	public CounterPanel(GameActivity activity, GameScene engine,
			ImageAssetLoader resources, SpriteType type, int num)
	{
		this.engine = engine;
		this.activity = activity;
		this.slot = num;

		scene = resources;
		numberDisplay = new Badge(resources, 135);
		icon = engine.getSpriteCache().getOrCreate(resources, 132);
		halfWidth = icon.getWidth() / 2.0f;
		halfHeight = icon.getHeight() / 2.0f;

		this.type = type;
		this.typeImage = this.engine.getSpriteCache().getOrCreate(scene,
				type.firstId);

		stock = SaveData.getSkillValue(activity, num);
		count = stock;
		TextureLoader.setDigits(stock, numberDisplay);

		layout(num);

		disabled = true;
		initial = true;
		elapsed = 0.0f;
		highlighted = false;
	}

	/**
	 * Control mode 1 lays the slots out from the left, with slot 2 leftmost at 50. With icon width
	 * 100, slot 1 is at 190 and slot 0 at 330. Other modes mirror this from the right edge.
	 */
	private void layout(int i)
	{
		if (SaveData.getControlMode(activity) == 1)
		{
			panelX = (icon.getWidth() + 40.0f) * (2 - i) + 50.0f;
		}

		else
		{
			panelX = ScreenConfig.screenWidth - 50 - 
					(icon.getWidth() + 40.0f) * (2 - i);
		}

		panelY = 50;
	}

	public final void increase()
	{
		stock = stock + 1;
		count = count + 1;
		TextureLoader.setDigits(stock, numberDisplay);
	}

	public final void addCount(int adding)
	{
		count += adding;
	}

	public final void getBounds(RectF bounds)
	{
		// The bounds are padded by 20 on every side beyond the icon.
		bounds.left = panelX - halfWidth - 20;
		bounds.right = panelX + halfWidth + 20;
		bounds.bottom = panelY - halfHeight - 20;
		bounds.top = panelY + halfHeight + 20;
	}

	public final void draw(GL10 gl)
	{
		gl.glPushMatrix();
		// Colour is not saved by glPushMatrix, so the grey tint also covers the frame icon and the
		// number until it is reset after the number.
		if (disabled)
		{
			gl.glColor4f(0.588f, 0.588f, 0.588f, 1.0f);
		}

		typeImage.drawAt(gl, offsetX + panelX, offsetY + panelY, true);
		gl.glPopMatrix();

		gl.glPushMatrix();

		icon.drawAt(gl, offsetX + panelX, offsetY + panelY, true);

		gl.glPopMatrix();

		gl.glPushMatrix();
		gl.glTranslatef(offsetX + panelX + 12, offsetY + panelY - 26, 0.0f);

		numberDisplay.draw(gl);

		gl.glColor4f(1, 1, 1, 1);
		gl.glPopMatrix();

		// Camera offsets are read after drawing, so each draw uses the previous frame's camera
		// position.
		offsetX = engine.getCameraX();
		offsetY = engine.getCameraY();
	}

	public final void update()
	{
		// Keep the panel disabled for the first two seconds
		if (initial)
		{
			// The first update starts the 2000-unit highlight; elapsed was zeroed in the
			// constructor.
			initial = false;
			highlighted = true;
		}

		if (highlighted)
		{
			elapsed += engine.getFrameDelta();

			if (elapsed > 2000f)
			{
				highlighted = false;
			}
		}

		// Slot 1 is also disabled while the left dual button is active or the player is at level
		// 2.
		switch (slot)
		{
		case 0:
			if (count == 0 || highlighted || !engine.getPlayer().isActive())
			{
				disabled = true;
			}
			else
			{
				disabled = false;
			}
			break;
		case 1:
			if (highlighted || engine.getDualButtons().isLeftActive()
					|| engine.getPlayer().getLevel() == 2
					|| count == 0 || !engine.getPlayer().isActive())
			{
				disabled = true;
			}
			else
			{
				disabled = false;
			}
			break;
		case 2:
			if (count == 0 || highlighted || !engine.getPlayer().isActive())
			{
				disabled = true;
			}
			else
			{
				disabled = false;
			}
			break;
		}

		// Checked last, so pulling or being mid-air overrides every slot's result.
		if (engine.getPlayer().isPulling() || engine.getPlayer().isMidAir())
		{
			disabled = true;
		}
	}

	public final int getCount()
	{
		return count;
	}

	public final SpriteType getType()
	{
		return type;
	}

	public final float getX()
	{
		return panelX;
	}

	public final float getY()
	{
		return panelY;
	}

	public final boolean isDisabled()
	{
		return disabled;
	}

	public final boolean consume()
	{
		// Only stock is checked, not count, which addCount() may have changed.
		if (stock == 0)
		{
			return false;
		}

		else
		{
			stock -= 1;
			count -= 1;
			TextureLoader.setDigits(stock, numberDisplay);
			return true;
		}
	}

	public final void save()
	{
		SaveData.setSkillValue(activity, count, slot);
	}

	/**
	 * Makes the displayed number equal count, dropping any difference between them.
	 */
	public final void commit()
	{
		stock = count;
		TextureLoader.setDigits(stock, numberDisplay);
	}
}
