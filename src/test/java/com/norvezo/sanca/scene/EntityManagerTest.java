/*
 * Builds an EntityManager with null arguments and checks that the small-fish pool is sized by the
 * largest entry of the limit table.
 */
package com.norvezo.sanca.scene;

import static org.junit.Assert.assertEquals;

import com.norvezo.data.FishType;

import org.junit.Test;

/** A limit table longer than three entries: the pool holds its largest limit, wherever it stands. */
public class EntityManagerTest {

	@Test
	public void poolHoldsTheLargestLimit() {
		EntityManager manager = new EntityManager(null, null);
		manager.createByType(new int[] { 1, 1, 1, 3 }, FishType.dianman);
		assertEquals(3, manager.getSmallFish().length);
	}
}
