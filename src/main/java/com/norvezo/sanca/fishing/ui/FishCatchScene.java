/*
 * Runs a scripted fishing catch sequence as a phase state machine driven by taps. update moves
 * phases along on timers and when fish or hint sprites finish; onTouch only records a tap, which
 * update consumes on its next call. Two FlyingSprite objects reveal the hint images and a Bobber
 * marks the current target. The SlideEntity fish are stepped by updateFish and drawn by drawFish,
 * apart from draw. The static running flag gates update and draw, and it clears once the final
 * rewards have been granted.
 */
package com.norvezo.sanca.fishing.ui;

import android.view.MotionEvent;

import com.norvezo.data.FishType;
import com.norvezo.data.ScreenConfig;
import com.norvezo.graphics.sprite.TexturedSprite;
import com.norvezo.sanca.GameActivity;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.R;
import com.norvezo.sanca.SaveData;
import com.norvezo.sanca.entity.SlideEntity;
import com.norvezo.sanca.scene.GameScene;
import com.norvezo.sanca.sprite.SpriteType;
import com.norvezo.ui.AnchoredWidget;
import com.norvezo.ui.TouchManager;

import javax.microedition.khronos.opengles.GL10;

public final class FishCatchScene {

	private GameActivity activity;
	private GameScene world;
	private TouchManager buttonManager;
	private SlideEntity leadFish;
	private SlideEntity[] fishes;
	private Bobber bobber;
	private AnchoredWidget button;
	private FlyingSprite[] flyers;
	private TexturedSprite[] fishFrames;

	/**
	 * Static, so every instance shares it; the constructor sets it and update clears it after the
	 * last reward step.
	 */
	public static boolean running;

	private float timer, scale, startX, startY, endX, endY, dropX, dropY, slideX, slideY;
	private boolean started, busy, mirrored, replayMode, resultReady, touchPending;
	private int phase, growStep, growTimer;

	/**
	 * Hint frames, indexed 0 to 6, used in turn as the sequence moves through its phases.
	 */
	private static final int[] FRAME_IDS = { 95, 96, 97, 98, 99, 100, 101 };

	public FishCatchScene(GameScene gameWorld, GameActivity gameActivity,
			ImageAssetLoader imageAssets, boolean isReplay) {
		touchPending = false;

		activity = gameActivity;
		world = gameWorld;
		buttonManager = world.getTouchManager();

		running = true;
		fishFrames = new TexturedSprite[FRAME_IDS.length];
		for (int i = 0; i < FRAME_IDS.length; i++)
			fishFrames[i] = new TexturedSprite(imageAssets, FRAME_IDS[i]);

		leadFish = new SlideEntity(world, imageAssets);
		leadFish.setFishType(FishType.fish11, 0.28f, 1);

		fishes = new SlideEntity[3];
		for (int i = 0; i < fishes.length; i++) {
			fishes[i] = new SlideEntity(world, imageAssets);
			fishes[i].setFishType(FishType.fish11, 0.28f, 1);
		}

		world.getController().activate();

		flyers = new FlyingSprite[2];
		flyers[0] = new FlyingSprite(world);
		flyers[1] = new FlyingSprite(world);

		busy = false;
		growStep = 0;
		growTimer = 0;
		bobber = new Bobber(world, imageAssets);
		scale = ScreenConfig.scaleX;

		// Layout by control mode. On an 800-wide screen, mode 0 puts the drop point at 510 and the
		// slide hint at 610, and mode 1 mirrors these to 290 and 190. Any other mode is not
		// mirrored and centres the opening hint at (400, 240). Its startX and startY stay zero,
		// since the opening bobber only runs when mirrored.
		if (SaveData.getControlMode(activity) == 0) {
			mirrored = true;
			startX = 111f;
			startY = 270f;
			endX = 222f;
			endY = 270f;
			dropX = ScreenConfig.screenWidth - 290f;
			dropY = 120f;
			slideX = dropX + 100f;
			slideY = dropY;
		} else if (SaveData.getControlMode(activity) == 1) {
			mirrored = true;
			startX = ScreenConfig.screenWidth - 111f;
			startY = 270f;
			endX = ScreenConfig.screenWidth - 222f;
			endY = 270f;
			dropX = 290f;
			dropY = 120f;
			slideX = dropX - 100f;
			slideY = dropY;
		} else {
			dropX = ScreenConfig.screenWidth - 290f;
			dropY = 120f;
			slideX = dropX + 100f;
			slideY = dropY;
			mirrored = false;
			endX = ScreenConfig.screenWidth / 2f;
			endY = 240f;
		}

		// onTouch compares the press result against the same 222 passed here.
		button = buttonManager.createPlainWidget(ScreenConfig.screenWidth / 2f + 226f, 243f, 68, 69, 222,
				ScreenConfig.screenWidth);
		button.setEnabled(false);
		replayMode = isReplay;
		// The queued tap makes the first update take the phase 2 else branch at once, because
		// replayMode skips the wait for the hints.
		if (replayMode) {
			phase = 2;
			touchPending = true;
		} else {
			phase = 11;
		}
	}

	public final void update() {
		if (!running)
			return;

		switch (phase) {
			case 0: {
				// Both the intro hint fully revealed and a recorded tap are needed before control
				// goes back to the player.
				if (flyers[0].isFinished() && started) {
					world.getController().release();
					phase = 1;
					// A non-zero timer marks the 1000 hide countdown as running; setting it to 0
					// below stops it.
					timer = 1f;
					world.getPlayer().resetTracking();
				}
			}
				break;
			case 1: {
				if (timer != 0f) {
					if (timer > 1000f) {
						timer = 0f;
						flyers[0].cancel();
						if (mirrored) {
							bobber.stop();
						}
					} else {
						timer += world.getFrameDelta();
					}
				}

				world.getPlayer().trackDistance();
				// Stays in phase 1 until distance exceeds 400 and total time exceeds 3000, both
				// counted from resetTracking in phase 0.
				if (!(world.getPlayer().getDistance() > 400f) || !(world.getPlayer().getTotalTime() > 3000f))
					break;

				world.getController().activate();
				world.getPlayer().clearVelocity();
				busy = true;
				flyers[0].launch(fishFrames[1], world.getCameraX() + ScreenConfig.screenWidth / 2f,
						240f + world.getCameraY() + flyers[0].getHeight(),
						0f);
				// The second hint waits 300 before revealing; phase 2 enables the button only
				// after it finishes.
				flyers[1].launch(fishFrames[2], world.getCameraX() + ScreenConfig.screenWidth / 2f - 53f,
						240f + world.getCameraY(), 300f);

				button.setOffset(world.getCameraX(), world.getCameraY());
				phase = 2;
			}
				break;
			case 2: {
				if (flyers[1].isFinished())
					button.setEnabled(true);
			}
				break;
			case 3: {
				if (leadFish.hasReachedEnd()) {
					phase = 4;
					flyers[0].launch(fishFrames[3], leadFish.getX(),
							100f + leadFish.getY(), 300f);
				}
			}
				break;
			case 5: {
				if (leadFish.isReady()) {
					flyers[0].cancel();
					bobber.stop();
					world.getController().activate();
					world.getPlayer().clearVelocity();
					phase = 6;

					FlyingSprite flyer = flyers[0];
					TexturedSprite frame = fishFrames[4];
					float camX = world.getCameraX();
					float targetX = ScreenConfig.screenWidth - 500f;
					// Keeps the hint's left edge on screen: at width 600 with a 400-wide frame,
					// 100 is raised to 200; at width 800 it stays 300.
					float frameHalfH = frame.getWidth() / 2f;
					if (targetX - frameHalfH < 0f) {
						targetX = frameHalfH;
					}

					flyer.launch(frame, camX + targetX, 334f + world.getCameraY(), 0f);
					bobber.start(world.getCameraX() + 290f * scale, 402f + world.getCameraY(), true);
					busy = true;
				}
			}
				break;
			case 7: {
				if (fishes[0].hasReachedEnd()) {
					phase = 8;
					bobber.start(world.getCameraX() + dropX, world.getCameraY() + dropY, false);
					flyers[0].launch(fishFrames[5], world.getCameraX() + slideX,
							world.getCameraY() + slideY, 0f);
					busy = false;
				}
			}
				break;
			case 8: {
				if (fishes[0].isReady()) {
					phase = 10;
					flyers[0].launch(fishFrames[6], world.getCameraX() + ScreenConfig.screenWidth / 2f,
							240f + world.getCameraY(), 0f);
					bobber.stop();
					busy = true;
				}
			}
				break;
			case 11: {
				// timer starts at zero; the opening wait lasts until the reel is idle and more
				// than 500 has passed.
				timer += world.getFrameDelta();
				if (!world.getReel().isActive() && timer > 500f) {
					timer = 0f;
					phase = 0;
					if (mirrored) {
						bobber.start(startX, startY, false);
						bobber.freeze();
					}

					flyers[0].launch(fishFrames[0], endX, endY, 0f);
					flyers[0].follow();
					busy = false;
				}
			}
				break;
		}

		// Once growStep is 1, these steps run in every phase: one item, a wait over 600, a second
		// item, then running clears once resultReady is set.
		if (growStep == 1) {
			world.getPlayer().collectItem(SpriteType.growup, 3);
			growStep = 2;
		} else if (growStep == 2) {
			growTimer += world.getFrameDelta();
			if (growTimer > 600) {
				growStep = 3;
			}
		} else if (growStep == 3) {
			world.getPlayer().collectItem(SpriteType.rainbow, 3);
			growStep = 4;
		} else if (growStep == 4 && resultReady) {
			running = false;
		}

		// The tap is handled under the phase left by the switch above and is cleared in any case,
		// so a tap landing on a phase with no case here is dropped.
		if (touchPending) {
			switch (phase) {
				case 0: {
					if (!started) {
						flyers[0].finish();
						started = true;
					}
				}
					break;
				case 2: {
					// A first tap while the hints are still revealing completes them; the next tap
					// starts the lead fish.
					if (!replayMode && !flyers[1].isFinished()) {
						flyers[0].finish();
						flyers[1].finish();
						button.setEnabled(true);
					} else {
						busy = true;
						world.getController().activate();
						phase = 3;

						float enterX;
						float targetX;
						// The lead fish enters from the edge away from the player. With offset 0,
						// width 800 and player x 500, it starts half a fish left of 0 and the
						// target x is 300, held at least 150 inside that edge.
						if (world.getPlayer().getX() >= world.getController().getX()
								+ ScreenConfig.screenWidth / 2f) {
							enterX = world.getController().getX() - leadFish.getWidth() / 2f;
							if (world.getPlayer().getX() - 200f - world.getController().getX() > 150f) {
								targetX = world.getPlayer().getX() - 200f;
							} else {
								targetX = world.getController().getX() + 150f;
							}
						} else {
							enterX = world.getController().getX() + ScreenConfig.screenWidth + leadFish.getWidth() / 2f;
							if (world.getController().getX() + ScreenConfig.screenWidth - (world.getPlayer().getX() + 200f) > 150f) {
								targetX = world.getPlayer().getX() + 200f;
							} else {
								targetX = world.getController().getX() + ScreenConfig.screenWidth - 150f;
							}
						}

						leadFish.start(enterX, targetX, 240f + world.getCameraY());
						world.getPlayer().abort();
						flyers[0].cancel();
						flyers[1].cancel();
						button.setEnabled(false);
						bobber.start(leadFish.getX(), 50f + leadFish.getY(), false);
					}
				}
					break;
				case 4: {
					// Phases 4, 6 and 10 work alike: a tap during the reveal completes it, and a
					// tap after it advances the phase.
					if (flyers[0].isFinished()) {
						world.getController().release();
						phase = 5;
						busy = false;
					} else {
						flyers[0].finish();
					}
				}
					break;
				case 6: {
					if (flyers[0].isFinished()) {
						phase = 7;
						world.getPlayer().collectItem(SpriteType.absorb, 4);
						flyers[0].cancel();

						// Fish 0 and 1 land at random x near the player, fish 2 lands at player x
						// plus 140, and all three travel the same distance, offset. With
						// controller x 0, width 800, fish width 100 and player x 300, offset is
						// 400. Fish 0 and 1 enter between -240 and -20 and head to between 160 and
						// 380; fish 2 enters at 840 and heads to 440.
						if (world.getPlayer().getX() < world.getController().getX() + ScreenConfig.screenWidth / 2f) {
							float offset = ScreenConfig.screenWidth + world.getController().getX()
									+ leadFish.getWidth() / 2f - (world.getPlayer().getX() + 150f);
							float lo = Math.max(world.getPlayer().getX() - 140f, world.getController().getX()
									+ leadFish.getWidth() / 2f);
							float hi = world.getPlayer().getX() + 80f;
							float fish0X = lo + world.getRandom().nextFloat() * (hi - lo);
							float fish1X = lo + world.getRandom().nextFloat() * (hi - lo);
							float fish2X = offset + (world.getPlayer().getX() + 140f);

							fishes[0].start(fish0X - offset, fish0X, world.getPlayer().getY() + 70f);
							fishes[1].start(fish1X - offset, fish1X, world.getPlayer().getY() - 70f);
							fishes[2].start(fish2X, world.getPlayer().getX() + 140f, world.getPlayer().getY());
						} else {
							// Mirrored case: with player x 600 and the rest as above, offset is
							// 500. Fish 0 and 1 enter from the right and head to between 520 and
							// 740; fish 2 enters at -40 and heads to 460.
							float offset = world.getPlayer().getX() - 150f
									- (world.getController().getX() - leadFish.getWidth() / 2f);
							float hiFish = Math.min(world.getPlayer().getX() + 140f, world.getController().getX()
									+ ScreenConfig.screenWidth
									- leadFish.getWidth() / 2f);
							float loFish = world.getPlayer().getX() - 80f;
							float fish0X = loFish + world.getRandom().nextFloat() * (hiFish - loFish);
							float fish1X = loFish + (hiFish - loFish) * world.getRandom().nextFloat();
							float fish2X = world.getPlayer().getX() - 140f - offset;

							fishes[0].start(fish0X + offset, fish0X, world.getPlayer().getY() + 70f);
							fishes[1].start(fish1X + offset, fish1X, world.getPlayer().getY() - 70f);
							fishes[2].start(fish2X, world.getPlayer().getX() - 140f, world.getPlayer().getY());
						}
					} else {
						flyers[0].finish();
					}
				}
					break;
				case 10: {
					if (flyers[0].isFinished()) {
						// Starts the reward steps at the end of update and marks the result ready,
						// so running can clear after them.
						growStep = 1;
						world.getController().release();
						busy = false;
						resultReady = true;
						world.getSkillTracker().refreshSlots();
						world.getBoat().setStage(world.getPlayer());
						world.completeTutorial();
					} else {
						flyers[0].finish();
					}
				}
					break;
			}
			touchPending = false;
		}
	}

	public final void onTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			switch (phase) {
			case 0:
			case 4:
			case 6:
			case 10:
				touchPending = true;
				break;
			// In phase 2, a press on the button opens the menu instead of queuing a tap.
			case 2:
				int result = buttonManager.pressEvent(button, event);
				if (result == 222) {
					activity.onMenuButton(R.id.we);
				} else {
					touchPending = true;
				}
				break;
			}
		}
		}
	}

	public final void draw(GL10 gl) {
		if (!running)
			return;

		bobber.draw(gl);
		for (int i = 0; i < flyers.length; i++) {
			flyers[i].draw(gl);
		}

		TouchManager.drawWidget(gl, button);
	}

	/**
	 * While the lead fish swims, the bobber takes its x, so the marker moves with it.
	 */
	public final void updateFish() {
		leadFish.think();
		if (leadFish.isSwimming()) {
			bobber.setX(leadFish.getX());
		}
		for (int i = 0; i < fishes.length; i++)
			fishes[i].think();
	}

	public final void drawFish(GL10 gl) {
		leadFish.draw(gl);
		for (int i = 0; i < fishes.length; i++)
			fishes[i].draw(gl);
	}

	public final SlideEntity getLeadFish() {
		return leadFish;
	}

	public final SlideEntity[] getFishes() {
		return fishes;
	}

	/** @return true while the first phase waits for a tap. */
	public final boolean isIdle() {
		return phase == 0;
	}

	/** @return the busy flag set while a hint is shown. */
	public final boolean isBusy() {
		return busy;
	}
}
