/*
 * Runs the fish menu screen: each frame it draws a background stretched horizontally, then, once
 * the activity reports ready, a hint sprite whose brightness fades back and forth, and finally
 * five widgets on top. Touch events drive the widgets: a down press goes to pressAny, a move goes
 * to releaseAny, and a lift goes to confirmAny. A confirmed help, fishes or fishware widget plays
 * a click sound and hands control to the activity. The camera stays fixed at the origin, and
 * update() does nothing, so all animation happens inside render().
 */
package com.norvezo.sanca;

import android.os.Handler;
import android.view.MotionEvent;

import com.norvezo.data.GameState;
import com.norvezo.data.ScreenConfig;
import com.norvezo.data.SoundEffects;
import com.norvezo.graphics.GameLoop;
import com.norvezo.graphics.SingleSprite;
import com.norvezo.ui.AnchoredWidget;
import com.norvezo.ui.TouchManager;

import javax.microedition.khronos.opengles.GL10;

public final class FishScene extends GameLoop {
    private SingleSprite background;
    private TouchManager buttonRenderer;
    private AnchoredWidget[] buttons;
    /**
     * pulseAlpha stays within 0 to 1, pulseUp gives the current fade direction, and pulseStep is
     * the change in alpha per unit of getFrameDelta().
     */
    private float pulseAlpha;
    private float pulseStep;
    private boolean pulseUp;
    private float pulseScale;
    private SingleSprite pulseSprite;
    private GameActivity activity;

    public FishScene(GameActivity activity, ImageAssetLoader loader, Handler handler) {
        super(activity, handler);
        this.activity = activity;
        this.buttonRenderer = activity.getUiBuilder();
        this.background = activity.getSpriteCache().getOrCreate(loader,62);
        this.buttons = new AnchoredWidget[5];
        this.buttons[0] = this.buttonRenderer.createPlainWidget(
                ScreenConfig.screenWidth - 64.0F, 90.0F, 70, 71,
                R.id.openFishesPopUpMenuBtn, ScreenConfig.screenWidth);
        this.buttons[1] = this.buttonRenderer.createPlainWidget(50.0F, 200.0F,
                65, 66, R.id.openFishwarePopUpMenu, ScreenConfig.screenWidth);
        this.buttons[2] = this.buttonRenderer
                .createTopRightWidget(
                        1.0F * ScreenConfig.screenWidth,
                        ScreenConfig.screenWidth);
        this.buttons[3] = this.buttonRenderer.createPlainWidget(50.0F, 90.0F,
                68, 69, R.id.openHelpPopUpMenuBtn, ScreenConfig.screenWidth);
        // The settings widget's x follows the screen width; for example, a 480-wide screen places
        // it at 288, at the fixed y of 736.
        this.buttons[4] = this.buttonRenderer.createPlainWidget(
                0.6F * ScreenConfig.screenWidth, 736.0F, 63, 64,
                R.id.openSettingsPopUpMenuBtn, ScreenConfig.screenWidth);
        this.pulseAlpha = 1.0F;
        this.pulseStep = 0.0012F;
        this.pulseUp = false;
        this.pulseSprite = activity.getSpriteCache().getOrCreate(loader, 67);
        this.pulseScale = 1.0F;
        // Shrinks the pulse sprite in proportion on screens narrower than 800 and never enlarges
        // it: a width of 480 gives 0.6, and a width of 1024 keeps 1.0.
        if (ScreenConfig.screenWidth < 800) {
            this.pulseScale = ScreenConfig.screenWidth / 800.0F;
        }
    }

    @Override
    public final float getCameraX() {
        return 0.0F;
    }

    public final void onTouch(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            this.buttonRenderer.pressAny(this.buttons, event);
            break;
        case MotionEvent.ACTION_UP:
            // The result is compared against R.id constants, so it is a widget id rather than an
            // array position.
            int index = this.buttonRenderer.confirmAny(this.buttons, event);
            // -1 means no widget was confirmed; of the five ids, help, fishes and fishware have
            // actions here.
            if (index != -1)
                switch (index) {
                case R.id.openHelpPopUpMenuBtn:
                    GameActivity.playSound(SoundEffects.buttonClickSound);
                    this.activity.showSetting(GameState.fish);
                    break;
                case R.id.openFishesPopUpMenuBtn:
                    GameActivity.playSound(SoundEffects.buttonClickSound);
                    this.activity.openLevelMap();
                    break;
                case R.id.openFishwarePopUpMenu:
                    GameActivity.playSound(SoundEffects.buttonClickSound);
                    this.activity.showBowl(GameState.fish);
                    break;
                }

            break;
        case MotionEvent.ACTION_MOVE:
            this.buttonRenderer.releaseAny(this.buttons, event);
            break;
        }
    }

    @Override
    public final void render(GL10 gl) {
        tick();
        gl.glPushMatrix();
        // Only x is scaled, and the push/pop pair keeps that scale away from the pulse sprite and
        // the widgets drawn afterwards.
        gl.glScalef(ScreenConfig.scaleX, 1.0F, 1.0F);
        this.background.draw(gl);
        gl.glPopMatrix();
        if (this.activity.isReady()) {
            // fade the hint sprite in and out
            if (this.pulseUp) {
                // At a step of 0.0012, a full fade between 0 and 1 takes about 833 units of
                // accumulated frame delta; clamping at either end reverses the direction, so the
                // alpha bounces between the limits.
                this.pulseAlpha += this.pulseStep * getFrameDelta();
                if (this.pulseAlpha > 1.0F) {
                    this.pulseAlpha = 1.0F;
                    this.pulseUp = false;
                }
            } else {
                this.pulseAlpha -= this.pulseStep * getFrameDelta();
                if (this.pulseAlpha < 0.0F) {
                    this.pulseAlpha = 0.0F;
                    this.pulseUp = true;
                }
            }
            gl.glPushMatrix();
            gl.glColor4f(this.pulseAlpha, this.pulseAlpha, this.pulseAlpha,
                    this.pulseAlpha);
            // x is 0.11625 of the screen width, for example about 93 on an 800-wide screen, with y
            // fixed at 78.
            this.pulseSprite.drawAt(gl, 0.11625F
                    * ScreenConfig.screenWidth, 78.0F, this.pulseScale);
            // The GL color is shared state, so it is reset to opaque white here; otherwise the
            // widgets drawn next would be dimmed by the pulse alpha.
            gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            gl.glPopMatrix();
        }
        TouchManager.drawWidgets(gl, this.buttons);
    }

    @Override
    public final float getCameraY() {
        return 0.0F;
    }

    @Override
    public final GameState createScene() {
        return GameState.fish;
    }

    @Override
    protected final void update() {
    }
}
