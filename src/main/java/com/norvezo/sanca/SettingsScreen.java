/*
 * Drives a settings screen with three tabs, chosen by the first three option buttons, plus an exit
 * button. Tab 0 shows a two-by-two grid of control modes saved through SaveData. Tab 1 shows music
 * and sound switches whose knobs slide between an on and an off position. Tab 2 shows a tall
 * header-and-title panel that the user scrolls by dragging, with fling inertia. onEnter must run
 * before each showing to load the saved tab, audio flags and mode and to reset the scroll; after
 * that, onTouch changes state, render draws it and animates the knobs, and update carries a fling
 * on after release.
 */
package com.norvezo.sanca;

import android.os.Handler;
import android.view.MotionEvent;

import com.norvezo.data.GameState;
import com.norvezo.data.ScreenConfig;
import com.norvezo.data.SoundEffects;
import com.norvezo.graphics.GameLoop;
import com.norvezo.graphics.SingleSprite;
import com.norvezo.sound.SoundSettings;
import com.norvezo.ui.AnchoredWidget;
import com.norvezo.ui.TouchManager;

import javax.microedition.khronos.opengles.GL10;

/**
 * 设置界面：显示音乐/音效开关，并允许用户选择和切换触控模式。
 */
public final class SettingsScreen
extends GameLoop {
    /**
     * Set by onEnter. The exit button goes back to play only when this is GameState.playing.
     */
    private GameState currentState;
    private final GameActivity activity;
    private final SingleSprite background;
    private final SingleSprite selectionMark;
    private final SingleSprite arrowLeft;
    private final SingleSprite labelLeft;
    private final SingleSprite labelRight;
    private final SingleSprite hintLeft;
    private final SingleSprite hintRight;
    private final SingleSprite musicKnob;
    private final SingleSprite soundKnob;
    private final SingleSprite titleSprite;
    private final SingleSprite headerSprite;
    private final SingleSprite footerSprite;
    private final SingleSprite foreground;
    private final TouchManager buttonFactory;
    /**
     * Vertical position of the tab-2 panel, kept between sliderMinY and sliderMaxY by both
     * dragging and flinging.
     */
    private float sliderY;
    /**
     * Position where the current stroke direction began; together with dragStartTime it gives the
     * fling velocity on release.
     */
    private float lastDragPos;
    /**
     * Set by beginDrag and then overwritten on every move, so after the first move it holds the
     * previous event's position.
     */
    private float dragStartPos;
    /**
     * Fling speed in position units per unit of frame delta, derived on release and decayed by
     * update.
     */
    private float dragVelocity;
    private float dragStartTime;
    /**
     * update moves the panel only while dragReleased is true and dragSettled is false.
     */
    private boolean dragSettled;
    private boolean dragReleased;
    private boolean dragFirstMove;
    /**
     * True while the finger moves up the screen, which here means increasing y.
     */
    private boolean dragDirection;
    /**
     * scaleX capped at 1, so knob spacing and the selection mark shrink on narrow layouts but
     * never grow.
     */
    private float clampedScale;
    private float scale;
    private float centerX;
    private float centerY;
    private float leftColumnX;
    private float rightColumnX;
    private float topRowY;
    private float bottomRowY;
    private float musicKnobY;
    private float musicButtonY;
    private float soundKnobY;
    private float soundButtonY;
    /**
     * Knob x when a switch is on; knobRightX is the off position. With centerX 400 and
     * clampedScale 1 they are 365 and 529.
     */
    private float knobLeftX;
    private float knobRightX;
    private final AnchoredWidget[] optionButtons;
    private final AnchoredWidget[] tabButtons;
    private final AnchoredWidget[] actionButtons;
    /**
     * Deceleration applied to the fling velocity per unit of frame delta.
     */
    private float accel;
    /**
     * Lowest scroll position: 415 minus the scaled combined height of header and title, less their
     * 30-unit overlap.
     */
    private float sliderMinY;
    private float sliderMaxY;
    /**
     * The open tab, 0 to 2, persisted through SaveData.setSettingValue.
     */
    private int selectedOption;
    private boolean musicEnabled;
    private float musicKnobX;
    private boolean soundEnabled;
    private float soundKnobX;
    /**
     * Chosen control mode, 0 to 3, matching the tabButtons ids.
     */
    private int selectedMode;

    public SettingsScreen(GameActivity activity, ImageAssetLoader assetLoader, Handler handler) {
        super(activity, handler);
        this.activity = activity;
        this.buttonFactory = activity.getUiBuilder();
        this.background = activity.getSpriteCache().getOrCreate(assetLoader, 120);
        this.selectionMark = activity.getSpriteCache().getOrCreate(assetLoader, 8);
        this.arrowLeft = activity.getSpriteCache().getOrCreate(assetLoader, 4);
        this.labelLeft = activity.getSpriteCache().getOrCreate(assetLoader, 0);
        this.labelRight = activity.getSpriteCache().getOrCreate(assetLoader, 1);
        this.hintLeft = activity.getSpriteCache().getOrCreate(assetLoader, 2);
        this.hintRight = activity.getSpriteCache().getOrCreate(assetLoader, 3);
        this.musicKnob = activity.getSpriteCache().getOrCreate(assetLoader, 19);
        this.soundKnob = activity.getSpriteCache().getOrCreate(assetLoader, 20);
        this.titleSprite = activity.getSpriteCache().getOrCreate(assetLoader, 11);
        this.headerSprite = activity.getSpriteCache().getOrCreate(assetLoader, 12);
        this.footerSprite = activity.getSpriteCache().getOrCreate(assetLoader, 14);
        this.foreground = activity.getSpriteCache().getOrCreate(assetLoader, 13);
        this.sliderMaxY = 19.0f;
        this.sliderMinY = 415.0f - (this.headerSprite.getHeight() + this.titleSprite.getHeight() - 30.0f) * ScreenConfig.scaleX;
        this.accel = 0.0005f;
        this.clampedScale = ScreenConfig.scaleX < 1.0f ? ScreenConfig.scaleX : 1.0f;
        this.scale = ScreenConfig.scaleX;
        this.centerX = ScreenConfig.screenWidth / 2.0f;
        this.centerY = 240.0f;
        this.leftColumnX = this.centerX - 183.0f * this.scale;
        this.rightColumnX = this.centerX + 146.0f * this.scale;
        // Grid columns scale with scaleX while the rows stay fixed; with centerX 400 and scale 1
        // the columns are at 217 and 546 and the rows at 307 and 125.
        this.topRowY = 67.0f + this.centerY;
        this.bottomRowY = this.centerY - 115.0f;
        // Each switch button shares its knob's row: music at 288 and sound at 178.
        this.musicKnobY = 48.0f + this.centerY;
        this.musicButtonY = this.musicKnobY;
        this.soundKnobY = this.centerY - 62.0f;
        this.soundButtonY = this.soundKnobY;
        this.knobLeftX = this.centerX - 35.0f * this.clampedScale;
        this.knobRightX = this.centerX + 129.0f * this.clampedScale;
        this.optionButtons = new AnchoredWidget[4];
        // The first three buttons select the tabs and the fourth exits; their ids are what
        // pressAny returns in handleOptionTouch.
        this.optionButtons[0] = this.buttonFactory.createBottomWidget(this.centerX - 235.0f * this.scale, 177.0f + this.centerY, 6, 5, 2131099679, ScreenConfig.screenWidth);
        this.optionButtons[1] = this.buttonFactory.createBottomWidget(this.centerX - 44.0f * this.scale, 177.0f + this.centerY, 16, 15, 2131099678, ScreenConfig.screenWidth);
        this.optionButtons[2] = this.buttonFactory.createBottomWidget(this.centerX + 147.0f * this.scale, 177.0f + this.centerY, 10, 9, 2131099680, ScreenConfig.screenWidth);
        this.optionButtons[3] = this.buttonFactory.createPlainWidget(this.centerX + 361.0f * this.scale, this.centerY - 8.0f, 749, 750, 2131099681, ScreenConfig.screenWidth);
        this.tabButtons = new AnchoredWidget[4];
        // Ids 0 to 3 are the control modes, laid out top-left, top-right, bottom-left and
        // bottom-right, the same cells where render puts selectionMark.
        this.tabButtons[0] = this.buttonFactory.createPlainWidget(this.leftColumnX, this.topRowY, 7, 7, 0, ScreenConfig.screenWidth);
        this.tabButtons[1] = this.buttonFactory.createWidget(this.rightColumnX, this.topRowY, 7, 7, 1, ScreenConfig.screenWidth, false);
        this.tabButtons[2] = this.buttonFactory.createPlainWidget(this.leftColumnX, this.bottomRowY, 7, 7, 2, ScreenConfig.screenWidth);
        this.tabButtons[3] = this.buttonFactory.createPlainWidget(this.rightColumnX, this.bottomRowY, 7, 7, 3, ScreenConfig.screenWidth);
        this.actionButtons = new AnchoredWidget[2];
        // Both switches are centred at centerX; ids 0 and 1 stand for music and sound in onTouch.
        this.actionButtons[0] = this.buttonFactory.createPlainWidget(this.centerX, this.musicButtonY, 17, 17, 0, ScreenConfig.screenWidth);
        this.actionButtons[1] = this.buttonFactory.createPlainWidget(this.centerX, this.soundButtonY, 18, 18, 1, ScreenConfig.screenWidth);
    }

    /**
     * Starts tracking a new vertical drag at position. Clearing dragReleased halts any fling still
     * running in update, so a new touch stops the panel in place.
     */
    private void beginDrag(float position) {
        this.dragStartPos = position;
        this.lastDragPos = position;
        this.dragVelocity = 0.0f;
        this.dragStartTime = this.getElapsedMillis();
        this.dragFirstMove = true;
        this.dragSettled = false;
        this.dragReleased = false;
    }

    /**
     * Persists the mode and switches the activity to landscape only for mode 2; every other mode
     * passes false.
     */
    private void selectMode(int n) {
        SaveData.setControlMode(this.activity, n);
        GameActivity.setLandscape(n == 2);
    }

    /**
     * Reports whether the touch hit one of the four option buttons, so that callers can fall back
     * to other handling when it returns false. A tab choice plays the click only when sound is on,
     * highlights that tab alone and saves the choice at once, so onEnter reopens it next time.
     */
    private boolean handleOptionTouch(MotionEvent motionEvent) {
        switch (this.buttonFactory.pressAny(this.optionButtons, motionEvent)) {
            case 2131099679: {
                if (this.soundEnabled) {
                    GameActivity.playSound(SoundEffects.buttonClickSound);
                }
                this.selectedOption = 0;
                this.optionButtons[0].showPressed();
                this.optionButtons[1].showNormal();
                this.optionButtons[2].showNormal();
                SaveData.setSettingValue(this.activity, this.selectedOption);
                return true;
            }
            case 2131099678: {
                if (this.soundEnabled) {
                    GameActivity.playSound(SoundEffects.buttonClickSound);
                }
                this.selectedOption = 1;
                this.optionButtons[0].showNormal();
                this.optionButtons[1].showPressed();
                this.optionButtons[2].showNormal();
                SaveData.setSettingValue(this.activity, this.selectedOption);
                return true;
            }
            case 2131099680: {
                if (this.soundEnabled) {
                    GameActivity.playSound(SoundEffects.buttonClickSound);
                }
                this.selectedOption = 2;
                this.optionButtons[0].showNormal();
                this.optionButtons[1].showNormal();
                this.optionButtons[2].showPressed();
                SaveData.setSettingValue(this.activity, this.selectedOption);
                // Selecting the scroll tab also begins a drag from the same touch, with y
                // converted the same way as in onTouch.
                this.beginDrag((ScreenConfig.surfaceHeight - motionEvent.getY()) / ScreenConfig.uiScale);
                return true;
            }
            // Exit returns to the game only when the screen was opened from play; any other state
            // leads to the level map.
            case 2131099681: {
                if (this.soundEnabled) {
                    GameActivity.playSound(SoundEffects.buttonClickSound);
                }
                if (this.currentState == GameState.playing) {
                    this.activity.startPlay(0, true);
                    return true;
                }
                this.activity.openLevelMap();
                return true;
            }
        }
        return false;
    }

    @Override
    public final float getCameraX() {
        return 0.0f;
    }

    /**
     * y is the touch height flipped to GL's bottom-up axis and divided by uiScale.
     */
    public final void onTouch(MotionEvent motionEvent) {
        float y = (ScreenConfig.surfaceHeight - motionEvent.getY()) / ScreenConfig.uiScale;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Tabs 0 and 1 test their own controls first and fall back to the option buttons.
                // Tab 2 tests the option buttons first and otherwise starts a drag.
                switch (this.selectedOption) {
                    case 0: {
                        switch (this.buttonFactory.pressAny(this.tabButtons, motionEvent)) {
                            case 0: {
                                if (this.soundEnabled) {
                                    GameActivity.playSound(SoundEffects.buttonClickSound);
                                }
                                this.selectedMode = 0;
                                this.selectMode(this.selectedMode);
                                return;
                            }
                            case 1: {
                                if (this.soundEnabled) {
                                    GameActivity.playSound(SoundEffects.buttonClickSound);
                                }
                                this.selectedMode = 1;
                                this.selectMode(this.selectedMode);
                                return;
                            }
                            case 2: {
                                if (this.soundEnabled) {
                                    GameActivity.playSound(SoundEffects.buttonClickSound);
                                }
                                this.selectedMode = 2;
                                this.selectMode(this.selectedMode);
                                return;
                            }
                            case 3: {
                                if (this.soundEnabled) {
                                    GameActivity.playSound(SoundEffects.buttonClickSound);
                                }
                                this.selectedMode = 3;
                                this.selectMode(this.selectedMode);
                                return;
                            }
                        }
                        // A press outside the mode grid may still switch tab or exit.
                        this.handleOptionTouch(motionEvent);
                        return;
                    }
                    case 1: {
                        switch (this.buttonFactory.pressAny(this.actionButtons, motionEvent)) {
                            default: {
                                this.handleOptionTouch(motionEvent);
                                return;
                            }
                            case 0: {
                                // This click plays whether sound effects are on or off.
                                GameActivity.playSound(SoundEffects.buttonClickSound);
                                if (!this.musicEnabled) {
                                    this.musicEnabled = true;
                                    SoundSettings.setMusicEnabled(this.activity, true);
                                    ScreenConfig.musicEnabled = this.musicEnabled;
                                    // Turning music on restarts the menu music, and turning it off
                                    // releases audio. ScreenConfig.musicEnabled mirrors the music flag.
                                    GameActivity.updateSounds(SoundEffects.menuMusic);
                                    return;
                                }
                                this.musicEnabled = false;
                                SoundSettings.setMusicEnabled(this.activity, false);
                                GameActivity.releaseAudio();
                                ScreenConfig.musicEnabled = this.musicEnabled;
                                return;
                            }
                            case 1: 
                        }
                        // The click plays only after sound is switched on, so turning sound off is
                        // silent. ScreenConfig.effectsEnabled mirrors the flag.
                        if (!this.soundEnabled) {
                            this.soundEnabled = true;
                            SoundSettings.setEffectsEnabled(this.activity, true);
                            ScreenConfig.effectsEnabled = this.soundEnabled;
                            GameActivity.playSound(SoundEffects.buttonClickSound);
                            return;
                        }
                        this.soundEnabled = false;
                        SoundSettings.setEffectsEnabled(this.activity, false);
                        ScreenConfig.effectsEnabled = this.soundEnabled;
                        return;
                    }
                    case 2: {
                        // A press that misses every option button begins a scroll drag at y.
                        if (this.handleOptionTouch(motionEvent)) return;
                        this.beginDrag(y);
                        return;
                    }
                }
                return;
            }
            case MotionEvent.ACTION_MOVE: {
                // Only tab 2 uses moves, to scroll the panel.
                if (this.selectedOption != 2) return;
                if (this.dragFirstMove) {
                    this.dragFirstMove = false;
                    this.dragDirection = y - this.dragStartPos > 0.0f;
                } else if (y > this.dragStartPos != this.dragDirection) {
                    this.lastDragPos = y;
                    this.dragStartTime = this.getElapsedMillis();
                    this.dragDirection = !this.dragDirection;
                }
                // dragStartPos is moved to y below, so each move adds only the delta since the
                // previous event.
                this.sliderY += y - this.dragStartPos;
                // Clamped to the same bounds that update uses for a fling.
                if (this.sliderY < this.sliderMinY) {
                    this.sliderY = this.sliderMinY;
                } else if (this.sliderY > this.sliderMaxY) {
                    this.sliderY = this.sliderMaxY;
                }
                this.dragStartPos = y;
                return;
            }
            default: {
                return;
            }
            case MotionEvent.ACTION_UP: 
        }
        // Reached on ACTION_UP whichever tab is open. Velocity is the distance since the stroke
        // began over the elapsed time, halved; for example, 120 units in 200 gives 120 / 200 / 2 =
        // 0.3. A release less than 2 time units after the stroke began, or a velocity under 0.05
        // in either direction, settles with no fling.
        float time = this.getElapsedMillis() - this.dragStartTime;
        float distance = y - this.lastDragPos;
        if (time < 2.0f) {
            this.dragSettled = true;
        } else {
            this.dragVelocity = distance / time / 2.0f;
            if (Math.abs(this.dragVelocity) < 0.05f) {
                this.dragSettled = true;
            } else {
                this.dragSettled = false;
            }
        }
        this.dragReleased = true;
    }

    /**
     * Must be called before each showing. It restores the saved tab and its highlight; a saved
     * value outside 0 to 2 leaves the highlights as they were. The knobs are placed directly at
     * their end positions, so render has nothing to animate until a switch changes, and the panel
     * restarts at sliderMinY.
     */
    public final void onEnter(GameState gameState) {
        this.currentState = gameState;
        this.selectedOption = SaveData.getSettingValue(this.activity);
        switch (this.selectedOption) {
            case 0: {
                this.optionButtons[0].showPressed();
                this.optionButtons[1].showNormal();
                this.optionButtons[2].showNormal();
                break;
            }
            case 1: {
                this.optionButtons[0].showNormal();
                this.optionButtons[1].showPressed();
                this.optionButtons[2].showNormal();
                break;
            }
            case 2: {
                this.optionButtons[0].showNormal();
                this.optionButtons[1].showNormal();
                this.optionButtons[2].showPressed();
            }
        }
        if (SoundSettings.isMusicEnabled(this.activity)) {
            this.musicKnobX = this.knobLeftX;
            this.musicEnabled = true;
        } else {
            this.musicKnobX = this.knobRightX;
            this.musicEnabled = false;
        }
        if (SoundSettings.isEffectsEnabled(this.activity)) {
            this.soundKnobX = this.knobLeftX;
            this.soundEnabled = true;
        } else {
            this.soundKnobX = this.knobRightX;
            this.soundEnabled = false;
        }
        this.selectedMode = SaveData.getControlMode(this.activity);
        this.sliderY = this.sliderMinY;
    }

    @Override
    public final void render(GL10 gL10) {
        this.tick();
        gL10.glPushMatrix();
        // The background is centred and stretched horizontally by scaleX only.
        this.background.drawTransformed(gL10, this.centerX, this.centerY, true, ScreenConfig.scaleX, 1.0f);
        gL10.glPopMatrix();
        if (this.selectedOption == 2) {
            gL10.glPushMatrix();
            // Both panel sprites use this x, which centres them by the title's width. The title is
            // stacked above the header, overlapping it by 30 scaled units.
            gL10.glTranslatef(ScreenConfig.screenWidth / 2.0f - (8.0f + this.titleSprite.getWidth() / 2.0f) * ScreenConfig.scaleX, this.sliderY, 0.0f);
            gL10.glScalef(ScreenConfig.scaleX, ScreenConfig.scaleX, 1.0f);
            this.headerSprite.draw(gL10);
            gL10.glPopMatrix();
            gL10.glPushMatrix();
            gL10.glTranslatef(ScreenConfig.screenWidth / 2.0f - (8.0f + this.titleSprite.getWidth() / 2.0f) * ScreenConfig.scaleX, this.sliderY + (this.headerSprite.getHeight() - 30.0f) * ScreenConfig.scaleX, 0.0f);
            gL10.glScalef(ScreenConfig.scaleX, ScreenConfig.scaleX, 1.0f);
            this.titleSprite.draw(gL10);
            gL10.glPopMatrix();
        }
        gL10.glPushMatrix();
        // The footer is raised so that its top edge sits at y = 480.
        gL10.glTranslatef(0.0f, 480.0f - this.footerSprite.getHeight(), 0.0f);
        gL10.glScalef(ScreenConfig.scaleX, 1.0f, 1.0f);
        this.footerSprite.draw(gL10);
        gL10.glPopMatrix();
        gL10.glPushMatrix();
        gL10.glScalef(ScreenConfig.scaleX, 1.0f, 1.0f);
        this.foreground.draw(gL10);
        gL10.glPopMatrix();
        TouchManager.drawWidgets(gL10, this.optionButtons);
        if (this.selectedOption == 0) {
            TouchManager.drawWidgets(gL10, this.tabButtons);
            gL10.glPushMatrix();
            this.arrowLeft.drawAt(gL10, this.leftColumnX - 86.0f, this.topRowY - 29.0f, true);
            gL10.glPopMatrix();
            gL10.glPushMatrix();
            this.labelLeft.drawAt(gL10, this.leftColumnX - 2.0f, 15.0f + this.topRowY, true);
            gL10.glPopMatrix();
            gL10.glPushMatrix();
            this.arrowLeft.drawAt(gL10, 86.0f + this.rightColumnX, this.topRowY - 29.0f, false);
            gL10.glPopMatrix();
            gL10.glPushMatrix();
            this.labelRight.drawAt(gL10, this.rightColumnX + 2.0f, 15.0f + this.topRowY, true);
            gL10.glPopMatrix();
            gL10.glPushMatrix();
            this.hintLeft.drawAt(gL10, this.leftColumnX - 10.0f, this.bottomRowY + 1.0f, true);
            gL10.glPopMatrix();
            gL10.glPushMatrix();
            this.hintRight.drawAt(gL10, this.rightColumnX - 24.0f, this.bottomRowY - 6.0f, true);
            gL10.glPopMatrix();
            gL10.glPushMatrix();
            // The mark sits on the chosen mode's cell: 0 top-left, 1 top-right, 2 bottom-left, 3
            // bottom-right.
            switch (this.selectedMode) {
                case 0: {
                    this.selectionMark.drawAt(gL10, this.leftColumnX, this.topRowY, this.clampedScale);
                    break;
                }
                case 1: {
                    this.selectionMark.drawAt(gL10, this.rightColumnX, this.topRowY, this.clampedScale);
                    break;
                }
                case 2: {
                    this.selectionMark.drawAt(gL10, this.leftColumnX, this.bottomRowY, this.clampedScale);
                    break;
                }
                case 3: {
                    this.selectionMark.drawAt(gL10, this.rightColumnX, this.bottomRowY, this.clampedScale);
                }
            }
            gL10.glPopMatrix();
            return;
        }
        // Tab 2 draws nothing more; only tab 1 continues.
        if (this.selectedOption != 1) return;
        {
            TouchManager.drawWidgets(gL10, this.actionButtons);
            // Knobs slide toward their target at 1 unit per unit of frame delta and are clamped on
            // arrival; going from 529 to 365 at a delta of 16 takes 11 frames. The motion runs in
            // render, so it advances only while tab 1 is drawn.
            if (this.musicEnabled && this.musicKnobX != this.knobLeftX) {
                this.musicKnobX -= 1.0f * this.getFrameDelta();
                if (this.musicKnobX < this.knobLeftX) {
                    this.musicKnobX = this.knobLeftX;
                }
            } else if (!this.musicEnabled && this.musicKnobX != this.knobRightX) {
                this.musicKnobX += 1.0f * this.getFrameDelta();
                if (this.musicKnobX > this.knobRightX) {
                    this.musicKnobX = this.knobRightX;
                }
            }
            if (this.soundEnabled && this.soundKnobX != this.knobLeftX) {
                this.soundKnobX -= 1.0f * this.getFrameDelta();
                if (this.soundKnobX < this.knobLeftX) {
                    this.soundKnobX = this.knobLeftX;
                }
            } else if (!this.soundEnabled && this.soundKnobX != this.knobRightX) {
                this.soundKnobX += 1.0f * this.getFrameDelta();
                if (this.soundKnobX > this.knobRightX) {
                    this.soundKnobX = this.knobRightX;
                }
            }
            gL10.glPushMatrix();
            this.musicKnob.drawAt(gL10, this.musicKnobX, this.musicKnobY, true);
            gL10.glPopMatrix();
            gL10.glPushMatrix();
            this.soundKnob.drawAt(gL10, this.soundKnobX, this.soundKnobY, true);
            gL10.glPopMatrix();
        }
    }

    @Override
    public final float getCameraY() {
        return 0.0f;
    }

    @Override
    public final GameState createScene() {
        return GameState.setting;
    }

    /**
     * Carries a fling on after release. The velocity shrinks toward zero by accel × frame delta,
     * and sliderY then moves by the new velocity × delta. Only the bound in the direction of
     * travel is checked; reaching it, or a speed below 0.05, ends the fling. Example: velocity 0.3
     * with delta 16 drops to 0.292 and raises the panel by 4.672.
     */
    @Override
    protected final void update() {
        if (!this.dragSettled && this.dragReleased) {
            if (Math.abs(this.dragVelocity) < 0.05f) {
                this.dragSettled = true;
                return;
            }
            if (this.dragVelocity < 0.0f) {
                this.dragVelocity += this.accel * this.getFrameDelta();
                this.sliderY += this.dragVelocity * this.getFrameDelta();
                if (this.sliderY < this.sliderMinY) {
                    this.sliderY = this.sliderMinY;
                    this.dragSettled = true;
                }
            } else {
                this.dragVelocity -= this.accel * this.getFrameDelta();
                this.sliderY += this.dragVelocity * this.getFrameDelta();
                if (this.sliderY > this.sliderMaxY) {
                    this.sliderY = this.sliderMaxY;
                    this.dragSettled = true;
                }
            }
        }
    }

    /**
     * Returns the state passed to the most recent onEnter.
     */
    public final GameState getState() {
        return this.currentState;
    }
}
