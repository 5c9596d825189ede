/*
 * Tracks a streak of catches, draws a counter badge over a countdown ring that follows the
 * controller, and ends the streak when the timer runs out. advanceBy raises the count and picks a
 * display state, update moves the pulse animation and the timer each frame, and draw renders
 * everything only while active; all three share count, scale, growing and visible. From ten
 * catches on, stage 2 swaps in the second sprite and ring, plays a looping effect and doubles
 * values passed to scaleByStage. reset clears the streak but keeps maxCount.
 */
package com.norvezo.sanca.scene;

import com.norvezo.data.ScreenConfig;
import com.norvezo.data.TextureLoader;
import com.norvezo.graphics.Badge;
import com.norvezo.graphics.BufferedAnimatedSprite;
import com.norvezo.graphics.SingleSprite;
import com.norvezo.graphics.TextureImage;
import com.norvezo.graphics.CircleShape;
import com.norvezo.sanca.ImageAssetLoader;

import javax.microedition.khronos.opengles.GL10;

public final class CatchController {
  private static final int[] startTextureIds = {0x88, 0x8b};

  private static final int[] endTextureIds = {0x89, 0x8c};

  private static final int[] cueTextureIds = {
      0x90, 0x91, 0x92, 0x93, 0x94,
      0x95, 0x96, 0x97, 0x98, 0x99,
  };

  private float offsetX;
  private float offsetY;
  private int count;
  private int maxCount;
  private Badge currentSprite;
  private float spriteWidth;
  private CircleShape currentBar;
  private boolean visible;
  private float elapsedTime;
  private boolean growing;
  private GameScene parent;
  private int stage;
  private Badge[] sprites;
  private SingleSprite label;
  private BufferedAnimatedSprite effect;
  private float spriteHeight;
  private float maxTime;
  private float minScale;
  private float maxScale;
  private float scale;
  private float scaleStep;
  private boolean active;
  private float startX;
  private float startY;
  private CircleShape[] bars;

  public CatchController(GameScene parent, ImageAssetLoader loader) {
    this.parent = parent;
    stage = 1;

    sprites = new Badge[endTextureIds.length];
    for (int i = 0; i < sprites.length; i++) {
      sprites[i] = new Badge(loader, endTextureIds[i]);
    }

    label = parent.getSpriteCache().getOrCreate(loader, 0x8f);
    effect = new BufferedAnimatedSprite(loader, cueTextureIds, 51f);

    spriteHeight = sprites[0].getSpriteHeight();
    maxTime = 4000f;
    minScale = 0.8f;
    maxScale = 1.2f;
    scale = minScale;
    // Scale moves by this amount per unit of frame delta, so a full swing between 0.8 and 1.2
    // spans a frame delta total of 130.
    scaleStep = (maxScale - minScale) / 130f;
    active = false;
    startX = ScreenConfig.screenWidth - 48;
    startY = 377f;

    bars = new CircleShape[2];
    for (int i = 0; i < bars.length; i++) {
      // One ring per stage, with indices matching those of sprites.
      bars[i] = new CircleShape((TextureImage) loader.getTexture(startTextureIds[i]));
    }
  }

  // Ten or more catches switch to the second stage's sprite and bar.
  private void selectStage() {
    if (count < 10) {
      stage = 1;
      currentSprite = sprites[0];
      currentBar = bars[0];
    } else {
      currentSprite = sprites[1];
      currentBar = bars[1];
      stage = 2;
    }
  }

  public final void advance() {
    advanceBy(1);
  }

  public final void advanceBy(int amount) {
    int previousCount = count;
    int targetCount = count + amount;

    // Crossing ten in one call, even by a jump such as 8 to 11, spawns an action bar item at the
    // player and restarts the stage-2 effect; a later call from 11 to 12 does neither.
    if (previousCount < 10 && targetCount >= 10) {
      parent.getActionBar().spawn(parent.getPlayer().getX(), parent.getPlayer().getY(), 0, 3);
      effect.reset();
    }
    count += amount;

    // A single catch shows nothing.
    if (count < 2) {
      visible = false;
      active = false;
    } else if (count == 2) {
      selectStage();
      scale = maxScale;
      TextureLoader.setDigits(2, sprites[0]);
      spriteWidth = currentSprite.getTotalWidth();

      growing = false;
      visible = true;
      active = true;
    } else {
      // Later catches restart the timer and grow the badge; its digits change to the new count
      // only when update sees scale pass maxScale.
      elapsedTime = 0f;
      active = true;
      visible = true;
      growing = true;
    }

    if (maxCount < count) {
      maxCount = count;
    }

    offsetX = parent.getController().getX();
    offsetY = parent.getController().getY();
  }

  public final void draw(GL10 gl) {
    if (active) {
      gl.glPushMatrix();
      label.drawAt(gl, startX + offsetX, startY + offsetY, true);
      gl.glPopMatrix();

      if (stage == 2) {
        gl.glPushMatrix();
        effect.drawAt(gl, startX + offsetX, startY + offsetY);
        gl.glPopMatrix();
      }

      currentBar.positionX = startX + offsetX;
      currentBar.positionY = startY + offsetY;
      currentBar.draw(gl);

      gl.glPushMatrix();
      gl.glTranslatef(startX + offsetX, startY + offsetY, 0f);

      // Stage 1 draws the badge at 70% of the pulse scale and stage 2 at 90%, so at scale 1.2 the
      // factor is 0.84 or 1.08.
      if (stage != 2) {
        gl.glScalef(scale * 0.7f, scale * 0.7f, 1f);
      } else {
        gl.glScalef(scale * 0.9f, scale * 0.9f, 1f);
      }

      // Shifting back by half the measured size centers the badge on the anchor under the scale.
      gl.glTranslatef(-spriteWidth / 2f, -spriteHeight / 2f, 0f);
      currentSprite.draw(gl);

      gl.glPopMatrix();

      // The offsets are refreshed after drawing, so each frame draws at the position read on the
      // previous one.
      offsetX = parent.getController().getX();
      offsetY = parent.getController().getY();
    }
  }

  /**
   * In stage 2 the value is doubled, e.g. 5 becomes 10; in stage 1 it is returned unchanged.
   */
  public final int scaleByStage(int value) {
    return stage * value;
  }

  public final void update() {
    if (active) {
      float frameDeltaMs = parent.getFrameDelta();
      if (active) {
        // The stage is recomputed from count every frame, so the sprite and ring always match the
        // current count.
        selectStage();

        if (stage == 2) {
          effect.advance(frameDeltaMs);
        }

        if (visible) {
          if (growing) {
            scale += scaleStep * frameDeltaMs;
            // Digits are set at the peak of the grow, so the new number appears while the badge is
            // largest.
            if (scale > maxScale) {
              growing = false;

              TextureLoader.setDigits(count, currentSprite);
              spriteWidth = currentSprite.getTotalWidth();
            }
          } else {
            scale -= scaleStep * frameDeltaMs;
            // This stops the pulse; draw does not read visible, so the badge keeps drawing at
            // minScale until the next advanceBy sets growing again.
            if (scale < minScale) {
              scale = minScale;
              visible = false;
            }
          }
        }

        // After 4000 units of frame delta without a new catch, the streak resets; reset clears
        // active, so draw stops, but the ring below is still updated this frame.
        elapsedTime += frameDeltaMs;
        if (elapsedTime > maxTime) {
          elapsedTime = maxTime;
          reset();
        }

        // The bar shows the remaining time in percent.
        CircleShape bar = currentBar;
        // For example, an elapsed time of 1000 out of 4000 gives 75; right after a reset elapsed
        // is 0 and gives 100, which is then clamped to the ring's pointCount.
        int percent = (int) (100f * ((maxTime - elapsedTime) / maxTime));
        if (percent > bar.pointCount) {
          bar.drawCount = bar.pointCount;
        } else {
          bar.drawCount = percent;
        }
      }
    }
  }

  public final boolean isComplete() {
    // At ten or more catches, completion waits until the grow phase has reached its peak.
    return count >= 10 && !growing;
  }

  public final int getMaxCount() {
    return maxCount;
  }

  public final int getStage() {
    return stage;
  }

  /**
   * maxCount, scale and growing are kept, so getMaxCount still reports the best streak.
   */
  public final void reset() {
    elapsedTime = 0f;
    count = 0;
    stage = 1;
    visible = false;
    active = false;
  }
}
