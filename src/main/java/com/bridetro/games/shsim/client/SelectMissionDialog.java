/*
 * Mission chooser: a drop-down lists mission names, and the selected entry's description and
 * picture are shown below it. setMissions stores the Mission array and adds the names in array
 * order, so a drop-down index is also an array index. The selection handler uses that to look up
 * the description and image. OK sets the owner's gameMode to -3, removes the dialog, re-enables
 * layout and starts the mission named by the selected item. Cancel returns to the main menu.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.gui.Button;
import com.bridetro.gui.Choice;
import com.bridetro.gui.GUI;
import com.bridetro.gui.ImageButton;
import com.bridetro.gui.Label;
import com.bridetro.gui.RadioButtonGroup;
import com.bridetro.gui.TextComponent;
import com.bridetro.gui.Window;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Relays action events to the owning client.
 */
public class SelectMissionDialog extends Window
                      implements ActionListener, Constants {
  /**
   * Owner that receives the chosen mission, the Cancel request and forwarded action events.
   */
  SHSimClient parent;
  /**
   * Parallel to the drop-down items: entry i supplies the description and image for item i.
   */
  Mission[] missions;

  /**
   * Create the Dialog.
   * @param parent the frame that is the parent of this dialog
   */
  public SelectMissionDialog(SHSimClient parent) {
    this.parent = parent;
    initComponents();
  }

  /**
   * setMissions
   *
   * @param m Mission[]
   */
  public void setMissions(Mission[] m) {
    // Old items are removed first, so repeated calls replace the list and do not add to it.
    missions = m;
    chMissions.removeAllItems();
    for (int i = 0; i < missions.length; i++) {
      chMissions.addItem(missions[i].name);
    }
    // The description is cleared in every case. With an empty array it stays empty, nothing is
    // selected and the picture keeps its previous image.
    tcMission.setText("");
    // The first mission is preselected and shown. With three missions, index 0 is selected and
    // missions[0]'s description and image appear.
    if (missions.length > 0) {
      chMissions.setSelectedIndex(0);
      tcMission.setText(missions[0].description);
      imgPic.setImageNormal(missions[0].imgName);
    }
  }

  /**
   * actionPerformed
   *
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    // Passes every action event straight to the owner.
    parent.actionPerformed(e);
  }

  /**
   * Builds the widgets at fixed pixel bounds: a choice at the top, a fixed hint text below it,
   * then the picture on the left and the description on the right.
   */
  private void initComponents() {
    gui = new GUI();
    rbgMissions = new RadioButtonGroup();
    btnOK = new Button();
    Cancel = new Button();
    lblMission = new Label();
    chMissions = new Choice();
    label2 = new Label();
    tcMission = new TextComponent();
    imgPic = new ImageButton();
    textComponent1 = new TextComponent();
    gui.setForegroundColor(Color.black);
    // With no layout manager, each setBounds call sets a widget's final position.
    setLayout(null);
    setGUI(gui);
    setFillBackground(true);
    setTitle("\\bMission auswählen\\b");
    
        btnOK.setGUI(gui);
        btnOK.setCaption("OK");
        btnOK.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            btnOKActionPerformed(evt);
          }
        });
        
            add(btnOK);
            btnOK.setBounds(80, 270, 90, 20);
            
                Cancel.setGUI(gui);
                Cancel.setCaption("Abbrechen");
                Cancel.addActionListener(new ActionListener() {
                  public void actionPerformed(ActionEvent evt) {
                    CancelActionPerformed(evt);
                  }
                });
                
                    add(Cancel);
                    Cancel.setBounds(230, 270, 90, 20);
                    
                        lblMission.setCaption("\\bAuswahl\\b");
                        add(lblMission);
                        lblMission.setBounds(10, 30, 90, 19);
                        
                            chMissions.setGUI(gui);
                            chMissions.setDropdownFillBackground(true);
                            // Selection changes are routed to chMissionsActionPerformed, which
                            // refreshes the description and picture.
                            chMissions.addActionListener(new ActionListener() {
                              public void actionPerformed(ActionEvent evt) {
                                chMissionsActionPerformed(evt);
                              }
                            });
                            
                                add(chMissions);
                                chMissions.setBounds(10, 50, 370, 16);
                                label2.setCaption("\\bBeschreibung\\b");
                                add(label2);
                                label2.setBounds(10, 140, 130, 19);
                                
                                    tcMission.setGUI(gui);
                                    add(tcMission);
                                    tcMission.setBounds(110, 160, 270, 100);
                                    
                                        imgPic.setGUI(gui);
                                        imgPic.setDrawBorder(false);
                                        add(imgPic);
                                        imgPic.setBounds(10, 160, 100, 100);
                                        // A borderless text block with no scrollbar and fixed
                                        // text; it is not tied to the selected mission.
                                        textComponent1.setDrawBorder(false);
                                        textComponent1.setHasScrollbar(false);
                                        textComponent1.setText("Wenn Du das Spiel noch nicht kennst, solltest Du zunächst den Schnelleinstieg lesen. Hier erhältst Du alle wichtigen Informationen zur Bedienung des Spiels. Weitere ausführliche Informationen findest Du im Tutorial.");
                                        add(textComponent1);
                                        textComponent1.setBounds(10, 70, 370, 60);
                                      }

                                      /**
                                       * Uses the drop-down's selected index directly as an index
                                       * into missions. Resetting the scroll position makes each
                                       * new description start at its top.
                                       */
                                      private void chMissionsActionPerformed(ActionEvent evt) {
                                        tcMission.setText(missions[chMissions.getSelectedIndex()].description);
                                        tcMission.setScrollPos(0, true);
                                        imgPic.setImageNormal(missions[chMissions.getSelectedIndex()].imgName);
                                      }

                                      /**
                                       * Detaches the dialog, re-enables the owner's layout and
                                       * shows the main menu, without starting anything.
                                       */
                                      private void CancelActionPerformed(ActionEvent evt) {
                                        parent.remove(this);
                                        parent.enableLayout(true);
                                        parent.showMainMenu();
                                      }

                                      /**
                                       * gameMode is set before startMission is called. The mission
                                       * is passed by the selected item's text, which is the
                                       * Mission's name, and not by the Mission object.
                                       */
                                      private void btnOKActionPerformed(ActionEvent evt) {
                                        parent.gameMode = -3;
                                        parent.remove(this);
                                        parent.enableLayout(true);
                                        parent.startMission(chMissions.getItems(chMissions.getSelectedIndex()));
                                      }
                                      /**
                                       * Widgets are created once in initComponents.
                                       */
                                      private GUI gui;
                                      private RadioButtonGroup rbgMissions;
                                      private Button btnOK;
                                      private Button Cancel;
                                      private Label lblMission;
                                      private Choice chMissions;
                                      private Label label2;
                                      private TextComponent tcMission;
                                      private ImageButton imgPic;
                                      private TextComponent textComponent1;
                                    }
