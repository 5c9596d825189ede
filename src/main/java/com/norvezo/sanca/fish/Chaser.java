/*
 * Moves a sprite along a queue of timed waypoints. onStep consumes the head waypoint once its
 * duration elapses and applies its heading and turn acceleration, while move integrates velocity
 * only after that first waypoint. Spent waypoints go to a stack that addWaypoint reuses. Every
 * 1000 units of frame time, a Chaser with a still-tracking target nudges itself toward that
 * target. The FishSchool listener gets arm when horizontal speed hits a clamp, registerHit when
 * reset ends tracking, and suspend when the sprite leaves the padded area with no waypoints left;
 * startWith sets the listener and animations before spawn.
 */
package com.norvezo.sanca.fish;

import com.norvezo.data.FishType;
import com.norvezo.data.TextureLoader;
import com.norvezo.sanca.ImageAssetLoader;

import android.util.FloatMath;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Follows a queue of waypoints and jitters its velocity. It periodically steers toward another
 * Chaser and reports to a FishSchool under listenerId.
 */
public class Chaser extends MovingSprite {
    /**
     * Turn accelerations from the last applied waypoint; move gives each the sign of the matching
     * velocity component, so positive values speed the sprite up and negative values slow it down.
     */
    private float turnX, turnY;
    private float jitterInterval, jitterTimer, retargetInterval = 1000F, retargetTimer, targetX, targetY;
    private boolean pathStarted, tracking;
    private ArrayList waypoints;
    private Stack pool;
    private Chaser target;
    private FishSchool listener;
    private int listenerId;

    public Chaser(FishTank fish, ImageAssetLoader loader) {
        super(fish, loader);
        waypoints = new ArrayList();
        pool = new Stack();
    }

    /**
     * Copies the target's position when forced or when the target is still tracking, and returns
     * whether it did, so move skips steering toward a target that has stopped.
     */
    private boolean refreshTarget(boolean force) {
        boolean flag;
        if (force || target.tracking) {
            targetX = target.getPosX();
            targetY = target.getPosY();
            flag = true;
        } else flag = false;
        return flag;
    }

    // Randomly perturbs the velocity by up to 20% and picks the next jitter interval
    private void jitterVelocity() {
        jitterTimer = 0.0F;
        // The next jitter fires after 1500 to 2499 units of frame time.
        jitterInterval = random.nextInt(1000) + 1500;
        float jitterValX = random.nextFloat() * 0.2F * velX;
        velX += !random.nextBoolean() ? -jitterValX : jitterValX;
        float jitterValY = random.nextFloat() * 0.2F * velY;
        velY += !random.nextBoolean() ? -jitterValY : jitterValY;
    }

    public final void setHeading(float heading, float turnX, float turnY) {
        float speed = FloatMath.sqrt(velX * velX + velY * velY);
        // A random deviation of 0 to 5 degrees, in radians, given a random sign next; the speed
        // computed above is kept and only the direction changes.
        float radians = (float) (3.1415926535897931D * (double) (5.0F * engine.getRandom().nextFloat() / 180F));
        if (!engine.getRandom().nextBoolean()) radians = -radians;
        velY = FloatMath.sin(heading + radians) * speed;
        velX = FloatMath.cos(radians + heading) * speed;

        jitterVelocity();

        this.turnX = turnX;
        this.turnY = turnY;
    }

    public final void spawn(float duration, float startX, float startY, Chaser target, float heading, float turnX, float turnY) {
        posX = startX;
        posY = startY;
        retargetTimer = 0.0F;
        this.target = target;
        active = tracking = true;
        // With pathStarted false, move leaves the sprite still until onStep consumes this first
        // waypoint.
        pathStarted = false;
        refreshTarget(true);
        addWaypoint(duration, heading, turnX, turnY);
        facingLeft = posX < 0.0F;
    }

    public final void addWaypoint(float duration, float heading, float turnX, float turnY) {
        PathPoint waypoint;
        // Reuses a PathPoint recycled by onStep when one is pooled, so waypoints are not allocated
        // each time.
        if (pool.size() == 0) waypoint = new PathPoint(this, (byte) 0);
        else waypoint = (PathPoint) pool.pop();
        waypoint.set(duration, heading, turnX, turnY);
        waypoints.add(waypoint);
    }

    public final void startWith(FishType data, int listenerId, FishSchool listener) {
        this.listenerId = listenerId;
        this.listener = listener;
        // load ends in reset(); clearing tracking first keeps that reset from calling registerHit.
        tracking = false;
        load(data, 0.16F, 0);
        velX = initialSpeed;
    }

    public final void setTarget(Chaser target) {
        this.target = target;
    }

    @Override
    public final void reset() {
        super.reset();
        // Reports at most one hit per tracked run, since tracking is cleared before the call.
        if (tracking) {
            tracking = false;
            listener.registerHit(listenerId);
        }
    }

    @Override
    protected final void onStep() {
        if (tracking) {
            if (waypoints.size() != 0) {
                pathTimer += (float) engine.getFrameDelta();
                if (pathTimer > ((PathPoint) waypoints.get(0)).getDuration()) {
                    if (!pathStarted) pathStarted = true;
                    pathTimer = 0.0F;
                    setHeading(((PathPoint) waypoints.get(0)).getHeading(), ((PathPoint) waypoints.get(0)).getTurnX(), ((PathPoint) waypoints.get(0)).getTurnY());
                    // Recycles the consumed head waypoint; the next one becomes index 0 and is
                    // timed from zero.
                    pool.add(waypoints.remove(0));
                }
            }
            if (jitterTimer <= jitterInterval) jitterTimer += (float) engine.getFrameDelta();
            else jitterVelocity();
        }
    }

    @Override
    public final void move() {
        if (active && pathStarted) {
            retargetTimer += (float) engine.getFrameDelta();
            if (retargetTimer > retargetInterval) {
                retargetTimer = 0.0F;
                // Steer towards the target when it is far away
                if (refreshTarget(false)) {
                    float distance = TextureLoader.distance(posX, posY, targetX, targetY);
                    // Example: speed 0.2 and a target 200 units due right adds 0.2 * 0.3 = 0.06 to
                    // velX; targets within 180 units are left alone.
                    if (distance > 180F) {
                        float speed = FloatMath.sqrt(velX * velX + velY * velY);
                        velX += (targetX - posX) / distance * speed * 0.3F;
                        velY += (targetY - posY) / distance * speed * 0.3F;
                    }
                }
            }
            float accelX = turnX;
            float accelY = turnY;
            if (velX < 0.0F) accelX = -accelX;
            if (velY < 0.0F) accelY = -accelY;
            float delta = engine.getFrameDelta();
            velX += accelX * delta;
            velY += accelY * delta;
            // Horizontal speed is held between 0.12 and 0.2 in magnitude with its sign kept, and
            // zero becomes -0.12; hitting either bound arms the listener slot. Example: velX -0.25
            // becomes -0.2.
            if (Math.abs(velX) < 0.12F) {
                if (velX > 0.0F) velX = 0.12F;
                else velX = -0.12F;
                listener.arm(listenerId);
            }
            if (Math.abs(velX) > 0.2F) {
                if (velX > 0.0F) velX = 0.2F;
                else velX = -0.2F;
                listener.arm(listenerId);
            }
            if (Math.abs(velY) > 0.1F) {
                if (velY > 0.0F) velY = 0.1F;
                else velY = -0.1F;
            }
            float speed = FloatMath.sqrt(velX * velX + velY * velY);
            if (speed > 0.3F) {
                float factor = 0.3F / speed;
                velX *= factor;
                velY *= factor;
            }
            stepX = velX * delta + accelX * 0.5F * delta * delta;
            stepY = velY * delta + accelY * 0.5F * delta * delta;
            posX += stepX;
            posY += stepY;
            // The exit test runs only once the path is exhausted, with 150 units of margin past
            // the computeBounds limits; reset reports a hit first if still tracking.
            if (waypoints.size() == 0 && (posX < leftX - 150F || posX > rightX + 150F || posY < topY - 150F || posY > bottomY + 150F)) {
                reset();
                listener.suspend(listenerId);
            }
        }
    }

    public final float getVelX() {
        return velX;
    }
}
