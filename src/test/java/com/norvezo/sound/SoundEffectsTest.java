/*
 * Opens every clip's raw resource through Robolectric's application and checks that its first four
 * bytes read as RIFF, the header of a RIFF (WAV-style) file.
 */
package com.norvezo.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.norvezo.data.SoundEffects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundEffectsTest {

	/** SoundManager loads each clip's raw resource into SoundPool or a MediaPlayer. */
	@Test
	public void everyClipHasItsRawSound() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		for (SoundClip clip : SoundEffects.allSounds) {
			// A clip whose id has no raw resource throws Resources.NotFoundException here.
			java.io.InputStream in = context.getResources().openRawResource(clip.getResId());
			byte[] head = new byte[4];
			assertTrue(in.read(head) == 4);
			assertEquals("RIFF", new String(head, "US-ASCII"));
			in.close();
		}
	}
}
