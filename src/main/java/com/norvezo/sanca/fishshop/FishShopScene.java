/*
 * Runs the fish shop screen, a sideways-scrolling list of fish where the player picks one, unlocks
 * it with coins, then moves its level up for coins or down for free. loadState must run before the
 * first render or touch, because it builds the fish widgets and level badges and reads levels,
 * coins and the saved selection. onTouch turns drags into a target scroll and a release speed,
 * update slows that speed by friction, and render draws with scrollPos and then copies
 * targetScroll into it. Each fish level is one digit of a string in SaveData, edited in str and
 * written back after every change.
 */
package com.norvezo.sanca.fishshop;

import android.os.Handler;
import android.view.MotionEvent;

import com.norvezo.data.FishConfig;
import com.norvezo.data.FishType;
import com.norvezo.data.GameState;
import com.norvezo.data.ScreenConfig;
import com.norvezo.data.SoundEffects;
import com.norvezo.data.TextureLoader;
import com.norvezo.graphics.Badge;
import com.norvezo.graphics.GameLoop;
import com.norvezo.graphics.SingleSprite;
import com.norvezo.sanca.GameActivity;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.SaveData;
import com.norvezo.ui.AnchoredWidget;
import com.norvezo.ui.TouchManager;

import javax.microedition.khronos.opengles.GL10;

public final class FishShopScene extends GameLoop {
	/**
	 * The count of fish comes from the shared config; every per-fish array in this class is sized
	 * from it.
	 */
	public final static int fishCount=FishConfig.fishTypes.length;
	// one digit per fish, reused for the gray flags and the level string
	private static StringBuffer str=new StringBuffer();
	// level of each fish, 0 means not unlocked
	private static int[] isLevel=new int[fishCount];
	/**
	 * True where the saved gray string holds '1'; a fish that is both gray and at level 0 is drawn
	 * grayed rather than pressed. The array is static, so all instances share it, as they share
	 * str and isLevel.
	 */
	private static boolean[] grayLevel=new boolean[fishCount];
	private GameActivity activity;
	private FishType[] fishTypes;
	private TouchManager touch;
	private ImageAssetLoader textures;
	private float scale;
	private float uiScale;
	// 0 top bar, 1 fish list, 2 bottom buttons, 3 shop button, 4 back button
	private int touchZone;
	/**
	 * Start of the current one-way drag stretch; it is reset when the drag turns, so the release
	 * speed only measures the last stretch.
	 */
	private float touchStartX;
	private float touchTime;
	private float itemWidth;
	private float friction;
	private int selectedFish;
	/**
	 * Vertical lift of the selection marker; render keeps it between 40 and 50 once it is inside
	 * that range.
	 */
	private float bobOffset;
	private boolean bobDown;
	private boolean flingActive;
	/**
	 * Scroll value used for drawing and hit tests this frame; targetScroll is the value being
	 * changed by drags and flings and is copied here at the end of render.
	 */
	private float scrollPos;
	private float minScroll;
	private float maxScroll;
	private boolean dragRight;
	private float lastTouchX;
	private float targetScroll;
	private float unlockLabelX;
	private int coins=0;
	private int unlockedCount;
	private int displayCoins;
	private boolean dragStarted;
	private boolean scrollStopped;
	/**
	 * Scroll units per time unit; negative values move the list toward minScroll.
	 */
	private float scrollVelocity;
	/**
	 * Per fish, the x and y where the level marker and level badge are centred, filled in by
	 * loadState.
	 */
	private float[][] fishPositions;
	/**
	 * Set by refreshSelected when the selected fish type is found by FishConfig.indexOfBigFish; it
	 * picks which info row render shows for a fish at level 0.
	 */
	private boolean selectedOwned = false;

	private SingleSprite bg;

	private SingleSprite bowolshop;

	private SingleSprite bowolshopParasol;

	private SingleSprite bowolshopBlind;

	private SingleSprite bowolshopGrassHigh;

	private SingleSprite bowolshopGrassLow;

	private SingleSprite bowolshopEnd;

	private SingleSprite ownedLabel;

	private SingleSprite costLabel;

	private SingleSprite yellowthingLeft;

	private SingleSprite yellowthingRight;

	private SingleSprite yellowthingMid;

	private SingleSprite yellowforeGroundT;

	private SingleSprite yellowforeGroundM;

	private SingleSprite yellowforeGroundEnd;

	private SingleSprite selectCompass;
	
	private SingleSprite[] fishIcons;
	private Badge costBadge;
	private Badge cost1Badge;
	private Badge cost2Badge;
	private Badge coinsBadge;
	private Badge unlockedBadge;
	private Badge priceBadge;
	private Badge[] fishLevelBadges;
	private AnchoredWidget[] fishSprites;
	private AnchoredWidget[] levelButtons; // upgrade, downgrade
	private AnchoredWidget unlockButton;
	private AnchoredWidget fishBackButton;
	private AnchoredWidget shopButton;

	public FishShopScene(GameActivity ctx, Handler h,
			ImageAssetLoader assetLoader) {
		super(ctx, h);
		activity = ctx;
		this.fishTypes = FishConfig.fishTypes;
		touch = ctx.getUiBuilder();
		textures = assetLoader;
		// Horizontal scale, applied to x only when the fixed art is drawn (glScalef(scale, 1, 1)).
		this.scale = ScreenConfig.scaleX;
		uiScale = ScreenConfig.uiScale;
		// Gap left between the edges of two neighbouring fish in the list, also used as padding at
		// the list ends.
		itemWidth = 76;
		// Amount the fling speed loses per time unit of frame delta, for example 0.0005 × 16 =
		// 0.008 per frame at a delta of 16.
		friction = 0.0005f;
		fishPositions = new float[fishCount][2];
		fishIcons = new SingleSprite[fishCount];
		for (int i = 0; i < fishCount; i++) {
			fishIcons[i] = ctx.getSpriteCache().getOrCreate(assetLoader,
					FishConfig.fishTypes[i].getCode());
		}
		costBadge = new Badge(assetLoader, 135);
		cost1Badge = new Badge(assetLoader, 118);
		cost2Badge = new Badge(assetLoader, 118);
		priceBadge = new Badge(assetLoader, 118);
		fishLevelBadges = new Badge[fishCount];
		coinsBadge = new Badge(assetLoader, 118);
		unlockedBadge = new Badge(assetLoader, 118);
		shopButton = activity.getUiBuilder().createRightWidget((1024 - 368) * scale);		
		shopButton.setMargins(18, 18, 18, 18);
		bg = ctx.getSpriteCache().getOrCreate(assetLoader, 120);
		bowolshop = ctx.getSpriteCache().getOrCreate(assetLoader, 719);
		bowolshopParasol = ctx.getSpriteCache().getOrCreate(assetLoader, 720);
		bowolshopBlind = ctx.getSpriteCache().getOrCreate(assetLoader, 721);
		bowolshopGrassHigh = ctx.getSpriteCache().getOrCreate(assetLoader, 722);
		bowolshopGrassLow = ctx.getSpriteCache().getOrCreate(assetLoader, 728);
		yellowthingMid = ctx.getSpriteCache().getOrCreate(assetLoader, 734);
		yellowthingRight = ctx.getSpriteCache().getOrCreate(assetLoader, 735);
		selectCompass = ctx.getSpriteCache().getOrCreate(assetLoader, 733);
		yellowthingLeft = ctx.getSpriteCache().getOrCreate(assetLoader, 727);
		ownedLabel = ctx.getSpriteCache().getOrCreate(assetLoader, 712);
		bowolshopEnd = ctx.getSpriteCache().getOrCreate(assetLoader, 713);
		yellowforeGroundM = ctx.getSpriteCache().getOrCreate(assetLoader, 716);
		costLabel = ctx.getSpriteCache().getOrCreate(assetLoader, 714);
		yellowforeGroundT = ctx.getSpriteCache().getOrCreate(assetLoader, 711);
		yellowforeGroundEnd = ctx.getSpriteCache().getOrCreate(assetLoader, 715);
		
		unlockButton = touch.createPlainWidget(642 * scale, 74,
				736, 737, 0, ScreenConfig.screenWidth);
		// Left edge for the cost badge on the unlock button: 76 is taken from the button x, scaled
		// by scaleX only on screens narrower than 800.
		unlockLabelX = (642 * scale) - (76 * (ScreenConfig.screenWidth >= 800 ? 1 : ScreenConfig.scaleX));

		levelButtons = new AnchoredWidget[2];
		levelButtons[0] = touch.createPlainWidget(517 * scale, 74,
				723, 724, 0, ScreenConfig.screenWidth);
		levelButtons[1] = touch.createPlainWidget(676 * scale, 74,
				729, 730, 1, ScreenConfig.screenWidth);
		fishBackButton = touch.createPlainWidget(756 * scale, 449,
				725, 726, 1, ScreenConfig.screenWidth);
		fishBackButton.setMargins(25, 25, 25, 25);
	}

	/**
	 * Takes the given amount from the coins, or shows the shop message if there are not enough.
	 * @param cost cost in coins
	 * @return true if the coins were spent
	 */
	private boolean spendCoins(int cost) {
		boolean result;
		// Only spends when the full cost is covered, so the saved coin count never goes negative;
		// for example 1200 coins and a cost of 500 leave 700.
		if (cost <= coins) {
			GameActivity.playSound(SoundEffects.useCoinSound);
			coins -= cost;
			displayCoins = coins;
			// The badge shows at most six digits, so the shown value is capped while the real
			// count stays whole.
			if (displayCoins > 999999) displayCoins = 999999;
			TextureLoader.setDigits(displayCoins, coinsBadge);
			SaveData.setScore(activity, coins);
			result = true;			
		} else {
			// Not enough coins
			showShopMessage();
			result = false;
		}
		return result;
	}
	private void showShopMessage() {
		activity.showHelp(GameState.bowolshop);
	}
	/**
	 * Updates the price and stat badges for the selected fish.
	 */
	private void refreshSelected() {

		// Ownership is judged by the fish type itself, not by its level, so it can be true for a
		// fish that is still at level 0.
		if (FishConfig.indexOfBigFish(fishTypes[selectedFish]) != -1) {
			this.selectedOwned = true;
		} else {
			this.selectedOwned = false;
		}
		// Column 0 feeds cost1Badge, column 1 the unlock price on costBadge, and column 2 the
		// level-up price on cost2Badge.
		TextureLoader.setDigits(FishConfig.fishStats[selectedFish][0], cost1Badge);
		TextureLoader.setDigits(FishConfig.fishStats[selectedFish][1], costBadge);
		TextureLoader.setDigits(FishConfig.fishStats[selectedFish][2], cost2Badge);
		// priceBadge is only drawn in the not-owned row, so it is only refreshed then.
		if (!this.selectedOwned) {
			TextureLoader.setDigits(SaveData.getIntForKey(activity, fishTypes[selectedFish]),
					priceBadge);
		}
	}
	@Override
	public final float getCameraX() {
		// The game loop gets the scroll as the camera x; pieces drawn with scrollPos added to
		// their x stay still on screen, while the fish sprites scroll.
		return scrollPos;
	}
	
	/**
	 * Handles scrolling the fish list, selecting a fish and the shop, unlock, level and back buttons.
	 * @param event touch event
	 */
public final void onTouch(MotionEvent event) {
	// Touch x and y are turned into UI units, with y flipped so that 0 is the bottom of the
	// surface.
	float uiX = event.getX()/uiScale;
	float uiY = (ScreenConfig.surfaceHeight - event.getY())/uiScale;
	switch (event.getAction()) {
	case MotionEvent.ACTION_DOWN:{
		// Zones by height: for example uiY 450 is the top bar, 300 is the fish list and 80 is the
		// bottom buttons.
		if(uiY > 400){
			touchZone = 0;
		}else if(uiY > 125){
			touchZone = 1;
		}else {
			touchZone = 2;
		}
		switch (touchZone) {
		case 0:
			// A result of 0 from the shop button opens the shop message at once; any other result
			// makes the press count as a press on the back button, which acts on release.
			if(touch.pressEvent(shopButton, event) == 0){
				touchZone = 3;
				showShopMessage();
			}else{
				touchZone = 4;
				touch.pressEvent(fishBackButton, event);
			}
			break;
		case 1:{
			lastTouchX = uiX;
			touchStartX = uiX;
			scrollVelocity = 0;
			touchTime = getElapsedMillis();
			dragStarted = true;
			scrollStopped = false;
			flingActive = false;
			// Fish hit tests work in list space, so the scroll is turned into surface pixels (×
			// surfaceWidth / screenWidth) and added to the touch x.
			int fish = touch.pressAnyAt(fishSprites, scrollPos
					* ScreenConfig.surfaceWidth / ScreenConfig.screenWidth + event.getX(), event.getY());
			if (fish != -1 && fish != -2) { // one of the fish is selected
				selectedFish = fish;
				// The pick is saved right away so loadState can restore it the next time the shop
				// opens.
				SaveData.setBowlShopFishTarget(activity, selectedFish);
				refreshSelected();
			}
			break;
		}
		case 2:{
			if (selectedFish == -1) break;
			// Which buttons react depends on the level: the unlock button at 0, only button 0 at
			// level 1, only button 1 at level 6, and both in between. The same choice is repeated
			// on move and release.
			if (isLevel[selectedFish] == 0) {
				touch.pressEvent(unlockButton, event);
			} else if (isLevel[selectedFish] == 1) {
				touch.pressEvent(levelButtons[0], event);
			} else if (isLevel[selectedFish] == 6) {
				touch.pressEvent(levelButtons[1], event);
			} else {
				touch.pressAny(levelButtons, event);
			}
			break;}
		default:
			break;
		}
		break;

	} case MotionEvent.ACTION_MOVE:

		switch (touchZone) {
		case 1:{
			if (dragStarted) {
				dragStarted = false;
				// The first move only fixes the drag direction; it needs a previous x to compare
				// with.
				dragRight = uiX - lastTouchX > 0;
			} else {
				// A change of direction restarts the stretch, so the release speed ignores the
				// part of the drag that went the other way.
				if ((uiX > lastTouchX) != dragRight) {
					// invert drag, reset position & time
					touchStartX = uiX;
					touchTime = getElapsedMillis();
					dragRight = !dragRight;
				}
			}
			// Moving the finger right lowers the scroll, and the scroll is clamped to the list
			// bounds on every move.
			targetScroll += lastTouchX - uiX;
			if (targetScroll < minScroll) {
				targetScroll = minScroll;
			} else if (targetScroll > maxScroll) {
				targetScroll = maxScroll;
			}
			lastTouchX = uiX;
			break;}
		case 2:{
			if (selectedFish == -1) break;
			if (isLevel[selectedFish] == 0) {
				touch.releaseWidget(unlockButton, event);
			} else if (isLevel[selectedFish] == 1) {
				touch.releaseWidget(levelButtons[0], event);
			} else if (isLevel[selectedFish] == 6) {
				touch.releaseWidget(levelButtons[1], event);
			} else {
				touch.releaseAny(levelButtons, event);
			}
			break;	
		}
		case 4:
			touch.releaseWidget(fishBackButton, event);
			break;
			
		}
		break;

	case MotionEvent.ACTION_UP: {
		switch (touchZone) {
		case 1:
			// A press shorter than 2 time units has no fling. Otherwise the speed is half the
			// finger speed, with the opposite sign.
			float time = getElapsedMillis() - touchTime;
			float distance = uiX - touchStartX;
			if (time < 2) {
				scrollStopped = true;
			} else {
				// For example, a finger moving +100 over 200 gives -(100/200)/2 = -0.25. That is
				// above the 0.05 floor, so the list keeps moving toward minScroll.
				scrollVelocity = -(distance / time) / 2.0f;
				if (Math.abs(scrollVelocity) < 0.05f) scrollStopped = true;
				else scrollStopped = false;
			}
			// Set on every release; update only moves the list while scrollStopped is still false.
			flingActive = true;
			break;
		case 2: {
			if (selectedFish == -1) break;
			int r = 0;
			if (isLevel[selectedFish] == 0){
				r = touch.confirmWidget(unlockButton, event);
				if (r != -1 && r != -2) {
					// The unlock price is stats column 1, the same value shown on costBadge beside
					// the unlock button.
					if (spendCoins(FishConfig.fishStats[selectedFish][1])) {
						GameActivity.playSound(SoundEffects.buttonClickSound);
						String key= "fish"+selectedFish;
							GameActivity.onTitleShown();
							// An unlocked fish starts at level 2, written as that fish's digit in
							// the unlock string, so its badge shows 1 (level minus one).
							str.replace(selectedFish, selectedFish + 1, "2");
							isLevel[selectedFish] = 2;
							SaveData.setFishBowlUnlock(activity, str.toString());
							TextureLoader.setDigits(
									isLevel[selectedFish] - 1, fishLevelBadges[selectedFish]);
						} else {
							showShopMessage();
						}
					}
			} else {
				if (isLevel[selectedFish] == 1) {
					r = touch.confirmWidget(levelButtons[0], event);
				} else if (isLevel[selectedFish] == 6) {
					r = touch.confirmWidget(levelButtons[1], event);
				} else {
					r = touch.confirmAny(levelButtons, event);
				}

				if (r != -1 && r != -2) {
					// Button 0 raises the level and never goes past 6; button 1 lowers it and
					// never goes below 1.
					if (r == 0 && isLevel[selectedFish] != 6) {
						// A level-up costs stats column 2, the value shown on cost2Badge.
						if (spendCoins(FishConfig.fishStats[selectedFish][2])) {
							GameActivity.playSound(SoundEffects.buttonClickSound);
							String key = "fish" + selectedFish;
							GameActivity.onTitleShown();
							isLevel[selectedFish]++;
							// Levels stay between 1 and 6, so each one fits in the single
							// character it replaces.
							str.replace(selectedFish, selectedFish + 1, isLevel[selectedFish] + "");
							SaveData.setFishBowlUnlock(activity, str.toString());
							TextureLoader.setDigits(
									isLevel[selectedFish] - 1, fishLevelBadges[selectedFish]);
						} else {
							showShopMessage();
						}
					} else if (r == 1 && isLevel[selectedFish] != 1) {
						GameActivity.playSound(SoundEffects.buttonClickSound);
						String key = "fish" + selectedFish;
						GameActivity.onTitleShown();
						isLevel[selectedFish]--;
						str.replace(selectedFish, selectedFish + 1, isLevel[selectedFish] + "");
						SaveData.setFishBowlUnlock(activity, str.toString());
						TextureLoader.setDigits(isLevel[selectedFish] - 1,
								fishLevelBadges[selectedFish]);
					}
				}}
			break;
		}
		
		case 4:{
			
			int id=0;
			id = touch.confirmWidget(fishBackButton, event);
			// Returns to the bowl only when the release confirms the back button (result 1).
			// The bowl keeps the state it was opened with, as the back key does.
			if (id == 1) {
				activity.showBowl(activity.getBowlScreen().getLevel());
				}break;}
		default:
			break;
		}
		break;}
	default:
		break;
	}

}
	/**
	 * Draws the shop background, the fish list, the selected fish info and the buttons.
	 */
	@Override
	public final void render(GL10 gl) {
		tick();
		gl.glPushMatrix();
		// Each fixed layer is moved by scrollPos so it stays in place, then scaled on x only and
		// placed at its own offset in art units.
		gl.glTranslatef(scrollPos, 0,0);
		gl.glScalef(scale, 1.0f, 1.0f);
		bg.draw(gl);
		gl.glPopMatrix();

		gl.glPushMatrix();
		gl.glTranslatef(scrollPos, 0,0);
		gl.glScalef(scale, 1.0f, 1.0f);
		gl.glTranslatef(48,425,0);
		bowolshop.draw(gl);
		gl.glPopMatrix();
		gl.glPushMatrix();
		gl.glTranslatef(scrollPos, 0,0);
		gl.glScalef(scale, 1.0f, 1.0f);
		gl.glTranslatef(254,428,0);
		bowolshopParasol.draw(gl);
		gl.glPopMatrix();
		
		gl.glPushMatrix();
		gl.glTranslatef(scrollPos, 0,0);
		gl.glScalef(scale, 1.0f, 1.0f);
		gl.glTranslatef(19,109,0);
		bowolshopBlind.draw(gl);
		gl.glPopMatrix();
		
		gl.glPushMatrix();
		gl.glTranslatef(scrollPos, 0,0);
		gl.glScalef(scale, 1.0f, 1.0f);
		gl.glTranslatef(707,164,0);
		bowolshopGrassHigh.draw(gl);
		gl.glPopMatrix();
		
		gl.glPushMatrix();
		gl.glTranslatef(scrollPos, 0,0);
		gl.glScalef(scale, 1.0f, 1.0f);
		gl.glTranslatef(403,430,0);
		bowolshopGrassLow.draw(gl);
		gl.glPopMatrix();
		
		
		// Widgets get the scroll as an offset, so their drawing matches their touch areas, which
		// are tested without the scroll.
		shopButton.setOffset(scrollPos, 0);
		TouchManager.drawWidget(gl, shopButton);
		
		gl.glPushMatrix();
		// The task count badge is right-aligned at 339 × scale, since its own width is subtracted.
		gl.glTranslatef(scrollPos+(339)* scale-unlockedBadge.getTotalWidth(), 437, 0);
		unlockedBadge.draw(gl);
		gl.glPopMatrix();
		
		gl.glPushMatrix();
		gl.glTranslatef(scrollPos+(453)* scale, 447-coinsBadge.getSpriteHeight()/2, 0);
		coinsBadge.draw(gl);
		gl.glPopMatrix();

		for (int i=0; i< fishCount; i++) {
			// Fish at level 0 are drawn grayed or pressed, depending on the gray flag; all others
			// are drawn normally.
			if (isLevel[i] == 0) {
				if (grayLevel[i]) {
					fishSprites[i].drawGrayed(gl);
				} else {
					// not unlocked yet. Money is required to unlock it.
					fishSprites[i].drawPressed(gl);
				}
			} else {
				fishSprites[i].draw(gl);
			}
		}
		
		// bobbing selector above the selected fish
		if (selectedFish != -1) {
			// The marker moves 1/60 unit per unit of frame delta, so a full 10-unit swing takes
			// 600 units of delta, about 37 frames at a delta of 16.
			if(bobDown) {
				bobOffset += 0.0166666666666667f * getFrameDelta();
				if (bobOffset > 50) {
					bobOffset = 50;
					bobDown = false;
				}
			} else {
				bobOffset -= 0.0166666666666667f * getFrameDelta();
				if (bobOffset < 40) {
					bobOffset = 40;
					bobDown = true;
				}
			}
			// Fish below index 26 use their own y for the marker; the rest use fish 0's y.
			if (selectedFish < 26) {
				gl.glPushMatrix();
				selectCompass.drawAt(gl, fishSprites[selectedFish].getPosX(), fishSprites[selectedFish].getPosY()+bobOffset,true);
				gl.glPopMatrix();
			} else {
				gl.glPushMatrix();
				selectCompass.drawAt(gl, fishSprites[selectedFish].getPosX(), fishSprites[0].getPosY()+bobOffset,true);
				gl.glPopMatrix();
			}	
		}
		
		
		// Each unlocked fish gets a marker and its level badge, centred on the point stored in
		// fishPositions.
		for(int i = 0 ; i < fishCount ; i++) {
			if(!(isLevel[i] == 0)){
				gl.glPushMatrix();
				yellowthingLeft.drawAt(gl,fishPositions[i][0],fishPositions[i][1], true);
				gl.glPopMatrix();
				gl.glPushMatrix();
				gl.glTranslatef(fishPositions[i][0] - fishLevelBadges[i].getTotalWidth() / 2 , fishPositions[i][1] - fishLevelBadges[i].getSpriteHeight() / 2, 0);
				fishLevelBadges[i].draw(gl);
				gl.glPopMatrix();
			}

		}
		
		// The info row is built left to right at 74 × scaleX. Each piece's x adds the widths of
		// the pieces before it, and badges sit 3 units higher than labels (81 versus 78).
		if(selectedFish!=-1){
			if (isLevel[selectedFish] == 0) {
				// This row shows the task count badge and cost1Badge between the labels.
				if (selectedOwned) {
					gl.glPushMatrix();

					gl.glTranslatef(scrollPos + (74) * ScreenConfig.scaleX, 78 - ownedLabel.getHeight() / 2, 0);
					ownedLabel.draw(gl);
					gl.glPopMatrix();
					
					gl.glPushMatrix();
					gl.glTranslatef(3 + (scrollPos + (74) * ScreenConfig.scaleX + ownedLabel.getWidth()), 81 - ownedLabel.getHeight() / 2, 0);
					unlockedBadge.draw(gl);
					gl.glPopMatrix();

					gl.glPushMatrix();
					gl.glTranslatef(3 + (scrollPos + (74) * ScreenConfig.scaleX + ownedLabel.getWidth()
							+ unlockedBadge.getTotalWidth()), 78 - ownedLabel.getHeight() / 2, 0);
					costLabel.draw(gl);
					gl.glPopMatrix();

					gl.glPushMatrix();
					gl.glTranslatef(3 + (scrollPos + (74) * ScreenConfig.scaleX + ownedLabel.getWidth()
							+ unlockedBadge.getTotalWidth() + costLabel.getWidth()), 81 - ownedLabel.getHeight() / 2, 0);
					cost1Badge.draw(gl);
					gl.glPopMatrix();
					
					gl.glPushMatrix();
					gl.glTranslatef(3 + (scrollPos + (74) * ScreenConfig.scaleX + ownedLabel.getWidth()
							+ unlockedBadge.getTotalWidth() + costLabel.getWidth() + cost1Badge.getTotalWidth()), 78 - ownedLabel.getHeight() / 2, 0);
					yellowforeGroundM.draw(gl);
					gl.glPopMatrix();
				} else {
					gl.glPushMatrix();
					gl.glTranslatef(scrollPos + (74) * ScreenConfig.scaleX, 78 - ownedLabel.getHeight() / 2, 0);
					bowolshopEnd.draw(gl);
					gl.glPopMatrix();

					gl.glPushMatrix();
					gl.glTranslatef(scrollPos + (74) * ScreenConfig.scaleX + bowolshopEnd.getWidth(), 81 - ownedLabel.getHeight() / 2, 0);
					priceBadge.draw(gl);
					gl.glPopMatrix();

					gl.glPushMatrix();
					gl.glTranslatef(scrollPos + (74) * ScreenConfig.scaleX + bowolshopEnd.getWidth()
							+ priceBadge.getTotalWidth(), 78 - ownedLabel.getHeight() / 2, 0);
					costLabel.draw(gl);
					gl.glPopMatrix();
					
					gl.glPushMatrix();
					gl.glTranslatef(scrollPos + (74) * ScreenConfig.scaleX + bowolshopEnd.getWidth()
							+ priceBadge.getTotalWidth() + costLabel.getWidth(), 81 - ownedLabel.getHeight() / 2, 0);
					cost1Badge.draw(gl);
					gl.glPopMatrix();

					gl.glPushMatrix();
					gl.glTranslatef(scrollPos + (74) * ScreenConfig.scaleX + bowolshopEnd.getWidth()
							+ priceBadge.getTotalWidth() + costLabel.getWidth() + cost1Badge.getTotalWidth(), 78 - ownedLabel.getHeight() / 2, 0);
					yellowforeGroundM.draw(gl);
					gl.glPopMatrix();
				}
			} else {
				// An unlocked fish shows only the level-up price from cost2Badge between its two
				// end pieces.
				gl.glPushMatrix();
				gl.glTranslatef(scrollPos + (74) * ScreenConfig.scaleX, 78 - ownedLabel.getHeight() / 2, 0);
				yellowforeGroundT.draw(gl);
				gl.glPopMatrix();

				gl.glPushMatrix();
				gl.glTranslatef(scrollPos + (74) * ScreenConfig.scaleX + yellowforeGroundT.getWidth(), 81 - ownedLabel.getHeight() / 2, 0);
				cost2Badge.draw(gl);
				gl.glPopMatrix();

				gl.glPushMatrix();
				gl.glTranslatef(scrollPos + (74) * ScreenConfig.scaleX + yellowforeGroundT.getWidth()
						+ cost2Badge.getTotalWidth(), 78 - ownedLabel.getHeight() / 2, 0);
				yellowforeGroundEnd.draw(gl);
				gl.glPopMatrix();
			}
		}
		
    
    if (selectedFish != -1) {
		if (isLevel[selectedFish] == 0) {
			// At level 0 the unlock button is drawn, with the unlock price badge on top of it,
			// shrunk to 0.78 and centred on y 74.
			unlockButton.setOffset(scrollPos,0);
			TouchManager.drawWidget(gl, unlockButton);
			gl.glPushMatrix();
			gl.glTranslatef(scrollPos + unlockLabelX, 74, 0);
			gl.glScalef(0.78f*scale, 0.78f, 1);
			gl.glTranslatef(0, -costBadge.getSpriteHeight()/2, 0);
			costBadge.draw(gl);
			gl.glPopMatrix();
			} else {
				
				TouchManager.setOffsets(levelButtons,scrollPos,0);
				// The end buttons are grayed at the level limits, matching the buttons onTouch
				// accepts at levels 1 and 6.
				if (isLevel[selectedFish] == 6) {
					levelButtons[0].drawGrayed(gl);
					levelButtons[1].draw(gl);
				} else if (isLevel[selectedFish] == 1){
					levelButtons[0].draw(gl);
					levelButtons[1].drawGrayed(gl);
				} else {
					TouchManager.drawWidgets(gl,levelButtons);
				}
			}
			
		}
		if (selectedFish != -1) {
				gl.glPushMatrix();
				  // The icon of the selected fish is drawn at a fixed screen place, not beside its
				  // list entry.
				  fishIcons[selectedFish].drawAt(gl, 183 * ScreenConfig.scaleX + scrollPos,117, true);
				  gl.glPopMatrix();
				  
			}
		
		gl.glPushMatrix();
		gl.glTranslatef(scrollPos, 0,0);
		gl.glScalef(scale, 1.0f, 1.0f);
		yellowthingMid.draw(gl);
		gl.glPopMatrix();
		
		gl.glPushMatrix();
		gl.glTranslatef(scrollPos, 0,0);
		gl.glScalef(scale, 1.0f, 1.0f);
		gl.glTranslatef(800 - yellowthingRight.getWidth(),0,0);
		yellowthingRight.draw(gl);
		gl.glPopMatrix();

		
		fishBackButton.setOffset(scrollPos, 0);
		TouchManager.drawWidget(gl, fishBackButton);
		// The new scroll only takes effect from the next frame, so drawing and touch tests within
		// one frame use the same value.
		scrollPos = targetScroll;
	}
	
	
	@Override
	
	public final float getCameraY() {
		return 0;
	}

	@Override
	public final GameState createScene() {
		return GameState.bowolshop;
	}
	@Override
	
	protected final void update() {
		// let a fling slow down until it stops or hits an edge
		if (!scrollStopped && flingActive) {
			// A fling ends once the speed falls below 0.05 or the list hits an end. Friction
			// always pushes the speed toward zero.
			if (Math.abs(scrollVelocity) < .05f) {
				scrollStopped = true;
			} else if (scrollVelocity < 0) {
				// For example, a speed of -0.25 with a delta of 16 becomes -0.242, and the list
				// moves by about -3.9.
				scrollVelocity += friction * getFrameDelta();
				targetScroll += scrollVelocity * getFrameDelta();
				if(targetScroll < minScroll) {
					targetScroll = minScroll;
					scrollStopped = true;
				}
			} else {
				scrollVelocity -= friction * getFrameDelta();
				targetScroll += scrollVelocity * getFrameDelta();
				if(targetScroll > maxScroll){
					targetScroll = maxScroll;
					scrollStopped = true;		
				}
			}
		}
	}

	/**
	 * Loads the saved fish levels, coins and selection and lays out the fish list.
	 */

	public final void loadState() {
		// The gray flags string is read first; its digits are turned into grayLevel before str is
		// reused.
		if (str.length() > 0)
			str.delete(0, str.length()); 
		str.append(SaveData.getFishBowlGrayUnlock(activity));
		int l;
		for (int i = fishCount - 1; i >= 0; i--) {
			// Subtracting 48, the code of '0', turns a digit character into its value. The string
			// must hold at least fishCount characters, or charAt throws.
			l = Integer.valueOf(str.charAt(i)-48);
			if(l == 1){
				grayLevel[i] = true;
			}else{
				grayLevel[i] = false;
			}
		
		}
		if (str.length() > 0)
			str.delete(0, str.length()); 
		// str is left holding the unlock string, which the unlock and level buttons later edit in
		// place and save.
		str.append(SaveData.getFishBowlUnlock(activity));
		for (int i = fishCount - 1; i >= 0; i--) {
			isLevel[i] = Integer.valueOf(str.charAt(i)-48);			
		}
		for (int i = 0; i < fishCount; i++) {
			// New badges are made on each load. A badge only gets digits when its fish is
			// unlocked, since only unlocked badges are drawn.
			fishLevelBadges[i] = new Badge(textures, 755);
			if (isLevel[i] > 0) {
				TextureLoader.setDigits(isLevel[i] - 1, fishLevelBadges[i]);
			}
		}
		// Starting at 35 with bobDown set, the marker first rises into the 40–50 range.
		bobOffset = 35;
		bobDown = true;
		coins = SaveData.getScore(activity);
		if (coins > 999999) {
			displayCoins = 999999;
		} else {
			displayCoins = coins;
		}
		TextureLoader.setDigits(displayCoins, coinsBadge);
		// two rows of fish, then the last four in a middle row
		fishSprites = new AnchoredWidget[fishTypes.length];
		FishType ft = fishTypes[0];
		// The drawn width of a fish is the gap between the first two values of its offsets.
		float width = (ft.getOffsetsB()[1] - ft.getOffsetsB()[0]);
		// Fish 0 sits half an itemWidth plus half its own width from the left edge, in the top row
		// at y 331. Fish 1 sits in the bottom row at y 202.
		fishSprites[0] = touch.createWidget(itemWidth / 2 + width / 2f, 331,
				FishConfig.fishIds[0], FishConfig.fishIds[0], 0, ScreenConfig.screenWidth, false);
		// The marker x is 35% of the width right of the top fish's centre, shared with the fish
		// below it.
		fishPositions[0][0] = fishSprites[0].getPosX() + 0.35f * width;
		fishPositions[1][0] = fishSprites[0].getPosX() + 0.35f * width;
		ft = fishTypes[1];
		width = (ft.getOffsetsB()[1] - ft.getOffsetsB()[0]);
		fishSprites[1] = touch.createWidget(itemWidth / 2 + width / 2f, 202,
				FishConfig.fishIds[1], FishConfig.fishIds[1], 1, ScreenConfig.screenWidth, false);
		// Marker y is 8 below the top row for even indices and 8 below the bottom row for odd
		// ones, for all but the last four fish.
		for (int j = 0; j < fishSprites.length-4; j++){
			if(j % 2 == 0){
				fishPositions[j][1] = fishSprites[0].getPosY() - 8;
			}else{
				fishPositions[j][1] = fishSprites[1].getPosY() - 8;
			}
		}
		for (int j = 2; j < fishCount-4; j++) {
			if(j % 2 == 0){
				ft = fishTypes[j];
				float nwidth = (ft.getOffsetsB()[1] - ft.getOffsetsB()[0]);
				// Each even fish follows the previous even one: for example x 126 and width 100,
				// then width 80, gives 126 + 50 + 76 + 40 = 292.
				fishSprites[j] = touch.createWidget(fishSprites[j - 2].getPosX()
						+ (fishTypes[j - 2].getOffsetsB()[1] - fishTypes[j - 2].getOffsetsB()[0]) / 2
						+ itemWidth + nwidth / 2f, 331, FishConfig.fishIds[j],
						FishConfig.fishIds[j], j, ScreenConfig.screenWidth, false);
				fishPositions[j][0] = fishSprites[j].getPosX() + 0.35f * nwidth;
				fishPositions[j + 1][0] = fishSprites[j].getPosX() + 0.35f * nwidth;
					
			}else{
				// Each odd fish takes the x of the even fish before it, one row lower.
				fishSprites[j] = touch.createWidget(fishSprites[j - 1].getPosX(), 
						202 , FishConfig.fishIds[j], FishConfig.fishIds[j], j, ScreenConfig.screenWidth, false);
			}		
		}
		// The last four fish form a middle row at y 270, each chained from the sprite with the
		// index just before it, using the same gap rule.
		for(int y = fishCount-4; y < fishCount ; y++){
			ft = fishTypes[y];
			float cwidth = (ft.getOffsetsB()[1] - ft.getOffsetsB()[0]);
			fishSprites[y] = touch.createWidget(fishSprites[y - 1].getPosX()
					+ (fishTypes[y - 1].getOffsetsB()[1] - fishTypes[y - 1].getOffsetsB()[0]) / 2
					+ itemWidth + cwidth / 2f, 270, FishConfig.fishIds[y],
					FishConfig.fishIds[y], y, ScreenConfig.screenWidth, false);
			fishPositions[y][0] = fishSprites[y].getPosX() + 0.35f * cwidth;
			fishPositions[y][1] = fishSprites[y].getPosY() - 8;
		}

		// Only these entries get 15-unit touch margins, which needs at least 24 fish.
		for(int i = 0; i < 8; i++) {
			fishSprites[i].setMargins(15, 15, 15, 15);
		}
		fishSprites[22].setMargins(15, 15, 15, 15);
		fishSprites[23].setMargins(15, 15, 15, 15);
		minScroll = -20;
		// The right limit puts the last fish's right edge plus half an itemWidth at the screen
		// edge, with 20 extra: for x 1900, width 120 and a screen of 800, that is 20 + 1900 + 60 +
		// 38 - 800 = 1218.
		maxScroll = 20 + (fishSprites[fishTypes.length - 1].getPosX()
				+ (fishTypes[fishTypes.length - 1].getOffsetsB()[1] - fishTypes[fishTypes.length - 1]
						.getOffsetsB()[0]) / 2 + itemWidth / 2 - ScreenConfig.screenWidth);
		selectedFish = SaveData.getBowlShopFishTarget(activity);
		// With no saved pick, the first fish is selected, so render and touch always have a valid
		// index.
		if (selectedFish == -1) selectedFish = 0;
		refreshSelected();
		// The view opens with the selected fish about 200 units from the left, clamped to the
		// scroll bounds.
		targetScroll = fishSprites[selectedFish].getPosX() - 200;
		if (targetScroll < minScroll) {
			targetScroll = minScroll;
		} else if (targetScroll > maxScroll) {
			targetScroll = maxScroll;
		}
		scrollPos = targetScroll;
		// A stopped fling means update leaves the scroll alone until the next release.
		flingActive = true;
		scrollStopped = true;
		
		// count the completed level tasks
		StringBuffer tasks = new StringBuffer();
		tasks.append(SaveData.getLevelTask(activity).toString());
		unlockedCount = 0;
		// Counts the '1' characters in the saved level task string; the result is shown on
		// unlockedBadge.
		for(int i = 0; i < tasks.length(); i++){
			if(tasks.charAt(i) == '1') unlockedCount++;
		}
		TextureLoader.setDigits(unlockedCount, unlockedBadge);
	}
}
