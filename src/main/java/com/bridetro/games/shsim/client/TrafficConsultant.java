/*
 * Shows traffic warnings through the Consultant base class. The constructor sets this consultant's
 * id and its three image paths. It also anchors the button at the parent's bottom-left corner and
 * the hint box above and to the right of it.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.gui.GUI;

public class TrafficConsultant extends Consultant {
  final static int WIDTH = 179;
  final static int HEIGHT = 174;
  
  TrafficConsultant(SHSimClient parent, GUI gui) {
    super(parent, gui);
    id=CT_TRAFFIC;
    sPathEasy = "img/objects/verkehrsberater_gelassen.gif";
    sPathCritical = "img/objects/verkehrsberater_ernst.gif";
    sPathAngry = "img/objects/verkehrsberater_wuet.gif";
    btnConsultant.setBounds(10,parent.getBounds().height - HEIGHT,WIDTH,HEIGHT);
    // The hint box starts 50 px inside the button's right edge and 150 px above the button's top.
    bHint.setBounds(btnConsultant.getBounds().x+btnConsultant.getBounds().width-50,btnConsultant.getBounds().y-200+50,300,200);
  }
  
  public void loadParams(String fileName) {
  }
  
  /**
   * Checks run only after round 10. rewarn acts as a cooldown counter. Every warning needs rewarn
   * == 0 and sets it to between 4 and 6, so at most one warning appears per call, and earlier
   * checks take priority. After a warning the following calls stay silent until the counter is
   * back at zero.
   */
  public void checkValues() {
    if (map.rounds > 10) {
      // Warnungen runterzählen
      if (rewarn > 0)
        rewarn--;
      // Strassen zu voll
      if (map.trafficUsage > 70 && rewarn == 0) {
        eventPopup("Die Stra\u00dfen sind stark \u00fcberf\u00fcllt, es gibt \u00fcberall Staus! "+
                   "Verbessern Sie das Stra\u00dfennetz und f\u00f6rdern Sie die Nutzung "+
                   "von \u00d6ffentlichen Verkehrsystemen!",2);
        rewarn = 6;
      }
      for (int i=0; i<map.cities.length; i++) {
        if (map.cities[i].trafficPercent > 80 && rewarn == 0) {
          eventPopup(map.cities[i].name+" steht kurz vor dem Verkehrsinfarkt, "+
                     "verbessern Sie die Stra\u00dfensituation und Erh\u00f6hen "+
                     "Sie den Anteil am \u00d6ffentlichen Nahverkehr!",3,map.cities[i].x,map.cities[i].y);
          rewarn = 5;
        }
      }
      for (int i=0; i<map.ways.length; i++) {
        // The warned flag limits each road to one overload warning; it is never cleared here.
        if (map.ways[i].averPercent > 95 && rewarn == 0 && !map.ways[i].warned) {
          eventPopup("Die "+map.ways[i].name+" ist vollkommen \u00fcberlastet!",2,map.ways[i].x,map.ways[i].y);
          map.ways[i].warned = true;
          rewarn = 5;
        }
      }
      if (map.cityOPNVShare < 10 && rewarn == 0) {
        eventPopup("Der Anteil des st\u00e4dtischen \u00f6ffentlichen Nahverkehr ist sehr niedrig!",2);
        rewarn = 4;
      }
      if (map.railShare < 10 && rewarn == 0) {
        eventPopup("Der Bahnanteil im \u00dcberlandverkehr ist sehr niedrig! "+
                   "Verst\u00e4rken Sie ihre Aktivit\u00e4ten, um mehr LKWs auf "+
                   "die Schiene zu bekommen.",2);
        rewarn = 6;
      }
    }
  }
}
