/*
 * Reads a plain-text script line by line and replays it on a Host. Each line is split on
 * whitespace, and the first word picks the Host call while the later words are parsed as its
 * numbers. Every command is echoed before it runs, and state, drawn and pref print what the
 * harness reports, so a run's output is a trace of the session. An unknown command stops the run
 * with an exception.
 */
package com.norvezo.sanca;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The start: runs GameActivity through Host and follows the script named by -Dplay (one command a
 * line: frames N, wait MS, tap X Y, drag X1 Y1 X2 Y2 [STEPS], back, pause, resume, state, drawn,
 * pref KEY; # starts a comment). Run: mvn -q test -Dtest=Play -Dplay=play/tour.txt
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

	@Test
	public void play() throws Exception {
		Host host = new Host();
		// Without -Dplay the script path defaults to play/tour.txt, resolved against the working
		// directory.
		BufferedReader script = new BufferedReader(new FileReader(System.getProperty("play", "play/tour.txt")));
		for (String line = script.readLine(); line != null; line = script.readLine()) {
			String[] words = line.trim().split("\\s+");
			// A blank or all-space line trims to an empty string, which splits into one empty
			// word, so checking words[0] for empty skips it.
			if (words[0].isEmpty() || words[0].startsWith("#")) {
				continue;
			}
			System.out.println("> " + line.trim());
			switch (words[0]) {
			case "frames":
				host.frames(Integer.parseInt(words[1]));
				break;
			case "wait":
				host.waitMillis(Long.parseLong(words[1]));
				break;
			case "tap":
				host.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
				break;
			case "drag":
				host.drag(Float.parseFloat(words[1]), Float.parseFloat(words[2]), Float.parseFloat(words[3]),
						Float.parseFloat(words[4]), words.length > 5 ? Integer.parseInt(words[5]) : 10);
				break;
			case "back":
				host.back();
				break;
			case "pause":
				host.pause();
				break;
			case "resume":
				host.resume();
				break;
			case "state":
				System.out.println("state: " + host.state());
				break;
			case "drawn":
				StringBuilder drawn = new StringBuilder("drawn:");
				for (int[] draw : host.drawn()) {
					// Each recorded draw prints as its first three numbers in the form a@b,c.
					drawn.append(' ').append(draw[0]).append('@').append(draw[1]).append(',').append(draw[2]);
				}
				System.out.println(drawn);
				break;
			case "pref":
				// The key is everything after the four letters of "pref", so a key with spaces
				// such as "nemo type index" is kept whole.
				String key = line.trim().substring(4).trim();
				System.out.println("pref " + key + ": " + host.pref(key));
				break;
			default:
				throw new IllegalArgumentException("unknown command: " + line);
			}
		}
		script.close();
		System.out.println("final state: " + host.state());
	}
}
