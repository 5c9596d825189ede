/*
 * Models one fish that think() drives each frame: it ticks the flash and catch timers, starts a
 * turn from the sign of velocityX against facing, then runs updateState() for the animation state
 * machine and move() for position. setFishType() must run before the fish is used: it builds the
 * animations, turns the frame-pixel offset tables into drawScale offsets from the fish centre,
 * measures size and bounds, then reset()s. attachTo() puts the fish into state 3, where it shrinks
 * toward its holder or spirals in when pulled; at scale 0 it resets and may end the level. A catch
 * takes two steps: markCaught() sets a flag that think() turns into a timed sleep with a drifting
 * splash, and checkWake() ends that sleep. The static ring animation and durations are shared by
 * every instance and reassigned by each constructor.
 */
package com.norvezo.sanca.entity;

import android.graphics.RectF;
import android.util.FloatMath;

import com.norvezo.data.AnimationFrames;
import com.norvezo.data.FishType;
import com.norvezo.data.ScreenConfig;
import com.norvezo.data.SoundEffects;
import com.norvezo.data.Tables;
import com.norvezo.data.TextureLoader;
import com.norvezo.graphics.BufferedAnimatedSprite;
import com.norvezo.graphics.SingleSprite;
import com.norvezo.graphics.Updatable;
import com.norvezo.sanca.GameActivity;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.scene.FrameAnimation;
import com.norvezo.sanca.scene.GameScene;
import com.norvezo.sanca.scene.LevelConfig;
import com.norvezo.sanca.sprite.SpriteType;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * state 0 loops idleAnimation, 1 plays struggleAnimation once, 2 plays turnAnimation with a
 * mid-animation flip, and 3 shrinks the fish into its holder until scale reaches 0.
 */
public class Fish implements Updatable {
   protected GameScene context;
   protected FishPlayer angler;
   protected ImageAssetLoader assets;
   protected BufferedAnimatedSprite currentAnimation;
   protected BufferedAnimatedSprite idleAnimation;
   protected BufferedAnimatedSprite turnAnimation;
   protected BufferedAnimatedSprite struggleAnimation;
   /**
    * Static, so every fish shares one ring. Each Fish constructor replaces it, and SideMarker
    * replaces it with a different timing value.
    */
   protected static BufferedAnimatedSprite ringAnimation;
   private FishType type;
   protected float drawScale;
   protected float speed;
   protected float slowSpeed;
   protected float speedFactor;
   protected int tier;
   protected Random random;
   protected int level;
   /**
    * Animation state 0 to 3, as described in the class comment. State 3 also means isPulling() is
    * true.
    */
   protected int state;
   /**
    * Frame of turnAnimation at which the facing flips: half the frame count minus one, so 10
    * frames gives frame 4.
    */
   protected int flipFrame;
   protected boolean splashing;
   protected boolean active;
   protected float sleepTime;
   protected boolean slowed;
   protected float posX;
   protected float posY;
   /**
    * Reissued from context.nextId() on every reset(). ownerIdCopy stores the holder's id at
    * attachTo(), and draw() compares the two to spot that the holder has reset.
    */
   protected int ownerId;
   protected int ownerIdCopy;
   protected float width;
   protected float height;
   /**
    * Four entries, left, right, bottom and top, relative to posX/posY as used when facing left.
    * getBounds() mirrors the x pair when facing right.
    */
   protected float[] hitBox;
   protected float[] flipOffset;
   protected float[] mouthOffset;
   /**
    * Same four-entry layout as hitBox. measureSize() takes width and height from its spans.
    */
   protected float[] lureOffsets;
   /**
    * Set by setupBounds(). An unhooked fish that moves past any of them is reset in move().
    */
   protected float maxX;
   protected float maxY;
   protected float minX;
   protected float minY;
   protected boolean facingLeft;
   protected float flipTimer;
   protected boolean flipped;
   protected boolean boostPending;
   protected float boostSpeed;
   protected boolean turning;
   protected boolean hooked;
   protected boolean returning;
   protected boolean attached;
   protected boolean exitStarted;
   /**
    * Static and reassigned to 2000 by each constructor. think() ends flashing once flashTimer
    * exceeds it.
    */
   protected static float flashDuration;
   protected float flashTimer;
   protected boolean flashing;
   protected boolean markedCaught;
   protected float splashTimer;
   protected static float ringDuration;
   protected float ringScaleX;
   protected float ringScaleY;
   /**
    * Once set, think() skips timers and movement unless the fish is in state 3.
    */
   protected boolean released = false;
   protected float elapsed;
   protected float duration;
   protected float stepX;
   protected float stepY;
   private boolean splashRight;
   private int splashPhase;
   protected float stateTimer;
   protected float alpha;
   protected float splashScale;
   protected float splashDrift;
   protected float splashX;
   protected float splashY;
   protected boolean caught;
   protected SingleSprite splashSprite;
   protected float velocityX;
   protected float velocityY;
   protected Fish holder;
   private boolean pulled = false;
   protected float fadeRate;
   protected float scale;
   /**
    * Polar position around the angler's centre, used only while pulled in state 3.
    */
   private float pullDistance;
   private float pullAngle;
   private float pullAcceleration;
   private float pullMaxAcceleration;
   private float pullAccelStep;
   private float pullX;
   private float pullY;
   private float centerX;
   private float centerY;
   private int popupValue;
   private int animType;
   private float escapeVelX;
   private float escapeVelY;

   public Fish(GameScene context, ImageAssetLoader assets) {
      this.released = false;
      this.pulled = false;
      this.context = context;
      this.random = this.context.getRandom();
      this.angler = this.context.getPlayer();
      this.assets = assets;
      // These statics are overwritten each time a fish is built, so the last constructor's values
      // apply to all fish.
      flashDuration = 2000.0F;
      ringDuration = 1500.0F;
      ringAnimation = new BufferedAnimatedSprite(assets, AnimationFrames.ringFrames, 51.0F);
      this.splashSprite = context.getSpriteCache().getOrCreate(assets, 608);
   }

   /**
    * Clamps the position so the fish lies inside the visible screen, using the angler's half size
    * as margin. For example, with cameraY 0 and angler height 60, a posY of 470 becomes 480 - 30 =
    * 450. It then hands the idle animation and clamped point to the scene's frame animation. Once
    * exitStarted is set, think() only updates that animation and draw() draws it until it goes
    * inactive, then resets.
    */
   private void startExit() {
      float clampedX = this.posX;
      float clampedY = this.posY;
      if(clampedX < this.context.getCameraX() + this.angler.width / 2.0F) {
         clampedX = this.context.getCameraX() + this.angler.width / 2.0F;
      } else if(clampedX > this.context.getCameraX() + (float)ScreenConfig.screenWidth - this.angler.width / 2.0F) {
         clampedX = this.context.getCameraX() + (float)ScreenConfig.screenWidth - this.angler.width / 2.0F;
      }

      if(clampedY < this.context.getCameraY() + this.angler.height / 2.0F) {
         clampedY = this.context.getCameraY() + this.angler.height / 2.0F;
      } else if(clampedY > 480.0F + this.context.getCameraY() - this.angler.height / 2.0F) {
         clampedY = this.context.getCameraY() + 480.0F - this.angler.height / 2.0F;
      }

      FrameAnimation damageAnimator = this.context.getFrameAnimation();
      BufferedAnimatedSprite idleAnimation = this.idleAnimation;
      boolean facingLeft = this.facingLeft;
      float posX = clampedX;
      float posY = clampedY;
      float drawScale = this.drawScale;
      this.angler.getCurrentAnimation();
      damageAnimator.start(idleAnimation, facingLeft, posX, posY, drawScale, this.angler.facingLeft);
      this.exitStarted = true;
   }

   public final boolean isCaught() {
      return this.caught;
   }

   public boolean isCaughtOrMarked() {
      return this.markedCaught || this.caught;
   }

   /**
    * True only for an active fish that is not turning, splashing, in state 3, caught, marked or
    * already hooked.
    */
   public boolean canBeHooked() {
      return this.active && !this.turning && this.state != 3 && !this.splashing && !this.caught && !this.markedCaught && !this.hooked;
   }

   /**
    * Records the fish's distance and angle from the angler's centre so updateState() can spiral it
    * inward. It uses fadeRate 0.001 instead of the 0.0033 set by reset(), so shrinking from scale
    * 1 takes about 1000 delta units instead of about 300.
    */
   public final void startPull() {
      this.pulled = true;
      this.pullX = this.posX;
      this.pullY = this.posY;
      this.centerX = this.angler.getCenterX();
      this.centerY = this.angler.getCenterY();
      this.pullDistance = TextureLoader.distance(this.centerX, this.centerY, this.pullX, this.pullY);
      this.pullAngle = (float)Math.atan2((double)(this.pullY - this.centerY), (double)(this.pullX - this.centerX));
      this.pullAcceleration = 0.0F;
      this.pullMaxAcceleration = 0.0045F;
      this.pullAccelStep = 1.25e-05F;
      this.fadeRate = 0.001F;
      // This must run before attachTo(), which clears caught and markedCaught and would hide that
      // the sleep fish needs to re-enter.
      if(this.isCaughtOrMarked()) {
         this.context.getEntityManager().getSleepFish().reenter();
      }

      this.attachTo(this.angler);
   }

   public void requestBoost() {
      this.boostPending = true;
   }

   /**
    * Makes the fish inactive and idle. The new ownerId makes any fish attached to this one drop
    * off at its next draw().
    */
   public void reset() {
      this.returning = false;
      this.attached = false;
      this.exitStarted = false;
      this.hooked = false;
      this.pulled = false;
      this.active = false;
      // Default shrink rate for state 3; startPull() lowers it.
      this.fadeRate = 0.0033333334F;
      this.flipped = false;
      this.turning = false;
      this.scale = 1.0F;
      this.state = 0;
      this.currentAnimation = this.idleAnimation;
      this.ownerId = this.context.nextId();
      this.splashTimer = 0.0F;
      this.flashTimer = 0.0F;
      this.flashing = false;
      this.splashing = false;
      this.markedCaught = false;
      this.caught = false;
      this.slowed = false;
   }

   public final void clearVelocity() {
      this.velocityX = 0.0F;
      this.velocityY = 0.0F;
   }

   /**
    * Converts a mark into a real catch: the fish stops and sleeps for 10000 delta units, and the
    * splash drift speed grows with splashScale (width / 100).
    */
   protected void fallAsleep() {
      this.clearVelocity();
      this.caught = true;
      this.splashing = false;
      this.state = 0;
      this.splashDrift = 0.05F * this.splashScale;
      this.sleepTime = 10000.0F;
   }

   /**
    * Restarts the splash cycle at alpha 0. The splash is placed 40% of the width to the +x side
    * when facing left and to the -x side otherwise, and offset in y by 18% of the height plus half
    * the scaled splash sprite height.
    */
   protected final void resetSplash() {
      this.alpha = 0.0F;
      this.splashPhase = 0;
      this.splashRight = !this.facingLeft;
      this.stateTimer = 0.0F;
      this.flipTimer = 0.0F;
      if(this.facingLeft) {
         this.splashX = this.posX + this.width * 0.4F;
      } else {
         this.splashX = this.posX - this.width * 0.4F;
      }

      this.splashY = this.posY + this.height * 0.18F + this.splashSprite.getHeight() * this.splashScale / 2.0F;
   }

   public void markCaught() {
      this.markedCaught = true;
   }

   /**
    * Only while returning to the screen after being hooked, and before the exit starts, does this
    * replace velocity with the escape vector computed in think().
    */
   protected void applyPendingVelocity() {
      if(this.hooked && !this.exitStarted && this.returning) {
         this.velocityX = this.escapeVelX;
         this.velocityY = this.escapeVelY;
      }

   }

   /**
    * While splashing, only the ring advances, and states 0 and 2 stay frozen; states 1 and 3 keep
    * running.
    */
   protected void updateState() {
      long delta = this.context.getFrameDelta();
      if(this.splashing) {
         ringAnimation.updateFrame(this.context.getElapsedMillis());
         if(this.state != 1 && this.state != 3) {
            return;
         }
      }

      switch(this.state) {
      case 0:
         this.currentAnimation = this.idleAnimation;
         this.currentAnimation.updateFrame(this.context.getElapsedMillis());
         break;
      case 1:
         this.currentAnimation = this.struggleAnimation;
         this.currentAnimation.advance(delta);
         if(this.currentAnimation.willFinish(delta)) {
            this.state = 0;
            // Recursion so the idle frame is updated in the same tick the struggle ends.
            this.updateState();
         }
         break;
      case 2:
         this.currentAnimation = this.turnAnimation;
         this.turnAnimation.advance(delta);
         // The flip happens once per turn. Because finishing is an else-branch, the turn cannot
         // end on the frame where it flips.
         if(!this.flipped && this.currentAnimation.getFrame() == this.flipFrame) {
            this.facingLeft = !this.facingLeft;
            this.flipped = true;
            if(this.facingLeft) {
               // posX shifts by twice flipOffset[0] in the new facing direction when the sprite
               // mirrors.
               this.posX += this.flipOffset[0] * 2.0F;
            } else {
               this.posX -= this.flipOffset[0] * 2.0F;
            }
         } else if(this.currentAnimation.willFinish(delta)) {
            this.state = 0;
            this.updateState();
            this.flipped = false;
            this.turning = false;
         }
         break;
      case 3:
         // Shrinks linearly: with fadeRate 0.0033333334 and a delta of 16, scale falls about 0.053
         // per frame and reaches 0 after about 19 frames.
         this.scale -= delta * this.fadeRate;
         if(this.pulled) {
            // Angular speed ramps by 1.25e-05 per delta unit up to 0.0045, which it reaches after
            // 360 delta units, and the result is clamped to that maximum.
            if(this.pullAcceleration < this.pullMaxAcceleration) {
               this.pullAcceleration += this.pullAccelStep * this.context.getFrameDelta();
            }

            if(this.pullAcceleration > this.pullMaxAcceleration) {
               this.pullAcceleration = this.pullMaxAcceleration;
            }

            this.pullAngle -= this.pullAcceleration * this.context.getFrameDelta();
            this.centerX = this.angler.getCenterX();
            this.centerY = this.angler.getCenterY();
            // The radius shrinks 5% per frame regardless of delta, so after 20 frames it is about
            // 36% of the start. The centre follows the angler as it moves.
            this.pullDistance *= 0.95F;
            this.pullX = FloatMath.cos(this.pullAngle) * this.pullDistance + this.centerX;
            this.pullY = FloatMath.sin(this.pullAngle) * this.pullDistance + this.centerY;
         }

         if(this.scale < 0.0F) {
            this.scale = 0.0F;
            this.pulled = false;
            // An icefish held by the player asks the angler to exit, but only if the angler has
            // not reset since the catch (same owner id) and is not itself being pulled.
            if(this.holder instanceof FishPlayer && this.type == FishType.icefish && this.ownerIdCopy == this.angler.getOwnerId() && !this.angler.isPulling()) {
               this.angler.requestExit();
            }

            // A non-player fish simply resets. For the player, the branches choose the outcome:
            // paused finishes the level with true, a Cloud holder finishes with false, and a
            // running gauge re-attaches the holder.
            if(!(this instanceof FishPlayer)) {
               this.reset();
            } else if(LevelConfig.paused) {
               this.context.getPlayer().abort();
               this.context.finishLevel(true);
            } else if(this.holder instanceof Cloud) {
               this.reset();
               this.context.finishLevel(false);
            } else if(!this.context.getGaugeBar().isStopped()) {
               this.reset();
               this.holder.attached = true;
            } else {
               this.reset();
            }
         }
         break;
      default:
         break;
      }

   }

   /**
    * Skipped when inactive or in state 3.
    */
   protected void move() {
      if(this.active && !this.isPulling()) {
         float delta = this.context.getFrameDelta();
         // slowed overrides the 1.0 or 0.2 factor think() set just before this call, including the
         // freeze factor.
         if(this.slowed) {
            this.speedFactor = 0.5F;
         }

         this.stepX = this.velocityX * delta * this.speedFactor;
         this.stepY = this.velocityY * delta * this.speedFactor;
         // A one-shot push applied to a single frame: with delta 16, stepY gains 3.2.
         if(this.boostPending) {
            this.stepY = delta * 0.2F + this.stepY;
            this.boostPending = false;
         }

         this.posX += this.stepX;
         this.posY += this.stepY;
         // A hooked and attached fish starts its exit once it is fully inside the visible area.
         if(this.attached && this.hooked && !this.exitStarted) {
            if(this.posX > this.context.getCameraX() + this.width / 2.0F && this.posX < this.context.getCameraX() + (float)ScreenConfig.screenWidth - this.width / 2.0F && this.posY > this.context.getCameraY() + this.height / 2.0F && this.posY < 480.0F + this.context.getCameraY() - this.height / 2.0F) {
               this.startExit();
            }
         } else if(!this.hooked && (this.posX < this.minX || this.posX > this.maxX || this.posY < this.minY || this.posY > this.maxY)) {
            if(this.isCaughtOrMarked()) {
               this.context.getEntityManager().getSleepFish().reenter();
            }
            this.reset();
         }
      }

   }

   /**
    * Mirrors the x range about posX when facing right. For example, with hitBox [-20, 30, -10, 10]
    * and posX 100, facing left gives left 80 and right 130, and facing right gives left 70 and
    * right 120.
    */
   public final void getBounds(RectF bounds) {
      bounds.bottom = this.posY + this.hitBox[2];
      bounds.top = this.posY + this.hitBox[3];
      if(this.facingLeft) {
         bounds.left = this.posX + this.hitBox[0];
         bounds.right = this.posX + this.hitBox[1];
      } else {
         bounds.left = this.posX - this.hitBox[1];
         bounds.right = this.posX - this.hitBox[0];
      }

   }

   /**
    * The order matters: drawScale must be final before the offset tables are filled, measureSize()
    * reads lureOffsets, setupBounds() reads width, and splashScale reads width. The struggle and
    * turn animations, hitBox, flipOffset and mouthOffset exist only when the type supplies their
    * data; lureOffsets is required.
    */
   public void setFishType(FishType fishType, float speed, int level) {
      this.type = fishType;
      this.ownerId = this.context.nextId();
      this.idleAnimation = new BufferedAnimatedSprite(this.assets, fishType.getSwimFrames(), 100.0F);
      if(fishType.getIdleFrames() != null) {
         this.struggleAnimation = new BufferedAnimatedSprite(this.assets, fishType.getIdleFrames(), 100.0F);
      }

      if(fishType.getDeathFrames() != null) {
         this.turnAnimation = new BufferedAnimatedSprite(this.assets, fishType.getDeathFrames(), 51.0F);
      }

      this.animType = fishType.getType();
      if(fishType.getOffsetsA() != null) {
         this.hitBox = new float[fishType.getOffsetsA().length];
      }

      if(this.turnAnimation != null) {
         this.flipFrame = this.turnAnimation.getFrameCount() / 2 - 1;
      }

      this.lureOffsets = new float[fishType.getOffsetsB().length];
      if(fishType.getBoundsA() != null) {
         this.flipOffset = new float[2];
      }

      if(fishType.getBoundsB() != null) {
         this.mouthOffset = new float[2];
      }

      this.currentAnimation = this.idleAnimation;
      this.speed = speed;
      this.slowSpeed = 0.65F * speed;
      this.state = 0;
      this.level = level;
      this.drawScale = 1.0F;

      // smaller draw scale for each step the fish's level is below its type's difficulty
      for(; fishType.getDifficulty() > level; ++level) {
         this.drawScale *= 0.69F;
      }

      this.setupSprite();
      if(this.hitBox != null) {
         this.fillOffsets4(this.hitBox, fishType.getOffsetsA());
      }

      this.fillOffsets4(this.lureOffsets, fishType.getOffsetsB());
      if(this.flipOffset != null) {
         this.fillOffsets2(this.flipOffset, fishType.getBoundsA());
      }

      if(this.mouthOffset != null) {
         this.fillOffsets2(this.mouthOffset, fishType.getBoundsB());
      }

      this.measureSize();
      this.setupBounds();
      this.reset();
      this.splashScale = this.width / 100.0F;
   }

   /**
    * Clears any catch flags, snapshots the holder's id and enters state 3. With the player as
    * holder, it scores the fish from the world and level table as scaled by the catch controller,
    * shows the value 20 units above the fish, and advances the catch controller and boat.
    */
   public void attachTo(Fish newHolder) {
      this.markedCaught = false;
      this.caught = false;
      this.ownerIdCopy = newHolder.getOwnerId();
      this.holder = newHolder;
      this.state = 3;
      if(this.holder instanceof FishPlayer) {
         this.popupValue = this.context.getCatchController().scaleByStage(Tables.fishScores[GameScene.worldIndex][this.level]);
         this.context.getActionBar().spawn(this.posX, 20.0F + this.posY, this.popupValue, 1);
         this.context.getCatchController().advance();
         if(this.context.getBoat() != null) {
            this.context.getBoat().advance(this.level);
         }

         this.context.getScoreCounter().addScore(this.popupValue);
         this.context.getItemCounter().countItem(this.type);
      }

   }

   public final void setAngler(FishPlayer angler) {
      this.angler = angler;
   }

   /**
    * While exiting, the scene frame animation is drawn once more on the frame it goes inactive,
    * even though the fish resets.
    */
   public void draw(GL10 gl) {
      if(this.exitStarted) {
         if(!this.context.getFrameAnimation().isActive()) {
            this.reset();
         }

         this.context.getFrameAnimation().draw(gl);
      } else if(this.active) {
         if(this.state == 3) {
            // The holder is pulling or has reset since attachTo(), so this fish drops off: a
            // SleepFish only goes inactive, any other fish resets.
            if(this.holder.isPulling() || this.ownerIdCopy != this.holder.getOwnerId()) {
               if(this instanceof SleepFish) {
                  this.active = false;
                  return;
               }

               this.reset();
               return;
            }

            if(this.pulled) {
               gl.glPushMatrix();
               this.currentAnimation.drawScaled(gl, this.pullX, this.pullY, this.facingLeft, this.scale * this.drawScale);
               gl.glPopMatrix();
            } else {
               // shrink around the holder's mouth
               gl.glPushMatrix();
               // The translate, scale, translate sequence scales about the holder's mouth, so as
               // scale nears 0 the fish collapses onto that point.
               gl.glTranslatef(this.holder.getMouthX(), this.holder.getMouthY(), 0.0F);
               gl.glScalef(this.scale, this.scale, 1.0F);
               gl.glTranslatef(-this.holder.getMouthX(), -this.holder.getMouthY(), 0.0F);
               // Offsets by half the scaled frame size so the frame is centred on (posX, posY).
               gl.glTranslatef(this.posX - this.currentAnimation.getFrameWidth() / 2.0F * this.drawScale, this.posY - this.currentAnimation.getFrameHeight() / 2.0F * this.drawScale, 0.0F);
               gl.glScalef(this.drawScale, this.drawScale, 1.0F);
               this.currentAnimation.draw(gl);
               gl.glPopMatrix();
            }
         } else {
            gl.glPushMatrix();
            this.currentAnimation.drawScaled(gl, this.posX, this.posY, this.facingLeft, this.drawScale);
            gl.glPopMatrix();
            if(this.splashing) {
               gl.glPushMatrix();
               ringAnimation.drawTransformed(gl, this.posX, this.posY, this.facingLeft, this.ringScaleX, this.ringScaleY);
               gl.glPopMatrix();
            }
         }

         if(this.caught) {
            gl.glPushMatrix();
            // Alpha goes into all four colour channels to fade the splash. White is restored
            // afterwards so later draws are not tinted.
            gl.glColor4f(this.alpha, this.alpha, this.alpha, this.alpha);
            this.splashSprite.drawAt(gl, this.splashX, this.splashY, this.splashScale);
            gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            gl.glPopMatrix();
         }
      }

   }

   /**
    * Turns frame-pixel coordinates into offsets from the fish centre at drawScale. For example,
    * source x 80 with frame width 100 and drawScale 0.5 gives 40 - 25 = 15.
    */
   protected final void fillOffsets2(float[] target, float[] source) {
      target[0] = source[0] * this.drawScale - this.idleAnimation.getFrameWidth() * this.drawScale / 2.0F;
      target[1] = source[1] * this.drawScale - this.idleAnimation.getFrameHeight() * this.drawScale / 2.0F;
   }

   @Override
   public boolean isActive() {
      return this.active;
   }

   /**
    * released is set even for fish that are inactive or in state 3, but rewards happen only for an
    * active fish outside state 3, which is then deactivated. Cloud, SideMarker, Bird, sleepfish
    * and icefish earn nothing here, except that a SideMarker adds a tap.
    */
   public void release() {
      this.released = true;
      if(this.state != 3 && this.active) {
         this.active = false;
         if(!(this instanceof Cloud) && this.type != FishType.sleepfish && this.type != FishType.icefish && !(this instanceof SideMarker) && !(this instanceof Bird)) {
            if(this.level == 0) {
               // Level 0 pays twice the world's level-0 score at once instead of spawning a
               // sprite.
               this.context.getActionBar().spawn(this.posX, 20.0F + this.posY, Tables.fishScores[GameScene.worldIndex][0] * 2, 2);
               this.context.getScoreCounter().addScore(Tables.fishScores[GameScene.worldIndex][0] * 2);
            } else if(this.level == 1) {
               this.context.getSpriteManager().spawn(SpriteType.fishrainbow1, this.posX, this.posY);
            } else if(this.level == 2) {
               this.context.getSpriteManager().spawn(SpriteType.fishrainbow2, this.posX, this.posY);
            } else if(this.level == 3) {
               // nextInt(60) gives 0 to 59, so the sprite lands within -30 to +29 of the fish.
               this.context.getSpriteManager().spawn(SpriteType.fishrainbow3, this.posX - 30.0F + (float)this.context.getRandom().nextInt(60), this.posY - 30.0F + (float)this.context.getRandom().nextInt(60));
            } else if(this.level == 4) {
               // Five sprites, each of a random rainbow kind, scattered within -50 to +49, plus
               // one hold on the slot panel.
               for(int i = 0; i < 5; ++i) {
                  switch(this.context.getRandom().nextInt(3)) {
                  case 0:
                     this.context.getSpriteManager().spawn(SpriteType.fishrainbow1, this.posX - 50.0F + (float)this.context.getRandom().nextInt(100), this.posY - 50.0F + (float)this.context.getRandom().nextInt(100));
                     break;
                  case 1:
                     this.context.getSpriteManager().spawn(SpriteType.fishrainbow2, this.posX - 50.0F + (float)this.context.getRandom().nextInt(100), this.posY - 50.0F + (float)this.context.getRandom().nextInt(100));
                     break;
                  case 2:
                     this.context.getSpriteManager().spawn(SpriteType.fishrainbow3, this.posX - 50.0F + (float)this.context.getRandom().nextInt(100), this.posY - 50.0F + (float)this.context.getRandom().nextInt(100));
                     break;
                  default:
                     break;
                  }
               }

               this.context.getSlotPanel().addHold();
            }

            this.context.getItemCounter().countItem(this.type);
            this.context.getEffectPool().spawn(this.posX, this.posY);
         } else if(this instanceof SideMarker) {
            this.context.getSlotPanel().addTap();
         }
      }

   }

   public void getLureBounds(RectF bounds) {
      bounds.bottom = this.lureOffsets[2] + this.posY;
      bounds.top = this.lureOffsets[3] + this.posY;
      if(this.facingLeft) {
         bounds.left = this.lureOffsets[0] + this.posX;
         bounds.right = this.lureOffsets[1] + this.posX;
      } else {
         bounds.left = this.posX - this.lureOffsets[1];
         bounds.right = this.posX - this.lureOffsets[0];
      }

   }

   /**
    * Touch by the player hooks the fish and cancels any catch, letting the sleep fish re-enter.
    * Touch by any other fish that is caught or marked, other than a SleepFish, marks this fish
    * too, so a catch spreads by contact.
    */
   public void onTouch(Fish other) {
      if(other instanceof FishPlayer) {
         this.hooked = true;
         if(this.caught || this.markedCaught) {
            this.context.getEntityManager().getSleepFish().reenter();
            this.markedCaught = false;
            this.caught = false;
         }
      } else if(!(other instanceof SleepFish) && other.isCaughtOrMarked()) {
         this.markCaught();
      }

   }

   protected final void fillOffsets4(float[] target, float[] source) {
      target[0] = source[0] * this.drawScale - this.idleAnimation.getFrameWidth() * this.drawScale / 2.0F;
      // The x entries use the frame width and the y entries the frame height.
      target[1] = source[1] * this.drawScale - this.idleAnimation.getFrameWidth() * this.drawScale / 2.0F;
      target[2] = source[2] * this.drawScale - this.idleAnimation.getFrameHeight() * this.drawScale / 2.0F;
      target[3] = source[3] * this.drawScale - this.idleAnimation.getFrameHeight() * this.drawScale / 2.0F;
   }

   /**
    * Measures from this fish's posX/posY to the other fish's hitbox centre.
    */
   public final float distanceTo(Fish other) {
      float otherX = other.getCenterX();
      float otherY = other.getCenterY();
      return TextureLoader.distance(this.posX, this.posY, otherX, otherY);
   }

   public void think() {
      // The escape vector is computed once, since returning stays set until reset(). A non-edge
      // fish counts as off-screen past any side of the visible area inset by half its size; an
      // EdgeEntity counts only past the side it faces, and otherwise starts its exit directly.
      if(this.attached && this.hooked && !this.returning && !this.exitStarted) {
         if(!(this instanceof EdgeEntity) && (this.posX < this.context.getCameraX() + this.width / 2.0F || this.posX > this.context.getCameraX() + (float)ScreenConfig.screenWidth - this.width / 2.0F || this.posY < this.context.getCameraY() + this.height / 2.0F || this.posY > 480.0F + this.context.getCameraY() - this.height / 2.0F) || this instanceof EdgeEntity && (this.facingLeft && this.posX < this.context.getCameraX() + this.width / 2.0F || !this.facingLeft && this.posX > this.context.getCameraX() + (float)ScreenConfig.screenWidth - this.width / 2.0F)) {
            // head back toward the screen center
            float distance = TextureLoader.distance(this.posX, this.posY, this.context.getCameraX() + (float)ScreenConfig.screenWidth / 2.0F, 240.0F + this.context.getCameraY());
            // Unit vector toward the screen centre times speed: an offset of (300, 400) at
            // distance 500 gives velocity (0.6, 0.8) × speed.
            this.escapeVelX = (this.context.getCameraX() + (float)ScreenConfig.screenWidth / 2.0F - this.posX) / distance * this.speed;
            this.escapeVelY = (240.0F + this.context.getCameraY() - this.posY) / distance * this.speed;
            this.returning = true;
         } else if(this instanceof EdgeEntity) {
            this.startExit();
         }
      }

      if(this.exitStarted) {
         this.context.getFrameAnimation().update();
      } else if(!this.released || this.state == 3) {
         if(this.flashing) {
            this.flashTimer += (float)this.context.getFrameDelta();
            if(this.flashTimer > flashDuration) {
               this.flashing = false;
            }
         }

         // Recomputed every think(), so the freeze factor lasts only while the skill tracker
         // reports frozen.
         if(this.context.getSkillTracker().isFrozen()) {
            this.speedFactor = 0.2F;
         } else {
            this.speedFactor = 1.0F;
         }

         // A mark becomes a full catch on the next think(), unless the fish is turning or
         // struggling.
         if(this.markedCaught && !this.turning && this.state != 1) {
            this.markedCaught = false;
            this.fallAsleep();
            this.resetSplash();
         } else if(this.caught) {
            float delta = this.context.getFrameDelta();
            this.sleepTime -= delta;
            this.flipTimer += delta;
            // Fires once, because the flag is cleared, for a caught player 500 delta units into
            // its 10000-unit sleep while the angler's sleep-hook flag is set.
            if(this.context.getStageButton() != null && this instanceof FishPlayer && this.sleepTime < 9500.0F && this.angler.isSleepHooked()) {
               this.angler.clearSleepHooked();
               this.context.getStageButton().advance();
            }

            if(this.splashRight) {
               this.splashX += this.splashDrift * delta;
            } else {
               this.splashX -= this.splashDrift * delta;
            }

            this.splashY += this.splashDrift * delta;
            // The splash drifts diagonally and swaps its x direction every 500 delta units, giving
            // a zigzag.
            if(this.flipTimer > 500.0F) {
               this.flipTimer = 0.0F;
               this.splashRight = !this.splashRight;
            }

            // fade in, hold, fade out, then restart the splash
            switch(this.splashPhase) {
            case 0:
               // The rate is 1/620, so fading in or out takes about 620 delta units, with a
               // 200-unit hold between.
               this.alpha += delta * 0.0016129032F;
               if(this.alpha > 1.0F) {
                  this.alpha = 1.0F;
                  this.stateTimer = 0.0F;
                  this.splashPhase = 1;
               }
               break;
            case 1:
               this.stateTimer += delta;
               if(this.stateTimer > 200.0F) {
                  this.stateTimer = 0.0F;
                  this.splashPhase = 2;
               }
               break;
            case 2:
               this.alpha -= delta * 0.0016129032F;
               if(this.alpha < 0.0F) {
                  this.alpha = 0.0F;
                  this.stateTimer = 0.0F;
                  this.resetSplash();
               }
               break;
            default:
               break;
            }

            this.checkWake();
         }

         this.applyPendingVelocity();
         if(this.active) {
            // Starts a turn when velocityX is positive while not facing left, or negative while
            // facing left, unless the fish is already turning or in state 3.
            if(!this.isPulling() && !this.turning && (this.velocityX > 0.0F && !this.facingLeft || this.velocityX < 0.0F && this.facingLeft) && !this.turning) {
               this.turnAnimation.reset();
               this.turning = true;
               this.state = 2;
            }

            this.updateState();
            this.move();
         }
      }

   }

   public boolean isSwimming() {
      return this.active && this.state != 3 && !this.hooked;
   }

   /**
    * When the sleep runs out, the catch ends. Any fish other than a SleepFish also struggles,
    * launches the sleep fish from its mouth in its facing direction and plays the wake sound.
    */
   protected void checkWake() {
      if(this.sleepTime < 0.0F) {
         this.sleepTime = 0.0F;
         if(!(this instanceof SleepFish)) {
            this.struggle();
            this.context.getEntityManager().getSleepFish().launch(this.getMouthX(), this.getMouthY(), this.facingLeft);
            GameActivity.playSound(SoundEffects.outSleepFishSound);
         }

         this.caught = false;
      }

   }

   /**
    * State 1 plays the struggle animation once and then returns to state 0 in updateState().
    */
   public void struggle() {
      this.struggleAnimation.reset();
      this.state = 1;
   }

   /**
    * Ignored while flashing or turning. In this class only fallAsleep() and reset() clear
    * splashing.
    */
   public void startSplash() {
      if(!this.splashing && !this.flashing && !this.turning) {
         this.splashing = true;
      }

   }

   /**
    * Mirrors the mouth's x offset about posX when facing right, like getBounds().
    */
   public float getMouthX() {
      return this.facingLeft?this.mouthOffset[0] + this.posX:this.posX - this.mouthOffset[0];
   }

   public float getMouthY() {
      return this.mouthOffset[1] + this.posY;
   }

   public final FishType getType() {
      return this.type;
   }

   public final float getHeight() {
      return this.height;
   }

   public int getOwnerId() {
      return this.ownerId;
   }

   public final int getTier() {
      return this.tier;
   }

   public final int getLevel() {
      return this.level;
   }

   /**
    * Midpoint of the x range getBounds() would produce for the current facing.
    */
   public final float getCenterX() {
      return this.facingLeft?(this.hitBox[0] + this.posX + this.hitBox[1] + this.posX) / 2.0F:(this.posX - this.hitBox[1] + this.posX - this.hitBox[0]) / 2.0F;
   }

   public final float getCenterY() {
      return (this.hitBox[2] + this.posY + this.hitBox[3] + this.posY) / 2.0F;
   }

   public final float getWidth() {
      return this.width;
   }

   public final float getX() {
      return this.posX;
   }

   public final float getY() {
      return this.posY;
   }

   protected void setupSprite() {
      this.tier = Tables.fishCounts[this.level];
   }

   /**
    * Allows the fish to sit half its size beyond a 1000 by 720 area. For example, width 100 and
    * height 60 give x from -50 to 1050 and y from -30 to 750.
    */
   protected void setupBounds() {
      this.minX = -this.width / 2.0F;
      this.maxX = 1000.0F - this.minX;
      this.minY = -this.height / 2.0F;
      this.maxY = 720.0F - this.minY;
   }

   protected final void measureSize() {
      this.width = this.lureOffsets[1] - this.lureOffsets[0];
      this.height = this.lureOffsets[3] - this.lureOffsets[2];
      // The ring is stretched by width / 140 and height / 110, so a fish 70 wide gets a ring x
      // scale of 0.5.
      this.ringScaleX = this.width / 140.0F;
      this.ringScaleY = this.height / 110.0F;
   }

   /**
    * True for all of state 3, not only while the pulled flag is set.
    */
   public boolean isPulling() {
      return this.state == 3;
   }

   public final boolean isFacingLeft() {
      return this.facingLeft;
   }

   /**
    * True only during the struggle animation's frames below the type's animType value.
    */
   public final boolean isStruggling() {
      return this.state == 1 && this.struggleAnimation.getFrame() < this.animType;
   }

   protected final boolean isTurning() {
      return this.turning;
   }
}
