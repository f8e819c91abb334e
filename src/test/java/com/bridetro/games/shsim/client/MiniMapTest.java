/*
 * The minimap and the city choosers in a running game: a click on the minimap moves the map and the
 * white frame of the view, which encloses the cell at the view's centre; the city select and the
 * city ranking scroll the map to the chosen city; and the legend follows the minimap's view mode.
 */
package com.bridetro.games.shsim.client;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class MiniMapTest {

	/** Waits until the map has scrolled and returns the cell at the centre of the map panel. */
	static Point centreCell(SHSimClient game) throws Exception {
		RunningGame.waitFor(() -> !game.mapPanel.scrolling, 10000);
		return game.mapPanel.cellAt(240, 240);
	}

	/** The bounds of the white pixels the minimap paints, which must lie inside it. */
	static Rectangle frame(MiniMap m) throws Exception {
		BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
		RunningGame.onEdt(() -> m.drawWindowContents(img.getGraphics()));
		Rectangle white = null;
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = 0; x < img.getWidth(); x++)
				if ((img.getRGB(x, y) & 0xffffff) == 0xffffff) {
					if (white == null) white = new Rectangle(x, y, 1, 1);
					else white.add(new Rectangle(x, y, 1, 1));
				}
		assertNotNull("no frame", white);
		assertTrue(white.toString(), white.width < m.getWidth() / 2 && white.height < m.getHeight() / 2);
		return white;
	}

	/** The minimap pixel that shows the cell, by the sampling in MiniMap.update. */
	static Point drawnAt(MiniMap m, Point cell) {
		int w = (m.mapPanel.mWidth << 8) / m.zoom / 2, h = (m.mapPanel.mHeight << 8) / m.zoom / 2;
		int a = cell.x - m.mapX + cell.y - m.mapY, b = cell.y - m.mapY - cell.x + m.mapX;
		return new Point(1 + a * m.width / w / 2, 1 + b * m.height / h / 2);
	}

	@Test(timeout = 180000)
	public void minimapClickCitySelectAndRankingMoveTheMap() throws Exception {
		SHSimClient game = RunningGame.title();
		RunningGame.newMission(4);
		Point before = game.mapPanel.getMapPos();
		Rectangle frame = frame(game.miniMap);
		RunningGame.tap(500, 95);
		assertNotEquals(before, game.mapPanel.getMapPos());
		assertNotEquals(frame.getLocation(), frame(game.miniMap).getLocation());
		Point shown = drawnAt(game.miniMap, centreCell(game));
		assertTrue(shown + " outside the frame", frame(game.miniMap).contains(shown));

		RunningGame.tap(680, 74); // "Stadtwahl"
		RunningGame.waitFor(() -> game.dlgCitySelect.getParent() == game, 10000);
		RunningGame.tap(470, 240);
		RunningGame.tap(270, 292); // third city in alphabetical order
		RunningGame.tap(304, 273);
		City c = (City) game.vAlphabeticCities.elementAt(2);
		assertEquals(new Point(c.x, c.y), centreCell(game));

		RunningGame.tap(602, 466); // "Übersicht"
		RunningGame.waitFor(() -> game.dlgCityRank.getParent() == game, 10000);
		com.bridetro.gui.Label[] rows = RunningGame.get(game.dlgCityRank, "city");
		for (int i = 0; i < rows.length; i++) assertTrue(rows[i].getCaption().contains(game.map.cities[i].name));
		RunningGame.tap(35, 55 + 29 * 13); // the last of the 30 rows
		assertNull(game.dlgCityRank.getParent());
		Point last = new Point(game.map.cities[29].x, game.map.cities[29].y);
		assertEquals(last, centreCell(game));
		assertTrue(frame(game.miniMap).contains(drawnAt(game.miniMap, last)));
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
