/*
 * Tracks progress along a three-stage bar and turns it into the player's stage changes. Before the
 * game starts, advance adds step sizes to position; reaching the threshold for the player's
 * current level advances the player or, on level 2, starts the level. startMove advances the
 * player and opens a timed move that update ends when position reaches the new level's threshold
 * or the timer runs out; stopMove ends the move at once. draw renders the bar at the camera.
 */
package com.norvezo.sanca.scene;

import com.norvezo.data.ScreenConfig;
import com.norvezo.graphics.SingleSprite;
import com.norvezo.graphics.sprite.TexturedSprite;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.entity.FishPlayer;

import javax.microedition.khronos.opengles.GL10;

public final class Boat {
	/**
	 * Position increments indexed by advance; index -1 uses 3 instead.
	 */
	private static final int[] steps = new int[] {
		1, 2, 4, 6
	};

	private FishPlayer player;

	private TexturedSprite pathSprite;
	private SingleSprite headSprite;
	private SingleSprite tailSprite;

	private int position;
	private int[] thresholds;
	private int stageIndex;

	private boolean moving;

	private float moveTimer;
	private float moveThreshold;
	private float unitWidth;
	private float originX;
	private float originY;
	private float offsetX;
	private float offsetY;
	private float progress;
	private float scaleX;
	private float leftX;
	private float rightX;

	private GameScene game;

	private int segmentIndex;

	public Boat(GameScene game, ImageAssetLoader loader) {
		this.game = game;

		// Compared with the sum of frame deltas since startMove; passing it ends a move early.
		moveThreshold = 10000.0F;
		pathSprite = new TexturedSprite(loader, 192);
		headSprite = game.getSpriteCache().getOrCreate(loader, 191);
		tailSprite = game.getSpriteCache().getOrCreate(loader, 175);
		position = 0;

		// 各阶段的累计阈值
		thresholds = new int[3];
		thresholds[0] = LevelConfig.levels[game.getLevel()][4][0];
		// Example: a level row of 10, 20, 30 gives thresholds 10, 30, 60.
		thresholds[1] = LevelConfig.levels[game.getLevel()][4][1] + thresholds[0];
		thresholds[2] = LevelConfig.levels[game.getLevel()][4][2] + thresholds[1];

		int i = thresholds[2];
		// Bar fraction per position unit: a total of 60 gives 1/60, and a total of 0 gives
		// Infinity.
		this.unitWidth = 1.0F / i;

		originX = game.getCameraX();
		originY = game.getCameraY();

		this.offsetX = 20.0F + (ScreenConfig.screenWidth - headSprite.getWidth()) / 2.0F;
		this.offsetY = 454.0F;
		this.progress = position * unitWidth * pathSprite.getWidth();
		this.scaleX = ScreenConfig.scaleX;

		float v = i;
		// Stage markers as fractions of the total times the head width; thresholds 10 and 30 of 60
		// with width 300 give 50 and 150, each less scaleX.
		this.leftX = ((float)thresholds[0] / v) * this.headSprite.getWidth() - 1.0F * this.scaleX;
		this.rightX = ((float)thresholds[1] / v) * this.headSprite.getWidth() - 1.0F * this.scaleX;

		this.segmentIndex = 0;
		// Position is 0 here, so with non-negative thresholds this stays 0, and nothing else in
		// the class changes it.
		while(this.position > this.thresholds[this.segmentIndex]) {
			++(this.segmentIndex);
		}
	}

	public final void update() {
		if(moving) {
			// The move reached its target, so the button is released and prey hints and spawn
			// targets follow the new level.
			if(position >= thresholds[stageIndex]) {
				moving = false;
				game.getDualButtons().releaseRight();
				player.showPreyHint();
				game.getSpawnPool().setTargets(player.getLevel());
				if (game.getEntityManager() != null) {
					game.getEntityManager().resetSpawnLimit(player.getLevel());
				}
			}
			else {
				moveTimer += (float)game.getFrameDelta();
				if(moveTimer > moveThreshold) {
					// Timed out, so the stage is set back from position: thresholds 10, 30, 60 and
					// position 12 give stage 1.
					if(position < thresholds[0]) {
						player.setStage(0);
					}
					else if(position < thresholds[1]) {
						player.setStage(1);
					}
					else {
						player.setStage(2);
					}
					moving = false;

					player.startInvulnerable();
				}
			}
		}
	}

	public final void advance(int index) {
		if(!game.isStarted()) {
			// Counts only before the game has started; index must be -1 or 0 to 3.
			position += ((index == -1) ? 3 : steps[index]);
			if(position >= thresholds[player.getLevel()]) {
				if(player.getLevel() == 2) {
					game.startLevel();
				}
				else {
					player.advanceStage();
					player.showPreyHint();
					game.getSpawnPool().setTargets(player.getLevel());
					if (game.getEntityManager() != null) {
						game.getEntityManager().resetSpawnLimit(player.getLevel());
					}
				}
			}
		}
	}

	/**
	 * Stores the player that update, advance, stopMove and startMove dereference, so it must be
	 * set before them.
	 */
	public final void setStage(FishPlayer newPlayer) {
		player = newPlayer;
	}

	public final void draw(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(originX + offsetX, originY + offsetY, 0.0F);
		gl.glScalef(scaleX, 1.0F, 1.0F);
		headSprite.draw(gl);
		gl.glPopMatrix();

		// 绘制路径
		progress = position * unitWidth * pathSprite.getWidth();
		pathSprite.setVisibleWidth(progress);
		gl.glPushMatrix();
		gl.glTranslatef(originX + offsetX, originY + offsetY, 0.0F);
		gl.glScalef(scaleX, 1.0F, 1.0F);
		pathSprite.draw(gl);
		gl.glPopMatrix();

		gl.glPushMatrix();
		gl.glTranslatef(originX + offsetX + leftX * scaleX, originY + offsetY + 2.0F, 0.0F);
		tailSprite.draw(gl);
		gl.glPopMatrix();

		gl.glPushMatrix();
		gl.glTranslatef(originX + offsetX + rightX * scaleX, originY + offsetY + 2.0F, 0.0F);
		tailSprite.draw(gl);
		gl.glPopMatrix();

		// Read after drawing, so each frame draws at the previous frame's camera position.
		originX = game.getCameraX();
		originY = game.getCameraY();
	}

	public final void stopMove() {
		if(moving) {
			if(position < thresholds[0]) {
				player.setStage(0);
			}
			else if(position < thresholds[1]) {
				player.setStage(1);
			}
			else {
				player.setStage(2);
			}
			moving = false;
		}
	}

	public final int getSegment() {
		return segmentIndex;
	}

	public final void startMove() {
		// The player advances first so stageIndex holds the new level, whose threshold update
		// waits for; level 2 cannot start a move.
		if(!moving && player.getLevel() < 2) {
			moveTimer = 0.0f;
			game.getDualButtons().press(0);
			player.advanceStage();
			stageIndex = player.getLevel();
			moving = true;
		}
	}
}
