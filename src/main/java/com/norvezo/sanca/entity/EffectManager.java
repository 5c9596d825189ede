/*
 * Keeps a growing list of PreyHint effects tied to fish, forwards the per-frame update and draw to
 * each one, and tells every effect when a fish is removed. spawn restarts a finished effect when
 * its scan finds one and otherwise appends a new one. Either way it fetches the texture through
 * the scene's sprite cache.
 */
package com.norvezo.sanca.entity;

import com.norvezo.graphics.SingleSprite;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.scene.GameScene;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Owns every PreyHint; finished ones stay in the list for reuse, so it never shrinks.
 */
public final class EffectManager
{
    GameScene game;
    SingleSprite effectSprite;
    private ArrayList<PreyHint> effects;
    private ImageAssetLoader resource;

    public EffectManager(GameScene scene, ImageAssetLoader res)
    {
        game = scene;
        resource = res;
        effectSprite = scene.getSpriteCache().getOrCreate(res, 190);
        effects = new ArrayList();
    }

    public final void update()
    {
        for (int i = effects.size() - 1; i >= 0; i--) 
        	effects.get(i).update();
    }

    public final void notifyRemoved(Fish fish)
    {
        for (int i = 0; i < effects.size(); i++)
            effects.get(i).onTargetRemoved(fish);
    }

    public final void spawn(Fish fish, int textureId, float height, float scale, float uniformScale)
    {
        for (int i = 0; i < effects.size() - 1; i++)
        {
            if (!effects.get(i).isAlive())
            {
                // The integer 100 divided by the float height gives a float, so a height of 50
                // passes 2.0, and a zero height yields infinity rather than throwing.
                effects.get(i).start(fish, game.getSpriteCache().getOrCreate(resource, textureId), 100 / height, scale, uniformScale);
                return;
            }
        }

        // Reached when the scan finds no finished effect, so the list grows by one.
        PreyHint effect = new PreyHint(this);
        effect.start(fish, game.getSpriteCache().getOrCreate(resource, textureId), 100 / height, scale, uniformScale);
        effects.add(effect);
    }

    public final void draw(GL10 gl)
    {
        for (int i = effects.size() - 1; i >= 0; i--)
            effects.get(i).draw(gl);

    }

}
