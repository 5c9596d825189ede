/*
 * Fills the scene's four fish arrays once, during construction, from LevelConfig. counts[0] to
 * counts[2] hunters go into layers A to C with kinds 1 to 3, and counts[3] edge entities go into
 * group D with kind 7 and the bonus delay range. Each array must already be at least as long as
 * its count.
 */
package com.norvezo.sanca.scene;

import com.norvezo.data.FishType;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.entity.EdgeEntity;
import com.norvezo.sanca.entity.Fish;
import com.norvezo.sanca.entity.Hunter;

public final class Spawner {
	private Fish[] layerA;
	private Fish[] layerB;
	private Fish[] layerC;
	private Fish[] items;
	private FishType[] kinds;
	private int[] counts;
	private GameScene game;
	private ImageAssetLoader context;

	public Spawner(GameScene game, ImageAssetLoader context) {
		this.context = context;
		this.game = game;
		layerA = game.getSpriteGroupA();
		layerB = game.getSpriteGroupB();
		layerC = game.getSpriteGroupC();
		items = game.getGroupD();
		// Reads the LevelConfig arrays as they are at construction, so they must be filled first.
		counts = LevelConfig.stageValues;
		kinds = LevelConfig.fishTypes;
		spawnAll();
	}

	private void spawnAll() {
		int i;

		for (i = 0; i < counts[0]; i++) {
			layerA[i] = new Hunter(game, context);
			layerA[i].setFishType(kinds[1], 0.22f, 1);
		}
		
		for (i = 0; i < counts[1]; i++) {
			layerB[i] = new Hunter(game, context);
			layerB[i].setFishType(kinds[2], 0.22f, 2);
		}
		
		for (i = 0; i < counts[2]; i++) {
			layerC[i] = new Hunter(game, context);
			layerC[i].setFishType(kinds[3], 0.22f, 3);
		}
		
		for (i = 0; i < counts[3]; i++) {
			// Each edge entity gets its delay range before setFishType and an animation reset
			// after it.
			items[i] = new EdgeEntity(game, context);
			((EdgeEntity)items[i]).setDelayRange(LevelConfig.bonusLow, LevelConfig.bonusHigh);
			items[i].setFishType(kinds[7], 0.45f, 4);
			((EdgeEntity)items[i]).resetAnimation();
		}
	}
}
