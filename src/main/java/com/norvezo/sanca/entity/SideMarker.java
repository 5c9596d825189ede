/*
 * A Hunter whose attacks are stopped when it is built. It replaces the static ring animation with
 * one made with 100.0F in place of 51.0F, and that instance then serves every fish. draw() renders
 * the body at scale 1 and a half-size ring 66 units to the side: -x when facing left, +x
 * otherwise. The ring's frame advances from the scene clock during drawing.
 */
package com.norvezo.sanca.entity;

import com.norvezo.data.AnimationFrames;
import com.norvezo.graphics.BufferedAnimatedSprite;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.scene.GameScene;

import javax.microedition.khronos.opengles.GL10;

public final class SideMarker extends Hunter {
   public SideMarker(GameScene gameScene, ImageAssetLoader imageLoader) {
      super(gameScene, imageLoader);
      ringAnimation = new BufferedAnimatedSprite(imageLoader, AnimationFrames.ringFrames, 100.0F);
      this.stopAttacks();
   }

   @Override
   public final void draw(GL10 gl) {
      if(this.active) {
         gl.glPushMatrix();
         this.currentAnimation.drawScaled(gl, this.posX, this.posY, this.facingLeft, 1.0F);
         gl.glPopMatrix();
         ringAnimation.updateFrame(this.context.getElapsedMillis());
         if(this.facingLeft) {
            gl.glPushMatrix();
            ringAnimation.drawScaled(gl, this.posX - 66.0F, this.posY, this.facingLeft, 0.5F);
            gl.glPopMatrix();
         } else {
            gl.glPushMatrix();
            ringAnimation.drawScaled(gl, 66.0F + this.posX, this.posY, this.facingLeft, 0.5F);
            gl.glPopMatrix();
         }
      }

   }
}
