/*
 * From round 11 on, warns about reliance on imported power, weather-dependent supply risk and the
 * power plants' sustainability index, and announces research milestones. Import warnings escalate
 * through warnImportPower, so each level is given once until imports fall below 100 and the level
 * resets. Research news is chained through resRewarn and ignores the cooldown. The weather and
 * sustainability checks run only when the shared rewarn cooldown is zero, and each sets it to 12.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.gui.GUI;

/**
 * This is a consultant on power problems.
 */
public class EnergyConsultant extends Consultant
{
	static final int WIDTH = 163;
	static final int HEIGHT = 167;
	
	/**
	 * Highest import warning already given: 1 for imports above 1,000, 2 above 25% of demand, 3
	 * above 50%.
	 */
	int warnImportPower = 0;
	/**
	 * Total lastingIndex from the last check that ran; it starts at 0, so the sustainability hint
	 * cannot fire on the first check.
	 */
	int lastPl = 0;
	/** 0: none, 1: wind-on-water, 2: hydrogen, 3: geothermal */
	int resRewarn = 0;

	
	/** Consultant on powerplants. */
	EnergyConsultant(SHSimClient parent, GUI gui) {
		super(parent, gui);
		id = CT_ENERGY;
	
		// pictures of this consultant
		sPathEasy = "img/objects/energieberater_gelassen.gif";
		sPathCritical = "img/objects/energieberater_ernst.gif";
		sPathAngry = "img/objects/energieberater_wuet.gif";

		// left lower corner of the screen
		btnConsultant.setBounds(10, parent.getBounds().height-HEIGHT, WIDTH, HEIGHT);
		// right upper corner of the textbox
		bHint.setBounds(btnConsultant.getBounds().x + btnConsultant.getBounds().width - 50,
			btnConsultant.getBounds().y - 200 + 50, 300, 200);
	}
	
	public void loadParams(String fname)
	{
	}

	public void checkValues()
	{
		// Normal Checks
		if (map.rounds > 10) {
			// lack of energy production
			if (rewarn > 0) rewarn--;

			if (map.flattenImportPower < 100) {
				// reset status
				warnImportPower = 0;
			}

			// The milestones chain on resRewarn, so a grade that jumps straight past 4800
			// announces all three in one call.
			if (PowerPlant.researchGrade > 1200 && resRewarn == 0) {
				eventPopup("Forschungserfolg! Es steht Dir nun die Technologie zur Verfügung, um Windkraftwerke auch auf dem Wasser zu installieren. Dort sind die Windkraftwerke sehr viel leistungsfähiger!",
					1);
				resRewarn = 1;
			}

			if (PowerPlant.researchGrade > 2400 && resRewarn == 1) {
				eventPopup("Forschungserfolg! Es steht Dir nun die Technologie zur Verfügung, um Wasserstoffkraftwerke zu bauen. Diese Kraftwerke stoßen nur Wasserdampf aus!",
					1);
				resRewarn = 2;
			}

			if (PowerPlant.researchGrade > 4800 && resRewarn == 2) {
				eventPopup("Forschungserfolg! Es steht Dir nun die Technologie zur Verfügung, um Geothermiekraftwerke zu bauen. Diese Kraftwerke nutzen die Erdwärme um Strom zu erzeugen!",
					1);
				resRewarn = 3;
			}

			// Levels are tested from highest to lowest and each raises warnImportPower, so 60%
			// import at level 0 shows only this message. At 30% the 25% message fires and sets
			// level 2; a later rise past 50% still fires this one, because 2 <= 2.
			if (map.flattenImportPower * 100 / map.averPowerDemand > 50 && warnImportPower <= 2) {
				eventPopup("Mehr als die Hälfte unseres Strombedarfs müssen wir durch Importstrom decken! Wir sind damit vollständig abhängig von anderen Bundesländern/Ländern!",
					3);
				warnImportPower = 3;
			}
			if (map.flattenImportPower * 100 / map.averPowerDemand > 25 && warnImportPower <= 1) {
				eventPopup("Wir müssen inzwischen mehr als 25% unseres Strombedarfs importieren! Wir sind damit stark abhängig von anderen Bundesländern/Ländern!",
					3);
				warnImportPower = 2;
			}
			if (map.flattenImportPower > 1000 && warnImportPower == 0) {
				eventPopup("Unsere eigenen Kraftwerke können den Strombedarf nicht mehr decken, wir sind auf den Import von Strom angewiesen!",
					2);
				warnImportPower = 1;
			}

			if (rewarn == 0) {
				// fluctuation of solar/wind
				if (map.noPowerRisk > 0.05) {
					// The risk is shown as a truncated percentage; 0.087 prints as 8%.
					eventPopup("Da unsere Stromproduktion stark wetterabhängig ist, haben wir ein enormes Ausfallrisiko von "+
						(int)(map.noPowerRisk*100)+"%. Wir sollten nicht zu sehr auf nur eine Art von regenerativer Energie zurückgreifen, da wir sonst zu stark von wetterbedingten Ausfällen bedroht sind!",
						2);
					rewarn = 12;
				}

				// lasting index of countryside
				int pl = 0;
				for (int i = 0; i < map.powerPlants.size(); i++) {
					pl += ((PowerPlant)map.powerPlants.elementAt(i)).lastingIndex;
				}
				// Compares against the sum from the last check that passed the cooldown, since
				// lastPl is only updated inside this block. It fires when that earlier sum was
				// below -2000 and the new one is higher.
				if (pl > lastPl && lastPl < -2000) {
					eventPopup("Unsere Stromproduktion ist nicht sehr nachhaltig! Wir sollten über den Einsatz von regenerativen Energien nachdenken!",
						2);
					rewarn = 12;
				}
				lastPl = pl;
			}
		}
	}
}
