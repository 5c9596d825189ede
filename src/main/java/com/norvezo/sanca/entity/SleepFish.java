/*
 * Drives one wandering fish through the per-frame hooks it overrides from Fish.
 * applyPendingVelocity runs the launch grow-in, the awake-to-sleep timer and the timed heading
 * changes, choosing headings through scheduleTurn and chooseHeading, which read the current
 * position. move then applies velocity times frame delta, and updateState picks the animation for
 * the state and runs the state 3 shrink that attachTo starts. reset, reenter, respawn and launch
 * each place the fish and set its flags again, sharing the inherited elapsed, duration, state,
 * active and caught fields with those hooks.
 */
package com.norvezo.sanca.entity;

import android.util.FloatMath;

import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.scene.GameScene;

import javax.microedition.khronos.opengles.GL10;

/**
 * Fish that enters from a side edge, turns to new headings at intervals, and can grow in via
 * launch or shrink away once attached.
 */
public final class SleepFish
  extends Fish
{
  /**
   * Frame delta accumulated while active and not caught; when it passes sleepInterval it resets
   * and fallAsleep runs.
   */
  private float awakeTime;
  private float sleepInterval;
  /**
   * 0 while the entry wait runs, 1 after activation, when heading changes repeat.
   */
  private int turnPhase;
  /**
   * Set by launch and cleared in applyPendingVelocity when growProgress reaches 1; while set, draw
   * scales the fish and isSwimming is false.
   */
  private boolean launching;
  private float launchVelocityX;
  private float growRate;
  private boolean delayPending;
  private float startDelay;
  /**
   * Scale factor from 0 to 1 for the launch grow-in, used by draw.
   */
  private float growProgress;
  
  public SleepFish(GameScene paramRandomProvider, ImageAssetLoader paramContext, float paramFloat)
  {
    super(paramRandomProvider, paramContext);
    this.startDelay = paramFloat;
    // Taken from the scene and used for every heading, edge and timing choice in this class.
    this.random = paramRandomProvider.getRandom();
    this.delayPending = true;
  }

  private void chooseHeading()
  {
    // Angles are drawn in degrees and converted to radians. Near the top (y<100) the range is
    // 15..34, near the bottom (y>620) it is -34..-15, elsewhere -35..34.
    float entryHeading;
    if (posY < 100.0f)
      entryHeading = (float) ((this.random.nextInt(20) + 15) / 180.0f * Math.PI);
    else if (posY > 620.0f)
      entryHeading = (float) (-(this.random.nextInt(20) + 15) / 180.0f * Math.PI);
    else
      entryHeading = (float) ((this.random.nextInt(70) - 35) / 180.0f * Math.PI);
    // Speed is always slowSpeed, split by the angle: at 30 degrees velocityX is about 0.87 of it
    // and velocityY 0.5.
    float moveSpeed = this.slowSpeed;
    // Near the left (x<150) or right (x>850) edge, the horizontal direction is forced inward.
    // Otherwise it is random.
    if (posX < 150.0f)
      velocityX = moveSpeed * FloatMath.cos(entryHeading);
    else if (posX > 850.0f)
      velocityX = -moveSpeed * FloatMath.cos(entryHeading);
    else if (this.random.nextBoolean())
      velocityX = moveSpeed * FloatMath.cos(entryHeading);
    else
      velocityX = (-moveSpeed * FloatMath.cos(entryHeading));
    // The vertical sign comes only from the angle, so below y 100 velocityY is always positive and
    // above 620 always negative, pushing posY back into 100..620.
    this.velocityY = (moveSpeed * FloatMath.sin(entryHeading));
  }
  
  private void scheduleTurn()
  {
    if (!isTurning())
    {
      chooseHeading();
      // Holds the new heading for 3000..5999. While turning, a zero duration makes the next call
      // decide again at once.
      this.duration = (3000 + this.random.nextInt(3000));
    }
    else
    {
      this.duration = 0.0f;
    }
  }

  @Override
  public final void reset()
  {
    super.reset();
    this.elapsed = 0.0f;
    // startDelay serves as the first wait only while delayPending is set.
    if (this.delayPending)
      this.duration = this.startDelay;
    // Phase 0 makes applyPendingVelocity wait out duration and then set active.
    this.turnPhase = 0;
    if (this.random.nextBoolean())
      this.posX = this.minX;
    else
      this.posX = this.maxX;
    this.posY = (this.minY + (this.maxY - this.minY) * this.random.nextFloat());
    chooseHeading();
    // facingLeft is true for a positive velocityX, the same rule reenter uses.
    this.facingLeft = (velocityX > 0.0f);
  }

  @Override
  protected final void fallAsleep()
  {
    super.fallAsleep();
    // sleepTime falls in 4000..6999 and sleepInterval in 6000..11999.
    this.sleepTime = (4000 + this.context.getRandom().nextInt(3000));
    this.sleepInterval = (6000 + this.context.getRandom().nextInt(6000));
  }

  @Override
  protected final void applyPendingVelocity()
  {
    // While launching, velocityX is fixed at launchVelocityX and growProgress grows. With growRate
    // 0.002 it reaches 1 after 500 delta units, and then normal steering resumes.
    if (this.launching)
    {
      velocityX = this.launchVelocityX;
      this.growProgress += this.growRate * (float)this.context.getFrameDelta();
      if (this.growProgress > 1.0f)
      {
        this.growProgress = 1.0f;
        // The heading chosen here replaces launchVelocityX, and clearing launching afterwards
        // hands the next call to the normal steering below.
        scheduleTurn();
        this.launching = false;
      }
      return;
    }
    // The awake timer counts only while the fish is awake. When it runs out, fallAsleep re-rolls
    // sleepTime and the interval.
    if ((this.active) && (!this.caught))
    {
      this.awakeTime += (float)this.context.getFrameDelta();
      if (this.awakeTime > this.sleepInterval)
      {
        this.awakeTime = 0.0f;
        fallAsleep();
        resetSplash();
      }
    }
    if (this.caught)
    {
      // Returning here skips the turn timers, so a caught fish keeps its wait frozen and stays
      // still.
      velocityX = 0.0f;
      velocityY = 0.0f;
      return;
    }
    // At any edge band, the wait is cut to zero so a new inward heading is chosen in this call.
    // The entry wait of phase 0 is left to run.
    if ((this.turnPhase == 1) && ((this.posX < 150.0f) || (this.posX > 850.0f) || (this.posY > 620.0f) || (this.posY < 100.0f)))
      this.duration = 0.0f;
    // For example, a duration of 4000 with a frame delta of 16 takes 250 calls before the switch
    // below runs.
    if (this.elapsed < this.duration)
    {
      this.elapsed += (float)this.context.getFrameDelta();
      return;
    }
    // Cleared before the switch so each new duration counts from zero.
    this.elapsed = 0.0f;
    // Phase 0 is the entry wait. Once it ends, the fish activates, waits another 0..2999, and from
    // then on phase 1 keeps re-choosing its heading.
    switch (this.turnPhase)
    {
    case 0:
      this.active = true;
      this.turnPhase = 1;
      this.duration = this.random.nextInt(3000);
      break;
    case 1:
      scheduleTurn();
      break;
    }
  }

  @Override
  protected final void updateState()
  {
    // Loops again only through case 1's continue. Every other path returns after one pass.
    while (true)
    {
      long delta = this.context.getFrameDelta();
      switch (this.state)
      {
      case 0:
        this.currentAnimation = this.idleAnimation;
        // Idle frames follow the absolute elapsed time, not the per-frame delta.
        this.currentAnimation.updateFrame(this.context.getElapsedMillis());
        break;
      case 1:
        this.currentAnimation = this.struggleAnimation;
        this.currentAnimation.advance(delta);
        if (this.currentAnimation.willFinish(delta))
        {
          // finished struggling: run the idle state in the same frame
          this.state = 0;
          continue;
        }
        break;
      case 2:
        this.currentAnimation = this.turnAnimation;
        this.turnAnimation.advance(delta);
        // The flip happens once per turn animation, at flipFrame. posX moves 2*flipOffset[0] in
        // the direction of the new facing.
        if ((!this.flipped) && (this.currentAnimation.getFrame() == this.flipFrame))
        {
          this.facingLeft = (!this.facingLeft);
          this.flipped = true;
          if (this.facingLeft)
          {
            this.posX += 2.0f * this.flipOffset[0];
            break;
          }
          this.posX -= 2.0f * this.flipOffset[0];
          break;
        }
        // Reached only in frames without the flip, since the flip path breaks out first.
        if (this.currentAnimation.willFinish(delta))
        {
          this.state = 0;
          // Runs the idle state in the same frame. flipped and turning are cleared only after
          // that.
          updateState();
          this.flipped = false;
          this.turning = false;
        }
        break;
      case 3:
        // Shrinks by fadeRate per delta unit. When scale goes below zero the fish deactivates
        // and scale returns to 1 for its next use.
        this.scale -= this.fadeRate * delta;
        if (this.scale < 0.0f)
        {
          this.scale = 0.0f;
          this.active = false;
          this.scale = 1.0f;
        }
        break;
      default:
        break;
      }
      return;
    }
  }

  @Override
  protected final void move()
  {
    // A pulling or inactive fish does not move, and stepX and stepY keep their last values.
    if ((this.active) && (!isPulling()))
    {
      float delta = this.context.getFrameDelta();
      // For example, delta 16 and velocityX 0.1 give a stepX of 1.6.
      this.stepX = (delta * velocityX);
      this.stepY = (delta * velocityY);
      // boostPending adds a one-frame extra of 0.2*delta to the y step.
      if (this.boostPending)
      {
        this.stepY += 0.2f * delta;
        this.boostPending = false;
      }
      this.posX += this.stepX;
      this.posY += this.stepY;
    }
  }

  public final void reenter()
  {
    // Re-enters at a random side edge with a fresh heading and a cleared awake timer.
    this.state = 0;
    if (this.random.nextBoolean())
      this.posX = this.minX;
    else
      this.posX = this.maxX;
    this.posY = (this.minY + (this.maxY - this.minY) * this.random.nextFloat());
    chooseHeading();
    this.facingLeft = (velocityX > 0.0f);
    // Unlike reset, this leaves turnPhase, elapsed and duration as they were, so steering resumes
    // where it stopped.
    this.active = true;
    this.caught = false;
    this.awakeTime = 0.0f;
  }

  /**
   * Starts a grow-in at the given point, moving at ±0.3 horizontally until growProgress reaches 1.
   */
  public final void launch(float paramFloat1, float paramFloat2, boolean paramBoolean)
  {
    this.launching = true;
    // State 0 shows the idle animation during the grow-in; velocityY is kept from before.
    this.state = 0;
    if (paramBoolean)
      this.launchVelocityX = 0.3f;
    else
      this.launchVelocityX = -0.3f;
    this.growRate = 0.002f;
    this.growProgress = 0.0f;
    this.posX = paramFloat1;
    this.posY = paramFloat2;
    this.active = true;
    this.caught = false;
    this.awakeTime = 0.0f;
  }

  @Override
  public final void attachTo(Fish paramFish)
  {
    this.ownerIdCopy = paramFish.getOwnerId();
    this.holder = paramFish;
    // State 3 starts the shrink-out. The owner is marked caught unless it is pulling.
    this.state = 3;
    this.attached = false;
    this.caught = false;
    if (!this.holder.isPulling())
      this.holder.markCaught();
  }

  @Override
  public final void draw(GL10 gl)
  {
    // Outside a launch the base Fish draw is used unchanged.
    if (!this.launching)
    {
      super.draw(gl);
      return;
    }
    gl.glPushMatrix();
    // While launching, the size is scaled by growProgress, so the fish grows from 0 to full.
    this.currentAnimation.drawScaled(gl, this.posX, this.posY, this.facingLeft, this.growProgress * this.drawScale);
    gl.glPopMatrix();
  }

  /**
   * Keeps the current velocity. Only the position and flags are reset.
   */
  public final void respawn(boolean facingRight, float posY)
  {
    this.state = 0;
    // facingRight only picks the side: false gives minX, true gives maxX, and facingLeft is not
    // changed.
    if (!facingRight)
      this.posX = this.minX;
    else
      this.posX = this.maxX;
    this.posY = posY;
    this.active = true;
    this.caught = false;
    this.awakeTime = 0.0f;
  }

  @Override
  public final boolean isSwimming()
  {
    // Excludes the shrink-out in state 3 and the launch grow-in.
    return (this.active) && (this.state != 3) && (!this.launching);
  }
}
