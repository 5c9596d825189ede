/*
 * Falling variant-0 shell item. Its setType ignores the argument, and on every call, including the
 * one during construction, it picks shell2 with chance 16 in 100 and shell otherwise.
 */
package com.norvezo.sanca.sprite;

import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.scene.GameScene;

public final class ShellItem extends FallingSprite
{
	public ShellItem(GameScene engine, ImageAssetLoader resources)
	{
		super(engine, resources, SpriteType.shell, 0);
	}

	@Override
	public final void setType(SpriteType type)
	{
		super.setType(engine.getRandom().nextInt(100) < 16 ? SpriteType.shell2
				: SpriteType.shell);
	}
}
