/*
 * Window for choosing a land type. Before showing it, Land fills it via setItems, setParent,
 * setArea, setSelectedIndex and setTypeEnabled, and the dialog previews the switching cost
 * whenever the choice changes. OK and Cancel are re-sent as ActionEvents on this window with ids
 * 2000 and 2001, which Land.actionPerformed tells apart. setParent must come before setArea and
 * before any user input, since those read parent.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.gui.Button;
import com.bridetro.gui.Choice;
import com.bridetro.gui.GUI;
import com.bridetro.gui.Label;
import com.bridetro.gui.Window;

import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class LandDialog extends Window
        implements Constants {
    Land parent;
    /**
     * German symbols give dot grouping, e.g. 1234567 prints as 1.234.567.
     */
    DecimalFormat df = new DecimalFormat();

    private GUI gui;
    private Label lblType;
    private Choice chType;
    private Button btnOK;
    private Button button2;
    private Label label1;
    private Label lblCost;
    private Button btnInfo;
    private Label label2;
    private Label lblArea;

    public LandDialog () {
        df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.GERMANY));
        df.applyPattern("###,###,###,###");
        initComponents();
        parent = parent;
    }

    public void setParent (Land parent) {
        this.parent = parent;
    }


    public void setItems (String[] items) {
        chType.setItems(items);
    }


    /**
     * Shows parent.area converted via Sim._kmPerField squared, so setParent must have been called
     * first.
     */
    public void setArea (int area) {
        lblArea.setCaption("\\b" + df.format(parent.area * Sim._kmPerField * Sim._kmPerField) + "km\u00b2");
    }


    /**
     * Ignores indices past the item list, and resets the cost preview to zero because keeping the
     * current type costs nothing.
     */
    public void setSelectedIndex (int index) {
        if (index < chType.getItems().length) chType.setSelectedIndex(index);
        lblCost.setCaption("\\b0 \u20AC");
    }


    public int getSelectedIndex () {
        return chType.getSelectedIndex();
    }
    
    
    /**
     * The tooltip tells the player why the choice is locked.
     */
    public void setTypeEnabled (boolean enabled) {
        chType.setEnabled(enabled);
        if (enabled) {
            chType.setToolTip("Hier kannst Du den Typ dieser Nutzfläche ändern.");
        } else {
            chType.setToolTip("Solange ein Gebäude auf dieser Fläche steht, kann ihr Type nicht geändert werden.");
        }
    }

    /**
     * Builds every widget with absolute pixel bounds; the initial choice items are replaced later
     * by setItems.
     */
    private void initComponents () {// GEN-BEGIN:initComponents
        gui = new GUI();
        lblType = new Label();
        chType = new Choice();
        btnOK = new Button();
        button2 = new Button();
        label1 = new Label();
        lblCost = new Label();
        btnInfo = new Button();
        label2 = new Label();
        lblArea = new Label();
        gui.setForegroundColor(java.awt.Color.black);

        setLayout(null);

        setGUI(gui);

        setBackgroundImagePath("img/gui/bg_nutzflaeche.gif");
        setFillBackground(true);

        setTitle("\\bNutzflächenparameter\\b");

        lblType.setGUI(gui);
        lblType.setCaption("Typ der Fläche");
        add(lblType);
        lblType.setBounds(10, 30, 82, 18);

        chType.setGUI(gui);
        chType.setDropdownFillBackground(true);
        chType.setItems(new String[]{"Konventioneller Anbau",
                                     "Ökologischer Anbau",
                                     "Genmanipulierter industrieller Anbau",
                                     "Wald",
                                     "Wiese",
                                     "Naturschutzgebiet"
                        });
        chType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed (java.awt.event.ActionEvent evt) {
                chTypeActionPerformed(evt);
            }
        });

        add(chType);
        chType.setBounds(10, 50, 250, 17);

        btnOK.setGUI(gui);
        btnOK.setCaption("OK");
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed (java.awt.event.ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        add(btnOK);
        btnOK.setBounds(40, 120, 90, 22);

        button2.setGUI(gui);
        button2.setCaption("Abbrechen");
        button2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed (java.awt.event.ActionEvent evt) {
                button2ActionPerformed(evt);
            }
        });

        add(button2);
        button2.setBounds(150, 120, 90, 22);

        label1.setGUI(gui);
        label1.setCaption("\\bKosten:");
        add(label1);
        label1.setBounds(10, 90, 50, 18);

        lblCost.setGUI(gui);
        lblCost.setCaption("");
        add(lblCost);
        lblCost.setBounds(60, 90, 90, 18);

        btnInfo.setGUI(gui);
        btnInfo.setCaption("\\bInfo");
        btnInfo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed (java.awt.event.ActionEvent evt) {
                btnInfoActionPerformed(evt);
            }
        });

        add(btnInfo);
        btnInfo.setBounds(150, 90, 90, 22);

        label2.setCaption("\\bFläche:");
        add(label2);
        label2.setBounds(10, 70, 54, 18);

         lblArea.setCaption("");
        add(lblArea);
        lblArea.setBounds(60, 70, 90, 18);

    }// GEN-END:initComponents

    /**
     * Builds a throwaway Land of the chosen type and area to read its applyCosts, and adds the
     * current land's removeCosts. The sum is shown in whole millions, e.g. 3500000 + 1200000 shows
     * 4 Mio. €. A new Land starts with hasCrisis 0, so loadDefaults skips its crisis branch.
     */
    private void chTypeActionPerformed (ActionEvent evt) {
        if (chType.getSelectedIndex() != parent.type - L_BASE) {
            Land land = new Land();
            land.type = L_BASE + chType.getSelectedIndex();
            land.area = parent.area;
            land.loadDefaults();
            lblCost.setCaption("\\b" + df.format((land.applyCosts + parent.removeCosts) / 1000000) + " Mio. \u20AC");
            System.out.println("apply: " + land.applyCosts + " remove: " + parent.removeCosts);
        }
        else {
            lblCost.setCaption("\\b0 \u20AC");
        }
    }

    private void btnInfoActionPerformed (ActionEvent evt) {
        // Shows info for the land's current type, not the one selected in the choice.
        parent.parent.showInfoBox(parent.type);
    }

    private void button2ActionPerformed (ActionEvent evt) {
        // Id 2001 is not 2000, so Land closes the dialog without changing the type.
        processEvent(new ActionEvent(this, EVENT_DLG_CANCEL, ""));
    }

    private void btnOKActionPerformed (ActionEvent evt) {
        processEvent(new ActionEvent(this, EVENT_DLG_CONFIRM, ""));
    }


}
