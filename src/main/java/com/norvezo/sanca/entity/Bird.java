/*
 * Runs a flying Fish subclass that switches between long idle waits and short active flights.
 * reset places it at an edge with a random height and a random flight phase. applyPendingVelocity
 * counts frame time: while idle it may activate, and while active it swaps phases when posY
 * crosses 540 or 180, then rerolls the phase when the active timer ends.
 */
package com.norvezo.sanca.entity;

import android.util.FloatMath;

import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.scene.GameScene;
import com.norvezo.sanca.fishing.ui.FishCatchScene;

public final class Bird
  extends Fish
{
  /**
   * Set by every startPhase call and cleared at the next crossing of 540 or 180, so a phase switch
   * there re-arms it.
   */
  private boolean flipping;
  private int phase;
  
  public Bird(GameScene randomProvider, ImageAssetLoader imageLoader)
  {
    super(randomProvider, imageLoader);
  }
  
  private void restartTimer()
  {
    this.elapsed = 0.0f;
    // Active timer of 0..4999 ms, far shorter than the 15000..24999 idle wait set in reset.
    this.duration = this.random.nextInt(5000);
  }

  private void startPhase(int phaseType)
  {
    switch (phaseType)
    {
    case 0: 
      if (this.random.nextBoolean())
      {
        startPhase(1);
      }
      else
      {
        startPhase(2);
        return;
      }
      return;
    case 1: 
      // A random whole angle of 0..44 degrees in radians; e.g. 30 gives PI/6, so velocityX =
      // speed*0.866 and velocityY = speed*0.5.
      double angle = Math.PI * (this.random.nextInt(45) / 180.0f);
      this.velocityX = (this.speed * FloatMath.cos((float)angle));
      this.velocityY = (this.speed * FloatMath.sin((float)angle));
      this.idleAnimation.setFrameDuration(51.0f);
      this.phase = 1;
      this.flipping = true;
      return;
      case 2: 
      this.velocityX = 0.02f;
      this.velocityY = (-this.slowSpeed);
      this.idleAnimation.setFrameDuration(100.0f);
      this.phase = 2;
      this.flipping = true;
      return;
      default: 
      this.flipping = true;
    }
  }
  
  @Override
  public final void reset()
  {
    super.reset();
    this.elapsed = 0.0f;
    this.duration = (15000 + this.random.nextInt(10000));
    startPhase(0);
    // Phase 2 has a positive velocityX, so it always starts at minX.
    if (this.velocityX > 0.0f)
      this.posX = minX;
    else
      this.posX = maxX;
    this.posY = (this.minY + (this.maxY - this.minY) * this.random.nextFloat());
    this.facingLeft = (this.velocityX > 0.0f);
  }

  @Override
  protected final void applyPendingVelocity()
  {
    float f = this.context.getFrameDelta();
    if (!this.active)
    {
      if (FishCatchScene.running)
        return;
      this.elapsed += f;
      if (this.elapsed > this.duration)
      {
        // Only a 10% roll turns an expired wait into a flight; otherwise a fresh idle wait of
        // 15000..24999 starts.
        if (this.context.getRandom().nextInt(100) < 10)
        {
          restartTimer();
          this.active = true;
          return;
        }
        this.elapsed = 0.0f;
        this.duration = (15000 + this.random.nextInt(10000));
        return;
      }
    }
    else
    {
      if (this.flipping)
        if (this.posY > 540.0f)
        {
          this.flipping = false;
          if (this.phase == 1)
          {
            startPhase(2);
          }
        }
        else if (this.posY < 180.0f)
        {
          this.flipping = false;
          if (this.phase == 2)
          {
            startPhase(1);
          }
        }
      
      this.elapsed += f;
      if (this.elapsed > this.duration)
      {
        restartTimer();
        startPhase(0);
      }
    }
  }
}
