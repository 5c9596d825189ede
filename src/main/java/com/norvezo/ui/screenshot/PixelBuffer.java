/*
 * Holds a width, a height and a zero-filled int array of width*height pixels.
 */
package com.norvezo.ui.screenshot;

public final class PixelBuffer {
    public int width;
    public int height;
    public int[] pixels;

    public PixelBuffer(int w, int h) {
        this.width = w;
        this.height = h;
        this.pixels = new int[(w * h)];
    }
}
