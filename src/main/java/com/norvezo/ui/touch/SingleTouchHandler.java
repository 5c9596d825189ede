/*
 * Touch controller for a single pointer: it forwards a press and drags to the base
 * TouchController, and releases pointer zero when the finger lifts.
 */
package com.norvezo.ui.touch;

import android.view.MotionEvent;

import com.norvezo.sanca.scene.GameScene;
import com.norvezo.sanca.scene.TouchController;

public final class SingleTouchHandler extends TouchController {
    public SingleTouchHandler(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    public final void onTouch(MotionEvent event) {
        // Masking drops the pointer-index bits; any other action, including cancel, is ignored.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                onPointerDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onPointerMove(event);
                break;
            case MotionEvent.ACTION_UP:
                releasePointerZero();
                break;
        }
    }
}
