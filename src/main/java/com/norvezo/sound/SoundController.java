package com.norvezo.sound;

/**
 * Clips are played and paused by the sound id their loader assigned.
 */
public interface SoundController {

	public void play (final SoundClip clip) ;

	public void pause (final SoundClip clip);

	/** Pauses all music tracks. */
	public void pauseAll ();

}
