/*
 * Falling fishrainbow3 item with variant 0, so its effect applies on collection.
 */
package com.norvezo.sanca.sprite;

import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.scene.GameScene;

public final class FishRainbow3Item extends FallingSprite
{
	public FishRainbow3Item(GameScene engine, ImageAssetLoader resources)
	{
		super(engine, resources, SpriteType.fishrainbow3, 0);
	}
}
