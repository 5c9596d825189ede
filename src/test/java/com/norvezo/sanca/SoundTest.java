/*
 * Checks sound through SoundManager's private players and soundPool, read by reflection from the
 * singleton built during each Host start. Looped music is judged by which MediaPlayer reports
 * isPlaying. Clicks are judged by the Robolectric SoundPool shadow's record of played resources.
 * The singleton is cleared before and after each test, so every test gets fresh players.
 */
package com.norvezo.sanca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;

import com.norvezo.data.GameState;
import com.norvezo.data.SoundEffects;
import com.norvezo.sound.SoundClip;
import com.norvezo.sound.SoundManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

/**
 * Job 15: each screen plays its music track, buttons play their effect, and the settings mute
 * music and effects. Robolectric's MediaPlayer is given media so that MediaPlayer.create works.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {

	private Host host;

	@Before
	public void start() throws Exception {
		// Every media source reports a 60000 ms length with no preparation delay, so the shadow
		// players can be created and started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// the sound manager is a singleton: a new start here loads the sounds anew
		forgetSounds();
		host = new Host();
		host.frames(3);
	}

	/** Later tests load their own sounds, without these players. */
	@After
	public void forgetSounds() throws Exception {
		Field instance = SoundManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private boolean playing(SoundClip track) {
		MediaPlayer[] players = (MediaPlayer[]) Host.field(SoundManager.class, "players", SoundManager.getInstance(null, null));
		// Players are indexed by the clip's sound id, so an id outside the array throws here.
		return players[track.getSoundId()].isPlaying();
	}

	/** The one looped track that plays, or null. */
	private SoundClip music() {
		SoundClip[] tracks = { SoundEffects.menuMusic, SoundEffects.loadingMusic, SoundEffects.backgroundSound, SoundEffects.sleepSound };
		SoundClip found = null;
		for (SoundClip track : tracks) {
			if (playing(track)) {
				// A second looping track playing at the same moment fails the test here.
				assertEquals(null, found);
				found = track;
			}
		}
		return found;
	}

	private boolean clicked() {
		SoundPool pool = (SoundPool) Host.field(SoundManager.class, "soundPool", SoundManager.getInstance(null, null));
		boolean played = shadowOf(pool).wasResourcePlayed(SoundEffects.buttonClickSound.getResId());
		// Clearing after each check makes every call report only clicks since the previous call,
		// which is how the mute test discards earlier clicks before its silent check.
		shadowOf(pool).clearPlayed();
		return played;
	}

	@Test
	public void musicFollowsTheScreensAndButtonsClick() {
		assertEquals(SoundEffects.menuMusic, music());
		host.tap(736, 390);
		assertTrue(clicked());
		assertEquals(SoundEffects.menuMusic, music());
		host.tap(400, 240);
		host.tap(150, 70);
		assertEquals(GameState.intro, host.state());
		assertEquals(SoundEffects.loadingMusic, music());
		// Taps through the intro, at most 500 times, until play starts.
		for (int i = 0; i < 500 && host.state() != GameState.playing; i++) {
			host.tap(400, 240);
		}
		assertEquals(SoundEffects.backgroundSound, music());
		host.back();
		assertEquals(GameState.gamestop, host.state());
		// Pausing stops every looped track, so none is found.
		assertEquals(null, music());
	}

	@Test
	public void settingsMuteMusicAndEffects() {
		host.tap(50, 390);
		host.tap(356, 40);
		host.tap(400, 192);
		assertEquals(null, music());
		host.tap(400, 302);
		clicked();
		// the exit button clicks and opens the level map, both silent now
		host.tap(761, 248);
		assertEquals(GameState.levelMap, host.state());
		// With effects off, the exit tap must leave no click in the pool's record.
		assertFalse(clicked());
		assertEquals(null, music());
	}
}
