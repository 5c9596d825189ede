package com.norvezo.sanca.scene;

import com.norvezo.graphics.SingleSprite;

import javax.microedition.khronos.opengles.GL10;

/**
 * One of the two icons DualButtons shows. After reset it draws at full alpha at its slot. Once
 * 7000 units of frame delta have passed, it blinks: stages 0 to 7 take alpha down to 0.5 and back
 * up to 1, and stage 8 fades it to 0 and turns it inactive. When it ends in slot 0, the other
 * button moves into slot 0 if that button is still active. It draws at its slot's fixed
 * coordinates plus the camera offset stored on the previous draw.
 */
final class ButtonItem {

    private boolean active, rising, finished;
    private int slot, iconId, stage;
    private float[] speeds;
    private float alpha, drawX, drawY, targetX, targetY, elapsed;
    final DualButtons owner;
    private SingleSprite icon;

    public ButtonItem(DualButtons owner) {

        this.owner = owner;

        this.active = false;

        // Fade rates in alpha per unit of frame delta, indexed by stage 0 to 8. For example,
        // 0.00125 takes 400 units to move alpha by 0.5, and the last entry takes alpha from 1 to 0
        // in 320 units.
        this.speeds = new float[]{
            0.00125f, 0.00125f, 0.0013513514f, 0.0013513514f,
            0.0014705883f, 0.0014705883f, 0.0016129032f, 0.0016129032f,
            0.003125f
        };
    }

    public final void update() {

        float delta = owner.context.getFrameDelta();
        elapsed += delta;

        // The item holds full alpha until accumulated delta passes 7000; only then does the blink
        // sequence run.
        if (!finished && elapsed > 7000.0f)
            finished = true;

        if (finished) {

            if (rising) {

                alpha += speeds[stage] * delta;

                if (alpha > 1.0f) {
                    alpha = 1.0f;
                    rising = false;
                    ++stage;
                }            
            } else {

                alpha -= speeds[stage] * delta;
                
                // Stage 8 is the last stage: alpha falls to 0 and the item turns inactive instead
                // of bouncing back at 0.5.
                if(stage == 8){
                    
                    if(alpha < 0.0f){
                        alpha = 0;
                        this.active = false;
                        
                        // DualButtons sets iconId to 0 or 1, so 1-iconId indexes the other button;
                        // when this one leaves slot 0, the remaining button moves there.
                        if(slot == 0 && owner.buttons[1-iconId].isActive()){
                            owner.buttons[1-iconId].setSlot(0);
                        }
                    }
                    
                }else if(alpha < 0.5f){
                    alpha = 0.5f;
                    rising = true;
                    ++stage;
                }
            }
        }        
    }

    public final void setSlot(int slot) {
        this.slot = slot;
        this.targetX = owner.positions[slot][0];
        this.targetY = owner.positions[slot][1];
    }

    public final void setIcon(SingleSprite icon, int order) {
        this.icon = icon;
        this.iconId = order;
    }

    public final void draw(GL10 gl) {

        gl.glPushMatrix();
        gl.glColor4f(alpha, alpha, alpha, alpha);
        icon.drawAt(gl, targetX + drawX, targetY + drawY, true);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        gl.glPopMatrix();

        // The camera position is stored after drawing, so the next frame draws with this frame's
        // camera offset.
        drawX = owner.context.getCameraX();
        drawY = owner.context.getCameraY();
    }

    public final void reset() {

        this.active = true;
        this.elapsed = 0.0f;
        this.finished = false;
        this.rising = false;
        this.stage = 0;
        this.alpha = 1.0f;

        // The camera is captured at reset so the first draw already has a valid offset.
        this.drawX = owner.context.getCameraX();
        this.drawY = owner.context.getCameraY();
    }

    public final boolean isActive() {

        return active;
    }

    public final void deactivate() {

        this.active = false;
    }
}
