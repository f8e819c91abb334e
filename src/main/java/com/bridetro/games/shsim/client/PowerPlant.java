/*
 * Power plant building for types 30 to 36; subtracting 30 from the type gives the index into
 * PP_NAMES. Each update adds its output, regenerative share and costs to the map's monthly totals,
 * and for type 30 it may start map event 1, which raises cEI twenty-fold. The plant has no windows
 * of its own. It fills the client's shared popupPower and dlgPower, registers itself as their
 * listener, and turns their action ids into consultant events or yes/no questions. loadDefaults
 * takes base values from the simulation settings and adds the research bonus. loadValues and
 * loadSaveGameValues then overwrite selected fields.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.util.IniFile;
import com.bridetro.util.StringUtil;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Vector;

/**
 *  Kraftwerke, s.a. Constants.PP_NAMES[]
 */
public class PowerPlant extends Building implements ActionListener,Constants {
    public int averagePower;
    public int maxPower;
    /**
     * cEI as it was before the type 30 event multiplied it, and after loadDefaults the baseline
     * loaded there; update compares against it.
     */
    public int oldCEI;
    // Risiko einer Stromunterversorgung
    public double noPowerRisk;
    /** Allgemeiner Forschungsgrad, wirkt in Promille auf die Kraftwerksleistung
     */
    public static int researchGrade=0;
    /**
     * Formats with German grouping; 12000000 becomes "12.000.000".
     */
    DecimalFormat df = new DecimalFormat();    
    public PowerPlant() {
        df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.GERMANY));
        df.applyPattern("###,###,###,###");
    }
    /**
     * Each call adds more cells to vAdditionalPoints, so call it only once per plant.
     */
    public void setType(int type) {
        // Types 30, 31, 35 and 36 cover a 2x2 block: the anchor cell plus the cells above it,
        // above-right and to the right.
        if (type == BT_PP_NUCLEAR | (type == BT_PP_COAL) | (type == BT_PP_GEOTHERM) | (type == BT_PP_HYDROGEN))  // 2x2 Felder...
        {
            vAdditionalPoints.addElement(new Point(0, -1));
            vAdditionalPoints.addElement(new Point(1, -1));
            vAdditionalPoints.addElement(new Point(1, 0));
        }
        else if (type == BT_PP_BIOGAS) { // 2 Felder
            // Type 34 covers the anchor cell and the cell above it.
            vAdditionalPoints.addElement(new Point(0, -1));
        }
        this.type=type;
    }
    /** Liefert Tooltip-Text für das Felderrechteck zurück.
     */
    public String getTooltip() {
        // A finished plant shows its average output; a plant still being built shows buildingTime
        // minus ownRounds, for example 24 minus 10 gives 14 months.
        if (isFinished) return name+", Leistung: "+averagePower+"MWh";
        else return name+", Restbauzeit: " + (buildingTime-ownRounds)+ " Monate" ;
    }
  
    public void showPopUp(int x, int y) {
        parent.popupPower.addActionListener(this);
        parent.popupPower.setParent(this);
        parent.popupPower.setTitle("\\b" + name);
        parent.popupPower.setMaxPower(maxPower);
        parent.popupPower.setAvgPower(averagePower);
        parent.popupPower.setCost(maintenanceCosts);
        parent.popupPower.setState(this.enable);
        // Keeps the 145 px popup inside the parent; with a parent height of 600, a click at y 550
        // puts it at 455.
        parent.popupPower.setBounds(x, Math.min(y,parent.getBounds().height-145), 180, 145);
        parent.add(parent.popupPower, 0);
        parent.popupPower.setVisible(true);
    }

    public void showOptionsDialog() {
        parent.play(parent.acEnergy);
        parent.dlgPower.addActionListener(this);
        parent.dlgPower.setTitle("\\b"+name);
        parent.dlgPower.setBackgroundImagePath("img/gui/bg_kraftwerk.gif");
        parent.dlgPower.setParent(this);
        // Only valid for types 30 and up, because the type is turned into a PP_NAMES index.
        parent.dlgPower.setType(PP_NAMES[type - PP_BASE]);
        // The button caption matches the current state, and PowerPlantDialog uses the same enable
        // flag to choose event 2004 (shut down) or 2003 (reactivate).
        if (enable) parent.dlgPower.setButtonCaption("Stilllegen");
        else parent.dlgPower.setButtonCaption("Reaktivieren");
        parent.add(parent.dlgPower, 0);
        parent.dlgPower.setVisible(true);
    }
    public void hideDialogs() {
        if (parent.popupPower!=null) {
            if (parent.popupPower.isVisible()) parent.remove(parent.popupPower);
            // The listener is always removed, even when the window is hidden, so a shared window
            // opened later for another plant does not report back to this one.
            parent.popupPower.removeActionListener(this);
        }
        if (parent.dlgPower!=null) {
            if (parent.dlgPower.isVisible()) parent.remove(parent.dlgPower);
            parent.dlgPower.removeActionListener(this);
        }
    }
    /** Meldet die Fertigstellung des Kraftwerks (nicht für Typ 32 und 33). */
    public void sendFinishMessage() {
        if (type==BT_PP_SOLAR | type==BT_PP_WIND) return;
        parent.addEvent(CT_ENERGY,"Anlage fertiggestellt!","Das Kraftwerk "+name+" wurde fertiggestellt.",x,y,1);
    }
    public void update() {
        // When cEI has fallen below oldCEI, it becomes half their product; for example oldCEI 10
        // and cEI 4 give 20.
        if (cEI<oldCEI)
            cEI=(oldCEI*cEI)/2;
        if (enable&isFinished) {
            map.averPowerSupply+=averagePower;
            // Types 32, 33, 34 and 36 also count as regenerative output; solar (32) and wind (33)
            // are tallied separately below as well.
            if (type == BT_PP_SOLAR | type == BT_PP_WIND | type==BT_PP_GEOTHERM | type==BT_PP_BIOGAS) {
                map.regenerativePower+=averagePower;
            }
            map.maxPowerSupply+=maxPower;
            map.sumPowerPayment+=maintenanceCosts;
            if (type==BT_PP_SOLAR)
                map.noPowerSolar+=averagePower;
            if (type==BT_PP_WIND)
                map.noPowerWind+=averagePower;
            
            // After round 15, a running type 30 plant starts event 1 with a chance of probability
            // in 1000 per update; 5 means 0.5%. cEI is saved first so the twenty-fold value can be
            // compared against it later.
            if (type == BT_PP_NUCLEAR && map.rounds>15&&map.event[1].probability>Math.random()*1000) {
                oldCEI=cEI;
                cEI*=20;
                map.launchEvent(1,this);
            }
        }
        if (!(enable) & isFinished) { // stillgelegtes Kraftwerk, Kosten pro Monat
            // A finished plant that is shut down still costs half its maintenance, using integer
            // division.
            map.sumPowerPayment+=(maintenanceCosts/2);
        }
        // Runs last, so the base class sees the cEI adjusted above.
        super.update();
    }

    public long getAirPollution() {
        // Plants that are shut down or not yet finished report no air pollution.
        if (enable&&isFinished) return airPollution;
        else
            return 0;
    }

    public long getWaterPollution() {
            return 0;
    }


  /** Speichert Bauwerkswerte für einen Spielstand.
   * Damit später die charakteristischen Eigenschaften gespeichert/
   * wiederhergestellt werden können!
   */
  public String saveSaveGameValues() {
      // The field order here must match the indexes read in loadSaveGameValues.
      return averagePower+";"+maxPower+";"+airPollution+";"+
             cEI;
  }

  public void loadSaveGameValues(String s) {
      // In den Werten fehlen noch "enable"
      Vector v = StringUtil.tokenize(s,";");
      averagePower = Integer.parseInt((String) v.elementAt(0));
      maxPower = Integer.parseInt((String) v.elementAt(1));
      airPollution = Integer.parseInt((String) v.elementAt(2));
      cEI = Integer.parseInt((String) v.elementAt(3));
  }

  public void loadDefaults() {
    // The settings section is named after the type; type 31 reads "PowerPlant:31".
    String sect="PowerPlant:"+type;
    loadDefaults(sect);
    averagePower=Sim.getInt(sect,"averagePower");
    maxPower=Sim.getInt(sect,"maxPower");
    
    // researchGrade is applied in per mille; grade 250 with researchPowerPlus 400 adds 100, using
    // integer division.
    averagePower+=
        (researchGrade*Sim.getInt(sect,"researchPowerPlus")/1000);
    maxPower+=
        (researchGrade*Sim.getInt(sect,"researchPowerPlus")/1000);

    airPollution-=(int)(Sim.eCalc(researchGrade,10000)*10000.0*Sim.getInt(sect,"researchAPReduct"));
    // The research reduction can be larger than the base pollution, so the result is kept at 0 or
    // above.
    if (airPollution<0) airPollution=0;  
    // Stores the freshly loaded cEI as the baseline that update compares against.
    oldCEI=cEI;
  }
  
  public void loadValues(IniFile ini,String sect) {
    super.loadValues(ini,sect);
    // The defaults are loaded after the base values, and the ini's averagePower and maxPower then
    // overwrite them, falling back to the default-plus-research values when a key is missing.
    loadDefaults();
    
    averagePower=ini.readInt(sect,"averagePower",averagePower);
    maxPower=ini.readInt(sect,"maxPower",maxPower);
  }

  /** Wird bei Buttonaktionen aufgerufen
   */
  public void actionPerformed (ActionEvent e) {
    if (e.getSource().equals(parent.dlgPower)) {
      // Any action from the dialog stops the sound that showOptionsDialog started.
      parent.stop(parent.acEnergy);
      // Id 2000 is OK. It closes the dialog and sends the consultant event for this type; types 35
      // and 36 send none. The listener is removed only on this path.
      if (e.getID()==EVENT_DLG_CONFIRM) {
        parent.remove(parent.dlgPower);
        parent.hideWindow();
        switch (type) {
          case BT_PP_NUCLEAR:
            parent.sendConsultantEvent(TUT_PP_AKW_DLG);
            break;
          case BT_PP_COAL:
            parent.sendConsultantEvent(TUT_PP_KKW_DLG);
            break;
          case BT_PP_SOLAR:
            parent.sendConsultantEvent(TUT_PP_SOLAR_DLG);
            break;
          case BT_PP_WIND:
            parent.sendConsultantEvent(TUT_PP_WIND_DLG);
            break;
          case BT_PP_BIOGAS:
            parent.sendConsultantEvent(TUT_PP_BIOGAS_DLG);
            break;
        }
        parent.dlgPower.removeActionListener(this);
      }
      else if (e.getID()==EVENT_BLDG_REMOVE) { // Abreisen
        // Demolition, shutdown and reactivation are only asked here; the dialog stays open, and
        // the codes 2, 4 and 3 given to yesNoBox identify the answer.
        parent.yesNoBox("Willst Du dieses Kraftwerk abreißen?\\n\\n\\bKosten: "+
                          df.format(removeCosts/1000000)+" Mio. €",MB_REALLYREMOVE_BLDG);
      }
      else if (e.getID()==EVENT_BLDG_DISABLE) { // Stilllegen
        parent.yesNoBox("Willst Du dieses Kraftwerk stilllegen?",MB_REALLYDISABLE_BLDG);
      }
      else if (e.getID()==EVENT_BLDG_ENABLE) { // Reaktivieren
        parent.yesNoBox("Willst Du dieses Kraftwerk wieder in Betrieb nehmen?",MB_REALLYENABLE_BLDG);
      }
    }
    else if (e.getSource().equals(parent.popupPower)) {
      // Any action from the popup closes it and removes this plant as its listener.
      parent.sendConsultantEvent(TUT_POWERPOPUP);
      parent.remove(parent.popupPower);
      parent.popupPower.removeActionListener(this);
      parent.hideWindow();
    }
  }
}
