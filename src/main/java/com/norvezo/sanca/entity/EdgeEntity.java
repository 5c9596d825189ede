/*
 * Runs an entity that waits a random delay off-screen, raises a warning marker 1500 time units
 * before it appears, then crosses horizontally from one edge. Once it has been caught, each later
 * reset respawns a sleeping fish where it last was.
 */
package com.norvezo.sanca.entity;

import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.scene.GameScene;

public final class EdgeEntity extends Fish
{
	private float minDelay, maxDelay;
	private boolean warned;
	private boolean activated = false;
	
	public EdgeEntity(GameScene res, ImageAssetLoader source)
	{	
	 super(res, source);
	}

	@Override
	protected final void setupBounds()
	{
	    // The X range extends half a width past each edge of a 1000-wide field (width 200 gives
	    // -100 to 1100), while the Y range keeps the whole height inside 720.
	    minX = -width / 2.0F;
	    maxX = 1000.0F - minX;
	    minY = height / 2.0F;
	    maxY = 720.0F - minY;
	}
	
	@Override
	public final void reset()
	{
		super.reset();
		 if (activated) {
			 // Runs before posY and facingLeft are overwritten below, so the respawn uses the
			 // values from the run that just ended.
			 context.getEntityManager().getSleepFish().respawn(facingLeft, posY);
		 }
		 
		 elapsed = 0.0F;
		 // maxDelay must exceed minDelay by at least 1, since Random.nextInt rejects a bound of
		 // zero or less.
		 duration = minDelay + context.getRandom().nextInt((int)(maxDelay - minDelay));
		 if (random.nextBoolean()) velocityX = speed;
		 else velocityX = -speed;
		 if (velocityX > 0.0F) posX = minX;
		 else posX = maxX;
		 posY = minY + (maxY - minY) * random.nextFloat();
		 facingLeft = velocityX > 0.0F;
		 warned = true;
		 velocityY = 0.0F;
	 }

	@Override
	public final void markCaught(){
		activated  = true;
	}
	
	@Override
	protected final void applyPendingVelocity()
	{
		if (hooked)
		{
			super.applyPendingVelocity();
			return;
		}
		
		// Once active, the delay clock stops advancing.
		if (active) return;
		elapsed += (float) context.getFrameDelta();
		// Warn shortly before the entity enters the screen
		if (warned && (duration - elapsed < 1500.0F))
		{
			// Clearing the flag makes the warning fire once per reset; with a 5000 delay it fires
			// when elapsed passes 3500.
			warned = false;
			context.getFloatTextGroup().spawn(facingLeft, posY);
		}
		if(elapsed > duration) active = true;
	}
	
	public final void resetAnimation()
	{
	    idleAnimation.reset();
	}
	
	public final void setDelayRange(float min, float max)
	{
		minDelay = min;
		maxDelay = max;
	}

}
