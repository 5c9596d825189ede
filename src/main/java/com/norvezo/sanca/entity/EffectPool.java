/*
 * Keeps a pool of Effect instances, starting with 30 hidden ones, that all draw the same shared
 * burst animation. spawn() places a hidden effect it finds while scanning, or appends a new one,
 * and start() rewinds the animation and sets running. update() advances the animation by the
 * scene's frame delta; when the animation is about to finish, it clears running and hides every
 * effect. draw() renders nothing unless running, so visible effects play in lockstep from the last
 * start().
 */
package com.norvezo.sanca.entity;

import com.norvezo.data.EffectFrames;
import com.norvezo.graphics.BufferedAnimatedSprite;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.scene.GameScene;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class EffectPool {
   private boolean running = false;
   private GameScene scene;
   BufferedAnimatedSprite animation;
   private ArrayList effects;

   public EffectPool(GameScene gameScene, ImageAssetLoader imageLoader) {
      this.scene = gameScene;
      this.animation = new BufferedAnimatedSprite(imageLoader, EffectFrames.burstFrames, 100.0F);
      this.effects = new ArrayList();

      for(int i = 0; i < 30; ++i) {
         this.effects.add(new Effect(this, (byte)0));
      }

   }

   public final void update() {
      if(this.running) {
         this.animation.advance(this.scene.getFrameDelta());
         // Stops drawing once the shared animation would end within this frame's delta, and hides
         // the effects so spawn() reuses them.
         if(this.animation.willFinish(this.scene.getFrameDelta())) {
            this.running = false;
            for(int i = 0; i < this.effects.size(); ++i) {
               ((Effect)this.effects.get(i)).hide();
            }
         }
      }

   }

   public final void spawn(float posX, float posY) {
      for(int i = 0; i < this.effects.size() - 1; ++i) {
         if(!((Effect)this.effects.get(i)).isVisible()) {
            ((Effect)this.effects.get(i)).place(posX, posY);
            return;
         }
      }

      // No scanned effect was free, so the pool grows by one. It has no upper size limit.
      Effect newEffect = new Effect(this, (byte)0);
      newEffect.place(posX, posY);
      this.effects.add(newEffect);
   }

   public final void draw(GL10 gl) {
      if(this.running) {
         for(int i = this.effects.size() - 1; i >= 0; --i) {
            ((Effect)this.effects.get(i)).draw(gl);
         }
      }

   }

   /**
    * Spawned effects stay invisible until this is called.
    */
   public final void start() {
      this.animation.reset();
      this.running = true;
   }
}
