/*
 * Falling grow-up item with variant 1, triggering a skill slot after shrinking.
 */
package com.norvezo.sanca.sprite;

import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.scene.GameScene;

public final class GrowUpItem extends FallingSprite
{
	public GrowUpItem(GameScene engine, ImageAssetLoader resources)
	{
		super(engine, resources, SpriteType.growup, 1);
	}
}
