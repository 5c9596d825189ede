/*
 * Holds up to two sprites from the scene's sprite cache and draws them at fixed places: the top
 * sprite is lifted by 720 minus its height so its upper edge sits at y = 720, and the bottom
 * sprite is drawn at the untransformed origin. An image id of 0 skips that sprite, and draw()
 * checks for null.
 */
package com.norvezo.sanca.entity;

import com.norvezo.graphics.SingleSprite;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.scene.GameScene;

import javax.microedition.khronos.opengles.GL10;

public final class Overlay {
    private SingleSprite topSprite;
    private SingleSprite bottomSprite;

    public Overlay(GameScene gameScene, ImageAssetLoader imageLoader, int topImageId, int bottomImageId) {
        if (topImageId != 0) {
            this.topSprite = gameScene.getSpriteCache().getOrCreate(imageLoader, topImageId);
        }
        if (bottomImageId != 0) {
            this.bottomSprite = gameScene.getSpriteCache().getOrCreate(imageLoader, bottomImageId);
        }
    }

    public final void draw(GL10 gl) {
        if (this.topSprite != null) {
            gl.glPushMatrix();
            gl.glTranslatef(0.0f, 720.0f - this.topSprite.getHeight(), 0.0f);
            this.topSprite.draw(gl);
            gl.glPopMatrix();
        }
        if (this.bottomSprite != null) {
            gl.glPushMatrix();
            this.bottomSprite.draw(gl);
            gl.glPopMatrix();
        }
    }
}
