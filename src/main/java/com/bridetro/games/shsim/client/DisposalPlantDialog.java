/*
 * Edits one disposal plant's settings. It shows the plant type and a list of dumps the player can
 * assign, with the distance to the selected dump, plus OK, Cancel, shut-down/reactivate, demolish
 * and info buttons. The buttons do not act here. Each one becomes an ActionEvent with its own ID
 * (2000 OK, 2001 cancel, 2002 remove, 2003 enable, 2004 disable), passed through processEvent to
 * the listeners registered on the window. Call setParent before setDumps, because filling the list
 * computes the distance from the parent plant at once, and the info and enable handlers read it
 * too.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.gui.Button;
import com.bridetro.gui.Choice;
import com.bridetro.gui.GUI;
import com.bridetro.gui.Label;
import com.bridetro.gui.Window;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class DisposalPlantDialog extends Window implements Constants {

    /**
     * Plant being edited; set through setParent and read by the distance, info and enable
     * handlers.
     */
    DisposalPlant parent;
    /**
     * Holds the dumps in the same order as the entries of chDump, so a selected index maps
     * straight back to its DisposalPlant.
     */
    Vector dumps;

    /** Creates new form DisposalPlantDialog */
    public DisposalPlantDialog() {
        initComponents();
    }

    /** Set the parent DisposalPlant object */
    public void setParent(DisposalPlant parent) {
        DisposalPlant previous = this.parent;
        this.parent = parent;
        // Clicks on the type label go to the plant's own parent object, not to the listeners of
        // this window.
        if (previous == null || previous.parent != this.parent.parent) {
            lblType.addActionListener(this.parent.parent);
        }
    }

    /** Set the displayed type or caption. */
    public void setType(String _type) {
        lblType.setCaption("Typ: " + _type);
        // Only the first two DP_NAMES get a help ID; for any other type the label keeps whatever
        // help ID it had before.
        if (_type.equals(DP_NAMES[0])) {
        	lblType.setHelpID(74);
        } else if (_type.equals(DP_NAMES[1])) {
        	lblType.setHelpID(72);
        }
    }
    
    public void setChoiceCaption(String _caption) {
        lblDump.setCaption(_caption);
    }

    /** Initializes the dump choice */
    public void setDumps(Vector _dumps, DisposalPlant d) {
        dumps = _dumps;
        // The list is rebuilt from scratch, so calling this again with another vector replaces
        // every entry.
        chDump.removeAllItems();
        for (int i = 0; i < _dumps.size(); i++) {
            chDump.addItem(((DisposalPlant)_dumps.elementAt(i)).name);
        }
        // The given plant is preselected only when it is in the list; otherwise the selection
        // stays as the Choice leaves it after the items are added.
        if (_dumps.size() > 0 && _dumps.indexOf(d) >= 0) {
            chDump.setSelectedIndex(Math.min(_dumps.size()-1,_dumps.indexOf(d)));
        }
        // Refreshes the distance label for the new selection; this reads both parent and the
        // selected dump.
        chDumpActionPerformed(null); // update distance
    }

    /** Returns the selected Dump in the dump choice */
    public DisposalPlant getDump() {
        // Relies on dumps and chDump sharing indices, which setDumps ensures by adding the names
        // in vector order.
        return (DisposalPlant)dumps.elementAt(chDump.getSelectedIndex());
    }

    /** Set caption on enable/disable button */
    public void setButtonCaption(String _caption) {
        btnEnable.setCaption(_caption);
    }
    
    private GUI gui;
    private Label lblType;
    private Label lblDump;
    private Choice chDump;
    private Button btnOK;
    private Button btnCancel;
    private Button btnEnable;
    private Button btnRemove;
    private Label label1;
    private Label lblDistance;
    private Button btnInfo;
    
    /**
     * Builds a fixed absolute layout (setLayout(null)) in which every component gets hard-coded
     * pixel bounds, and routes each button's clicks to its own handler method.
     */
    private void initComponents() {
    	
    gui = new GUI();
    lblType = new Label();
    lblDump = new Label();
    chDump = new Choice();
    btnOK = new Button();
    btnCancel = new Button();
    btnEnable = new Button();
    btnRemove = new Button();
    label1 = new Label();
    lblDistance = new Label();
    btnInfo = new Button();

    gui.setForegroundColor(java.awt.Color.black);

    setLayout(null);

    setGUI(gui);
    setBackgroundImageAlignment(8);
    setBackgroundImagePath("img/gui/bg_abfallents_anlagen.gif");
    setFillBackground(true);
    setTitle("\\bParameter\\b");
    lblType.setGUI(gui);
    lblType.setCaption("Typ der Abfallentsorgunsanlage");
    add(lblType);
    lblType.setBounds(10, 30, 165, 18);

    lblDump.setGUI(gui);
    lblDump.setCaption("Zugeordnete Deponie");
    add(lblDump);
    lblDump.setBounds(10, 60, 190, 18);

    chDump.setGUI(gui);
    chDump.setDropdownFillBackground(true);
    chDump.setFillBackground(true);
    chDump.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
    chDumpActionPerformed(evt);
        }
    });

    add(chDump);
    chDump.setBounds(10, 80, 190, 17);

    btnOK.setGUI(gui);
    btnOK.setCaption("OK");
    btnOK.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
    btnOKActionPerformed(evt);
        }
    });

    add(btnOK);
    btnOK.setBounds(10, 210, 90, 22);

    btnCancel.setGUI(gui);
    btnCancel.setCaption("Abbrechen");
    btnCancel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
    btnCancelActionPerformed(evt);
        }
    });

    add(btnCancel);
    btnCancel.setBounds(110, 210, 90, 22);

    btnEnable.setCaption("Stilllegen");
    btnEnable.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
    btnEnableActionPerformed(evt);
        }
    });

    add(btnEnable);
    btnEnable.setBounds(110, 120, 90, 22);

    btnRemove.setCaption("Abreißen");
    btnRemove.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
    btnRemoveActionPerformed(evt);
        }
    });

    add(btnRemove);
    btnRemove.setBounds(110, 150, 90, 22);

    label1.setGUI(gui);
    label1.setCaption("Entfernung:");
    add(label1);
    label1.setBounds(10, 100, 60, 18);

    lblDistance.setGUI(gui);
    lblDistance.setCaption("");
    add(lblDistance);
    lblDistance.setBounds(70, 100, 60, 18);

    btnInfo.setGUI(gui);
    btnInfo.setCaption("\\bInfo");
    btnInfo.setToolTip("weitere Informationen zu diesem Typ der Abfallentsorgung");
    btnInfo.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
    btnInfoActionPerformed(evt);
        }
    });

    add(btnInfo);
    btnInfo.setBounds(110, 180, 90, 22);


    }

    private void btnInfoActionPerformed(ActionEvent evt) {
            parent.parent.showInfoBox(parent.type);
    }

    // Updates the distance
    private void chDumpActionPerformed(ActionEvent evt) {
            // The distance is the whole-field value from Element.distance scaled by
            // Sim._kmPerField. For example, the plant at (0,0) and a dump at (3,4) are 5 fields
            // apart, shown as 5 times _kmPerField km.
            if (chDump.getSelectedIndex() < 0) {
                lblDistance.setCaption("");
                return;
            }
            lblDistance.setCaption("\\b"+(Element.distance(parent, (Element)dumps.elementAt(chDump.getSelectedIndex())) * Sim._kmPerField) + "km");
    }

    private void btnRemoveActionPerformed(ActionEvent evt) {
            // send removeEvent
            processEvent(new ActionEvent(this, EVENT_BLDG_REMOVE, ""));
    }

    private void btnEnableActionPerformed(ActionEvent evt) {
            // Picks the event from the plant's current state: an active plant asks to be disabled
            // (2004), an inactive one to be enabled (2003), so the caption given through
            // setButtonCaption should match that state.
            if (parent.enable) {
                    // send disableEvent
                    processEvent(new ActionEvent(this, EVENT_BLDG_DISABLE, ""));
            } else {
                    // send enableEvent
                    processEvent(new ActionEvent(this, EVENT_BLDG_ENABLE, ""));
            }
    }

    private void btnCancelActionPerformed(ActionEvent evt) {
            // send cancel Event
            processEvent(new ActionEvent(this, EVENT_DLG_CANCEL, ""));
    }

    private void btnOKActionPerformed(ActionEvent evt) {
            processEvent(new ActionEvent(this, EVENT_DLG_CONFIRM, ""));
    }
    
    
}
