/*
 * Shows one page of twelve level buttons in a four by three grid, each labelled with its page and
 * level number and three stars, with a lock on levels not yet reached. loadPage must run before
 * the first touch or render, since it builds the buttons, the background and the star table from
 * SaveData for the given page. A press counts only on an unlocked button, and its release opens
 * the level by its overall index page * 12 + index.
 */
package com.norvezo.sanca;

import android.os.Handler;
import android.view.MotionEvent;

import com.norvezo.data.GameState;
import com.norvezo.data.ScreenConfig;
import com.norvezo.data.TextureLoader;
import com.norvezo.graphics.Badge;
import com.norvezo.graphics.GameLoop;
import com.norvezo.graphics.SingleSprite;
import com.norvezo.ui.AnchoredWidget;
import com.norvezo.ui.TouchManager;

import javax.microedition.khronos.opengles.GL10;

public final class LevelSelectScreen extends GameLoop {
    /**
     * Button centres in an 800-wide layout, in rows of four with y at 410, 275 and 140, in level
     * order.
     */
    private static final int[][] POSITIONS = new int[][] {
            { 150, 410 }, { 317, 410 }, { 484, 410 }, { 651, 410 },
            { 150, 275 }, { 317, 275 }, { 484, 275 }, { 651, 275 },
            { 150, 140 }, { 317, 140 }, { 484, 140 }, { 651, 140 } };

    private GameActivity activity;
    private ImageAssetLoader assetLoader;

    private int page;

    private SingleSprite background;
    private SingleSprite frameSprite;
    private float width;

    private SingleSprite starOn;
    private SingleSprite lockSprite;
    private SingleSprite starOff;

    private Badge digitSprite;
    private Badge[] digitSprites;
    private float scaleX, scaleY;

    private TouchManager buttonHelper;
    private AnchoredWidget[] buttons;
    /**
     * Levels with an index below this count are playable on the current page.
     */
    private int unlocked;
    private int[] stars;
    private boolean pressed;

    private float yOffset;
    private float[][] offsets;

    private int visibleCount;
    private float scale;

    public LevelSelectScreen(GameActivity act, ImageAssetLoader asset, Handler handler) {
        super(act, handler);
        buttonHelper = act.getUiBuilder();
        activity = act;
        assetLoader = asset;
        frameSprite = act.getSpriteCache().getOrCreate(assetLoader, 115);
        width = frameSprite.getWidth();
        digitSprite = new Badge(assetLoader, 114);
        scale = 1;
        // Example: a 480-wide screen gives scale 0.6, so scaleX is 1 and scaleY is 0.6, while a
        // 1000-wide screen gives scaleX 0.8 and scaleY 1.
        if (ScreenConfig.screenWidth < 800) {
            scale = ScreenConfig.screenWidth / 800f;
        }
        scaleX = 800f / ScreenConfig.screenWidth * scale;
        scaleY = scale;
        // Star positions relative to a button centre: left, middle and right, 21 units below it.
        offsets = new float[][] { { -42 * scaleX, -21 * scaleY },
                { 0 * scaleX, -21 * scaleY }, { 42 * scaleX, -21 * scaleY } };
        yOffset = 18 * scaleY;
        digitSprites = new Badge[12];
        for (int i = 0; i < digitSprites.length; i++)
            digitSprites[i] = new Badge(assetLoader, 114);
        starOn = act.getSpriteCache().getOrCreate(assetLoader, 116);
        lockSprite = act.getSpriteCache().getOrCreate(assetLoader, 113);
        starOff = act.getSpriteCache().getOrCreate(assetLoader, 117);
    }

    public final void loadPage(int page) {
        this.page = page;
        // The page number is shown one-based, so page 0 reads as 1.
        TextureLoader.setDigits(this.page + 1, digitSprite);
        unlocked = SaveData.getUnlockLevel(activity, this.page);

        background = activity.getSpriteCache().getOrCreate(assetLoader, 61);
        buttons = new AnchoredWidget[12];
        for (int i = 0; i < buttons.length; i++)
            buttons[i] = buttonHelper.createPlainWidget(POSITIONS[i][0],
                    POSITIONS[i][1], 112, 112, i % 12, 800);
        for (int i = 0; i < digitSprites.length; i++)
            TextureLoader.setDigits(i + 1, digitSprites[i]);
        visibleCount = unlocked;
        stars = new int[12 * 3];

        // one digit per star, three stars per level, twelve levels per page
        StringBuffer buffer = new StringBuffer();
        buffer.append(SaveData.getLevelTask(activity));
        // Page p reads characters p * 36 to p * 36 + 35, so the saved string must be at least that
        // long.
        for (int i = 0; i < stars.length; i++)
            stars[i] = Integer.valueOf(buffer.charAt((page) * 12 * 3 + i)
                    - '0');
    }

    public final void onTouch(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            int index = buttonHelper.pressAny(buttons, event);
            pressed = false;
            // The results -1 and -2 count as no button, and a locked button is ignored, so its
            // release does nothing.
            if (index != -1 && index != -2 && unlocked > index) {
                pressed = true;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (pressed) {
                buttonHelper.releaseAny(buttons, event);
            }
            break;
        case MotionEvent.ACTION_UP:
            if (pressed) {
                index = buttonHelper.confirmAny(buttons, event);
                if (index != -1 && index != -2) {
                    // The first level of the first page starts play directly while SaveData
                    // reports that help should be shown. Every other level goes to showBonus.
                    if (page * 12 + index == 0
                            && SaveData.shouldShowHelp(activity)) {
                        activity.startPlay(0, false);
                    } else {
                        activity.showBonus(index + page * 12);
                    }
                }
            }
            break;
        }
    }

    @Override
    protected final void update() {

    }

    @Override
    public final void render(GL10 gl) {
        gl.glPushMatrix();
        background.draw(gl);
        gl.glPopMatrix();

        TouchManager.drawWidgets(gl, buttons);
        // Lays out the page digits, the frame and the level digits left to right, centred on the
        // button. Example with frame width 20, page digits width 10 and level digits width 20: the
        // row is 50 wide, so the pieces start at x - 25, x - 15 and x + 5. Each piece is shifted
        // down by half its height, so it is centred on y + yOffset.
        for (int i = 0; i < visibleCount; i++) {
            gl.glPushMatrix();
            gl.glTranslatef(POSITIONS[i][0] - (width + digitSprite.getTotalWidth()
                    + digitSprites[i].getTotalWidth()) / 2, POSITIONS[i][1]
                    + yOffset, 0);
            gl.glScalef(scaleX, scaleY, 1);
            gl.glTranslatef(0, -digitSprite.getSpriteHeight() / 2, 0);
            digitSprite.draw(gl);
            gl.glPopMatrix();

            gl.glPushMatrix();
            gl.glTranslatef(POSITIONS[i][0] - (width - digitSprite.getTotalWidth()
                    + digitSprites[i].getTotalWidth()) / 2, POSITIONS[i][1]
                    + yOffset, 0);
            gl.glScalef(scaleX, scaleY, 1);
            gl.glTranslatef(0, -frameSprite.getHeight() / 2, 0);
            frameSprite.draw(gl);
            gl.glPopMatrix();

            gl.glPushMatrix();
            gl.glTranslatef(POSITIONS[i][0] - (-width - digitSprite.getTotalWidth()
                    + digitSprites[i].getTotalWidth()) / 2, POSITIONS[i][1]
                    + yOffset, 0);
            gl.glScalef(scaleX, scaleY, 1);
            gl.glTranslatef(0, -digitSprites[i].getSpriteHeight() / 2, 0);
            digitSprites[i].draw(gl);
            gl.glPopMatrix();
        }
        for (int i = 0; i < 12; i++) {
            if (i < visibleCount) {
                for (int j = 0; j < 3; j++) {
                    // A stored 1 shows a lit star and any other digit shows an unlit one.
                    if (stars[i * 3 + j] == 1) {
                        gl.glPushMatrix();
                        starOn.drawTransformed(gl, POSITIONS[i][0]
                                + offsets[j][0], POSITIONS[i][1]
                                + offsets[j][1], true, scaleX, scaleY);
                        gl.glPopMatrix();
                    } else {
                        gl.glPushMatrix();
                        starOff.drawTransformed(gl, POSITIONS[i][0]
                                + offsets[j][0], POSITIONS[i][1]
                                + offsets[j][1], true, scaleX, scaleY);
                        gl.glPopMatrix();
                    }
                }
            } else {
                // Levels not yet unlocked show only a lock, without a label or stars.
                gl.glPushMatrix();
                lockSprite.drawTransformed(gl, POSITIONS[i][0],
                        POSITIONS[i][1], true, scaleX, scaleY);
                gl.glPopMatrix();
            }
        }
    }

    @Override
    public final float getCameraX() {
        return 0;
    }

    @Override
    public final GameState createScene() {
        return GameState.selectlevel;
    }

    @Override
    public final float getCameraY() {
        return 0;
    }

    public final int getPage() {
        return page;
    }

}
