/*
 * Immutable record of one sprite sheet that pairs a layer with the names of its image and XML
 * files; nothing here loads either file.
 */
package com.norvezo.graphics;

public final class SpriteSheet {
   public final int group;
   public final String imageName;
   public final String xmlName;
   public final int layer;

   /**
    * group is always 1. Every field is final and set only here.
    */
   public SpriteSheet(int layer, String imageName, String xmlName) {
      this.group = 1;
      this.layer = layer;
      this.imageName = imageName;
      this.xmlName = xmlName;
   }
}
