/*
 * Shows one short-lived floating marker that rises and then fades. start() picks sprites by mode
 * and resets the position, alpha and timer. update() advances the marker each frame by the scene's
 * frame delta, and draw() renders it tinted by alpha. Modes 1 and 2 draw an icon followed by a
 * digit badge written from kind, modes 0 and 4 draw a single icon, and mode 3 draws an icon chosen
 * by kind. Once alpha reaches 0 the marker goes inactive, and the owner can reuse it through
 * another start().
 */
package com.norvezo.sanca.scene;

import com.norvezo.data.TextureLoader;
import com.norvezo.graphics.Badge;
import com.norvezo.graphics.SingleSprite;

import javax.microedition.khronos.opengles.GL10;

final class ShotAnimator {
	
	final ActionBar ctx;
	
	private SingleSprite bodySprite;
	private float spriteWidth;
	private float ammoWidth;
	private Badge ammoSprite;
	/**
	 * One digit badge per ActionBar.spriteIds entry, built once in the constructor and rewritten
	 * by each start() in mode 1 or 2.
	 */
	private Badge[] ammoSprites;
	private SingleSprite chainSprite;
	private SingleSprite singleSprite;
	
	/**
	 * Used differently per mode: compared with 20 in mode 0, written as digits in modes 1 and 2,
	 * and used as an extraIcons index in mode 3.
	 */
	private int kind;
	private boolean active;
	// selects the sprites set up in start() and drawn in draw()
	private int mode;
	
	private float fadeStart, fadeRate;
	private float riseSpeed;
	private float elapsed;
	private float posX, posY;
	private float alpha;
	
	public ShotAnimator(ActionBar ctx){
		this.ctx = ctx;
		ammoSprites = new Badge[ActionBar.spriteIds.length];
		for(int i = 0; i < ammoSprites.length; i++){
			ammoSprites[i] = new Badge(ctx.atlas, ActionBar.spriteIds[i]);
		}
		riseSpeed = 0.05f;
		active = false;
		
		fadeStart = 800;
		fadeRate = 1f/800f;
	}
	
	public final void update(){
		if(active){
			float pass = this.ctx.context.getFrameDelta();
			// Until elapsed passes fadeStart (800) it keeps counting up; after that it stops
			// growing and alpha drops by fadeRate per frame-delta unit, so with 1/800 the fade
			// takes about 800 more units. The rise runs throughout, so 0.05 over about 1600 units
			// climbs about 80.
			if(elapsed > fadeStart){
				this.alpha -= this.fadeRate*pass;
				if(this.alpha < 0){
					this.alpha = 0;
					this.active = false;
				}
			}
			else{
				elapsed += pass;
			}
			this.posY += riseSpeed*pass;
		}
	}
	
	public final void start(float posX, float posY, int kind, int mode){
	
		this.mode = mode;
		
		active = true;
		this.posX = posX;
		this.posY = posY;
		this.kind = kind;
		this.alpha = 1.0f;
		this.elapsed = 0;
		
		switch(this.mode){
		case 0:
			if(this.kind == 20){
				this.singleSprite = this.ctx.iconA;
			}
			else{
				this.singleSprite = this.ctx.iconB;
			}
			this.spriteWidth = this.singleSprite.getWidth()/2;
			break;
			
		case 1:
			// count-1 indexes both ammoSprites and digitIcons, so a stage of 0, or one past the
			// end of either array, throws.
			int count = this.ctx.context.getCatchController().getStage();
			// The combo stage is 1 or 2, one per entry of spriteIds.
			this.ammoSprite = ammoSprites[count-1];
			this.bodySprite = this.ctx.digitIcons[count-1];
			TextureLoader.setDigits(this.kind, this.ammoSprite);
			this.ammoWidth = this.ammoSprite.getTotalWidth();
			// The total covers the icon (iconHeight wide) plus the digits; draw() shifts left by
			// half of it to centre the pair on posX.
			this.spriteWidth = this.ammoWidth + this.ctx.iconHeight;
			break;
			
		case 2:
			this.ammoSprite = ammoSprites[0];
			this.bodySprite = this.ctx.digitIcons[0];
			TextureLoader.setDigits(this.kind, this.ammoSprite);
			this.ammoWidth = this.ammoSprite.getTotalWidth();
			this.spriteWidth = this.ammoWidth + this.ctx.iconHeight;
			break;
			
		case 3:
			// spriteWidth is not set here because drawAt() places this sprite itself.
			this.chainSprite = this.ctx.extraIcons[kind];
			break;
		
		case 4:
			this.singleSprite = this.ctx.iconC;
			this.spriteWidth = this.singleSprite.getWidth()/2;
			break;
		}
	}
	
	public final void draw(GL10 gl){
		if(active){
			switch(mode){
			case 1:
			case 2:
				gl.glPushMatrix();
				// Every channel is scaled by alpha, and the colour is set back to white afterwards
				// so later draws are not faded; push/pop keeps the translations local to this
				// marker.
				gl.glColor4f(alpha, alpha, alpha, alpha);
				gl.glTranslatef(this.posX - spriteWidth/2, this.posY, 0);
				this.bodySprite.draw(gl);
				gl.glTranslatef(this.ctx.iconHeight, 0, 0);
				this.ammoSprite.draw(gl);
				gl.glColor4f(1, 1, 1, 1);
				gl.glPopMatrix();
				break;
				
			case 0:
			case 4:
				gl.glPushMatrix();
				gl.glColor4f(alpha, alpha, alpha, alpha);
				// Subtracting the half width stored in start() centres the single icon on posX.
				gl.glTranslatef(this.posX - spriteWidth, this.posY, 0);
				this.singleSprite.draw(gl);
				gl.glColor4f(1, 1, 1, 1);
				gl.glPopMatrix();
				break;
				
			case 3:
				gl.glPushMatrix();
				gl.glColor4f(alpha, alpha, alpha, alpha);
				this.chainSprite.drawAt(gl, this.posX, this.posY, true);
				gl.glColor4f(1, 1, 1, 1);
				gl.glPopMatrix();
				break;
			}
		}
	}
	
	/**
	 * Turns false once the fade finishes, which marks the instance free for the next start().
	 */
	public final boolean isActive(){
		return this.active;
	}
}
