/*
 * One constant price table indexed by slot 0 to 3; the life slot, 3, costs 300.
 */
package com.norvezo.data;

public final class SlotPrices {
    /**
     * Coin price of one unit in each pre-level shop slot: the absorb, growup and rainbow skills,
     * then one life.
     */
    public static final int[] prices = new int[]{200, 200, 200, 300};
}
