/*
 * Shows a single splash sprite stretched to fill an 800 by 480 area, with a fixed camera and no
 * per-frame update. On the first launch, the constructor also seeds the saved progress: it
 * MD5-hashes the device's Android id joined with fixed suffixes and stores the results for four
 * level slots, the map, coins and the fishbowl. It then records that the first start is done.
 */
package com.norvezo.sanca;

import android.os.Handler;

import com.norvezo.data.GameState;
import com.norvezo.graphics.GameLoop;
import com.norvezo.graphics.SingleSprite;

import javax.microedition.khronos.opengles.GL10;

public final class LoadingScene extends GameLoop {
    private GameActivity activity;
    private SingleSprite sprite;
    private float scaleX;
    private float scaleY;

    public LoadingScene(GameActivity activity, ImageAssetLoader loader, Handler handler) {
        super(activity, handler);
        this.sprite = activity.getSpriteCache().getOrCreate(loader, 60);
        // Scales are chosen so the sprite fills 800 by 480; for example, a sprite 400 wide gives
        // scaleX = 2.
        this.scaleX = 800.0F / this.sprite.getWidth();
        this.scaleY = 480.0F / this.sprite.getHeight();
        this.activity = activity;
        // on the first start, store the hashed default save values
        if (SaveData.isFirstTimeStart(this.activity)) {
            // All four level slots receive the same hash, because the input does not depend on i.
            for (int i = 0; i < 4; i++) {
                String str1 = this.activity.getAndroidId() + "" + "1";
                String str2 = SaveData.md5(str1);
                SaveData.setUnlockLevelMd5(this.activity, i, str2);
            }
            String str3 = this.activity.getAndroidId() + "" + "0";
            String str4 = SaveData.md5(str3);
            SaveData.setMd5UnlockMap(this.activity, str4);
            String str5 = this.activity.getAndroidId() + "" + "0";
            String str6 = SaveData.md5(str5);
            SaveData.setMd5Coin(this.activity, str6);
            String str7 = this.activity.getAndroidId()
                    + ""
                    + "000000000000000000000000000000";
            String str8 = SaveData.md5(str7);
            SaveData.setMd5UnlockFishbowl(this.activity, str8);
            // The flag is set only after every hash is stored, so later constructions skip the
            // seeding block.
            SaveData.markFirstTimeStartDone(this.activity);
        }
    }

    @Override
    public final float getCameraX() {
        return 0.0F;
    }

    @Override
    public final void render(GL10 gl) {
        gl.glPushMatrix();
        gl.glScalef(this.scaleX, this.scaleY, 1.0F);
        this.sprite.draw(gl);
        gl.glPopMatrix();
    }

    @Override
    public final float getCameraY() {
        return 0.0F;
    }

    @Override
    public final GameState createScene() {
        return GameState.loading;

    }

    @Override
    protected final void update() {
    }
}
