/*
 * Slides an entity horizontally from a start X to an end X at a fixed height, stopping exactly at
 * the end. start stores the endpoints, resets, then arms sliding. applyPendingVelocity turns
 * sliding into activation on the first frame whose time delta is positive, since duration is zero.
 * move then advances the entity until reachedEnd. isReady reports an entity that attachTo has
 * caught and that has been reset without being started again.
 */
package com.norvezo.sanca.entity;

import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.scene.GameScene;

public final class SlideEntity extends Fish
{

	private boolean ready = false;
    private float startX, startY, endX;
    private boolean sliding;
    private boolean idle;
    private boolean reachedEnd;
    
    public SlideEntity(GameScene res, ImageAssetLoader context)
    {
       super(res, context); 
    }
    
    @Override
    public final void reset()
    {
    	super.reset();
        // Equal start and end give the negative direction; facingLeft is set true for rightward
        // motion.
        if (endX > startX) velocityX = speed;
        else velocityX = -speed;
        facingLeft = velocityX > 0.0F;            
        posX = startX;
        posY = startY;
        duration = 0.0F;
        elapsed = 0.0F;
        // Stays inactive until start arms sliding, so move does nothing after a bare reset.
        active = false;
        sliding = false;
        reachedEnd = false;
        idle = true;
    }

	@Override
	protected final void applyPendingVelocity()
	{
	 if (sliding)
	    {
	        elapsed += (float) context.getFrameDelta();
	        if (elapsed > duration) 
	        {
	        	sliding = false;
	        	active = true;
	        }
	  }
	}

	@Override
	protected final void move()
	{
	  if (!active || isPulling()  || reachedEnd) return;

	  stepX = context.getFrameDelta() * velocityX;
	  posX += stepX;
	  if (velocityX > 0.0F) 
	  { 
		  // Overshoot is clamped to endX, so the entity stops exactly there whatever the frame
		  // delta.
		  if (posX > endX)
		  {
			  posX = endX;
			  reachedEnd = true;
		  }
	  }
	  else
	  {
		  if (posX < endX)
		  {
			  posX = endX;
			  reachedEnd = true;
		  }
	  }
	}

	public final boolean hasReachedEnd()
	{
		return reachedEnd;
	}
    
	public final boolean isReady()
	{
		return (idle && ready);
	}

    public final void start(float sX, float eX, float y)
    {
        startX = sX;
        endX = eX;
        startY = y;
        reset();
        sliding = true;
        duration = 0.0F;
        idle = false;
    }
    
    @Override
    public final void attachTo(Fish fish)
    {
        super.attachTo(fish);
        ready = true;
    }
}
