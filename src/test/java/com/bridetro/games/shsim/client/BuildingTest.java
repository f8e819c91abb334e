/*
 * New plants built with the mouse in a running mission, and an existing plant shut down, started
 * again and pulled down from its dialog.
 */
package com.bridetro.games.shsim.client;

import static com.bridetro.games.shsim.client.RunningGame.*;
import static org.junit.Assert.*;

import com.bridetro.gui.Choice;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * All tests share the one game started in startMission, so their changes carry over, e.g. the wind
 * plant pulled down in one test stays gone.
 */
public class BuildingTest {

	static SHSimClient game;

	@BeforeClass
	public static void startMission() throws Exception {
		game = heldMission(7); // "Energiewende"
	}

	@Test(timeout = 300000)
	public void solarPlantsBuiltInARowAreNamedFinishedAndWork() throws Exception {
		tab(2); // energy
		push(get(game, "btnNewPP"));
		waitFor(() -> game.bnd.getParent() == game, 30000);
		Choice type = get(game.bnd, "chBuildings");
		// The first tap lands 8 pixels in from the choice's right edge and top; the second at y 25
		// + 17 * 2 = 59 picks the entry two 17-pixel rows below the one at 25.
		tap(type, type.getWidth() - 8, 8);
		tap(type, 20, 25 + 17 * 2); // "Solarkraftwerk"
		push(get(game.bnd, "btnOK"));
		waitFor(() -> game.isBuildingMode && game.mapPanel.isEnabled(), 30000);
		Point road = cell(59, 87);
		move(road.x, road.y);
		// Over the road cell the preview colour must become 0xff0000, while place waits for
		// 0x00ff00 before it clicks.
		waitFor(() -> game.mapPanel.coloredRGB == 0xff0000, 30000);
		// The tag is read before placing, and the two new plants are expected at tag and tag + 1.
		int tag = game.currentBuildTag;
		place(54, 88, "eins"); // building land
		place(55, 88, "eins"); // solar plants keep the building mode
		waitFor(() -> box(6) != null, 30000);
		push(get(box(6), "btnOk"));
		// The name field is tapped 4 pixels from its right end and the typed text is added to what
		// it holds; it still holds "eins", so the second plant becomes "einszwei".
		name("zwei");
		Point p = cell(55, 89);
		press(InputEvent.BUTTON3_DOWN_MASK, p.x, p.y, p.x, p.y);
		waitFor(() -> !game.isBuildingMode, 30000);
		PowerPlant first = (PowerPlant) game.map.getElement(tag), second = (PowerPlant) game.map.getElement(tag + 1);
		assertEquals("Solarkraftwerk eins", first.name);
		assertEquals("Solarkraftwerk einszwei", second.name);
		// months advances buildingTime + 1 months, so both plants are finished and their power
		// counts in noPowerSolar.
		months(first.buildingTime + 1); // finished after buildingTime, at work in the month after
		assertTrue(first.isFinished && second.isFinished);
		assertEquals(first.averagePower + second.averagePower, game.map.noPowerSolar);
	}

	@Test(timeout = 180000)
	public void plantDialogShutsDownRestartsAndPullsDown() throws Exception {
		PowerPlant wind = (PowerPlant) game.map.getElement(1401);
		// The same button shuts down and restarts the plant; the question number, 4 or 3, tells
		// which box must appear.
		pressAndConfirm(wind, "btnEnable", 4); // "Stilllegen"
		assertFalse(wind.enable);
		months(1);
		assertEquals(0, game.map.noPowerWind);
		pressAndConfirm(wind, "btnEnable", 3); // "Reaktivieren"
		assertTrue(wind.enable);
		pressAndConfirm(wind, "btnRemove", 2); // "Abreißen"
		assertFalse(game.map.elements.contains(wind));
		assertFalse(game.map.powerPlants.contains(wind));
	}

	@Test(timeout = 180000)
	public void rightClickAfterARightClickEndedBuildingOpensThePopup() throws Exception {
		tab(2); // energy
		push(get(game, "btnNewPP"));
		waitFor(() -> game.bnd.getParent() == game, 30000);
		// OK is pressed without picking a type, so whatever the list shows by default is built.
		push(get(game.bnd, "btnOK"));
		waitFor(() -> game.isBuildingMode && game.mapPanel.isEnabled(), 30000);
		City c = (City) game.map.getElement(1003);
		Point p = cell(c.x, c.y);
		move(p.x, p.y);
		// The right click comes only after the preview has reached the city's cell.
		waitFor(() -> game.oldTileX == c.x && game.oldTileY == c.y, 30000); // preview shown
		press(InputEvent.BUTTON3_DOWN_MASK, p.x, p.y, p.x, p.y);
		waitFor(() -> !game.isBuildingMode, 30000);
		// The second right click, on the same point after building mode has ended, must open the
		// city popup.
		press(InputEvent.BUTTON3_DOWN_MASK, p.x, p.y, p.x, p.y);
		waitFor(() -> game.popupCity.getParent() == game, 5000);
		tap(get(game.popupCity, "btnOK"), 30, 11);
		waitFor(() -> game.popupCity.getParent() == null, 30000);
	}

	static void push(Component c) throws Exception {
		tap(c, c.getWidth() / 2, c.getHeight() / 2);
	}

	/** Places the building chosen in the new-building dialog on cell (x, y) and names it. */
	static void place(int x, int y, String name) throws Exception {
		Point p = cell(x, y);
		move(p.x, p.y);
		waitFor(() -> game.mapPanel.coloredRGB == 0x00ff00, 30000);
		tap(p.x, p.y);
		name(name);
	}

	static void name(String name) throws Exception {
		waitFor(() -> game.dlgBuildingName.getParent() == game, 30000);
		Component field = get(game.dlgBuildingName, "tfName");
		tap(field, field.getWidth() - 4, field.getHeight() / 2);
		type(name);
		push(get(game.dlgBuildingName, "btnOK"));
	}

	/** Opens the plant's dialog with a click, presses one of its buttons and answers yes. */
	static void pressAndConfirm(Building b, String button, int question) throws Exception {
		Point p = cell(b.x, b.y);
		tap(p.x, p.y);
		waitFor(() -> game.dlgPower.getParent() == game, 30000);
		push(get(game.dlgPower, button));
		waitFor(() -> box(question) != null, 30000);
		push(get(box(question), "btnYes"));
		// Waiting also for the map panel to be enabled keeps the next click from reaching it while
		// it is still disabled.
		waitFor(() -> box(question) == null && game.mapPanel.isEnabled(), 30000);
	}
}
