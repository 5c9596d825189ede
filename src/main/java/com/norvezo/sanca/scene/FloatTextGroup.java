/*
 * Owns a growable pool of FloatText banners and the two banner sprites they share. spawn restarts
 * the first inactive banner, or appends a new one if none is free. update and draw pass to every
 * pooled banner, and inactive banners skip their own work.
 */
package com.norvezo.sanca.scene;

import com.norvezo.graphics.SingleSprite;
import com.norvezo.sanca.ImageAssetLoader;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class FloatTextGroup {

    private ArrayList items;
    SingleSprite bannerLeft, bannerRight;
    GameScene context;
    float originX, originY;

    public FloatTextGroup(GameScene context, ImageAssetLoader atlas) {

        this.context = context;
        this.items = new ArrayList();

        bannerLeft = context.getSpriteCache().getOrCreate(atlas, 225);
        bannerRight = context.getSpriteCache().getOrCreate(atlas, 224);

    }

    public final void update() {

        for (int i = 0; i < items.size(); ++i) {
            ((FloatText) items.get(i)).update();
        }

    }

    public final void draw(GL10 gl) {
        // Items read group.originX/Y while drawing, so the origin is captured first.
        originX = this.context.getCameraX();
        originY = this.context.getCameraY();

        for (int i = 0; i < items.size(); ++i) {
            ((FloatText) items.get(i)).draw(gl);
        }
    }

    /** isLeft: is the banner placed on the left hand side */
    public final void spawn(boolean isLeft, float drawY) {

        // -1 means every existing banner is still active, and in that case the pool grows by one.
        int activeIndex = -1;

        for (int i = 0; i < items.size(); ++i) {
            if (!((FloatText) items.get(i)).isActive()) {
                activeIndex = i;
                break;
            }
        }

        if (activeIndex == -1) {
            items.add(new FloatText(this));
            activeIndex = items.size() - 1;
        }

        ((FloatText) items.get(activeIndex)).start(isLeft, drawY);
    }
}
