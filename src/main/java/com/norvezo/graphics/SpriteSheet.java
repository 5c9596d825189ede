package com.norvezo.graphics;

public final class SpriteSheet {
   public final int version;
   public final String name;
   public final String assetPath;
   public final int group;

   /**
    * version is always 1. Every field is final and set only here.
    */
   public SpriteSheet(int group, String name, String assetPath) {
      this.version = 1;
      this.group = group;
      this.name = name;
      this.assetPath = assetPath;
   }
}
