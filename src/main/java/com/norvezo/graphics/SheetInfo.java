/*
 * Mutable record of one sprite sheet's size, path, group, layer and texture state.
 */
package com.norvezo.graphics;

public final class SheetInfo {
   public int group;
   public int layer;
   public int width;
   public int height;
   public String path;
   public int textureId;
   public boolean loaded;
}
