/*
 * Turns raw touch events into menu presses, sleep shortening, skill taps and drag input for the
 * scene's controller. Each press is tried in order: a menu button at raw screen coordinates, then
 * a caught player, then the skill tracker, then the drag. pointerIndex records which of pointers 0
 * and 1 owns the drag. In landscape the drag path is disabled and no DragInput is held.
 */
package com.norvezo.sanca.scene;

import android.view.MotionEvent;

import com.norvezo.data.ScreenConfig;
import com.norvezo.sanca.GameActivity;
import com.norvezo.sanca.scene.input.DragInput;
import com.norvezo.ui.AnchoredWidget;
import com.norvezo.ui.TouchManager;

public class TouchController {
    private GameScene scene;
    private float scale;
    private boolean disabled;
    private AnchoredWidget audio;
    private TouchManager graphics;
    private int pointerIndex;
    private DragInput modeHandler;

    public TouchController(GameScene scene) {
        this.scene = scene;
        audio = this.scene.getTouchWidget();
        graphics = this.scene.getTouchManager();
        scale = ScreenConfig.uiScale;
        this.scene.getActivity();
        disabled = GameActivity.isLandscape();
        // -1 means no pointer drives the drag; it becomes 0 or 1 only after tryDrag succeeds, so
        // the recenter calls never reach a null modeHandler.
        pointerIndex = -1;

        if (!disabled)
            modeHandler = (DragInput) this.scene.getController();
    }

    private boolean tryButton(float x, float y) {
        int buttonId = graphics.pressAt(audio, x, y);
        // pressAt returns -2 when no button is hit.
        if (buttonId != -2) {
            scene.getActivity().onMenuButton(buttonId);
            audio.showNormal();
            return true;
        }
        return false;
    }

    private boolean tryOverlay(float x, float y) {
        return scene.getSkillTracker().handleTouch(x, y);
    }

    public void onTouch(MotionEvent e) {
    }

    private boolean tryDrag(float x, float y) {
        if (!disabled) {
            modeHandler.onPress(x, y);
            return true;
        }
        return false;
    }

    public final void onPointerDown(MotionEvent e) {
        // Coordinates are scaled and flipped to a bottom-up origin: with surfaceHeight 800 and
        // scale 2, a touch at (100, 700) becomes (50, 50).
        float x = e.getX() / scale;
        float y = (ScreenConfig.surfaceHeight - e.getY()) / scale;

        if (!tryButton(e.getX(), e.getY())) {
            // While the player is asleep, a press only shortens its sleep.
            if (scene.getPlayer().isCaught()) {
                scene.getPlayer().shortenSleep();
            } else if (!tryOverlay(x, y)) {
                // While pointer 1 holds the drag, a press by pointer 0 does nothing more.
                if (pointerIndex != 1 && tryDrag(x, y))
                    pointerIndex = 0;
            }
        }
    }

    public final void onPointerMove(MotionEvent e) {
        // The pointer-count check skips move events that no longer contain the dragging pointer's
        // index.
        if (pointerIndex != -1 && e.getPointerCount() > pointerIndex) {
            float x = e.getX(pointerIndex) / scale;
            float y = (ScreenConfig.surfaceHeight - e.getY(pointerIndex)) / scale;

            if (!disabled)
                modeHandler.onDrag(x, y);
        }
    }

    public final void onSecondPointerDown(MotionEvent e) {
        float x = e.getX(1) / scale;
        float y = (ScreenConfig.surfaceHeight - e.getY(1)) / scale;

        if (!tryButton(e.getX(1), e.getY(1))) {
            if (scene.getPlayer().isCaught()) {
                scene.getPlayer().shortenSleep();
            } else if (!tryOverlay(x, y)) {
                if (pointerIndex != 0 && tryDrag(x, y))
                    pointerIndex = 1;
            }
        }
    }

    public final void releasePointerZero() {
        if (pointerIndex != -1 && pointerIndex == 0) {
            modeHandler.recenter();
            pointerIndex = -1;
        }
    }

    public final void releasePointerOne() {
        if (pointerIndex != -1 && pointerIndex == 1) {
            modeHandler.recenter();
            pointerIndex = -1;
        }
    }
}
