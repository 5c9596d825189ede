/*
 * Draws four fixed sprites along the top of the screen, each centered horizontally on its own
 * anchor x and placed at its own small y offset. Each anchor x is multiplied by the screen's x
 * scale.
 */
package com.norvezo.sanca.fish;

import com.norvezo.data.ScreenConfig;
import com.norvezo.graphics.SingleSprite;
import com.norvezo.sanca.ImageAssetLoader;

import javax.microedition.khronos.opengles.GL10;

public final class Scoreboard {
    private SingleSprite slot0, slot1, slot2, slot3;
    private float scale;

    public Scoreboard(FishTank fish, ImageAssetLoader loader) {
        slot0 = fish.getContainer().getOrCreate(loader, 671);
        slot1 = fish.getContainer().getOrCreate(loader, 672);
        slot2 = fish.getContainer().getOrCreate(loader, 673);
        slot3 = fish.getContainer().getOrCreate(loader, 674);
        scale = ScreenConfig.scaleX;
    }

    public final void draw(GL10 gl) {
        gl.glPushMatrix();
        // Translating before scaling keeps the anchor in screen units. The half-width shift comes
        // after the scale, so it is stretched too and centers the scaled sprite on the anchor.
        // Push and pop keep each slot's transform separate.
        gl.glTranslatef(122F * ScreenConfig.scaleX, 20F, 0.0F);
        gl.glScalef(scale, 1.0F, 1.0F);
        gl.glTranslatef(-(slot0.getWidth() / 2F), 0.0F, 0.0F);
        slot0.draw(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        gl.glTranslatef(236F * ScreenConfig.scaleX, 11F, 0.0F);
        gl.glScalef(scale, 1.0F, 1.0F);
        gl.glTranslatef(-(slot1.getWidth() / 2F), 0.0F, 0.0F);
        slot1.draw(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        gl.glTranslatef(417F * ScreenConfig.scaleX, 15F, 0.0F);
        gl.glScalef(scale, 1.0F, 1.0F);
        gl.glTranslatef(-(slot2.getWidth() / 2F), 0.0F, 0.0F);
        slot2.draw(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        gl.glTranslatef(616F * ScreenConfig.scaleX, 12F, 0.0F);
        gl.glScalef(scale, 1.0F, 1.0F);
        gl.glTranslatef(-(slot3.getWidth() / 2F), 0.0F, 0.0F);
        slot3.draw(gl);
        gl.glPopMatrix();
    }

}
