/*
 * Owns the two ButtonItem icons and gives them what they share: the scene for camera and frame
 * delta, and two fixed screen slots. press restarts a button in slot 1 when the other button is
 * already showing, and otherwise in slot 0, so a button pressed alone takes the left slot. update
 * and draw skip inactive buttons.
 */
package com.norvezo.sanca.scene;

import com.norvezo.graphics.SingleSprite;
import com.norvezo.sanca.ImageAssetLoader;

import javax.microedition.khronos.opengles.GL10;

public final class DualButtons {

    GameScene context;   
    private SingleSprite leftIcon, rightIcon;
    ButtonItem[] buttons;
    float[][] positions;

    public DualButtons(GameScene context, ImageAssetLoader atlas) {
        this.context = context;

        leftIcon = context.getSpriteCache().getOrCreate(atlas, 174);
        rightIcon = context.getSpriteCache().getOrCreate(atlas, 173);

        buttons = new ButtonItem[2];
        buttons[0] = new ButtonItem(this);
        buttons[0].setIcon(leftIcon, 0);

        buttons[1] = new ButtonItem(this);
        buttons[1].setIcon(rightIcon, 1);

        positions = new float[2][2];
        // The row index is the slot number passed to ButtonItem.setSlot; column 0 holds x and
        // column 1 holds y.
        positions[0][0] = 38;
        positions[0][1] = 385;
        positions[1][0] = 114;
        positions[1][1] = 385;

    }

    public final void update() {

        for (int i = 0; i < 2; ++i) {

            if (buttons[i].isActive()) {
                buttons[i].update();
            }
        }
    }

    public final void press(int index) {

        int targetPosit = 0;

        // For example, pressing button 0 while button 1 is active gives slot 1, so button 0 sits
        // beside button 1 rather than on top of it.
        if (index == 0){
            targetPosit = this.buttons[1].isActive() ? 1 : 0;
        }else if (index == 1) {
            targetPosit = this.buttons[0].isActive() ? 1 : 0;
        }


        this.buttons[index].setSlot(targetPosit);
        this.buttons[index].reset();
    }

    public final void draw(GL10 gl) {

        for (int i = 0; i < 2; ++i) {

            if (buttons[i].isActive()) {
                buttons[i].draw(gl);
            }
        }
    }

    public final boolean isLeftActive() {

        return buttons[0].isActive();
    }

    public final void resetAll() {

        buttons[0].deactivate();
        buttons[1].deactivate();
    }

    
    /**
     * Hides button 0 and moves button 1 into slot 0, the position button 1 takes when it is
     * pressed alone.
     */
    public final void releaseRight(){
        buttons[0].deactivate();
        buttons[1].setSlot(0);
    }
}
