/*
 * Holds the registration index of one fish type for its owning spawner.
 */
package com.norvezo.sanca.fish;

final class SpawnSlot {
	
	final FishSpawner parent;
	
	private int index;

	SpawnSlot(FishSpawner parent) {
		this.parent = parent;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
}
