/*
 * Consultant that checks the budget on each call to checkValues. It sets or decays map.debtSatis
 * from the overall deficit. It raises popups for a year-end overall deficit, for one over-limit
 * city per call and for cities flagged as debt-free. The shared rewarn countdown, set after the
 * year-end warning, blocks city deficit warnings until it is back at zero.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.gui.GUI;

public class FinanceConsultant extends Consultant {

  static final int WIDTH = 161;
  static final int HEIGHT = 168;

  FinanceConsultant(SHSimClient parent, GUI gui) {
    super(parent, gui);
    id = CT_FINANCE;
    sPathEasy = "img/objects/finanzberater_gelassen.gif";
    sPathCritical = "img/objects/finanzberater_ernst.gif";
    sPathAngry = "img/objects/finanzberater_wuet.gif";

    // The button sits at the parent's bottom-left. The hint box starts 50 px left of the button's
    // right edge (10 + 161 - 50 = 121) and ends 50 px below the button's top.
    btnConsultant.setBounds(10, parent.getBounds().height - HEIGHT, WIDTH, HEIGHT);
    bHint.setBounds(btnConsultant.getBounds().x + btnConsultant.getBounds().width - 50,
                    btnConsultant.getBounds().y - 200 + 50, 300, 200);
  }

  public void loadParams(String fileName) {
  }

  public void checkValues() {
    if(map.rounds <= 4)return;
    if(rewarn > 0)rewarn--;

    // check overall debt
    if(map.payment-map.income > 0.15*map.income) { // Neuverschuldung mehr als 15% von Einnahmen!
      if(map.month == 12) {
        eventPopup("Unsere Neuverschuldung ist zu hoch! " +
                   "Die EU hat bereits massive Kritik an unserem Haushalt geübt. " +
                   "Wir sollten mehr sparen!",3);
        // Example: income 1000, payment 1200 and debt 5000 give max(0, 200*20/1000 - 3) = 1, plus
        // 5000/1000/5 = 1, so 2, which is inside the 0..20 clamp.
        map.debtSatis = Math.max(0, ((map.payment-map.income)*20/map.income -3));
        map.debtSatis += (map.debt/map.income)/5;
        map.debtSatis = Math.max(0,Math.min(map.debtSatis, 20));
        rewarn = 3; // do not warn for 3 rounds again!
      }
    } else {
      // With no excess deficit the value decays by 5% per call, e.g. 20 becomes 19.
      map.debtSatis = (int) (map.debtSatis * 95 / 100);
    }

    // check separate city debt
    for(int i=0;i<map.cities.length;i++) {
      // Incrementing sets bit 0 of the city's rewarn, so this branch warns a city only once. The
      // return also stops the loop, so later cities are not checked in that call.
      if( (map.cities[i].rewarn & 1) == 0 &&
          map.cities[i].payment-map.cities[i].income > 0.3*map.cities[i].income &&
          rewarn == 0) {
        eventPopup("In " + map.cities[i].name + " ist die Neuverschuldung sehr hoch! " +
                   "Greifen Sie sofort ein!",2,map.cities[i].x,map.cities[i].y);
        map.cities[i].rewarn++;
        return;
      }

      if(map.cities[i].repaidAllDebt) {
        eventPopup("Fantastisch! In "+ map.cities[i].name
                  +" wurden alle Haushaltsschulden abgebaut!", 1, map.cities[i].x, map.cities[i].y);
      }
    }
  }

}
