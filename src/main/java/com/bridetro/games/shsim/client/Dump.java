/*
 * Models a waste dump that fills with solid waste up to a fixed capacity and loses a share of its
 * contents each round. Its pollution and per-unit price come from what it holds and what passed
 * through it. Waste arrives through addDisposal, which also counts usedFlow; updateDisposal turns
 * that flow and the maintenance costs into a price, and reset clears it again. The popup and
 * options dialog are shared windows owned by the parent client: showPopUp and showOptionsDialog
 * register this dump as their listener, and actionPerformed or hideDialogs unregister it. Round
 * values are saved and restored as a semicolon-separated string.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.util.IniFile;
import com.bridetro.util.StringUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Vector;

/**
 * A dump is a waste dump which is able to store solid waste up to a specified
 * capacity.
 */
public class Dump extends DisposalPlant implements ActionListener, Constants {

    /** How much waste can be stored in this dump */
    public int capacity;
    /** Share of waste (in 1/10000) which is reduced each round */
    public int selfReduction;
    /** How much we disposed into now */
    public int storedDisposal;
    /**
     * Waste accepted since the last reset, not counting any amount refused for lack of space.
     */
    public int usedFlow;

    DecimalFormat df;
    
    public Dump() {
        super();
        // what kind of disposal is this plant?
        type = 42;
        // German symbols use '.' as the grouping separator, so 12345678 is shown as 12.345.678.
        df = new DecimalFormat();
		df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.GERMANY));
        df.applyPattern("###,###,###,###");
    }
    
    /**
     * The field order here must match the parse order in loadSaveGameValues.
     */
    public String saveSaveGameValues() {
        return waterPollution + ";" + price + ";" + storedDisposal + ";" + usedFlow;
    }
    
    /**
     * Expects four numeric fields in the order saveSaveGameValues writes them; a non-numeric field
     * makes Integer.parseInt throw.
     */
    public void loadSaveGameValues(String vals) {
        Vector toks = StringUtil.tokenize(vals, ";");
        waterPollution = Integer.parseInt((String)toks.elementAt(0));
        price = Integer.parseInt((String)toks.elementAt(1));
        storedDisposal = Integer.parseInt((String)toks.elementAt(2));
        usedFlow = Integer.parseInt((String)toks.elementAt(3));
    }

    /** Update all waste, waterPollution will be calculated at the getMethod */
    public void update() {
    	super.update();
    	// The long cast keeps storedDisposal*(10000 - selfReduction) from overflowing int. For
    	// example, 1,000,000 stored with selfReduction 50 leaves 1,000,000*9950/10000 = 995,000.
    	storedDisposal = (int)((long)storedDisposal * (10000 - selfReduction) / 10000);
	}
    
    public void updateDisposal() {
        // With no flow this round, the full monthly maintenance share is billed to the nearest
        // city. Otherwise it is spread over the flow as a unit price on top of a base of 10:
        // maintenance 1,200,000 and usedFlow 5,000 give 100,000/5,000 + 10 = 30.
        if (usedFlow == 0) {
            // use maintenancecosts instead
            nearestCity.sumDisposalPayment += maintenanceCosts / 12;
        } else {
            price = (maintenanceCosts / 12) / usedFlow + 10;
        }
    }

    /** Resets the used flow */
    public void reset() {
        // After this, addDisposal counts flow anew, so a later updateDisposal prices only the
        // waste added since this call.
        usedFlow = 0;
    }
    
    /** Waterpollution of a dump is based on the amount of stored
     * disposal. */
    public long getWaterPollution() {
        // The division comes first and truncates, so less than 100,000 stored gives no water
        // pollution, and 250,000 gives twice mainWaterPollution.
        waterPollution = mainWaterPollution * (storedDisposal / 100000 );
        return waterPollution;
    }

    /** Airpollution of a dump is based on the amount of stored
     * disposal. */
    public long getAirPollution() {
        // Unlike water pollution, this multiplies before dividing, so it grows with every unit
        // stored; 50,000 stored gives mainAirPollution*5.
        airPollution = mainAirPollution * storedDisposal / 10000;
        return airPollution;
    }

    public String getTooltip() {
        if (isFinished) return name;
        // While under construction, the tooltip adds the remaining months, buildingTime minus the
        // rounds already built.
        return name + ", Restbauzeit: " + (buildingTime - ownRounds) + " Monate";
    }

    /** Display main PopUp Menu (with bigger capacity-bar)*/
    public void showPopUp(int x, int y) {
        // finalize PopUp-Box before showing
        parent.popupDisposal.addActionListener(this);
        parent.popupDisposal.setTitle("\\b"+name);
        // Keeps the 100-pixel-high popup above the parent's bottom edge by capping y at
        // height-100.
        parent.popupDisposal.setBounds(x, Math.min(y,parent.getBounds().height-100), 212, 100);
        // set value of relationship
        int v = capacity == 0 ? 0 : storedDisposal*100 / capacity;
        parent.popupDisposal.setCapacityType("Deponiekapazität");
        // Fill level in percent, with a capacity of zero shown as 0 instead of dividing by zero;
        // 30,000 of 120,000 gives 25.
        parent.popupDisposal.setDemand(v);
        parent.popupDisposal.setState(enable);

        // show the attached dialog
        parent.popupDisposal.setVisible(true);

        // add it to the main window
        parent.add(parent.popupDisposal, 0);
    }
    
    public void showOptionsDialog() {
        // when clicked send removeEvent or changeEvent

        // finalize Settings for PowerPlant Dialog
        parent.dlgPower.addActionListener(this);
        parent.dlgPower.setTitle("\\b"+name);
        parent.dlgPower.setBackgroundImagePath("img/gui/bg_abfallents_anlagen.gif");
        parent.dlgPower.setParent(this);
        parent.dlgPower.setType(DP_NAMES[2]);
        if (enable) {
            parent.dlgPower.setButtonCaption("Stilllegen");
        } else {
            parent.dlgPower.setButtonCaption("Reaktivieren");
        }

        // show the attached dialog
        parent.dlgPower.setVisible(true);

        // add it to the main window
        parent.add(parent.dlgPower, 0);
    }

    /**
     * Closes whichever shared window is shown and always detaches this dump as listener, so later
     * clicks on those windows no longer reach it; the null checks cover windows the parent has not
     * created.
     */
    public void hideDialogs() {
    	// remove the popup if it is visible
    	if (parent.dlgPower != null) {
	        if (parent.dlgPower.isVisible()) {
	            parent.remove(parent.dlgPower);
	        }
	        // remove dialog
	        parent.dlgPower.removeActionListener(this);
    	}
    	if (parent.popupDisposal != null) {
	        if (parent.popupDisposal.isVisible()) {
	            parent.remove(parent.popupDisposal);
	        }
	        // remove dialog
	        parent.popupDisposal.removeActionListener(this);
    	}
    }
    /**
     * Adds disposal to this dump plant. If not enough space is left in this dump plant, it does
     * not accept every disposal and returns the number.
     */
    public int addDisposal(int amount) {
        // Example: with capacity 100 and 90 stored, amount 30 raises storedDisposal to 120. The 20
        // over capacity are cut off, usedFlow grows by only 10, and 20 is returned to the caller.
        storedDisposal += amount;
        usedFlow += amount;
        // if too many, top us and return the amount of disposal which is
        // no longer accepted
        if (storedDisposal > capacity) {
            int diff = storedDisposal - capacity;
            storedDisposal = capacity;
            // part of disposal summed up in usedFlow would be lost
            // we have to subtract it to avoid an overflow.
            usedFlow -= diff;
            return diff;
        }
        return 0;
    }

    public void actionPerformed(ActionEvent e) {
        // Options dialog events: 2002 asks to confirm demolition, with the cost in whole millions
        // (2,500,000 shows as 2). 2004 asks to confirm shutting down, and 2000 closes the dialog
        // and notifies the consultants with 3006. Any other ID, such as cancel or enable, only
        // reaches hideWindow below.
        if (e.getSource().equals(parent.dlgPower)) {
            if (e.getID() == EVENT_BLDG_REMOVE) {
            	parent.yesNoBox("Willst Du diese Mülldeponie abreißen?\\n\\n\\bKosten: "+df.format(removeCosts/1000000)+" Mio. €", MB_REALLYREMOVE_BLDG);
            } else if (e.getID() == EVENT_BLDG_DISABLE) {
            	parent.yesNoBox("Willst Du diese Mülldeponie stilllegen?\\nVORSICHT! Eine Mülldeponie kann nicht mehr reaktiviert werden!", MB_REALLYDISABLE_BLDG);
            } else if (e.getID() == EVENT_DLG_CONFIRM) {
                // remove Dialog
                parent.dlgPower.removeActionListener(this);
                parent.remove(parent.dlgPower);
                parent.sendConsultantEvent(TUT_DUMPDLG);
            }
            // Runs for every event from the options dialog, whichever branch was taken.
            parent.hideWindow();
        } else if (e.getSource().equals(parent.popupDisposal)) {
            // close itself
            parent.popupDisposal.removeActionListener(this);
            parent.remove(parent.popupDisposal);
            // The popup only has OK, so any event from it closes the popup and notifies the
            // consultants with 3007.
            parent.sendConsultantEvent(TUT_DUMPPOPUP);
            parent.hideWindow();
        }
    }
    
    /** Reads many default values for the dump  */
    public void loadDefaults(String tag) {
        super.loadDefaults(tag);
        // The superclass reads the shared defaults first; selfReduction comes from the same tag.
        selfReduction = Sim.getInt(tag, "selfReduction");
    }
    
    /** Reads many default values for the dump  */
    public void loadDefaults() {
        loadDefaults("Dump");
    }
    
    /** Reads values from a IniFile  */
    public void loadValues(IniFile ini, String sect) {
        // Defaults are loaded first so the section's own values can override them.
        loadDefaults();
        super.loadValues(ini, sect);
        // Capacity and stored waste are kept in the ini file in units of ten, so a capacity of 500
        // there becomes 5,000.
        capacity = ini.readInt(sect, "capacity")*10;
        storedDisposal = ini.readInt(sect, "storedDisposal")*10;
        // The starting price equals the base of 10 that updateDisposal adds to the maintenance
        // share.
        price = 10;
    }
}
