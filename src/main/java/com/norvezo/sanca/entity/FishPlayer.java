/*
 * Controls the player fish. It turns queued moves (a power and an angle) into velocity, moves and
 * clamps itself inside a 1000 by 720 field, and scrolls the shared camera entity when its hit
 * rectangle passes the screen margins. A playerState code, mostly changed through transitionTo as
 * other fish are touched, drives freezing, the sleep hook, the splash stun and a timed bone mode.
 * Bone mode swaps in a second set of animations and offsets, and the saved set is restored later.
 * think clears stepX and stepY, which move then fills with one frame of travel. Invulnerability
 * after each respawn blocks several transitions and makes the sprite blink.
 */
package com.norvezo.sanca.entity;

import android.graphics.RectF;
import android.util.FloatMath;

import com.norvezo.data.FishType;
import com.norvezo.data.FrameIds;
import com.norvezo.data.ScreenConfig;
import com.norvezo.data.SoundEffects;
import com.norvezo.data.Tables;
import com.norvezo.data.TextureLoader;
import com.norvezo.sanca.GameActivity;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.scene.Entity;
import com.norvezo.sanca.scene.GameScene;
import com.norvezo.sanca.scene.ItemEffectGroup;
import com.norvezo.sanca.scene.LevelConfig;
import com.norvezo.sanca.scene.CollisionManager;
import com.norvezo.sanca.fishing.ui.StageButton;
import com.norvezo.sanca.sprite.SpriteType;

import javax.microedition.khronos.opengles.GL10;

public final class FishPlayer extends Fish {
	/**
	 * Set by startInvulnerable; think clears it once invulnerableTimer has reached
	 * invulnerableDuration.
	 */
	private boolean invulnerable;
	private float invulnerableTimer;
	private float invulnerableDuration;
	private boolean fadingIn;
	private float totalTime;
	private float lastX;
	private float lastY;
	private RectF hitRect;
	private boolean moveRequested;
	private boolean boneEffectPlaying;
	private boolean sleepHooked;
	private boolean boneMode;
	private boolean busy;
	/**
	 * Frame index taken from type.getType() in setFishType; updateState holds the struggle
	 * animation on this frame until timeoutMs has passed.
	 */
	private int animId;
	/**
	 * Draw scales indexed by level in setupSprite, so that index must stay within these three
	 * entries.
	 */
	private float[] levelScales;
	private float timeoutMs;
	/**
	 * Codes set in this class: 0 normal, 1 frozen by freeze, 2 set by fallAsleep, 3 bone mode, 4
	 * icefish touched, 5 sleepfish touched, 6 bonefish touched, 7 splash, 8 dianman touched, 9 set
	 * by reset and attachTo.
	 */
	private int playerState;
	private boolean stopped;
	private float soundTimer;
	private float elapsed;
	private boolean boosting;
	private Entity camera;
	private float boostTime;
	private float power;
	private float verticalSpeed;
	private float tilt;
	private int savedFlipFrame;
	private FishType fishType;
	/**
	 * Normal-form animations and offset arrays captured in loadCharacter, so think can put them
	 * back when bone mode ends.
	 */
	protected com.norvezo.graphics.BufferedAnimatedSprite savedStruggleAnimation, savedIdleAnimation, savedTurnAnimation;
	protected float[] savedHitBox, savedFlipOffset, savedMouthOffset, savedLureOffsets;
	private float blinkAlpha;
	private float boneTimer;
	private com.norvezo.graphics.SingleSprite iceEffect;
	private com.norvezo.graphics.SingleSprite boneSpriteEven;
	private com.norvezo.graphics.SingleSprite boneSpriteOdd;
	private com.norvezo.graphics.BufferedAnimatedSprite bubbleAnimation;
	private com.norvezo.graphics.BufferedAnimatedSprite boneEffectAnimation;
	private com.norvezo.graphics.BufferedAnimatedSprite boneIdleAnimation;
	private com.norvezo.graphics.BufferedAnimatedSprite boneStruggleAnimation;
	private com.norvezo.graphics.BufferedAnimatedSprite boneTurnAnimation;
	/**
	 * Bone-form offset arrays, built only when LevelConfig.hasBonefish is set, and swapped into
	 * the live fields by enterBoneMode.
	 */
	private float[] boneHitBox;
	private float[] boneFlipOffset;
	private float[] boneMouthOffset;
	private float[] boneLureOffsets;
	private float moveAngle;
	private float blinkSpeed;
	private boolean frozen;
	private boolean freezePending;
	private float freezeDuration;
	private float freezeTimer;
	private float distanceTraveled;
	private StageButton stateHandle;
	private float iceX;
	private float iceY;
	private boolean wasEaten;
	private float spawnX;
	private float spawnY;
	private int boneFlipFrame;

	/**
	 * The spawn point is fixed before the character loads. The boat's segment is the character
	 * index when a boat exists, and 0 otherwise. resetPosition then places the fish at the spawn
	 * point, facing left and with no score effect.
	 */
	public FishPlayer(GameScene gameScene, GameActivity activity, ImageAssetLoader assetLoader) {
		super(gameScene, assetLoader);
		this.soundTimer = 0.0F;
		this.hitRect = new RectF();
		this.stopped = false;
		this.levelScales = new float[]{0.48F, 0.68F, 1.0F};
		this.camera = gameScene.getController();
		// These durations count up by getFrameDelta in think and updateState: invulnerability and
		// freeze both last 2000, and the struggle hold frame lasts 600.
		this.invulnerableDuration = 2000.0F;
		this.timeoutMs = 600.0F;
		this.blinkSpeed = 0.0025F;
		this.freezeDuration = 2000.0F;
		this.wasEaten = false;
		this.iceEffect = activity.getSpriteCache().getOrCreate(assetLoader, 607);
		this.bubbleAnimation = new com.norvezo.graphics.BufferedAnimatedSprite(assetLoader, FrameIds.absorbFrames, 100.0F);
		this.spawnX = 500.0F;
		this.spawnY = ScreenConfig.bottomEdge - this.height / 2.0F;
		if (gameScene.getBoat() != null) {
			this.loadCharacter(gameScene.getBoat().getSegment());
		} else {
			this.loadCharacter(0);
		}
		this.resetPosition();
	}

	/**
	 * The hitBox entries act as hit box edges around the position: 0 and 1 for left and right, 2
	 * for bottom and 3 for top. Facing right mirrors them. With offsets -20 and 40 at posX 100,
	 * facing left gives 80..140 and facing right gives 60..120.
	 */
	private void updateHitBox() {
		this.hitRect.bottom = this.hitBox[2] + this.posY;
		this.hitRect.top = this.hitBox[3] + this.posY;
		if (this.facingLeft) {
			this.hitRect.left = this.hitBox[0] + this.posX;
			this.hitRect.right = this.hitBox[1] + this.posX;
		} else {
			this.hitRect.left = this.posX - this.hitBox[1];
			this.hitRect.right = this.posX - this.hitBox[0];
		}
	}

	/**
	 * Keeps the centre inside the bounds from setupBounds. For example, a width of 100 gives minX
	 * 50 and maxX 950.
	 */
	private void clampPosition() {
		if (this.posX > this.maxX) {
			this.posX = this.maxX;
		} else if (this.posX < this.minX) {
			this.posX = this.minX;
		}
		if (this.posY < this.minY) {
			this.posY = this.minY;
		} else if (this.posY > this.maxY) {
			this.posY = this.maxY;
		}
	}

	/**
	 * Reapplies the level's tier and draw scale and refills the offset arrays in place, so the
	 * live fields still point at whichever set is active. Level 3 leaves everything unchanged. The
	 * bone arrays are refilled first, so the second measureSize and setupBounds leave the bounds
	 * that apply to the active set.
	 */
	private void refreshAnimation() {
		if (this.level != 3) {
			this.setupSprite();
			if (LevelConfig.hasBonefish) {
				this.fillOffsets4(this.boneLureOffsets, FishType.bonefish.getOffsetsB());
				this.fillOffsets4(this.boneHitBox, FishType.bonefish.getOffsetsA());
				this.fillOffsets2(this.boneFlipOffset, FishType.bonefish.getBoundsA());
				this.fillOffsets2(this.boneMouthOffset, FishType.bonefish.getBoundsB());
				this.measureSize();
				this.setupBounds();
			}
			this.fillOffsets4(this.savedLureOffsets, this.fishType.getOffsetsB());
			this.fillOffsets4(this.savedHitBox, this.fishType.getOffsetsA());
			this.fillOffsets2(this.savedFlipOffset, this.fishType.getBoundsA());
			this.fillOffsets2(this.savedMouthOffset, this.fishType.getBoundsB());
			this.measureSize();
			this.setupBounds();
			// New bounds can be tighter than the old ones, so the position is pulled back inside
			// them.
			this.clampPosition();
		}
	}

	/**
	 * Loads the first configured fish type at size factor 0.3 and keeps references to its
	 * animations, offsets and flip frame for the restore after bone mode.
	 */
	private void loadCharacter(int characterIndex) {
		this.setFishType(LevelConfig.fishTypes[0], 0.3F, characterIndex);
		this.savedIdleAnimation = this.idleAnimation;
		this.savedStruggleAnimation = this.struggleAnimation;
		this.savedTurnAnimation = this.turnAnimation;
		this.savedLureOffsets = this.lureOffsets;
		this.savedFlipOffset = this.flipOffset;
		this.savedMouthOffset = this.mouthOffset;
		this.savedHitBox = this.hitBox;
		this.savedFlipFrame = this.flipFrame;
		FishType bonefish = FishType.bonefish;
		// The bone sprites, animations and offset arrays exist only when the level has a bonefish.
		if (LevelConfig.hasBonefish) {
			this.boneSpriteEven = this.context.getSpriteCache().getOrCreate(this.assets, 610);
			this.boneSpriteOdd = this.context.getSpriteCache().getOrCreate(this.assets, 611);
			this.boneEffectAnimation = new com.norvezo.graphics.BufferedAnimatedSprite(this.assets, FrameIds.boneEffectFrames, 100.0F);
			this.boneIdleAnimation = new com.norvezo.graphics.BufferedAnimatedSprite(this.assets, bonefish.getSwimFrames(), 100.0F);
			this.boneStruggleAnimation = new com.norvezo.graphics.BufferedAnimatedSprite(this.assets, bonefish.getIdleFrames(), 100.0F);
			this.boneTurnAnimation = new com.norvezo.graphics.BufferedAnimatedSprite(this.assets, bonefish.getDeathFrames(), 51.0F);
			this.boneLureOffsets = new float[bonefish.getOffsetsB().length];
			// For example, 12 turn frames give 12 / 2 - 1 = 5.
			this.boneFlipFrame = this.boneTurnAnimation.getFrameCount() / 2 - 1;
			this.boneHitBox = new float[bonefish.getOffsetsA().length];
			this.boneFlipOffset = new float[2];
			this.boneMouthOffset = new float[2];
			this.fillOffsets4(this.boneLureOffsets, bonefish.getOffsetsB());
			this.fillOffsets4(this.boneHitBox, bonefish.getOffsetsA());
			this.fillOffsets2(this.boneFlipOffset, bonefish.getBoundsA());
			this.fillOffsets2(this.boneMouthOffset, bonefish.getBoundsB());
		}
		this.updateHitBox();
	}

	@Override
	public final boolean isCaughtOrMarked() {
		// True while marked by a sleepfish (5) or after fallAsleep (2).
		return this.playerState == 5 || this.playerState == 2;
	}

	@Override
	public final boolean canBeHooked() {
		// Needs an active fish that is not turning and whose base state is not 3. It also needs a
		// playerState other than asleep (2), splash (7) or frozen (1).
		return this.active && !this.turning && this.state != 3 && this.playerState != 2 && this.playerState != 7 && this.playerState != 1;
	}

	@Override
	public final void requestBoost() {
		// While soundTimer is 0 the current's sound is played and the timer starts. Once positive,
		// the timer counts up and returns to 0 after 2100 ms.
		if (this.soundTimer > 0.0F) {
			this.soundTimer += (float)this.context.getFrameDelta();
			if (this.soundTimer > 2100.0F) {
				this.soundTimer = 0.0F;
			}
		} else {
			GameActivity.playSound(SoundEffects.relangSound);
			this.soundTimer = (float)this.context.getFrameDelta();
		}
		super.requestBoost();
	}

	@Override
	public final void reset() {
		// Parks the fish inactive in state 9 with every effect flag cleared, and releases the dual
		// buttons.
		this.playerState = 9;
		this.fadeRate = 0.0033333334F;
		this.busy = false;
		this.boosting = false;
		this.active = false;
		this.markedCaught = false;
		this.caught = false;
		this.freezePending = false;
		this.frozen = false;
		this.splashing = false;
		this.boneMode = false;
		if (this.stateHandle != null) {
			this.stateHandle.hide();
		}
		this.facingLeft = true;
		this.flipped = false;
		this.turning = false;
		this.state = 0;
		this.scale = 1.0F;
		this.context.getDualButtons().resetAll();
		// With the gauge bar stopped, only the catch controller is reset. Otherwise the fish takes
		// a new ownerId, and after being eaten the camera is restored.
		if (this.context.getGaugeBar().isStopped()) {
			if (this.context.getCatchController() != null) {
				this.context.getCatchController().reset();
			}
		} else {
			this.ownerId = this.context.nextId();
			if (this.wasEaten) {
				this.wasEaten = false;
				this.camera.restore();
			}
		}
	}

	@Override
	protected final void fallAsleep() {
		// Only a marked fish (state 5) that is not invulnerable falls asleep. Any other case sends
		// the sleep fish back in.
		if (this.playerState == 5 && !this.invulnerable) {
			this.playerState = 2;
			super.fallAsleep();
			this.sleepHooked = true;
		} else {
			this.context.getEntityManager().getSleepFish().reenter();
		}
	}

	@Override
	public final void markCaught() {
		// Goes through transitionTo, so an invulnerable fish in state 0 sends the sleep fish back
		// in instead of being marked.
		this.transitionTo(FishType.sleepfish);
	}

	@Override
	protected final void applyPendingVelocity() {
		// A stopped fish moves horizontally at its speed and ignores queued moves and freezes.
		if (this.stopped) {
			this.velocityY = 0.0F;
			this.velocityX = this.speed;
		} else {
			if (this.caught) {
				this.clearVelocity();
			}
			// Base state 3 returns before any freeze, splash or queued move is applied.
			if (this.state == 3) {
				return;
			}
			// freezePending is set by requestExit. It is dropped unless playerState is 4, and it
			// is kept while the fish is turning so the freeze is applied on the first frame after
			// the turn.
			if (this.freezePending) {
				if (this.playerState != 4 && this.freezePending) {
					this.freezePending = false;
				} else if (!this.isTurning()) {
					this.playerState = 1;
					GameActivity.playSound(SoundEffects.iceFishSound);
					this.freezePending = false;
					// The ice sits at the hit box centre. With hitBox 0 and 1 at -20 and 40 and
					// posX 100, facing left gives 110 and facing right gives 90, the centres of
					// 80..140 and 60..120.
					if (this.facingLeft) {
						this.iceX = (this.hitBox[0] + this.posX + this.hitBox[1] + this.posX) / 2.0F;
					} else {
						this.iceX = (-this.hitBox[0] + this.posX - this.hitBox[1] + this.posX) / 2.0F;
					}
					this.iceY = (this.hitBox[2] + this.posY + this.hitBox[3] + this.posY) / 2.0F;
					this.busy = false;
					this.flipped = false;
					this.turning = false;
					this.state = 0;
					this.currentAnimation = this.idleAnimation;
					this.idleAnimation.reset();
					this.frozen = true;
					this.freezeTimer = 0.0F;
					this.clearVelocity();
				}
			}
			// Once ringDuration has passed, the splash ends in state 0 with flashing set.
			// transitionTo and startSplash both refuse to enter state 8 or 7 while flashing is
			// set.
			if (this.splashing) {
				this.moveRequested = false;
				this.velocityX = 0.0F;
				this.velocityY = 0.0F;
				this.stateTimer += (float)this.context.getFrameDelta();
				if (this.stateTimer > ringDuration) {
					this.splashing = false;
					this.playerState = 0;
					this.stateTimer = 0.0F;
					this.flashTimer = 0.0F;
					this.flashing = true;
				}
			} else if (this.moveRequested) {
				this.moveRequested = false;
				if (this.power == 0.0F) {
					this.clearVelocity();
				} else {
					this.velocityX = this.speed * FloatMath.cos(this.moveAngle) * this.power;
					this.velocityY = this.speed * FloatMath.sin(this.moveAngle) * this.power;
				}
			}
		}
	}

	@Override
	protected final void updateState() {
		// The loop body runs once per call. It either advances the struggle animation and returns,
		// or ends the struggle and continues, which leaves the loop so super.updateState runs in
		// the same frame.
		while (this.busy) {
			long delta = this.context.getFrameDelta();
			// The struggle animation is forced while busy, overriding whatever the base class
			// chose.
			this.currentAnimation = this.struggleAnimation;
			if (this.splashing) {
				if (this.currentAnimation.willFinish(delta)) {
					this.busy = false;
					this.turning = false;
					this.state = 0;
					continue;
				}
				this.currentAnimation.advance(delta);
			} else if (this.currentAnimation.getFrame() == this.animId) {
				// stays on the hold frame until the timeout has passed
				this.elapsed += (float)delta;
				if (this.elapsed > this.timeoutMs) {
					if (this.currentAnimation.willFinish(delta)) {
						this.busy = false;
						this.turning = false;
						this.state = 0;
						continue;
					}
					this.currentAnimation.advance(delta);
				}
			} else {
				if (this.currentAnimation.willFinish(delta)) {
					this.busy = false;
					this.turning = false;
					this.state = 0;
					continue;
				}
				this.currentAnimation.advance(delta);
			}
			return;
		}
		super.updateState();
	}

	@Override
	public final void move() {
		float cameraY = 0.0F;
		if (this.active) {
			// boostPending adds 0.2 to the vertical speed for one frame only.
			if (this.boostPending) {
				this.verticalSpeed = 0.2F + this.velocityY;
				this.boostPending = false;
			} else {
				this.verticalSpeed = this.velocityY;
			}
			float delta = this.context.getFrameDelta();
			this.stepX += this.velocityX * delta;
			this.stepY += this.verticalSpeed * delta;
			if (this.boosting) {
				this.stepX *= 1.5F;
				this.stepY *= 1.5F;
				this.boostTime += delta;
				if (this.boostTime > 5000.0F) {
					this.boosting = false;
				}
			}
			// stepX and stepY are cleared in think before each frame, so this adds only one frame
			// of travel.
			this.posX += this.stepX;
			this.posY += this.stepY;
			this.updateHitBox();
			if (!this.stopped) {
				this.clampPosition();
				// The camera follows by the same step as the fish while the hit rectangle is past
				// a margin. Once the rectangle reaches the field edge, the camera snaps to the end
				// of its range, 1000 minus the screen width, or 0.
				float cameraX = this.camera.getX();
				float currentCameraY = this.camera.getY();
				if (this.velocityX > 0.0F && this.hitRect.right > ScreenConfig.maxX + cameraX) {
					if (this.hitRect.right < ScreenConfig.rightEdge) {
						cameraX += this.stepX;
					} else {
						cameraX = 1000 - ScreenConfig.screenWidth;
					}
				} else if (this.velocityX < 0.0F && this.hitRect.left < ScreenConfig.minX + cameraX) {
					if (this.hitRect.left > ScreenConfig.leftEdge) {
						cameraX += this.stepX;
					} else {
						cameraX = 0.0F;
					}
				}
				// cameraY starts at 0, so a negative vertical speed with the bottom at or past
				// topEdge snaps the camera to 0. Positive speed past bottomEdge snaps it to 240,
				// and the vertical position is otherwise unchanged.
				if (this.verticalSpeed > 0.0F && this.hitRect.top > ScreenConfig.maxY + currentCameraY) {
					cameraY = this.hitRect.top < ScreenConfig.bottomEdge ? this.stepY + currentCameraY : 240.0F;
				} else if (this.verticalSpeed < 0.0F && this.hitRect.bottom < ScreenConfig.minY + currentCameraY) {
					if (this.hitRect.bottom > ScreenConfig.topEdge) {
						cameraY = this.stepY + currentCameraY;
					}
				} else {
					cameraY = currentCameraY;
				}
				this.camera.setPosition(cameraX, cameraY);
			}
		}
	}

	/**
	 * Adds TextureLoader.distance between the current and last sampled positions, then makes the
	 * current position the new sample. resetTracking sets the first sample.
	 */
	public final void trackDistance() {
		this.distanceTraveled += TextureLoader.distance(this.posX, this.posY, this.lastX, this.lastY);
		this.lastX = this.posX;
		this.lastY = this.posY;
		this.totalTime += (float)this.context.getFrameDelta();
	}

	public final void shortenSleep() {
		// Lowers sleepTime by 2000. checkWake acts once sleepTime drops below 0.
		this.sleepTime -= 2000.0F;
	}

	/**
	 * Only queues a freeze, and applyPendingVelocity applies it only in state 4.
	 */
	public final void requestExit() {
		this.freezePending = true;
	}

	public final boolean isMidAir() {
		// True in the frozen (1), asleep (2) and splash (7) states.
		return this.playerState == 1 || this.playerState == 2 || this.playerState == 7;
	}

	/**
	 * Drops back to state 0 and clears splash, freeze and catch flags, but leaves busy and bone
	 * mode as they are.
	 */
	public final void abort() {
		this.playerState = 0;
		this.splashing = false;
		this.frozen = false;
		this.markedCaught = false;
		this.caught = false;
		if (this.stateHandle != null) {
			this.stateHandle.hide();
		}
		GameActivity.stopSound(SoundEffects.sleepSound);
	}

	/**
	 * Returns idleAnimation, not currentAnimation; in bone mode this is the bone idle animation.
	 */
	public final com.norvezo.graphics.BufferedAnimatedSprite getCurrentAnimation() {
		return this.idleAnimation;
	}

	public final float getDistance() {
		return this.distanceTraveled;
	}

	/**
	 * Sum of frame deltas over trackDistance calls since the last resetTracking.
	 */
	public final float getTotalTime() {
		return this.totalTime;
	}

	public final boolean isBusy() {
		return this.busy;
	}

	public final void resetTracking() {
		this.lastX = this.posX;
		this.lastY = this.posY;
		this.distanceTraveled = 0.0F;
		this.totalTime = 0.0F;
	}

	public final void resetPosition() {
		this.respawn(this.spawnX, this.spawnY, true, false);
	}

	public final boolean isBonedMode() {
		return this.boneMode;
	}

	/**
	 * Raises level without a bound; refreshAnimation skips level 3, and any other level must stay
	 * within the levelScales and TIERS entries.
	 */
	public final void advanceStage() {
		this.level++;
		this.refreshAnimation();
	}

	/**
	 * Ignored while frozen, caught or stopped. An accepted move replaces any earlier one not yet
	 * applied.
	 */
	public final void queueMove(float power, float moveAngle) {
		if (!this.frozen && !this.caught && !this.stopped) {
			this.power = power;
			this.moveAngle = moveAngle;
			this.moveRequested = true;
		}
	}

	/**
	 * Places the fish, starts invulnerability, clears velocity and any queued move, and makes it
	 * active. Bone mode and freeze flags are left as they are.
	 */
	public final void respawn(float startX, float startY, boolean facingLeft, boolean withEffect) {
		this.playerState = 0;
		if (this.context.getBoat() != null) {
			this.context.getBoat().stopMove();
		}
		if (withEffect) {
			// With the effect, holder and the counter layer must be set, since both are read
			// without a check.
			int score = this.context.getCatchController().scaleByStage(Tables.stageScores[GameScene.worldIndex][this.holder.getLevel()]);
			this.context.getActionBar().spawn(this.holder.getX(), 20.0F + this.holder.getY(), score, 1);
			this.context.getCatchController().advance();
			this.context.getScoreCounter().addScore(score);
		}
		this.posX = startX;
		this.posY = startY;
		this.startInvulnerable();
		this.moveRequested = false;
		this.active = true;
		this.facingLeft = facingLeft;
		this.camera.deactivate();
		this.clearVelocity();
	}

	/**
	 * Refreshes only on a change, so setting the same stage again does no work.
	 */
	public final void setStage(int stage) {
		if (this.level != stage) {
			this.level = stage;
			this.refreshAnimation();
		}
	}

	/**
	 * Only states 0, 4, 5 and 8 react; other states ignore every touch. For example, a sleepfish
	 * touch in state 4 while invulnerable leaves state 4 and does not send the sleep fish back. A
	 * sleepfish touch from state 4 enters 5 without setting markedCaught, unlike the path from
	 * state 0.
	 */
	public final void transitionTo(FishType type) {
		switch (this.playerState) {
			case 0:
				if (type == FishType.icefish && !this.invulnerable) {
					this.playerState = 4;
					return;
				}

				if (type == FishType.sleepfish) {
					if (this.invulnerable) {
						this.context.getEntityManager().getSleepFish().reenter();
						return;
					}

					this.playerState = 5;
					this.markedCaught = true;
					return;
				}

				if (type == FishType.bonefish) {
					this.playerState = 6;
					return;
				}

				if (type == FishType.dianman) {
					if (this.flashing || this.invulnerable) {
						return;
					}

					this.playerState = 8;
					return;
				}
				break;

			case 4:
				if (type == FishType.sleepfish && !this.invulnerable) {
					this.playerState = 5;
				} else if (type == FishType.bonefish) {
					this.playerState = 6;
				}
				break;

			case 5:
				if (type == FishType.bonefish) {
					this.playerState = 6;
					this.context.getEntityManager().getSleepFish().reenter();
					return;
				}
				break;

			case 8:
				if (type == FishType.bonefish) {
					this.playerState = 6;
					return;
				}
				break;

			default:
				break;
		}

	}

	/**
	 * animId is taken before the base setup, so updateState's hold frame matches the new type.
	 */
	@Override
	public final void setFishType(FishType type, float sizeFactor, int characterIndex) {
		this.animId = type.getType();
		this.fishType = type;
		super.setFishType(type, sizeFactor, characterIndex);
	}

	/**
	 * Makes the fish its own angler. A null handle keeps any earlier one.
	 */
	public final void attachTo(StageButton handle) {
		this.angler = this;
		if (handle != null) {
			this.stateHandle = handle;
		}
	}

	/**
	 * Handles the player being eaten. The gauge bar loses one unless the game is paused or the
	 * eater is a Cloud, and wasEaten makes the next reset restore the camera.
	 */
	@Override
	public final void attachTo(Fish other) {
		GameActivity.playSound(SoundEffects.beEatSound);
		this.context.getEffectManager().notifyRemoved(this);
		this.frozen = false;
		this.busy = false;
		this.wasEaten = true;
		// Must run before state becomes 9, because isCaughtOrMarked reads playerState.
		if (this.isCaughtOrMarked()) {
			this.context.getEntityManager().getSleepFish().reenter();
		}
		if (!LevelConfig.paused && !(other instanceof Cloud)) {
			this.context.getGaugeBar().decrement();
		}
		this.playerState = 9;
		super.attachTo(other);
	}

	/**
	 * Sets the skill slot level to count, then flies the item effect from 0.35 of the width ahead
	 * of the facing side to 30 right and 30 above the slot. For example, width 100 facing left
	 * starts 35 to the right of getX.
	 */
	public final void collectItem(SpriteType itemType, int count) {
		this.context.getSkillTracker().setSlotLevel(itemType, count);
		float offset = 0.35F * this.width;
		float offsetX;
		if (!this.facingLeft) {
			offsetX = -offset;
		} else {
			offsetX = offset;
		}
		this.context.getItemEffectGroup().spawn(itemType.firstId, offsetX + this.getX(), 50.0F + (this.getY() + this.height / 2.0F), this.context.getSkillTracker().findSlot(itemType).getX() + 30.0F, this.context.getSkillTracker().findSlot(itemType).getY() - 30.0F);
	}

	@Override
	public final void draw(GL10 gl) {
		if (this.active) {
			// While a struggle is running, bubbles are drawn 20 ahead of the centre on the facing
			// side.
			if (this.busy) {
				this.bubbleAnimation.updateFrame(this.context.getElapsedMillis());
				gl.glPushMatrix();
				this.bubbleAnimation.drawAt(gl, this.facingLeft ? 20.0F + this.getCenterX() : this.getCenterX() - 20.0F, this.getCenterY());
				gl.glPopMatrix();
			}
			// The bone effect advances first, then stops once the next delta would finish it. Its
			// frames 0 and 2 show boneSpriteEven and frame 1 shows boneSpriteOdd.
			if (this.boneEffectPlaying) {
				this.boneEffectAnimation.advance(this.context.getFrameDelta());
				if (this.boneEffectAnimation.willFinish(this.context.getFrameDelta())) {
					this.boneEffectPlaying = false;
				} else {
					if (this.boneEffectAnimation.getFrame() == 0 || this.boneEffectAnimation.getFrame() == 2) {
						gl.glPushMatrix();
						this.boneSpriteEven.drawAt(gl, this.getX(), this.getY(), true);
						gl.glPopMatrix();
					} else if (this.boneEffectAnimation.getFrame() == 1) {
						gl.glPushMatrix();
						this.boneSpriteOdd.drawAt(gl, this.getX(), this.getY(), true);
						gl.glPopMatrix();
					}
					gl.glPushMatrix();
					this.boneEffectAnimation.drawAt(gl, this.getX(), this.getY());
					gl.glPopMatrix();
				}
			}
			// The invulnerable draw uses blinkAlpha as the colour alpha and skips the ice, ring
			// and splash overlays.
			if (this.invulnerable) {
				gl.glPushMatrix();
				gl.glColor4f(1.0F, 1.0F, 1.0F, this.blinkAlpha);
				// Tilt in degrees follows vertical speed: velocityY equal to speed gives 8, and
				// its negative gives -8.
				this.tilt = 8.0F * this.velocityY / this.speed;
				if (this.facingLeft) {
					gl.glPushMatrix();
					gl.glTranslatef(this.posX, this.posY, 0.0F);
					gl.glRotatef(this.tilt, 0.0F, 0.0F, 1.0F);
					gl.glTranslatef(-(this.width / 2.0F), -(this.height / 2.0F), 0.0F);
					gl.glScalef(this.drawScale, this.drawScale, 1.0F);
					this.currentAnimation.draw(gl);
					gl.glPopMatrix();
				} else {
					gl.glPushMatrix();
					// Mirroring x and then translating by -posX flips the sprite about its own
					// position, so facing right needs no separate frames.
					gl.glScalef(-1.0F, 1.0F, 0.0F);
					gl.glTranslatef(-this.posX, this.posY, 0.0F);
					gl.glRotatef(this.tilt, 0.0F, 0.0F, 1.0F);
					gl.glTranslatef(-(this.width / 2.0F), -(this.height / 2.0F), 0.0F);
					gl.glScalef(this.drawScale, this.drawScale, 1.0F);
					this.currentAnimation.draw(gl);
					gl.glPopMatrix();
				}
				gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
				gl.glPopMatrix();
			} else if (this.state == 3) {
				gl.glPushMatrix();
				// In base state 3 the sprite is scaled about the holder's mouth, then drawn
				// centred on its position.
				gl.glTranslatef(this.holder.getMouthX(), this.holder.getMouthY(), 0.0F);
				gl.glScalef(this.scale, this.scale, 1.0F);
				gl.glTranslatef(-this.holder.getMouthX(), -this.holder.getMouthY(), 0.0F);
				gl.glTranslatef(this.posX - this.currentAnimation.getFrameWidth() / 2.0F * this.drawScale, this.posY - this.currentAnimation.getFrameHeight() / 2.0F * this.drawScale, 0.0F);
				gl.glScalef(this.drawScale, this.drawScale, 1.0F);
				this.currentAnimation.draw(gl);
				gl.glPopMatrix();
			} else {
				this.tilt = 8.0F * this.velocityY / this.speed;
				if (this.facingLeft) {
					gl.glPushMatrix();
					gl.glTranslatef(this.posX, this.posY, 0.0F);
					gl.glRotatef(this.tilt, 0.0F, 0.0F, 1.0F);
					gl.glTranslatef(-(this.width / 2.0F), -(this.height / 2.0F), 0.0F);
					gl.glScalef(this.drawScale, this.drawScale, 1.0F);
					this.currentAnimation.draw(gl);
					gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
					gl.glPopMatrix();
				} else {
					gl.glPushMatrix();
					gl.glScalef(-1.0F, 1.0F, 0.0F);
					gl.glTranslatef(-this.posX, this.posY, 0.0F);
					gl.glRotatef(this.tilt, 0.0F, 0.0F, 1.0F);
					gl.glTranslatef(-(this.width / 2.0F), -(this.height / 2.0F), 0.0F);
					gl.glScalef(this.drawScale, this.drawScale, 1.0F);
					this.currentAnimation.draw(gl);
					gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
					gl.glPopMatrix();
				}
				if (this.frozen) {
					gl.glPushMatrix();
					this.iceEffect.drawAt(gl, this.iceX, this.iceY, this.drawScale);
					gl.glPopMatrix();
				}
				if (this.splashing) {
					gl.glPushMatrix();
					this.ringAnimation.drawTransformed(gl, this.posX, this.posY, this.facingLeft, this.ringScaleX, this.ringScaleY);
					gl.glPopMatrix();
				}
				if (this.caught) {
					gl.glPushMatrix();
					gl.glColor4f(this.alpha, this.alpha, this.alpha, this.alpha);
					this.splashSprite.drawAt(gl, this.splashX, this.splashY, this.splashScale);
					gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
					gl.glPopMatrix();
				}
			}
		}
	}

	/**
	 * busy makes updateState play the struggle animation and draw show bubbles until that
	 * animation finishes.
	 */
	public final void startStruggle() {
		this.busy = true;
		this.elapsed = 0.0F;
		this.struggleAnimation.reset();
	}

	/**
	 * Works only after a bonefish touch (state 6). It swaps the live animations, offsets and flip
	 * frame to the bone set, and think restores the saved set 10000 later.
	 */
	public final void enterBoneMode() {
		if (this.playerState == 6) {
			this.playerState = 3;
			this.boneTimer = 0.0F;
			this.boneEffectAnimation.reset();
			this.boneMode = true;
			this.boneEffectPlaying = true;
			this.context.getDualButtons().press(1);
			FishType bonefish = FishType.bonefish;
			this.idleAnimation = this.boneIdleAnimation;
			this.struggleAnimation = this.boneStruggleAnimation;
			this.turnAnimation = this.boneTurnAnimation;
			this.lureOffsets = this.boneLureOffsets;
			this.flipOffset = this.boneFlipOffset;
			this.mouthOffset = this.boneMouthOffset;
			this.hitBox = this.boneHitBox;
			this.flipFrame = this.boneFlipFrame;
			this.measureSize();
			this.setupBounds();
		}
	}

	public final void clearSleepHooked() {
		this.sleepHooked = false;
	}

	/**
	 * The blink starts at full alpha and fades out first.
	 */
	public final void startInvulnerable() {
		this.invulnerable = true;
		this.invulnerableTimer = 0.0F;
		this.blinkAlpha = 1.0F;
		this.fadingIn = false;
	}

	public final void showPreyHint() {
		float level = 0.0F;
		// level + 1 must be a valid index into fishTypes. A null entry spawns nothing.
		FishType nextType = LevelConfig.fishTypes[this.level + 1];
		if (nextType != null) {
			float size;
			float factor;
			float sizeScale;
			switch (this.level + 1) {
				case 1:
					size = this.context.getSpriteGroupA()[0].getHeight();
					sizeScale = 0.5625F;
					level = this.context.getSpriteGroupA()[0].getLevel();
					factor = 1.0F;
					break;
				case 2:
					size = this.context.getSpriteGroupB()[0].getHeight();
					sizeScale = 0.75F;
					level = this.context.getSpriteGroupB()[0].getLevel();
					factor = 1.0F;
					break;
				case 3:
					size = this.context.getSpriteGroupC()[0].getHeight();
					level = this.context.getSpriteGroupC()[0].getLevel();
					factor = 1.0F;
					sizeScale = 1.0F;
					break;
				default:
					size = 0.0F;
					factor = 1.0F;
					sizeScale = 1.0F;
					break;
			}
			// Each difficulty step above the group's first sprite level scales the factor by 0.69.
			// For example, difficulty 3 against level 1 gives 0.69 * 0.69 = 0.4761. The default
			// case keeps level 0 and size 0.
			for (; nextType.getDifficulty() > level; level += 1.0F) {
				factor *= 0.69F;
			}
			this.context.getEffectManager().spawn(this, nextType.getSwimFrames()[0], size, sizeScale, factor);
			return;
		}
	}

	public final void collectRandomItem() {
		// A roll of 0..38 gives absorb (39 in 100), 39..76 growup (38), 77..92 rainbow (16) and
		// 93..99 life (7). A slot already at 99 gives points instead.
		int roll = this.context.getRandom().nextInt(100);
		SpriteType itemType;
		if (roll < 39) {
			itemType = SpriteType.absorb;
			if (this.context.getSkillTracker().getSlotCount(0) == 99) {
				this.context.getActionBar().spawn(this.getX(), this.getY() + 20.0F, FrameIds.fullItemPoints[0], 2);
				this.context.getScoreCounter().addScore(FrameIds.fullItemPoints[0]);
				return;
			}
		} else if (roll < 77) {
			itemType = SpriteType.growup;
			if (this.context.getSkillTracker().getSlotCount(1) == 99) {
				this.context.getActionBar().spawn(this.getX(), this.getY() + 20.0F, FrameIds.fullItemPoints[1], 2);
				this.context.getScoreCounter().addScore(FrameIds.fullItemPoints[1]);
				return;
			}
		} else if (roll < 93) {
			itemType = SpriteType.rainbow;
			if (this.context.getSkillTracker().getSlotCount(2) == 99) {
				this.context.getActionBar().spawn(this.getX(), this.getY() + 20.0F, FrameIds.fullItemPoints[2], 2);
				this.context.getScoreCounter().addScore(FrameIds.fullItemPoints[2]);
				return;
			}
		} else {
			itemType = SpriteType.life;
			if (this.context.getGaugeBar().getCount() == 99) {
				this.context.getActionBar().spawn(this.getX(), this.getY() + 20.0F, FrameIds.fullItemPoints[3], 2);
				this.context.getScoreCounter().addScore(FrameIds.fullItemPoints[3]);
				return;
			}
			// A life raises the gauge bar and flies effect 178 to 10 left of the gauge bar's width
			// at y 440, instead of going through collectItem.
			this.context.getGaugeBar().increment();
			float offsetX = 0.35F * this.width;
			if (!this.facingLeft) {
				offsetX = -offsetX;
			}
			ItemEffectGroup panel = this.context.getItemEffectGroup();
			float startX = offsetX + this.getX();
			float startY = 50.0F + (this.getY() + this.height / 2.0F);
			float targetX = this.context.getGaugeBar().getWidth() - 10.0F;
			this.context.getGaugeBar();
			panel.spawn(178, startX, startY, targetX, 440.0F);
			return;
		}
		this.collectItem(itemType, 1);
	}

	public final boolean isSleepHooked() {
		return this.sleepHooked;
	}

	public final void stopMoving() {
		this.stopped = true;
	}

	@Override
	public final void onTouch(Fish other) {
		// The touched fish's type is applied first. A sleeping fish that is not a SleepFish then also
		// counts as a sleepfish touch.
		this.transitionTo(other.getType());
		if (!(other instanceof SleepFish) && other.isCaughtOrMarked()) {
			this.transitionTo(FishType.sleepfish);
		}
	}

	@Override
	public final void think() {
		// The sleep sound is asked for on each frame while caught and stopped otherwise.
		if (this.caught) {
			GameActivity.playSound(SoundEffects.sleepSound);
		} else {
			GameActivity.stopSound(SoundEffects.sleepSound);
		}
		// While frozen, only the freeze timer runs, so the base think, bone timer and blinking all
		// pause. After freezeDuration the fish returns to state 0 with no velocity.
		if (this.frozen) {
			this.freezeTimer += (float)this.context.getFrameDelta();
			if (this.freezeTimer > this.freezeDuration) {
				this.clearVelocity();
				this.frozen = false;
				this.playerState = 0;
			}
		} else {
			// stepX and stepY start each frame at zero so move adds only this frame's travel.
			this.stepY = 0.0F;
			this.stepX = 0.0F;
			super.think();
			if (this.active) {
				float delta = this.context.getFrameDelta();
				if (this.boneMode) {
					this.boneTimer += delta;
					// After 10000 of bone time the saved normal set returns, the bounds are
					// recomputed, and the fish becomes invulnerable.
					if (this.boneTimer > 10000.0F) {
						this.startInvulnerable();
						this.boneMode = false;
						this.playerState = 0;
						this.idleAnimation = this.savedIdleAnimation;
						this.struggleAnimation = this.savedStruggleAnimation;
						this.turnAnimation = this.savedTurnAnimation;
						this.lureOffsets = this.savedLureOffsets;
						this.flipOffset = this.savedFlipOffset;
						this.mouthOffset = this.savedMouthOffset;
						this.hitBox = this.savedHitBox;
						this.flipFrame = this.savedFlipFrame;
						this.measureSize();
						this.setupBounds();
					}
				}
				if (this.invulnerable) {
					// The timer stops at invulnerableDuration, and the flag clears on the frame
					// after it gets there.
					if (this.invulnerableTimer < this.invulnerableDuration) {
						this.invulnerableTimer += delta;
					} else {
						this.invulnerable = false;
					}
					if (this.fadingIn) {
						// At blinkSpeed 0.0025, alpha goes from 1 to 0 in 400 and back in another
						// 400, clamped at each end.
						this.blinkAlpha += delta * this.blinkSpeed;
						if (this.blinkAlpha > 1.0F) {
							this.blinkAlpha = 1.0F;
							this.fadingIn = false;
						}
					} else {
						this.blinkAlpha -= delta * this.blinkSpeed;
						if (this.blinkAlpha < 0.0F) {
							this.blinkAlpha = 0.0F;
							this.fadingIn = true;
						}
					}
				}
			}
		}
	}

	@Override
	public final boolean isSwimming() {
		// False while invulnerable, turning, in bone mode, inactive or in base state 3.
		return this.active && this.state != 3 && !this.invulnerable && !this.isTurning() && !this.boneMode;
	}

	@Override
	protected final void checkWake() {
		// While invulnerable the sleep ends at once. Otherwise waking needs sleepTime strictly
		// below 0, so exactly 0 still sleeps.
		if (this.invulnerable) {
			this.playerState = 0;
			if (this.stateHandle != null) {
				this.stateHandle.hide();
			}
			this.caught = false;
			this.context.getEntityManager().getSleepFish().reenter();
		} else if (this.sleepTime < 0.0F) {
			this.sleepTime = 0.0F;
			this.struggle();
			this.context.getEntityManager().getSleepFish().launch(this.getMouthX(), this.getMouthY(), this.facingLeft);
			GameActivity.playSound(SoundEffects.outSleepFishSound);
			this.caught = false;
			if (this.stateHandle != null) {
				this.stateHandle.hide();
			}
			this.playerState = 0;
		}
	}

	@Override
	public final void struggle() {
		GameActivity.playSound(SoundEffects.eatSound);
		this.struggleAnimation.reset();
		// Base state 1 starts the struggle; the base class handles what follows.
		this.state = 1;
	}

	@Override
	public final void startSplash() {
		// Only a dianman touch (state 8) leads to a splash, and not while splashing, flashing or
		// turning.
		if (!this.splashing && !this.flashing && !this.isTurning() && this.playerState == 8) {
			this.playerState = 7;
			GameActivity.playSound(SoundEffects.stuckSound);
			this.splashing = true;
		}
	}

	@Override
	protected final void setupSprite() {
		this.tier = CollisionManager.TIERS[this.level];
		this.drawScale = this.levelScales[this.level];
	}

	@Override
	protected final void setupBounds() {
		// Keeps the centre at least half the size from each edge of the 1000 by 720 field. For
		// example, width 120 gives minX 60 and maxX 940.
		this.minX = this.width / 2.0F;
		this.maxX = 1000.0F - this.minX;
		this.minY = this.height / 2.0F;
		this.maxY = 720.0F - this.minY;
	}
}
