/*
 * The main menu in a running game: loading with no saved games, declining to quit, options that
 * are saved and read back, and save games that are loaded back, also after building, demolishing
 * and converting land in play. The methods run in name order, the first one from the title screen.
 */
package com.bridetro.games.shsim.client;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.event.ActionEvent;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveGameTest {

	/** Saves into the dialog's slot (slot 1), answers the message and loads slot 1 back. */
	static void saveAndLoad(SHSimClient game) throws Exception {
		RunningGame.onEdt(() -> game.saveGame("test"));
		RunningGame.waitFor(() -> RunningGame.box(0) != null, 10000);
		RunningGame.tap(360, 233);
		RunningGame.onEdt(() -> { game.waitSim(); game.loadGame(0); }); // as from the held menu
		RunningGame.waitFor(() -> game.layoutRequest == -1 && game.gameMode == 2, 60000);
	}

	/** Lets the simulation run until periodCount reaches n, then holds it. */
	static void runTo(SHSimClient game, long n) throws Exception {
		game.options.speed = 200;
		RunningGame.waitFor(() -> game.periodCount >= n, 20000);
		game.options.speed = 600000;
		Thread.sleep(300);
	}

	@Test(timeout = 180000)
	public void a_titleMenuLoadQuitAndOptions() throws Exception {
		SHSimClient game = RunningGame.title();
		RunningGame.tap(360, 240);
		RunningGame.waitFor(() -> game.mmTitle.getParent() == game, 10000);
		RunningGame.tap(359, 190); // "Spielstand laden" with no saved games
		RunningGame.waitFor(() -> RunningGame.box(7) != null, 10000);
		RunningGame.tap(360, 233);
		RunningGame.waitFor(() -> game.mmTitle.getParent() == game, 10000);

		RunningGame.tap(359, 310); // "Einstellungen": sound off, OK
		RunningGame.tap(271, 184);
		RunningGame.tap(310, 307);
		assertFalse(game.getUseSound());
		DataExchangeOffline files = new DataExchangeOffline();
		files.setSessionKey(game.sessionKey);
		Options read = files.loadOptions();
		assertFalse(read.useSound);
		assertEquals(game.options.speed, read.speed);
		assertEquals(game.options.showConsultants, read.showConsultants);

		// declining to quit on the title screen must not leave a broken simulation behind
		game.options.speed = 200;
		RunningGame.tap(359, 350);
		RunningGame.waitFor(() -> RunningGame.box(5) != null, 10000);
		RunningGame.tap(370, 233);
		Thread.sleep(1000);
		RunningGame.newMission(4);
		runTo(game, 1);
	}

	@Test(timeout = 180000)
	public void b_saveAndLoadBack() throws Exception {
		SHSimClient game = RunningGame.title();
		RunningGame.newMission(4);
		runTo(game, 2);
		game.map.pricePower = 17;
		long periods = game.periodCount;
		RunningGame.onEdt(() -> game.saveGame("test"));
		RunningGame.waitFor(() -> RunningGame.box(0) != null, 10000);
		RunningGame.tap(360, 233);
		RunningGame.newMission(1);
		assertEquals(15, game.map.pricePower);
		RunningGame.onEdt(() -> { game.waitSim(); game.loadGame(0); }); // as from the held menu
		RunningGame.waitFor(() -> game.layoutRequest == -1, 60000);
		assertEquals("MISSION5", game.currentMission.sectionName);
		assertEquals(periods, game.periodCount);
		assertEquals(17, game.map.pricePower);
	}

	@Test(timeout = 180000)
	public void c_saveAfterBuildingAndDemolishing() throws Exception {
		SHSimClient game = RunningGame.title();
		RunningGame.newMission(4);
		// energy tab, "Neubau", Biogaskraftwerk, OK, then place it on building land at (1,11)
		RunningGame.tap(575, 120);
		RunningGame.tap(646, 149);
		RunningGame.tap(458, 220);
		RunningGame.tap(380, 306);
		RunningGame.tap(302, 292);
		Point site = RunningGame.cell(53, 88);
		RunningGame.tap(site.x, site.y);
		RunningGame.waitFor(() -> game.dlgBuildingName.getParent() == game, 10000);
		RunningGame.type("nord");
		RunningGame.tap(360, 273);
		int tag = game.currentBuildTag - 1;
		game.currentBuildTag = SHSimClient.NEWBUILD_TAG; // as on the next start of the game

		saveAndLoad(game);
		Building b = (Building) game.map.getElement(tag);
		assertEquals("Biogaskraftwerk nord", b.name);
		assertTrue(game.map.powerPlants.contains(b));
		assertFalse(b.isFinished);
		assertEquals(34 | 0x80, game.mapPanel.getTile(1, 53, 88)[0] & 0xff);
		assertEquals(tag + 1, game.currentBuildTag);

		for (int t : new int[] {tag, 1401}) { // the new plant and the map's wind turbine
			RunningGame.onEdt(() -> {
				game.currentElement = game.map.getElement(t);
				game.yesNoBox("abreißen?", 2);
			});
			RunningGame.tap(455, 233);
		}
		saveAndLoad(game);
		assertNull(game.map.getElement(tag));
		assertNull(game.map.getElement(1401));
	}

	@Test(timeout = 180000)
	public void d_landChangesSurviveTwoLoads() throws Exception {
		SHSimClient game = RunningGame.title();
		RunningGame.newMission(4);
		int[] tags = {1306, 1307};
		for (int t : tags) { // both become organic farming, as the land dialog's OK does it
			RunningGame.onEdt(() -> {
				game.currentTag = t;
				game.dlgLand.setSelectedIndex(0);
				((Land) game.map.getElement(t)).actionPerformed(new ActionEvent(game.dlgLand, 2000, ""));
			});
		}
		int costs = ((Land) game.map.getElement(1306)).applyCosts;
		saveAndLoad(game);
		saveAndLoad(game);
		for (int t : tags) assertEquals(10, ((Land) game.map.getElement(t)).type);
		assertEquals(costs, ((Land) game.map.getElement(1306)).applyCosts);
	}

	@Test(timeout = 180000)
	public void e_loadedGameRunsWithoutTheTutorial() throws Exception {
		SHSimClient game = RunningGame.title();
		RunningGame.newMission(0);
		assertTrue(game.isTutorial);
		saveAndLoad(game);
		assertFalse(game.isTutorial);
	}
}
