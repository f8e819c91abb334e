/*
 * The map's popups and dialogs and the info tabs, used with the mouse in a running mission: what
 * they change reaches the map and the next month.
 */
package com.bridetro.games.shsim.client;

import static com.bridetro.games.shsim.client.RunningGame.*;
import static org.junit.Assert.*;

import com.bridetro.gui.Choice;
import com.bridetro.gui.Label;
import com.bridetro.gui.NumberSpinner;
import com.bridetro.gui.Slider;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;

public class MapDialogsTest {

	/**
	 * Shared by every test, so what one test changes on the map stays for the ones that run after
	 * it.
	 */
	static SHSimClient game;

	@BeforeClass
	public static void startMission() throws Exception {
		game = heldMission(7); // "Energiewende"
	}

	@Test(timeout = 180000)
	public void cityPopupAndDialogSetTheTaxTheNextMonthAverages() throws Exception {
		// The city with tag 1003; p is the screen point of its cell, used for both the right and
		// the left click.
		City c = (City) game.map.getElement(1003);
		Point p = cell(c.x, c.y);
		press(InputEvent.BUTTON3_DOWN_MASK, p.x, p.y, p.x, p.y);
		// A popup counts as open while its parent is the game and as closed once its parent is
		// null, so each wait polls that for up to 30 s.
		waitFor(() -> game.popupCity.getParent() == game, 30000);
		tap(get(game.popupCity, "btnOK"), 30, 11);
		waitFor(() -> game.popupCity.getParent() == null, 30000);
		// The left click on the same cell opens the city dialog, not the popup.
		tap(p.x, p.y);
		waitFor(() -> game.dlgCity.getParent() == game, 30000);
		tap(get(game.dlgCity, "slCTax"), 1, 10); // left end: 0 %
		tap(get(game.dlgCity, "btnOK"), 45, 11);
		// The checks run only after the dialog is gone and the map panel takes input again.
		waitFor(() -> game.dlgCity.getParent() == null && game.mapPanel.isEnabled(), 30000);
		assertEquals(0, c.commercialTax);
		months(1);
		int sum = 0;
		for (City each : game.map.cities) sum += each.commercialTax;
		// The average is the integer mean over all cities, so taxes summing to 45 over 30 cities
		// give 1, not 1.5.
		assertEquals(sum / game.map.cities.length, game.map.averageCommercialTax);
	}

	@Test(timeout = 180000)
	public void infoTabControlsSetTheMapsValues() throws Exception {
		tab(5); // water
		NumberSpinner water = get(game, "nsWtrPrice");
		int waterPrice = game.map.priceWater;
		tap(water, water.getWidth() - 4, 3); // up arrow
		// Changes reach the map asynchronously, so the test polls for them instead of reading them
		// right after the tap.
		waitFor(() -> game.map.priceWater == waterPrice + 1, 30000);
		tap(get(game, "slWaterquality"), 1, 10); // left end: the least
		waitFor(() -> game.map.aimedWaterQuality == 90, 30000);
		tab(2); // energy
		NumberSpinner power = get(game, "nsEngCostValue");
		int powerPrice = game.map.pricePower;
		tap(power, power.getWidth() - 4, 3);
		waitFor(() -> game.map.pricePower == powerPrice + 1, 30000);
		Slider research = get(game, "slPwResearch");
		tap(research, research.getWidth() - 1, 10); // right end: the most
		// Slider values are in thousandths: a maximum of 200 is expected to give 0.2.
		waitFor(() -> game.map.researchPowerPaymentRel == research.getMax() / 1000.0, 30000);
		tab(1); // traffic
		Slider traffic = get(game, "slTrResearch");
		tap(traffic, traffic.getWidth() - 1, 10);
		waitFor(() -> game.map.researchTrafficPaymentRel == traffic.getMax() / 1000.0, 30000);
	}

	@Test(timeout = 180000)
	public void landUseChangeLowersLandesetatByItsCost() throws Exception {
		Land land = (Land) game.map.getElement(1305); // Bauland
		// The shown figure is income minus payment minus budget, taken before the change; cost
		// starts with what removing the old use costs.
		long shown = game.map.income - game.map.payment - game.map.budget, cost = land.removeCosts;
		Point p = cell(land.x, land.y);
		tap(p.x, p.y);
		waitFor(() -> game.dlgLand.getParent() == game, 30000);
		Choice type = get(game.dlgLand, "chType");
		tap(type, type.getWidth() - 8, 8);
		tap(type, 20, 25); // "Konventioneller Anbau"
		tap(get(game.dlgLand, "btnOK"), 45, 11);
		waitFor(() -> game.dlgLand.getParent() == null && game.mapPanel.isEnabled(), 30000);
		// Read only after OK, once the new type has been set.
		cost += land.applyCosts;
		Label income = get(game, "lblIncome"); // millions
		// The label shows millions; stripping everything but digits and minus turns its caption
		// into a number, so 3,400,000 is expected as 3.
		assertEquals((shown - cost) / 1000000, Long.parseLong(income.getCaption().replaceAll("[^-0-9]", "")));
		assertEquals(shown - cost, game.directBudget);
		months(1); // the next purchase is taken off the figure shown now, once the month has shown it
		// After a month, directBudget is expected to match the map's figure again.
		waitFor(() -> game.directBudget == game.map.income - game.map.payment - game.map.budget, 5000);
	}

	@Test(timeout = 180000)
	public void landDialogsInfoButtonOpensItsInfoPage() throws Exception {
		URL[] shown = new URL[1];
		// The stub records the URL instead of opening it.
		game.contextApplet.setStub(new LauncherStub() {
			public void showDocument(URL url, String target) { shown[0] = url; }
		});
		Land land = (Land) game.map.getElement(1300);
		Point p = cell(land.x, land.y);
		tap(p.x, p.y);
		waitFor(() -> game.dlgLand.getParent() == game, 30000);
		tap(get(game.dlgLand, "btnInfo"), 45, 11);
		// Cancelling leaves the land's use as it was.
		tap(get(game.dlgLand, "button2"), 45, 11); // "Abbrechen"
		waitFor(() -> game.dlgLand.getParent() == null && game.mapPanel.isEnabled(), 30000);
		assertEquals(game.infoServer + "?id=" + land.type, String.valueOf(shown[0]));
	}

	@Test(timeout = 180000)
	public void wayDialogsControlSystemAndSpeedLimitReachTheWay() throws Exception {
		WayOnMap way = (WayOnMap) game.map.getElement(1202); // country road, no control system
		int capacity = way.mainCapacity;
		Point p = cell(way.x, way.y);
		tap(p.x, p.y);
		waitFor(() -> game.dlgTraffic.getParent() == game, 30000);
		tap(get(game.dlgTraffic, "cbHasControlSystem"), 8, 7);
		tap(get(game.dlgTraffic, "cbHasTempoLimit"), 8, 7); // no limit any more
		tap(get(game.dlgTraffic, "btnOK"), 45, 11);
		waitFor(() -> game.dlgTraffic.getParent() == null && game.mapPanel.isEnabled(), 30000);
		assertTrue(way.trafficControl);
		assertTrue(way.mainCapacity > capacity);
		// 130 × 0.7, cut to an int by the cast, is 91.
		assertEquals((int) (130 * 0.7), way.tempo);
	}
}
