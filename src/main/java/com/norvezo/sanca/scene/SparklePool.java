/*
 * Builds twenty sparkles up front around one cached sprite, then steps and draws them as a block;
 * nothing is added or removed after construction.
 */
package com.norvezo.sanca.scene;

import com.norvezo.graphics.GameLoop;
import com.norvezo.graphics.SingleSprite;
import com.norvezo.sanca.GameActivity;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.entity.Sparkle;

import javax.microedition.khronos.opengles.GL10;

/**
 * A fixed pool of 20 sparkles sharing one sprite that is loaded once. update and draw visit all 20
 * every frame, whatever their state.
 */
public final class SparklePool {
  /**
   * Sets the array length in the constructor; update and draw loop up to count, so it must match
   * items.length.
   */
  private int count = 20;
  private SingleSprite sprite;
  private Sparkle[] items;

  public SparklePool(GameActivity activity, GameLoop host, ImageAssetLoader scene) {
    sprite = activity.getSpriteCache().getOrCreate(scene, 197);
    this.items = new Sparkle[count];

    // Every sparkle gets the same sprite instance and the same host.
    for (int i = 0; i < count; i++) {
      items[i] = new Sparkle(activity, host, sprite);
    }
  }

  public final void update() {
    for (int i = 0; i < count; i++) {
      items[i].update();
    }
  }

  public final void draw(GL10 gl) {
    for (int i = 0; i < count; i++) {
      items[i].draw(gl);
    }
  }
}
