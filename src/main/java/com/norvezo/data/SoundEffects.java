/*
 * Declares every game sound as a shared static SoundClip, each built from an Android raw resource
 * ID, a boolean flag and a float value. backgroundSound, menuMusic, loadingMusic and sleepSound
 * pass false for the flag and the rest pass true. beEatSound alone uses 0.9 instead of 1.0.
 * allSounds gathers all 21 clips so they can be handled as a group.
 */
package com.norvezo.data;

import com.norvezo.sanca.R;
import com.norvezo.sound.SoundClip;

public final class SoundEffects {
	public static final SoundClip backgroundSound = new SoundClip(
			R.raw.background, false, 1.0f);
	public static final SoundClip menuMusic = new SoundClip(R.raw.menubgm,
			false, 1.0f);
	public static final SoundClip loadingMusic = new SoundClip(
			R.raw.lodingmusic, false, 1.0f);
	public static final SoundClip buttonClickSound = new SoundClip(
			R.raw.btnclick, true, 1.0f);
	public static final SoundClip absorbSound = new SoundClip(R.raw.absorb,
			true, 1.0f);
	public static final SoundClip beEatSound = new SoundClip(R.raw.beeat, true,
			0.9f);
	public static final SoundClip boneFishSound = new SoundClip(
			R.raw.bonefish, true, 1.0f);
	public static final SoundClip callSound = new SoundClip(R.raw.call, true,
			1.0f);
	public static final SoundClip iceFishSound = new SoundClip(R.raw.icefish,
			true, 1.0f);
	public static final SoundClip stuckSound = new SoundClip(R.raw.stuck, true,
			1.0f);
	public static final SoundClip useCoinSound = new SoundClip(R.raw.usecoin,
			true, 1.0f);
	public static final SoundClip addLifeSound = new SoundClip(R.raw.addlife,
			true, 1.0f);
	public static final SoundClip bigSound = new SoundClip(R.raw.big, true,
			1.0f);
	public static final SoundClip eatSound = new SoundClip(R.raw.eat, true,
			1.0f);
	public static final SoundClip relangSound = new SoundClip(R.raw.relang,
			true, 1.0f);
	public static final SoundClip winGameSound = new SoundClip(R.raw.wingame,
			true, 1.0f);
	public static final SoundClip rainbowSound = new SoundClip(R.raw.rainbow,
			true, 1.0f);
	public static final SoundClip slowSound = new SoundClip(R.raw.slow, true,
			1.0f);
	public static final SoundClip gameFailSound = new SoundClip(
			R.raw.gamefail, true, 1.0f);
	public static final SoundClip sleepSound = new SoundClip(R.raw.sleep,
			false, 1.0f);
	public static final SoundClip outSleepFishSound = new SoundClip(
			R.raw.outsleepfish, true, 1.0f);

	/**
	 * Static fields initialize in textual order, so this array must stay below the clips it lists.
	 * If it moved above them, its slots would hold null. Its order differs from the declaration
	 * order, so index positions do not match field order.
	 */
	public static final SoundClip[] allSounds = { backgroundSound,
			buttonClickSound, absorbSound, beEatSound, boneFishSound,
			callSound, iceFishSound, stuckSound, useCoinSound, menuMusic,
			loadingMusic, addLifeSound, bigSound, eatSound, relangSound,
			winGameSound, rainbowSound, slowSound, gameFailSound, sleepSound,
			outSleepFishSound };
}
