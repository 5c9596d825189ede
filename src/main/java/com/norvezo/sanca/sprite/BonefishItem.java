/*
 * Falling bonefish item with variant 0, so its effect applies as soon as it is collected.
 */
package com.norvezo.sanca.sprite;

import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.scene.GameScene;

public final class BonefishItem extends FallingSprite
{
	public BonefishItem(GameScene engine, ImageAssetLoader resources)
	{
		super(engine, resources, SpriteType.bonefish, 0);
	}
}
