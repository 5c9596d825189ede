/*
 * Hands out ids starting at 1, one higher on each nextId call.
 */
package com.norvezo.sanca.scene;

// 计数器类
public final class Counter {
	private int count;
	
	public Counter() {
		count = 0;
	}
	
	public final int nextId() {
		count += 1;
		return count;
	}
}
