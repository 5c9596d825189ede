/*
 * Holds one Chaser waypoint: how long to wait before it applies, the heading to steer to, and the
 * turn accelerations. Chaser recycles instances through its pool, so set overwrites every field.
 */
package com.norvezo.sanca.fish;

final class PathPoint {
    private float turnX, turnY, heading, duration;
    final Chaser owner;

    private PathPoint(Chaser chaser) {
        owner = chaser;
    }

    public final float getTurnX() {
        return turnX;
    }

    public final void set(float dur, float head, float turnX, float turnY) {
        duration = dur;
        heading = head;
        this.turnX = turnX;
        this.turnY = turnY;
    }

    public final float getTurnY() {
        return turnY;
    }

    public final float getHeading() {
        return heading;
    }

    public final float getDuration() {
        return duration;
    }

    PathPoint(Chaser chaser, byte b) {
        this(chaser);
    }
}
