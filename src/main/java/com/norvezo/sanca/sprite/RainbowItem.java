/*
 * Falling rainbow item with variant 1, triggering a skill slot after it shrinks.
 */
package com.norvezo.sanca.sprite;

import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.scene.GameScene;

public final class RainbowItem extends FallingSprite
{
	public RainbowItem(GameScene engine, ImageAssetLoader resources)
	{
		super(engine, resources, SpriteType.rainbow, 1);
	}
}
