package com.norvezo.sanca.entity;

import android.graphics.RectF;

import com.norvezo.data.BubbleFrames;
import com.norvezo.graphics.BufferedAnimatedSprite;
import com.norvezo.graphics.SingleSprite;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.scene.GameScene;

import javax.microedition.khronos.opengles.GL10;

/**
 * Cloud that waits, moves from startX to stopY, holds there for 5000 with a bubble shown, moves
 * back, then hides.
 */
public final class Cloud
  extends Fish
{
  private GameScene context2;
  private SingleSprite cloudSprite;
  private float riseSpeed;
  private boolean firstRun;
  private float startX;
  private float minX;
  private float maxX;
  private float offsetY;
  private float elapsedTime;
  private float firstDelay;
  private float targetY;
  private float stopY;
  private float minDelay;
  private float maxDelay;
  private int state4;
  private float posX2;
  private float posY2;
  private boolean active3;
  private BufferedAnimatedSprite bubbleSprite;
  private float halfWidth;
  private float halfHeight;

  public Cloud(GameScene paramRandom, ImageAssetLoader paramContext, float paramFloat1, float paramFloat2, float paramFloat3)
  {
    super(paramRandom, paramContext);
    this.context2 = paramRandom;
    this.cloudSprite = paramRandom.getSpriteCache().getOrCreate(paramContext, 606);
    // Covers one sprite height in 4000 delta units.
    this.riseSpeed = (this.cloudSprite.getHeight() / 4000.0F);
    this.bubbleSprite = new BufferedAnimatedSprite(paramContext, BubbleFrames.bubble, 100.0F);
    this.firstRun = true;
    this.firstDelay = paramFloat1;
    this.minDelay = paramFloat2;
    this.maxDelay = paramFloat3;
    // These are used as y positions. With height 200, stopY falls in 620..700 and the start is
    // 820.
    this.maxX = (this.cloudSprite.getHeight() / 2.0F + 720.0F - 120.0F);
    this.minX = (720.0F - this.cloudSprite.getHeight() / 2.0F);
    this.startX = (this.cloudSprite.getHeight() / 2.0F + 720.0F);
    // The bubble, mouth and lure bounds sit half a sprite height from posY2.
    this.offsetY = (-this.cloudSprite.getHeight() / 2.0F);
    this.halfWidth = (this.bubbleSprite.getPivotX() / 2.0F);
    this.halfHeight = (this.bubbleSprite.getPivotY() / 2.0F);
  }

  public final boolean clampToScreen()
  {
    // True only during the 5000 hold at stopY.
    return this.state4 == 1;
  }

  public final void reset2()
  {
    this.posY2 = this.startX;
    // x falls in f..1000, e.g. width 200 gives 150..1000.
    float f = 50.0F + this.cloudSprite.getWidth() / 2.0F;
    this.posX2 = (f + this.context2.getRandom().nextFloat() * (1000.0F - f));
    this.elapsedTime = 0.0F;
    this.state4 = 0;
    // targetY is used as the delay before a later reappearance, in minDelay..maxDelay.
    this.targetY = (this.minDelay + this.context2.getRandom().nextFloat() * (this.maxDelay - this.minDelay));
    this.stopY = (this.minX + this.context2.getRandom().nextFloat() * (this.maxX - this.minX));
  }

  @Override
  public final void draw(GL10 paramGL10)
  {
    if (!this.active3)
      return;
    paramGL10.glPushMatrix();
    this.cloudSprite.drawAt(paramGL10, this.posX2, this.posY2, true);
    paramGL10.glPopMatrix();
    if (this.state4 == 1)
    {
      this.bubbleSprite.updateFrame(this.context2.getElapsedMillis());
      paramGL10.glPushMatrix();
      this.bubbleSprite.drawAt(paramGL10, this.posX2, this.posY2 + this.offsetY);
      paramGL10.glPopMatrix();
    }
  }

  @Override
  public final boolean isActive()
  {
    return this.active3;
  }

  @Override
  public final void getLureBounds(RectF paramRect)
  {
    paramRect.left = (this.posX2 - this.halfWidth);
    paramRect.right = (this.posX2 + this.halfWidth);
    // top takes +halfHeight and bottom takes -halfHeight.
    paramRect.top = (this.posY2 + this.offsetY + this.halfHeight);
    paramRect.bottom = (this.posY2 + this.offsetY - this.halfHeight);
  }

  @Override
  public final void think()
  {
    // While hooked, timers and movement stop entirely.
    if (this.hooked)
      return;
    float f = this.context2.getFrameDelta();
    if (!this.active3)
    {
      this.elapsedTime += f;
      // The first appearance waits firstDelay. Later ones wait targetY.
      if (this.firstRun)
      {
        if (this.elapsedTime > this.firstDelay)
        {
          this.active3 = true;
          this.firstRun = false;
        }
      }
      else if (this.elapsedTime > this.targetY) {
        this.active3 = true;
      } 
      return;
    }
    switch (this.state4)
    {
    case 0: 
      this.posY2 -= f * this.riseSpeed;
      if (this.posY2 < this.stopY)
      {
        this.posY2 = this.stopY;
        this.state4 = 1;
        // Reused as the hold timer.
        this.elapsedTime = 0.0F;
        return;
      }
      return;
    case 1: 
      this.elapsedTime += f;
      if (this.elapsedTime > 5000.0F) {
        this.state4 = 2;
      }
      return;
    case 2: 
      this.posY2 += f * this.riseSpeed;
      // On hiding, reset2 sets state4 back to 0 and picks the next position and delay.
      if (this.posY2 > this.startX) {
        this.active3 = false;
        reset2();
      }
      return;
    }
  }

  @Override
  public final float getMouthX()
  {
    return this.posX2;
  }

  @Override
  public final float getMouthY()
  {
    return this.posY2 + this.offsetY;
  }

  @Override
  public final boolean isPulling()
  {
    return false;
  }

  @Override
  public final int getOwnerId()
  {
    return 100000;
  }
}
