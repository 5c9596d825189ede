/*
 * Owns the fish of a level: pooled arrays for three swarm types plus single instances for tianluo,
 * yuer and the sleepfish, all updated and drawn as a group each frame. createByType sizes a pool
 * and stores its limit table, spawnAll fills every slot, resetSpawnLimit picks a new target from
 * each table and flags the pools, and update calls trimSpawns so each live range moves toward its
 * target. The singles are created by spawnAll only when their setup came first: setYuerDelays for
 * yuer, resetSleepTimer for the sleepfish, and a level other than -1 for tianluo.
 */
package com.norvezo.sanca.scene;

import com.norvezo.data.FishType;
import com.norvezo.graphics.Updatable;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.entity.Bird;
import com.norvezo.sanca.entity.Cloud;
import com.norvezo.sanca.entity.Hunter;
import com.norvezo.sanca.entity.Leaf;
import com.norvezo.sanca.entity.SideMarker;
import com.norvezo.sanca.entity.SleepFish;

import javax.microedition.khronos.opengles.GL10;

/**
 * Holds pooled fish per type. Slots 0, 1 and 2 map to smallFish, relangFish and iceFish, and only
 * the first spawnCount entries of each are updated and drawn.
 */
public final class EntityManager {
  /**
   * These delays are passed to the Cloud constructor and are set by setYuerDelays.
   */
  private float yuerMinDelay;
  private float yuerMaxDelay;
  private float yuerFirstDelay;
  private SideMarker[] smallFish;
  private Hunter[] iceFish;
  private Leaf[] relangFish;
  private SleepFish sleepFish;
  private int sleepTimer;
  private Bird tianluoFish;
  private Cloud yuerFish;
  private GameScene parent;
  private ImageAssetLoader scene;
  /**
   * Per slot, true while the live range still has to reach spawnLimit; resetSpawnLimit sets it and
   * trimSpawns clears it.
   */
  private boolean[] spawnActive;
  private int[] spawnCount;
  private int[] spawnLimit;
  /**
   * Per slot, the limit table given to createByType; resetSpawnLimit reads one entry of it.
   */
  private int[][] spawnLimits;

  public EntityManager(GameScene parent, ImageAssetLoader scene) {
    this.parent = parent;
    this.scene = scene;
    spawnActive = new boolean[3];
    spawnCount = new int[3];
    spawnLimit = new int[3];
    spawnLimits = new int[3][];
  }

  // Moves inactive entries behind the live range until the count reaches the limit.
  private void trimSpawns(int typeIndex, Updatable[] sprites) {
    if (spawnActive[typeIndex]) {
      // Growing is immediate: slots up to the pool size already hold entities from spawnAll, so
      // the range just widens.
      if (spawnCount[typeIndex] < spawnLimit[typeIndex]) {
        spawnCount[typeIndex] = spawnLimit[typeIndex];
        spawnActive[typeIndex] = false;
      } else if (spawnCount[typeIndex] > spawnLimit[typeIndex]) {
        for (int i = 0; i < spawnCount[typeIndex]; i++) {
          if (!sprites[i].isActive()) {
            // Swapping with the last live slot and then decrementing drops the inactive entry from
            // the range, e.g. count 4, limit 3, slot 1 inactive: slots 1 and 3 swap and count
            // becomes 3.
            if (i != spawnCount[typeIndex] - 1) {
              Updatable temp = sprites[i];
              sprites[i] = sprites[spawnCount[typeIndex] - 1];
              sprites[spawnCount[typeIndex] - 1] = temp;
            }

            spawnCount[typeIndex]--;
            if (spawnCount[typeIndex] == spawnLimit[typeIndex]) {
              spawnActive[typeIndex] = false;
              return;
            }
          }
        }
      } else {
        spawnActive[typeIndex] = false;
      }
    }
  }

  /**
   * spawnLimits needs at least one entry, since entry 0 is the starting live count; the table is
   * stored as given, and types other than the three pooled ones are ignored.
   */
  public final void createByType(int[] spawnLimits, FishType type) {
    // The array is sized to the largest entry so any later limit fits.
    int maxSpawnCount = 0;
    for (int i = 0; i < spawnLimits.length; i++) {
      maxSpawnCount = Math.max(maxSpawnCount, spawnLimits[i]);
    }
    switch (type) {
      case dianman:
        smallFish = new SideMarker[maxSpawnCount];
        this.spawnLimits[0] = spawnLimits;
        spawnActive[0] = false;
        // For example, limits {2, 5, 3} give a pool of 5 with 2 entries live at first.
        spawnCount[0] = spawnLimits[0];
        break;
      case relang:
        relangFish = new Leaf[maxSpawnCount];
        this.spawnLimits[1] = spawnLimits;
        spawnActive[1] = false;
        spawnCount[1] = spawnLimits[0];
        break;
      case icefish:
        iceFish = new Hunter[maxSpawnCount];
        this.spawnLimits[2] = spawnLimits;
        spawnActive[2] = false;
        spawnCount[2] = spawnLimits[0];
        break;
      default:
        break;
    }
  }

  public final void update() {
    if (smallFish != null) {
      // Each pool is trimmed right after its own think pass, so entries that went inactive this
      // frame can be dropped at once.
      for (int i = 0; i < spawnCount[0]; i++) {
        smallFish[i].think();
      }

      trimSpawns(0, smallFish);
    }

    if (tianluoFish != null) {
      tianluoFish.think();
    }

    if (relangFish != null) {
      for (int i = 0; i < spawnCount[1]; i++) {
        // Leaf entries are driven by update rather than think.
        relangFish[i].update();
      }

      trimSpawns(1, relangFish);
    }

    if (iceFish != null) {
      for (int i = 0; i < spawnCount[2]; i++) {
        iceFish[i].think();
      }

      trimSpawns(2, iceFish);
    }

    if (yuerFish != null) {
      yuerFish.think();
    }

    if (sleepFish != null) {
      sleepFish.think();
    }
  }

  /**
   * All three slots are flagged even for pools that were never created, because trimSpawns only
   * runs for pools that exist; index must be valid in each existing pool's limit table.
   */
  public final void resetSpawnLimit(int index) {
    for (int i = 0; i < 3; i++) {
      spawnActive[i] = true;
    }

    if (smallFish != null) {
      spawnLimit[0] = spawnLimits[0][index];
    }

    if (relangFish != null) {
      spawnLimit[1] = spawnLimits[1][index];
    }

    if (iceFish != null) {
      spawnLimit[2] = spawnLimits[2][index];
    }
  }

  public final void setYuerDelays(int firstDelay, int minDelay, int maxDelay) {
    yuerFirstDelay = firstDelay;
    yuerMinDelay = minDelay;
    yuerMaxDelay = maxDelay;
  }

  /**
   * Draw order matches update order.
   */
  public final void draw(GL10 gl) {
    if (smallFish != null) {
      for (int i = 0; i < spawnCount[0]; i++) {
        smallFish[i].draw(gl);
      }
    }

    if (tianluoFish != null) {
      tianluoFish.draw(gl);
    }

    if (relangFish != null) {
      for (int i = 0; i < spawnCount[1]; i++) {
        relangFish[i].draw(gl);
      }
    }

    if (iceFish != null) {
      for (int i = 0; i < spawnCount[2]; i++) {
        iceFish[i].draw(gl);
      }
    }

    if (yuerFish != null) {
      yuerFish.draw(gl);
    }

    if (sleepFish != null) {
      sleepFish.draw(gl);
    }
  }

  /**
   * The getters return the live arrays; entries past spawnCount are pooled, not in play.
   */
  public final SideMarker[] getSmallFish() {
    return smallFish;
  }

  public final Hunter[] getIceFish() {
    return iceFish;
  }

  public final Leaf[] getRelangFish() {
    return relangFish;
  }

  public final SleepFish getSleepFish() {
    return sleepFish;
  }

  public final Bird getTianluoFish() {
    return tianluoFish;
  }

  public final Cloud getYuerFish() {
    return yuerFish;
  }

  /**
   * Every slot is filled up to the pool length, not only the live range, so trimSpawns can widen
   * the range without creating entities; calling this again replaces all existing entities.
   */
  public final void spawnAll() {
    if (smallFish != null) {
      for (int i = 0; i < smallFish.length; i++) {
        smallFish[i] = new SideMarker(parent, scene);
        smallFish[i].setFishType(FishType.dianman, 0.2f, 2);
      }
    }

    // Tianluo is created for every level except when getLevel returns -1.
    if (parent.getLevel() + 1 != 0) {
      tianluoFish = new Bird(parent, scene);
      tianluoFish.setFishType(FishType.tianluo, 0.15f, 0);
    }

    if (relangFish != null) {
      for (int i = 0; i < relangFish.length; i++) {
        relangFish[i] = new Leaf(parent, scene);
        relangFish[i].configure();
      }
    }

    if (iceFish != null) {
      for (int i = 0; i < iceFish.length; i++) {
        iceFish[i] = new Hunter(parent, scene);
        iceFish[i].setFishType(FishType.icefish, 0.22f, 1);
      }
    }

    // yuer spawns only when setYuerDelays was given a nonzero first delay.
    if (yuerFirstDelay != 0) {
      yuerFish = new Cloud(parent, scene, yuerFirstDelay, yuerMinDelay, yuerMaxDelay);
      yuerFish.rearm();
    }

    // sleepTimer stays 0 until resetSleepTimer, so the sleepfish exists only after that call.
    if (sleepTimer != 0) {
      sleepFish = new SleepFish(parent, scene, sleepTimer);
      sleepFish.setFishType(FishType.sleepfish, 0.12f, 1);
    }
  }

  /**
   * This must be called before spawnAll to take effect.
   */
  public final void resetSleepTimer() {
    sleepTimer = 1000;
  }

}
