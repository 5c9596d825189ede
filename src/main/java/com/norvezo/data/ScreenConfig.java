/*
 * Global, mutable screen and layout state shared through static fields. setSurfaceSize maps the
 * real surface to a logical screen 480 units high and derives the centre, scales and movement
 * bounds from that width. layoutHud then places HUD anchor points around a centred HUD image using
 * the current screenWidth, so it should run after setSurfaceSize or it works from the default
 * width of 800.
 */
package com.norvezo.data;

import com.norvezo.graphics.Drawable;

public final class ScreenConfig {
    public static boolean musicEnabled;
    public static boolean effectsEnabled;
    public static int screenWidth = 800;
    public static float surfaceWidth = 800.0f;
    public static float surfaceHeight = 480.0f;
    public static float designWidth = 800.0f;
    public static float designHeight = 480.0f;
    public static float halfWidth;
    public static float uiScale;
    public static float scaleX;
    public static float sideMargin;
    public static final int[] scoreSteps = new int[]{0, 10000, 20000, 30000};
    public static float refY;
    public static float minX = 200.0f;
    public static float maxX = 600.0f;
    public static float minY = 160.0f;
    public static float maxY = 320.0f;
    public static float leftEdge;
    public static float rightEdge;
    public static float topEdge;
    public static float bottomEdge;
    public static float centerX;
    public static float centerY;
    public static float hudOffsetX;
    public static float hudOffsetY;
    public static float hudLeftX1;
    public static float hudTopY1;
    public static float hudLeftX2;
    public static float hudTopY2;
    public static float hudLeftX3;
    public static float hudTopY3;
    public static float hudLeftX4;
    public static float hudTopY4;
    public static float hudBottomY;
    public static float hudRightX;
    public static final int[][] gridTable;
    public static float panX = 0.0f;
    public static float panY = 0.0f;
    public static boolean smallScreen = false;

    static {
        // Builds a 4x2 table whose entries are all zero except row 1, column 1, which is 9; new
        // int arrays start at zero.
        int[][] iArr = new int[4][];
        iArr[0] = new int[2];
        int[] iArr2 = new int[2];
        iArr2[1] = 9;
        iArr[1] = iArr2;
        iArr[2] = new int[2];
        iArr[3] = new int[2];
        gridTable = iArr;
    }

    // The logical screen is always 480 units high; its width follows the surface's aspect ratio
    public static void setSurfaceSize(float width, float height) {
        surfaceHeight = height;
        surfaceWidth = width;
        // Example: a 1280x720 surface gives 480/720*1280 = 853.33, truncated to 853, so halfWidth
        // is 426.5, uiScale 1.5, scaleX about 1.066 and sideMargin 147.
        screenWidth = (int) ((480.0f / surfaceHeight) * surfaceWidth);
        halfWidth = ((float) screenWidth) / 2.0f;
        uiScale = surfaceHeight / 480.0f;
        scaleX = ((float) screenWidth) / 800.0f;
        sideMargin = 1000.0f - ((float) screenWidth);
        refY = 240.0f;
        // Horizontal bounds are the middle half of the logical width, 213.25 to 639.75 for width
        // 853, while the vertical bounds stay fixed at 160 and 320.
        minX = ((float) screenWidth) * 0.25f;
        maxX = ((float) screenWidth) * 0.75f;
        minY = 160.0f;
        maxY = 320.0f;
        leftEdge = minX;
        // rightEdge and bottomEdge mirror the left and top edges about 1000 and 720, so with width
        // 853 rightEdge is 786.75, and bottomEdge is always 560.
        rightEdge = 1000.0f - leftEdge;
        topEdge = minY;
        bottomEdge = 720.0f - topEdge;
    }

    public static void layoutHud(Drawable[] drawables) {
        centerX = ((float) screenWidth) / 2.0f;
        centerY = 240.0f;
        // drawables must hold at least 73 entries with a non-null one at index 72. Its size
        // centres the HUD; for example, a 600x400 image on width 853 gives offsets 126.5 and 40,
        // and every anchor below is a fixed offset from that corner.
        float w = drawables[72].getWidth();
        float h = drawables[72].getHeight();
        hudOffsetX = ((float) screenWidth - w) / 2.0f;
        hudOffsetY = (480.0f - h) / 2.0f;
        hudLeftX1 = 17.0f + hudOffsetX;
        hudTopY1 = 18.0f + hudOffsetY;
        hudLeftX2 = 218.0f + hudOffsetX;
        hudTopY2 = 21.0f + hudOffsetY;
        hudLeftX3 = 411.0f + hudOffsetX;
        hudTopY3 = 22.0f + hudOffsetY;
        hudLeftX4 = 199.0f + hudOffsetX;
        hudTopY4 = 154.0f + hudOffsetY;
        // hudRightX is computed exactly like hudLeftX4.
        hudRightX = 199.0f + hudOffsetX;
        hudBottomY = 203.0f + hudOffsetY;
    }
}
