/*
 * Models one tract of usable land on the map. Its per-type parameters are read from the Sim
 * settings section "Land:<type>", scaled by its area. On each simulation tick it adds its costs,
 * income, sustainability and cEI shares into the shared map totals, and it may randomly enter a
 * crisis that lasts several ticks. Clicking it shows either a read-only popup or an options
 * dialog, and both report back through actionPerformed. These windows are shared and owned by
 * parent, so this land is registered as their listener only while it has them shown.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.util.IniFile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class Land extends Element
implements ActionListener, Constants {
    /**
     * Counts every crisis started by any land instance; it is only ever incremented.
     */
    static int numCrisis = 0;
    /**
     * Buildings standing on this land; they decide whether the options dialog allows a type
     * change.
     */
    Vector buildingList = new Vector();
    public int lastingIndex;
    public int airPollReduction;
    /**
     * Land type code; L_NAMES and the dialog choice are indexed by type - 10, so codes start at
     * 10.
     */
    public int type;
    public int area;
    public int removeCosts;
    public int applyCosts;
    public int maintenanceCosts;
    public int cEI;
    public int income;
    public int waterPollution;
    public int crisisPotential;

    /**
     * Set when a change to a type of 12 or less randomly drew tile 16; the next change then
     * replaces tiles starting from 16 instead of from the old type.
     */
    public boolean isWillow = false;
    // 0: no crisis, 1: crisis just started, 2..4: crisis running
    int hasCrisis = 0;
    /**
     * Added to map.crisisLand while a crisis runs and removed when it ends, so every active crisis
     * raises the crisis chance of all land.
     */
    int MULTIPLE = 30;

    /**
     * Only sets type; fromType is not used and no defaults are reloaded.
     */
    public void convert (int fromType, int toType) {
        // Flaechennutzungswechsel von <fromType> nach <toType>
        type = toType;
    }


    public String getTooltip () {
        return name;
    }


    public void addBuilding (Building b) {
        buildingList.addElement(b);
    }


    public void removeBuilding (Building b) {
        buildingList.removeElement(b);
    }


    /**
     * Clamps y so the 133-pixel-high popup stays inside the parent, e.g. with parent height 600
     * and y 550 it is placed at 467.
     */
    public void showPopUp (int x, int y) {
        parent.popupLand.addActionListener(this);
        parent.popupLand.setTitle("\\b" + L_NAMES[type - L_BASE]);
        parent.popupLand.setWP(getWPPercent());
        parent.popupLand.setAPReduction(getAPPercent());
        parent.popupLand.setProductivity(income);
        parent.popupLand.setBounds(x, Math.min(y, parent.getBounds().height - 133), 200, 133);
        parent.add(parent.popupLand, 0);
        parent.popupLand.setVisible(true);
    }


    public void showOptionsDialog () {
        parent.play(parent.acLand);
        parent.dlgLand.addActionListener(this);
        parent.dlgLand.setTitle("\\bNutzfläche");
        parent.dlgLand.setItems(L_NAMES);
        parent.dlgLand.setParent(this);
        parent.dlgLand.setArea(area);
        parent.dlgLand.setSelectedIndex(type - L_BASE);
        // Stays true only if every building here is a PowerPlant of type 33; an empty list leaves
        // it true and so enables the choice.
        boolean onlyPowerPlants = true;
        for (int i = 0; i < buildingList.size(); i++) {
            if (!(buildingList.elementAt(i) instanceof PowerPlant)) {
                onlyPowerPlants = false;
                break;
            }
            if (((PowerPlant)buildingList.elementAt(i)).type != BT_PP_WIND) {
                onlyPowerPlants = false;
                break;
            }
        }
        parent.dlgLand.setTypeEnabled(onlyPowerPlants);
        parent.add(parent.dlgLand, 0);
        parent.dlgLand.setVisible(true);
    }

    
    /**
     * Removes the shared windows only if they are visible, and always unregisters, so later events
     * from them no longer reach this land.
     */
    public void hideDialogs () {
        if (parent.dlgLand != null) {
            if (parent.dlgLand.isVisible()) parent.remove(parent.dlgLand);
            parent.dlgLand.removeActionListener(this);
        }
        if (parent.popupLand != null) {
            if (parent.popupLand.isVisible()) parent.remove(parent.popupLand);
            parent.popupLand.removeActionListener(this);
        }
    }

    
    /**
     * Called once per tick. Crisis states: a new crisis sets hasCrisis to 1; the next tick adds
     * MULTIPLE and moves it to 2; it then counts up each tick and at 5 resets to 0, subtracting
     * MULTIPLE again. During a crisis, income is booked to sumRuralPayment instead of
     * sumRuralIncome, and cEI is weighted area/50 instead of area/1000.
     */
    public void update () {
        map.sumRuralPayment += maintenanceCosts;
        map.lastingIndex += lastingIndex;
        if (type == L_ECOLOGY) map.ecologicArea += area;
        if (type < L_NATURELAND) map.totalCultivationArea += area;
        if (hasCrisis == 1) {
            map.crisisLand += MULTIPLE;
            hasCrisis = 2;
        }
        // Only after round 5 and with no active crisis. The chance per tick is crisisLand *
        // crisisPotential * event[2].probability / 100000000, e.g. 300 * 500 * 10 gives 1.5%. If
        // map.crisisLand is 0, no crisis can start here.
        if (map.rounds > 5 && hasCrisis == 0 && (map.crisisLand * crisisPotential * map.event[2].probability) > 100000000 * Math.random()) {
            numCrisis++;
            hasCrisis = 1;
            map.event[2].x = x;
            map.event[2].y = y;
            parent.setCrisisArea(tag, true);
        }
        if (hasCrisis > 0) {
            map.ruralCEI += (cEI * area / 50);
            map.sumRuralPayment += income;
            if (hasCrisis > 1) hasCrisis++;
            if (hasCrisis == 5) {
                hasCrisis = 0;
                parent.setCrisisArea(tag, false);
                map.crisisLand -= MULTIPLE;
            }
        }
        else {
            map.ruralCEI += (cEI * area / 1000);
            map.sumRuralIncome += income;
        }
    }


    public long getWaterPollution () {
        return (waterPollution * area / 10);
    }


    public long getAirPollution () {
        return (-airPollReduction * area / 10);
    }


    public int getWPPercent () {
        return waterPollution * 100 / 50;
    }


    public int getAPPercent () {
        return airPollReduction * 100 / 15;
    }
    
    /**
     * All money, index, crisis and cEI values are multiplied by area; the two pollution values are
     * per unit. Loading also ends any crisis, subtracting MULTIPLE only from state 2 onward,
     * matching when update added it.
     */
    public void loadDefaults () {
        String sect = "Land:" + type;
        removeCosts = Sim.getInt(sect, "removeCosts") * area;
        applyCosts = Sim.getInt(sect, "applyCosts") * area;
        maintenanceCosts = Sim.getInt(sect, "maintenanceCosts") * area;
        income = Sim.getInt(sect, "income") * area;
        lastingIndex = Sim.getInt(sect, "lastIndex") * area;
        crisisPotential = Sim.getInt(sect, "crisisPotential") * area;
        airPollReduction = Sim.getInt(sect, "airPollReduction");
        waterPollution = Sim.getInt(sect, "waterPollution");
        cEI = Sim.getInt(sect, "cEI") * area;
        if (hasCrisis > 0) {
            if (hasCrisis > 1) map.crisisLand -= MULTIPLE;
            hasCrisis = 0;
            parent.setCrisisArea(tag, false);
        }
    }
    
    
    /**
     * Only the type is read from the save; everything else is recomputed, so area must already be
     * set.
     */
    public void loadValues (IniFile ini, String sect) {
        type = ini.readInt(sect,"type");
        loadDefaults();
    }


    /**
     * OK (id 2000) with a different type charges costs, swaps tiles, reloads defaults and spawns
     * entities; cancel or the same type skip all of that. In every case, consultant event 3040 +
     * index is sent and the dialog closed. Popup events send 3003.
     */
    public void actionPerformed (ActionEvent e) {
        if (e.getSource().equals(parent.dlgLand)) {
            int newType = parent.dlgLand.getSelectedIndex();
            parent.stop(parent.acLand);
            if ((e.getID() == EVENT_DLG_CONFIRM) && (newType + 10) != type) {
                parent.actualizeBudget(removeCosts);
                int yoff = 0;
                // Types up to 12 get tile offset 3, and with 30% probability use tile 16 instead.
                if (newType + 10 <= 12) yoff = 3;
                if (newType + 10 <= 12 && Math.random() < 0.3) {
                    parent.mapPanel.setAllTiles(parent.currentTag, isWillow ? 16 : type, 16, 0);
                    isWillow = true;
                }
                else {
                    int oldTag = type;
                    if (isWillow) oldTag = 16;
                    isWillow = false;
                    parent.mapPanel.setAllTiles(parent.currentTag, oldTag, (newType + 10), yoff);
                }
                type = newType + 10;
                // removeCosts was charged before this reload, so it belonged to the old type;
                // applyCosts read afterwards belongs to the new one.
                loadDefaults();
                parent.actualizeBudget(applyCosts);
                if (applyCosts > 0) parent.map.addChangedArea(this);
                parent.map.spawnEntitiesForElement(parent.mapPanel, this);
            }
            System.out.println("LandEvent:" + (TUT_LAND_ECO + newType));
            parent.sendConsultantEvent(TUT_LAND_ECO + newType);
            parent.remove(parent.dlgLand);
            parent.dlgLand.removeActionListener(this);
            parent.hideWindow();
        }
        else if (e.getSource().equals(parent.popupLand)) {
            parent.sendConsultantEvent(TUT_LANDPOPUP);
            parent.remove(parent.popupLand);
            parent.popupLand.removeActionListener(this);
            parent.hideWindow();
        }
    }
}
