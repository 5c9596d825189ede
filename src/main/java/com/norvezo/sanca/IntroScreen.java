/*
 * Shows a level-entry screen that fills a progress bar while level assets are prepared, then waits
 * for a tap. startIntro must run first: it resets the counters and fetches the four level-specific
 * frame sprites that drawLayout dereferences. Each render call advances a small state machine over
 * frameCounter and totalFrames. The stages are asset frames handled by the loader, one call to
 * startLevel, fifteen padding frames, and then the finished state, where the layout stays up and a
 * pulsing hint invites a tap. onTouch reacts only once finished and hands off to startNewGame;
 * update is empty, so all per-frame work happens in render.
 */
package com.norvezo.sanca;

import android.content.res.Resources;
import android.os.Handler;
import android.view.MotionEvent;

import com.norvezo.data.GameState;
import com.norvezo.data.ScreenConfig;
import com.norvezo.graphics.GameLoop;
import com.norvezo.graphics.SingleSprite;
import com.norvezo.sanca.scene.LevelConfig;
import com.norvezo.sanca.scene.SlotPanel;

import javax.microedition.khronos.opengles.GL10;

/**
 * 关卡加载界面：在进入关卡前展示加载进度，加载完成后等待点击开始。
 */
public final class IntroScreen
extends GameLoop {
    /**
     * Horizontal shift that centres a 1000-unit-wide layout on the screen; with screenWidth 800 it
     * is -(1000 - 800) / 2 = -100.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Progress position. It counts the asset frames reported by the loader, then one level-start
     * frame and fifteen padding frames, up to totalFrames.
     */
    private int frameCounter;
    /**
     * Stays 0 until the first render after startIntro, which sets it to the loader's count plus
     * 15. drawLayout divides by it, so render must set it before anything is drawn.
     */
    private int totalFrames;
    private int level;
    private SlotPanel slotPanel;
    private ImageAssetLoader loader;
    private Resources resources;
    /**
     * Cleared by startIntro so that the next render rebuilds the unlock list and computes
     * totalFrames exactly once per intro.
     */
    private boolean started;
    private final GameActivity activity;
    private SingleSprite topCurtain;
    private SingleSprite leftPanel;
    private SingleSprite bottomCurtain;
    private SingleSprite rightPanel;
    private SingleSprite checkedBox;
    private SingleSprite uncheckedBox;
    private SingleSprite indicator;
    private final SingleSprite progressBack;
    private final SingleSprite progressFill;
    private final SingleSprite progressCap;
    private SingleSprite progressMarker;
    private final SingleSprite tapHint;
    private final SingleSprite logo;
    /**
     * Set once frameCounter reaches totalFrames. From then on render only draws, and touches are
     * honoured.
     */
    private boolean finished;
    /**
     * Brightness of the tap hint, swept back and forth between 0 and 1; fadingUp tells which way
     * it is moving.
     */
    private float alpha;
    private boolean fadingUp;
    private float centerX;
    private float centerY;
    private float barX;
    private float rowX;
    private float indicatorX;
    /**
     * Y positions of the three rows, top to bottom; with centerY 283 they are 373, 301 and 226.
     */
    private float[] rowYs;
    private boolean[] enabledRows;
    /**
     * Passed to startLevel together with the level number.
     */
    private boolean replay;

    public IntroScreen(GameActivity activity, ImageAssetLoader assetLoader, Handler handler, SlotPanel slotPanel) {
        super(activity, handler);
        this.activity = activity;
        this.slotPanel = slotPanel;
        this.resources = activity.getResources();
        this.loader = assetLoader;
        this.progressBack = activity.getSpriteCache().getOrCreate(assetLoader, 629);
        this.progressFill = activity.getSpriteCache().getOrCreate(assetLoader, 628);
        this.progressCap = activity.getSpriteCache().getOrCreate(assetLoader, 632);
        this.checkedBox = activity.getSpriteCache().getOrCreate(assetLoader, 78);
        this.uncheckedBox = activity.getSpriteCache().getOrCreate(assetLoader, 79);
        this.indicator = activity.getSpriteCache().getOrCreate(assetLoader, 82);
        this.progressMarker = activity.getSpriteCache().getOrCreate(assetLoader, 631);
        this.tapHint = activity.getSpriteCache().getOrCreate(assetLoader, 630);
        this.logo = activity.getSpriteCache().getOrCreate(assetLoader, 72);
        this.offsetX = -(1000 - ScreenConfig.screenWidth) / 2.0f;
        this.offsetY = -240.0f;
        this.centerX = ScreenConfig.screenWidth / 2.0f;
        this.centerY = 283.0f;
        this.rowYs = new float[]{90.0f + this.centerY, 18.0f + this.centerY, this.centerY - 57.0f};
        this.enabledRows = slotPanel.getEnabled();
        this.rowX = this.centerX - 194.0f;
        this.indicatorX = this.centerX - 166.0f;
        this.barX = ScreenConfig.screenWidth / 2.0f;
    }

    /**
     * Draws the part of the screen shown every frame: the four frame sprites picked in startIntro,
     * the logo, and three rows. Each row has a checked or unchecked box, an indicator and slot
     * panel entries. Last comes the progress bar, whose fill and marker follow frameCounter /
     * totalFrames.
     */
    private void drawLayout(GL10 gL10) {
        gL10.glPushMatrix();
        // The top and bottom sprites are lifted so their upper edge sits 720 units above offsetY,
        // while the side panels start at offsetY itself.
        gL10.glTranslatef(this.offsetX, this.offsetY + 720.0f - this.topCurtain.getHeight(), 0.0f);
        this.topCurtain.draw(gL10);
        gL10.glPopMatrix();
        gL10.glPushMatrix();
        gL10.glTranslatef(this.offsetX, this.offsetY, 0.0f);
        this.leftPanel.draw(gL10);
        gL10.glPopMatrix();
        gL10.glPushMatrix();
        gL10.glTranslatef(this.offsetX, this.offsetY + 720.0f - this.bottomCurtain.getHeight(), 0.0f);
        this.bottomCurtain.draw(gL10);
        gL10.glPopMatrix();
        gL10.glPushMatrix();
        gL10.glTranslatef(this.offsetX, this.offsetY, 0.0f);
        this.rightPanel.draw(gL10);
        gL10.glPopMatrix();
        gL10.glPushMatrix();
        this.logo.drawAt(gL10, this.centerX, this.centerY, 0.85f);
        gL10.glPopMatrix();
        for (int i = 0; i < 3; ++i) {
            if (this.enabledRows[i]) {
                gL10.glPushMatrix();
                this.checkedBox.drawAt(gL10, this.rowX, this.rowYs[i], true);
                gL10.glPopMatrix();
            } else {
                gL10.glPushMatrix();
                this.uncheckedBox.drawAt(gL10, this.rowX, this.rowYs[i], true);
                gL10.glPopMatrix();
            }
            gL10.glPushMatrix();
            // Shifting down by half the sprite height centres the indicator vertically on the row.
            gL10.glTranslatef(this.indicatorX, this.rowYs[i] - this.indicator.getHeight() / 2.0f, 0.0f);
            this.indicator.draw(gL10);
            gL10.glPopMatrix();
        }
        for (int i = 0; i < 3; ++i) {
            this.slotPanel.drawByType(gL10, this.centerX - 150.0f, this.rowYs[i], i);
            this.slotPanel.drawSlot(gL10, 149.0f + this.centerX, this.rowYs[i], i);
        }
        gL10.glPushMatrix();
        gL10.glTranslatef(this.barX - 271.0f, 70.0f, 0.0f);
        this.progressBack.draw(gL10);
        gL10.glPopMatrix();
        gL10.glPushMatrix();
        gL10.glTranslatef(this.barX - 244.0f, 79.0f, 0.0f);
        // The fill is stretched horizontally by the progress fraction times 485 / 4; half-way, at
        // 20 of 40 frames, the x scale is 0.5 × 485 / 4 ≈ 60.6.
        gL10.glScalef((float)this.frameCounter / this.totalFrames * 485.0f / 4.0f, 1.0f, 1.0f);
        this.progressFill.draw(gL10);
        gL10.glPopMatrix();
        gL10.glPushMatrix();
        gL10.glTranslatef(this.barX - 298.0f, 68.0f, 0.0f);
        this.progressCap.draw(gL10);
        gL10.glPopMatrix();
        gL10.glPushMatrix();
        // The marker rides along the bar. Its x is barX - 249 plus fraction × 485, so it runs from
        // barX - 249 at the start to barX + 236 when full.
        gL10.glTranslatef(this.barX - 400.0f + (151.0f + (float)this.frameCounter / this.totalFrames * 485.0f), 61.0f, 0.0f);
        this.progressMarker.draw(gL10);
        gL10.glPopMatrix();
    }

    @Override
    public final float getCameraX() {
        return 0.0f;
    }

    /**
     * Prepares a new intro for the given level and must be called before rendering, since it
     * supplies the frame sprites drawLayout uses. Starting alpha at 1 with fadingUp false makes
     * the hint appear fully lit first and then dim.
     */
    public final void startIntro(int level, boolean replay) {
        this.started = false;
        this.replay = replay;
        this.topCurtain = this.activity.getSpriteCache().getOrCreate(this.loader, LevelConfig.spawnTypeIds[0]);
        this.leftPanel = this.activity.getSpriteCache().getOrCreate(this.loader, LevelConfig.spawnTypeIds[1]);
        this.bottomCurtain = this.activity.getSpriteCache().getOrCreate(this.loader, LevelConfig.spawnTypeIds[2]);
        this.rightPanel = this.activity.getSpriteCache().getOrCreate(this.loader, LevelConfig.spawnTypeIds[3]);
        this.frameCounter = 0;
        this.level = level;
        this.totalFrames = 0;
        this.finished = false;
        this.fadingUp = false;
        this.alpha = 1.0f;
    }

    /**
     * Only ACTION_DOWN falls through the switch; a press made before loading has finished does
     * nothing.
     */
    public final void onTouch(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            default: {
                return;
            }
            case MotionEvent.ACTION_DOWN: 
        }
        if (this.finished) {
            this.activity.startNewGame();
        }
    }

    @Override
    public final void render(GL10 gL10) {
        // The loop runs at most twice. A second pass happens only when frameCounter reaches
        // totalFrames, so the same call that sets finished already draws the finished frame.
        while (true) {
            this.tick();
            if (this.finished) {
                this.drawLayout(gL10);
                if (this.fadingUp) {
                    // alpha changes by 0.001 per unit of frame delta, so a full sweep from 1 to 0
                    // takes 1000 units; at either end it is clamped and the direction flips.
                    this.alpha += this.getFrameDelta() * 0.001f;
                    if (this.alpha > 1.0f) {
                        this.alpha = 1.0f;
                        this.fadingUp = false;
                    }
                } else {
                    this.alpha -= this.getFrameDelta() * 0.001f;
                    if (this.alpha < 0.0f) {
                        this.alpha = 0.0f;
                        this.fadingUp = true;
                    }
                }
                gL10.glPushMatrix();
                // Scaling all four colour channels fades the hint. The colour is reset to white
                // afterwards so that later draws are not tinted.
                gL10.glColor4f(this.alpha, this.alpha, this.alpha, this.alpha);
                gL10.glTranslatef(this.barX - 97.0f, 98.0f, 0.0f);
                this.tapHint.draw(gL10);
                gL10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
                gL10.glPopMatrix();
                return;
            }
            if (!this.started) {
                this.activity.getUnlockListBuilder().buildDefault();
                // Example: 40 loaded assets give totalFrames 55. The loader handles frames 0 to
                // 39, frame 40 starts the level, frames 41 to 54 only advance the bar, and
                // reaching 55 finishes.
                this.totalFrames = this.loader.getLoadedCount() + 15;
                this.started = true;
            }
            if (this.frameCounter == this.totalFrames - 15) {
                // Runs at the first frame after the loading frames; the increment moves the
                // counter past this branch so the level is not started twice.
                this.activity.startLevel(this.level, this.replay);
                ++this.frameCounter;
            } else {
                if (this.frameCounter == this.totalFrames) {
                    this.finished = true;
                    continue;
                }
                // the last 15 frames only advance the bar; earlier frames load one asset each
                if (this.frameCounter > this.totalFrames - 15 && this.frameCounter < this.totalFrames) {
                    ++this.frameCounter;
                } else {
                    // The counter is replaced by whatever drawUpTo returns rather than incremented
                    // here.
                    this.frameCounter = this.loader.drawUpTo(gL10, this.frameCounter);
                }
            }
            break;
        }
        this.drawLayout(gL10);
    }

    @Override
    public final float getCameraY() {
        return 0.0f;
    }

    @Override
    public final GameState createScene() {
        return GameState.intro;
    }

    @Override
    protected final void update() {
    }

    /**
     * Level number given to the most recent startIntro call.
     */
    public final int getLevel() {
        return this.level;
    }
}
