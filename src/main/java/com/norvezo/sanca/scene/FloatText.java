package com.norvezo.sanca.scene;

import com.norvezo.data.ScreenConfig;

import javax.microedition.khronos.opengles.GL10;

/**
 * A pooled banner that fades in, pulses its scale between 0.5 and 1 for just over 1000 units of
 * frame delta, then fades out and turns inactive. It draws two sprites owned by its FloatTextGroup
 * at the same spot. The right banner is tinted by alpha times scale, so it throbs with the pulse;
 * the left banner is tinted by alpha alone. The y position is kept inside a band measured from the
 * group's camera origin. The x position is an inset from the left or right edge, chosen at start
 * and offset by that origin.
 */
final class FloatText {

    final FloatTextGroup group;
    private boolean active;
    private int phase;
    private float elapsed, alpha, scale, offsetX, startY, drawY;
    private float fadeInSpeed, scaleUpSpeed, scaleDownSpeed;
    private boolean shrinking;

    public FloatText(FloatTextGroup group) {

        this.group = group;


        // Rates per unit of frame delta: fading alpha from 0 to 1 takes 300 units, growing scale
        // from 0.5 to 1 takes 300 units, and shrinking it from 1 to 0.5 takes 150 units.
        fadeInSpeed = 0.0033333334f;
        scaleUpSpeed = 0.0016666667f;
        scaleDownSpeed = 0.0033333334f;


    }

    public final void update() {

        if (active) {

            float delta = group.context.getFrameDelta();

            switch (phase) {

                // Phase 0 raises alpha until it is clamped at 1, and then phase 1 begins.
                case 0:
                    this.alpha += fadeInSpeed * delta;

                    if (this.alpha > 1.0f) {

                        this.alpha = 1.0f;
                        this.phase = 1;
                    }
                    break;

                case 1:
                    elapsed += delta;

                    // The pulse still runs in the frame that crosses 1000, so phase 2 only takes
                    // effect on the next update.
                    if (elapsed > 1000.0f) {
                        phase = 2;
                    }

                    // When shrinking is set, scale rises toward 1. start sets it with scale at
                    // 0.5, so the first pulse grows.
                    if (shrinking) {

                        this.scale += scaleUpSpeed * delta;

                        if (this.scale > 1.0f) {

                            this.scale = 1.0f;
                            this.shrinking = false;
                        }


                    } else {

                        this.scale -= scaleDownSpeed * delta;

                        if (this.scale < 0.5f) {
                            this.scale = 0.5f;
                            this.shrinking = true;
                        }
                    }
                    break;

                case 2:
                    // The fade-out uses the fade-in rate, so it also takes 300 units.
                    this.alpha -= fadeInSpeed * delta;

                    if (this.alpha < 0.0f) {

                        this.alpha = 0.0f;
                        this.active = false;
                    }
                    break;
            }
        }
    }

    public final void draw(GL10 gl) {

        if (active) {

            //Clamp drawing position to the screen
            if (startY < group.originY + group.bannerLeft.getHeight() / 2.0f + 85.0f) {
                // For example, with a 40-high banner and originY at 0, the lowest y allowed is
                // 20+85=105 and the highest is 480-25=455.
                drawY = group.originY + group.bannerLeft.getHeight() / 2.0f + 85.0f;
            } else if (startY > group.originY + 480.0f - (group.bannerLeft.getHeight() / 2.0f + 5.0f)) {
                drawY = group.originY + 480.0f - (group.bannerLeft.getHeight() / 2.0f + 5.0f);
            } else {
                drawY = startY;
            }

            //Drawing Banners
            gl.glPushMatrix();
            // The right banner's tint follows the pulse, so it varies between half of alpha and
            // the full alpha as scale moves.
            gl.glColor4f(alpha * scale, alpha * scale, alpha * scale, alpha * scale);
            group.bannerRight.drawAt(gl, offsetX + group.originX, drawY, true);
            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
            gl.glPopMatrix();

            gl.glPushMatrix();
            gl.glColor4f(alpha, alpha, alpha, alpha);
            group.bannerLeft.drawAt(gl, offsetX + group.originX, drawY, true);
            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
            gl.glPopMatrix();
        }
    }

    public final void start(boolean isLeft, float drawY) {

        this.alpha = 0.0f;
        this.startY = drawY;
        if(isLeft){
            this.offsetX = 48.0f;
        }else{
            this.offsetX = ScreenConfig.screenWidth - (group.bannerLeft.getWidth() / 2.0f + 5.0f);
        }
        this.phase = 0;
        this.elapsed = 0.0f;

        this.active = true;

        this.shrinking = true;

        this.scale = 0.5f;
    }

    public final boolean isActive() {

        return active;
    }
}
