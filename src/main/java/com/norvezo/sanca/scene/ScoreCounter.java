/*
 * Holds the saved score and the value shown on a digit badge. The shown value is capped at 999999
 * and the score itself at 99999999. addScore applies a gain at once. prepareTarget saves a new
 * total and sets a target that animateScore counts the shown value toward, frame by frame. draw
 * places an icon and the digits at fixed offsets from the camera and refreshes its camera origin
 * after drawing.
 */
package com.norvezo.sanca.scene;

import com.norvezo.data.ScreenConfig;
import com.norvezo.data.TextureLoader;
import com.norvezo.graphics.Badge;
import com.norvezo.graphics.SingleSprite;
import com.norvezo.sanca.GameActivity;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.SaveData;

import javax.microedition.khronos.opengles.GL10;

public final class ScoreCounter {

    // 상수들
    private final static int MAX_SCORE = 99999999;
    private final static int MAX_DISPLAY_SCORE = 999999;
    /**
     * The number of delta units a prepared count-up is spread over; prepareTarget divides the gap
     * by this value.
     */
    private final static int tempCount = 600;

    //점수
    private int totalGained = 0, displayed;
    private int score;

    // 애니메이션  
    private int stepSize, target;
    private boolean settled;

    // graphics
    private Badge digits;
    private SingleSprite icon;

    // 위치
    private float originX, originY, scale, digitHeight;

    // 부모
    private GameActivity activity;
    private ImageAssetLoader atlas;
    private GameScene context;

    public ScoreCounter(GameActivity act, ImageAssetLoader atlas, GameScene context) {

        this.activity = act;
        this.atlas = atlas;
        this.context = context;

        digits = new Badge(atlas, 135);
        this.totalGained = 0;
        // Loading must come after digits is created, because it writes the saved score into the
        // badge.
        loadScore(act);

        icon = act.getSpriteCache().getOrCreate(this.atlas, 134);

        scale = ScreenConfig.scaleX;
        // Half the scaled height of the digit texture; draw lowers the digits by this amount.
        digitHeight = (atlas.getTexture(135).getHeight() * scale) / 2.0f;

        this.originX = context.getCameraX();
        this.originY = context.getCameraY();
    }

    private void loadScore(GameActivity act) {

        this.score = SaveData.getScore(act);

        // For example, a saved score of 1234567 is kept in full but shown as 999999.
        if (this.score > MAX_DISPLAY_SCORE) {
            this.displayed = MAX_DISPLAY_SCORE;
        } else {
            this.displayed = score;
        }

        TextureLoader.setDigits(this.displayed, digits);
    }

    /**
     * 점수 애니메이션 메소드
     */
    public final void animateScore() {

        if (!settled) {
            settled = true;
        }

        if (this.displayed < target) {

            // The step is scaled by frame delta and truncated to an int, so a small delta can give
            // 0 and leave the count unchanged that frame; the last step is clamped to target.
            int tempstep = (int) (stepSize * context.getFrameDelta());

            this.displayed =
                    displayed + tempstep > target ? target : displayed + tempstep;

            TextureLoader.setDigits(displayed, digits);
        }
    }

    /** 점수를 더하고 표시값을 갱신한다 */
    public final void addScore(int amount) {

        // For example, a score of 99999995 plus 10 is capped at 99999999 and shown as 999999,
        // while totalGained still grows by the full 10.
        score += amount;

        if (score > MAX_SCORE) {
            score = MAX_SCORE;
        }

        displayed = score;

        if (displayed > MAX_DISPLAY_SCORE) {
            displayed = MAX_DISPLAY_SCORE;
        }

        totalGained += amount;
        TextureLoader.setDigits(displayed, digits);
    }

    public final void draw(GL10 gl) {

        //아이콘 그리기
        gl.glPushMatrix();
        icon.drawAt(gl, originX + (31.0f * ScreenConfig.scaleX), 458.0f + originY, 0.8f * scale);
        gl.glPopMatrix();

        //숫자 그리기
        gl.glPushMatrix();

        gl.glTranslatef(originX + (60.0f * ScreenConfig.scaleX),
                457.0f + originY - digitHeight, 0.0f);

        gl.glScalef(scale, scale, 1.0f);
        digits.draw(gl);
        gl.glPopMatrix();

        // The camera origin is stored after drawing, so each frame draws with the previous frame's
        // camera.
        this.originX = context.getCameraX();
        this.originY = context.getCameraY();
    }

    public final int getTotalGained() {

        return totalGained;
    }

    public final void prepareTarget(int cash) {

        settled = false;
        // For example, score 1000, cash 600 and displayed 1000 give a target of 1600 and a
        // stepSize of 1. Cash of 60 gives a gap of 60, so stepSize truncates to 0 and is raised to
        // 1.
        target = score + cash;

        if (target > MAX_SCORE) {
            // The saved total is capped at MAX_SCORE here, while the animation target is capped
            // separately at the display limit below.
            SaveData.setScore(activity, MAX_SCORE);
        } else {

            SaveData.setScore(activity, target);
        }

        if (target > MAX_DISPLAY_SCORE) {
            target = MAX_DISPLAY_SCORE;
        }

        this.stepSize = (int) ((target - displayed) / (float) tempCount);

        if (stepSize == 0) {
            stepSize = 1;
        }
    }

    public final void saveScore(){
        // Writes the in-memory score, as addScore has kept it, to storage.
        SaveData.setScore(activity, score);
    }
}
