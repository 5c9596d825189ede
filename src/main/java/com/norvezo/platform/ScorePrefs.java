/*
 * Stores score-client settings in one private SharedPreferences file; both constructors open that
 * file and keep one editor, and every setter writes through it and commits synchronously before
 * returning. Missing keys read as false or 0, while getString returns the caller's default.
 */
package com.norvezo.platform;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Private preferences of the score client.
 */
public final class ScorePrefs {

	public ScorePrefs(final Activity owner) {
		prefs = owner.getSharedPreferences("scoreclient_config",
				Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public ScorePrefs(final Context owner) {
		prefs = owner.getSharedPreferences("scoreclient_config",
				Context.MODE_PRIVATE);
		editor = prefs.edit();
	}
	SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public final String getString(final String key, final String nullValue)  {
		return prefs.getString(key, nullValue);
	}

	public final void setInt(final String key, final int value) {
		editor.putInt(key, value);
		editor.commit();
	}

	public final boolean getBoolean(final String key)  {
		return prefs.getBoolean(key, false);
	}

	/**
	 * Only true is ever written here, so no method in this class clears a flag once set.
	 */
	public final void setFlag(final String key) {
		editor.putBoolean(key, true);
		editor.commit();
	}

	public final void setString(final String key, final String value) {
		editor.putString(key, value);
		editor.commit();
	}

	public final int getInt(final String key)  {
		return prefs.getInt(key, 0);
	}

}
