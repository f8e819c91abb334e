/*
 * Builds a fixed-layout window that shows a power plant's maximum and average output, its cost and
 * its enabled state. The constructor lays out static captions beside empty value labels, and the
 * setters fill those labels afterwards. Every setter formats through one shared DecimalFormat with
 * German separators, so each setter reapplies its own pattern before formatting. The OK button
 * re-dispatches an ActionEvent with ID 2000 whose source is the window itself.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.gui.Button;
import com.bridetro.gui.GUI;
import com.bridetro.gui.Label;
import com.bridetro.gui.Window;

import java.awt.event.ActionEvent;
import java.text.DecimalFormat;

// ******************************************************************************
// PowerPlantPopup
// ******************************************************************************
// contains a popup with information about a power plant
// ******************************************************************************
public class PowerPlantPopup extends Window  implements Constants
{
    /**
     * Shared by all setters. Each call changes its pattern, so no setter can rely on the pattern
     * that another one left behind.
     */
    DecimalFormat df = new DecimalFormat();

    PowerPlant parent;
    private GUI gui;
    private Label label1;
    private Label label2;
    private Label label3;
    private Label lblCost;
    private Button btnOK;
    private Label lblAvgPower;
    private Label lblMaxPower;
    private Label lblState;

    // ****************************************************************************
    // PowerPlantPopup
    // ****************************************************************************
    public PowerPlantPopup()
    {
        // German symbols make '.' the grouping separator and ',' the decimal separator, so 12500
        // formats as 12.500.
        df.setDecimalFormatSymbols(new java.text.DecimalFormatSymbols(java.util.Locale.GERMANY));

        initComponents ();
    }


    // ****************************************************************************
    // setParent
    // ****************************************************************************
    public void setParent (PowerPlant parent)
    {
        this.parent = parent;
    }


    // ****************************************************************************
    // setMaxPower
    // ****************************************************************************
    public void setMaxPower (int v)
    {
        // Integer pattern with grouping: 1500 becomes 1.500, which gives the caption \b1.500MW
        // with no space before the unit.
        df.applyPattern("##,###");
        lblMaxPower.setCaption("\\b" + df.format( v ) + "MW");
    }


    // ****************************************************************************
    // setAvgPower
    // ****************************************************************************
    public void setAvgPower (int v)
    {
        // The pattern must be reapplied here because setCost may have left the two-decimal pattern
        // in df.
        df.applyPattern("##,###");
        lblAvgPower.setCaption("\\b" + df.format( v ) + "MW");
    }

    // ****************************************************************************
    // setCost
    // ****************************************************************************
    public void setCost (double v)
    {
        // Scales the value to millions and shows up to two decimals with a leading zero. 2500000
        // gives 2,5, and 1234567 gives 1,23 under DecimalFormat's default half-even rounding.
        df.applyPattern("#,##0.##");
        lblCost.setCaption("\\b" + df.format( v / 1000000.0 ) + " Mio. €" );
    }


    // ****************************************************************************
    // setState
    // ****************************************************************************
    public void setState (boolean isEnabled)
    {
        // The boolean selects one of two fixed status captions, so the label always shows one of
        // exactly two texts.
        if( isEnabled )
            lblState.setCaption("Status: \\baktiv");
        else
            lblState.setCaption("Status: \\bstillgelegt");
    }


    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        gui = new GUI();
        label1 = new Label();
        label2 = new Label();
        label3 = new Label();
        lblCost = new Label();
        btnOK = new Button();
        lblAvgPower = new Label();
        lblMaxPower = new Label();
        lblState = new Label();

        // The window and every child receive this same GUI instance below, so this foreground
        // colour is shared by all of them.
        gui.setForegroundColor(java.awt.Color.black);

        // With no layout manager, each child's position and size come only from its setBounds
        // call.
        setLayout(null);

        setGUI(gui);
        setFillBackground(true);
        setTitle("\\bKraftwerk\\b");
        label1.setGUI(gui);
        label1.setCaption("max. Leistung:");
        add(label1);
        // Rows are 20 pixels apart. Captions sit at x=10 and their value labels at x=100 on the
        // same y: 30 for maximum, 50 for average and 70 for cost. The state line is at 90 and OK
        // is at 110.
        label1.setBounds(10, 30, 80, 18);

        label2.setGUI(gui);
        label2.setCaption("mittlere. Leistung:");
        add(label2);
        label2.setBounds(10, 50, 94, 18);

        label3.setGUI(gui);
        label3.setCaption("Kosten/Jahr:");
        label3.setToolTip("Laufende Kosten pro Monat");
        add(label3);
        label3.setBounds(10, 70, 71, 18);

        lblCost.setGUI(gui);
        lblCost.setCaption("");
        add(lblCost);
        lblCost.setBounds(100, 70, 70, 20);

        btnOK.setGUI(gui);
        btnOK.setCaption("OK");
        btnOK.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnOKActionPerformed(evt);
            }
        });

        add(btnOK);
        btnOK.setBounds(60, 110, 60, 22);

        lblAvgPower.setGUI(gui);
        lblAvgPower.setCaption("");
        add(lblAvgPower);
        lblAvgPower.setBounds(100, 50, 70, 18);

        lblMaxPower.setGUI(gui);
        lblMaxPower.setCaption("");
        add(lblMaxPower);
        lblMaxPower.setBounds(100, 30, 70, 18);

        lblState.setGUI(gui);
        // Placeholder text that stays until setState is called.
        lblState.setCaption("lblState");
        add(lblState);
        lblState.setBounds(10, 90, 210, 18);

    }

    private void btnOKActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Fires a new event with this window as source and ID 2000, so listeners registered on the
        // window receive the OK press as if the window raised it.
        processEvent(new ActionEvent(this, EVENT_DLG_CONFIRM, ""));
    }


}
