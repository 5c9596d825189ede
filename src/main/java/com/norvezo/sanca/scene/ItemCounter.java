/*
 * Counts catches per tracked fish type and collected shells by kind. countItem looks up a type
 * among four slots filled from LevelConfig.fishTypes, countSprite bumps one of two shell counts,
 * and getCounts exposes the item counts.
 */
package com.norvezo.sanca.scene;

import com.norvezo.data.FishType;
import com.norvezo.sanca.sprite.SpriteType;

public final class ItemCounter {
	private FishType[] trackedItems;
	private int[] itemCounts;
	private int[] spriteCounts;
	
	public ItemCounter() {
		int i = 0;
		
		this.trackedItems = new FishType[4];
		// Slot 0 takes type 4 and slots 1 to 3 take types 1 to 3; null entries stay null and never
		// match.
		if(LevelConfig.fishTypes[4] != null) {
			this.trackedItems[0] = LevelConfig.fishTypes[4];
		}
		if(LevelConfig.fishTypes[1] != null) {
			this.trackedItems[1] = LevelConfig.fishTypes[1];
		}
		if(LevelConfig.fishTypes[2] != null) {
			this.trackedItems[2] = LevelConfig.fishTypes[2];
		}
		if(LevelConfig.fishTypes[3] != null) {
			this.trackedItems[3] = LevelConfig.fishTypes[3];
		}
		
		this.itemCounts = new int[4];
		while(i < this.itemCounts.length) {
			this.itemCounts[i] = 0;
			++i;
		}
		
		this.spriteCounts = new int[2];
		this.spriteCounts[1] = 0;
		this.spriteCounts[0] = 0;
	}
	
	public final void countAt(int index) {
		++(this.itemCounts[index]);
	}
	
	public final void countItem(FishType item) {
		// Only the first matching slot counts, and an untracked type counts nothing.
		for(int i = 0; i < 4; ++i) {
			if(this.trackedItems[i] == null) {
				continue;
			}
			else if(item == this.trackedItems[i]) {
				++(this.itemCounts[i]);
				break;
			}
		}
	}
	
	public final void countSprite(SpriteType type) {
		switch(type) {
			case shell:
				++(this.spriteCounts[0]);
				break;
			case shell2:
				++(this.spriteCounts[1]);
				break;
		}
	}
	
	/**
	 * Returns the field itself, so callers see later counts, and any change they make alters them.
	 */
	public final int[] getCounts() {
		return itemCounts;
	}
}
