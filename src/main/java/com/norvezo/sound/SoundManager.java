package com.norvezo.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.norvezo.data.ScreenConfig;

/**
 * Singleton playing pooled sound effects and looping music tracks.
 */
public class SoundManager implements SoundController {

	private static SoundManager instance = null;
	private MediaPlayer[] players;
	/**
	 * At most 5 effects sound at once.
	 */
	protected SoundPool soundPool = new SoundPool (5, AudioManager.STREAM_MUSIC, 0);

	/** Constructor */
	private SoundManager (final Context origin, final SoundClip[] resources) {
		// Count music tracks first, so players gets exactly one slot per non-effect clip.
		int streamSize = 0;
		for (SoundClip res : resources) {
			if (! res.isEffect()){
				++streamSize;
			}
		}
		players = new MediaPlayer[streamSize];
		int i = 0;
		for (SoundClip res : resources) {
			if (res.isEffect()){
				if (soundPool != null) {
					// For effects, the sound id is the SoundPool sample id.
					res.setSoundId(soundPool.load (origin, res.getResId(), 1));
				}
			} else {
				MediaPlayer mp = MediaPlayer.create ( origin.getApplicationContext (), res.getResId() );
				// If the track cannot be created, its slot stays null and play or pause skip it.
				if (mp != null) {
					mp.setLooping (true);
					mp.setVolume(res.getVolume(), res.getVolume());
					mp.setAudioStreamType (AudioManager.STREAM_MUSIC );
					players[i] = mp;
				}
				// For music, the sound id is the index into players, assigned even when creation
				// failed.
				res.setSoundId(i);
				++i;
			}
		}
	}
	
	/**
	 * Returns the instance of the singleton SoundManager.
	 * 
	 * @param origin
	 *            context the sounds are loaded with
	 * @param resources
	 *            sound clips to load
	 * @return instance
	 */
	public static SoundManager getInstance (final Context origin, final SoundClip[] resources) {
		// Only the first call's context and clips are used; later calls return the existing
		// instance unchanged.
		if (instance == null) {
			synchronized (SoundManager.class) {
				if (instance == null) {
					instance = new SoundManager (origin, resources);
				}
			}
		}
		return instance;
	}


	/** Pauses the player if it is playing. */
	private static void pausePlayer (final MediaPlayer player) {
		// A player in the wrong state is logged and left as is, never rethrown.
		try {
			if (player != null && player.isPlaying ()) {
				player.pause ();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace ();
		}
	}

	/** Pauses all music tracks. */ 
	@Override
	public final void pauseAll ()  {
		for (int m = players.length - 1; m >= 0; m--) {
			pausePlayer (players[m]);
		}
	}

	@Override
	public final void play (final SoundClip clip) {
		if (clip.isEffect()){
			if (ScreenConfig.effectsEnabled)	{
				if (soundPool != null) {
					soundPool.play(clip.getSoundId(), clip.getVolume(), clip.getVolume(), 1, 0, 1.0f);
				}
			}
		} else {
			// Music is not started while it is switched off; a later play call is needed.
			if (ScreenConfig.musicEnabled)	{
				MediaPlayer mp = players[clip.getSoundId()];
				if (mp != null) {
					try {
						if (! mp.isPlaying ()) {
							mp.start ();
						}
					} catch (IllegalStateException e) {
						e.printStackTrace ();
					}
				}
			}
		}
	}

	@Override
	public final void pause(final SoundClip clip) {
		if (clip.isEffect()){
			// effects are not paused
		} else {
			MediaPlayer mp = players[clip.getSoundId()];
			pausePlayer(mp);
		}
	}


}
