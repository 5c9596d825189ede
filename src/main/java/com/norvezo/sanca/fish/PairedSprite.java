/*
 * Draws a WanderingSprite at a fixed full scale, ignoring the level-based scale field, then a
 * partner animation at half size, offset 66 units to the left when facing left and to the right
 * otherwise.
 */
package com.norvezo.sanca.fish;

import com.norvezo.data.AnimationFrames;
import com.norvezo.graphics.BufferedAnimatedSprite;
import com.norvezo.sanca.ImageAssetLoader;

import javax.microedition.khronos.opengles.GL10;

public final class PairedSprite extends WanderingSprite {
    private BufferedAnimatedSprite partner;

    public PairedSprite(FishTank fish, ImageAssetLoader loader) {
        super(fish, loader);
        partner = new BufferedAnimatedSprite(loader, AnimationFrames.partnerFrames, 100F);
    }

    @Override
    public final void draw(GL10 gl) {
        if (active) {
            gl.glPushMatrix();
            currentAnim.drawScaled(gl, posX, posY, facingLeft, 1.0F);
            gl.glPopMatrix();

            // The partner's frame comes from elapsed time on each draw, apart from update.
            partner.updateFrame(engine.getElapsedMillis());
            // The partner swims half-size just ahead of the main sprite
            if (facingLeft) {
                gl.glPushMatrix();
                partner.drawScaled(gl, posX - 66F, posY, facingLeft, 0.5F);
                gl.glPopMatrix();
            } else {
                gl.glPushMatrix();
                partner.drawScaled(gl, posX + 66F, posY, facingLeft, 0.5F);
                gl.glPopMatrix();
            }
        }
    }
}
