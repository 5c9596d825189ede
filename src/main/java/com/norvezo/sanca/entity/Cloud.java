/*
 * Runs a cloud that waits out a delay, slides from startY to a random stopY, holds while animating
 * a bubble, then slides back past startY and rearms itself with a new x, stop height and delay.
 * think advances this cycle, draw renders only while shown, and the mouth and lure bounds follow
 * the bubble position. rearm sets cloudX, cloudY and stopY; the constructor leaves them at zero.
 */
package com.norvezo.sanca.entity;

import android.graphics.RectF;

import com.norvezo.data.BubbleFrames;
import com.norvezo.graphics.BufferedAnimatedSprite;
import com.norvezo.graphics.SingleSprite;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.scene.GameScene;

import javax.microedition.khronos.opengles.GL10;

/**
 * Cloud that waits, moves from startY to stopY, holds there for 5000 with a bubble shown, moves
 * back, then hides.
 */
public final class Cloud
  extends Fish
{
  private GameScene scene;
  private SingleSprite cloudSprite;
  /**
   * Units per millisecond of frame time, so each slide covers one sprite height per 4000.
   */
  private float riseSpeed;
  private boolean firstRun;
  private float startY;
  private float minStopY;
  private float maxStopY;
  private float offsetY;
  private float elapsedTime;
  private float firstDelay;
  private float reappearDelay;
  private float stopY;
  private float minDelay;
  private float maxDelay;
  /**
   * 0 sliding toward stopY, 1 holding with the bubble, 2 sliding back toward startY.
   */
  private int phase;
  private float cloudX;
  private float cloudY;
  private boolean shown;
  private BufferedAnimatedSprite bubbleSprite;
  private float halfWidth;
  private float halfHeight;

  public Cloud(GameScene scene, ImageAssetLoader loader, float firstDelay, float minDelay, float maxDelay)
  {
    super(scene, loader);
    this.scene = scene;
    this.cloudSprite = scene.getSpriteCache().getOrCreate(loader, 606);
    this.riseSpeed = (this.cloudSprite.getHeight() / 4000.0F);
    this.bubbleSprite = new BufferedAnimatedSprite(loader, BubbleFrames.bubble, 100.0F);
    this.firstRun = true;
    this.firstDelay = firstDelay;
    this.minDelay = minDelay;
    this.maxDelay = maxDelay;
    // With height 200, stopY falls in 620..700 and startY is 820.
    this.maxStopY = (this.cloudSprite.getHeight() / 2.0F + 720.0F - 120.0F);
    this.minStopY = (720.0F - this.cloudSprite.getHeight() / 2.0F);
    this.startY = (this.cloudSprite.getHeight() / 2.0F + 720.0F);
    // The bubble, mouth and lure bounds sit half a sprite height from cloudY.
    this.offsetY = (-this.cloudSprite.getHeight() / 2.0F);
    this.halfWidth = (this.bubbleSprite.getFrameWidth() / 2.0F);
    this.halfHeight = (this.bubbleSprite.getFrameHeight() / 2.0F);
  }

  public final boolean isHolding()
  {
    return this.phase == 1;
  }

  public final void rearm()
  {
    this.cloudY = this.startY;
    // cloudX lies in f..1000; e.g. a width of 300 gives f = 200 and an x range of 200..1000.
    float f = 50.0F + this.cloudSprite.getWidth() / 2.0F;
    this.cloudX = (f + this.scene.getRandom().nextFloat() * (1000.0F - f));
    this.elapsedTime = 0.0F;
    this.phase = 0;
    // The delay before a later reappearance falls in minDelay..maxDelay.
    this.reappearDelay = (this.minDelay + this.scene.getRandom().nextFloat() * (this.maxDelay - this.minDelay));
    // Each cycle stops at a fresh random height between minStopY and maxStopY.
    this.stopY = (this.minStopY + this.scene.getRandom().nextFloat() * (this.maxStopY - this.minStopY));
  }

  @Override
  public final void draw(GL10 paramGL10)
  {
    if (!this.shown)
      return;
    paramGL10.glPushMatrix();
    this.cloudSprite.drawAt(paramGL10, this.cloudX, this.cloudY, true);
    paramGL10.glPopMatrix();
    if (this.phase == 1)
    {
      // The bubble animation advances only while holding, driven by the scene's elapsed millis.
      this.bubbleSprite.updateFrame(this.scene.getElapsedMillis());
      paramGL10.glPushMatrix();
      this.bubbleSprite.drawAt(paramGL10, this.cloudX, this.cloudY + this.offsetY);
      paramGL10.glPopMatrix();
    }
  }

  @Override
  public final boolean isActive()
  {
    return this.shown;
  }

  @Override
  public final void getLureBounds(RectF bounds)
  {
    bounds.left = (this.cloudX - this.halfWidth);
    bounds.right = (this.cloudX + this.halfWidth);
    // top adds halfHeight and bottom subtracts it, so top holds the larger y value.
    bounds.top = (this.cloudY + this.offsetY + this.halfHeight);
    bounds.bottom = (this.cloudY + this.offsetY - this.halfHeight);
  }

  @Override
  public final void think()
  {
    // While hooked, timers and movement stop entirely.
    if (this.hooked)
      return;
    float f = this.scene.getFrameDelta();
    if (!this.shown)
    {
      this.elapsedTime += f;
      // The first appearance waits firstDelay. Later ones wait reappearDelay.
      if (this.firstRun)
      {
        if (this.elapsedTime > this.firstDelay)
        {
          this.shown = true;
          this.firstRun = false;
        }
      }
      else if (this.elapsedTime > this.reappearDelay) {
        this.shown = true;
      } 
      return;
    }
    switch (this.phase)
    {
    case 0: 
      // Any overshoot past stopY is clamped, and elapsedTime restarts so it can serve as the hold
      // timer.
      this.cloudY -= f * this.riseSpeed;
      if (this.cloudY < this.stopY)
      {
        this.cloudY = this.stopY;
        this.phase = 1;
        this.elapsedTime = 0.0F;
        return;
      }
      return;
    case 1: 
      // elapsedTime is shared: it counts the hidden delay while not shown and the hold time in
      // phase 1.
      this.elapsedTime += f;
      if (this.elapsedTime > 5000.0F) {
        this.phase = 2;
      }
      return;
    case 2: 
      this.cloudY += f * this.riseSpeed;
      // On hiding, rearm sets phase back to 0 and picks the next position and delay.
      if (this.cloudY > this.startY) {
        this.shown = false;
        rearm();
      }
      return;
    }
  }

  @Override
  public final float getMouthX()
  {
    return this.cloudX;
  }

  @Override
  public final float getMouthY()
  {
    return this.cloudY + this.offsetY;
  }

  @Override
  public final boolean isPulling()
  {
    // A cloud never reports pulling.
    return false;
  }

  @Override
  public final int getOwnerId()
  {
    // The same fixed id for every cloud.
    return 100000;
  }
}
