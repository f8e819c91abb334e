/*
 * Models a recycling yard as a flow-based disposal plant and connects it to the parent's shared
 * disposal popup and options dialog. showPopUp and showOptionsDialog fill those shared components
 * and register this yard as their listener. actionPerformed and hideDialogs deregister it, so only
 * the yard that opened a component handles its events. The options dialog chooses which dump or
 * incinerator receives the yard's residual waste, kept in restDisposal. Each update also charges
 * the maintenance costs to the map's recycling payment.
 */
package com.bridetro.games.shsim.client;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Vector;

// ******************************************************************************
// Recycling
// ******************************************************************************
// Model for a recycling yard
// ******************************************************************************
public class Recycling extends FlowDisposal
        implements ActionListener, Constants {

    /**
     * Uses German grouping with no decimals and is used only for the demolition cost in the
     * confirmation text.
     */
    DecimalFormat df;

    // ----------------------------------------------------------------------------
    // Recycling
    // ----------------------------------------------------------------------------
    public Recycling() {
        super();

        type = 40;
        // The offsets (0,-1), (1,-1) and (1,0), together with the anchor at (0,0), span a
        // two-by-two block of tiles.
        vAdditionalPoints.addElement(new Point(0, -1));
        vAdditionalPoints.addElement(new Point(1, -1));
        vAdditionalPoints.addElement(new Point(1, 0));

        df = new DecimalFormat();
        df.setDecimalFormatSymbols(new java.text.DecimalFormatSymbols(java.util.Locale.GERMANY));
        df.applyPattern("###,###,###,###");
    }

    // ****************************************************************************
    // getTooltip
    // ****************************************************************************
    public String getTooltip() {
        if (isFinished) {
            return "Recyclinghof: " + name;
        } else {
            // While under construction, the remaining time is buildingTime minus ownRounds; for
            // example, 12 and 5 give "7 Monate".
            return name + ", Restbauzeit: " + (buildingTime - ownRounds) + " Monate";
        }
    }
    
    // ****************************************************************************
    // showPopUp
    // ****************************************************************************
    public void showPopUp(int x, int y) {
        // An unfinished yard offers no popup and closes the parent's window instead.
        if (!isFinished) {
            parent.hideWindow();
            return;
        }

        // The popup is shared among plants, so this yard subscribes now and unsubscribes when the
        // popup is closed or hideDialogs runs.
        parent.popupDisposal.addActionListener(this);

        parent.popupDisposal.setTitle("\\b" + name);

        // Utilisation in whole percent, with zero capacity guarded to 0. For example, usedFlow 30
        // of flowCapacity 120 gives 3000/120 = 25.
        int v = (flowCapacity == 0) ? 0 : (usedFlow * 100 / flowCapacity);

        parent.popupDisposal.setCapacityType("Durchlaufkapazität");
        parent.popupDisposal.setDemand(v);

        parent.popupDisposal.setState(enable);

        // Clamps y so that the 100-pixel-high popup does not start lower than 100 pixels above the
        // parent's bottom edge.
        parent.popupDisposal.setBounds(x, Math.min(y, parent.getBounds().height - 100), 212, 100);

        parent.popupDisposal.setVisible(true);
        // Added at child position 0 of the parent after being made visible.
        parent.add(parent.popupDisposal, 0);
    }

    // ----------------------------------------------------------------------------
    // showOptionsDialog
    // ----------------------------------------------------------------------------
    public void showOptionsDialog() {
        if (!isFinished) {
            parent.hideWindow();
            return;
        }

        parent.dlgDisposal.addActionListener(this);

        parent.dlgDisposal.setTitle("\\b" + name);

        parent.dlgDisposal.setParent(this);

        // determine all dumps and incinerators
        Vector v = new Vector();
        System.out.println("DUmps allgemein: "+parent.map.disposalPlants.size());
        // Only dumps and incinerators can be chosen as targets for the residual waste; other
        // disposal plants are filtered out.
        for (int i = 0; i < parent.map.disposalPlants.size(); i++) {
            if (parent.map.disposalPlants.elementAt(i) instanceof Dump
                    || parent.map.disposalPlants.elementAt(i) instanceof Incinerator) {
                v.addElement(parent.map.disposalPlants.elementAt(i));
            }
        }
         if(v == null) {
            System.out.println("No dumps: null");
        }
        else{
            System.out.println("dumps: "+v.size());
        }

        // The button offers the opposite of the current state: decommission while enabled, and
        // reactivate while disabled.
        if (enable) {
            parent.dlgDisposal.setButtonCaption("Stilllegen");
        } else {
            parent.dlgDisposal.setButtonCaption("Reaktivieren");
        }

        parent.dlgDisposal.setChoiceCaption("Zugeordnete Deponie/Verbrennung");
        // Passes the candidates together with the current restDisposal so the dialog can show the
        // existing assignment.
        parent.dlgDisposal.setDumps(v, restDisposal);
        parent.dlgDisposal.setType(DP_NAMES[0]);

        // show the disposal dialog
        parent.dlgDisposal.setVisible(true);
        parent.add(parent.dlgDisposal, 0);
    }

    // ****************************************************************************
    // hideDialogs
    // ****************************************************************************
    public void hideDialogs() {
        // remove the popup and dialog components
        if (parent.popupDisposal != null) {
            // Only removes components that are currently shown, but always drops this yard's
            // listener so that a later opener does not notify it.
            if (parent.popupDisposal.isVisible()) {
                parent.remove(parent.popupDisposal);
            }
            parent.popupDisposal.removeActionListener(this);
        }

        if (parent.dlgDisposal != null) {
            if (parent.dlgDisposal.isVisible()) {
                parent.remove(parent.dlgDisposal);
            }
            parent.dlgDisposal.removeActionListener(this);
        }
    }

    // ****************************************************************************
    // update
    // ****************************************************************************
    // update the object and add the maintenance costs to the recycling payment
    // ****************************************************************************
    public void update() {
        super.update();

        // Runs after the base update and adds this period's maintenance costs, converted to long,
        // to the map-wide recycling payment.
        map.recyclingPayment += (long) maintenanceCosts;
    }

    // ****************************************************************************
    // actionPerformed
    // ****************************************************************************
    public void actionPerformed(ActionEvent e) {
        // Events are told apart by comparing the source with the shared dialog and the shared
        // popup.
        if (e.getSource().equals(parent.dlgDisposal)) {
            // IDs 2002, 2003 and 2004 each open a yes/no box with its own code (2, 3 or 4) for
            // demolish, reactivate or decommission. The box's answer is handled outside this
            // method.
            if (e.getID() == EVENT_BLDG_REMOVE) {
                parent.yesNoBox("Willst Du den Recyclinghof abreißen?\\n\\n"
                        + "\\bKosten: " + df.format(removeCosts / 1000000) + " Mio. €", MB_REALLYREMOVE_BLDG);
            } else if (e.getID() == EVENT_BLDG_ENABLE) {
                parent.yesNoBox("Willst Du den Recyclinghof reaktivieren?", MB_REALLYENABLE_BLDG);
            } else if (e.getID() == EVENT_BLDG_DISABLE) {
                parent.yesNoBox("Willst Du den Recyclinghof stilllegen?", MB_REALLYDISABLE_BLDG);
            } else if (e.getID() == EVENT_DLG_CONFIRM) {
                // On ID 2000 the dialog's current selection becomes the new target for the
                // residual waste.
                parent.remove(parent.dlgDisposal);
                restDisposal = parent.dlgDisposal.getDump();
            } else {
                parent.remove(parent.dlgDisposal);
                parent.dlgDisposal.removeActionListener(this);
            }

            // Every dialog event ends by closing the parent's window, including the branches that
            // only opened a yes/no box.
            parent.hideWindow();
        }
        // remove the popup dialog from the scene
        else if (e.getSource().equals(parent.popupDisposal)) {
            parent.remove(parent.popupDisposal);
            parent.popupDisposal.removeActionListener(this);

            // hide the window
            parent.hideWindow();
        }
    }

    // ****************************************************************************
    // loadDefaults
    // ****************************************************************************
    public void loadDefaults() {
        // Loads this type's settings under the key "Recycling".
        loadDefaults("Recycling");
    }
}
