/*
 * Runs as its own thread, so the pixel reordering, PNG encoding and file write happen off the
 * caller's thread. The pixel buffer and the path are taken from the controller at construction and
 * used in run.
 */
package com.norvezo.ui.screenshot;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the frame the controller read as a PNG file at the controller's path. Both choices save
 * the same file.
 */
final class ScreenshotSaver extends Thread {
    private final PixelBuffer pixelBuffer;
    private final String path;

    ScreenshotSaver(ScreenshotController controller, int choice) {
        this.pixelBuffer = controller.getPixelBuffer();
        this.path = controller.getScreenshotPath();
    }

    @Override
    public final void run() {
        int width = this.pixelBuffer.width;
        int height = this.pixelBuffer.height;
        int[] source = this.pixelBuffer.pixels;
        int[] pixels = new int[width * height];
        // glReadPixels gives rows bottom-up with red in the low byte; the bitmap wants rows
        // top-down with red above green, so rows are flipped and red and blue swapped.
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int p = source[row * width + col];
                // Green and alpha stay, and the low and third bytes swap; for example 0xFF112233
                // becomes 0xFF002200 | 0x330000 | 0x11 = 0xFF332211.
                pixels[(height - 1 - row) * width + col] = (p & 0xFF00FF00) | ((p << 16) & 0xFF0000) | ((p >> 16) & 0xFF);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        File file = new File(this.path);
        // Parent folders are made before opening, so a path into a new folder can be written.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap.recycle();
    }
}
