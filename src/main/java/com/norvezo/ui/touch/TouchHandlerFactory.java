/*
 * Picks the touch controller for the running platform level: MultiTouchHandler at level 5 or
 * above, otherwise SingleTouchHandler, both bound to the given scene.
 */
package com.norvezo.ui.touch;

import android.os.Build;

import com.norvezo.sanca.scene.GameScene;
import com.norvezo.sanca.scene.TouchController;

public final class TouchHandlerFactory {
    // SDK_INT is read by reflection; multi-touch handling needs API level 5 or higher
    public static TouchController create(GameScene scene) {
        int version;
        // Every failure of the lookup prints its stack trace and is treated as level 3, which is
        // below 5 and so yields the single-touch handler.
        try {
            version = Build.VERSION.class.getField("SDK_INT").getInt(null);
        } catch (SecurityException err) {
            err.printStackTrace();
            version = 3;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            version = 3;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            version = 3;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            version = 3;
        }
        return version >= 5 ? new MultiTouchHandler(scene) : new SingleTouchHandler(scene);
    }
}
