/*
 * Shows a horizontally scrolling map of four level items and lets the player drag or fling between
 * them, then tap an item to open it, buy it with coins, or learn that it is still locked. While a
 * finger is down, touch events move scrollX directly. On release they set a fling velocity, which
 * update slows with friction and then, once it is small or the scroll hits a bound, eases scrollX
 * onto a half-screen page. render copies scrollX into drawOffset after each frame, and getCameraX
 * returns drawOffset, so parts meant to stay fixed on screen are drawn at drawOffset plus their
 * position. The purchasing and unlockPrompt flags lay a dialog over the map, and while either is
 * set, touches go only to that dialog's buttons.
 */
package com.norvezo.sanca;

import android.os.Handler;
import android.view.MotionEvent;

import com.norvezo.data.GameState;
import com.norvezo.data.NemoConfig;
import com.norvezo.data.ScreenConfig;
import com.norvezo.data.SoundEffects;
import com.norvezo.data.TextureLoader;
import com.norvezo.graphics.Badge;
import com.norvezo.graphics.GameLoop;
import com.norvezo.graphics.SingleSprite;
import com.norvezo.platform.AdManager;
import com.norvezo.ui.AnchoredWidget;
import com.norvezo.ui.TouchManager;

import javax.microedition.khronos.opengles.GL10;

public final class LevelMapScreen extends GameLoop {
    private GameActivity activity;

    private SingleSprite background;
    private SingleSprite title;
    private SingleSprite buyPrompt;
    private SingleSprite unlockMessage;
    private AnchoredWidget unlockButton;
    /**
     * Confirm and cancel buttons of the purchase dialog, built with ids 0 and 1 and placed 115
     * units left and right of the screen centre.
     */
    private AnchoredWidget[] dialogButtons;
    private TouchManager buttonHelper;
    /**
     * Item i is centred at screenWidth/2 * (i + 1), so at scroll position i * screenWidth/2 it
     * sits in the middle of the screen.
     */
    private BadgeSprite[] levelItems;
    private Badge coinDigits;
    private Badge[] costSprites;
    /**
     * The saved coin count, while displayedCoins is the same number capped at 999999 for the digit
     * badge.
     */
    private int coins;
    private SingleSprite dialogBackdrop;
    private float dialogScaleX, dialogScaleY;
    /**
     * Snap thresholds in screen widths: the target page is the highest i whose threshold times
     * screenWidth lies below scrollX.
     */
    private float[] snapPoints;

    private float screenWidth;
    private float pixelScale;

    private int displayedCoins;
    private SingleSprite lockIcon;

    private boolean purchasing;
    private boolean unlockPrompt;

    public LevelMapScreen(GameActivity act, ImageAssetLoader asset, Handler h) {
        super(act, h);
        activity = act;
        buttonHelper = act.getUiBuilder();
        screenWidth = ScreenConfig.screenWidth;
        pixelScale = ScreenConfig.uiScale;
        background = act.getSpriteCache().getOrCreate(asset, 61);
        title = act.getSpriteCache().getOrCreate(asset, 89);
        buyPrompt = act.getSpriteCache().getOrCreate(asset, 90);
        unlockMessage = act.getSpriteCache().getOrCreate(asset, 91);
        unlockButton = act.getUiBuilder().createPlainWidget(
                ScreenConfig.screenWidth / 2.0f, 184, 87, 88, 0,
                ScreenConfig.screenWidth);
        dialogButtons = new AnchoredWidget[2];
        dialogButtons[0] = buttonHelper.createPlainWidget(
                ScreenConfig.screenWidth / 2.0f - 115, 186, 87, 88, 0,
                ScreenConfig.screenWidth);
        dialogButtons[1] = buttonHelper.createPlainWidget(
                ScreenConfig.screenWidth / 2.0f + 115, 186, 84, 85, 1,
                ScreenConfig.screenWidth);
        snapPoints = new float[] { -1, 0.25f, 0.75f, 1.25f };
        // Horizontal stretch of the background and the x placement of the coin display, for
        // example 0.6 on a 480-wide screen.
        scale = screenWidth / 800;
        friction = 0.0005f;
        minScroll = -200;
        // Page 3 rests at 1.5 * screenWidth, so the scroll range covers pages 0 to 3 with 200
        // units of overscroll on each side.
        maxScroll = 3 / 2f * ScreenConfig.screenWidth + 200;
        levelItems = new BadgeSprite[4];
        for (int i = 0; i < levelItems.length; i++)
            levelItems[i] = new BadgeSprite(act, asset, NemoConfig.nemoIds[i],
                    screenWidth / 2 * (i + 1), i);
        coinDigits = new Badge(asset, 118);
        costSprites = new Badge[ScreenConfig.scoreSteps.length];

        for (int i = 0; i < ScreenConfig.scoreSteps.length; i++) {
            costSprites[i] = new Badge(asset, 135);
            TextureLoader.setDigits(ScreenConfig.scoreSteps[i], costSprites[i]);
        }
        lockIcon = act.getSpriteCache().getOrCreate(asset, 86);

        dialogBackdrop = act.getSpriteCache().getOrCreate(asset, 60);
        // Stretches the dialog backdrop to cover screenWidth by 480 units.
        dialogScaleX = ScreenConfig.screenWidth / dialogBackdrop.getWidth();
        dialogScaleY = 480.0f / dialogBackdrop.getHeight();
    }

    @Override
    public final float getCameraX() {
        return drawOffset;
    }

    /**
     * Reloads the active items and coins from SaveData and jumps without animation to page level,
     * where item level is centred. drawOffset is set as well so the first frame is already there.
     * Any open dialog and any pending tap are dropped.
     */
    public final void scrollToLevel(int level) {
        refreshLevelItems();
        coins = SaveData.getScore(activity);
        if (coins > 999999)
            displayedCoins = 999999;
        else
            displayedCoins = coins;
        TextureLoader.setDigits(displayedCoins, coinDigits);
        scrollX = level * screenWidth * 0.5f;
        drawOffset = scrollX;
        scrollable = true;
        // Lets update ease a page beyond the map (showLevelMap after the last world) back onto it.
        finished = false;
        unlockPrompt = false;
        purchasing = false;
        levelPressed = false;
    }

    private float scale;

    private float friction;

    private float minScroll;

    private float maxScroll;

    /**
     * Item i is active when i is at most the saved selected map, so with a saved value of 1, items
     * 0 and 1 are active and items 2 and 3 are not.
     */
    private void refreshLevelItems() {
        int level = SaveData.getSelectedMap(activity);
        for (int i = 0; i < 4; i++) {
            if (i <= level)
                levelItems[i].setActive(true);
            else
                levelItems[i].setActive(false);
        }
    }

    /**
     * dragStartX holds the x of the previous touch event. dragX and dragStartTime mark where the
     * current stroke in one direction began, and the fling speed on release is measured from that
     * point.
     */
    private float dragX;
    private float dragStartX;
    private float dragStartTime;

    private float touchX, touchY, pressTime;
    private boolean levelPressed;
    private int selectedLevel;

    private boolean dragStarted;

    private boolean movingRight;

    private int targetLevel;

    private boolean snapping;

    private boolean scrollable;

    /**
     * Set once a snap lands on its page. update then does nothing until a new touch or
     * scrollToLevel clears it.
     */
    private boolean finished;
    private float velocity;
    private float targetVelocity;

    private float scrollX;
    private float drawOffset;

    @Override
    protected final void update() {
        // No scrolling runs while a finger is down, since ACTION_DOWN clears scrollable, or after
        // a snap has finished.
        if (finished || !scrollable)
            return;
        if (snapping) {
            // ease towards the nearest half-screen page
            float residue = scrollX % (screenWidth * 0.5f);
            if (!purchasing) {
                // Example with screenWidth 800 and scrollX 500: 500 is above 0.25 * 800 = 200 but
                // not above 600, so targetLevel is 1 and the target position is 400.
                float position = scrollX;
                for (int i = snapPoints.length - 1; i >= 0; i--) {
                    if (position > snapPoints[i] * screenWidth) {
                        targetLevel = i;
                        break;
                    }
                    if (i == 0) {
                        targetLevel = 0;
                        break;
                    }
                }
            } else
                targetLevel = selectedLevel;
            float targetPosition = targetLevel * screenWidth * 0.5f;
            boolean movingNext = false;
            // Past a quarter screen the map moves forward. Continuing the example, a residue of
            // 100 is below 200, so the target velocity is -(100 * 1.2 / 800 + 0.1) = -0.25 and the
            // map eases back to 400. A residue of 300 instead gives (400 - 300) * 1.2 / 800 + 0.1
            // = 0.25 forward.
            if (residue > screenWidth * 0.25f) {
                movingNext = true;
                targetVelocity = (screenWidth * 0.5f - residue)
                        * (1.2f / screenWidth) + 0.1f;
            } else if (residue < 0) {
                movingNext = true;
                targetVelocity = (-residue) * (1.2f / screenWidth) + 0.1f;
            } else {
                targetVelocity = -(residue * (1.2f / screenWidth) + 0.1f);
            }
            // Velocity approaches the target by at most friction * frame delta per frame and lands
            // on it exactly once it is within that step.
            if (Math.abs(targetVelocity - velocity) < friction
                    * getFrameDelta())
                velocity = targetVelocity;
            else if (targetVelocity > velocity)
                velocity += friction * getFrameDelta();
            else
                velocity -= friction * getFrameDelta();
            if (movingNext) {
                scrollX += velocity * getFrameDelta();
                // Crossing the target ends the snap, clamps exactly onto the page, and sets
                // finished.
                if (scrollX > targetPosition) {
                    scrollX = targetPosition;
                    finished = true;
                    return;
                }
                // Velocity can still be negative here while it ramps toward a positive target, so
                // the left bound is checked too.
                if (scrollX < minScroll) {
                    scrollX = minScroll;
                    velocity = 0;
                }
            } else {
                scrollX += velocity * getFrameDelta();
                if (scrollX < targetPosition) {
                    scrollX = targetPosition;
                    finished = true;
                    return;
                } else if (scrollX > maxScroll) {
                    scrollX = maxScroll;
                    velocity = 0;
                }
            }
        }
        if (!snapping) {
            // Free glide after a fling: friction slows the map each frame, and snapping begins
            // once the speed drops below 0.1 or the map reaches a scroll bound.
            if (Math.abs(velocity) < 0.1f) {
                snapping = true;
                return;
            }
            if (velocity < 0) {
                velocity += friction * getFrameDelta();
                scrollX += velocity * getFrameDelta();
                if (scrollX < minScroll) {
                    scrollX = minScroll;
                    snapping = true;
                }
            } else {
                velocity -= friction * getFrameDelta();
                scrollX += velocity * getFrameDelta();
                if (scrollX > maxScroll) {
                    scrollX = maxScroll;
                    snapping = true;
                }
            }
        }
    }

    public final void onTouch(MotionEvent event) {
        // Converts to UI units with y counted from the bottom of the surface, matching the y used
        // for drawing.
        float x = event.getX() / pixelScale;
        float y = (ScreenConfig.surfaceHeight - event.getY()) / pixelScale;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // An open dialog takes every touch, so the map neither scrolls nor reacts to taps
            // behind it.
            if (purchasing) {
                buttonHelper.pressAny(dialogButtons, event);
                break;
            }
            if (unlockPrompt) {
                buttonHelper.pressEvent(unlockButton, event);
                break;
            }
            dragStartX = x;
            dragX = x;
            velocity = 0;
            dragStartTime = getElapsedMillis();
            dragStarted = true;
            finished = false;
            // Pauses update so it does not move the map against the finger.
            scrollable = false;
            levelPressed = false;

            touchX = x;
            touchY = y;
            float realX = scrollX + x;

            // Picks the page nearest the current scroll. Example with screenWidth 800 and scrollX
            // 390: (50 + 390) * 2 / 800 = 1.1, which truncates to 1. A tap counts only when
            // scrollX is within 100 of that page's position and the point hits its item.
            int selected = (int) ((50 + scrollX) * 2 / screenWidth);
            if (scrollX > (0.5f * screenWidth * selected) - 100
                    && scrollX < (0.5f * screenWidth * selected) + 100
                    && levelItems[selected].containsPoint(realX, y)) {
                levelPressed = true;
                pressTime = 0;
                selectedLevel = selected;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (purchasing) {
                buttonHelper.releaseAny(dialogButtons, event);
                break;
            }
            if (unlockPrompt) {
                buttonHelper.releaseWidget(unlockButton, event);
                break;
            }
            // A jump of more than 200 units between events moves the baseline to the new x, so
            // that event adds no scroll.
            if (Math.abs(x - dragStartX) > 200) {
                dragStartX = x;
                dragX = x;
            }
            if (dragStarted) {
                dragStarted = false;
                movingRight = (x - dragStartX) > 0;
            } else if ((x > dragStartX) != movingRight) {
                dragX = x;
                dragStartTime = getElapsedMillis();
                movingRight = !movingRight;
            }
            // Moving the finger left raises scrollX, which brings later items into view.
            scrollX += dragStartX - x;
            if (scrollX < minScroll)
                scrollX = minScroll;
            else if (scrollX > maxScroll)
                scrollX = maxScroll;
            dragStartX = x;
            if (levelPressed) {
                pressTime += getFrameDelta();
            }
            break;
        case MotionEvent.ACTION_UP:
            if (purchasing) {
                // The button built with id 0 buys the item and the one with id 1 closes the
                // dialog.
                int id = buttonHelper.confirmAny(dialogButtons, event);
                if (id == 0) {
                    boolean purchased = true;
                    int worth = ScreenConfig.scoreSteps[selectedLevel];
                    // The price is checked against the saved score, not the capped display value.
                    if (worth <= SaveData.getScore(activity)) {
                        coins = SaveData.getScore(activity);
                        GameActivity.playSound(SoundEffects.useCoinSound);
                        coins -= worth;
                        displayedCoins = coins;
                        if (displayedCoins > 999999)
                            displayedCoins = 999999;
                        
                        TextureLoader.setDigits(displayedCoins, coinDigits);
                        SaveData.setScore(activity, coins);
                    } else {
                        purchased = false;
                        // Without enough coins nothing is spent, requestAd is called, and the
                        // dialog closes below.
                        AdManager.requestAd(coinDigits);
                    }
                    if (purchased) {
                        // A purchase is only offered when selectedLevel is one past the saved map,
                        // so adding 1 unlocks exactly the item that was bought.
                        SaveData.setSelectedMap(activity,
                        		SaveData.getSelectedMap(activity) + 1);
                        refreshLevelItems();
                        purchasing = false;
                        break;
                    }
                    purchasing = false;
                } else if (id == 1) {
                    purchasing = false;
                    break;
                }
                break;
            }
            if (unlockPrompt) {
                int id = buttonHelper.releaseWidget(unlockButton, event);
                if (id == 0) {
                    unlockPrompt = false;
                    break;
                }
                break;
            }
            // Example: a finger moving 300 units left in 200 ms gives velocity 300 / 200 / 3 =
            // 0.5, which glides right. Under 2 ms, the map snaps at once instead of dividing by a
            // tiny time.
            float time = getElapsedMillis() - dragStartTime;
            float pos = x - dragX;
            if (time < 2) {
                snapping = true;
            } else {
                velocity = (-pos) / time / 3f;
                if (Math.abs(velocity) < 0.1f)
                    snapping = true;
                else {
                    snapping = false;
                }
            }
            scrollable = true;
            if (levelPressed) {
                // A tap must last under 1000, move less than 10 units, and still end on the same
                // item.
                if (pressTime < 1000
                        && TextureLoader.distance(x, y, touchX,
                                touchY) < 10
                        && levelItems[selectedLevel].containsPoint(x
                                + scrollX, y)) {
                    GameActivity.playSound(SoundEffects.buttonClickSound);
                    if (levelItems[selectedLevel].isActive()) {
                        activity.showSelectLevel(selectedLevel);
                        break;
                    } else {
                        // An item two or more beyond the saved map only shows the unlock message.
                        // The next one opens the purchase dialog.
                        if (selectedLevel
                                - SaveData.getSelectedMap(activity) > 1) {
                            unlockPrompt = true;
                            break;
                        }
                        purchasing = true;
                    }
                }
            }
            break;
        }
    }

    @Override
    public final void render(GL10 gl) {
        // Screen-fixed parts add drawOffset to their x, and the level items receive it through
        // updateScale.
        tick();
        // The background and the fixed parts below add drawOffset, which cancels the camera, so
        // they stay still while the items scroll.
        gl.glPushMatrix();
        gl.glTranslatef(drawOffset, 0, 0);
        gl.glScalef(scale, 1, 1);
        background.draw(gl);
        gl.glPopMatrix();
        gl.glPushMatrix();
        lockIcon.drawAt(gl, drawOffset + 633 * scale, 434f, true);
        gl.glPopMatrix();
        gl.glPushMatrix();
        gl.glTranslatef(drawOffset + 597 * scale, 411, 1);

        coinDigits.draw(gl);
        gl.glPopMatrix();
        for (int i = 0; i < levelItems.length; i++) {
            levelItems[i].updateScale(drawOffset);
            levelItems[i].draw(gl);
        }

        // When both flags are set, the purchase dialog is the one drawn.
        if (purchasing) {
            gl.glPushMatrix();
            gl.glTranslatef(drawOffset, 0, 0);
            gl.glScalef(dialogScaleX, dialogScaleY, 1);
            // Dims and blends the backdrop. The colour is reset to white afterward so later
            // sprites are not tinted.
            gl.glColor4f(0.4f, 0.4f, 0.4f, 0.4f);
            dialogBackdrop.draw(gl);
            gl.glColor4f(1, 1, 1, 1);
            gl.glPopMatrix();

            gl.glPushMatrix();
            title.drawAt(gl, drawOffset + ScreenConfig.screenWidth
                    / 2.0f, 240, true);
            gl.glPopMatrix();

            gl.glPushMatrix();
            buyPrompt.drawAt(gl, drawOffset + ScreenConfig.screenWidth
                    / 2.0f, 283, true);
            gl.glPopMatrix();

            gl.glPushMatrix();
            gl.glTranslatef(drawOffset + ScreenConfig.screenWidth / 2.0f
                    - 54, 289, 0);
            // Shows the price of the item being bought. These digits were set once in the
            // constructor from scoreSteps.
            costSprites[selectedLevel].draw(gl);
            gl.glPopMatrix();

            // Buttons are shifted by drawOffset each frame so they stay in place on screen as the
            // camera moves.
            TouchManager.setOffsets(dialogButtons, drawOffset, 0);
            TouchManager.drawWidgets(gl, dialogButtons);
        } else if (unlockPrompt) {
            gl.glPushMatrix();
            gl.glTranslatef(drawOffset, 0, 0);
            gl.glScalef(dialogScaleX, dialogScaleY, 1);
            gl.glColor4f(0.4f, 0.4f, 0.4f, 0.4f);
            dialogBackdrop.draw(gl);
            gl.glColor4f(1, 1, 1, 1);
            gl.glPopMatrix();
            gl.glPushMatrix();
            title.drawAt(gl, drawOffset + ScreenConfig.screenWidth
                    / 2.0f, 240, true);
            gl.glPopMatrix();

            gl.glPushMatrix();
            unlockMessage.drawAt(gl, drawOffset
                    + ScreenConfig.screenWidth / 2.0f, 270, true);
            gl.glPopMatrix();

            unlockButton.setOffset(drawOffset, 0);
            TouchManager.drawWidget(gl, unlockButton);
        }
        // Updated after drawing, so each frame uses the scroll reached by the previous one, and
        // getCameraX returns that value.
        drawOffset = scrollX;

    }

    @Override
    public final GameState createScene() {
        return GameState.levelMap;
    }

    /**
     * Index of the item last pressed on the map, which is also the item a purchase applies to.
     */
    public final int getSelectedLevel() {
        return selectedLevel;
    }

    @Override
    public final float getCameraY() {
        return 0;
    }

    public final boolean isPurchasing() {
        return purchasing;
    }

    /**
     * Closes the purchase dialog without spending coins or changing any saved value.
     */
    public final void cancelPurchase() {
        purchasing = false;
    }

}
