/*
 * Shows a panel widget with a fish sprite that moves to a resting position, waits, moves back, and
 * then moves on to the next fish in its list until the list runs out. All the motion happens
 * inside draw and is driven by the scene's frame delta. Phase 0 lowers slideY to bottomY, and
 * phase 1 waits 8000 units. Phase 2 raises slideY back to topY, then loads the next fish's sprite
 * and scale. A null entry at the current index hides the slider.
 */
package com.norvezo.sanca.scene;

import com.norvezo.data.FishConfig;
import com.norvezo.data.FishType;
import com.norvezo.data.ScreenConfig;
import com.norvezo.graphics.SingleSprite;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.ui.AnchoredWidget;
import com.norvezo.ui.TouchManager;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class ResultSlider {

    private boolean visible;
    private int phase, index, fishIndex;
    private float topY, slideY, timer, x, offsetX, offsetY, bottomY, step, itemHeight, scale;
    private GameScene context;
    private TouchManager graphics;
    private AnchoredWidget widget;
    private ArrayList items;
    private SingleSprite sprite;
    private ImageAssetLoader atlas;

    public ResultSlider(GameScene context, ImageAssetLoader atlas) {

        this.context = context;
        this.atlas = atlas;

        graphics = context.getTouchManager();

        widget = context.getTouchManager().createPlainWidget(480.0f + (itemHeight / 2.0f), (ScreenConfig.screenWidth / 2.0f),
                156, 156, 111, ScreenConfig.screenWidth);
        itemHeight = atlas.getTexture(156).getHeight();

        bottomY = (480.0f - itemHeight / 2.0f);

        // At this step, a full panel height of travel takes 600 units of frame delta; for example,
        // a 120-high panel moves 0.2 per unit.
        step = (itemHeight) / 600.0f;
    }

    public final void draw(GL10 gl) {

        if (visible) {

            // A null entry ends the display at once, before any phase runs.
            if (items.get(index) == null) {
                visible = false;
            } else {

                switch (phase) {

                    case 0:
                        slideY -= step * context.getFrameDelta();

                        // Clamping at bottomY and switching phase in the same frame keeps the
                        // panel from overshooting its resting position.
                        if (slideY < bottomY) {
                            slideY = bottomY;
                            phase = 1;
                        }
                        break;

                    case 1:
                        timer += context.getFrameDelta();

                        // The timer is reset only here, so each stop lasts just over 8000 units
                        // from arrival.
                        if (timer > 8000) {
                            phase = 2;
                            timer = 0;
                        }
                        break;

                    case 2:

                        slideY += step * context.getFrameDelta();

                        if (slideY > topY) {
                            slideY = topY;
                            phase = 0;
                            // The index advances only after the panel is fully back at topY, so
                            // the sprite is swapped while the panel sits there.
                            ++index;

                            // Reaching the end of the list hides the slider; otherwise the fourth
                            // swim frame of the next fish becomes the sprite.
                            if (items.size() == index) {

                                visible = false;
                            } else {

                                FishType fishType = (FishType) items.get(index);
                                sprite = context.getSpriteCache().getOrCreate(atlas,
                                        fishType.getSwimFrames()[3]);

                                fishIndex = FishConfig.indexOfFish(fishType);

                                // The scale limits the fish's span to 40 units. For example,
                                // offsets of 90 and 10 give a length of 80 and a scale of 0.5,
                                // while a span of 40 or less draws at full size.
                                float up = fishType.getOffsetsB()[3];
                                float down = fishType.getOffsetsB()[2];
                                float length = up - down;

                                if (length > 40.0f) {
                                    scale = 40.0f / length;
                                } else {
                                    scale = 1.0f;
                                }
                            }
                        }
                        break;
                }

            }
            // This is checked again because the phase logic above may have just hidden the slider.
            if (visible) {

                widget.setPosition(x, slideY);
                TouchManager.drawWidget(gl, widget);

                gl.glPushMatrix();
                // The fish is drawn at the widget position plus its offsets, shifted by -20 in y
                // and scaled evenly on both axes.
                sprite.drawTransformed(gl, x + offsetX, slideY + offsetY - 20.0f,
                        false, scale, scale);
                gl.glPopMatrix();
            }
        }
    }
}
