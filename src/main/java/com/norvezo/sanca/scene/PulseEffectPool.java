/*
 * Keeps a growing list of pulse effects that the scene spawns, updates and draws each frame.
 * spawnItem restarts the first inactive effect at the given point, or appends a new one when none
 * is free. updateItems and drawItems visit every effect in list order. drawItems then stores the
 * camera position as the origin. The package-visible sprites, ids and origin are left for the
 * effects, which are built with this pool.
 */
package com.norvezo.sanca.scene;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import com.norvezo.graphics.SingleSprite;
import com.norvezo.sanca.ImageAssetLoader;

/**
 * Pool of PulseEffect items that reuses finished effects instead of allocating a new one for every
 * spawn.
 */
public final class PulseEffectPool {

    GameScene scene;
    SingleSprite[] sprites;
    int[] spriteIds;
    float originX;
    float originY;
    SingleSprite sprite;
    /**
     * A raw list of PulseEffect; every read casts, so only PulseEffect may go in.
     */
    private ArrayList items;

    public PulseEffectPool(GameScene game, ImageAssetLoader assetLoader) {
        scene = game;
        items = new ArrayList();
        // spriteIds and sprites run in parallel: 134 is the one entry and sprites[0] is its cached
        // sprite, while sprite holds a separate id, 160.
        spriteIds = new int[]{134};
        sprites = new SingleSprite[1];
        sprites[0] = scene.getSpriteCache().getOrCreate(assetLoader, 134);
        sprite = scene.getSpriteCache().getOrCreate(assetLoader, 160);
    }

    public final void updateItems() {
        // Inactive effects are updated too, since the list keeps them for reuse.
        for (int i = 0; i < items.size(); i++) {
            PulseEffect item = (PulseEffect) items.get(i);
            item.update();
        }
    }

    public final void spawnItem(float x, float y) {
        int slot = -1;

        // Reuse the first inactive effect, otherwise add a new one
        for (int i = 0; i < items.size(); i++) {
            PulseEffect item = (PulseEffect) items.get(i);
            if (!item.isActive()) {
                slot = i;
                break;
            }
        }

        // The list grows only when every effect is still active and never shrinks. With three
        // items where item 1 is inactive, item 1 is restarted and nothing is added.
        if (slot == -1) {
            items.add(new PulseEffect(this));
            slot = items.size() - 1;
        }

        ((PulseEffect) items.get(slot)).start(x, y);
    }

    public final void drawItems(GL10 gl) {
        for (int i = 0; i < items.size(); i++) {
            PulseEffect item = (PulseEffect) items.get(i);
            item.draw(gl);
        }

        // Refreshed after drawing from the scene's origin.
        originX = scene.getCameraX();
        originY = scene.getCameraY();
    }
}
