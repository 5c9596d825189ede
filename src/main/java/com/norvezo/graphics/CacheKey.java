/*
 * Map key for SpriteCache. equals and hashCode use only key, so two keys from different owners
 * with the same key are equal.
 */
package com.norvezo.graphics;

final class CacheKey {

	int key;
	final SpriteCache owner;

	public CacheKey(SpriteCache cache, int key) {
		owner = cache;
		this.key = key;
	}

	@Override
	public final boolean equals(Object cacheKey) {
		return cacheKey instanceof CacheKey && key == ((CacheKey) cacheKey).key;
	}

	@Override
	public final int hashCode() {
		return this.key;
	}
}
