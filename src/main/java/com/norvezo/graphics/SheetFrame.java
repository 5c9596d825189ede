/*
 * Plain data holder with package-private, mutable fields and no behaviour; the sheet field ties
 * each frame to a SheetInfo.
 */
package com.norvezo.graphics;

/**
 * One frame of a sprite sheet as SheetLoader reads it: its rectangle in the sheet, its offset and
 * its untrimmed source size.
 */
final class SheetFrame {
   SheetInfo sheet;
   String name;
   int x;
   int y;
   int width;
   int height;
   float offsetX;
   float offsetY;
   int sourceWidth;
   int sourceHeight;
}
