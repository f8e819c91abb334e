/*
 * From round 4 on, watches unemployment, satisfaction and unfilled jobs and raises hint popups
 * through eventPopup with a severity level. A shared cooldown, rewarn, is counted down each call
 * and set after every popup. Every check needs it at zero, so one call shows at most one popup:
 * the first matching check in code order. Cities also carry a bit in their own rewarn field, so
 * the above-average unemployment hint is not repeated for a city until its rate falls below the
 * national one.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.gui.GUI;
import com.bridetro.util.IniFile;

/**
 * This is a consultant on unemployment, jobs and satisfaction.
 */
public class EconomyConsultant extends Consultant
{
	/**
	 * Size of the consultant button, which the constructor anchors at the lower left of the
	 * client. The 300 by 200 hint box overlaps its upper right corner by 50 pixels.
	 */
	static final int WIDTH = 178;
	static final int HEIGHT = 163;

	/** Unemployment rate of the last check; NaN before it, which fails every comparison. */
	double lastUe = Double.NaN;
			
	/** Consultant on financial and employees areas. */
	EconomyConsultant(SHSimClient parent, GUI gui) {
		super(parent, gui);
		id = CT_ECONOMY;
	
		// pictures of this consultant
		sPathEasy = "img/objects/wirtschaftsberaterin_gelassen.gif";
		sPathCritical = "img/objects/wirtschaftsberaterin_ernst.gif";
		sPathAngry = "img/objects/wirtschaftsberaterin_wuet.gif";

		// left lower corner of the screen
		btnConsultant.setBounds(10, parent.getBounds().height-HEIGHT, WIDTH, HEIGHT);
		// right upper corner of the textbox
		bHint.setBounds(btnConsultant.getBounds().x + btnConsultant.getBounds().width - 50,
			btnConsultant.getBounds().y - 200 + 50, 300, 200);
	}
	
	public void loadParams(String fname)
	{
		// read values from .ini
		new IniFile(parent, fname);
	}

	public void confirm(int msgID)
	{
		super.confirm(msgID);
	}

	public void checkValues()
	{
		double actUe, actUeC;

		// Normal Checks
		if (map.rounds > 3) {
			// unemployment
			if (rewarn > 0) rewarn--;
			// This is double division, so zero employAbles yields NaN or Infinity, not an
			// exception, and NaN fails every comparison below.
			actUe = (double)map.unemployment / map.employAbles;
			// updateInfoPanel has already set parent.oldUnemployment to this month's rate, so the
			// rate is kept here on every call, also on those skipped below.
			double prevUe = lastUe;
			lastUe = actUe;
			// The countdown above runs on every call, but the checks proceed only when
			// Math.random() is at most 0.3, about 30% of the time.
			if (Math.random() > 0.3) return;
			
			// Compares with last round's rate and fires only on a rise; for example, 0.062 against
			// 0.060 rises by 0.002 and fires, setting rewarn to 4.
			if (actUe - prevUe > 0.001 && actUe > 0.05 && rewarn == 0) {
				eventPopup("Die Arbeitslosigkeit ist diesen Monat sehr stark angestiegen!",
					2);
				rewarn = 4;
			}
			
			// Checked before the 10% case, so at, say, 0.15 the stronger message wins and its
			// rewarn of 8 blocks the milder one.
			if (actUe > 0.13 && actUe - prevUe > 0 && rewarn == 0) {
				eventPopup("Die Arbeitslosigkeit ist extrem hoch und steigt weiter! Sie müssen etwas unternehmen! Sorgen Sie für ein besseres wirtschaftliches Umfeld!",
					3);
				rewarn = 8;
			}
			
			if (actUe > 0.1 && actUe - prevUe > 0 && rewarn == 0) {
				eventPopup("Die Arbeitslosigkeit ist hoch und steigt weiter!",
					2);
				rewarn = 8;
			}
			
			if (actUe < 0.03 && prevUe - actUe > 0 && rewarn == 0) {
				eventPopup("Super! Sie haben fast Vollbeschäftigung erreicht! Aber passen Sie auf, daß sich die Wirtschaft nicht überhitzt!",
					1);
				rewarn = 6;
			}
			
			for (int i = 0; i < map.cities.length; i++) {
				// A city is flagged when its satisfaction is below 40 and more than 2 points below
				// the overall value.
				if (map.cities[i].satisfaction < 40 &&
					map.cities[i].satisfaction < map.satisfaction - 2 && rewarn == 0) {
					eventPopup("In "+map.cities[i].name+" sind die Menschen sehr unzufrieden! Sie müssen umgehend etwas für diese Stadt tun, es sind bereits mehrere Demonstrationen geplant!",
						3, map.cities[i].x, map.cities[i].y);
					rewarn = 3;
				}
				actUeC = (double)map.cities[i].unemployment / map.cities[i].employAbles;
				if (actUeC - actUe > 0.03 && 
					(map.cities[i].rewarn & 2) == 0 && rewarn == 0) {
					eventPopup("In "+map.cities[i].name+" ist die Arbeitslosigkeit überdurchschnittlich hoch! Sie sollten sich dieser Stadt mehr annehmen!",
						2, map.cities[i].x, map.cities[i].y);
					// The bit is known to be clear here, so adding 2 sets it. rewarn 1 only blocks
					// the remaining checks of this call, since the next call counts it down to 0
					// before checking.
					map.cities[i].rewarn += 2; rewarn = 1;
				} else if (actUeC - actUe < 0) {
					// remove warning
					map.cities[i].rewarn &= ~2;
				}
				
				// failedJobs must exceed 2% of the city's employAbles in integer terms; 1,000
				// employAbles need more than 20.
				if (map.cities[i].failedJobs > map.cities[i].employAbles/50 &&
					rewarn == 0) {
					eventPopup("In "+map.cities[i].name+" konnten "+map.cities[i].failedJobs+" Arbeitsplätze nicht besetzt werden!",
						2, map.cities[i].x, map.cities[i].y);
					rewarn = 3;
				}
			}
		}
	}
}
