/*
 * Draws a pause overlay on top of the game scene. The overlay has a dimmed full-screen background,
 * a header and the activity's shared buttons. For each of three task slots it also shows a lock
 * state, a coin, and the slot panel's own icons. The constructor takes sprites from the activity's
 * cache and fixes every position around the screen centre, so only the pan offset from setPosition
 * moves the panel. Until setPosition is first called, slotFilled is all false and the panel sits
 * at offset zero.
 */
package com.norvezo.sanca;

import com.norvezo.data.ScreenConfig;
import com.norvezo.graphics.SingleSprite;
import com.norvezo.sanca.scene.GameScene;
import com.norvezo.ui.AnchoredWidget;
import com.norvezo.ui.TouchManager;

import javax.microedition.khronos.opengles.GL10;

/**
 * Pause panel with three task rows. setPosition caches the slot state and draw only reads that
 * cache.
 */
public final class PausePanel 
{
    /**
     * The activity's UI builder. draw uses it to shift the buttons and then draw them.
     */
    private TouchManager 	renderer;
    /**
     * This is the activity's own array and is not built here. setOffsets in draw moves these same
     * widgets.
     */
    private AnchoredWidget[]       	buttons;  
    
	private float				scaleX;
	private float				scaleY;

    private SingleSprite 		  background;
    private SingleSprite  		header;
    private SingleSprite  		unlockedSprite;
    private SingleSprite  		lockedSprite; 
    private SingleSprite		grayCoinSprite;
    private SingleSprite		coinSprite;
    
    /** Layout positions. */  
    private float 	baseX, baseY;
    private float 	labelX, slotX, buttonX, bonusX;
    private float[]	slotYs;
        
    /** slots states */
    private boolean[]	slotFilled;
    
    private GameScene	gameScene;  
    /**
     * Pan offset from setPosition, added to every position draw uses.
     */
    private float    posX, posY; 
    /** Tasks completed in an earlier play. */
    private boolean[] completed;
    
    /**
     * The completed array is fetched once here, so draw reads whatever that array holds and does
     * not query the slot panel again.
     */
    public PausePanel(ImageAssetLoader assets, GameActivity activity, GameScene gameScene) 
    {
		this.gameScene 	= gameScene;
		
		this.renderer  = activity.getUiBuilder();
		this.buttons = activity.getButtons(); 

        // Background sprite, scaled to fill the screen
        background  = activity.getSpriteCache().getOrCreate( assets, 60 );
        
        // Stretches the background to the screen width. For example, 800 / 400 gives 2.0.
        scaleX = ScreenConfig.screenWidth / background.getWidth();
        // The height targets a fixed 480 units, not the screen height. A 320-high background gives
        // 1.5.
        scaleY = 480.0F / background.getHeight();

        // 초기화 sprites 및 layout
        header         = activity.getSpriteCache().getOrCreate(assets, 72);
        unlockedSprite = activity.getSpriteCache().getOrCreate(assets, 78 );
        lockedSprite   = activity.getSpriteCache().getOrCreate(assets, 79 );
        grayCoinSprite = activity.getSpriteCache().getOrCreate(assets, 82 );
        coinSprite     = activity.getSpriteCache().getOrCreate(assets, 83 );
        
        baseX = ScreenConfig.centerX;
        baseY = ScreenConfig.centerY;
        
        // Column offsets from the centre are -166 for coins, -194 for lock icons, -150 for
        // slot-type icons and +148 for slot drawings. With centerX 400, slotX is 206.
        labelX = baseX - 166;
        slotX = baseX - 194;
        buttonX = baseX - 150;
        bonusX = baseX + 148;
        // Three rows 54 units apart, top row first. slotFilled, completed and the loops in draw
        // all assume exactly these three.
        slotYs = new float[] { baseY + 96, baseY + 42, baseY -12};
        
        // Starts all false and is filled only by setPosition.
        slotFilled = new boolean[3];
        
        // Kept as a field and indexed for every slot in draw, so it must have at least three
        // entries.
        completed = gameScene.getSlotPanel().getEnabled();
    }

    /** Moves the panel and refreshes the slot states. */
    public final void setPosition(float posX, float posY) 
    { 
        this.posX = posX;
        this.posY = posY;
              
        // draw never queries the slots itself, so a change shows only after the next setPosition
        // call.
        for (int i = 0; i < slotFilled.length; i++) 
        { 
            slotFilled[i] = gameScene.getSlotPanel().isSatisfied(i);
        } 
    }
    

    public final void draw(GL10 gl) 
    {     	
    	gl.glPushMatrix();   	
    	// The background is dimmed to 0.4. The colour is reset to white before the pop so later
    	// sprites are not tinted.
    	gl.glColor4f(0.4f,0.4f,0.4f,0.4f);
    	// The translate comes before the scale, so posX and posY stay in screen units while the
    	// background is stretched.
    	gl.glTranslatef(posX, posY, 0.0F);
    	gl.glScalef(scaleX, scaleY, 1.0f);
    	background.draw(gl);    	
    	gl.glColor4f(1.0f,1.0f,1.0f,1.0f);
    	gl.glPopMatrix();
    	
    	 // Header
        gl.glPushMatrix();
        header.drawAt(gl, posX + baseX, posY + baseY, 0.85f);
        gl.glPopMatrix();

        // Buttons
        renderer.setOffsets(buttons, posX, posY);
        renderer.drawWidgets( gl, buttons );
    	 
        // Slot icons
        for(int i = 0; i < slotFilled.length; i ++) 
        {        	
	        // lockedSprite appears only for an empty slot whose completed flag is false. Filled
	        // slots and completed ones both get unlockedSprite.
	        if (!slotFilled[i] && !completed[i] ) 
	        { 	          	
	        	gl.glPushMatrix();
	        	lockedSprite.drawAt(gl, slotX + posX, slotYs[i] + posY, true);
	        	gl.glPopMatrix();
	        	
	        } 
	        else 
	        {
	        	gl.glPushMatrix();
	        	unlockedSprite.drawAt(gl, slotX + posX, slotYs[i] + posY, true); 
	        	gl.glPopMatrix();
	        } 
        }
        
        // fill the slots icon
        for(int i = 0; i < slotFilled.length; i ++) 
        { 
	        // Coins depend on slotFilled alone. Unlike the lock icons, completed has no effect
	        // here.
	        if (slotFilled[i]) 
	        { 	        
	        	gl.glPushMatrix();
	        	// Subtracting half the coin height lines its middle up with the row. For example,
	        	// a 30-high coin on a row at 336 starts at y 321.
	        	gl.glTranslatef(posX + labelX, posY + slotYs[i] - coinSprite.getHeight() / 2.0F, 0.0F);
	        	coinSprite.draw(gl);
	        	gl.glPopMatrix();
	        } 
	        else 
	        { 
	        	gl.glPushMatrix();
	        	gl.glTranslatef(posX + labelX, posY + slotYs[i] - grayCoinSprite.getHeight() / 2.0F, 0.0F);
	        	grayCoinSprite.draw(gl);
	        	gl.glPopMatrix();
	        } 
        }
       
        // icons slot
        for(int i = 0; i < 3; i++) 
        {
        	// The bound is a literal 3 and not slotFilled.length. For each index the slot panel
        	// draws the type icon at buttonX and the slot itself at bonusX.
        	gameScene.getSlotPanel().drawByType(gl, posX + buttonX, posY + slotYs[i], i);
        	gameScene.getSlotPanel().drawSlot(gl, posX + bonusX,  posY + slotYs[i], i);
        }
    }
}
