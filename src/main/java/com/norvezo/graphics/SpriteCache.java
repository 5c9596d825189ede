/*
 * Keeps one SingleSprite per texture index and builds it on first request.
 */
package com.norvezo.graphics;

import java.util.HashMap;

public final class SpriteCache {

	/**
	 * Reused for every lookup under the lock. Stored entries get a new CacheKey because this one's
	 * key changes on each call.
	 */
	private final CacheKey lookupKey = new CacheKey(this, 0);
	private SingleSprite current;
	private HashMap cache = new HashMap();

	public final SingleSprite getOrCreate(TextureManager textureListener, int idx) {
		synchronized (this) {
			lookupKey.key = idx;
			current = (SingleSprite) cache.get(lookupKey);

			if (current == null) {
				current = new SingleSprite(textureListener, idx);
				cache.put(new CacheKey(this, idx), current);
			}

			return current;
		}
	}

}
