/*
 * Runs the game once with debug logging on. Each non-blank line of the game.calls system property
 * is made as an engine call through GameHost, in order, and then the server is stopped.
 */
package com.belsatec.mge;

import com.bw.gamecomb.uc.log.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's start (see README): creates the game in GameHost, then makes the engine calls given in
 * the system property game.calls, one per line.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void start() throws Exception {
		Logger.debug = true;
		GameHost host = new GameHost();
		for (String line : System.getProperty("game.calls", "").split("\n")) {
			if (line.trim().length() > 0)
				host.call(line);
		}
		host.stop();
	}
}
