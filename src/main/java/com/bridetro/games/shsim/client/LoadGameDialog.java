/*
 * Lists saved games for selection. The client fills the list with setSavedGames. OK hides the
 * window and calls loadGameQuestion on the client, which can then read the choice through
 * getSelected. Cancel only hides the window. Unlike the land windows, this one sends no
 * ActionEvent and calls the client directly.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.gui.Button;
import com.bridetro.gui.GUI;
import com.bridetro.gui.Label;
import com.bridetro.gui.ListBox;
import com.bridetro.gui.Window;

import java.awt.event.ActionEvent;

public class LoadGameDialog extends Window {
    SHSimClient parent;
    private GUI gui;
    private ListBox lbLoadableGames;
    private Button btnOK;
    private Button btnCancel;
    private Label lblSelectGame;

    public LoadGameDialog (SHSimClient parent) {
        this.parent = parent;
        initComponents();
    }

    public void setSavedGames (String[] savedGames) {
        lbLoadableGames.setItems(savedGames);
    }

    /**
     * Index into the array last given to setSavedGames.
     */
    public int getSelected () {
        return lbLoadableGames.getSelectedIndex();
    }

    private void initComponents () {// GEN-BEGIN:initComponents
        gui = new GUI();
        lbLoadableGames = new ListBox();
        btnOK = new Button();
        btnCancel = new Button();
        lblSelectGame = new Label();
        gui.setForegroundColor(java.awt.Color.black);

        setLayout(null);

        setGUI(gui);

        setTitle("\\bSpiel laden\\b");

        lbLoadableGames.setFillBackground(true);
        add(lbLoadableGames);
        lbLoadableGames.setBounds(10, 50, 350, 150);

        btnOK.setCaption("OK");
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed (java.awt.event.ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        add(btnOK);
        btnOK.setBounds(80, 240, 90, 22);

        btnCancel.setCaption("Abbrechen");
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed (java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        add(btnCancel);
        btnCancel.setBounds(210, 240, 90, 22);

        lblSelectGame.setGUI(gui);
        lblSelectGame.setCaption("Verfügbare Spielstände");
        add(lblSelectGame);
        lblSelectGame.setBounds(10, 30, 125, 18);

    }// GEN-END:initComponents

    private void btnCancelActionPerformed (ActionEvent evt) {
        setVisible(false);
    }

    private void btnOKActionPerformed (ActionEvent evt) {
        setVisible(false);
        // Hidden before control passes to the client, so the question is not shown on top of the
        // list.
        parent.loadGameQuestion();
    }
}
