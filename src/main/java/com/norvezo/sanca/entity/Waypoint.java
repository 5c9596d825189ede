/*
 * Holds one scheduled turn for a PathFollower: the time since launch at which it fires, a heading
 * angle in radians, and two values that PathFollower applies as X and Y acceleration.
 */
package com.norvezo.sanca.entity;

final class Waypoint
{
	private float duration;
	private float targetX, targetY;
	private float angle;
	
	final PathFollower owner;
	
	Waypoint(PathFollower follower)
	{
		owner = follower;
	}
	
    public final float getTargetX()
    {
        return targetX;
    }
    
	public final void set(float dur, float ang, float aX, float aY)
	{
		duration = dur;
		angle = ang;
		targetX = aX;
		targetY = aY; 
	}
	
    public final float getTargetY()
    {
        return targetY;
    }
	
    public final float getAngle()
    {
        return angle;
    }
    
    public final float getDuration()
    {
        return duration;
    }
}
