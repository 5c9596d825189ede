/*
 * Four tables of equal length for the nemo fish: ids, types, a value read from element 5 of each
 * type's swim frames (element 7 for nemo3), and reward ids.
 */
package com.norvezo.data;

public final class NemoConfig {
    public static final int[] nemoIds = new int[]{107, 109, 108, 110};
    public static final FishType[] nemoTypes = new FishType[]{FishType.nemo, FishType.nemo1, FishType.nemo2, FishType.nemo3};
    public static final int[] nemoValues = new int[]{FishType.nemo.getSwimFrames()[5], FishType.nemo1.getSwimFrames()[5], FishType.nemo2.getSwimFrames()[5], FishType.nemo3.getSwimFrames()[7]};
    public static final int[] nemoRewardIds = new int[]{760, 761, 762, 759};
}
