/*
 * Pool of splash effects that grows on demand. spawn() restarts the first inactive splash at the
 * player's position, or appends a new one when every splash is busy. Entries are never removed,
 * and update() and draw() only touch active ones.
 */
package com.norvezo.sanca.sprite;

import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.entity.FishPlayer;
import com.norvezo.sanca.scene.GameScene;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class SplashManager
{
	private GameScene engine;
	private ArrayList splashes;
	private ImageAssetLoader scene;

	public SplashManager(GameScene engine, ImageAssetLoader resources)
	{
		this.engine = engine;
		scene = resources;
		splashes = new ArrayList();
	}

	/**
	 * The player's position is read once here; the splash does not follow the player afterward.
	 */
	private void moveToPlayer(int index)
	{
		FishPlayer player = engine.getPlayer();

		((Splash) splashes.get(index)).start(player.getX(), player.getY());
	}

	public final void update()
	{
		for (int i = 0; i < splashes.size(); i++)
		{
			if (((Splash) splashes.get(i)).isActive())
			{
				((Splash) splashes.get(i)).update();
			}
		}
	}

	public final void draw(GL10 gl)
	{
		for (int i = 0; i < splashes.size(); i++)
		{
			if (((Splash) splashes.get(i)).isActive())
			{
				((Splash) splashes.get(i)).draw(gl);
			}
		}
	}

	public final ArrayList getSplashes()
	{
		return splashes;
	}

	public final void spawn()
	{
		for (int i = 0; i < splashes.size(); i++)
		{
			if (!((Splash) splashes.get(i)).isActive())
			{
				moveToPlayer(i);
				return;
			}
		}

		splashes.add(new Splash(engine, scene));
		// The new splash was appended, so its index is size minus one.
		moveToPlayer(splashes.size() - 1);
	}
}
