/*
 * Holds the three tasks of one bank from TaskLayouts. initSlots parses the bank's config row into
 * per-slot types, icons, scales and thresholds. computeValue reads each slot's live value from the
 * game or from the tap, hold, drag and flick counters kept here, and isSatisfied compares that
 * value with the threshold. Each slot owns two digit badges: [0] holds the current value and [1]
 * the threshold, and the draw methods lay them out around frame, icon and tail sprites. Completion
 * lives in a saved string of '0' and '1' chars, three per bank. setGame must run before any method
 * that reads game.
 */
package com.norvezo.sanca.scene;

import com.norvezo.data.FishType;
import com.norvezo.data.NemoConfig;
import com.norvezo.data.TaskLayouts;
import com.norvezo.data.TextureLoader;
import com.norvezo.graphics.Badge;
import com.norvezo.graphics.SingleSprite;
import com.norvezo.sanca.GameActivity;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.SaveData;

import javax.microedition.khronos.opengles.GL10;

public final class SlotPanel {
	/**
	 * variant, nemoKind, iconSprite and altIconSprite are single fields shared by all slots, so
	 * when two slots have type 5, 6, 7 or 9, the later slot's parameter and sprite are the ones
	 * used.
	 */
	private int nemoKind;
	/**
	 * Chooses what a type 8 slot reports: 0 gives flickCount, 1 gives dragCount, and any other
	 * value gives 0.
	 */
	private int mode;
	private SingleSprite nemoSprite;
	private SingleSprite iconSprite;
	private SingleSprite altIconSprite;
	private int variant;
	private int bonus;
	private int[] thresholds;
	private int[] extraIds;
	private int holdCount = 0;
	private int tapCount = 0;
	private int dragCount = 0;
	private int flickCount = 0;
	private ImageAssetLoader assets;
	private GameActivity activity;
	private int[] config;
	/**
	 * Saved completion string; the char at bank * 3 + slot becomes '1' once that slot's task is
	 * done.
	 */
	private StringBuffer flags;
	private int bank;
	/**
	 * Per-slot icon scale that brings the icon to roughly 28 units.
	 */
	private float[] scales;
	private int[] values;
	private int[] indexes;
	private Badge[][] slotCounters;
	private SingleSprite[] slotSprites;
	private SingleSprite[] variantSprites;
	private SingleSprite cupSprite;
	private SingleSprite leftSprite;
	private SingleSprite frontSprite;
	private SingleSprite lampSprite;
	private SingleSprite frameSprite;
	private SingleSprite bodySprite;
	private SingleSprite rightSprite;
	private SingleSprite tailSprite;
	private boolean[] enabled;
	/**
	 * Value that drawGrowing has counted up to so far for each slot.
	 */
	private int[] progress;
	private GameScene game;

	public SlotPanel(GameActivity activity, ImageAssetLoader assets, int bank) {
		this.assets = assets;
		this.activity = activity;
		this.config = TaskLayouts.layouts[bank];
		this.flags = new StringBuffer();
		this.flags.append(SaveData.getLevelTask(activity));
		this.bank = bank;
		this.scales = new float[3];
		this.values = new int[3];
		this.indexes = new int[3];
		this.slotCounters = new Badge[3][2];
		this.slotSprites = new SingleSprite[3];
		this.variantSprites = new SingleSprite[3];

		for (int i = 0; i < this.slotCounters.length; ++i) {
			for (int j = 0; j < this.slotCounters[i].length; ++j) {
				this.slotCounters[i][j] = new Badge(assets, 123);
				TextureLoader.setDigits(0, this.slotCounters[i][j]);
			}
		}

		this.cupSprite = this.activity.getSpriteCache()
				.getOrCreate(this.assets, 125);
		this.leftSprite = this.activity.getSpriteCache().getOrCreate(this.assets, 126);
		this.frontSprite = this.activity.getSpriteCache()
				.getOrCreate(this.assets, 127);
		this.lampSprite = this.activity.getSpriteCache()
				.getOrCreate(this.assets, 128);
		this.frameSprite = this.activity.getSpriteCache().getOrCreate(this.assets, 81);
		this.bodySprite = this.activity.getSpriteCache()
				.getOrCreate(this.assets, 134);
		this.rightSprite = this.activity.getSpriteCache()
				.getOrCreate(this.assets, 130);
		this.tailSprite = this.activity.getSpriteCache().getOrCreate(this.assets, 129);
		// Must run after the sprites above are loaded, because type 2 slots take their scale from
		// bodySprite's height.
		this.initSlots();
		this.enabled = new boolean[3];
		// Reads this bank's three chars, so bank 2 reads chars 6, 7 and 8; the string must be at
		// least bank * 3 + 3 long or charAt throws. A char minus 48 equals 1 only for '1', so any
		// other char leaves the slot disabled.
		for (int i = this.bank * 3; i < this.bank * 3 + 3; ++i) {
			if (this.flags.charAt(i) - 48 == 1) {
				this.enabled[i - this.bank * 3] = true;
			} else {
				this.enabled[i - this.bank * 3] = false;
			}
		}
		this.progress = new int[3];
	}

	/**
	 * Uses the fish's first swim frame and scales by the width from offsetsB[2] to offsetsB[3].
	 * Widths up to 28 keep a scale of 1, while a width of 56 gives 0.5.
	 */
	private void loadSprite(int fishIndex, int slot) {
		this.slotSprites[slot] = this.activity.getSpriteCache().getOrCreate(
				this.assets, LevelConfig.fishTypes[fishIndex].getSwimFrames()[0]);
		float width = (float) (LevelConfig.fishTypes[fishIndex].getOffsetsB()[3] - LevelConfig.fishTypes[fishIndex]
				.getOffsetsB()[2]);
		if (width <= 28.0F) {
			this.scales[slot] = 1.0F;
		} else {
			this.scales[slot] = 28.0F / width;
		}

	}

	/**
	 * Stores the slot's current value in values[slot], choosing the source by the slot's type; any
	 * type above 9 gives 0.
	 */
	private void computeValue(final int slot) {
		int value = 1;
		switch (this.config[slot]) {
		case 0:
			// indexes[slot] comes from the slot's config parameter and selects an entry of
			// getCounts().
			this.values[slot] = this.game.getItemCounter().getCounts()[this.indexes[slot]];
			return;
		case 1:
			this.values[slot] = this.game.getElapsedSeconds();
			return;
		case 2:
			this.values[slot] = this.game.getScoreCounter().getTotalGained();
			return;

		case 3:
			this.values[slot] = this.game.getCatchController().getMaxCount();
			return;
		case 4:
			this.values[slot] = this.game.getEntityPool().getHitCount();
			return;
		case 5:
			// Type 5 reads one of four skill tracker counts chosen by variant; any other variant
			// gives 0.
			switch (this.variant) {
			case 0:
				this.values[slot] = this.game.getSkillTracker().getShellCount();
				return;

			case 1:
				this.values[slot] = this.game.getSkillTracker().getCallCount();
				return;

			case 2:
				this.values[slot] = this.game.getSkillTracker().getHitCount();
				return;

			case 3:
				this.values[slot] = this.game.getSkillTracker().getFreezeCount();
				return;

			default:
				this.values[slot] = 0;
				return;
			}
		case 6:
			this.values[slot] = this.holdCount;
			return;
		case 7:
			this.values[slot] = this.tapCount;
			return;
		case 8:
			if (this.mode != 0) {
				if (this.mode == 1) {
					this.values[slot] = this.dragCount;
				} else {
					value = 0;
					this.values[slot] = value;
				}
			} else {
				this.values[slot] = this.flickCount;
				return;
			}
			return;
		case 9:
			// Type 9 is a yes/no value: it is 1 only when nemoKind 1, 2 or 3 matches the player's
			// type nemo1, nemo2 or nemo3, and 0 otherwise. With a threshold of 1, the slot is met
			// only while the player has that type.
			if ((this.nemoKind != 1 || this.game.getPlayer().getType() != FishType.nemo1) && (this.nemoKind != 2 || this.game.getPlayer().getType() != FishType.nemo2) && (this.nemoKind != 3 || this.game.getPlayer().getType() != FishType.nemo3)) {
				value = 0;
			}

			this.values[slot] = value;
			return;
		default:
			value = 0;
			this.values[slot] = value;
			return;
		}
	}

	/**
	 * Each slot takes an optional parameter followed by its threshold; types 0 to 7 and 9 consume
	 * a parameter, but type 8 does not. After the slots come three extra ids and the bonus. For
	 * types {0,1,8}: config[3] is the fish index, config[4] its threshold, config[5] is skipped,
	 * config[6] is a threshold in thousandths, config[7] is the type 8 threshold, config[8..10]
	 * are extra ids and config[11] is the bonus.
	 */
	private void initSlots() {
		this.extraIds = new int[3];
		this.thresholds = new int[3];
		int slot = 0;
		int idx = 0;
		// the first three entries are slot types, their parameters follow from index 3
		int i = 3;
		// idx and slot advance together, so both name the same slot; i is the only cursor into the
		// parameters.
		for (; idx < 3; slot++) {
			switch (this.config[idx]) {
			case 0:
				this.indexes[slot] = this.config[i++];
				// Index 0 is drawn with fishTypes[4]'s sprite, but its value still reads
				// getCounts()[0].
				if (this.indexes[slot] == 0) {
					this.loadSprite(4, slot);
				} else {
					this.loadSprite(this.indexes[slot], slot);
				}
				break;
			case 1:
				i++;
				break;
			case 2:
				i++;
				// Type 2 draws bodySprite 28 units high and ignores its parameter.
				this.scales[slot] = 28.0F / this.bodySprite.getHeight();
				break;
			case 3:
			case 4:
				i++;
				break;
			case 5:
				this.variant = this.config[i++];
				switch (this.variant) {
				case 0:
					this.variantSprites[slot] = this.activity.getSpriteCache()
							.getOrCreate(this.assets, 220);
					break;

				case 1:
					this.variantSprites[slot] = this.activity.getSpriteCache()
							.getOrCreate(this.assets, 612);
					break;

				case 2:
					this.variantSprites[slot] = this.activity.getSpriteCache()
							.getOrCreate(this.assets, 609);
					break;

				case 3:
					this.variantSprites[slot] = this.activity.getSpriteCache()
							.getOrCreate(this.assets, 627);
					break;
				}

				// The extra division by 0.8 makes variant icons 35 units high; a sprite 70 high
				// gets 0.5.
				this.scales[slot] = 28.0F / this.variantSprites[slot]
						.getHeight() / 0.8F;
				break;
			case 6:
				i++;
				this.altIconSprite = this.activity.getSpriteCache().getOrCreate(
						this.assets, LevelConfig.fishTypes[7].getSwimFrames()[0]);
				this.scales[slot] = 28.0F / this.altIconSprite.getHeight();
				break;
			case 7:
				i++;
				this.iconSprite = this.activity.getSpriteCache().getOrCreate(
						this.assets, LevelConfig.fishTypes[5].getSwimFrames()[0]);
				this.scales[slot] = 28.0F / this.iconSprite.getHeight();
				break;
			case 9:
				this.nemoKind = this.config[i++];
				this.nemoSprite = this.activity.getSpriteCache().getOrCreate(
						this.assets, NemoConfig.nemoTypes[this.nemoKind].getSwimFrames()[0]);
				this.scales[slot] = 28.0F / this.nemoSprite.getHeight();
			}

			// Type 1 thresholds use integer division by 1000, so 90500 becomes 90 before it is
			// compared with getElapsedSeconds.
			if (this.config[idx] == 1) {
				this.thresholds[slot] = this.config[i] / 1000;
			} else {
				this.thresholds[slot] = this.config[i];
			}

			// The threshold digits are set once here; later calls change only the current-value
			// badge.
			TextureLoader.setDigits(this.thresholds[slot],
					this.slotCounters[slot][1]);
			idx++;
			i++;
		}

		for (int k = 0; k < this.extraIds.length; ++k) {
			this.extraIds[k] = this.config[i++];
		}

		this.bonus = this.config[i];
	}

	/**
	 * Feeds tapCount, which type 7 slots report.
	 */
	public final void addTap() {
		++this.tapCount;
	}

	public final void setGame(final GameScene game) {
		this.game = game;
	}

	/**
	 * Type 1 slots centre the current value and the tail together on x. Every other type centres
	 * the frame on x, right-aligns the current value to the frame's left edge and starts the
	 * threshold at its right edge.
	 */
	public final void drawSlot(GL10 gl, float x, float y, int slot) {
		if (this.config[slot] != 1) {
			gl.glPushMatrix();
			this.frameSprite.drawAt(gl, x, y, true);
			gl.glPopMatrix();
			gl.glPushMatrix();
			gl.glTranslatef(x - this.frameSprite.getWidth() / 2.0F
					- this.slotCounters[slot][0].getTotalWidth(), y, 0.0F);
			// Shifting down by half the height makes y the vertical centre of each piece.
			gl.glTranslatef(0.0F,
					-this.slotCounters[slot][0].getSpriteHeight() / 2.0F, 0.0F);
			this.slotCounters[slot][0].draw(gl);
			gl.glPopMatrix();
			gl.glPushMatrix();
			gl.glTranslatef(this.frameSprite.getWidth() / 2.0F + x, y, 0.0F);
			gl.glTranslatef(0.0F,
					-this.slotCounters[slot][1].getSpriteHeight() / 2.0F, 0.0F);
			this.slotCounters[slot][1].draw(gl);
			gl.glPopMatrix();
		} else {
			gl.glPushMatrix();
			// With a counter 40 wide and a tail 20 wide, the counter starts at x - 30 and the tail
			// at x + 10, so the pair spans x - 30 to x + 30.
			gl.glTranslatef(
					x
							- (this.slotCounters[slot][0].getTotalWidth() + this.tailSprite
									.getWidth()) / 2.0F, y, 0.0F);
			gl.glTranslatef(0.0F,
					-this.slotCounters[slot][1].getSpriteHeight() / 2.0F, 0.0F);
			this.slotCounters[slot][0].draw(gl);
			gl.glPopMatrix();
			gl.glPushMatrix();
			gl.glTranslatef(
					x
							- (-this.slotCounters[slot][0].getTotalWidth() + this.tailSprite
									.getWidth()) / 2.0F, y, 0.0F);
			gl.glTranslatef(0.0F, -this.tailSprite.getHeight() / 2.0F, 0.0F);
			this.tailSprite.draw(gl);
			gl.glPopMatrix();
		}
	}

	/**
	 * Refreshes values[slot] and its digits, then tests them. Type 1 is met while the game has
	 * started, is not lost and the value is at or under the threshold. Every other type is met
	 * once the value reaches the threshold, for example 12 against 10.
	 */
	public final boolean isSatisfied(int slot) {
		this.computeValue(slot);
		TextureLoader.setDigits(this.values[slot],
				this.slotCounters[slot][0]);
		return this.config[slot] == 1 ? !this.game.isLost()
				&& this.game.isStarted()
				&& this.values[slot] <= this.thresholds[slot]
				: this.values[slot] >= this.thresholds[slot];
	}

	public final void addFlick() {
		++this.flickCount;
	}

	/**
	 * Writes '1' at this bank's char for the slot and saves the whole string; the enabled array
	 * read in the constructor stays as it was.
	 */
	public final void markDone(int slot) {
		this.flags.replace(this.bank * 3 + slot, this.bank * 3 + slot + 1,
				"1");
		SaveData.setLevelTask(this.activity, this.flags.toString());
	}

	/**
	 * Uses the same layout as drawSlot and draws whatever digits the badges currently hold.
	 */
	public final void drawSlotPreview(GL10 gl, float x, float y, int slot) {
		if (this.config[slot] != 1) {
			gl.glPushMatrix();
			this.frameSprite.drawAt(gl, x, y, true);
			gl.glPopMatrix();
			gl.glPushMatrix();
			gl.glTranslatef(x - this.frameSprite.getWidth() / 2.0F
					- this.slotCounters[slot][0].getTotalWidth(), y, 0.0F);
			gl.glTranslatef(0.0F,
					-this.slotCounters[slot][0].getSpriteHeight() / 2.0F, 0.0F);
			this.slotCounters[slot][0].draw(gl);
			gl.glPopMatrix();
			gl.glPushMatrix();
			gl.glTranslatef(this.frameSprite.getWidth() / 2.0F + x, y, 0.0F);
			gl.glTranslatef(0.0F,
					-this.slotCounters[slot][1].getSpriteHeight() / 2.0F, 0.0F);
			this.slotCounters[slot][1].draw(gl);
			gl.glPopMatrix();
		} else {
			gl.glPushMatrix();
			gl.glTranslatef(
					x
							- (this.slotCounters[slot][0].getTotalWidth() + this.tailSprite
									.getWidth()) / 2.0F, y, 0.0F);
			gl.glTranslatef(0.0F,
					-this.slotCounters[slot][1].getSpriteHeight() / 2.0F, 0.0F);
			this.slotCounters[slot][0].draw(gl);
			gl.glPopMatrix();
			gl.glPushMatrix();
			gl.glTranslatef(
					x
							- (-this.slotCounters[slot][0].getTotalWidth() + this.tailSprite
									.getWidth()) / 2.0F, y, 0.0F);
			gl.glTranslatef(0.0F, -this.tailSprite.getHeight() / 2.0F, 0.0F);
			this.tailSprite.draw(gl);
			gl.glPopMatrix();
		}
	}

	/**
	 * Feeds dragCount, which type 8 slots report in mode 1.
	 */
	public final void addDrag() {
		++this.dragCount;
	}

	/**
	 * Counts progress[slot] up towards values[slot], so resetSlots or isSatisfied must have
	 * computed the values first. Once the game is lost, a type 1 slot draws nothing.
	 */
	public final void drawGrowing(GL10 gl, float x, float y, int slot) {
		if (this.config[slot] != 1 || !this.game.isLost()) {
			if (this.progress[slot] < this.values[slot]) {
				// The step is the value divided by 600, times the frame delta, raised to at least
				// 1 and capped at the value. A value of 300 with delta 16 adds 8 per call; a value
				// of 30 gives 0.8, which truncates to 0 and becomes 1.
				int step = (int) (this.values[slot] / 600.0F * this.game.getFrameDelta());
				if (step <= 0) {
					step = 1;
				}

				if (this.progress[slot] + step > this.values[slot]) {
					this.progress[slot] = this.values[slot];
				} else {
					this.progress[slot] += step;
				}

				TextureLoader.setDigits(this.progress[slot],
						this.slotCounters[slot][0]);
			}

			if (this.config[slot] != 1) {
				gl.glPushMatrix();
				this.frameSprite.drawAt(gl, x, y, true);
				gl.glPopMatrix();
				gl.glPushMatrix();
				gl.glTranslatef(x - this.frameSprite.getWidth() / 2.0F
						- this.slotCounters[slot][0].getTotalWidth(), y, 0.0F);
				gl.glTranslatef(0.0F, -this.slotCounters[slot][0].getSpriteHeight()
						/ 2.0F, 0.0F);
				this.slotCounters[slot][0].draw(gl);
				gl.glPopMatrix();
				gl.glPushMatrix();
				gl.glTranslatef(this.frameSprite.getWidth() / 2.0F + x, y, 0.0F);
				gl.glTranslatef(0.0F, -this.slotCounters[slot][1].getSpriteHeight()
						/ 2.0F, 0.0F);
				this.slotCounters[slot][1].draw(gl);
				gl.glPopMatrix();
			} else {
				gl.glPushMatrix();
				gl.glTranslatef(
						x
								- (this.slotCounters[slot][0].getTotalWidth() + this.tailSprite
										.getWidth()) / 2.0F, y, 0.0F);
				gl.glTranslatef(0.0F, -this.slotCounters[slot][1].getSpriteHeight()
						/ 2.0F, 0.0F);
				this.slotCounters[slot][0].draw(gl);
				gl.glPopMatrix();
				gl.glPushMatrix();
				gl.glTranslatef(
						x
								- (-this.slotCounters[slot][0].getTotalWidth() + this.tailSprite
										.getWidth()) / 2.0F, y, 0.0F);
				gl.glTranslatef(0.0F, -this.tailSprite.getHeight() / 2.0F, 0.0F);
				this.tailSprite.draw(gl);
				gl.glPopMatrix();
			}

		}
	}

	/**
	 * Feeds holdCount, which type 6 slots report.
	 */
	public final void addHold() {
		++this.holdCount;
	}

	/**
	 * Draws a task's description row from left to right: a lead sprite, the slot's icon scaled by
	 * scales[slot], rightSprite, then the threshold digits. Each piece starts at the previous
	 * one's right edge. Type 1 uses lamp, threshold and tail; type 3 uses cup, rightSprite and
	 * threshold. Types 4, 8 and 9 draw nothing.
	 */
	public final void drawByType(GL10 gl, float x, float y, int slot) {
		switch (this.config[slot]) {
		case 0:
			gl.glPushMatrix();
			gl.glTranslatef(x, y, 0.0F);
			gl.glTranslatef(0.0F, -this.frontSprite.getHeight() / 2.0F, 0.0F);
			this.frontSprite.draw(gl);
			gl.glPopMatrix();
			gl.glPushMatrix();
			gl.glTranslatef(this.frontSprite.getWidth() + x, y, 0.0F);
			gl.glScalef(this.scales[slot], this.scales[slot], 1.0F);
			gl.glTranslatef(0.0F, -this.slotSprites[slot].getHeight() / 2.0F,
					0.0F);
			this.slotSprites[slot].draw(gl);
			gl.glPopMatrix();
			gl.glPushMatrix();
			// The icon's width is multiplied by its scale because the icon was drawn scaled, so
			// the next piece starts at its visible edge.
			gl.glTranslatef(this.frontSprite.getWidth() + x
					+ this.slotSprites[slot].getWidth() * this.scales[slot], y,
					0.0F);
			gl.glTranslatef(0.0F, -this.rightSprite.getHeight() / 2.0F, 0.0F);
			this.rightSprite.draw(gl);
			gl.glPopMatrix();
			gl.glPushMatrix();
			gl.glTranslatef(this.frontSprite.getWidth() + x
					+ this.slotSprites[slot].getWidth() * this.scales[slot]
					+ this.rightSprite.getWidth(), y, 0.0F);
			gl.glTranslatef(0.0F,
					-this.slotCounters[slot][1].getSpriteHeight() / 2.0F, 0.0F);
			this.slotCounters[slot][1].draw(gl);
			gl.glPopMatrix();
			break;
		case 1:
			gl.glPushMatrix();
			gl.glTranslatef(x, y, 0.0F);
			gl.glTranslatef(0.0F, -this.lampSprite.getHeight() / 2.0F, 0.0F);
			this.lampSprite.draw(gl);
			gl.glPopMatrix();
			gl.glPushMatrix();
			gl.glTranslatef(this.lampSprite.getWidth() + x, y, 0.0F);
			gl.glTranslatef(0.0F,
					-this.slotCounters[slot][1].getSpriteHeight() / 2.0F, 0.0F);
			this.slotCounters[slot][1].draw(gl);
			gl.glPopMatrix();
			gl.glPushMatrix();
			gl.glTranslatef(this.lampSprite.getWidth() + x
					+ this.slotCounters[slot][1].getTotalWidth(), y, 0.0F);
			gl.glTranslatef(0.0F, -this.tailSprite.getHeight() / 2.0F, 0.0F);
			this.tailSprite.draw(gl);
			gl.glPopMatrix();
			break;
		case 2:
			gl.glPushMatrix();
			gl.glTranslatef(x, y, 0.0F);
			gl.glTranslatef(0.0F, -this.leftSprite.getHeight() / 2.0F, 0.0F);
			this.leftSprite.draw(gl);
			gl.glPopMatrix();
			gl.glPushMatrix();
			gl.glTranslatef(this.leftSprite.getWidth() + x, y, 0.0F);
			gl.glScalef(this.scales[slot], this.scales[slot], 1.0F);
			gl.glTranslatef(0.0F, -this.bodySprite.getHeight() / 2.0F, 0.0F);
			this.bodySprite.draw(gl);
			gl.glPopMatrix();
			gl.glPushMatrix();
			gl.glTranslatef(this.leftSprite.getWidth() + x
					+ this.bodySprite.getWidth() * this.scales[slot], y, 0.0F);
			gl.glTranslatef(0.0F, -this.rightSprite.getHeight() / 2.0F, 0.0F);
			this.rightSprite.draw(gl);
			gl.glPopMatrix();
			gl.glPushMatrix();
			gl.glTranslatef(this.leftSprite.getWidth() + x
					+ this.bodySprite.getWidth() * this.scales[slot]
					+ this.rightSprite.getWidth(), y, 0.0F);
			gl.glTranslatef(0.0F,
					-this.slotCounters[slot][1].getSpriteHeight() / 2.0F, 0.0F);
			this.slotCounters[slot][1].draw(gl);
			gl.glPopMatrix();
			break;
		case 3:
			gl.glPushMatrix();
			gl.glTranslatef(x, y, 0.0F);
			gl.glTranslatef(0.0F, -this.cupSprite.getHeight() / 2.0F, 0.0F);
			this.cupSprite.draw(gl);
			gl.glPopMatrix();
			gl.glPushMatrix();
			gl.glTranslatef(this.cupSprite.getWidth() + x, y, 0.0F);
			gl.glTranslatef(0.0F, -this.rightSprite.getHeight() / 2.0F, 0.0F);
			this.rightSprite.draw(gl);
			gl.glPopMatrix();
			gl.glPushMatrix();
			gl.glTranslatef(
					this.cupSprite.getWidth() + x + this.rightSprite.getWidth(),
					y, 0.0F);
			gl.glTranslatef(0.0F,
					-this.slotCounters[slot][1].getSpriteHeight() / 2.0F, 0.0F);
			this.slotCounters[slot][1].draw(gl);
			gl.glPopMatrix();
			break;
		case 5:
			gl.glPushMatrix();
			gl.glTranslatef(x, y, 0.0F);
			gl.glTranslatef(0.0F, -this.leftSprite.getHeight() / 2.0F, 0.0F);
			this.leftSprite.draw(gl);
			gl.glPopMatrix();
			gl.glPushMatrix();
			gl.glTranslatef(this.leftSprite.getWidth() + x, y, 0.0F);
			gl.glScalef(this.scales[slot], this.scales[slot], 1.0F);
			gl.glTranslatef(0.0F,
					-this.variantSprites[slot].getHeight() / 2.0F, 0.0F);
			this.variantSprites[slot].draw(gl);
			gl.glPopMatrix();
			gl.glPushMatrix();
			gl.glTranslatef(this.leftSprite.getWidth() + x
					+ this.variantSprites[slot].getWidth() * this.scales[slot],
					y, 0.0F);
			gl.glTranslatef(0.0F, -this.rightSprite.getHeight() / 2.0F, 0.0F);
			this.rightSprite.draw(gl);
			gl.glPopMatrix();
			gl.glPushMatrix();
			gl.glTranslatef(this.leftSprite.getWidth() + x
					+ this.variantSprites[slot].getWidth() * this.scales[slot]
					+ this.rightSprite.getWidth(), y, 0.0F);
			gl.glTranslatef(0.0F,
					-this.slotCounters[slot][1].getSpriteHeight() / 2.0F, 0.0F);
			this.slotCounters[slot][1].draw(gl);
			gl.glPopMatrix();
			break;
		case 6:
			gl.glPushMatrix();
			gl.glTranslatef(x, y, 0.0F);
			gl.glTranslatef(0.0F, -this.frontSprite.getHeight() / 2.0F, 0.0F);
			this.frontSprite.draw(gl);
			gl.glPopMatrix();
			gl.glPushMatrix();
			gl.glTranslatef(this.frontSprite.getWidth() + x, y, 0.0F);
			gl.glScalef(this.scales[slot], this.scales[slot], 1.0F);
			gl.glTranslatef(0.0F, -this.altIconSprite.getHeight() / 2.0F, 0.0F);
			this.altIconSprite.draw(gl);
			gl.glPopMatrix();
			gl.glPushMatrix();
			gl.glTranslatef(this.frontSprite.getWidth() + x
					+ this.altIconSprite.getWidth() * this.scales[slot], y,
					0.0F);
			gl.glTranslatef(0.0F, -this.rightSprite.getHeight() / 2.0F, 0.0F);
			this.rightSprite.draw(gl);
			gl.glPopMatrix();
			gl.glPushMatrix();
			gl.glTranslatef(this.frontSprite.getWidth() + x
					+ this.altIconSprite.getWidth() * this.scales[slot]
					+ this.rightSprite.getWidth(), y, 0.0F);
			gl.glTranslatef(0.0F,
					-this.slotCounters[slot][1].getSpriteHeight() / 2.0F, 0.0F);
			this.slotCounters[slot][1].draw(gl);
			gl.glPopMatrix();
			break;
		case 7:
			gl.glPushMatrix();
			gl.glTranslatef(x, y, 0.0F);
			gl.glTranslatef(0.0F, -this.frontSprite.getHeight() / 2.0F, 0.0F);
			this.frontSprite.draw(gl);
			gl.glPopMatrix();
			gl.glPushMatrix();
			gl.glTranslatef(this.frontSprite.getWidth() + x, y, 0.0F);
			gl.glScalef(this.scales[slot], this.scales[slot], 1.0F);
			gl.glTranslatef(0.0F, -this.iconSprite.getHeight() / 2.0F, 0.0F);
			this.iconSprite.draw(gl);
			gl.glPopMatrix();
			gl.glPushMatrix();
			gl.glTranslatef(this.frontSprite.getWidth() + x
					+ this.iconSprite.getWidth() * this.scales[slot], y, 0.0F);
			gl.glTranslatef(0.0F, -this.rightSprite.getHeight() / 2.0F, 0.0F);
			this.rightSprite.draw(gl);
			gl.glPopMatrix();
			gl.glPushMatrix();
			gl.glTranslatef(this.frontSprite.getWidth() + x
					+ this.iconSprite.getWidth() * this.scales[slot]
					+ this.rightSprite.getWidth(), y, 0.0F);
			gl.glTranslatef(0.0F,
					-this.slotCounters[slot][1].getSpriteHeight() / 2.0F, 0.0F);
			this.slotCounters[slot][1].draw(gl);
			gl.glPopMatrix();
		}
	}

	/**
	 * Recomputes every slot's value but shows 0 and zeroes progress, so a later drawGrowing counts
	 * each value up from 0.
	 */
	public final void resetSlots() {
		for (int i = 0; i < 3; ++i) {
			this.computeValue(i);
			TextureLoader.setDigits(0, this.slotCounters[i][0]);
			this.progress[i] = 0;
		}
	}

	public final int getBonus() {
		return this.bonus;
	}

	/**
	 * Returns the internal array itself, so changes made by callers show here.
	 */
	public final int[] getExtraIds() {
		return this.extraIds;
	}

	public final boolean[] getEnabled() {
		return this.enabled;
	}
}
