/*
 * Takes ad calls and loads nothing.
 */
package com.norvezo.platform;

import com.norvezo.graphics.Badge;
import android.app.Activity;

/**
 * Stand-in for the ad SDK's base class, which AdManager extends. No ads are shown: every call
 * does nothing and isReady() is always false.
 */
public class AdBase {

	public void attach(Activity owner, String id) {
	}

	public void loadRequest(Badge badge) {
	}

	public void refresh() {
	}

	public boolean isReady() {
		return false;
	}

	public void show(int gravity) {
	}

	public void hide() {
	}
}
