/*
 * Base for animated fish sprites. load builds the swim animation and an optional death animation,
 * then sizes the sprite by level and precomputes scaled extents and screen limits. It ends with
 * reset, which leaves the sprite inactive. Each update runs the glow label effect, the onStep
 * hook, a check that may start the turn animation, advanceState for animation and turning, and
 * move for position. state selects the animation: 0 is idle, 1 is alternateAnim, 2 is hitAnim with
 * a flip halfway through. Subclasses override onStep, move, reset, startGlow, onGlowEnd and
 * computeBounds, and may allocate bounds or altExtents for load to fill.
 */
package com.norvezo.sanca.fish;

import com.norvezo.data.FishType;
import com.norvezo.data.ScreenConfig;
import com.norvezo.data.Tables;
import com.norvezo.graphics.BufferedAnimatedSprite;
import com.norvezo.graphics.SingleSprite;
import com.norvezo.graphics.Updatable;
import com.norvezo.sanca.ImageAssetLoader;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class MovingSprite implements Updatable {
    protected float posX, posY, velX, velY, stepX, stepY, pathDelay, speedScale, timeScale,
            rightX, leftX, topY, bottomY, initialSpeed, speed, width, height, scale;
    protected float labelX, labelY, pathTimer;
    protected Random random;
    protected FishTank engine;
    protected boolean active, armed, facingLeft, hit, glowing, turned;
    private boolean flipDirection;
    private FishType fishData;
    protected int state, spriteId, level, midFrame;
    private int glowPhase;
    private boolean finished;
    /**
     * Scaled offsets from the frame center, filled by fitQuad and fitHorizontal; load fills bounds
     * and altExtents only when they are already allocated.
     */
    protected float[] bounds, extents, bounceOffsets, altExtents;
    protected BufferedAnimatedSprite currentAnim, idleAnim, hitAnim, alternateAnim;
    protected float phaseTime, lifetime, driftSpeed, glowAlpha, glowWidth;
    protected float glowTime;
    protected SingleSprite glowSprite;
    protected ImageAssetLoader loader;

    public MovingSprite(FishTank fish, ImageAssetLoader loader) {
        engine = fish;
        random = engine.getRandom();
        this.loader = loader;
        glowSprite = engine.getContainer().getOrCreate(loader, 608);
    }

    /**
     * Converts an (x, y) pair from frame pixels to scaled offsets from the frame center. Example:
     * x 80, frame width 100 and scale 0.5 give 40 - 25 = 15.
     */
    private void fitHorizontal(float[] destination, float[] source) {
        destination[0] = source[0] * scale - idleAnim.getFrameWidth() * scale / 2F;
        destination[1] = source[1] * scale - idleAnim.getFrameHeight() * scale / 2F;
    }

    /**
     * The same conversion for four values, the first two centered on frame width and the last two
     * on frame height.
     */
    private void fitQuad(float[] destination, float[] source) {
        destination[0] = source[0] * scale - idleAnim.getFrameWidth() * scale / 2.0F;
        destination[1] = source[1] * scale - idleAnim.getFrameWidth() * scale / 2.0F;
        destination[2] = source[2] * scale - idleAnim.getFrameHeight() * scale / 2.0F;
        destination[3] = source[3] * scale - idleAnim.getFrameHeight() * scale / 2.0F;
    }

    public final void load(FishType fishData, float speed, int level) {
        finished = false;
        this.fishData = fishData;
        idleAnim = new BufferedAnimatedSprite(loader, fishData.getSwimFrames(), 160F);
        if (fishData.getDeathFrames() != null) {
            hitAnim = new BufferedAnimatedSprite(loader, fishData.getDeathFrames(), 51F);
        }
        if (hitAnim != null) {
            // The frame at which advanceState flips facing; for example, 8 frames give frame 3.
            midFrame = hitAnim.getFrameCount() / 2 - 1;
        }
        extents = new float[fishData.getOffsetsB().length];
        if (fishData.getBoundsA() != null) {
            bounceOffsets = new float[2];
        } else {
            bounceOffsets = null;
        }
        currentAnim = idleAnim;
        this.speed = speed;
        initialSpeed = speed * 0.65F;
        state = 0;
        this.level = level;
        scale = 1.0F;
        // Shrink for every level the fish's difficulty lies above the given one
        for (; fishData.getDifficulty() > level; level++) {
            scale = 0.69F * scale;
        }
        spriteId = Tables.levelSpriteIds[this.level];
        if (bounds != null) {
            fitQuad(bounds, fishData.getOffsetsA());
        }
        fitQuad(extents, fishData.getOffsetsB());
        if (bounceOffsets != null) {
            fitHorizontal(bounceOffsets, fishData.getBoundsA());
        }
        if (altExtents != null) {
            fitHorizontal(altExtents, fishData.getBoundsB());
        }
        // extents holds left, right, top and bottom offsets, so these give the scaled size used by
        // computeBounds and the glow.
        width = extents[1] - extents[0];
        height = extents[3] - extents[2];
        computeBounds();
        reset();
        // The glow scale follows sprite width; a 200-wide sprite draws the glow at 2x.
        glowWidth = width / 100F;
    }

    public void draw(GL10 gl) {
        if (active) {
            gl.glPushMatrix();
            currentAnim.drawScaled(gl, posX, posY, facingLeft, scale);
            gl.glPopMatrix();

            if (glowing) {
                gl.glPushMatrix();
                // The glow sprite is tinted by glowAlpha on every channel, then the color is set
                // back to opaque white so later draws are not tinted.
                gl.glColor4f(glowAlpha, glowAlpha, glowAlpha, glowAlpha);
                glowSprite.drawAt(gl, labelX, labelY, glowWidth);
                gl.glColor4f(1F, 1F, 1F, 1F);
                gl.glPopMatrix();
            }
        }
    }

    @Override
    public final boolean isActive() {
        return active;
    }

    public final void update() {
        // An armed sprite that is not hit and not in state 1 starts the glow on this frame only;
        // the fade and drift begin on the next update.
        if (armed && !hit && state != 1) {
            armed = false;
            startGlow();
            resetGlow();
        } else {
            if (glowing) {
                float elapsed = engine.getFrameDelta();

                lifetime -= elapsed;
                phaseTime += elapsed;

                // labelY grows steadily while labelX swings back and forth, reversing every 500
                // units of phaseTime.
                if (flipDirection) labelX += driftSpeed * elapsed;
                else labelX -= driftSpeed * elapsed;
                labelY += driftSpeed * elapsed;

                if (phaseTime > 500F) {
                    phaseTime = 0.0F;
                    flipDirection = !flipDirection;
                }

                // Fade in, hold, then fade out
                switch (glowPhase) {
                    default:
                        break;

                    case 0:
                        // Alpha rises by 1/620 per unit of frame time, so a full fade in, like the
                        // fade out, takes about 620 units.
                        glowAlpha += elapsed * 0.0016129032F;
                        if (glowAlpha > 1.0F) {
                            glowAlpha = 1.0F;
                            glowTime = 0.0F;
                            glowPhase = 1;
                        }
                        break;

                    case 1:
                        glowTime += elapsed;
                        if (glowTime > 200.0F) {
                            glowTime = 0.0F;
                            glowPhase = 2;
                        }
                        break;

                    case 2:
                        glowAlpha -= elapsed * 0.0016129032F;
                        if (glowAlpha < 0.0F) {
                            glowAlpha = 0.0F;
                            glowTime = 0.0F;
                            // Restarts the fade in and moves the label back beside the sprite, so
                            // the glow repeats until lifetime runs out.
                            resetGlow();
                        }
                        break;
                }

                // lifetime starts at 10000 in startGlow; once spent, the glow stops and subclasses
                // react in onGlowEnd.
                if (lifetime < 0.0F) {
                    lifetime = 0.0F;
                    glowing = false;
                    onGlowEnd();
                }
            }
        }

        onStep();

        // A turn starts when velX is positive while not facing left, or negative while facing
        // left, and no turn is running. It restarts hitAnim and hands control to state 2 of
        // advanceState.
        if ((!hit) && ((velX > 0.0F && !facingLeft) || (velX < 0.0F && facingLeft))) {
            if (!hit) {
                hitAnim.reset();
                hit = true;
                state = 2;
            }
        }

        advanceState();
        move();
    }

    public final boolean isFinished() {
        return finished;
    }

    public final FishType getFishData() {
        return fishData;
    }

    public final float getPosX() {
        return posX;
    }

    public final float getPosY() {
        return posY;
    }

    protected void computeBounds() {
        // The horizontal limits sit half a width past each screen edge, so move stops the sprite
        // only once it is fully off screen. topY and bottomY add half a height to fixed offsets.
        leftX = -width / 2F;
        rightX = ScreenConfig.screenWidth - leftX;
        topY = 26F + height / 2F;
        bottomY = 480F + height / 2F;
    }

    public final boolean isFacingLeft() {
        return facingLeft;
    }

    protected final boolean isHit() {
        return hit;
    }

    /**
     * Clears only the flags and the animation; position, velocity and loaded data are kept.
     */
    public void reset() {
        active = false;
        timeScale = 1.0F / 300F;
        turned = false;
        hit = false;
        speedScale = 1.0F;
        state = 0;
        currentAnim = idleAnim;
        armed = false;
        glowing = false;
    }

    /**
     * Stops the sprite for the glow, with drift speed in proportion to glowWidth.
     */
    protected void startGlow() {
        velX = 0.0F;
        velY = 0.0F;
        glowing = true;
        state = 0;
        driftSpeed = 0.05F * glowWidth;
        lifetime = 10000F;
    }

    protected final void resetGlow() {
        glowAlpha = 0.0F;
        glowPhase = 0;
        flipDirection = !facingLeft;
        glowTime = phaseTime = 0.0F;
        // Places the label 40% of the width to one side of posX, depending on facing, and offsets
        // it in y by 18% of the height plus half the scaled glow height.
        if (facingLeft) labelX = posX + width * 0.4F;
        else labelX = posX - width * 0.4F;
        labelY = posY + 0.18F * height + glowSprite.getHeight() * glowWidth / 2.0F;
    }

    protected void onStep() {
    }

    protected void advanceState() {
        long time = engine.getFrameDelta();
        switch (state) {
            default:
                break;

            case 0:
                currentAnim = idleAnim;
                currentAnim.updateFrame(engine.getElapsedMillis());
                break;

            case 1:
                currentAnim = alternateAnim;
                currentAnim.advance(time);
                if (currentAnim.willFinish(time)) {
                    // Re-running as state 0 sets the idle frame in the same update.
                    state = 0;
                    advanceState();
                }
                break;

            case 2:
                currentAnim = hitAnim;
                hitAnim.advance(time);
                // Flip direction once, halfway through the turn animation
                if (!turned && currentAnim.getFrame() == midFrame) {
                    facingLeft = !facingLeft;
                    turned = true;
                    // Shifts posX by twice the scaled bounce offset, in opposite directions for
                    // the two facings; turned stops this from repeating while the middle frame
                    // stays on screen over several updates.
                    if (facingLeft) posX += bounceOffsets[0] * 2.0F;
                    else posX -= bounceOffsets[0] * 2.0F;
                } else if (currentAnim.willFinish(time)) {
                    state = 0;
                    advanceState();
                    // turned and hit are cleared only once the turn animation finishes, so the
                    // next turn can start.
                    turned = false;
                    hit = false;
                }
                break;
        }
    }

    protected void move() {
        float delta = 50F;
        if (active) {
            float time = engine.getFrameDelta();
            // Cap the step at 50 ms
            if (!(time > 50F)) {
                delta = time;
            }
            stepX = velX * delta;
            stepY = delta * velY;
            posX += stepX;
            posY += stepY;
            // There is no test against topY; leaving past the left, right or bottom limit marks
            // the sprite finished for isFinished.
            if (posX < leftX || posX > rightX || posY > bottomY) {
                active = false;
                finished = true;
            }
        }
    }

    protected void onGlowEnd() {
    }
}
