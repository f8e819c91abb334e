/*
 * The verdicts of the mission checkers, each attached as MissionList attaches it from the shipped
 * maps/missions.ini.txt: the vote-out rule every checker runs first, then each goal with its
 * deadline and, where the goal must be held, its run of months.
 */
package com.bridetro.games.shsim.client;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.util.Vector;
import java.util.function.IntConsumer;

import org.junit.BeforeClass;
import org.junit.Test;

public class MissionCheckerTest {

	static final int OK = MissionChecker.MISSION_OK, WON = MissionChecker.MISSION_COMPLETE, LOST = MissionChecker.MISSION_FAIL;

	static SHSimClient game;
	static MissionList missions;

	@BeforeClass
	public static void readMissions() {
		game = new SHSimClient(new Frame(), null);
		missions = new MissionList(game, "maps/missions.ini.txt");
	}

	/** Mission n (from 1) with a fresh checker, on a map with satisfied people. */
	static Mission mission(int n) {
		Mission m = missions.getMissions()[n - 1];
		m.setMissionChecker((String) missions.missionCheckerNames.elementAt(n - 1), missions.failRatio);
		game.map = new Map();
		game.map.satisfaction = 50;
		game.map.powerPlants = new Vector();
		return m;
	}

	static int verdict(Mission m, long period) {
		game.periodCount = period;
		return m.isMissionComplete();
	}

	@Test
	public void votedOutWhenSixMoreMonthsWereBelowTheFailRatioThanAbove() {
		Mission m = mission(2);
		game.map.satisfaction = 25;
		assertEquals(OK, verdict(m, 1));
		assertEquals(0, m.getMissionCheckerNumFail());
		game.map.satisfaction = 24;
		for (int i = 2; i <= 6; i++) assertEquals(OK, verdict(m, i));
		game.map.satisfaction = 60;
		assertEquals(OK, verdict(m, 7));
		game.map.satisfaction = 24;
		assertEquals(OK, verdict(m, 8));
		assertEquals(LOST, verdict(m, 9));
		assertTrue(m.getCause().contains("25%"));
		// a goal checker is voted out the same way, even with its goal reached
		m = mission(3);
		game.map.employAbles = 100;
		m.setMissionCheckerNumFail(5);
		game.map.satisfaction = 0;
		assertEquals(LOST, verdict(m, 1));
	}

	@Test
	public void noDebtWonWhenOneYearsSurplusCoversAllDebtsBeforeTheDeadline() {
		Mission m = mission(4); // 0 years: judged lost at the end of the first month
		assertEquals(WON, verdict(m, 0));
		assertEquals(LOST, verdict(m, 1));
		m = mission(12); // 5 years
		game.map.debt = 100;
		game.map.cityDebt = 20;
		game.map.income = 200;
		game.map.payment = 50;
		game.map.budget = 31;
		assertEquals(OK, verdict(m, 59));
		assertEquals(LOST, verdict(m, 60));
		game.map.budget = 30;
		assertEquals(WON, verdict(m, 60));
	}

	@Test
	public void unemploymentWonAtTheTargetRateWithinTheYear() {
		Mission m = mission(3); // 1 year, 10%
		game.map.employAbles = 10000;
		game.map.unemployment = 1001;
		assertEquals(OK, verdict(m, 11));
		assertTrue(m.getCause().contains("10%"));
		assertEquals(LOST, verdict(m, 12));
		game.map.unemployment = 1000;
		assertEquals(WON, verdict(m, 12));
	}

	@Test
	public void nuclearPhaseOutWonWithNoPlantOnTheGridAndNoImports() {
		Mission m = mission(5); // 3 years
		PowerPlant kkw = new PowerPlant();
		kkw.type = 30;
		kkw.enable = true;
		game.map.powerPlants.addElement(kkw);
		assertEquals(OK, verdict(m, 35));
		assertTrue(m.getCause().contains("Kernkraftwerke"));
		kkw.enable = false;
		game.map.importedPower = 1;
		assertEquals(LOST, verdict(m, 36));
		assertTrue(m.getCause().contains("Ausland"));
		game.map.importedPower = 0;
		assertEquals(WON, verdict(m, 36));
	}

	@Test
	public void energyTurnaroundWonWithRegenerativePowerSafeAndNotImported() {
		Mission m = mission(8); // 10 years
		game.map.regenerativeShare = 99;
		game.map.noPowerRisk = 0.05;
		assertEquals(OK, verdict(m, 119));
		assertTrue(m.getCause().contains("5%"));
		game.map.noPowerRisk = 0.04;
		game.map.importedPower = 1;
		assertEquals(LOST, verdict(m, 120));
		game.map.importedPower = 0;
		assertEquals(WON, verdict(m, 120));
	}

	@Test
	public void heldGoalsWonAfterAYearOnTargetAndLostAtTheDeadline() {
		// mission -> sets the map's figure to the value given (the mission's target) or one worse
		Object[][] goals = {
			{6, "1%", (IntConsumer) v -> game.map.apPercent = v, 1, 2},
			{7, "10%", (IntConsumer) v -> game.map.wpPercent = v, 10, 11},
			{9, "50%", (IntConsumer) v -> game.map.recyclingShare = v, 50, 49},
			{10, "25%", (IntConsumer) v -> game.map.trafficUsage = v, 25, 26},
			{11, "30%", (IntConsumer) v -> game.map.railShare = v, 30, 29},
		};
		for (Object[] g : goals) {
			String at = "mission " + g[0];
			Mission m = mission((Integer) g[0]);
			IntConsumer figure = (IntConsumer) g[2];
			game.map.ruralSatisfaction = 40;
			figure.accept((Integer) g[3]);
			for (int p = 1; p <= 11; p++) assertEquals(at, OK, verdict(m, p));
			// a month off target breaks the run, and a new one of 12 months is needed
			figure.accept((Integer) g[4]);
			assertEquals(at, OK, verdict(m, 12));
			assertTrue(at + ": " + m.getCause(), m.getCause().contains((String) g[1]));
			figure.accept((Integer) g[3]);
			for (int p = 13; p <= 24; p++) assertEquals(at, OK, verdict(m, p));
			assertEquals(at, WON, verdict(m, 25));
			m = mission((Integer) g[0]);
			figure.accept((Integer) g[3]);
			assertEquals(at, LOST, verdict(m, 60));
		}
		// clean water must also keep the rural population content while the run is counted
		Mission m = mission(7);
		game.map.wpPercent = 10;
		game.map.ruralSatisfaction = 39;
		for (int p = 1; p <= 12; p++) assertEquals(OK, verdict(m, p));
		game.map.ruralSatisfaction = 40;
		assertEquals(OK, verdict(m, 13));
	}
}
