/*
 * Static lookup tables for fish types: a main list with a parallel id table and a table of
 * three-int rows, plus a shorter list of big fish. indexOfFish and indexOfBigFish turn a type into
 * its position in one of the two lists, and that position can then index the tables that match
 * that list.
 */
package com.norvezo.data;

public final class FishConfig {
    public static final FishType[] fishTypes = new FishType[]{FishType.sleepfish, FishType.fish01, FishType.fish02, FishType.fish03, FishType.fish04, FishType.fish11, FishType.fish21, FishType.fish31, FishType.fish41, FishType.icefish, FishType.fish12, FishType.fish42, FishType.fish22, FishType.tianluo, FishType.fish32, FishType.dianman, FishType.fish14, FishType.fish13, FishType.fish23, FishType.fish15, FishType.fish24, FishType.fish25, FishType.fish33, FishType.fish43, FishType.fish44, FishType.bossfish, FishType.maxfish1, FishType.maxfish2, FishType.maxfish3, FishType.maxfish4};
    /**
     * fishTypes, fishIds and fishStats all hold 30 entries, so any non-negative index from
     * indexOfFish is in range for each of them.
     */
    public static final int[] fishIds = new int[]{700, 686, 701, 702, 705, 680, 692, 678, 699, 689, 690, 676, 698, 704, 691, 683, 694, 703, 695, 687, 696, 679, 688, 697, 684, 685, 677, 681, 693, 682};
    /**
     * Every entry here also appears in fishTypes, but at a different position, so an index from
     * indexOfBigFish must not be used with the 30-entry tables.
     */
    public static final FishType[] bigFishTypes = new FishType[]{FishType.sleepfish, FishType.icefish, FishType.dianman, FishType.tianluo, FishType.maxfish1, FishType.maxfish2, FishType.maxfish3, FishType.maxfish4};
    public static final int[][] fishStats = new int[][]{new int[]{48, 8000, 2000}, new int[]{300, 2000, 500}, new int[]{500, 3000, 750}, new int[]{800, 4000, 1000}, new int[]{1200, 6000, 1500}, new int[]{18, 2000, 500}, new int[]{150, 2000, 500}, new int[]{300, 3000, 750}, new int[]{600, 4000, 1000}, new int[]{75, 15000, 3600}, new int[]{50, 2000, 500}, new int[]{800, 6000, 1500}, new int[]{300, 4000, 1000}, new int[]{60, 10000, 2500}, new int[]{600, 6000, 1500}, new int[]{24, 4000, 1000}, new int[]{200, 4000, 1000}, new int[]{100, 3000, 750}, new int[]{400, 4000, 1000}, new int[]{100, 20000, 5000}, new int[]{300, 6000, 1500}, new int[]{300, 20000, 5000}, new int[]{300, 10000, 2500}, new int[]{1200, 9000, 2200}, new int[]{900, 15000, 3600}, new int[]{500, 15000, 3600}, new int[]{88, 40000, 5000}, new int[]{108, 60000, 7500}, new int[]{126, 80000, 10000}, new int[]{144, 99999, 12000}};

    public static int indexOfFish(FishType type) {
        // Scans from the end and returns the first hit, which is the only one since no type
        // repeats; for example icefish gives 9, and a type not listed gives -1, which callers must
        // check before indexing.
        for (int i = fishTypes.length - 1; i >= 0; i--) {
            if (type == fishTypes[i]) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOfBigFish(FishType type) {
        // Same search over bigFishTypes: icefish gives 1 here, and any type outside the eight big
        // fish, such as fish01, gives -1.
        for (int i = bigFishTypes.length - 1; i >= 0; i--) {
            if (type == bigFishTypes[i]) {
                return i;
            }
        }
        return -1;
    }
}
