/*
 * The minimap and the city choosers in a running game: a click on the minimap moves the map, the
 * city select and the city ranking scroll it to the chosen city, and the legend follows the
 * minimap's view mode.
 */
package com.bridetro.games.shsim.client;

import static org.junit.Assert.*;

import java.awt.Point;

import org.junit.Test;

public class MiniMapTest {

	/** Waits until the map has scrolled and returns the cell at the centre of the map panel. */
	static Point centreCell(SHSimClient game) throws Exception {
		RunningGame.waitFor(() -> !game.mapPanel.scrolling, 10000);
		return game.mapPanel.cellAt(240, 240);
	}

	@Test(timeout = 180000)
	public void minimapClickCitySelectAndRankingMoveTheMap() throws Exception {
		SHSimClient game = RunningGame.title();
		RunningGame.newMission(4);
		Point before = game.mapPanel.getMapPos();
		RunningGame.tap(500, 95);
		assertNotEquals(before, game.mapPanel.getMapPos());

		RunningGame.tap(680, 74); // "Stadtwahl"
		RunningGame.waitFor(() -> game.dlgCitySelect.getParent() == game, 10000);
		RunningGame.tap(470, 240);
		RunningGame.tap(270, 292); // third city in alphabetical order
		RunningGame.tap(304, 273);
		City c = (City) game.vAlphabeticCities.elementAt(2);
		assertEquals(new Point(c.x, c.y), centreCell(game));

		RunningGame.tap(602, 466); // "Übersicht"
		RunningGame.waitFor(() -> game.dlgCityRank.getParent() == game, 10000);
		RunningGame.tap(35, 68); // second row
		assertNull(game.dlgCityRank.getParent());
		assertEquals(new Point(game.map.cities[1].x, game.map.cities[1].y), centreCell(game));
	}

	@Test(timeout = 180000)
	public void legendFollowsTheViewModeInANewGame() throws Exception {
		SHSimClient game = RunningGame.title();
		RunningGame.newMission(4);
		RunningGame.tap(604, 90); // water pollution view
		assertEquals(MiniMap.WATERPOLLUTION, game.miniMap.mode);
		assertTrue(game.cbLegend.isVisible());
		RunningGame.tap(604, 15); // topography
		assertFalse(game.cbLegend.isVisible());
		RunningGame.newMission(1);
		assertFalse(game.cbLegend.isVisible());
	}
}
