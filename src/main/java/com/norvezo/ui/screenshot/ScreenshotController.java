/*
 * Drives a screenshot sequence through a step counter that drawFrame advances on each rendered
 * frame and handleTouch advances once a button is chosen. capture() only sets a flag; on the
 * second drawFrame call after it, the framebuffer is read into a PixelBuffer and a timestamped
 * file path is built, then a full-screen overlay fades out while the step stays at 2. When the
 * fade ends, the logo, footer and two buttons appear and touches are accepted. A confirmed button
 * records the choice, and the next frame starts a ScreenshotSaver, resumes the game scene, ends
 * its bonus and requests a media scan of the file.
 */
package com.norvezo.ui.screenshot;

import android.os.Environment;
import android.view.MotionEvent;

import com.norvezo.data.ScreenConfig;
import com.norvezo.graphics.SingleSprite;
import com.norvezo.sanca.GameActivity;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.fish.FishTank;
import com.norvezo.ui.AnchoredWidget;
import com.norvezo.ui.TouchManager;

import java.nio.IntBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.microedition.khronos.opengles.GL10;

public final class ScreenshotController {
    private AnchoredWidget[] buttons;
    private GameActivity activity;
    private FishTank gameScene;
    /**
     * 0 is idle, capturing frames count up through 1 to 2, 2 fades the overlay, 3 passes straight
     * to 4 in the same frame, 4 waits for a button and 5 finishes.
     */
    private int step;
    /**
     * 1 for the widget with id 10 and 2 for id 11; set only in handleTouch at step 4.
     */
    private int choice;
    private TouchManager buttonManager;
    /**
     * Whether the current gesture went down on a button; MOVE and UP are ignored otherwise.
     */
    private boolean touchValid;
    private boolean capturing;
    private String screenshotPath;
    private PixelBuffer pixelBuffer;
    private SingleSprite logoSprite;
    private float alpha;
    private SingleSprite overlaySprite;
    private float scaleX;
    private float scaleY;
    private SingleSprite footerSprite;

    public ScreenshotController(FishTank game, GameActivity act, ImageAssetLoader loader) {
        this.activity = act;
        this.gameScene = game;
        this.buttonManager = act.getUiBuilder();
        // Both buttons sit at y 147, one 127 units left of the logical centre and one 143 right of
        // it; the ids 10 and 11 passed here are the values confirmAny reports in handleTouch.
        this.buttons = new AnchoredWidget[]{
                this.buttonManager.createPlainWidget((ScreenConfig.screenWidth / 2.0f) - 127.0f, 147.0f, 706, 707, 10, ScreenConfig.screenWidth),
                this.buttonManager.createPlainWidget(143.0f + (ScreenConfig.screenWidth / 2.0f), 147.0f, 708, 709, 11, ScreenConfig.screenWidth)};
        this.logoSprite = act.getSpriteCache().getOrCreate(loader, 763);
        this.overlaySprite = act.getSpriteCache().getOrCreate(loader, 738);
        // Scale factors that stretch the overlay sprite to cover the whole logical screen,
        // screenWidth by 480.
        this.scaleX = ((float) ScreenConfig.screenWidth) / this.overlaySprite.getWidth();
        this.scaleY = 480.0f / this.overlaySprite.getHeight();
        this.footerSprite = act.getSpriteCache().getOrCreate(loader, 710);
    }

    /** Starts a capture: the next frames read the screen, fade the flash and show the buttons. */
    public final void capture() {
        this.capturing = true;
    }

    /**
     * Package-private access to the pixels and path captured at step 2; reset leaves both in
     * place.
     */
    final PixelBuffer getPixelBuffer() {
        return this.pixelBuffer;
    }

    final String getScreenshotPath() {
        return this.screenshotPath;
    }

    /**
     * Clears only the flag and the step, so the captured buffer, path and choice stay set.
     */
    public final void reset() {
        this.capturing = false;
        this.step = 0;
    }

    public final void handleTouch(MotionEvent motionEvent) {
        // Touches count only while the buttons are shown at step 4. getAction is not masked, so
        // secondary-pointer actions carry extra bits and fall to default.
        if (this.step == 4) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.touchValid = false;
                    int pressed = this.buttonManager.pressAny(this.buttons, motionEvent);
                    // Any result other than -1 or -2 means the press landed on a button, so the
                    // rest of the gesture is followed.
                    if (!(pressed == -1 || pressed == -2)) {
                        this.touchValid = true;
                        return;
                    }
                    return;
                case MotionEvent.ACTION_MOVE:
                    if (this.touchValid) {
                        this.buttonManager.releaseAny(this.buttons, motionEvent);
                        return;
                    }
                    return;
                case MotionEvent.ACTION_UP:
                    if (this.touchValid) {
                        int confirmed = this.buttonManager.confirmAny(this.buttons, motionEvent);
                        // Only ids 10 and 11 advance to step 5; any other result keeps the buttons
                        // on screen.
                        if (confirmed == 10) {
                            this.choice = 1;
                            this.step++;
                            return;
                        } else if (confirmed == 11) {
                            this.choice = 2;
                            this.step++;
                            return;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                default:
                    return;
            }
        }
    }

    // Steps: 2 reads the frame and fades a flash overlay, 4 waits for a button, 5 hands the choice on
    public final void drawFrame(GL10 gl) {
        // Step 3 never survives to the next frame, so this draws at step 4, and once more at step
        // 5 before the reset below.
        if (this.step >= 3) {
            gl.glPushMatrix();
            this.logoSprite.drawAt(gl, ((float) ScreenConfig.screenWidth) / 2.0f, 240.0f, true);
            gl.glPopMatrix();
            gl.glPushMatrix();
            this.footerSprite.drawAt(gl, ((float) ScreenConfig.screenWidth) / 2.0f, 263.0f, true);
            gl.glPopMatrix();
            TouchManager.drawWidgets(gl, this.buttons);
        }
        if (this.capturing) {
            // Each capturing frame counts up: the first call after capture() reaches 1, and the
            // second reaches 2 and takes the shot.
            this.step++;
            if (this.step == 2) {
                int width = (int) ScreenConfig.surfaceWidth;
                int height = (int) ScreenConfig.surfaceHeight;
                PixelBuffer pixelBuffer = new PixelBuffer(width, height);
                // Reads the whole surface at real pixel size, one RGBA pixel per int, with rows in
                // OpenGL order from the bottom up. The read comes before the overlay below is
                // drawn, so the overlay is not in the image.
                gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, IntBuffer.wrap(pixelBuffer.pixels));
                StringBuilder stringBuilder = new StringBuilder();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                // The name ends in the capture time down to the second, formatted with the pattern
                // above.
                stringBuilder.append(Environment.getExternalStorageDirectory()).append("/examplestudio/FishPredator/FishPredator_").append(simpleDateFormat.format(new Date())).append(".PNG");
                String path = stringBuilder.toString();
                this.pixelBuffer = pixelBuffer;
                this.screenshotPath = path;
                // Clearing capturing stops the counting, so the step stays at 2 until the fade
                // moves it on.
                this.capturing = false;
                this.alpha = 1.0f;
            }
        }
        if (this.step == 5) {
            // Runs before reset, and reset keeps the buffer and path, so the saver and the scanner
            // below still see this capture's data. After reset the step is 0, so none of the later
            // blocks run this frame.
            new ScreenshotSaver(this, this.choice).start();
            reset();
            this.gameScene.resume();
            this.gameScene.endBonus();
            new ScreenshotScanner(this.activity, this.screenshotPath);
        }
        if (this.step == 2) {
            // Fades by about 1/35 per frame; once alpha drops below zero, roughly 35 frames later,
            // it is clamped and the step moves to 3.
            this.alpha -= 0.028571429f;
            if (this.alpha < 0.0f) {
                this.alpha = 0.0f;
                this.step++;
            }
            gl.glPushMatrix();
            // Tints the overlay by alpha in every channel; the colour is set back to white
            // afterwards so later sprites are not tinted.
            gl.glColor4f(this.alpha, this.alpha, this.alpha, this.alpha);
            gl.glScalef(this.scaleX, this.scaleY, 1.0f);
            this.overlaySprite.draw(gl);
            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
            gl.glPopMatrix();
        }
        // The move straight to 4 makes the buttons appear and touches count from the next frame.
        if (this.step == 3) {
            this.step++;
        }
    }
}
