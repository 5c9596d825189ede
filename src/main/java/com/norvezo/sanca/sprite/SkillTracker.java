/*
 * Tracks the three on-screen skill slots and tallies the items collected or used in one game
 * scene. handleTouch only records which slot was tapped, and update applies that tap on the next
 * frame if the cool-down has passed and the player is not busy. applyEffect turns a collected
 * sprite into score, counters and scene effects. The freeze effect runs on a timer that update
 * advances. SpriteManager also raises the call, hit and freeze tallies for special sprites still
 * on screen when the game ends.
 */
package com.norvezo.sanca.sprite;

import android.graphics.RectF;

import com.norvezo.sanca.GameActivity;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.scene.GameScene;

import javax.microedition.khronos.opengles.GL10;

public final class SkillTracker {
	/**
	 * Raised both when applyEffect collects a bonefish and when addHit is called.
	 */
	private int hitCount = 0;
	private int callCount = 0;
	private int freezeCount = 0;
  
	private GameScene game;
	private CounterPanel[] slots;
	private RectF bounds;
	/**
	 * Cool-down length compared against calmTimer, in the same units as the scene's frame delta;
	 * the constructor sets it to 1000.
	 */
	private float calmThreshold;
	private float calmTimer;
    /**
     * True when a tapped slot may be used; cleared whenever a pending trigger is handled, and set
     * again once calmTimer passes calmThreshold.
     */
    private boolean ready;
	/**
	 * Slot index stored by handleTouch; update reads it only while pendingTrigger is set.
	 */
	private int pendingSlot;
	private boolean pendingTrigger;
	private int shellCount = 0;
	/**
	 * Set when a freeze sprite is collected, and cleared by update once freezeTimer passes 8000.
	 */
	private boolean freezeActive;
	private float freezeTimer;
	private int absorbCount;
	private int rainbowCount;
	private int growupCount;

	/**
	 * The base value is looked up in the score table by current world and this index, then scaled
	 * by the catch controller. It is shown as a popup 20 above the catch point and added to the
	 * score. The catch controller, the boat (when present) and the item counter are then advanced
	 * for the same index.
	 */
	private void fireSlot(int index, float x, float y) {
		int dispRainbow = this.game.getCatchController().scaleByStage(com.norvezo.data.Tables.fishRainbowScores[GameScene.worldIndex][index]);
		this.game.getActionBar().spawn(x, 20 + y, dispRainbow, 1);
		this.game.getCatchController().advance();
		if(this.game.getBoat() != null) {
			this.game.getBoat().advance(index);
		}

		this.game.getScoreCounter().addScore(dispRainbow);
		this.game.getItemCounter().countAt(index);
	}

	public final int getSlotCount(int index) {
		return this.slots[index].getCount();
	}

	public final void addHit() {
		this.hitCount++;
	}

	// ----------------------------------------------------------------------
	// Increment the counter for whichever slot holds the given sprite type.
	// ----------------------------------------------------------------------
	public final void triggerSlot(SpriteType type) {
		// Only the first slot whose configured type matches is increased; a type held by no slot
		// is ignored.
		for (int i = 0; i < 3; ++i) {
			if (type == com.norvezo.data.SkillSlots.slotTypes[i]) {
				this.slots[i].increase();
				break;
			}
		}
	}

	public final void draw(GL10 gl) {
		for (int i = 0; i < 3; ++i) {
			this.slots[i].draw(gl);
		}
	}

	/**
	 * Check if the touch event hit one of the skill slots.
	 * When a ready, enabled slot is hit, it is triggered on the next update.
	 */
	public final boolean handleTouch(float xpos, float ypos) {
		boolean isHit = false;

		// The test expects bounds.top to be greater than bounds.bottom, and a point exactly on an
		// edge counts as a miss.
		for (int s = 0; s < 3; ++s) {
			this.slots[s].getBounds(bounds);
      if (xpos < bounds.right && xpos > bounds.left &&
              ypos > bounds.bottom && ypos < bounds.top) {
				// A hit is reported even when the slot is cooling down or disabled, so the slot
				// area still takes the touch.
				isHit = true;
				if (ready && !this.slots[s].isDisabled()) {
					this.pendingTrigger = true;
					this.pendingSlot = s;
                } else {
					isHit = true;
				}
				break;
			}
		}

		return isHit;
	}

	/**
	 * Matches against each panel's own type, not the configured slot types, and returns null when
	 * no panel holds the type.
	 */
	public final CounterPanel findSlot(SpriteType type) {
		for (int s = 0; s < 3; ++s) {
			if (type == this.slots[s].getType()) {
				return this.slots[s];
			}
		}
		return null;
	}

	public final void addCall() {
		this.callCount++;
	}

	public final void addFreeze() {
		this.freezeCount++;
	}

	// ----------------------------------------------------------------------
	// Per-frame update.
	// ----------------------------------------------------------------------
	public final void update() {
		if (this.freezeActive) {
			// The freeze ends once more than 8000 of accumulated frame delta has passed since it
			// was started or restarted.
			this.freezeTimer += (float)this.game.getFrameDelta();
			if (this.freezeTimer > 8000.0F) {
				this.freezeActive = false;
			}
		}
		for (int s = 0; s < 3; ++s) {
			this.slots[s].update();
		}

		// -----------------------------------------------------------------
		// Cool-down after a slot was used.
		// -----------------------------------------------------------------
		if(!this.ready) {
			this.calmTimer += (float) this.game.getFrameDelta();
			if(this.calmTimer > this.calmThreshold) {
				this.ready = true;
			}
		}

		// -----------------------------------------------------------------
		// Use the skill of the slot that was tapped.
		// -----------------------------------------------------------------
		if (this.pendingTrigger) {
			// The request is dropped, not kept for later, if the player is busy on this frame.
			this.pendingTrigger = false;
			if (!this.game.getPlayer().isBusy()) {
				// The cool-down restarts before consume is called, so it applies even when the
				// slot has nothing to spend.
				this.ready = false;
				this.calmTimer = 0.0F;
				int slotIndex = this.pendingSlot;
				if (this.slots[slotIndex].consume()) {
					SpriteType type = this.slots[slotIndex].getType();
					switch (type) {
						case growup:
							// Without a boat the charge is still spent, but nothing happens and
							// growupCount is not raised.
							if (this.game.getBoat() != null) {
								this.growupCount++;
								GameActivity.playSound(com.norvezo.data.SoundEffects.bigSound);
								this.game.getBoat().startMove();
							}
							break;
						case absorb:
							this.absorbCount++;
							GameActivity.playSound(com.norvezo.data.SoundEffects.absorbSound);
							this.game.getPlayer().startStruggle();
							break;
						case rainbow:
							this.rainbowCount++;
							GameActivity.playSound(com.norvezo.data.SoundEffects.rainbowSound);
							this.game.getSplashManager().spawn();
							break;
						default:
							break;
					}
				}
			}
		}
	}

	public final int getHitCount() {
		return this.hitCount;
	}

	public final int getCallCount() {
		return this.callCount;
	}

	public final int getFreezeCount() {
		return this.freezeCount;
	}

	public final int getShellCount() {
		return this.shellCount;
	}

	/**
	 * Returns the internal array itself, so changes made by the caller affect the tracker.
	 */
	public final CounterPanel[] getSlots() {
		return this.slots;
	}

	public final int getAbsorbCount() {
		return this.absorbCount;
	}

	public final int getRainbowCount() {
		return this.rainbowCount;
	}

	public final int getGrowupCount() {
		return this.growupCount;
	}

	public final boolean isFrozen() {
		return this.freezeActive;
	}

	public final void refreshSlots() {
		for (int s = 0; s < 3; ++s) {
			this.slots[s].save();
		}
	}

	// -----------------------------------------------------------------
	// Applies the effect of a collected sprite.
	// -----------------------------------------------------------------
	public final void applyEffect(SpriteType type, float xpos, float ypos) {
		switch (type) {
			// Each fish rainbow type uses the fireSlot index of the same number; for example,
			// fishrainbow2 reads table entry 2.
			case fishrainbow1:
				this.fireSlot(1, xpos, ypos);
				break;
			case fishrainbow2:
				this.fireSlot(2, xpos, ypos);
				break;
			case fishrainbow3:
				this.fireSlot(3, xpos, ypos);
				break;
			// Shells use fixed values, 20 for shell and 100 for shell2, with no stage scaling.
			case shell:
				this.game.getActionBar().spawn(xpos, ypos, 20, 0);
				this.game.getScoreCounter().addScore(20);
				this.game.getItemCounter().countSprite(SpriteType.shell);
				this.shellCount++;
				this.game.getCatchController().advance();
				break;
			case shell2:
				this.game.getActionBar().spawn(xpos, ypos, 100, 0);
				this.game.getScoreCounter().addScore(100);
				this.game.getItemCounter().countSprite(SpriteType.shell2);
				this.shellCount++;
				this.game.getCatchController().advance();
				break;
			case bonefish:
				GameActivity.playSound(com.norvezo.data.SoundEffects.boneFishSound);
				this.game.getPlayer().enterBoneMode();
				this.hitCount++;
				break;
			case call:
				GameActivity.playSound(com.norvezo.data.SoundEffects.callSound);
				this.game.getBonusBanner().show();
				this.game.getEntityPool().reset();
				this.callCount++;
				break;
			case freeze:
				GameActivity.playSound(com.norvezo.data.SoundEffects.slowSound);
				// Collecting another freeze while one is active restarts the timer, giving a full
				// 8000 from this moment.
				this.freezeActive = true;
				this.freezeTimer = 0.0F;
				this.freezeCount++;
		}
	}

	// ----------------------------------------------------------------------
	// Creates the three skill slots.
	// ----------------------------------------------------------------------
	public SkillTracker(GameActivity activity, GameScene scene, ImageAssetLoader loader)
	{
		// Slot i gets the type at position i of the configured slot types, and its own index.
		this.game = scene;
		this.bounds = new RectF();
		this.calmThreshold = 1000.0F;
		this.slots = new CounterPanel[3];
		for (int i = 0; i < 3; ++i) {
			this.slots[i] = new CounterPanel(activity, scene, loader, com.norvezo.data.SkillSlots.slotTypes[i], i);
		}

		// Starts ready, so the first tap works without waiting out the cool-down.
		this.ready = true;
		this.pendingTrigger = false;
		this.rainbowCount = 0;
		this.absorbCount = 0;
		this.growupCount = 0;
	}

	// ----------------------------------------------------------------------
	// Adds the given amount to the slot holding the given sprite type.
	// ----------------------------------------------------------------------
	public final void setSlotLevel(SpriteType type, int count) {
		for (int s = 0; s < 3; ++s) {
			if (type == com.norvezo.data.SkillSlots.slotTypes[s]) {
				// Adds count to the matching slot rather than replacing its value, and only the
				// first matching slot is changed.
				this.slots[s].addCount(count);
				break;
			}
		}
	}
}
