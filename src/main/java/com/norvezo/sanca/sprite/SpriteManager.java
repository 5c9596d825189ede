/*
 * Owns every falling sprite in play. It keeps them in one active list, reuses finished sprites
 * from per-type stacks, and spawns skill sprites on timers set by the level configuration. The
 * constructor reads the spawner tables, and init must run before update, draw or any spawn,
 * because init creates the pools and the active list. Each update first sweeps special sprites
 * left after endGame, then updates every sprite, then advances each spawner. recycle takes a
 * sprite off the list and returns it to its pool, and spawn or spawnClamped place fish rainbows,
 * shells and rainbows directly.
 */
package com.norvezo.sanca.sprite;

import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.scene.GameScene;
import com.norvezo.sanca.scene.LevelConfig;

import java.util.ArrayList;
import java.util.Stack;

import javax.microedition.khronos.opengles.GL10;

public final class SpriteManager {
	/**
	 * Set by endGame; it stops the spawners and triggers the one-time sweep in update.
	 */
	private boolean ended = false;

	/**
	 * Ensures the end-of-game sweep runs only once.
	 */
	private boolean endHandled = false;

	private GameScene game;
	private ArrayList activeSprites;
	private ImageAssetLoader resources;
	private Stack shellPool;
	private Stack fishRainbow1Pool;
	private Stack fishRainbow2Pool;
	private Stack fishRainbow3Pool;
	private Stack absorbPool;
	private Stack growupPool;
	/**
	 * Elapsed time for each kind, in the units of the scene's frame delta; reset to zero at each
	 * spawn.
	 */
	private float timers[];
	private SpriteType kinds[];
	private float minIntervals[];
	private float maxIntervals[];
	/**
	 * Delay before the first spawn of each kind; later spawns wait a value drawn between
	 * minIntervals and maxIntervals.
	 */
	private float initialDelays[];
	private float nextSpawnTimes[];
	private float marginY;
	private float marginX;
	private int kindCount;
	private boolean hasSpawners;
	private boolean spawningEnabled;
	/**
	 * Records whether each kind has had its first spawn, which decides whether initialDelays or
	 * nextSpawnTimes is used.
	 */
	private boolean spawnedFlags[];
	private Stack rainbowPool;
	private Stack bonefishPool;
	private Stack callPool;
	private Stack freezePool;
	private SplashManager splashManager;
	private BonusBanner bonusBanner;

	/**
	 * Takes a sprite of a timer-spawned type from its pool, or builds a new one when the pool is
	 * empty, and resets it either way. Types with no case here yield null.
	 */
	private FallingSprite createSprite(SpriteType type) {
		FallingSprite sprite = null;

	  switch (type) {
	    case shell:
		    if (this.shellPool.isEmpty()) {
			    sprite = new ShellItem(this.game, this.resources);
		    } else {
			    // A reused ShellItem is set back to the shell type before it is reset.
			    sprite = (ShellItem)this.shellPool.pop();
			    ((ShellItem)sprite).setType(SpriteType.shell);
		    }

		    ((FallingSprite)sprite).reset();
		    break;
	    case growup:
		    if (this.growupPool.isEmpty()) {
			    sprite = new GrowUpItem(this.game, this.resources);
		    } else {
			    sprite = (GrowUpItem)this.growupPool.pop();
		    }

		    ((FallingSprite)sprite).reset();
		    break;
	    case absorb:
		    if (this.absorbPool.isEmpty()) {
			    sprite = new AbsorbItem(this.game, this.resources);
		    } else {
			    sprite = (AbsorbItem)this.absorbPool.pop();
		    }

		    ((FallingSprite)sprite).reset();
		    break;
	    case bonefish:
		    if (this.bonefishPool.isEmpty()) {
			    sprite = new BonefishItem(this.game, this.resources);
		    } else {
			    sprite = (BonefishItem)this.bonefishPool.pop();
		    }

		    ((FallingSprite)sprite).reset();
		    break;
	    case rainbow:
		    if (this.rainbowPool.isEmpty()) {
			    sprite = new RainbowItem(this.game, this.resources);
		    } else {
			    sprite = (RainbowItem)this.rainbowPool.pop();
		    }

		    ((FallingSprite)sprite).reset();
		    break;
	    case call:
		    if (this.callPool.isEmpty()) {
			    sprite = new CallItem(this.game, this.resources);
		    } else {
			    sprite = (CallItem)this.callPool.pop();
		    }

		    ((FallingSprite)sprite).reset();
		    break;
	    case freeze:
		    if (this.freezePool.isEmpty()) {
			    sprite = new FreezeItem(this.game, this.resources);
		    } else {
			    sprite = (FreezeItem)this.freezePool.pop();
		    }

		    ((FallingSprite)sprite).reset();
	  }

	  return (FallingSprite)sprite;
	}

	/**
	 * Fish rainbows are placed with launch at the given point instead of reset; the next two
	 * methods follow the same pattern.
	 */
	private FishRainbow1Item obtainFishRainbow1(float xpos, float ypos) {
		FishRainbow1Item item;
		if (this.fishRainbow1Pool.isEmpty()) {
			item = new FishRainbow1Item(this.game, this.resources);
		} else {
			item = (FishRainbow1Item)this.fishRainbow1Pool.pop();
		}
		item.launch(xpos, ypos);
		return item;
	}

	private FishRainbow2Item obtainFishRainbow2(float xpos, float ypos) {
		FishRainbow2Item item;
		if (this.fishRainbow2Pool.isEmpty()) {
			item = new FishRainbow2Item(this.game, this.resources);
		} else {
			item = (FishRainbow2Item)this.fishRainbow2Pool.pop();
		}
		item.launch(xpos, ypos);
		return item;
	}

	private FishRainbow3Item obtainFishRainbow3(float xpos, float ypos) {
		FishRainbow3Item item;
		if (this.fishRainbow3Pool.isEmpty()) {
			item = new FishRainbow3Item(this.game, this.resources);
		} else {
			item = (FishRainbow3Item)this.fishRainbow3Pool.pop();
		}
		item.launch(xpos, ypos);
		return item;
	}

	// ------------------------------------------------------------------
	// Constructor – set up spawner configuration from level config
	// ------------------------------------------------------------------
	public SpriteManager(GameScene scene, ImageAssetLoader loader) {
		game = scene;
		resources = loader;

		// These fields refer to the LevelConfig arrays themselves, so the manager and the
		// configuration share the same arrays.
		kinds = LevelConfig.skillTypes;
		kindCount = LevelConfig.skillCount;
		minIntervals = LevelConfig.thresholdsSecond;
		maxIntervals = LevelConfig.thresholdsThird;
		initialDelays = LevelConfig.thresholdsFirst;
		spawningEnabled = true;
		hasSpawners = false;
		// With no kinds, the timer arrays stay null and spawning is switched off, so update never
		// reads them.
		if (kindCount == 0) {
			spawningEnabled = false;
		} else {
			timers = new float[kindCount];
			nextSpawnTimes = new float[kindCount];
			hasSpawners = true;
		}
	}

	// ------------------------------------------------------------------
	// Initialise all sprite pools, the splash manager, and spawner state
	// ------------------------------------------------------------------
	public final void init() {
		// Half the image size is used as a margin in spawnClamped. For example, a width of 80 gives
		// marginX 40, so x is kept within 40..960.
		marginX = ((float) resources.getTexture(133).getWidth()) * 0.5F;
		marginY = ((float) resources.getTexture(133).getHeight()) * 0.5F;
		shellPool = new Stack();
		fishRainbow1Pool = new Stack();
		fishRainbow2Pool = new Stack();
		fishRainbow3Pool = new Stack();
		absorbPool = new Stack();
		growupPool = new Stack();
		rainbowPool = new Stack();
		splashManager = new SplashManager(game, resources);
		activeSprites = new ArrayList();
		// The banner exists only in levels that have call sprites, so getBonusBanner returns null
		// otherwise.
		if (LevelConfig.hasCall) {
			bonusBanner = new BonusBanner(resources, game);
		}

		if (hasSpawners) {
			spawnedFlags = new boolean[kindCount];

			int index = 0;
			while (index < kindCount) {
				spawnedFlags[index] = false;
				// nextInt needs a positive bound, so maxIntervals minus minIntervals must be
				// either zero or at least 1 after truncation to int. For example, 2000 and 5000
				// give a value from 2000 to 4999.
				if (maxIntervals[index] == minIntervals[index]) {
					nextSpawnTimes[index] = minIntervals[index];
				} else {
					nextSpawnTimes[index] =
							(float) game.getRandom().nextInt((int) (maxIntervals[index] - minIntervals[index]))
									+ minIntervals[index];
				}

				// The bonefish, call and freeze pools exist only when that kind is set to spawn,
				// and recycle relies on this for those sprites.
				switch (kinds[index]) {
					case bonefish:
						bonefishPool = new Stack();
						break;
					case call:
						callPool = new Stack();
						break;
					case freeze:
						freezePool = new Stack();
					default:
					}

				++index;
			}
		}
	}

  	public final void endGame() {
		this.ended = true;
	}

	// ------------------------------------------------------------------
	// Per-frame update – once the game has ended, handle the special
	// sprites still on screen, then update each active sprite, then
	// drive spawner timers
	// ------------------------------------------------------------------
	public final void update() {
		int index;
		if (this.ended && !this.endHandled) {
			this.endHandled = true;

			// Special sprites left on screen when the game ends
			index = 0;
			while (index < this.activeSprites.size()) {
				FallingSprite spr = (FallingSprite)this.activeSprites.get(index);
				// Fish rainbows and shells stay on screen and can still be collected. Every other
				// sprite is removed, and call, bonefish and freeze sprites are also counted on the
				// skill tracker.
				if (spr.getType() != SpriteType.fishrainbow1
						&& spr.getType() != SpriteType.fishrainbow2
						&& spr.getType() != SpriteType.fishrainbow3
						&& spr.getType() != SpriteType.shell
						&& spr.getType() != SpriteType.shell2) {
					if (spr.getType() == SpriteType.call) {
						game.getSkillTracker().addCall();
					}

					if (spr.getType() == SpriteType.bonefish) {
						game.getSkillTracker().addHit();
					}

					if (spr.getType() == SpriteType.freeze) {
						game.getSkillTracker().addFreeze();
					}

					// pop() recycles the sprite out of the list, so the next one moves into index.
					spr.pop();
					continue;
				}
				++index;
			}
		}

		// Update every active sprite
		index = 0;
		// The size is read on each pass, so sprites added during this loop are updated in the same
		// frame.
		while (index < this.activeSprites.size()) {
			((FallingSprite)this.activeSprites.get(index)).update();
			++index;
		}

		// Drive the spawner timers
		if (this.spawningEnabled && !this.ended) {
			int kind = 0;
			while (kind < this.kindCount) {
				this.timers[kind] += (float) this.game.getFrameDelta();
				if (!this.spawnedFlags[kind]) {
					// Example: with initial delay 3000, min 2000 and max 5000, the first sprite
					// appears once the timer passes 3000. The timer then restarts, and the next
					// sprite waits a drawn value from 2000 to 4999.
					if (this.timers[kind] > this.initialDelays[kind]) {
						this.timers[kind] = 0.0F;
						this.spawnedFlags[kind] = true;
						this.activeSprites.add(this.createSprite(this.kinds[kind]));
						if (this.maxIntervals[kind] == this.minIntervals[kind]) {
							this.nextSpawnTimes[kind] = this.minIntervals[kind];
						} else {
							this.nextSpawnTimes[kind] = (float)this.game.getRandom().nextInt((int)(this.maxIntervals[kind] - this.minIntervals[kind])) + this.minIntervals[kind];
						}
					}
				} else if (this.timers[kind] > this.nextSpawnTimes[kind]) {
					// Each later spawn resets the timer, adds a sprite and draws a fresh interval.
					this.timers[kind] = 0.0F;

					this.activeSprites.add(this.createSprite(this.kinds[kind]));
					if (maxIntervals[kind] == minIntervals[kind]) {
						nextSpawnTimes[kind] = minIntervals[kind];
					} else {
						nextSpawnTimes[kind] = (float)game.getRandom().nextInt((int)(maxIntervals[kind] - minIntervals[kind])) + minIntervals[kind];
					}
				}

				++kind;
			}
		}
	}

	// ------------------------------------------------------------------
	// Return sprite to its pool
	// ------------------------------------------------------------------
	public final void recycle(BaseSprite sprite) {
		// Removes the sprite from the active list first, then pushes it onto the stack for its
		// class; a sprite of a class with no branch here is only removed.
		this.activeSprites.remove(sprite);
		if (sprite instanceof ShellItem) {
			this.shellPool.add((ShellItem)sprite);
		} else if (sprite instanceof AbsorbItem) {
			this.absorbPool.add((AbsorbItem)sprite);
		} else if (sprite instanceof GrowUpItem) {
			this.growupPool.add((GrowUpItem)sprite);
		} else if (sprite instanceof BonefishItem) {
			this.bonefishPool.add((BonefishItem)sprite);
		} else if (sprite instanceof RainbowItem) {
			this.rainbowPool.add((RainbowItem)sprite);
		} else if (sprite instanceof CallItem) {
			this.callPool.add((CallItem)sprite);
		} else if (sprite instanceof FishRainbow1Item) {
			this.fishRainbow1Pool.add((FishRainbow1Item)sprite);
		} else if (sprite instanceof FishRainbow2Item) {
			this.fishRainbow2Pool.add((FishRainbow2Item)sprite);
		} else if (sprite instanceof FishRainbow3Item) {
			this.fishRainbow3Pool.add((FishRainbow3Item)sprite);
		}
	}

	// ------------------------------------------------------------------
	// Keep the position inside the 1000 x 720 play area before spawning
	// ------------------------------------------------------------------
	public final void spawnClamped(SpriteType type, float xpos, float ypos) {
		// With marginX 40, x = 10 becomes 40 and x = 990 becomes 960.
		if (xpos < this.marginX) {
			xpos = this.marginX;
		} else if (xpos > 1000F - this.marginX) {
			xpos = 1000F - this.marginX;
		}

		if (ypos < this.marginY) {
			ypos = this.marginY;
		} else if (ypos > 720F - this.marginY) {
			ypos = 720F - this.marginY;
		}

		// Only fish rainbow types are placed; any other type is ignored after clamping.
		switch (type) {
			case fishrainbow1:
				this.activeSprites.add(this.obtainFishRainbow1(xpos, ypos));
				break;
			case fishrainbow2:
				this.activeSprites.add(this.obtainFishRainbow2(xpos, ypos));
				break;
			case fishrainbow3:
				this.activeSprites.add(this.obtainFishRainbow3(xpos, ypos));
				break;
			default:
		}
	}

	// ------------------------------------------------------------------
	// Draw all active sprites
	// ------------------------------------------------------------------
	public final void draw(GL10 gl) {
		// Sprites are drawn in list order.
		int i = 0;
		while (i < this.activeSprites.size()) {
			((FallingSprite)this.activeSprites.get(i)).draw(gl);
			++i;
		}
	}

	public final BonusBanner getBonusBanner() {
		return this.bonusBanner;
	}

	/**
	 * Places a sprite at the given point without clamping. Besides fish rainbows, it takes shells
	 * and rainbows from their pools and ignores any other type.
	 */
	public final void spawn(SpriteType type, float xpos, float ypos) {
		switch (type) {
			case fishrainbow1:
				this.activeSprites.add(this.obtainFishRainbow1(xpos, ypos));
				break;
			case fishrainbow2:
				this.activeSprites.add(this.obtainFishRainbow2(xpos, ypos));
				break;
			case fishrainbow3:
				this.activeSprites.add(this.obtainFishRainbow3(xpos, ypos));
				break;
			case shell:
				ArrayList shellTarget = this.activeSprites;

				ShellItem sp;
				if (this.shellPool.isEmpty()) {
					sp = new ShellItem(this.game, this.resources);
				} else {
					sp = (ShellItem)this.shellPool.pop();
				}
				sp.launch(xpos, ypos);
				shellTarget.add(sp);
				break;
			case rainbow:
				ArrayList rainbowTarget = this.activeSprites;
				RainbowItem rainbowItem;
				if (this.rainbowPool.isEmpty()) {
					rainbowItem = new RainbowItem(this.game, this.resources);
				} else {
					rainbowItem = (RainbowItem)this.rainbowPool.pop();
				}

				rainbowItem.launch(xpos, ypos);
				rainbowTarget.add(rainbowItem);
				break;
			default:
		}
	}

	public final SplashManager getSplashManager() {
		return this.splashManager;
	}

	/**
	 * Returns the live list, so callers see and change the same sprites the manager updates.
	 */
	public final ArrayList getSprites() {
		return activeSprites;
	}
}
