/*
 * Moves a fish along a scripted wave path managed through an EntityPool slot. launch places the
 * fish, links a leader and queues a first waypoint. Each frame, applyPendingVelocity fires queued
 * waypoints by time, turning the velocity and setting a new acceleration. move then integrates
 * that motion, pulls the fish back toward the leader, clamps its speeds and hands the slot back
 * once the path is spent and the fish leaves the area. The pool hears of these changes through
 * onSettled, markStopped, markPending and showScore.
 */
package com.norvezo.sanca.entity;

import android.util.FloatMath;

import com.norvezo.data.FishType;
import com.norvezo.data.TextureLoader;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.scene.EntityPool;
import com.norvezo.sanca.scene.GameScene;

import java.util.ArrayList;
import java.util.Random;
import java.util.Stack;

import javax.microedition.khronos.opengles.GL10;

public class PathFollower extends Fish
{
	private Random random2;
	private EntityPool entityPool;
	private int slot;
	private boolean inWave;
	
	private float retargetInterval;
	private float retargetTimer;
	private float jitterTimer;
	private float nextJitterTime;
	private float fadeRate;
	private float alpha;
	private boolean fading;
	private boolean boosted;
	private float targetX, targetY;
    private float accelX, accelY;
	private PathFollower leader;
	
	/**
	 * Spent waypoints; addWaypoint pops from here and allocates only when it is empty.
	 */
	private Stack pool;
	private boolean pathStarted;
	/**
	 * Pending waypoints in firing order; only the head is checked each frame.
	 */
	private ArrayList waypoints;
	
	public PathFollower(GameScene context, ImageAssetLoader res)
	{
		super(context, res);
		random2 = context.getRandom();
		retargetInterval = 1000.0F;		
		fadeRate = 0.005F;
		pool = new Stack();
		waypoints = new ArrayList();
	}
	
	private void jitterVelocity()
	{
		jitterTimer = 0.0F;
		// The next jitter comes after 1500..2499 units, and each component shifts by up to 20
		// percent of itself, so 0.2 may become anything from 0.16 to 0.24.
		nextJitterTime = random2.nextInt(1000) + 1500;
		
		float xAbs = 0.2F * random2.nextFloat() * velocityX;
		velocityX += (random2.nextBoolean() ? xAbs : -xAbs);
		
		float yAbs = 0.2F * random2.nextFloat() * velocityY;
		velocityY += (random2.nextBoolean() ? yAbs : -yAbs);		
	}
	
	private boolean updateTarget(boolean force)
	{
		 // Needs leader set. launch assigns it and forces a first copy; later calls follow the
		 // leader only while it is in its wave.
		 if( force || leader.inWave )
         {
			 targetX = leader.getX();
			 targetY = leader.getY();
			 return true;
         }
		 
		 return false;
	}

	@Override
	public final void reset()
	{
		super.reset();
		
		// Leaves the wave and frees the slot only once, since inWave is cleared first.
		if( inWave )
		{
			inWave = false;
			entityPool.onSettled(slot);			
		}
	}
	
	@Override
	protected final void applyPendingVelocity()
	{
		if (inWave)
		{
			if (fading)
			{
				// At fadeRate 0.005, the fade from 0 to 1 takes about 200 time units.
				alpha += fadeRate * context.getFrameDelta();
				if (alpha > 1.0F)
				{
					alpha = 1.0F;
					fading = false;
				}
			}
		
			if (splashing)
			{
				velocityX = 0.0F;
				velocityY = 0.0F;

				splashTimer += (float) context.getFrameDelta();
				if (splashTimer > ringDuration)
				{
					splashing = false;
					splashTimer = 0.0F;

					flashTimer = 0.0F;
					flashing = true;
				}
			}
			else
			{
				if( waypoints.size() != 0 )
				{
					elapsed += (float) context.getFrameDelta();
					// elapsed is not cleared per waypoint, so durations are totals since launch,
					// and a later waypoint needs a larger one to fire later.
					if (elapsed > ((Waypoint)waypoints.get(0)).getDuration())
					{
						// The first fired waypoint starts the path, which is what lets move run. A
						// boosted launch fades in; any other becomes opaque at once.
						if( !pathStarted )
						{
							pathStarted = true;
							
							if (boosted){
								boosted = false;
								fading = true;
							}
							else
								alpha = 1.0F;
						
						}
						float angle = ((Waypoint)waypoints.get(0)).getAngle();
						float aX = ((Waypoint)waypoints.get(0)).getTargetX();
						float aY = ((Waypoint)waypoints.get(0)).getTargetY();
						float speed = FloatMath.sqrt(velocityX * velocityX + velocityY * velocityY);
						// Turns to the waypoint angle with up to 5 degrees of random spread either
						// way, keeping the current speed.
						float vAngle = (float) (Math.PI * (5.0F * context.getRandom().nextFloat() / 180.0F));
						vAngle = context.getRandom().nextBoolean() ? vAngle : -vAngle;
						velocityY = FloatMath.sin(angle + vAngle) * speed;
						velocityX = FloatMath.cos(angle + vAngle) * speed;						
						jitterVelocity();
						// From here on, the waypoint's target fields act as acceleration
						// magnitudes.
						accelX = aX;
						accelY = aY;
						pool.add(waypoints.remove(0));
					}
				}
				if (jitterTimer > nextJitterTime)
					jitterVelocity();
				else
					jitterTimer += (float) context.getFrameDelta();
			}
		}
	}

	@Override
	public final void move()
	{
		// Does nothing until the first waypoint fires, and nothing while pulling.
		if (!active || !pathStarted || isPulling()) return;
		
		float d = context.getFrameDelta();
		if (boostPending)
		{
			// A pending boost adds 0.2 per time unit to the Y step for one frame only.
			boostSpeed = 0.2F;
			boostPending = false;
		}
		else
			boostSpeed = 0.0F;
		
		if (slowed)
			speedFactor = 0.5F;		

		if (splashing)
		{
			stepY = boostSpeed * d;
			posY += stepY * speedFactor;
		}
		else
		{			

			float aX = accelX;
			float aY = accelY;
			
		    retargetTimer += (float) context.getFrameDelta();
		    // Once per retargetInterval, if the leader is more than 180 away, 30 percent of the
		    // current speed is added along the direction to it.
		    if (retargetTimer > retargetInterval)
		    {
		        retargetTimer = 0.0F;
		        if (updateTarget(false))
		        {
		             float distance = TextureLoader.distance(posX, posY, targetX, targetY);
		             if (distance > 180.0F)
                     {
                            float speed = FloatMath.sqrt(velocityX * velocityX + velocityY * velocityY);
                            velocityX += 0.3F * ((targetX - posX) / distance * speed);
                            velocityY += (targetY - posY) / distance * speed * 0.3F;
                     }
		         }
		    }
				     

			// Acceleration signs follow the velocity signs, so a positive magnitude speeds up the
			// current direction and a negative one slows it.
			if (velocityX < 0.0F) aX = -aX; 
			if (velocityY < 0.0F) aY = -aY;

			velocityX += aX * d;
			velocityY += aY * d;
			
			// Horizontal speed is held between 0.15 and 0.28, and markStopped is called whenever
			// either bound clips it; vertical speed is capped at 0.14.
			if (Math.abs(velocityX) < 0.15F)
			{
				if (velocityX > 0.0F) velocityX = 0.15F; 
				else velocityX = -0.15F;
				entityPool.markStopped(slot);
			}
			
			if (Math.abs(velocityX) > 0.28F)
			{
				if (velocityX > 0.0F) velocityX = 0.28F; 
				else velocityX = -0.28F;
				entityPool.markStopped(slot);
			}
			
			if (Math.abs(velocityY) > 0.14F)
			{
				if (velocityY > 0.0F) velocityY = 0.14F; 
				else velocityY = -0.14F;
			}

			float length = FloatMath.sqrt(velocityX * velocityX + velocityY * velocityY);
			float maxSpeed = 0.38F;
			if (length > maxSpeed)
			{
				float k = maxSpeed / length;
				velocityX *= k;
				velocityY *= k;
			}
			

			// Constant-acceleration step v*d + a*d*d/2, scaled by speedFactor; v 0.2, a 0.001 and
			// d 16 give 3.2 + 0.128 = 3.328.
			stepX = (velocityX * d) + (aX * 0.5F * d * d);
			stepY = (velocityY * d) + (aY * 0.5F * d * d) + (boostSpeed * d);
			posX += stepX * speedFactor;
			posY += stepY * speedFactor;

			// Happens only after every waypoint has fired and the fish is 150 past the bounds;
			// reset runs first so onSettled reaches the pool before markPending.
			if (waypoints.size() == 0 && (posX < minX - 150 || posX > maxX + 150 || posY < minY - 150 || posY > maxY + 150) )
			{
				reset();	
				entityPool.markPending(slot);
			}
		}
	}

	public final float getVelocityX()
	{
		return velocityX;
	}
	
	public final void addWaypoint(float dur, float ang, float aX, float aY)
	{
		Waypoint waypoint = null;
		if( pool.size() == 0)
			waypoint = new Waypoint(this);
		else
			waypoint = (Waypoint)pool.pop();
		
		waypoint.set(dur, ang, aX, aY);
		waypoints.add(waypoint);
	}
	
	public final void launch(float delay, float startX, float startY, PathFollower leader, float angle, float aX, float aY, boolean boost)
	{
		posX = startX;
		posY = startY;
		boosted = boost;
		fading = false;
		alpha = 0.0F;
		// Each wave's waypoint durations count from its own launch.
		elapsed = 0.0F;
		retargetTimer = 0.0F;		
		this.leader = leader;
		active = true;
		inWave = true;
		pathStarted = false;
		updateTarget(true);
		addWaypoint(delay, angle, aX, aY);
		// Starting left of x 0 sets facingLeft.
		facingLeft = (posX < 0);		
	}
    
    public final void setup(FishType type, int slot, EntityPool entityPool)
    {
    	this.slot = slot;
        this.entityPool = entityPool;
        inWave = false;
    	super.setFishType(type, 0.2F, 0);
        velocityX = slowSpeed;        
    }
    
    @Override
    public final void attachTo(Fish fish)
    {
        super.attachTo(fish);
        // The score is shown only when the catcher is the player.
        if (fish instanceof FishPlayer) entityPool.showScore(slot, getX(), getY());
    }
    
    /**
     * True while this follower is still in its wave (launched and not yet eaten or released).
     */
    public final boolean isInWave()
    {
    	return inWave;
    }

    public final void setLeader(PathFollower pathFollower)
    {
    	leader = pathFollower;
    }

	@Override
	public final void draw(GL10 gl)
	{
		
		if (!active) return;
		// The normal draw tints by alpha so the fade-in shows, then restores white so later draws
		// are unaffected.
		if (state != 3)
		{
			gl.glPushMatrix();            
            gl.glColor4f(alpha, alpha, alpha, alpha);        
	        currentAnimation.drawScaled(gl, posX, posY, facingLeft, drawScale);
	        gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
	        gl.glPopMatrix();
			if (splashing)
			{
				gl.glPushMatrix();
	            ringAnimation.drawTransformed(gl, posX, posY, facingLeft, ringScaleX, ringScaleY);
				gl.glPopMatrix();
			}			
		}
		else
		{
			
			// Drops a caught entity once its holder pulls or the holder's id differs from the
			// recorded one.
			if (holder.isPulling() || ownerIdCopy != holder.getOwnerId())
			{
				reset();
				return;
			}
			gl.glPushMatrix();
      		// Translating to the mouth, scaling and translating back scales around the holder's
      		// mouth; the sprite is then centred on posX, posY at drawScale.
      		gl.glTranslatef(holder.getMouthX(), holder.getMouthY(),0.0F);
      		gl.glScalef(scale,scale,1.0F);
      		gl.glTranslatef(-holder.getMouthX(), -holder.getMouthY(), 0.0F);
	        gl.glTranslatef(posX -(currentAnimation.getFrameWidth() / 2.0F * drawScale),
	        				posY -(currentAnimation.getFrameHeight() / 2.0F * drawScale),
	        				0.0F);
	        gl.glScalef(drawScale, drawScale, 1.0F);
	        currentAnimation.draw(gl);
	        gl.glPopMatrix();
			
		}
	}
	

    @Override
    public  final void release()
    {
        // Only an active fish outside state 3 leaves its wave and returns its slot here.
        if (active && state != 3)
        {
            inWave = false;
            entityPool.onSettled(slot);
        }
        super.release();
    }
	
}
