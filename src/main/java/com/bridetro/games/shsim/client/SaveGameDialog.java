/*
 * Slot picker shared by loading and saving: five radio buttons, each with a caption label beside
 * it, a name field shown only when saving, and OK and Cancel buttons. The owner calls setMode to
 * choose load or save and setSlots to fill the captions. On OK the dialog removes itself from the
 * owner and hands back either the typed name (save) or the zero-based slot index from getSlot
 * (load). Clicking a caption checks the radio button in the same row. Because mode starts at 0,
 * which is LOAD, a dialog that was never given a mode acts as a load dialog on OK.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.gui.Button;
import com.bridetro.gui.GUI;
import com.bridetro.gui.Label;
import com.bridetro.gui.RadioButton;
import com.bridetro.gui.RadioButtonGroup;
import com.bridetro.gui.TextField;
import com.bridetro.gui.Window;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Listens to its own slot labels for mouse presses and relays action events to the owning client.
 */
public class SaveGameDialog extends Window
                            implements ActionListener, MouseListener {
  /**
   * Mode load game
   */
  public static final int LOAD = 0;
  /**
   * Mode save game
   */
  public static final int SAVE = 1;

  /**
   * Owner that receives the load or save request, Cancel's return to the main menu, and every
   * action event this dialog forwards.
   */
  SHSimClient parent;
  /**
   * Holds LOAD or SAVE and decides which branch OK takes; any other value makes OK do nothing.
   */
  int mode;

  /**
   * Create the Dialog.
   * @param parent the frame that is the parent of this dialog
   */
  public SaveGameDialog(SHSimClient parent) {
    this.parent = parent;
    initComponents();
    // Listeners are attached only after initComponents has created the labels, because before that
    // the label fields are still null.
    lblSlot1.addMouseListener(this);
    lblSlot2.addMouseListener(this);
    lblSlot3.addMouseListener(this);
    lblSlot4.addMouseListener(this);
    lblSlot5.addMouseListener(this);
  }

  /**
   * setMode
   *
   * @param mode int
   */
  public void setMode(int mode) {
    // Only the name field and its label depend on the mode; the slot rows are shown in both modes.
    this.mode = mode;
    tfGameName.setVisible(mode == SAVE);
    lblGameName.setVisible(mode == SAVE);
  }

  /**
   * activateGameName
   */
  public void activateGameName() {
    // Clears the field first so that focus lands in an empty field and no earlier name is kept.
    clearGameName();
    tfGameName.requestFocus();
  }

  /**
   * clearGameName
   */
  public void clearGameName() {
    tfGameName.setText("");
  }

  /**
   * setSlots
   */
  public void setSlots(String[] sg) {
    // A null array is ignored, and every caption keeps its current text.
    if (sg == null) {
      return;
    }
    // Each label is set only when the array reaches that index. With three names, labels 1 to 3
    // are updated and labels 4 and 5 keep their earlier captions. Entries past the fifth are
    // ignored.
    if (sg.length > 0) {
      lblSlot1.setCaption(sg[0]);
    }
    if (sg.length > 1) {
      lblSlot2.setCaption(sg[1]);
    }
    if (sg.length > 2) {
      lblSlot3.setCaption(sg[2]);
    }
    if (sg.length > 3) {
      lblSlot4.setCaption(sg[3]);
    }
    if (sg.length > 4) {
      lblSlot5.setCaption(sg[4]);
    }
  }

  /**
   * actionPerformed
   *
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    // Puts focus back in the name field before passing the event on, so typing continues there
    // after the owner handles it.
    tfGameName.requestFocus();
    parent.actionPerformed(e);
  }

  /**
   * getSlot
   *
   * @return int
   */
  public int getSlot() {
    // Returns the zero-based index of the checked slot. Slots 2 to 5 are tested in order, and the
    // default of 0 covers slot 1. If rbSlot4 is checked, the result is 3.
    int result = 0;
    if (rbSlot2.isChecked()) {
      result = 1;
    } else if (rbSlot3.isChecked()) {
      result = 2;
    } else if (rbSlot4.isChecked()) {
      result = 3;
    } else if (rbSlot5.isChecked()) {
      result = 4;
    }
    return result;
  }

  /**
   * mousePressed
   *
   * @param e MouseEvent
   */
  public void mousePressed(MouseEvent e) {
    // Matches the event source against each label by identity and checks the radio button in the
    // same row. This lets a click on a slot's caption select that slot for getSlot.
    if (e.getSource() == lblSlot1) {
      rbSlot1.setChecked(true);
    } else if (e.getSource() == lblSlot2) {
      rbSlot2.setChecked(true);
    } else if (e.getSource() == lblSlot3) {
      rbSlot3.setChecked(true);
    } else if (e.getSource() == lblSlot4) {
      rbSlot4.setChecked(true);
    } else if (e.getSource() == lblSlot5) {
      rbSlot5.setChecked(true);
    }
  }

  /**
   * Creates every widget and places it at fixed pixel bounds. The slot rows are 30 pixels apart,
   * starting at y 30, and each caption label sits at x 70, one pixel lower than its radio button.
   */
  private void initComponents() {
    gui = new GUI();
    radioButtonGroup1 = new RadioButtonGroup();
    tfGameName = new TextField();
    btnOK = new Button();
    btnCancel = new Button();
    lblGameName = new Label();
    rbSlot1 = new RadioButton();
    rbSlot2 = new RadioButton();
    rbSlot3 = new RadioButton();
    rbSlot4 = new RadioButton();
    rbSlot5 = new RadioButton();
    lblSlot1 = new Label();
    lblSlot2 = new Label();
    lblSlot3 = new Label();
    lblSlot4 = new Label();
    lblSlot5 = new Label();
    gui.setForegroundColor(Color.black);
    // With no layout manager, the setBounds calls below decide all positions directly.
    setLayout(null);
    setGUI(gui);
    setFillBackground(true);
    tfGameName.setGUI(gui);
    // Typed input is limited to the characters in this set, so the name passed to saveGame
    // contains only those characters.
    tfGameName.setLimitChars("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 -_.");
    add(tfGameName);
    tfGameName.setBounds(10, 200, 250, 16);
    
        btnOK.setGUI(gui);
        btnOK.setCaption("OK");
        // OK clicks go to btnOKActionPerformed and are not relayed through this dialog's own
        // actionPerformed.
        btnOK.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            btnOKActionPerformed(evt);
          }
        });
        
            add(btnOK);
            btnOK.setBounds(40, 230, 90, 20);
            
                btnCancel.setGUI(gui);
                btnCancel.setCaption("Abbrechen");
                // Cancel clicks go to btnCancelActionPerformed and likewise are not relayed.
                btnCancel.addActionListener(new ActionListener() {
                  public void actionPerformed(ActionEvent evt) {
                    btnCancelActionPerformed(evt);
                  }
                });
                
                    add(btnCancel);
                    btnCancel.setBounds(150, 230, 90, 20);
                    lblGameName.setCaption("Spielname:");
                    add(lblGameName);
                    lblGameName.setBounds(10, 180, 62, 20);
                    
                        rbSlot1.setCaption("\\c0000ff\\bSlot 1");
                        // Slot 1 starts checked, so getSlot returns 0 until the user picks another
                        // row.
                        rbSlot1.setChecked(true);
                        // All five buttons join the same group so that they act as one slot
                        // choice.
                        rbSlot1.setRadioButtonGroup(radioButtonGroup1);
                        add(rbSlot1);
                        rbSlot1.setBounds(10, 30, 60, 20);
                        rbSlot2.setCaption("\\c0000ff\\bSlot 2");
                        rbSlot2.setRadioButtonGroup(radioButtonGroup1);
                        add(rbSlot2);
                        rbSlot2.setBounds(10, 60, 60, 20);
                        rbSlot3.setCaption("\\c0000ff\\bSlot 3");
                        rbSlot3.setRadioButtonGroup(radioButtonGroup1);
                        add(rbSlot3);
                        rbSlot3.setBounds(10, 90, 60, 20);
                        
                            rbSlot4.setGUI(gui);
                            rbSlot4.setCaption("\\c0000ff\\bSlot 4");
                            rbSlot4.setRadioButtonGroup(radioButtonGroup1);
                            add(rbSlot4);
                            rbSlot4.setBounds(10, 120, 60, 20);
                            
                                rbSlot5.setGUI(gui);
                                rbSlot5.setCaption("\\c0000ff\\bSlot 5");
                                rbSlot5.setRadioButtonGroup(radioButtonGroup1);
                                add(rbSlot5);
                                rbSlot5.setBounds(10, 150, 60, 20);
                                // Captions start empty and stay empty until setSlots supplies
                                // text.
                                lblSlot1.setCaption("");
                                add(lblSlot1);
                                lblSlot1.setBounds(70, 31, 190, 19);
                                
                                    lblSlot2.setGUI(gui);
                                    lblSlot2.setCaption("");
                                    add(lblSlot2);
                                    lblSlot2.setBounds(70, 61, 190, 19);
                                    lblSlot3.setCaption("");
                                    add(lblSlot3);
                                    lblSlot3.setBounds(70, 91, 190, 19);
                                    lblSlot4.setCaption("");
                                    add(lblSlot4);
                                    lblSlot4.setBounds(70, 121, 190, 19);
                                    lblSlot5.setCaption("");
                                    add(lblSlot5);
                                    lblSlot5.setBounds(70, 151, 190, 19);
                                  }

                                  /**
                                   * Detaches the dialog, turns the owner's layout back on and
                                   * shows the main menu, without saving or loading.
                                   */
                                  private void btnCancelActionPerformed(ActionEvent evt) {
                                    parent.remove(this);
                                    parent.enableLayout(true);
                                    parent.showMainMenu();
                                  }

                                  /**
                                   * In both branches the dialog is removed from the owner before
                                   * the save or load call. Saving passes the typed name and then
                                   * re-enables the owner's layout. Loading passes the index from
                                   * getSlot.
                                   */
                                  private void btnOKActionPerformed(ActionEvent evt) {
                                    if (mode == SAVE) {
                                      System.out.println("SAVE");
                                      parent.remove(this);
                                      parent.saveGame(tfGameName.getText());
                                      parent.enableLayout(true);
                                    } else if (mode == LOAD) {
                                      System.out.println("LOAD");
                                      parent.remove(this);
                                      parent.loadGame(getSlot());
                                    }
                                  }

                                  /**
                                   * Widgets are created in initComponents and only rearranged
                                   * later, never replaced.
                                   */
                                  private GUI gui;
                                  private RadioButtonGroup radioButtonGroup1;
                                  private TextField tfGameName;
                                  private Button btnOK;
                                  private Button btnCancel;
                                  private Label lblGameName;
                                  private RadioButton rbSlot1;
                                  private RadioButton rbSlot2;
                                  private RadioButton rbSlot3;
                                  private RadioButton rbSlot4;
                                  private RadioButton rbSlot5;
                                  private Label lblSlot1;
                                  private Label lblSlot2;
                                  private Label lblSlot3;
                                  private Label lblSlot4;
                                  private Label lblSlot5;
                                }
