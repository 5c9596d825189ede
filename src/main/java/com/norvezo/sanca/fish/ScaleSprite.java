/*
 * Draws one sprite stretched horizontally by the screen's x scale, read at construction, with
 * height left unscaled; the matrix push and pop keep the scale out of later draws.
 */
package com.norvezo.sanca.fish;

import com.norvezo.data.ScreenConfig;
import com.norvezo.graphics.SingleSprite;
import com.norvezo.sanca.ImageAssetLoader;

import javax.microedition.khronos.opengles.GL10;

public final class ScaleSprite {
    private SingleSprite sprite;
    private float scaleX;

    public ScaleSprite(FishTank fish, ImageAssetLoader loader) {
        sprite = fish.getContainer().getOrCreate(loader, 675);
        scaleX = ScreenConfig.scaleX;
    }

    public final void draw(GL10 gl) {
        gl.glPushMatrix();
        gl.glScalef(scaleX, 1.0F, 1.0F);
        sprite.draw(gl);
        gl.glPopMatrix();
    }
}
