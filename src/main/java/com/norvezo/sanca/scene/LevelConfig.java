/*
 * Turns a level index into game settings in two separate steps. The static applyLevel overwrites
 * shared static fields: a slot-indexed fish roster, skill sprites with three parallel threshold
 * arrays, call and bonefish flags, a bonus range, four spawn ids and a row of the inherited levels
 * table. The instance method startLevel builds a fresh EntityManager and, in some levels only, a
 * fresh EntityPool, then seeds special fish, yuer delays and the sleep timer. Neither method reads
 * the other's state. They stay in step only because both switch on the same index, so a roster
 * change in one needs the matching case edited in the other.
 */
package com.norvezo.sanca.scene;

import android.app.Activity;

import com.norvezo.data.NemoConfig;
import com.norvezo.data.FishType;
import com.norvezo.data.LevelTable;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.SaveData;
import com.norvezo.sanca.sprite.SpriteType;

/**
 * Extends LevelTable, through which the unqualified levels array read by applyLevel is inherited.
 * Instances carry only the spawner and the pool. All roster data is static and so shared by every
 * instance.
 */
public final class LevelConfig extends LevelTable {
    /**
     * Replaced by startLevel on every call and null until the first one. getEntityManager hands
     * out whichever manager the latest startLevel built.
     */
    private EntityManager entityManager;
    /**
     * Replaced only in the startLevel cases that build a pool. It stays null if no such case has
     * run yet. Otherwise it can belong to an earlier level, since twenty of the forty-eight levels
     * leave it in place.
     */
    private EntityPool pool;
    /**
     * applyLevel only clears this flag and nothing shown here sets it to true, so a pause set
     * elsewhere is dropped on every level load.
     */
    public static boolean paused;
    /**
     * Set to 0 in level 0, 1 in levels 1 to 3 and 2 from level 4 on. Whenever it is nonzero it
     * equals the length of skillTypes and of the three threshold arrays. In level 0 those arrays
     * are not rebuilt and still hold an earlier level's entries, so loops over skills must stop at
     * skillCount rather than at an array length.
     */
    public static int skillCount;
    /**
     * Roster indexed by fixed slot, rebuilt in every case with a length of 11 to 14 and null
     * holes. Slot 0 is the nemo and slots 1 to 3 hold fishNN types, with bossfish in slot 3 from
     * level 44. Slot 4 holds a fish0N type, 5 dianman, 7 a maxfish, 9 yuer, 10 relang, 11 icefish
     * and 13 sleepfish. Slots 6, 8 and 12 are null in every level. Because lengths differ, a
     * reader must check the length before touching slots 11 to 13; level 36, for example, has 11
     * slots and no index 11.
     */
    public static FishType[] fishTypes;
    /**
     * Slot 0 is shell whenever skillCount is nonzero. Slot 1 is call when hasCall is set, bonefish
     * when hasBonefish is set, and freeze in the ten two-skill levels that set neither flag.
     */
    public static SpriteType[] skillTypes;
    /**
     * Every level gets the same 180000, and no case changes it.
     */
    public static float timeLimit;
    /**
     * Lower end of the bonus range. It is written together with bonusHigh only in levels that put
     * a maxfish in slot 7. Other levels leave both from the previous call, or at the default 0
     * before any maxfish level has loaded, so the pair means something for a level only when its
     * slot 7 is filled.
     */
    public static float bonusLow;
    /**
     * Upper end of the bonus range, always above bonusLow where set. In most maxfish levels it is
     * twice the lower bound, for example 10000 to 20000 in level 7. Levels 46 and 47 are the
     * exceptions, using 4000 to 10000.
     */
    public static float bonusHigh;
    /**
     * Receives the inner array from the inherited levels table itself, not a copy, so writing into
     * stageValues changes the table's own array.
     */
    public static int[] stageValues;
    /**
     * Set only by the call levels and cleared at the top of applyLevel. It is never true together
     * with hasBonefish.
     */
    public static boolean hasCall;
    /**
     * Set only in levels whose second skill is bonefish. The two-skill cases with neither flag use
     * freeze instead.
     */
    public static boolean hasBonefish;
    /**
     * Replaced by a new length-4 array on each applyLevel call, so a caller still holding the old
     * array keeps the previous level's ids. The ids come in sets shared by four consecutive levels
     * (0 to 3, 4 to 7 and so on). This is the same grouping in which slots 1 to 3 of the roster
     * change.
     */
    public static int[] spawnTypeIds;
    /**
     * Per-skill threshold, indexed like skillTypes. For every level and skill it is at most
     * thresholdsSecond, which is in turn below thresholdsThird. Shell uses 10000 or 15000, then
     * 15000, then 25000; the second skill uses 10000 to 20000, then 20000, then 30000.
     */
    public static float[] thresholdsFirst;
    /**
     * Always 15000 for shell and 20000 for the second skill, in every level that has skills.
     */
    public static float[] thresholdsSecond;
    /**
     * Always 25000 for shell and 30000 for the second skill, the largest of the three values for
     * each skill.
     */
    public static float[] thresholdsThird;

    // Fills the static level settings; slot 0 of fishTypes is always the player's chosen nemo.
    public static void applyLevel(int levelIndex, Activity activity) {
        // Assigned before the switch, so even an index that matches no case gets this limit.
        timeLimit = 180000;
        // Clearing the flag here means a level always starts unpaused, even if the previous one
        // ended paused.
        paused = false;
        // Level 0 is the only case that leaves this at zero.
        skillCount = 0;
        // A fresh array rather than an overwrite in place. Every case writes all four slots,
        // including an explicit 0 in slot 2 outside levels 24 to 35, so nothing relies on the
        // array's default zeros.
        spawnTypeIds = new int[4];
        // Takes entry 3 of this level's table row. An index with no row throws here, after
        // timeLimit, paused, skillCount and spawnTypeIds have already been reset.
        stageValues = levels[levelIndex][3];
        // Both flags start false so that only the call and bonefish cases below turn one on.
        // Without this, a freeze level would inherit the previous level's flag.
        hasCall = false;
        hasBonefish = false;
        // There is no default branch. An index that has a table row but no case here keeps
        // fishTypes, skillTypes, the thresholds and the bonus values from the previous call, while
        // spawnTypeIds stays all zeros.
        switch (levelIndex) {
            // Level 0 has no skills, no flags and three fish. Its 14-slot array fills only slots 0
            // to 3, so it is longer than level 1's 11 slots although nothing past slot 3 is
            // stored.
            case 0: {
                fishTypes = new FishType[14];
                // Every case fills slot 0 this way. The saved int under this key indexes
                // NemoConfig.nemoTypes, so a saved index outside that array throws on any level
                // load.
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish11;
                fishTypes[2] = FishType.fish12;
                fishTypes[3] = FishType.fish13;
                // Java fills a new object array with null, so these explicit writes change
                // nothing. They only spell out the slot layout that every case repeats.
                fishTypes[4] = null;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = null;
                fishTypes[8] = null;
                fishTypes[9] = null;
                fishTypes[10] = null;
                fishTypes[11] = null;
                fishTypes[12] = null;
                fishTypes[13] = null;
                // Slot 1 holds the lowest id of the set, slot 0 the next and slot 3 the one after,
                // while slot 2 is 0 here as in every level outside 24 to 35. For levels 0 to 3
                // that gives 43, 42, 0, 44.
                spawnTypeIds[0] = 43;
                spawnTypeIds[1] = 42;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 44;
                break;
            }
            // Level 1 has the same three fish as level 0, in an 11-slot array. It adds the first
            // skill, shell alone, so all four skill arrays have length 1.
            case 1: {
                // Setting skillCount first lets the four arrays below be sized from it, which
                // keeps their lengths equal to it.
                skillCount = 1;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                // Shell's first threshold equals its second, 15000, here and in every non-freeze
                // level except 18. The freeze levels and level 18 lower it to 10000.
                thresholdsFirst[0] = 15000;
                fishTypes = new FishType[11];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish11;
                fishTypes[2] = FishType.fish12;
                fishTypes[3] = FishType.fish13;
                fishTypes[4] = null;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = null;
                fishTypes[8] = null;
                fishTypes[9] = null;
                fishTypes[10] = null;
                spawnTypeIds[0] = 43;
                spawnTypeIds[1] = 42;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 44;
                break;
            }
            // Level 2 is level 1 with fish01 added in slot 4. startLevel gives this level the
            // first pool, three slots with targets 3, 2, 1.
            case 2: {
                skillCount = 1;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                fishTypes = new FishType[11];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish11;
                fishTypes[2] = FishType.fish12;
                fishTypes[3] = FishType.fish13;
                // Slot 4 takes the fish0N type whose digit follows the twelve-level band: fish01
                // up to level 11, fish02 in 12 to 23, fish03 in 24 to 35 and fish04 in 36 to 47.
                // The maxfish digit follows the same bands.
                fishTypes[4] = FishType.fish01;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = null;
                fishTypes[8] = null;
                fishTypes[9] = null;
                fishTypes[10] = null;
                spawnTypeIds[0] = 43;
                spawnTypeIds[1] = 42;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 44;
                break;
            }
            // Every field written here matches level 2. The two levels differ only in startLevel,
            // which builds six slots with targets 6, 4, 2 for this one.
            case 3: {
                skillCount = 1;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                fishTypes = new FishType[11];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish11;
                fishTypes[2] = FishType.fish12;
                fishTypes[3] = FishType.fish13;
                fishTypes[4] = FishType.fish01;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = null;
                fishTypes[8] = null;
                fishTypes[9] = null;
                fishTypes[10] = null;
                spawnTypeIds[0] = 43;
                spawnTypeIds[1] = 42;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 44;
                break;
            }
            // Level 4 opens the second four-level set. Slots 1 to 3 move up to fish12, fish13 and
            // fish14, the spawn ids move to 45, 46 and 47, and the skill list grows to two with
            // call.
            case 4: {
                hasCall = true;
                // From here on every level has two skills. Slot 1 pairs with whichever flag the
                // case sets, or with freeze when it sets neither.
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                skillTypes[1] = SpriteType.call;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                // In levels 4 to 11 and in level 14, the second skill's first threshold of 10000
                // lies below shell's 15000.
                thresholdsFirst[1] = 10000;
                fishTypes = new FishType[11];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish12;
                fishTypes[2] = FishType.fish13;
                fishTypes[3] = FishType.fish14;
                fishTypes[4] = FishType.fish01;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = null;
                fishTypes[8] = null;
                fishTypes[9] = null;
                fishTypes[10] = null;
                spawnTypeIds[0] = 46;
                spawnTypeIds[1] = 45;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 47;
                break;
            }
            // Level 5 writes exactly what level 4 writes. startLevel differs for it, building a
            // six-slot pool instead of an empty one.
            case 5: {
                hasCall = true;
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                skillTypes[1] = SpriteType.call;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 10000;
                fishTypes = new FishType[11];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish12;
                fishTypes[2] = FishType.fish13;
                fishTypes[3] = FishType.fish14;
                fishTypes[4] = FishType.fish01;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = null;
                fishTypes[8] = null;
                fishTypes[9] = null;
                fishTypes[10] = null;
                spawnTypeIds[0] = 46;
                spawnTypeIds[1] = 45;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 47;
                break;
            }
            // Level 6 swaps call for bonefish and leaves slot 4 null. Every level other than 0 and
            // 1 that leaves slot 4 null is a bonefish level.
            case 6: {
                hasBonefish = true;
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                skillTypes[1] = SpriteType.bonefish;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 10000;
                fishTypes = new FishType[11];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish12;
                fishTypes[2] = FishType.fish13;
                fishTypes[3] = FishType.fish14;
                fishTypes[4] = null;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = null;
                fishTypes[8] = null;
                fishTypes[9] = null;
                fishTypes[10] = null;
                spawnTypeIds[0] = 46;
                spawnTypeIds[1] = 45;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 47;
                break;
            }
            // Level 7 is bonefish with fish01 and brings the first maxfish, maxfish1 in slot 7,
            // with a bonus range of 10000 to 20000.
            case 7: {
                hasBonefish = true;
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                skillTypes[1] = SpriteType.bonefish;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 10000;
                fishTypes = new FishType[11];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish12;
                fishTypes[2] = FishType.fish13;
                fishTypes[3] = FishType.fish14;
                fishTypes[4] = FishType.fish01;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = FishType.maxfish1;
                // The bonus range is written in the middle of the slot writes, and its position
                // has no effect. Every case that fills slot 7 also sets both bounds, and only
                // those cases do.
                bonusLow = 10000;
                bonusHigh = 20000;
                fishTypes[8] = null;
                fishTypes[9] = null;
                fishTypes[10] = null;
                spawnTypeIds[0] = 46;
                spawnTypeIds[1] = 45;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 47;
                break;
            }
            // Level 8 opens the set with fish13, fish14, fish15 and spawn ids 48 to 50. It repeats
            // maxfish1 with the same 10000 to 20000 range, set again here rather than inherited.
            case 8: {
                hasBonefish = true;
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                skillTypes[1] = SpriteType.bonefish;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 10000;
                fishTypes = new FishType[11];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish13;
                fishTypes[2] = FishType.fish14;
                fishTypes[3] = FishType.fish15;
                fishTypes[4] = null;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = FishType.maxfish1;
                bonusLow = 10000;
                bonusHigh = 20000;
                fishTypes[8] = null;
                fishTypes[9] = null;
                fishTypes[10] = null;
                spawnTypeIds[0] = 49;
                spawnTypeIds[1] = 48;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 50;
                break;
            }
            // Level 9 is call with fish01 and brings the first dianman, in slot 5. startLevel
            // creates dianman only in the seven levels that fill this slot: 9, 10, 11 and 40 to
            // 43.
            case 9: {
                hasCall = true;
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                skillTypes[1] = SpriteType.call;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 10000;
                fishTypes = new FishType[11];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish13;
                fishTypes[2] = FishType.fish14;
                fishTypes[3] = FishType.fish15;
                fishTypes[4] = FishType.fish01;
                fishTypes[5] = FishType.dianman;
                fishTypes[6] = null;
                fishTypes[7] = null;
                fishTypes[8] = null;
                fishTypes[9] = null;
                fishTypes[10] = null;
                spawnTypeIds[0] = 49;
                spawnTypeIds[1] = 48;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 50;
                break;
            }
            // Level 10 is bonefish with fish01 and dianman, in a 13-slot array whose last two
            // slots stay null. It has no maxfish, so bonusLow and bonusHigh keep whatever an
            // earlier call left.
            case 10: {
                hasBonefish = true;
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                skillTypes[1] = SpriteType.bonefish;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 10000;
                fishTypes = new FishType[13];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish13;
                fishTypes[2] = FishType.fish14;
                fishTypes[3] = FishType.fish15;
                fishTypes[4] = FishType.fish01;
                fishTypes[5] = FishType.dianman;
                fishTypes[6] = null;
                fishTypes[7] = null;
                fishTypes[8] = null;
                fishTypes[9] = null;
                fishTypes[10] = null;
                fishTypes[11] = null;
                fishTypes[12] = null;
                spawnTypeIds[0] = 49;
                spawnTypeIds[1] = 48;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 50;
                break;
            }
            // Level 11 is bonefish with slot 4 empty, dianman in slot 5 and maxfish1 in slot 7,
            // with the bonus range lowered to 8000 to 16000.
            case 11: {
                hasBonefish = true;
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                skillTypes[1] = SpriteType.bonefish;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 10000;
                fishTypes = new FishType[11];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish13;
                fishTypes[2] = FishType.fish14;
                fishTypes[3] = FishType.fish15;
                fishTypes[4] = null;
                fishTypes[5] = FishType.dianman;
                fishTypes[6] = null;
                fishTypes[7] = FishType.maxfish1;
                bonusLow = 8000;
                bonusHigh = 16000;
                fishTypes[8] = null;
                fishTypes[9] = null;
                fishTypes[10] = null;
                spawnTypeIds[0] = 49;
                spawnTypeIds[1] = 48;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 50;
                break;
            }
            // Level 12 opens the second twelve-level band with fish21 to fish23, fish02 and spawn
            // ids 51 to 53. Its call skill has the first threshold raised to 20000.
            case 12: {
                hasCall = true;
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                skillTypes[1] = SpriteType.call;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                // This 20000 equals thresholdsSecond[1], so the call skill's first two thresholds
                // coincide. The same holds for call and bonefish in all later levels except 14 and
                // 18.
                thresholdsFirst[1] = 20000;
                fishTypes = new FishType[11];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish21;
                fishTypes[2] = FishType.fish22;
                fishTypes[3] = FishType.fish23;
                fishTypes[4] = FishType.fish02;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = null;
                fishTypes[8] = null;
                fishTypes[9] = null;
                fishTypes[10] = null;
                spawnTypeIds[0] = 52;
                spawnTypeIds[1] = 51;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 53;
                break;
            }
            // Level 13 is the first freeze level. Neither flag is set, shell's first threshold
            // drops to 10000 and freeze gets 15000, a pattern repeated in every freeze level.
            case 13: {
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 10000;
                skillTypes[1] = SpriteType.freeze;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 15000;
                fishTypes = new FishType[11];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish21;
                fishTypes[2] = FishType.fish22;
                fishTypes[3] = FishType.fish23;
                fishTypes[4] = FishType.fish02;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = null;
                fishTypes[8] = null;
                fishTypes[9] = null;
                fishTypes[10] = null;
                spawnTypeIds[0] = 52;
                spawnTypeIds[1] = 51;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 53;
                break;
            }
            // Level 14 is bonefish with slot 4 empty and maxfish2 at 8000 to 16000, in a 13-slot
            // array. Its bonefish keeps the older first threshold of 10000.
            case 14: {
                hasBonefish = true;
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                skillTypes[1] = SpriteType.bonefish;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 10000;
                fishTypes = new FishType[13];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish21;
                fishTypes[2] = FishType.fish22;
                fishTypes[3] = FishType.fish23;
                fishTypes[4] = null;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = FishType.maxfish2;
                bonusLow = 8000;
                bonusHigh = 16000;
                fishTypes[8] = null;
                fishTypes[9] = null;
                fishTypes[10] = null;
                fishTypes[11] = null;
                fishTypes[12] = null;
                spawnTypeIds[0] = 52;
                spawnTypeIds[1] = 51;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 53;
                break;
            }
            // Level 15 is freeze with fish02 and brings the first sleepfish. Every level that
            // stores sleepfish is also one where startLevel calls resetSleepTimer.
            case 15: {
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 10000;
                skillTypes[1] = SpriteType.freeze;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 15000;
                fishTypes = new FishType[14];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish21;
                fishTypes[2] = FishType.fish22;
                fishTypes[3] = FishType.fish23;
                fishTypes[4] = FishType.fish02;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = null;
                fishTypes[8] = null;
                fishTypes[9] = null;
                fishTypes[10] = null;
                fishTypes[11] = null;
                fishTypes[12] = null;
                // Slot 13 exists only in the 14-slot arrays. Level 0 also has 14 slots but leaves
                // this one null.
                fishTypes[13] = FishType.sleepfish;
                spawnTypeIds[0] = 52;
                spawnTypeIds[1] = 51;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 53;
                break;
            }
            // Level 16 opens the set with fish22 to fish24 and spawn ids 54 to 56. It is bonefish
            // with maxfish2 at 8000 to 16000 and sleepfish, and has no slot 4 fish.
            case 16: {
                hasBonefish = true;
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                skillTypes[1] = SpriteType.bonefish;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 20000;
                fishTypes = new FishType[14];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish22;
                fishTypes[2] = FishType.fish23;
                fishTypes[3] = FishType.fish24;
                fishTypes[4] = null;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = FishType.maxfish2;
                // Here slot 8 is written before the bonus range rather than after it. The order
                // has no effect, since all of these are plain independent assignments.
                fishTypes[8] = null;
                bonusLow = 8000;
                bonusHigh = 16000;
                fishTypes[9] = null;
                fishTypes[10] = null;
                fishTypes[11] = null;
                fishTypes[12] = null;
                fishTypes[13] = FishType.sleepfish;
                spawnTypeIds[0] = 55;
                spawnTypeIds[1] = 54;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 56;
                break;
            }
            // Level 17 is the first with yuer, in slot 9. startLevel calls setYuerDelays only in
            // levels that have yuer here, though not in all of them.
            case 17: {
                hasCall = true;
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                skillTypes[1] = SpriteType.call;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 20000;
                // Eleven slots are enough here because slot 9 is the highest one filled; slot 10
                // exists and stays null.
                fishTypes = new FishType[11];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish22;
                fishTypes[2] = FishType.fish23;
                fishTypes[3] = FishType.fish24;
                fishTypes[4] = FishType.fish02;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = null;
                fishTypes[8] = null;
                fishTypes[9] = FishType.yuer;
                fishTypes[10] = null;
                spawnTypeIds[0] = 55;
                spawnTypeIds[1] = 54;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 56;
                break;
            }
            // Level 18 is bonefish with maxfish2 at 8000 to 16000 and yuer. It is the only
            // non-freeze level with shell's first threshold at 10000, and its bonefish first
            // threshold of 15000 appears in no other bonefish level.
            case 18: {
                hasBonefish = true;
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 10000;
                skillTypes[1] = SpriteType.bonefish;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 15000;
                fishTypes = new FishType[13];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish22;
                fishTypes[2] = FishType.fish23;
                fishTypes[3] = FishType.fish24;
                fishTypes[4] = null;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = FishType.maxfish2;
                bonusLow = 8000;
                bonusHigh = 16000;
                fishTypes[8] = null;
                fishTypes[9] = FishType.yuer;
                fishTypes[10] = null;
                fishTypes[11] = null;
                fishTypes[12] = null;
                spawnTypeIds[0] = 55;
                spawnTypeIds[1] = 54;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 56;
                break;
            }
            // Level 19 is freeze with slot 1 empty, so fish23, fish24 and fish02 are its only
            // numbered fish, plus yuer and sleepfish. startLevel builds an eight-slot pool for it.
            case 19: {
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 10000;
                skillTypes[1] = SpriteType.freeze;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 15000;
                fishTypes = new FishType[14];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                // Slot 1 is null in the freeze levels 19, 21, 30, 34, 37, 43 and 46. Freeze levels
                // 13, 15 and 25 keep it filled, so freeze does not imply an empty slot 1.
                fishTypes[1] = null;
                fishTypes[2] = FishType.fish23;
                fishTypes[3] = FishType.fish24;
                fishTypes[4] = FishType.fish02;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = null;
                fishTypes[8] = null;
                fishTypes[9] = FishType.yuer;
                fishTypes[10] = null;
                fishTypes[11] = null;
                fishTypes[12] = null;
                fishTypes[13] = FishType.sleepfish;
                spawnTypeIds[0] = 55;
                spawnTypeIds[1] = 54;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 56;
                break;
            }
            // Level 20 opens the set with fish23 to fish25 and spawn ids 57 to 59. It is bonefish
            // with yuer, with no slot 4 fish and no maxfish.
            case 20: {
                hasBonefish = true;
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                skillTypes[1] = SpriteType.bonefish;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 20000;
                fishTypes = new FishType[11];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish23;
                fishTypes[2] = FishType.fish24;
                fishTypes[3] = FishType.fish25;
                fishTypes[4] = null;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = null;
                fishTypes[8] = null;
                fishTypes[9] = FishType.yuer;
                fishTypes[10] = null;
                spawnTypeIds[0] = 58;
                spawnTypeIds[1] = 57;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 59;
                break;
            }
            // Level 21 is freeze with slot 1 empty, fish02, maxfish2 with the range lowered to
            // 7000 to 14000, and sleepfish. It has no yuer, unlike the levels on either side.
            case 21: {
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 10000;
                skillTypes[1] = SpriteType.freeze;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 15000;
                fishTypes = new FishType[14];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = null;
                fishTypes[2] = FishType.fish24;
                fishTypes[3] = FishType.fish25;
                fishTypes[4] = FishType.fish02;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = FishType.maxfish2;
                bonusLow = 7000;
                bonusHigh = 14000;
                fishTypes[8] = null;
                fishTypes[9] = null;
                fishTypes[10] = null;
                fishTypes[11] = null;
                fishTypes[12] = null;
                fishTypes[13] = FishType.sleepfish;
                spawnTypeIds[0] = 58;
                spawnTypeIds[1] = 57;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 59;
                break;
            }
            // Level 22 is call with fish02, maxfish2 at 7000 to 14000 and yuer, in 13 slots.
            case 22: {
                hasCall = true;
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                skillTypes[1] = SpriteType.call;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 20000;
                fishTypes = new FishType[13];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish23;
                fishTypes[2] = FishType.fish24;
                fishTypes[3] = FishType.fish25;
                fishTypes[4] = FishType.fish02;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = FishType.maxfish2;
                bonusLow = 7000;
                bonusHigh = 14000;
                fishTypes[8] = null;
                fishTypes[9] = FishType.yuer;
                fishTypes[10] = null;
                fishTypes[11] = null;
                fishTypes[12] = null;
                spawnTypeIds[0] = 58;
                spawnTypeIds[1] = 57;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 59;
                break;
            }
            // Level 23, the last of the second band, is bonefish with maxfish2 at 7000 to 14000,
            // yuer and sleepfish, in 14 slots.
            case 23: {
                hasBonefish = true;
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                skillTypes[1] = SpriteType.bonefish;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 20000;
                fishTypes = new FishType[14];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish23;
                fishTypes[2] = FishType.fish24;
                fishTypes[3] = FishType.fish25;
                fishTypes[4] = null;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = FishType.maxfish2;
                bonusLow = 7000;
                bonusHigh = 14000;
                fishTypes[8] = null;
                fishTypes[9] = FishType.yuer;
                fishTypes[10] = null;
                fishTypes[11] = null;
                fishTypes[12] = null;
                fishTypes[13] = FishType.sleepfish;
                spawnTypeIds[0] = 58;
                spawnTypeIds[1] = 57;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 59;
                break;
            }
            // Level 24 opens the third band with fish31, fish15, fish32 and fish03. Its spawn set
            // fills slot 2 for the first time.
            case 24: {
                hasCall = true;
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                skillTypes[1] = SpriteType.call;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 20000;
                fishTypes = new FishType[11];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish31;
                fishTypes[2] = FishType.fish15;
                fishTypes[3] = FishType.fish32;
                fishTypes[4] = FishType.fish03;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = null;
                fishTypes[8] = null;
                fishTypes[9] = null;
                fishTypes[10] = null;
                // In levels 24 to 35 the set has four ids: slot 1 holds the lowest, slot 0 the
                // next, slot 3 the next and slot 2 the highest, here 30, 31, 32, 33.
                spawnTypeIds[0] = 31;
                spawnTypeIds[1] = 30;
                spawnTypeIds[2] = 33;
                spawnTypeIds[3] = 32;
                break;
            }
            // Level 25 is freeze with fish03 and brings the first icefish, in slot 11 of a 12-slot
            // array. startLevel creates icefish in every level from 25 to 35, exactly the levels
            // that fill this slot.
            case 25: {
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 10000;
                skillTypes[1] = SpriteType.freeze;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 15000;
                fishTypes = new FishType[12];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish31;
                fishTypes[2] = FishType.fish15;
                fishTypes[3] = FishType.fish32;
                fishTypes[4] = FishType.fish03;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = null;
                fishTypes[8] = null;
                fishTypes[9] = null;
                fishTypes[10] = null;
                fishTypes[11] = FishType.icefish;
                spawnTypeIds[0] = 31;
                spawnTypeIds[1] = 30;
                spawnTypeIds[2] = 33;
                spawnTypeIds[3] = 32;
                break;
            }
            // Level 26 is bonefish with icefish and sleepfish in 14 slots, with slots 4 and 7
            // empty.
            case 26: {
                hasBonefish = true;
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                skillTypes[1] = SpriteType.bonefish;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 20000;
                fishTypes = new FishType[14];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish31;
                fishTypes[2] = FishType.fish15;
                fishTypes[3] = FishType.fish32;
                fishTypes[4] = null;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = null;
                fishTypes[8] = null;
                fishTypes[9] = null;
                fishTypes[10] = null;
                fishTypes[11] = FishType.icefish;
                fishTypes[12] = null;
                fishTypes[13] = FishType.sleepfish;
                spawnTypeIds[0] = 31;
                spawnTypeIds[1] = 30;
                spawnTypeIds[2] = 33;
                spawnTypeIds[3] = 32;
                break;
            }
            // Level 27 is bonefish with maxfish3 at 7000 to 14000 and icefish, in 13 slots.
            case 27: {
                hasBonefish = true;
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                skillTypes[1] = SpriteType.bonefish;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 20000;
                fishTypes = new FishType[13];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish31;
                fishTypes[2] = FishType.fish15;
                fishTypes[3] = FishType.fish32;
                fishTypes[4] = null;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = FishType.maxfish3;
                bonusLow = 7000;
                bonusHigh = 14000;
                fishTypes[8] = null;
                fishTypes[9] = null;
                fishTypes[10] = null;
                fishTypes[11] = FishType.icefish;
                fishTypes[12] = null;
                spawnTypeIds[0] = 31;
                spawnTypeIds[1] = 30;
                spawnTypeIds[2] = 33;
                spawnTypeIds[3] = 32;
                break;
            }
            // Level 28 opens the set with fish15, fish32, fish25 and spawn ids 34 to 37. It is
            // call with fish03 and icefish, and fish25 returns here from the second band.
            case 28: {
                hasCall = true;
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                skillTypes[1] = SpriteType.call;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 20000;
                fishTypes = new FishType[12];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish15;
                fishTypes[2] = FishType.fish32;
                fishTypes[3] = FishType.fish25;
                fishTypes[4] = FishType.fish03;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = null;
                fishTypes[8] = null;
                fishTypes[9] = null;
                fishTypes[10] = null;
                fishTypes[11] = FishType.icefish;
                spawnTypeIds[0] = 35;
                spawnTypeIds[1] = 34;
                spawnTypeIds[2] = 37;
                spawnTypeIds[3] = 36;
                break;
            }
            // Level 29 is bonefish with maxfish3 at 7000 to 14000 and icefish. Its 12-slot array
            // ends exactly at the icefish slot.
            case 29: {
                hasBonefish = true;
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                skillTypes[1] = SpriteType.bonefish;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 20000;
                fishTypes = new FishType[12];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish15;
                fishTypes[2] = FishType.fish32;
                fishTypes[3] = FishType.fish25;
                fishTypes[4] = null;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = FishType.maxfish3;
                bonusLow = 7000;
                bonusHigh = 14000;
                fishTypes[8] = null;
                fishTypes[9] = null;
                fishTypes[10] = null;
                fishTypes[11] = FishType.icefish;
                spawnTypeIds[0] = 35;
                spawnTypeIds[1] = 34;
                spawnTypeIds[2] = 37;
                spawnTypeIds[3] = 36;
                break;
            }
            // Level 30 is freeze with slot 1 empty, fish03, icefish and sleepfish, in 14 slots.
            case 30: {
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 10000;
                skillTypes[1] = SpriteType.freeze;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 15000;
                fishTypes = new FishType[14];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = null;
                fishTypes[2] = FishType.fish32;
                fishTypes[3] = FishType.fish25;
                fishTypes[4] = FishType.fish03;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = null;
                fishTypes[8] = null;
                fishTypes[9] = null;
                fishTypes[10] = null;
                fishTypes[11] = FishType.icefish;
                fishTypes[12] = null;
                fishTypes[13] = FishType.sleepfish;
                spawnTypeIds[0] = 35;
                spawnTypeIds[1] = 34;
                spawnTypeIds[2] = 37;
                spawnTypeIds[3] = 36;
                break;
            }
            // Level 31 has the same roster and bonus range as level 29 but uses 13 slots, so slot
            // 12 exists and is null.
            case 31: {
                hasBonefish = true;
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                skillTypes[1] = SpriteType.bonefish;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 20000;
                fishTypes = new FishType[13];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish15;
                fishTypes[2] = FishType.fish32;
                fishTypes[3] = FishType.fish25;
                fishTypes[4] = null;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = FishType.maxfish3;
                bonusLow = 7000;
                bonusHigh = 14000;
                fishTypes[8] = null;
                fishTypes[9] = null;
                fishTypes[10] = null;
                fishTypes[11] = FishType.icefish;
                fishTypes[12] = null;
                spawnTypeIds[0] = 35;
                spawnTypeIds[1] = 34;
                spawnTypeIds[2] = 37;
                spawnTypeIds[3] = 36;
                break;
            }
            // Level 32 opens the set with fish32, fish25, fish33 and spawn ids 38 to 41. It is
            // bonefish with icefish and no maxfish, so the bonus range is left over from an
            // earlier call.
            case 32: {
                hasBonefish = true;
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                skillTypes[1] = SpriteType.bonefish;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 20000;
                fishTypes = new FishType[13];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish32;
                fishTypes[2] = FishType.fish25;
                fishTypes[3] = FishType.fish33;
                fishTypes[4] = null;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = null;
                fishTypes[8] = null;
                fishTypes[9] = null;
                fishTypes[10] = null;
                fishTypes[11] = FishType.icefish;
                fishTypes[12] = null;
                spawnTypeIds[0] = 39;
                spawnTypeIds[1] = 38;
                spawnTypeIds[2] = 41;
                spawnTypeIds[3] = 40;
                break;
            }
            // Level 33 is call with fish03, icefish and sleepfish, in 14 slots.
            case 33: {
                hasCall = true;
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                skillTypes[1] = SpriteType.call;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 20000;
                fishTypes = new FishType[14];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish32;
                fishTypes[2] = FishType.fish25;
                fishTypes[3] = FishType.fish33;
                fishTypes[4] = FishType.fish03;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = null;
                fishTypes[8] = null;
                fishTypes[9] = null;
                fishTypes[10] = null;
                fishTypes[11] = FishType.icefish;
                fishTypes[12] = null;
                fishTypes[13] = FishType.sleepfish;
                spawnTypeIds[0] = 39;
                spawnTypeIds[1] = 38;
                spawnTypeIds[2] = 41;
                spawnTypeIds[3] = 40;
                break;
            }
            // Level 34 is freeze with slot 1 empty, fish03, icefish and maxfish3, with the range
            // lowered to 6000 to 12000.
            case 34: {
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 10000;
                skillTypes[1] = SpriteType.freeze;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 15000;
                fishTypes = new FishType[13];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = null;
                fishTypes[2] = FishType.fish25;
                fishTypes[3] = FishType.fish33;
                fishTypes[4] = FishType.fish03;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = FishType.maxfish3;
                bonusLow = 6000;
                bonusHigh = 12000;
                fishTypes[8] = null;
                fishTypes[9] = null;
                fishTypes[10] = null;
                fishTypes[11] = FishType.icefish;
                fishTypes[12] = null;
                spawnTypeIds[0] = 39;
                spawnTypeIds[1] = 38;
                spawnTypeIds[2] = 41;
                spawnTypeIds[3] = 40;
                break;
            }
            // Level 35, the last icefish level, is bonefish with maxfish3 at 6000 to 12000,
            // icefish and sleepfish.
            case 35: {
                hasBonefish = true;
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                skillTypes[1] = SpriteType.bonefish;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 20000;
                fishTypes = new FishType[14];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish32;
                fishTypes[2] = FishType.fish25;
                fishTypes[3] = FishType.fish33;
                fishTypes[4] = null;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = FishType.maxfish3;
                bonusLow = 6000;
                bonusHigh = 12000;
                fishTypes[8] = null;
                fishTypes[9] = null;
                fishTypes[10] = null;
                fishTypes[11] = FishType.icefish;
                fishTypes[12] = null;
                fishTypes[13] = FishType.sleepfish;
                spawnTypeIds[0] = 39;
                spawnTypeIds[1] = 38;
                spawnTypeIds[2] = 41;
                spawnTypeIds[3] = 40;
                break;
            }
            // Level 36 opens the fourth band with fish41 to fish43, fish04, relang in slot 10, and
            // spawn ids 21 to 23 with slot 2 back to 0. Every level from here to 47 has relang,
            // and startLevel creates relang in each of them.
            case 36: {
                hasCall = true;
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                skillTypes[1] = SpriteType.call;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 20000;
                fishTypes = new FishType[11];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish41;
                fishTypes[2] = FishType.fish42;
                fishTypes[3] = FishType.fish43;
                fishTypes[4] = FishType.fish04;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = null;
                fishTypes[8] = null;
                fishTypes[9] = null;
                // Slot 10 is the last index of an 11-slot array, so relang fits even in the
                // shortest roster.
                fishTypes[10] = FishType.relang;
                spawnTypeIds[0] = 22;
                spawnTypeIds[1] = 21;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 23;
                break;
            }
            // Level 37 is freeze with slot 1 empty, fish04 and relang.
            case 37: {
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 10000;
                skillTypes[1] = SpriteType.freeze;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 15000;
                fishTypes = new FishType[11];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = null;
                fishTypes[2] = FishType.fish42;
                fishTypes[3] = FishType.fish43;
                fishTypes[4] = FishType.fish04;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = null;
                fishTypes[8] = null;
                fishTypes[9] = null;
                fishTypes[10] = FishType.relang;
                spawnTypeIds[0] = 22;
                spawnTypeIds[1] = 21;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 23;
                break;
            }
            // Level 38 is bonefish with relang and sleepfish in 14 slots, with slot 4 empty.
            case 38: {
                hasBonefish = true;
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                skillTypes[1] = SpriteType.bonefish;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 20000;
                fishTypes = new FishType[14];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish41;
                fishTypes[2] = FishType.fish42;
                fishTypes[3] = FishType.fish43;
                fishTypes[4] = null;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = null;
                fishTypes[8] = null;
                fishTypes[9] = null;
                fishTypes[10] = FishType.relang;
                fishTypes[11] = null;
                fishTypes[12] = null;
                fishTypes[13] = FishType.sleepfish;
                spawnTypeIds[0] = 22;
                spawnTypeIds[1] = 21;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 23;
                break;
            }
            // Level 39 is bonefish with fish04, maxfish4 at 7000 to 14000 and relang. That range
            // is higher than level 35's 6000 to 12000, so the bonus range does not fall steadily
            // with the level number.
            case 39: {
                hasBonefish = true;
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                skillTypes[1] = SpriteType.bonefish;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 20000;
                fishTypes = new FishType[13];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish41;
                fishTypes[2] = FishType.fish42;
                fishTypes[3] = FishType.fish43;
                fishTypes[4] = FishType.fish04;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = FishType.maxfish4;
                bonusLow = 7000;
                bonusHigh = 14000;
                fishTypes[8] = null;
                fishTypes[9] = null;
                fishTypes[10] = FishType.relang;
                fishTypes[11] = null;
                fishTypes[12] = null;
                spawnTypeIds[0] = 22;
                spawnTypeIds[1] = 21;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 23;
                break;
            }
            // Level 40 opens the set with fish42 to fish44 and spawn ids 24 to 26. It is call with
            // fish04, dianman back in slot 5, and relang.
            case 40: {
                hasCall = true;
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                skillTypes[1] = SpriteType.call;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 20000;
                fishTypes = new FishType[11];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish42;
                fishTypes[2] = FishType.fish43;
                fishTypes[3] = FishType.fish44;
                fishTypes[4] = FishType.fish04;
                fishTypes[5] = FishType.dianman;
                fishTypes[6] = null;
                fishTypes[7] = null;
                fishTypes[8] = null;
                fishTypes[9] = null;
                fishTypes[10] = FishType.relang;
                spawnTypeIds[0] = 25;
                spawnTypeIds[1] = 24;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 26;
                break;
            }
            // Level 41 is bonefish with fish04, dianman, relang and sleepfish, in 14 slots.
            case 41: {
                hasBonefish = true;
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                skillTypes[1] = SpriteType.bonefish;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 20000;
                fishTypes = new FishType[14];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish42;
                fishTypes[2] = FishType.fish43;
                fishTypes[3] = FishType.fish44;
                fishTypes[4] = FishType.fish04;
                fishTypes[5] = FishType.dianman;
                fishTypes[6] = null;
                fishTypes[7] = null;
                fishTypes[8] = null;
                fishTypes[9] = null;
                fishTypes[10] = FishType.relang;
                fishTypes[11] = null;
                fishTypes[12] = null;
                fishTypes[13] = FishType.sleepfish;
                spawnTypeIds[0] = 25;
                spawnTypeIds[1] = 24;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 26;
                break;
            }
            // Level 42 is bonefish with slot 4 empty, dianman, maxfish4 at 6000 to 12000, yuer and
            // relang. Every slot it fills fits within 11 slots.
            case 42: {
                hasBonefish = true;
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                skillTypes[1] = SpriteType.bonefish;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 20000;
                fishTypes = new FishType[11];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish42;
                fishTypes[2] = FishType.fish43;
                fishTypes[3] = FishType.fish44;
                fishTypes[4] = null;
                fishTypes[5] = FishType.dianman;
                fishTypes[6] = null;
                fishTypes[7] = FishType.maxfish4;
                bonusLow = 6000;
                bonusHigh = 12000;
                fishTypes[8] = null;
                fishTypes[9] = FishType.yuer;
                fishTypes[10] = FishType.relang;
                spawnTypeIds[0] = 25;
                spawnTypeIds[1] = 24;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 26;
                break;
            }
            // Level 43 is freeze with slot 1 empty, fish04, dianman, maxfish4 at 6000 to 12000,
            // yuer and relang.
            case 43: {
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 10000;
                skillTypes[1] = SpriteType.freeze;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 15000;
                fishTypes = new FishType[11];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = null;
                fishTypes[2] = FishType.fish43;
                fishTypes[3] = FishType.fish44;
                fishTypes[4] = FishType.fish04;
                fishTypes[5] = FishType.dianman;
                fishTypes[6] = null;
                fishTypes[7] = FishType.maxfish4;
                bonusLow = 6000;
                bonusHigh = 12000;
                fishTypes[8] = null;
                fishTypes[9] = FishType.yuer;
                fishTypes[10] = FishType.relang;
                spawnTypeIds[0] = 25;
                spawnTypeIds[1] = 24;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 26;
                break;
            }
            // Level 44 opens the last set with fish43, fish44, bossfish in slot 3 and spawn ids 27
            // to 29. It is bonefish with yuer and relang and has no maxfish.
            case 44: {
                hasBonefish = true;
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                skillTypes[1] = SpriteType.bonefish;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 20000;
                fishTypes = new FishType[11];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish43;
                fishTypes[2] = FishType.fish44;
                fishTypes[3] = FishType.bossfish;
                fishTypes[4] = null;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = null;
                fishTypes[8] = null;
                fishTypes[9] = FishType.yuer;
                fishTypes[10] = FishType.relang;
                spawnTypeIds[0] = 28;
                spawnTypeIds[1] = 27;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 29;
                break;
            }
            // Level 45 is call with bossfish, fish04, yuer, relang and sleepfish, in 14 slots.
            case 45: {
                hasCall = true;
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                skillTypes[1] = SpriteType.call;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 20000;
                fishTypes = new FishType[14];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish43;
                fishTypes[2] = FishType.fish44;
                fishTypes[3] = FishType.bossfish;
                fishTypes[4] = FishType.fish04;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = null;
                fishTypes[8] = null;
                fishTypes[9] = FishType.yuer;
                fishTypes[10] = FishType.relang;
                fishTypes[11] = null;
                fishTypes[12] = null;
                fishTypes[13] = FishType.sleepfish;
                spawnTypeIds[0] = 28;
                spawnTypeIds[1] = 27;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 29;
                break;
            }
            // Level 46 is freeze with slot 1 empty, bossfish, fish04, maxfish4, yuer and relang.
            // Its 4000 to 10000 bonus range, shared only with level 47, is the lowest and the only
            // one whose upper bound is not twice the lower.
            case 46: {
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 10000;
                skillTypes[1] = SpriteType.freeze;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 15000;
                fishTypes = new FishType[13];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = null;
                fishTypes[2] = FishType.fish44;
                fishTypes[3] = FishType.bossfish;
                fishTypes[4] = FishType.fish04;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = FishType.maxfish4;
                bonusLow = 4000;
                bonusHigh = 10000;
                fishTypes[8] = null;
                fishTypes[9] = FishType.yuer;
                fishTypes[10] = FishType.relang;
                fishTypes[11] = null;
                fishTypes[12] = null;
                spawnTypeIds[0] = 28;
                spawnTypeIds[1] = 27;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 29;
                break;
            }
            // Level 47, the last case, is bonefish with fish43, fish44, bossfish, maxfish4 at 4000
            // to 10000, yuer and relang. It uses 11 slots and leaves slot 4 empty.
            case 47: {
                hasBonefish = true;
                skillCount = 2;
                skillTypes = new SpriteType[skillCount];
                thresholdsSecond = new float[skillCount];
                thresholdsThird = new float[skillCount];
                thresholdsFirst = new float[skillCount];
                skillTypes[0] = SpriteType.shell;
                thresholdsSecond[0] = 15000;
                thresholdsThird[0] = 25000;
                thresholdsFirst[0] = 15000;
                skillTypes[1] = SpriteType.bonefish;
                thresholdsSecond[1] = 20000;
                thresholdsThird[1] = 30000;
                thresholdsFirst[1] = 20000;
                fishTypes = new FishType[11];
                fishTypes[0] = NemoConfig.nemoTypes[SaveData.getIntByName(activity, "nemo type index")];
                fishTypes[1] = FishType.fish43;
                fishTypes[2] = FishType.fish44;
                fishTypes[3] = FishType.bossfish;
                fishTypes[4] = null;
                fishTypes[5] = null;
                fishTypes[6] = null;
                fishTypes[7] = FishType.maxfish4;
                bonusLow = 4000;
                bonusHigh = 10000;
                fishTypes[8] = null;
                fishTypes[9] = FishType.yuer;
                fishTypes[10] = FishType.relang;
                spawnTypeIds[0] = 28;
                spawnTypeIds[1] = 27;
                spawnTypeIds[2] = 0;
                spawnTypeIds[3] = 29;
                break;
            }
        }
    }
    /**
     * Returns the field as it stands. That is null until a pool-building level has run, and an
     * earlier level's pool after the levels that skip pool creation.
     */
    public final EntityPool getPool() {
        return pool;
    }
    /**
     * Null before the first startLevel call; after that, the manager built by the most recent
     * call.
     */
    public final EntityManager getEntityManager() {
        return entityManager;
    }
    // Builds the per-level spawner and, for levels with targets, a fresh pool.
    public final void startLevel(int levelIndex, GameScene scene, ImageAssetLoader loader) {
        // A new spawner on every call, so delays, created entities and sleep timer state from the
        // previous level never carry over. The pool gets no such replacement.
        entityManager = new EntityManager(scene, loader);
        // Levels 0, 1, 6, 8 and 14 have no case here, so they keep the previous pool and
        // EntityPool.slotCount. Levels 11, 16, 18, 20, 23, 26, 27, 29, 31, 32, 35, 38, 42, 44 and
        // 47 set up only the spawner and likewise keep both.
        switch (levelIndex) {
            // Each pool case assigns the static slotCount before the constructor, so anything the
            // constructor reads from it already holds this level's value. It then passes three
            // targets whose first equals slotCount and which never increase, here 3, 2, 1.
            case 2:
                EntityPool.slotCount = 3;
                pool = new EntityPool(scene, loader);
                pool.setLevelTargets(new int[]{3, 2, 1});
                break;
            // Six slots with targets 6, 4, 2 is the most common nonzero setup, also used by levels
            // 5, 10, 13, 30 and 37.
            case 3:
                EntityPool.slotCount = 6;
                pool = new EntityPool(scene, loader);
                pool.setLevelTargets(new int[]{6, 4, 2});
                break;
            // A pool with no slots and zero targets still replaces the old pool, so nothing from
            // an earlier level survives. Levels 4, 9, 12, 17, 22, 24, 33, 36, 40 and 45 use this
            // setup. All of them are call levels, though call levels 5 and 28 get slots.
            case 4:
                EntityPool.slotCount = 0;
                pool = new EntityPool(scene, loader);
                pool.setLevelTargets(new int[]{0, 0, 0});
                break;
            // This is the only place where level 5 differs from level 4: six slots instead of
            // none.
            case 5:
                EntityPool.slotCount = 6;
                pool = new EntityPool(scene, loader);
                pool.setLevelTargets(new int[]{6, 4, 2});
                break;
            // Level 7 repeats level 2's three-slot setup with targets 3, 2, 1.
            case 7:
                EntityPool.slotCount = 3;
                pool = new EntityPool(scene, loader);
                pool.setLevelTargets(new int[]{3, 2, 1});
                break;
            // Builds an empty pool, then adds dianman. The creation names FishType.dianman
            // directly and does not read fishTypes, so roster slot 5 and this call must be kept in
            // step by hand.
            case 9:
                EntityPool.slotCount = 0;
                pool = new EntityPool(scene, loader);
                pool.setLevelTargets(new int[]{0, 0, 0});
                // Every createByType call here passes three equal counts, such as 1, 1, 1.
                entityManager.createByType(new int[]{1, 1, 1}, FishType.dianman);
                break;
            // Six slots and two dianman per entry, double level 9's count.
            case 10:
                EntityPool.slotCount = 6;
                pool = new EntityPool(scene, loader);
                pool.setLevelTargets(new int[]{6, 4, 2});
                entityManager.createByType(new int[]{2, 2, 2}, FishType.dianman);
                break;
            case 11:
                // Level 11 creates dianman but builds no pool, so the pool from an earlier
                // level stays in place.
                entityManager.createByType(new int[]{1, 1, 1}, FishType.dianman);
                break;
            // Empty pool for the first call level of the second band.
            case 12:
                EntityPool.slotCount = 0;
                pool = new EntityPool(scene, loader);
                pool.setLevelTargets(new int[]{0, 0, 0});
                break;
            // Level 13 repeats the six-slot setup of levels 3, 5 and 10.
            case 13:
                EntityPool.slotCount = 6;
                pool = new EntityPool(scene, loader);
                pool.setLevelTargets(new int[]{6, 4, 2});
                break;
            // Targets 3, 2, 2 make this the only pool whose last two targets are equal while the
            // first differs.
            case 15:
                EntityPool.slotCount = 3;
                pool = new EntityPool(scene, loader);
                pool.setLevelTargets(new int[]{3, 2, 2});
                // resetSleepTimer runs in exactly the levels that store sleepfish in slot 13: 15,
                // 16, 19, 21, 23, 26, 30, 33, 35, 38, 41 and 45.
                entityManager.resetSleepTimer();
                break;
            // Resets the sleep timer only; the pool from an earlier level stays.
            case 16:
                entityManager.resetSleepTimer();
                break;
            // Builds an empty pool, as in the other call levels of this band.
            case 17:
                EntityPool.slotCount = 0;
                pool = new EntityPool(scene, loader);
                pool.setLevelTargets(new int[]{0, 0, 0});
                // setYuerDelays runs only in levels whose slot 9 holds yuer: 17 to 20, 22, 23 and
                // 44 to 47. Levels 42 and 43 also have yuer but skip it. Its three arguments never
                // decrease, for example 15000, 20000, 30000.
                entityManager.setYuerDelays(15000, 20000, 30000);
                break;
            // Same yuer delays as level 17, with no pool change.
            case 18:
                entityManager.setYuerDelays(15000, 20000, 30000);
                break;
            // Eight slots with targets 8, 6, 4 is the largest pool any level builds, shared with
            // level 21.
            case 19:
                EntityPool.slotCount = 8;
                pool = new EntityPool(scene, loader);
                pool.setLevelTargets(new int[]{8, 6, 4});
                entityManager.resetSleepTimer();
                // Level 19 resets the sleep timer before setting the yuer delays, while level 23
                // sets the delays first.
                entityManager.setYuerDelays(10000, 20000, 30000);
                break;
            // Same delays as level 19, without its pool or sleep timer reset.
            case 20:
                entityManager.setYuerDelays(10000, 20000, 30000);
                break;
            // Level 21 repeats level 19's eight-slot pool and sleep timer reset but has no yuer,
            // so no delays are set.
            case 21:
                EntityPool.slotCount = 8;
                pool = new EntityPool(scene, loader);
                pool.setLevelTargets(new int[]{8, 6, 4});
                entityManager.resetSleepTimer();
                break;
            // Builds an empty pool, then sets delays whose first two values are equal.
            case 22:
                EntityPool.slotCount = 0;
                pool = new EntityPool(scene, loader);
                pool.setLevelTargets(new int[]{0, 0, 0});
                entityManager.setYuerDelays(15000, 15000, 25000);
                break;
            case 23:
                entityManager.setYuerDelays(15000, 15000, 25000);
                entityManager.resetSleepTimer();
                break;
            // Empty pool for the first call level of the third band, which has no icefish yet.
            case 24:
                EntityPool.slotCount = 0;
                pool = new EntityPool(scene, loader);
                pool.setLevelTargets(new int[]{0, 0, 0});
                break;
            // The first icefish level pairs three slots with icefish counts of 1, 1, 1.
            case 25:
                EntityPool.slotCount = 3;
                pool = new EntityPool(scene, loader);
                pool.setLevelTargets(new int[]{3, 2, 1});
                entityManager.createByType(new int[]{1, 1, 1}, FishType.icefish);
                break;
            // Creates icefish and resets the sleep timer, keeping the earlier pool.
            case 26:
                entityManager.createByType(new int[]{1, 1, 1}, FishType.icefish);
                entityManager.resetSleepTimer();
                break;
            // Same icefish counts as levels 25 and 26, with nothing else changed.
            case 27:
                entityManager.createByType(new int[]{1, 1, 1}, FishType.icefish);
                break;
            // Two slots with targets 2, 2, 2 make this the only pool whose three targets are equal
            // and nonzero. From here on icefish is created at least 2 per entry.
            case 28:
                EntityPool.slotCount = 2;
                pool = new EntityPool(scene, loader);
                pool.setLevelTargets(new int[]{2, 2, 2});
                entityManager.createByType(new int[]{2, 2, 2}, FishType.icefish);
                break;
            // Creates icefish at 2 per entry, matching level 28, and keeps the earlier pool.
            case 29:
                entityManager.createByType(new int[]{2, 2, 2}, FishType.icefish);
                break;
            // Six slots. Here the sleep timer is reset before icefish is created, the reverse of
            // levels 33 and 35.
            case 30:
                EntityPool.slotCount = 6;
                pool = new EntityPool(scene, loader);
                pool.setLevelTargets(new int[]{6, 4, 2});
                entityManager.resetSleepTimer();
                entityManager.createByType(new int[]{2, 2, 2}, FishType.icefish);
                break;
            // Levels 31 and 32 add only icefish at 2 per entry, keeping the earlier pool.
            case 31:
                entityManager.createByType(new int[]{2, 2, 2}, FishType.icefish);
                break;
            case 32:
                entityManager.createByType(new int[]{2, 2, 2}, FishType.icefish);
                break;
            // Builds an empty pool, creates icefish at 3 per entry, then resets the sleep timer.
            case 33:
                EntityPool.slotCount = 0;
                pool = new EntityPool(scene, loader);
                pool.setLevelTargets(new int[]{0, 0, 0});
                entityManager.createByType(new int[]{3, 3, 3}, FishType.icefish);
                entityManager.resetSleepTimer();
                break;
            // Five slots with targets 5, 4, 2. The other five-slot pools, in levels 43 and 46, use
            // 5, 3, 1.
            case 34:
                EntityPool.slotCount = 5;
                pool = new EntityPool(scene, loader);
                pool.setLevelTargets(new int[]{5, 4, 2});
                entityManager.createByType(new int[]{2, 2, 2}, FishType.icefish);
                break;
            // Creates icefish at 3 per entry and resets the sleep timer, keeping the earlier pool.
            case 35:
                entityManager.createByType(new int[]{3, 3, 3}, FishType.icefish);
                entityManager.resetSleepTimer();
                break;
            // Builds an empty pool and creates the first relang, 1 per entry.
            case 36:
                EntityPool.slotCount = 0;
                pool = new EntityPool(scene, loader);
                pool.setLevelTargets(new int[]{0, 0, 0});
                entityManager.createByType(new int[]{1, 1, 1}, FishType.relang);
                break;
            // Level 37's six-slot pool comes with relang at 1 per entry.
            case 37:
                EntityPool.slotCount = 6;
                pool = new EntityPool(scene, loader);
                pool.setLevelTargets(new int[]{6, 4, 2});
                entityManager.createByType(new int[]{1, 1, 1}, FishType.relang);
                break;
            // Relang rises to 2 per entry and the pool is kept.
            case 38:
                entityManager.createByType(new int[]{2, 2, 2}, FishType.relang);
                entityManager.resetSleepTimer();
                break;
            // Three slots with targets 3, 2, 1, and relang at 2 per entry.
            case 39:
                EntityPool.slotCount = 3;
                pool = new EntityPool(scene, loader);
                pool.setLevelTargets(new int[]{3, 2, 1});
                entityManager.createByType(new int[]{2, 2, 2}, FishType.relang);
                break;
            // Makes two createByType calls on the same manager, dianman first and then relang,
            // each at 2 per entry.
            case 40:
                EntityPool.slotCount = 0;
                pool = new EntityPool(scene, loader);
                pool.setLevelTargets(new int[]{0, 0, 0});
                entityManager.createByType(new int[]{2, 2, 2}, FishType.dianman);
                entityManager.createByType(new int[]{2, 2, 2}, FishType.relang);
                break;
            // Level 41 adds a three-slot pool and a sleep timer reset to level 40's two creations.
            case 41:
                EntityPool.slotCount = 3;
                pool = new EntityPool(scene, loader);
                pool.setLevelTargets(new int[]{3, 2, 1});
                entityManager.createByType(new int[]{2, 2, 2}, FishType.dianman);
                entityManager.createByType(new int[]{2, 2, 2}, FishType.relang);
                entityManager.resetSleepTimer();
                break;
            // Same two creations as levels 40 and 41, without a new pool.
            case 42:
                entityManager.createByType(new int[]{2, 2, 2}, FishType.dianman);
                entityManager.createByType(new int[]{2, 2, 2}, FishType.relang);
                break;
            // Relang is created before dianman here, the reverse of levels 40 to 42, and dianman
            // rises to 3 per entry.
            case 43:
                EntityPool.slotCount = 5;
                pool = new EntityPool(scene, loader);
                pool.setLevelTargets(new int[]{5, 3, 1});
                entityManager.createByType(new int[]{2, 2, 2}, FishType.relang);
                entityManager.createByType(new int[]{3, 3, 3}, FishType.dianman);
                break;
            case 44:
                // The two setYuerDelays calls bracket the relang creation, which does not read
                // them. The second call wins, so spawnAll sees 10000, 20000, 30000.
                entityManager.setYuerDelays(10000, 25000, 30000);
                entityManager.createByType(new int[]{2, 2, 2}, FishType.relang);
                entityManager.setYuerDelays(10000, 20000, 30000);
                break;
            // Empty pool for the last call level.
            case 45:
                EntityPool.slotCount = 0;
                pool = new EntityPool(scene, loader);
                pool.setLevelTargets(new int[]{0, 0, 0});
                // Level 45 sets the yuer delays before creating relang; the creation does not read
                // them.
                entityManager.setYuerDelays(10000, 20000, 30000);
                entityManager.createByType(new int[]{2, 2, 2}, FishType.relang);
                entityManager.resetSleepTimer();
                break;
            // Five slots with targets 5, 3, 1, then the delays, then relang at 3 per entry.
            case 46:
                EntityPool.slotCount = 5;
                pool = new EntityPool(scene, loader);
                pool.setLevelTargets(new int[]{5, 3, 1});
                entityManager.setYuerDelays(10000, 20000, 30000);
                entityManager.createByType(new int[]{3, 3, 3}, FishType.relang);
                break;
            case 47:
                // Level 47 creates relang before the setYuerDelays call; the creation does not read
                // the delays, and spawnAll sees 10000, 15000, 25000.
                entityManager.createByType(new int[]{3, 3, 3}, FishType.relang);
                entityManager.setYuerDelays(10000, 15000, 25000);
                break;
        }
    }
}
