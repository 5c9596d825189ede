/*
 * Animates a temporary marker over a fish for an EffectManager. start fills in the target, sprite
 * and sizes and sets alive. Each frame, update moves progress through grow, hold and shrink using
 * the game's frame delta, and draw renders a backing sprite and an inner sprite scaled by that
 * progress while alive. The effect ends when the shrink reaches zero or onTargetRemoved matches
 * its fish, and isAlive reports that. draw reads target and sprite, so start must run before the
 * first draw after construction.
 */
package com.norvezo.sanca.entity;

import com.norvezo.graphics.SingleSprite;

import javax.microedition.khronos.opengles.GL10;

/**
 * Overlay drawn at a fish: grows, holds, then shrinks and ends.
 */
final class PreyHint
{
    /**
     * Set only by start, and cleared at the end of the shrink or by onTargetRemoved; draw renders
     * nothing while it is false.
     */
    private boolean alive;
    private float duration;
	/**
	 * Time spent in the hold phase, compared against duration; start resets it.
	 */
	private float elapsed;
    private SingleSprite sprite;
    private float size;
    private float growSpeed; //Progress gained per unit of frame time.
    private float progress; //This is for scaling (Proportional to growSpeed and getDeltaTime())
    private int phase; //0 = grow, 1 = hold, 2 = shrink
    private Fish target; //If target is removed, this effect ends (see onTargetRemoved).
    /**
     * The sizeChange from start, applied to the backing sprite's scale and to the inner sprite's
     * offset.
     */
    private float scale;

    /**
     * Supplies the frame delta through game and the shared effectSprite drawn behind the inner
     * sprite.
     */
    final EffectManager manager;
    
    PreyHint(EffectManager manager)
    {
    	this.manager = manager;
    	alive = false;
    }

    public final void update()
    {
       switch (phase)
       {
       case 0: //Grow the thingie
            // With a frame delta of 16, progress gains about 0.023 per frame, so the grow takes
            // about 44 frames.
            progress += growSpeed * manager.game.getFrameDelta();
            if (progress > 1.0F)
            {
                progress = 1.0F;
                phase = 1;
            }
            break;
        case 1: //Keep it alive for a bit
       		elapsed += (float)manager.game.getFrameDelta();
       		if( elapsed > duration )
       			phase = 2;
       		break;
        case 2: //Get rid of the thingie
            // Shrinks 1.5 times as fast as it grew.
            progress -= growSpeed * 1.5F * manager.game.getFrameDelta();
            if (progress < 0.0F)
            {
                progress = 0.0F;
                // phase stays 2, so later updates keep clamping progress at zero.
                alive = false;
            }
            break;
        }


    }

    public final void onTargetRemoved(Fish fish)
    {
        // fish must be non-null; a match ends the effect at once, skipping the shrink.
        if (fish.equals(target)) alive = false;
    }

    public final void start(Fish fish, SingleSprite texture, float measure, float sizeChange, float totalImpact)
    {
        sprite = texture;
        target = fish;
        scale = sizeChange;
        // Every field is reset, so calling start on a live effect restarts it from the grow phase.
        progress = 0.0F;
        // 1/700: grows over 700 time units, holds for duration (1000), then shrinks at 1.5 times
        // the rate in about 467.
        growSpeed = 0.0014285714F;
        elapsed = 0.0F;
        // measure is 100 / height from EffectManager, so height 50, sizeChange 1 and totalImpact 2
        // give size 4.
        size = scale * measure * totalImpact;
        phase = 0; //Grow first
        duration = 1000.0F;
        alive = true;
    }

    public final void draw(GL10 gl)
    {
        if (alive){
        	// Both layers are anchored 30% of the target's width and 45% of its height from its
        	// position; the backing sprite scales by scale times progress, the inner one by
        	// progress times size, offset by (98, 110) times scale and centered.
        	if( target.isFacingLeft())
        	{
        		gl.glPushMatrix();
	      		gl.glTranslatef(target.getX() + target.getWidth() * 0.3F, target.getY() + target.getHeight() * 0.45F,0.0F);
	      		gl.glScalef(scale * progress,scale * progress,1.0F);
	      		// This shift comes after the scale, so it shrinks and grows with progress.
	      		gl.glTranslatef(manager.effectSprite.getWidth() * -0.6F,0.0F,0.0F);
	      		manager.effectSprite.draw(gl);
	      		gl.glPopMatrix();
	      		
	      		gl.glPushMatrix();
	      		gl.glTranslatef(target.getX() + target.getWidth() * 0.3F, target.getY() + target.getHeight() * 0.45F,0.0F);
	      		gl.glScalef(progress,progress,1.0F);
	      		// For example, effectSprite width 100, scale 1, sprite width 20 and size 4 give x
	      		// = 38 - 40 = -2. That puts the inner sprite's center 98 units right of the
	      		// backing sprite's shifted origin.
	      		float x = scale * ((manager.effectSprite.getWidth() * -0.6F) + 98.0F) + (sprite.getWidth() * size) / -2.0F;
	      		float y = scale * 110.0F + (sprite.getHeight() * size) / -2.0F;
	      		gl.glTranslatef(x,y,0.0F);
	      		gl.glScalef(size,size,1.0F);
	      		sprite.draw(gl);
	      		gl.glPopMatrix();
        	}
        	else
        	{
        		gl.glPushMatrix();
	      		// Mirrors x, so the target's x is negated to land at the same spot and the 30%
	      		// offset falls on the other side.
	      		gl.glScalef(-1.0F,1.0F,1.0F);
	      		gl.glTranslatef(-target.getX() + target.getWidth() * 0.3F, target.getY() + target.getHeight() * 0.45F,0.0F);
	      		gl.glScalef(scale * progress,scale * progress,1.0F);
	      		gl.glTranslatef(manager.effectSprite.getWidth() * -0.6F,0.0F,0.0F);
	      		manager.effectSprite.draw(gl);
	      		gl.glPopMatrix();
        	
	      		gl.glPushMatrix();
	      		gl.glScalef(-1.0F,1.0F,1.0F);
	      		gl.glTranslatef(-target.getX() + target.getWidth() * 0.3F, target.getY() + target.getHeight() * 0.45F,0.0F);
	      		gl.glScalef(progress,progress,1.0F);
	      		float x = scale * ((manager.effectSprite.getWidth() * -0.6F) + 98.0F) + (sprite.getWidth() * size) / -2.0F;
	      		float y = scale * 110.0F + (sprite.getHeight() * size) / -2.0F;
	      		gl.glTranslatef(x,y,0.0F);
	      		gl.glScalef(size,size,1.0F);
	      		sprite.draw(gl);
	      		gl.glPopMatrix();
        	}
        }
    }

    public final boolean isAlive()
    {
        return alive;
    }
}
