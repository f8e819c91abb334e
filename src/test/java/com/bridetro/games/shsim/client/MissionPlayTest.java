/*
 * Missions played from the title screen as a player reaches them: the mission dialog and the game
 * screen it opens, months passing with seasons and consultant events, a won and a lost mission
 * ending in the game-over window, the tutorial walked through step by step, and the tanker accident
 * on the sea. The methods run in name order, the first one from the title screen.
 */
package com.bridetro.games.shsim.client;

import static com.bridetro.games.shsim.client.RunningGame.*;
import static org.junit.Assert.*;

import com.bridetro.gui.Choice;
import com.bridetro.gui.ImageButton;
import com.bridetro.gui.Label;
import com.bridetro.gui.TextComponent;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MissionPlayTest {

	static SHSimClient game;

	/** Opens the mission dialog and starts mission n (from 0) as its OK does, in a game or not. */
	static void start(int n) throws Exception {
		onEdt(() -> {
			game.newGame();
			game.gameMode = -3;
			game.remove(game.dlgNewGame);
			game.enableLayout(true);
			game.startMission(game.missionList.getMissions()[n].name);
		});
		waitFor(() -> game.gameMode == 2 && game.layoutRequest == -1, 60000);
	}

	/** The season of a month counted from January of the start year: March to May spring, and so on. */
	static int season(long month) {
		int m = (int) (month % 12);
		return m >= 2 && m <= 4 ? SHSimClient.SPRING : m >= 5 && m <= 7 ? SHSimClient.SUMMER
				: m >= 8 && m <= 10 ? SHSimClient.AUTUMN : SHSimClient.WINTER;
	}

	/** Lets months pass until periodCount is n, then holds the simulation there. */
	static void monthsTo(long n) throws Exception {
		game.options.speed = 150;
		waitFor(() -> game.periodCount >= n, 5000);
		game.options.speed = 600000;
		Thread.sleep(200);
		assertEquals(n, game.periodCount);
	}

	@Test(timeout = 120000)
	public void a_missionDialogListsTheMissionsAndOpensTheGameScreen() throws Exception {
		game = title();
		tap(360, 240);
		waitFor(() -> game.mmTitle.getParent() == game, 10000);
		tap(359, 150); // "Neues Spiel starten"
		assertSame(game, game.dlgNewGame.getParent());
		Mission[] missions = game.missionList.getMissions();
		assertEquals(12, missions.length);
		Choice list = get(game.dlgNewGame, "chMissions");
		TextComponent description = get(game.dlgNewGame, "tcMission");
		for (int i = 0; i < missions.length; i++) assertEquals(missions[i].name, list.getItems(i));
		assertEquals(missions[0].description, description.getText());
		tap(535, 148);
		tap(220, 182); // the second entry: free play without water
		assertEquals(missions[1].description, description.getText());
		tap(289, 370);
		waitFor(() -> game.gameMode == 2 && game.layoutRequest == -1, 60000);

		assertSame(missions[1], game.currentMission);
		SimMap map = game.map;
		MapPanel mp = game.mapPanel;
		assertEquals(30, map.cities.length);
		assertEquals(33, map.ways.length);
		assertEquals(87, map.lands.size());
		assertEquals(4, map.powerPlants.size());
		// each element on its cells: Altstadt, the A 7, a nature reserve, the nuclear plant
		int[][] cells = {{55, 82, 1000, 5, 9}, {58, 83, 1200, 20, 22}, {58, 81, 1300, 13, 13}, {64, 88, 1400, 30, 30}};
		for (int[] c : cells) {
			assertEquals(c[2], mp.getTagAt(c[0], c[1]));
			int set = mp.getTileSetAt(c[0], c[1]);
			assertTrue("tile set " + set, set >= c[3] && set <= c[4]);
		}
		Set<String> labels = new HashSet<>();
		for (Object e : mp.entities) labels.add(((MapEntity) e).text);
		assertTrue(labels.containsAll(Arrays.asList("Altstadt", "Bergdorf", "Cstadt", "A 7")));
		assertTrue("sprites", labels.contains(null));
		Label month = get(game, "lblMonth");
		assertTrue(month.getCaption().endsWith(SHSimClient.MONTH_NAMES[(int) game.startMonth]));
		assertTrue(mp.isVisible() && game.miniMap.isVisible() && game.miniMap.getParent() == game);
		assertTrue(((java.awt.Component) get(game, "tpnInformation")).isVisible());
		assertFalse("water tab", ((java.awt.Component) get(game, "tpWater")).isEnabled());
	}

	@Test(timeout = 120000)
	public void b_monthsPassWithTheirFiguresSeasonsAndConsultantEvents() throws Exception {
		game = title();
		start(1);
		Label month = get(game, "lblMonth"), year = get(game, "lblYear"), budget = get(game, "lblIncome");
		Set<Object> budgets = new HashSet<>(), people = new HashSet<>(), content = new HashSet<>(), traffic = new HashSet<>();
		Set<String> natureTiles = new HashSet<>();
		for (long p = 0; p <= 10; p++) {
			monthsTo(p);
			long shown = game.startMonth + p;
			assertTrue(month.getCaption().endsWith(SHSimClient.MONTH_NAMES[(int) (shown % 12)]));
			assertTrue(year.getCaption().endsWith("" + (game.startYear + shown / 12)));
			budgets.add(budget.getCaption());
			people.add(game.map.population);
			content.add(game.map.satisfaction);
			traffic.add(game.map.trafficUsage);
			// the nature reserve follows the season of the month shown; ten months hold all four
			if (p > 0) natureTiles.add(Arrays.toString(game.mapPanel.getTile(1, 58, 81)));
			assertEquals(p > 0 && season(shown) == SHSimClient.WINTER, game.mapPanel.winter);
		}
		assertEquals(4, natureTiles.size());
		for (Set<Object> figure : Arrays.asList(budgets, people, content, traffic))
			assertTrue(figure.toString(), figure.size() > 1);

		// a random event waits with its consultant, whose icon blinks; a click opens the popup
		int[] queue = {-1};
		game.options.speed = 150;
		waitFor(() -> {
			for (int i = 0; i < 5; i++)
				for (Object te : game.eventQueue[i].toArray())
					if (((TutorialEvent) te).sText.startsWith("\\b")) queue[0] = i;
			return queue[0] >= 0;
		}, 60000);
		game.options.speed = 600000;
		ImageButton icon = new ImageButton[] {game.ibEco, game.ibTraffic, game.ibEnergy, game.ibOeco, game.ibFinance}[queue[0]];
		waitFor(() -> icon.getImageNormal().endsWith("icon1.gif"), 5000);
		TutorialEvent event = (TutorialEvent) game.eventQueue[queue[0]].elementAt(0);
		tap(icon, 12, 12);
		Consultant adviser = game.currentConsultant;
		assertEquals(queue[0] + 20, adviser.id);
		assertSame(game, adviser.bHint.getParent());
		assertEquals(event.sText, adviser.bHint.getText());
		assertEquals(1, game.simSuspended);
		tap(adviser.bHint, 150, 60);
		assertNull(adviser.bHint.getParent());
		assertFalse(game.eventQueue[queue[0]].contains(event));
		assertEquals(0, game.simSuspended);

		// the economy adviser, checking after the info panel as each month does, warns of a rise
		game.map.employAbles = 100000;
		waitFor(() -> {
			for (int jobless : new int[] {6000, 8000}) {
				game.map.unemployment = jobless;
				game.updateInfoPanel();
				game.economyConsultant.checkValues();
			}
			for (Object te : game.eventQueue[0].toArray())
				if (((TutorialEvent) te).sText.contains("angestiegen")) return true;
			return false;
		}, 10000);
	}

	@Test(timeout = 120000)
	public void c_wonAndLostMissionsEndInTheGameOverWindowAndReturnToTheTitle() throws Exception {
		game = title();
		if (game.gameMode != 2) start(1);
		game.options.speed = 200;
		// "Arbeit für alle", chosen in the running game, is won at the end of the first month
		start(2);
		TextComponent cause = get(game.gameOverWindow, "tcCause");
		Label total = get(game.gameOverWindow, "lblTotalScore");
		for (String verdict : new String[] {"ERFOLGREICH", "GESCHEITERT"}) {
			// the simulation shows the window first and gives it its text right after
			waitFor(() -> game.gameOverWindow.getParent() == game && String.valueOf(cause.getText()).contains(verdict), 10000);
			assertEquals(1, game.periodCount);
			// month 1 has its season, also on a map loaded after a game that ended in another
			assertEquals(season(game.startMonth + 1) + 1, game.mapPanel.getTile(1, 58, 81)[1]);
			assertEquals("\\r\\b" + game.gameOverWindow.df.format(game.map.totalRank), total.getCaption());
			// each weight row shows its own weight; the sim data gives both eco weights 10
			Sim._rankEcoLasting = 20;
			game.gameOverWindow.setWeights();
			assertEquals("\\r\\b20%", ((Label) get(game.gameOverWindow, "lblEcoLastingWeight")).getCaption());
			tap(get(game.gameOverWindow, "button1"), 20, 10);
			waitFor(() -> game.gameMode == 1, 10000);
			assertNull(game.gameOverWindow.getParent());
			assertNull(game.simThread);
			if (verdict.equals("ERFOLGREICH")) start(3); // "Kassensturz", lost in the first month
		}
	}

	@Test(timeout = 120000)
	public void d_tutorialWalksThroughItsStepsAndThenStartsTheSimulation() throws Exception {
		game = title();
		game.options.speed = 600000;
		start(0); // "Schnelleinstieg"
		Vector steps = game.vTutorialEvents;
		assertEquals(4, steps.size());
		Consultant[] advisers = {game.economyConsultant, game.oecoConsultant, game.trafficConsultant, game.financeConsultant};
		for (int i = 0; i < 4; i++) {
			int step = i;
			waitFor(() -> game.teCount == step, 10000);
			Consultant adviser = advisers[i];
			assertSame(adviser, game.currentConsultant);
			assertSame(game, adviser.bHint.getParent());
			assertEquals(((TutorialEvent) steps.elementAt(i)).sText, adviser.bHint.getText());
			assertTrue(game.isTutorial);
			assertFalse(game.ibEco.isVisible());
			if (i == 1) {
				// the right mouse button on the bubble goes one step back, the left one forward
				Point at = new Point(adviser.bHint.getX() + 150, adviser.bHint.getY() + 60);
				press(InputEvent.BUTTON3_DOWN_MASK, at.x, at.y, at.x, at.y);
				assertEquals(0, game.teCount);
				tap(game.economyConsultant.bHint, 150, 60);
				assertEquals(1, game.teCount);
				// the map dragged with the right button until Marienfeld lies in the middle
				MapPanel mp = game.mapPanel;
				for (int k = 0; k < 10 && game.teCount == 1; k++) {
					int dx = Math.max(-150, Math.min(150, mp.getWidth() / 2 - mp.screenX(7200, 6944)));
					int dy = Math.max(-150, Math.min(150, mp.getHeight() / 2 - mp.screenY(7200, 6944, 0)));
					press(InputEvent.BUTTON3_DOWN_MASK, 330 - dx / 2, 80 - dy / 2, 330 + dx / 2, 80 + dy / 2);
					Thread.sleep(200);
				}
			}
			else if (i == 2) {
				// the adviser scrolls the map to the A 1, and the "Verkehr" tab confirms
				Point a1 = new Point(3968 + 32 - MapPanel.CX, 5440 + 32 - MapPanel.CY);
				waitFor(() -> game.mapPanel.getMapPos().equals(a1), 10000);
				tap(537, 120);
			}
			else tap(adviser.bHint, 150, 60);
		}
		assertFalse(game.isTutorial);
		assertEquals(0, game.periodCount);
		assertTrue(game.ibEco.isVisible());
		game.options.speed = 200;
		waitFor(() -> game.periodCount >= 2, 5000);
	}

	@Test(timeout = 120000)
	public void e_tankerAccidentLeavesTheTankerAndItsSmokeOnTheSea() throws Exception {
		game = title();
		start(1);
		game.map.event[8].probability = 1000; // every month from the sixth on
		monthsTo(7);
		int found = 0;
		for (Object o : game.mapPanel.entities.toArray()) {
			MapEntity e = (MapEntity) o;
			if (e.object != null && e.variant == 1 && (e.object.id == MapEntity.ENT_TANKER || e.object.id == MapEntity.ENT_RAUCH)) {
				assertEquals(new Point(136, 78), new Point(e.mx / 64, e.my / 64));
				found++;
			}
		}
		assertTrue(found >= 2);
		assertEquals(1, game.mapPanel.getTile(0, 136, 78)[0]); // the open sea
		boolean told = false;
		for (Object te : game.eventQueue[3].toArray()) told |= ((TutorialEvent) te).sText.contains(game.map.event[8].name);
		assertTrue(told);
	}
}
