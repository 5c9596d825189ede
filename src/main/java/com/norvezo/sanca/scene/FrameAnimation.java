/*
 * Plays a one-shot animation at a point while a given source sprite blinks beneath it, then hands
 * control back to the player. start() stores the sprite, position, scale and result flag and
 * rewinds the animation. update() advances the animation each frame and deactivates it once
 * willFinish reports the end. draw() shows the source sprite during the first seven frames, and at
 * the first draw from frame 7 on it calls the player's respawn once with the stored position and
 * flag.
 */
package com.norvezo.sanca.scene;

import com.norvezo.graphics.BufferedAnimatedSprite;
import com.norvezo.sanca.ImageAssetLoader;

import javax.microedition.khronos.opengles.GL10;

public final class FrameAnimation {

    private ImageAssetLoader scene;
    private float alpha;
    private GameScene game;
    private boolean active;
    private boolean flipped;
    private boolean notified;
    private BufferedAnimatedSprite sprite;
    private boolean showResult;
    private BufferedAnimatedSprite animation;
    private int[] frameIds = {179, 182, 183, 184, 185, 186, 187, 188, 189, 180, 181};
    private float x;
    private float y;
    private float scale;

    public FrameAnimation(final GameScene game, final ImageAssetLoader scene) {
        this.game = game;
        this.scene = scene;
        this.animation = new BufferedAnimatedSprite(this.scene, frameIds, 80.0F);
    }

    public final void update() {
        if (!active) return;
        final float dt = game.getFrameDelta();
        // When this step would finish the animation, it stops without advancing, and update() and
        // draw() then skip it.
        if (animation.willFinish(dt)) {
            active = false;
        } else {
            animation.advance(dt);
        }
    }

    public final void start(final BufferedAnimatedSprite src, final boolean flip, final float px, final float py, final float sc, final boolean result) {
        this.sprite = src;
        this.flipped = flip;
        this.showResult = result;
        this.x = px;
        this.y = py;
        this.scale = sc;
        this.alpha = 1.0F;
        animation.reset();
        notified = false;
        active = true;
    }

    public final void draw(final GL10 gl) {
        if (!active) return;
        final int frame = animation.getFrame();
        // the source sprite blinks during the first frames; afterwards the result is reported once
        if (frame < 7) {
            // Full colour on frames 0, 2 and 4, and a zero colour tint on frames 1, 3, 5 and 6.
            if (frame == 0 || frame == 2 || frame == 4) {
                alpha = 1.0F;
            } else {
                alpha = 0.0F;
            }
            gl.glPushMatrix();
            gl.glColor4f(alpha, alpha, alpha, 1.0F);
            sprite.drawScaled(gl, x, y, flipped, scale);
            gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            gl.glPopMatrix();
        } else if (!notified) {
            notified = true;
            game.getPlayer().respawn(x, y, showResult, true);
        }
        gl.glPushMatrix();
        gl.glTranslatef(x, y, 0.0F);
        // The animation is centred horizontally on x and shifted by -117 in y.
        gl.glTranslatef(-animation.getFrameWidth() / 2.0F, -117.0F, 0.0F);
        animation.draw(gl);
        gl.glPopMatrix();
    }

    public final boolean isActive() {
        return active;
    }
}
