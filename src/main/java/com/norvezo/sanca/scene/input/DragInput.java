/*
 * Touch callbacks that a drag-based control scheme implements.
 */
package com.norvezo.sanca.scene.input;

public interface DragInput {
	public void onPress(float x, float y);
	public void onDrag(float x, float y);
	public void recenter();
}
