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
	 * Stores the audio setting.
	 */
	public static void setAudioEnabled (final Context context, final boolean enabled) {
		initPrefs (context);
		SharedPreferences.Editor editor = prefs.edit ();
		// commit writes synchronously before returning.
		editor.putBoolean ("audio", enabled);
		editor.commit ();
	}

	/**
	 * Returns the audio setting (default: true)
	 */
	public static boolean isAudioEnabled (final Context context) {
		initPrefs (context);
		// An unset key reads as enabled.
		return prefs.getBoolean ("audio", true);
	}

	/**
	 * Stores the sound setting.
	 */
	public static void setSoundEnabled (final Context context, final boolean enabled) {
		initPrefs (context);
		SharedPreferences.Editor editor = prefs.edit ();
		editor.putBoolean ("sound_enabled", enabled);
		editor.commit ();
	}

	/**
	 * Returns the sound setting (default: true)
	 */
	public static boolean isSoundEnabled (final Context context) {
		initPrefs (context);
		return prefs.getBoolean ("sound_enabled", true);
	}

	private static void initPrefs (final Context context) {
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences (context);
		}
	}
}
