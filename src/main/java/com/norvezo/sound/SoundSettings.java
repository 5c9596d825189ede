package com.norvezo.sound;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static utility class for storing Preferences settings related to the sound of the game
 */

public final class SoundSettings {

	/**
	 * Cached on first use, so later calls ignore the context they pass.
	 */
	private static SharedPreferences prefs = null;

	/**
	 * Stores the sound effects setting.
	 */
	public static void setEffectsEnabled (final Context context, final boolean enabled) {
		initPrefs (context);
		SharedPreferences.Editor editor = prefs.edit ();
		// commit writes synchronously before returning.
		editor.putBoolean ("audio", enabled);
		editor.commit ();
	}

	/**
	 * Returns the sound effects setting (default: true)
	 */
	public static boolean isEffectsEnabled (final Context context) {
		initPrefs (context);
		// An unset key reads as enabled.
		return prefs.getBoolean ("audio", true);
	}

	/**
	 * Stores the music setting.
	 */
	public static void setMusicEnabled (final Context context, final boolean enabled) {
		initPrefs (context);
		SharedPreferences.Editor editor = prefs.edit ();
		editor.putBoolean ("sound_enabled", enabled);
		editor.commit ();
	}

	/**
	 * Returns the music setting (default: true)
	 */
	public static boolean isMusicEnabled (final Context context) {
		initPrefs (context);
		return prefs.getBoolean ("sound_enabled", true);
	}

	private static void initPrefs (final Context context) {
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences (context);
		}
	}
}
