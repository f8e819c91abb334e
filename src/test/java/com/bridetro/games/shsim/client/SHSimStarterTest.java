/*
 * The start: the game comes up as SHSimStarter starts it and a click on the title screen opens
 * the main menu.
 */
package com.bridetro.games.shsim.client;

import static org.junit.Assert.*;

import org.junit.Test;

public class SHSimStarterTest {

	@Test(timeout = 90000)
	public void clickOnTitleOpensMainMenu() throws Exception {
		SHSimClient game = RunningGame.title();
		assertEquals(720, game.getWidth());
		assertEquals(480, game.getHeight());
		RunningGame.waitFor(() -> game.gameMode == 1, 60000);
		RunningGame.tap(360, 240);
		RunningGame.waitFor(() -> game.mmTitle.getParent() == game, 10000);
		assertTrue(game.mainMenuStarted);
	}
}
