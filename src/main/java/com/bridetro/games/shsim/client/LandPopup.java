/*
 * Read-only info window for one land tract. Land sets the water-pollution bar, the
 * air-pollution-reduction bar and the productivity label, then listens for the event sent on OK.
 * The bars are added after the generated components so they share its gui, and they are inserted
 * at index 0.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.gui.Button;
import com.bridetro.gui.GUI;
import com.bridetro.gui.Label;
import com.bridetro.gui.Window;

import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class LandPopup extends Window implements Constants {
    DecimalFormat df = new DecimalFormat();
    RelationBar rbWP;
    RelationBar rbAP;

    private GUI gui;
    private Label label2;
    private Label label3;
    private Label lblProductivity;
    private Button btnOK;
    private Label label1;

    public LandPopup () {
        df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.GERMANY));
        initComponents();
        initOwnComponents();
    }


    public void setWP (int percent) {
        rbWP.setValue(percent);
    }


    public void setProductivity (int productivity) {
        // The pattern is applied on every call; with German symbols, 1234567 prints as 1.234.567
        // €.
        df.applyPattern("#,###,###");
        lblProductivity.setCaption("\\b" + df.format(productivity) + " \u20AC");
    }


    public void setAPReduction (int percent) {
        rbAP.setValue(percent);
    }

    public void initOwnComponents () {
        rbWP = new RelationBar(gui, 10, 2, 6, 100);
        rbWP.setBounds(110, 34, 70, 10);
        add(rbWP, 0);
        rbAP = new RelationBar(gui, 10, 2, 6, 100);
        // Only the air bar is marked neutral; both use the same constructor parameters.
        rbAP.setNeutral(true);
        rbAP.setBounds(110, 74, 70, 10);
        add(rbAP, 0);
    }

    private void initComponents () {// GEN-BEGIN:initComponents
        gui = new GUI();
        label2 = new Label();
        label3 = new Label();
        lblProductivity = new Label();
        btnOK = new Button();
        label1 = new Label();
        gui.setForegroundColor(java.awt.Color.black);

        setLayout(null);

        setGUI(gui);

        setFillBackground(true);

        setTitle("\\bNutzfläche\\b");

        label2.setCaption("Wasserbelastung:");
        add(label2);
        label2.setBounds(10, 30, 98, 18);

        label3.setCaption("Wirtsch. Leistung:");
        add(label3);
        label3.setBounds(10, 50, 97, 18);

        lblProductivity.setCaption("");
        add(lblProductivity);
        lblProductivity.setBounds(110, 50, 70, 18);

        btnOK.setCaption("OK");
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed (java.awt.event.ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        add(btnOK);
        btnOK.setBounds(70, 100, 60, 22);

        label1.setCaption("CO2-Abbau:");
        add(label1);
        label1.setBounds(10, 70, 80, 18);

    }// GEN-END:initComponents

    /**
     * Land checks only the source for popup events, so the id 2000 carries no meaning there.
     */
    private void btnOKActionPerformed (ActionEvent evt) {
        processEvent(new ActionEvent(this, EVENT_DLG_CONFIRM, ""));
    }
}
