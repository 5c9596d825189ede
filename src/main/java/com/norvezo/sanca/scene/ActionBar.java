/*
 * Keeps a growable pool of ShotAnimator objects and passes each frame's update and draw calls to
 * every one of them, reusing an idle animator whenever spawn asks for a new shot. The constructor
 * fills the pool with five animators and fetches the digit, extra and three single icons from the
 * scene's sprite cache, so the animators can reach them through this bar. Pool entries are never
 * removed, so the pool only grows, up to the highest number of shots active at once.
 */
package com.norvezo.sanca.scene;

import com.norvezo.graphics.SingleSprite;
import com.norvezo.sanca.ImageAssetLoader;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class ActionBar {

  private static final int[] digitIconIds = new int[]{138, 141};
  private static final int[] extraIconIds = new int[]{142};
  static final int[] spriteIds = new int[]{137, 140};
  
  GameScene context;
  ImageAssetLoader atlas;
  
  private ArrayList items;
  SingleSprite[] digitIcons, extraIcons;
  SingleSprite iconA, iconB, iconC;
  
  float iconHeight;
  
  public ActionBar(GameScene context, ImageAssetLoader atlas){
    
    this.context = context;
    this.atlas = atlas;
    
    items = new ArrayList();
    
    for(int i=0; i < 5; ++i){
      items.add(newItem());
    }
    
    //숫자 아이콘 초기화
    digitIcons = new SingleSprite[digitIconIds.length];
    for(int i=0; i < digitIcons.length; ++i){
      digitIcons[i] = context.getSpriteCache().getOrCreate(atlas, digitIconIds[i]);
    }
    
    iconA = context.getSpriteCache().getOrCreate(atlas, 193);
    iconB = context.getSpriteCache().getOrCreate(atlas, 194);
    iconC = context.getSpriteCache().getOrCreate(atlas, 131);
    
    // The digit icons must already be loaded here, because this line reads digitIcons[0].
    iconHeight = digitIcons[0].getWidth();
    
    extraIcons = new SingleSprite[extraIconIds.length];
    for(int i=0; i < extraIcons.length; ++i){
      extraIcons[i] = context.getSpriteCache().getOrCreate(atlas, extraIconIds[i]);
    }
  }

  private ShotAnimator newItem() {
    return new ShotAnimator(this);
  }

  public final void spawn(float startX, float startY, int target, int kind) {

      // A linear scan looks for the first idle animator; -1 means every animator is busy.
      int activeIndex = -1;

      for (int i = 0; i < items.size(); ++i) {
        if (!((ShotAnimator)items.get(i)).isActive()) {
          activeIndex = i;
          break;
        }
      }

      // When no animator is idle the pool grows by one, and the new animator sits at the last
      // index.
      if (activeIndex == -1){
        items.add(newItem());
        activeIndex = items.size()-1;
      }

      ((ShotAnimator)items.get(activeIndex)).start(startX, startY, target, kind);
  }

  public final void draw(GL10 gl){

    for(int i=0; i<items.size(); ++i)
      ((ShotAnimator)items.get(i)).draw(gl);
  }

  public final void update(){

    for(int i=0; i<items.size(); ++i)
      ((ShotAnimator)items.get(i)).update();
  }
}
