/*
 * Item that falls at a fixed speed through a 1000 by 720 area until it is collected or passes the
 * bottom. The variant chooses icon 133 or 132, and halfWidth and halfHeight come from that icon.
 * launch() places the item at a given point, while reset() drops it at a random x along the top.
 */
package com.norvezo.sanca.sprite;

import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.scene.GameScene;

public class FallingSprite extends BaseSprite
{
	protected float yMax;
	protected float yMin;
	protected float xMax;
	protected float xMin;
	protected float fallSpeed;

	public FallingSprite(GameScene engine, ImageAssetLoader resources, SpriteType type, int variant)
	{
		super(engine, resources, type);
		this.variant = variant;

		switch (variant)
		{
		case 0:
			icon = engine.getSpriteCache().getOrCreate(resources, 133);
			break;
		case 1:
			icon = engine.getSpriteCache().getOrCreate(resources, 132);
			break;
		default:
			break;
		}

		halfWidth = icon.getWidth() / 2.0f;
		halfHeight = icon.getHeight() / 2.0f;

		// With halfHeight 30, yMin is -30 and yMax 750, so the item starts and ends fully outside
		// the area. The x range keeps it fully inside horizontally.
		yMin = -halfHeight;
		yMax = 720.0f - yMin;
		xMin = halfWidth;
		xMax = 1000.0f - xMin;

		// 100 units per 1000 delta units.
		fallSpeed = 100f / 1000f;
	}

	public final void launch(float x, float y)
	{
		super.reset();
		this.x = x;
		this.y = y;
		active = true;
	}

	@Override
	public final void update()
	{
		super.update();

		// Collected items stop falling and only shrink in super.update().
		if (active && !collected)
		{

			// Move on while not collected
			y += fallSpeed * engine.getFrameDelta();

			if (y > yMax)
			{
				deactivate();
			}
		}
	}

	@Override
	public final void reset()
	{
		super.reset();
		y = yMin;
		x = xMin + engine.getRandom().nextFloat() * (xMax - xMin);
		active = true;
	}
}
