/*
 * Dialog that asks for the name of a new building of a given type. It limits input to letters,
 * digits, umlauts, hyphen and space. Pressing Enter in the field or clicking OK validates the name
 * against the parent's existing names. The dialog then sends its own ActionEvent with a different
 * id for a clash and for a free name.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.gui.Button;
import com.bridetro.gui.GUI;
import com.bridetro.gui.Label;
import com.bridetro.gui.TextField;
import com.bridetro.gui.Window;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class NameWindow extends Window implements ActionListener {

    SHSimClient parent;
    String name;
    private GUI gui;
    private Label label2;
    private TextField tfName;
    private Button btnOK;
    private Label lblType;

    public NameWindow(SHSimClient parent) {
        this.parent = parent;
        initComponents();
        tfName.setLimitChars("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789äöüÄÖÜß- ");
        tfName.addActionListener(this);
    }

    /**
     * Stores the type name used as the prefix in the clash check, shows it, and clears the field
     * for new input.
     */
    public void setBuildingType(String name) {
        lblType.setCaption("\\b" + name);
        this.name = name;
        tfName.setText("");
    }

    /**
     * Returns the typed text only, without the type prefix.
     */
    public String getName() {
        return tfName.getText();
    }

    public void actionPerformed(ActionEvent e) {
        // Enter in the text field takes the same path as the OK button.
        if (e.getSource() instanceof TextField)
            btnOKActionPerformed(e);
    }

    public void setTextFocus() {
        tfName.requestFocus();
        System.out.println("Focus setzen!");
    }

    private void initComponents()
    {// GEN-BEGIN:initComponents
        gui = new GUI();
        label2 = new Label();
        tfName = new TextField();
        btnOK = new Button();
        lblType = new Label();

        gui.setForegroundColor(Color.black);
        setLayout(null);
        setGUI(gui);
        setFillBackground(true);
        setTitle("\\bNeubau");
        label2.setGUI(gui);
        label2.setCaption("Name des Neubaus:");
        add(label2);
        label2.setBounds(10, 30, 110, 19);

        tfName.setGUI(gui);
        add(tfName);
        tfName.setBounds(125, 50, 110, 17);

        btnOK.setGUI(gui);
        btnOK.setCaption("OK");
        btnOK.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnOKActionPerformed(evt);
            }
        }
        );
        add(btnOK);
        btnOK.setBounds(80, 80, 90, 22);

        lblType.setGUI(gui);
        lblType.setCaption("");
        add(lblType);
        lblType.setBounds(10, 50, 110, 19);

    }// GEN-END:initComponents

    private void btnOKActionPerformed(ActionEvent evt)
    {// GEN-FIRST:event_btnOKActionPerformed
        // An empty name is rejected by returning focus to the field, and no event is sent.
        if (tfName.getText().equals("")) {
            tfName.requestFocus();
            return;
        }
        // The full name checked is the type and the entered text joined by a space. Event id 2008
        // is sent when it is in use and 2007 otherwise, so listeners can tell the two outcomes
        // apart.
        if (parent.isNameInUse(name+" "+tfName.getText())) {
            processEvent(new ActionEvent(this, Constants.EVENT_NEWNAMEINUSE, ""));
        } else {
            processEvent(new ActionEvent(this, Constants.EVENT_NEWNAMEOK, ""));
        }
    }// GEN-LAST:event_btnOKActionPerformed
}
