/*
 * Collects the texture ids a screen needs into one ascending, duplicate-free array and passes it,
 * with its filled length, to the loader through setTextureIds. Each public build method clears the
 * list, adds groups of ids from fish types, sprite types, level settings and frame tables, and
 * then hands the list over; the private add methods are shared groups reused across builds. The
 * array is sized to the loader's texture count, which bounds how many distinct ids one build can
 * hold.
 */
package com.norvezo.sanca.scene;

import com.norvezo.data.FishConfig;
import com.norvezo.data.FishType;
import com.norvezo.data.GameState;
import com.norvezo.data.NemoConfig;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.fish.FishSpawner;
import com.norvezo.sanca.sprite.SpriteType;
import com.norvezo.spritedata.FrameKind;
import com.norvezo.spritedata.FrameTable;

public final class UnlockListBuilder {
  private int count;
  private ImageAssetLoader scene;
  private int[] ids;
  private FrameTable resources;

  public UnlockListBuilder(ImageAssetLoader scene, FrameTable resources) {
    this.scene = scene;
    ids = new int[scene.getTextureCount()];
    this.resources = resources;
    clear();
  }

  // Inserts the value keeping the first count entries sorted; duplicates are skipped.
  private void insertSorted(int[] targetArray, int value) {
    // The insertion point defaults to the end when no entry is larger. Example: with entries {3,
    // 7, 9}, value 5 stops at index 1, then 7 and 9 shift right, giving {3, 5, 7, 9} with count 4;
    // value 7 returns without change.
    int insertAt = count;

    int i = 0;
    while (true) {
      if (i >= count) {
        break;
      }

      if (targetArray[i] == value) {
        return;
      } else if (targetArray[i] > value) {
        insertAt = i;
        break;
      }

      i++;
    }

    // Shifting runs from the end so no entry is overwritten before it moves.
    for (int j = count; j > insertAt; j--) {
      targetArray[j] = targetArray[j - 1];
    }

    targetArray[insertAt] = value;
    count++;
  }

  private void insertAll(int[] targetArray, int[] values) {
    for (int i = 0; i < values.length; i++) {
      insertSorted(targetArray, values[i]);
    }
  }

  private void addLevelIds() {
    FishType[] fishTypes = LevelConfig.fishTypes;

    insertAll(ids, FishType.nemo.getFrameIds());

    for (int i = 0; i < fishTypes.length; i++) {
      if (fishTypes[i] != null) {
        insertAll(ids, fishTypes[i].getFrameIds());
      }
    }

    insertAll(ids, LevelConfig.spawnTypeIds);
    insertSorted(ids, 132);
    insertSorted(ids, 133);

    // Shell ids are always added here, so the skill loop below skips shell.
    insertAll(ids, SpriteType.shell.ids);

    if (LevelConfig.skillCount != 0) {
      SpriteType[] skillTypes = LevelConfig.skillTypes;
      for (int i = 0; i < skillTypes.length; i++) {
        if (skillTypes[i] != SpriteType.shell) {
          insertAll(ids, skillTypes[i].ids);
        }
      }
    }
  }

  private void addCategoryIds() {
    insertAll(ids, resources.getFrames()[FrameKind.predator.index].getIndices());
    insertSorted(ids, 62);
  }

  private void addCommonIds() {
    insertAll(ids, resources.getFrames()[FrameKind.third.index].getIndices());
    insertAll(ids, SpriteType.absorb.ids);
    insertAll(ids, SpriteType.rainbow.ids);
    insertAll(ids, SpriteType.growup.ids);

    insertAll(ids, FishType.tianluo.getFrameIds());
  }

  /**
   * Only count matters to later builds; older entries beyond it are overwritten or ignored, since
   * setTextureIds receives count.
   */
  private void clear() {
    count = 0;
    ids[0] = -1;
  }

  public final void buildAll() {
    clear();

    insertSorted(ids, 671);
    insertSorted(ids, 672);
    insertSorted(ids, 673);
    insertSorted(ids, 674);
    insertSorted(ids, 675);

    FishType[] fishTypes = FishConfig.fishTypes;
    for (int i = 0; i < fishTypes.length; i++) {
      insertAll(ids, fishTypes[i].getSwimFrames());

      // Swim frames are added for every type, but death frames are left out for types in
      // FishSpawner.maxFishTypes and for tianluo.
      if (!FishSpawner.maxFishTypes.contains(fishTypes[i])
          && fishTypes[i] != FishType.tianluo) {
        insertAll(ids, fishTypes[i].getDeathFrames());
      }
    }

    // buildAll adds no common ids.
    scene.setTextureIds(ids, count);
  }

  public final void buildForScene(GameState state) {
    clear();
    switch (state) {
      case loading:
        insertSorted(ids, 60);
        break;
      case levelMap:
        insertSorted(ids, 61);
        insertAll(ids, NemoConfig.nemoIds);
        insertSorted(ids, 119);
        insertSorted(ids, 111);
        break;
      case playing:
        addLevelIds();
        break;
      case selectlevel:
        addCategoryIds();
        break;
      case help:
        insertAll(ids, resources.getFrames()[FrameKind.seventh.index].getIndices());
        insertSorted(ids, 61);
        break;
      case intro:
        insertAll(ids, resources.getFrames()[FrameKind.sixth.index].getIndices());
        break;
      case setting:
        insertAll(ids, resources.getFrames()[FrameKind.fish.index].getIndices());
        break;
      // The bowl and bowolshop states hand over an empty list and skip the common ids.
      case bowl:
        scene.setTextureIds(ids, count);
        return;
      case fish:
        insertSorted(ids, 62);
        break;
      case bowolshop:
        scene.setTextureIds(ids, count);
        return;
      default:
        break;
    }

    // Every other state, including unlisted ones, ends with the common ids.
    addCommonIds();
    scene.setTextureIds(ids, count);
  }

  /**
   * Builds the union of the level, category and common ids, e.g. a level's fish frames together
   * with the predator frames.
   */
  public final void buildDefault() {
    clear();
    addLevelIds();
    addCategoryIds();
    addCommonIds();
    scene.setTextureIds(ids, count);
  }

  /**
   * Builds a list of only the common ids.
   */
  public final void buildBonus() {
    clear();
    addCommonIds();
    scene.setTextureIds(ids, count);
  }
}
