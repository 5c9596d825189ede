/*
 * Maps a slot index 0 to 2 to its SpriteType, in the same order as the first three SlotPrices
 * entries.
 */
package com.norvezo.data;

import com.norvezo.sanca.sprite.SpriteType;

/**
 * The item kind held by each of the three skill slots, in slot order.
 */
public final class SkillSlots {
	public static final SpriteType[] slotTypes = new SpriteType[] {
		SpriteType.absorb, SpriteType.growup, SpriteType.rainbow
	};
}
