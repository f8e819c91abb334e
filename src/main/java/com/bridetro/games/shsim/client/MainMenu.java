/*
 * Builds the main-menu window of six buttons and forwards each choice to the SHSimClient it was
 * created with. Every button handler first removes this window from the client and re-enables the
 * client's layout. It then calls the matching client action, so the menu is already detached when
 * that action runs. MessageBox events reaching actionPerformed are relayed to the client as well.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.gui.Button;
import com.bridetro.gui.GUI;
import com.bridetro.gui.MessageBox;
import com.bridetro.gui.Window;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class MainMenu extends Window implements ActionListener {
    SHSimClient parent;

    /**
     * One GUI instance is shared by the window and all six buttons, each of which receives it
     * through setGUI before being added.
     */
    private GUI gui;
    private Button btnNewGame;
    private Button btnLoadGame;
    private Button btnSaveGame;
    private Button btnResumeGame;
    private Button btnOptions;
    private Button btnQuit;

    public MainMenu(SHSimClient parent) {
        this.parent = parent;
        initComponents();
    }

    /**
     * Only the save button is affected; the other five buttons stay enabled.
     */
    public void setButtonsEnabled(boolean enabled) {
        btnSaveGame.setEnabled(enabled);
    }

    /**
     * Changes only the resume button's text; its handler still calls resumeGame.
     */
    public void setContinueCaption(String caption) {
        btnResumeGame.setCaption(caption);
    }

    private void initComponents() {
        gui = new GUI();
        btnNewGame = new Button();
        btnLoadGame = new Button();
        btnSaveGame = new Button();
        btnResumeGame = new Button();
        btnOptions = new Button();
        btnQuit = new Button();

        // With a null layout, the setBounds calls below decide placement. Buttons are 220 by 20 at
        // x 20, starting at y 50 and stepping 40, so the last one sits at y 250.
        setLayout(null);

        setGUI(gui);
        setFillBackground(true);
        setTitle("\\bHauptmen\u00fc");
        btnNewGame.setGUI(gui);
        btnNewGame.setCaption("Neues Spiel starten");
        btnNewGame.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNewGameActionPerformed(evt);
            }
        });

        // Each listener is an anonymous class that forwards to a private handler, so all six
        // handlers follow one shape.
        add(btnNewGame);
        btnNewGame.setBounds(20, 50, 220, 20);

        btnLoadGame.setGUI(gui);
        btnLoadGame.setCaption("Spielstand laden");
        btnLoadGame.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLoadGameActionPerformed(evt);
            }
        });

        add(btnLoadGame);
        btnLoadGame.setBounds(20, 90, 220, 20);

        btnSaveGame.setGUI(gui);
        btnSaveGame.setCaption("Spiel speichern");
        btnSaveGame.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveGameActionPerformed(evt);
            }
        });

        add(btnSaveGame);
        btnSaveGame.setBounds(20, 130, 220, 20);

        btnResumeGame.setGUI(gui);
        btnResumeGame.setCaption("Spiel fortsetzen");
        btnResumeGame.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnResumeGameActionPerformed(evt);
            }
        });

        add(btnResumeGame);
        btnResumeGame.setBounds(20, 170, 220, 20);

        btnOptions.setGUI(gui);
        btnOptions.setCaption("Einstellungen");
        btnOptions.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOptionsActionPerformed(evt);
            }
        });

        add(btnOptions);
        btnOptions.setBounds(20, 210, 220, 20);

        btnQuit.setGUI(gui);
        btnQuit.setCaption("Spiel beenden");
        btnQuit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnQuitActionPerformed(evt);
            }
        });

        add(btnQuit);
        btnQuit.setBounds(20, 250, 220, 20);

    }

    private void btnQuitActionPerformed(java.awt.event.ActionEvent evt) {
        // Every handler below uses the same order: detach the menu, restore the client's layout,
        // then run the action.
        parent.remove(this);
        parent.enableLayout(true);
        parent.quitGame();
    }

    private void btnOptionsActionPerformed(java.awt.event.ActionEvent evt) {
        parent.remove(this);
        parent.enableLayout(true);
        parent.showOptions();
    }

    private void btnResumeGameActionPerformed(java.awt.event.ActionEvent evt) {
        parent.remove(this);
        parent.enableLayout(true);
        parent.resumeGame();
    }

    private void btnSaveGameActionPerformed(java.awt.event.ActionEvent evt) {
        parent.remove(this);
        parent.enableLayout(true);
        parent.saveGame();
    }

    private void btnLoadGameActionPerformed(java.awt.event.ActionEvent evt) {
        parent.remove(this);
        parent.enableLayout(true);
        parent.loadGame();
    }

    private void btnNewGameActionPerformed(java.awt.event.ActionEvent evt) {
        parent.remove(this);
        parent.enableLayout(true);
        parent.newGame();
    }

    /**
     * Reacts only to MessageBox sources; events from other sources are ignored. A result of 1
     * calls quitGame, and the event is then passed to the client whatever the result was.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof MessageBox) {
            MessageBox mb = (MessageBox)e.getSource();
            if (mb.getResult() == MessageBox.YES) {
                parent.quitGame();
            }
            parent.actionPerformed(e);
        }
    }
}
