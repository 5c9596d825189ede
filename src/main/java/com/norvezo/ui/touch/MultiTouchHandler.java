package com.norvezo.ui.touch;

import android.view.MotionEvent;

import com.norvezo.sanca.scene.GameScene;
import com.norvezo.sanca.scene.TouchController;

public final class MultiTouchHandler extends TouchController {
    public MultiTouchHandler(GameScene scene) {
        super(scene);
    }

    @Override
    public final void onTouch(MotionEvent event) {
        // Masking is required: ACTION_POINTER_DOWN and ACTION_POINTER_UP carry the pointer index
        // in the upper bits.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                onPointerMove(event);
                break;
            case MotionEvent.ACTION_DOWN:
                onPointerDown(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                onSecondPointerDown(event);
                break;
            case MotionEvent.ACTION_UP:
                releasePointerZero();
                break;
            // The lifted finger's index is in the action's upper bits. When finger zero lifts, finger
            // one becomes index zero, so a drag it held cannot be followed and is released too.
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getActionIndex() == 0)
                    releasePointerZero();
                if (event.getActionIndex() <= 1)
                    releasePointerOne();
                break;
        }
    }
}
