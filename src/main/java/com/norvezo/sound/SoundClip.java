/*
 * Describes one sound resource, whether it is an effect, and its playback volume; the sound id
 * stays 0 until a loader assigns it through setSoundId.
 */
package com.norvezo.sound;

public final class SoundClip {
	private boolean effect;
	private int soundId;
	private int resId;
	private float volume;

	public SoundClip(final int resId, final boolean effect, final float volume){
		this.resId = resId;
		this.effect = effect;
		this.volume = volume;
	}
	
	public final int getResId(){
		return resId;
	}
	public final void setSoundId(int id){
		soundId = id;
	}
	public final int getSoundId(){
		return soundId;
	}
	public final boolean isEffect(){
		return effect;
	}
	public final float getVolume(){
		return volume;
	}

}
