/*
 * Holds the state shared by all waste-processing buildings: water pollution, price, and the city
 * nearest to the plant. Subclasses supply the plant-specific rules for disposal, updates and
 * save-game text. loadDefaults reads the base pollution value and finds the nearest city.
 * getWaterPollution copies that value into waterPollution once the plant is finished, and
 * getWPPercent works from that copy.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.util.IniFile;

public abstract class DisposalPlant extends Building {
  public int waterPollution;
  public int price;
  // Hauptvariablen, nach denen die Verschmutzung berechnet wird
  int mainWaterPollution;
  int mainAirPollution;
  // die nächstgelegene Stadt
  City nearestCity;

  public abstract String saveSaveGameValues();
  public abstract void loadSaveGameValues(String values);
  public abstract void updateDisposal();
  
  public void reset() {
  }
  
  public abstract int addDisposal(int amount);

  public int getWPPercent() {
    // Scales the pollution by three times the square of loadsRange; for example, 600 / (10*10*3) =
    // 2. The result depends on the last call to getWaterPollution, because that method is what
    // sets waterPollution.
    return waterPollution/(loadsRange*loadsRange*3);
  }
  
  public long getWaterPollution() {
    if (isFinished) {
      waterPollution=mainWaterPollution;
      return waterPollution;
    } else {
      // A plant that is still under construction reports no pollution and leaves waterPollution
      // unchanged.
      return 0;
    }
  }
  
  public void sendFinishMessage() {
    // The message is sent with mood 1, which Consultant treats as C_EASYGOING, and with the
    // plant's map position.
    parent.addEvent(Constants.CT_ECOLOGY,"Anlage fertiggestellt!","Die M\u00fcllverarbeitungsanlage "+name+" wurde fertiggestellt.",x,y,1);
  }
  
  public void loadDefaults(String sect) {
    super.loadDefaults(sect);
    mainWaterPollution=Sim.getInt(sect,"waterPollution");
    int dmin=100000;
    // Finds the closest city by a linear search. If there are no cities, or every city is 100000
    // or more away, nearestCity keeps its previous value.
    for (int i=0;i<map.cities.length;i++) {
      int d=Element.distance(this,map.cities[i]);
      if (d<dmin) {
        dmin=d;
        nearestCity=map.cities[i];
      }
    }
  }
  
  public void loadValues(IniFile ini, String sect) {
    super.loadValues(ini,sect);
  }
  
}
