/*
 * Holds the pool of ItemEffect objects, the five reward icons with their atlas ids, and the bar
 * icon those effects draw. spawn reuses the first inactive effect or grows the pool, and update
 * and draw pass to every effect. All effects share the camera origin stored here: a starting
 * effect overwrites it, and draw refreshes it afterwards for the next frame.
 */
package com.norvezo.sanca.scene;

import com.norvezo.graphics.SingleSprite;
import com.norvezo.sanca.ImageAssetLoader;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class ItemEffectGroup {

    private ArrayList items;
    float originX, originY;
    GameScene context;
    int[] iconIds;
    SingleSprite[] icons;
    SingleSprite barIcon;

    public ItemEffectGroup(GameScene context, ImageAssetLoader atlas) {

        this.context = context;
        this.items = new ArrayList();

        // The order matters: ItemEffect.start maps index 0 to score, index 1 to the gauge bar, and
        // indexes 2 to 4 to skill slots 0 to 2.
        iconIds = new int[]{131, 178, 198, 210, 211};
        icons = new SingleSprite[5];
        icons[0] = context.getSpriteCache().getOrCreate(atlas, iconIds[0]);
        icons[1] = context.getSpriteCache().getOrCreate(atlas, iconIds[1]);
        icons[2] = context.getSpriteCache().getOrCreate(atlas, iconIds[2]);
        icons[3] = context.getSpriteCache().getOrCreate(atlas, iconIds[3]);
        icons[4] = context.getSpriteCache().getOrCreate(atlas, iconIds[4]);

        barIcon = context.getSpriteCache().getOrCreate(atlas, 160);
    }

    public final void update() {
        for (int i = 0; i < items.size(); ++i) {
            ((ItemEffect) items.get(i)).update();
        }
    }

    public final void spawn(int iconId, float startX, float startY, float targetX, float targetY) {

        int activeIndex = -1;

        for (int i = 0; i < items.size(); ++i) {
            if (!((ItemEffect) items.get(i)).isActive()) {
                activeIndex = i;
                break;
            }
        }

        if (activeIndex == -1) {
            items.add(new ItemEffect(this));
            activeIndex = items.size() - 1;
        }

        ((ItemEffect) items.get(activeIndex)).start(iconId, startX, startY, targetX, targetY);
    }

    public final void draw(GL10 gl) {
        for (int i = 0; i < items.size(); ++i) {
            ((ItemEffect) items.get(i)).draw(gl);
        }

        // The origin is refreshed after drawing, so effects draw with the camera from the previous
        // draw or from the latest start.
        originX = context.getCameraX();
        originY = context.getCameraY();

    }
}
