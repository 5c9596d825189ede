/*
 * Runs the end-of-level results screen over the game scene. open builds the buttons, decides which
 * tasks were newly achieved, marks them done on the slot panel and sets the score counter's
 * target. Each frame, draw advances a time-driven sequence using the scene's frame delta and
 * renders the rows, badges, slide icons and effects. onTouch maps a confirmed button to navigation
 * on the activity. onLevelDone is counted against starCount to decide when the score animation
 * starts. open must run before draw or onTouch, because buttons, rowY, unlocked and subtitle are
 * set only there.
 */
package com.norvezo.sanca;

import android.view.MotionEvent;

import com.norvezo.data.GameState;
import com.norvezo.data.ScreenConfig;
import com.norvezo.data.TextureLoader;
import com.norvezo.graphics.Badge;
import com.norvezo.graphics.SingleSprite;
import com.norvezo.sanca.scene.PulseEffectPool;
import com.norvezo.sanca.scene.GameScene;
import com.norvezo.sanca.scene.ResultSlider;
import com.norvezo.data.SoundEffects;
import com.norvezo.ui.AnchoredWidget;
import com.norvezo.ui.TouchManager;

import javax.microedition.khronos.opengles.GL10;

/**
 * Level result panel: three task rows plus an optional bonus-chapter row, a slide-in reward
 * animation, spawned effects, and an overlay counter update.
 */
public final class ResultsPanel {
    private ImageAssetLoader atlas;
    private GameScene model;
    private AnchoredWidget[] buttons;
    private TouchManager buttonRenderer;
    private float centerX;
    private float centerY;
    /**
     * Fetched once in the constructor from the slot panel. open and draw use it to tell tasks
     * finished before from tasks finished now.
     */
    private boolean[] completed;
    /**
     * Effects spawned in the reward column once the spawn delay runs out. They are updated and
     * drawn only while pending.
     */
    private PulseEffectPool markDrawer;
    /**
     * Y of the three task rows, set in open. The bonus row uses bottomY instead.
     */
    private float[] rowY;
    private SingleSprite title;
    private float halfWidth;
    private float halfHeight;
    private SingleSprite background;
    private float scaleX;
    private float scaleY;
    private SingleSprite footer;
    private SingleSprite subtitle;
    /**
     * One reward badge per task row. open sets digits only on the badges of newly achieved tasks.
     */
    private Badge[] stars;
    private SingleSprite starIcon;
    private SingleSprite rowBackground;
    private SingleSprite rowForeground;
    private SingleSprite bonusIcon;
    private boolean hasExtra;
    private float bottomY;
    /**
     * Sum of the slot panel's extra ids for tasks newly achieved in open.
     */
    private int bonusTotal;
    /**
     * Which tasks were satisfied when open ran. draw uses it for the checked boxes, the slide
     * icons and the spawns.
     */
    private boolean[] unlocked;
    private float rowX;
    private float starX;
    private float bonusX;
    private SingleSprite checkedBox;
    private SingleSprite uncheckedBox;
    /**
     * Timer for the second wait phase, which runs after entering and before scrolling.
     */
    private float fadeTime;
    private boolean fadingIn;
    private float spawnTime;
    private ResultSlider bonusPanel;
    private boolean entering;
    private float enterTime;
    private boolean bonusReady;
    private boolean[] slotShown;
    private float scrollOffset;
    private float scrollSpeed;
    private boolean scrolling;
    private boolean finished;
    /**
     * Incremented by onLevelDone and reset to 0 in open.
     */
    private int doneCount;
    private int starCount;
    /**
     * Set once ready has been seen. It enables effect updates, drawing of the score counter and
     * effects, and the finished check.
     */
    private boolean pending;
    private float leftX;
    private float rightX;
    /**
     * The slot panel's bonus value when there is a bonus chapter, otherwise 0. It is shown on
     * extraStar and added to the score target.
     */
    private int levelIndex;
    private AnchoredWidget extraButton;
    private Badge extraStar;
    private float offsetX;
    private float offsetY;
    /**
     * Set when the slide passes 410. draw turns it into pending on the same frame.
     */
    private boolean ready;
    private TouchManager touchRenderer;
    private GameActivity activity;

    /**
     * centerX and centerY are set here only for a first value; open recomputes both before
     * anything is placed.
     */
    public ResultsPanel(ImageAssetLoader loader, GameActivity activity, GameScene scene) {
        this.activity = activity;
        this.model = scene;
        this.atlas = loader;
        this.touchRenderer = activity.getUiBuilder();
        this.buttonRenderer = scene.getTouchManager();
        this.centerX = ScreenConfig.screenWidth / 2.0F;
        this.centerY = 245.0F;
        this.title = activity.getSpriteCache().getOrCreate(loader, 72);
        // Half the title size lets open place the buttons from the title's corner. For example, a
        // 600 by 400 title gives 300 and 200.
        this.halfWidth = this.title.getWidth() / 2.0F;
        this.halfHeight = this.title.getHeight() / 2.0F;
        // The background and footer come from the scene's sprite cache, and the other sprites from
        // the activity's.
        this.background = scene.getSpriteCache().getOrCreate(loader, 60);
        // The background spans the screen width and a 480-unit height.
        this.scaleX = ScreenConfig.screenWidth / this.background.getWidth();
        this.scaleY = 480.0F / this.background.getHeight();
        this.footer = scene.getSpriteCache().getOrCreate(loader, 122);
        this.starIcon = activity.getSpriteCache().getOrCreate(loader, 134);
        this.rowBackground = activity.getSpriteCache().getOrCreate(loader, 74);
        this.rowForeground = activity.getSpriteCache().getOrCreate(loader, 73);
        this.bonusIcon = activity.getSpriteCache().getOrCreate(loader, 75);
        // Sliding from offset 15 past 410 takes about 395 / 0.7233 ≈ 546 delta units.
        this.scrollSpeed = 0.72333336F;
        this.slotShown = new boolean[3];
        this.checkedBox = activity.getSpriteCache().getOrCreate(loader, 78);
        this.uncheckedBox = activity.getSpriteCache().getOrCreate(loader, 79);
        this.stars = new Badge[3];
        for (int i = 0; i < this.stars.length; i++)
            this.stars[i] = new Badge(loader, 80);
        this.extraStar = new Badge(loader, 80);
        this.markDrawer = new PulseEffectPool(scene, this.atlas);
        this.completed = scene.getSlotPanel().getEnabled();
        this.bonusPanel = new ResultSlider(scene, this.atlas);
    }

    // counts the finished level tasks and stores the total
    private void countStars() {
        StringBuffer stringBuffer = new StringBuffer();
        // Every '1' character in the task string counts. For example, 1101 gives 3, which
        // setShellNum stores.
        stringBuffer.append(SaveData.getLevelTask(this.activity).toString());
        int count = 0;
        for (int j = 0; j < stringBuffer.length(); j++) {
            if (stringBuffer.charAt(j) == '1') {
                count++;
            }
        }
        SaveData.setShellNum(this.activity, count);
    }

    /**
     * Compared with starCount in draw; once pending and the two are equal, the overlay starts
     * updating.
     */
    public final void onLevelDone() {
        this.doneCount = (1 + this.doneCount);
    }

    /**
     * Resets the animation state for a new result; hasBonusChapter adds a fourth row, an extra
     * reward and the levelNextBtn id on the third button.
     */
    public final void open(float offsetX, float offsetY, boolean hasBonusChapter) {
        String str = "level" + this.model.getLevel();
        this.model.getSkillTracker().getAbsorbCount();
        GameActivity.onTitleShown();
        str = "level" + this.model.getLevel();
        this.model.getSkillTracker().getGrowupCount();
        GameActivity.onTitleShown();
        str = "level" + this.model.getLevel();
        this.model.getSkillTracker().getRainbowCount();
        GameActivity.onTitleShown();
        this.hasExtra = hasBonusChapter;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        // The centre starts from the screen centre on every open; the offset is added below.
        this.centerX = ScreenConfig.screenWidth / 2.0F;
        this.centerY = 245.0F;
        // A new button array is built on every open, so widgets from an earlier open are not
        // reused.
        this.buttons = new AnchoredWidget[3];
        // Offsets 116, 310 and 504 are measured from the title's corner (centre minus half size),
        // before the panel offset is added; draw applies that offset through setOffsets.
        this.buttons[0] = this.buttonRenderer.createPlainWidget(116.0F
                + (this.centerX - this.halfWidth), 73.0F
                + (this.centerY - this.halfHeight), 165, 166,
                R.id.levelBackBtn, ScreenConfig.screenWidth);
        // Same pattern, 194 units further right. With an 800-wide screen and a 600 by 400 title, x
        // is 310 + 100 = 410 and y is 73 + 45 = 118.
        this.buttons[1] = this.buttonRenderer.createPlainWidget(310.0F
                + (this.centerX - this.halfWidth), 73.0F
                + (this.centerY - this.halfHeight), 167, 168,
                R.id.funnyBonusBtn, ScreenConfig.screenWidth);
        if (hasBonusChapter) {
            // starCount must equal the number of effects draw spawns: one per newly achieved task,
            // plus one for the bonus row.
            this.starCount = 1;
            this.levelIndex = this.model.getSlotPanel().getBonus();
            // setDigits writes levelIndex onto extraStar, which draw shows on the fourth row.
            TextureLoader.setDigits(this.levelIndex, this.extraStar);
            this.subtitle = this.activity.getSpriteCache()
                    .getOrCreate(this.atlas, 77);
            // The third button is levelNextBtn here and id 2131099695 otherwise. onTouch gives
            // each id its own action.
            this.buttons[2] = this.buttonRenderer.createPlainWidget(
                    504.0F + (this.centerX - this.halfWidth),
                    73.0F + (this.centerY - this.halfHeight), 163, 164,
                    R.id.levelNextBtn, ScreenConfig.screenWidth);
        } else {
            this.starCount = 0;
            this.levelIndex = 0;
            this.subtitle = this.activity.getSpriteCache()
                    .getOrCreate(this.atlas, 76);
            this.buttons[2] = this.buttonRenderer.createPlainWidget(
                    504.0F + (this.centerX - this.halfWidth),
                    73.0F + (this.centerY - this.halfHeight), 161, 162,
                    2131099695, ScreenConfig.screenWidth);
        }
        // Restarts the draw sequence at its first phase, entering, with the slide back at offset
        // 15.
        this.scrolling = false;
        this.bonusReady = false;
        this.fadingIn = false;
        this.entering = true;
        this.enterTime = 0.0F;
        this.scrollOffset = 15.0F;
        for (int i = 0; i < this.slotShown.length; i++)
            this.slotShown[i] = true;
        // The reward sum restarts from 0 on every open and is refilled by the loop below.
        this.bonusTotal = 0;
        // Achievement is read before resetSlots() is called.
        this.unlocked = new boolean[3];
        for (int j = 0; j < 3; j++)
            this.unlocked[j] = this.model.getSlotPanel().isSatisfied(j);
        this.model.getSlotPanel().resetSlots();
        // reward tasks that were achieved now and not before
        for (int k = 0; k < 3; k++)
            if (!this.completed[k] && this.unlocked[k]) {
                this.starCount = (1 + this.starCount);
                // The reward is the slot panel's extra id for that task. For example, ids 5 and 10
                // for two new tasks make bonusTotal 15 and starCount 2 more.
                int n = this.model.getSlotPanel().getExtraIds()[k];
                TextureLoader.setDigits(n, this.stars[k]);
                this.bonusTotal = (n + this.bonusTotal);
                this.model.getSlotPanel().markDone(k);
            }
        // Row positions below are derived after the offset is applied, unlike the buttons.
        this.centerX += offsetX;
        this.centerY += this.offsetY;
        // Columns relative to the shifted centre are -238 for checkboxes, -210 for row sprites,
        // +155 for effects and star icons, -193 for slot-type icons and +67 for growing drawings.
        // With centerX 400, rowX is 190.
        this.rowX = (this.centerX - 210.0F);
        this.starX = (this.centerX - 238.0F);
        this.bonusX = (155.0F + this.centerX);
        this.leftX = (this.centerX - 193.0F);
        this.rightX = (67.0F + this.centerX);
        if (hasBonusChapter) {
            // With a bonus chapter the rows move up to make room for the fourth row; bottomY is
            // set only here and read only when hasExtra is true.
            this.rowY = new float[] { 116.0F + this.centerY, 66.0F + this.centerY,
                    13.0F + this.centerY };
            // The fourth row sits 51 below the third. For example, centerY 245 puts the rows at
            // 361, 311, 258 and 207.
            this.bottomY = (this.centerY - 38.0F);
        } else {
            // Without the bonus row, the three rows sit at +103, +46 and -14 around centerY, 57
            // and 60 apart.
            this.rowY = new float[] { 103.0F + this.centerY, 46.0F + this.centerY,
                    this.centerY - 14.0F };
        }
        // All phase flags restart false so draw runs the full sequence again.
        this.fadeTime = 0.0F;
        this.finished = false;
        this.pending = false;
        this.ready = false;
        // The overlay gets the new task rewards plus levelIndex, e.g. rewards 5 and 10 with
        // levelIndex 20 add 35.
        this.model.getScoreCounter().prepareTarget(this.bonusTotal + this.levelIndex);
        // Any onLevelDone calls made before this open are discarded here.
        this.doneCount = 0;
        this.spawnTime = 0.0F;
        countStars();
    }

    /**
     * ACTION_DOWN goes to pressAny, ACTION_MOVE to releaseAny and ACTION_UP to confirmAny. Only
     * the id returned on up leads to an action.
     */
    public final void onTouch(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            int i = this.touchRenderer
                    .pressAny(this.buttons, event);
            // the extra button is only pressed when no other button was hit; the result is not used
            if (i != -1 && i != -2
                    || this.touchRenderer.pressEvent(this.extraButton, event) != 111) {
            }
            break;
        case MotionEvent.ACTION_UP:
            int j = this.touchRenderer.confirmAny(this.buttons,
                    event);
            // Results of -1 and -2 are skipped as not naming a button.
            if (j != -1 && j != -2)
                switch (j) {
                case R.id.levelNextBtn:
                    GameActivity.playSound(SoundEffects.buttonClickSound);
                    // (level + 1) % 12 == 0 marks a chapter end: level 11 gives showLevelMap(1) and
                    // level 23 gives showLevelMap(2); otherwise the next level's bonus opens.
                    if ((1 + this.model.getLevel()) % 12 == 0)
                        this.activity.showLevelMap((1 + this.model.getLevel()) / 12);
                    else
                        this.activity.showBonus(this.model.getLevel() + 1);
                    break;
                case R.id.funnyBonusBtn:
                    // Opens the bonus of the current level and, unlike the other buttons, plays no
                    // click sound.
                    this.activity.showBonus(this.model.getLevel());
                    break;
                case 2131099695:
                    GameActivity.playSound(SoundEffects.buttonClickSound);
                    // The third button's id when there is no bonus chapter. It opens the bowl
                    // screen with GameState.gameover.
                    this.activity.showBowl(GameState.gameover);
                    break;
                case R.id.levelBackBtn:
                    GameActivity.playSound(SoundEffects.buttonClickSound);
                    // level / 12 selects the chapter page, e.g. level 15 opens page 1.
                    this.activity.showSelectLevel(this.model.getLevel() / 12);
                    break;
                default:
                    return;
                }
            break;
        case MotionEvent.ACTION_MOVE:
            // Move events only go to releaseAny and never trigger an action.
            this.touchRenderer.releaseAny(this.buttons, event);
            break;
        }
    }

    /**
     * A frame-delta state sequence: wait 500, then 200 more, then slide to 410 and become ready;
     * after that the panel goes pending, effects run, and once all of them are done the overlay
     * updates.
     */
    public final void draw(GL10 gl) {
        int j;
        if (this.entering) {
            // The frame delta is added as it comes, so a phase can overshoot its limit. For
            // example, enterTime 490 plus a delta of 33 gives 523 and ends entering.
            this.enterTime = (this.enterTime + (float) this.model.getFrameDelta());
            if (this.enterTime > 500.0F) {
                this.entering = false;
                // fadingIn is checked right below, so the fade starts accumulating on this same
                // frame.
                this.fadingIn = true;
            }
        }
        if (this.fadingIn) {
            this.fadeTime = (this.fadeTime + (float) this.model.getFrameDelta());
            if (this.fadeTime > 200.0F) {
                this.fadingIn = false;
                // Likewise, the slide starts moving on the frame the fade ends.
                this.scrolling = true;
            }
        }
        if (this.scrolling) {
            // At about 0.7233 per delta unit, a 33-unit frame moves the slide about 24 units.
            this.scrollOffset = (this.scrollOffset + this.model.getFrameDelta()
                    * this.scrollSpeed);
            // Reward rows appear at offset 340, and effects spawn 300 delta units later.
            if (!this.bonusReady && this.scrollOffset > 340.0F)
                this.bonusReady = true;
            if (this.scrollOffset > 410.0F) {
                this.scrolling = false;
                this.ready = true;
            }
        }
        // Once spawnTime passes 300 this guard fails, so the spawn block runs exactly once per open.
        if ((this.bonusReady) && (this.spawnTime <= 300.0F)) {
            this.spawnTime = (this.spawnTime + (float) this.model.getFrameDelta());
            if (this.spawnTime > 300.0F) {
                // The three task rows are handled first, and the bonus-row effect at bottomY is
                // spawned last.
                int i = 0;
                while (true) {
                    if (i >= 3) {
                        if (this.hasExtra)
                            this.markDrawer
                                    .spawnItem(this.bonusX, this.bottomY);
                        break;
                    }
                    // Spawns only for tasks newly achieved in open, matching the count kept in
                    // starCount.
                    if ((!this.completed[i]) && (this.unlocked[i]))
                        this.markDrawer.spawnItem(this.bonusX,
                                this.rowY[i]);
                    i++;
                }
            }
        }
        // finished latches true and is cleared only by open.
        if ((this.pending) && (!this.finished)
                && (this.doneCount == this.starCount))
            this.finished = true;
        // Effects keep updating while pending, even after finished is set.
        if (this.pending)
            this.markDrawer.updateItems();
        // With starCount 0 (no new tasks and no bonus row), finished is set on the first pending
        // frame, because doneCount starts at 0.
        if (this.finished)
            this.model.getScoreCounter().animateScore();
        gl.glPushMatrix();
        // The translate comes before the scale, so the offset is in screen units and is not
        // scaled.
        gl.glTranslatef(this.offsetX, this.offsetY, 0.0F);
        gl.glScalef(this.scaleX, this.scaleY, 1.0F);
        // The background is dimmed to 40 % in colour and alpha.
        gl.glColor4f(0.4F, 0.4F, 0.4F, 0.4F);
        this.background.draw(gl);
        gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        gl.glPopMatrix();
        gl.glPushMatrix();
        // The title and subtitle are placed at the shifted centre directly, so they need no
        // translate of their own. The subtitle sits at centerY + 175.
        this.title.drawAt(gl, this.centerX, this.centerY, true);
        gl.glPopMatrix();
        gl.glPushMatrix();
        this.subtitle.drawAt(gl, this.centerX, 175.0F + this.centerY,
                true);
        gl.glPopMatrix();
        // Offsets are set every frame so the buttons follow the panel position.
        TouchManager.setOffsets(this.buttons, this.offsetX,
                this.offsetY);
        TouchManager.drawWidgets(gl, this.buttons);
        // Base layer of every row: a checked box for tasks completed earlier, an empty box
        // otherwise, then the row foreground.
        for (int k = 0; k < 3; k++) {
            if (this.completed[k]) {
                gl.glPushMatrix();
                this.checkedBox.drawAt(gl, this.starX,
                        this.rowY[k], true);
                gl.glPopMatrix();
            } else {
                gl.glPushMatrix();
                this.uncheckedBox.drawAt(gl, this.starX,
                        this.rowY[k], true);
                gl.glPopMatrix();
            }
            gl.glPushMatrix();
            gl.glTranslatef(this.rowX,
                    this.rowY[k] - this.rowForeground.getHeight() / 2.0F,
                    0.0F);
            this.rowForeground.draw(gl);
            gl.glPopMatrix();
        }
        // The bonus row's base layer has no checkbox, only the foreground.
        if (this.hasExtra) {
            gl.glPushMatrix();
            gl.glTranslatef(this.rowX,
                    this.bottomY - this.rowForeground.getHeight() / 2.0F,
                    0.0F);
            this.rowForeground.draw(gl);
            gl.glPopMatrix();
        }
        // After bonusReady, achieved rows are redrawn with the badge and row background; newly
        // achieved ones also get the star icon and the reward badge.
        if (this.bonusReady) {
            for (int m = 0; m < this.slotShown.length; m++) {
                // A newly satisfied task gets a checked box drawn over the empty one from the base
                // layer.
                if (this.unlocked[m]) {
                    gl.glPushMatrix();
                    this.checkedBox.drawAt(gl, this.starX,
                            this.rowY[m], true);
                    gl.glPopMatrix();
                    gl.glPushMatrix();
                    gl.glTranslatef(this.rowX,
                            this.rowY[m]
                                    - this.rowBackground.getHeight() / 2.0F,
                            0.0F);
                    this.rowBackground.draw(gl);
                    gl.glPopMatrix();
                    if (!this.completed[m]) {
                        gl.glPushMatrix();
                        this.starIcon.drawAt(gl, this.bonusX,
                                this.rowY[m], 0.63F);
                        gl.glPopMatrix();
                        // The badge starts 184 right of the centre, which is 29 past the star icon
                        // at bonusX (+155).
                        gl.glPushMatrix();
                        gl
                                .glTranslatef(
                                        184.0F + this.centerX,
                                        this.rowY[m]
                                                - this.stars[m]
                                                        .getSpriteHeight() / 2.0F,
                                        0.0F);
                        this.stars[m].draw(gl);
                        gl.glPopMatrix();
                    }
                }
            }
            // The bonus row always shows its background, star icon and extraStar, which carries
            // levelIndex.
            if (this.hasExtra) {
                gl.glPushMatrix();
                gl.glTranslatef(this.rowX, this.bottomY - this.rowBackground
                        .getHeight()/2.0F,0.0F);
                this.rowBackground.draw(gl);
                gl.glPopMatrix();
                gl.glPushMatrix();
                this.starIcon.drawAt(gl, this.bonusX,
                        this.bottomY, 0.63F);
                gl.glPopMatrix();
                gl.glPushMatrix();
                gl.glTranslatef(184.0F + this.centerX, this.bottomY
                        - this.extraStar.getSpriteHeight() / 2.0F, 0.0F);
                this.extraStar.draw(gl);
                gl.glPopMatrix();
            }
        }
        // The icon slides right from rowX + 15 until scrolling stops.
        if (this.scrolling) {
            // Only tasks satisfied at open time get a sliding icon.
            for (int n = 0; n < 3; n++) {
                if (this.unlocked[n]) {
                    gl.glPushMatrix();
                    gl
                            .glTranslatef(
                                    this.rowX + this.scrollOffset,
                                    this.rowY[n]
                                            - this.bonusIcon.getHeight() / 2.0F,
                                    0.0F);
                    this.bonusIcon.draw(gl);
                    gl.glPopMatrix();
                }
            }
            if (this.hasExtra) {
                gl.glPushMatrix();
                gl
                        .glTranslatef(
                                this.rowX + this.scrollOffset,
                                this.bottomY
                                        - this.bonusIcon.getHeight() / 2.0F,
                                0.0F);
                this.bonusIcon.draw(gl);
                gl.glPopMatrix();
            }
        }
        // Slot panel icons are drawn on every frame after the rows, so they appear over the row
        // sprites.
        for (j = 0; j < 3; j++) {
            this.model.getSlotPanel().drawByType(gl, this.leftX, this.rowY[j], j);
            this.model.getSlotPanel().drawGrowing(gl, this.rightX, this.rowY[j], j);
        }
        if (this.hasExtra) {
            gl.glPushMatrix();
            gl.glTranslatef(this.leftX, this.bottomY
                    - this.footer.getHeight() / 2.0F, 0.0F);
            this.footer.draw(gl);
            gl.glPopMatrix();
        }
        // The score counter and the effects are drawn only once the panel has gone pending.
        if (this.pending) {
            this.model.getScoreCounter().draw(gl);
            this.markDrawer.drawItems(gl);
        }
        // Becomes true on the first frame after ready, so hideOverlay runs once per open.
        if ((this.ready) && (!this.pending)) {
            this.pending = true;
            this.model.hideOverlay();
        }
        // The bonus panel is drawn last, on top of everything else.
        this.bonusPanel.draw(gl);
    }
}
