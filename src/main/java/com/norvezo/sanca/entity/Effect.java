package com.norvezo.sanca.entity;

import javax.microedition.khronos.opengles.GL10;

/**
 * One placed instance of the pool's shared animation. It holds only a position and a visibility
 * flag; its frames come from pool.animation.
 */
final class Effect {
   private float x;
   private float y;
   final EffectPool pool;
   private boolean visible;

   private Effect(EffectPool pool) {
      this.pool = pool;
      this.visible = false;
   }

   Effect(EffectPool pool, byte tag) {
      this(pool);
   }

   public final void place(float x, float y) {
      this.visible = true;
      this.x = x;
      this.y = y;
   }

   /**
    * Nothing is drawn until place() has been called.
    */
   public final void draw(GL10 gl) {
      if(this.visible) {
         gl.glPushMatrix();
         this.pool.animation.drawAt(gl, this.x, this.y);
         gl.glPopMatrix();
      }

   }

   public final void hide() {
      this.visible = false;
   }

   public final boolean isVisible() {
      return this.visible;
   }
}
