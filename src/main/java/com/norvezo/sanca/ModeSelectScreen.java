/*
 * Shows a banner and five buttons, three on an upper row and two on a lower one, each with a label
 * sprite beneath it. Touches go to the shared TouchManager: a press highlights a button, a move
 * updates the highlight, and a release asks which button was confirmed. Each of the ids 500 to 504
 * leads to the same pair of static calls on GameActivity. The state field is only stored by
 * setState and returned by getState.
 */
package com.norvezo.sanca;

import android.os.Handler;
import android.view.MotionEvent;

import com.norvezo.data.GameState;
import com.norvezo.data.ScreenConfig;
import com.norvezo.graphics.GameLoop;
import com.norvezo.graphics.SingleSprite;
import com.norvezo.ui.AnchoredWidget;
import com.norvezo.ui.TouchManager;

import javax.microedition.khronos.opengles.GL10;

public final class ModeSelectScreen
extends GameLoop {
    /**
     * Label sprite ids, one per button, in the same order as levelButtons.
     */
    private static final int[] labelIds = new int[]{633, 634, 635, 636, 637};
    private GameState state;
    private final GameActivity activity;
    private final SingleSprite banner;
    private final TouchManager buttonFactory;
    private final AnchoredWidget[] levelButtons;
    private final float[] levelX;
    private final float[] levelY;
    private final SingleSprite[] levelLabels;

    public ModeSelectScreen(GameActivity activity, ImageAssetLoader assetLoader, Handler handler) {
        super(activity, handler);
        this.activity = activity;
        this.buttonFactory = activity.getUiBuilder();
        this.banner = activity.getSpriteCache().getOrCreate(assetLoader, 61);
        this.levelButtons = new AnchoredWidget[5];
        // Button centres as fractions of screen width. The first three spread across the upper row
        // and the last two sit between them on the lower row; with width 800 they are 133, 400,
        // 667, 270 and 530.
        this.levelX = new float[]{0.16625f * ScreenConfig.screenWidth, 0.5f * ScreenConfig.screenWidth, 0.83375f * ScreenConfig.screenWidth, 0.3375f * ScreenConfig.screenWidth, 0.6625f * ScreenConfig.screenWidth};
        this.levelY = new float[]{343.0f, 151.0f};
        for (int i = 0; i < 5; ++i) {
            // Button i gets id 500 + i, which confirmAny later returns. The upper row and the
            // lower row each use their own sprite pair.
            this.levelButtons[i] = activity.getUiBuilder().createPlainWidget(this.levelX[i], i < 3 ? this.levelY[0] : this.levelY[1], i < 3 ? 638 : 639, i < 3 ? 638 : 639, i + 500, 800.0f);
        }
        this.levelLabels = new SingleSprite[5];
        for (int i = 0; i < this.levelLabels.length; ++i) {
            this.levelLabels[i] = activity.getSpriteCache().getOrCreate(assetLoader, labelIds[i]);
        }
    }

    @Override
    public final float getCameraX() {
        return 0.0f;
    }

    public final void onTouch(MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN, 2 is ACTION_MOVE and 1 is ACTION_UP; only the release falls
        // through to the confirmation below.
        switch (motionEvent.getAction()) {
            default: {
                return;
            }
            case 0: {
                this.buttonFactory.pressAny(this.levelButtons, motionEvent);
                return;
            }
            case 2: {
                this.buttonFactory.releaseAny(this.levelButtons, motionEvent);
                return;
            }
            case 1: 
        }
        // confirmAny returns the id of the confirmed button; any value outside 500 to 504 leaves
        // the screen as it is.
        switch (this.buttonFactory.confirmAny(this.levelButtons, motionEvent)) {
            default: {
                return;
            }
            case 500: {
                GameActivity.onLevelIdle();
                GameActivity.onTitleShown();
                return;
            }
            case 501: {
                GameActivity.onLevelIdle();
                GameActivity.onTitleShown();
                return;
            }
            case 502: {
                GameActivity.onLevelIdle();
                GameActivity.onTitleShown();
                return;
            }
            case 503: {
                GameActivity.onLevelIdle();
                GameActivity.onTitleShown();
                return;
            }
            case 504: 
        }
        GameActivity.onLevelIdle();
        GameActivity.onTitleShown();
    }

    public final void setState(GameState gameState) {
        this.state = gameState;
    }

    @Override
    public final void render(GL10 gL10) {
        gL10.glPushMatrix();
        gL10.glScalef(ScreenConfig.scaleX, 1.0f, 1.0f);
        this.banner.draw(gL10);
        gL10.glPopMatrix();
        for (int i = 0; i < 5; ++i) {
            this.levelButtons[i].draw(gL10);
        }
        for (int i = 0; i < this.levelLabels.length; ++i) {
            gL10.glPushMatrix();
            // Each label sits 31 units below its button's centre, reusing that button's x and row
            // y.
            this.levelLabels[i].drawAt(gL10, this.levelX[i], (i < 3 ? this.levelY[0] : this.levelY[1]) - 31.0f, true);
            gL10.glPopMatrix();
        }
    }

    @Override
    public final float getCameraY() {
        return 0.0f;
    }

    @Override
    public final GameState createScene() {
        return GameState.help;
    }

    /**
     * Nothing changes per frame; the screen reacts only to touches.
     */
    @Override
    protected final void update() {
    }

    public final GameState getState() {
        return this.state;
    }
}
