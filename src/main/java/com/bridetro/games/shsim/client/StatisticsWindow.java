/*
 * Shows a statistics dialog whose nine radio buttons each load one series from parent.map into
 * parent.statsView. Each series comes with its own colour, y unit and downScale. All controls use
 * absolute bounds, and the radio buttons share one group, so only one is checked at a time. init
 * must be called after construction to select and draw the population series. OK removes the
 * window from the parent and fires an ActionEvent from it to its listeners.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.gui.Button;
import com.bridetro.gui.GUI;
import com.bridetro.gui.RadioButton;
import com.bridetro.gui.RadioButtonGroup;
import com.bridetro.gui.Window;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class StatisticsWindow extends Window {
  /**
   * Provides statsView, the shared graph component, and map, which holds the stat_ series Vectors.
   */
  SHSimClient parent;
  private GUI gui;
  private RadioButtonGroup radioButtonGroup1;
  private Button btnOK;
  private RadioButton radioButton1;
  private RadioButton radioButton2;
  private RadioButton radioButton3;
  private RadioButton radioButton4;
  private RadioButton radioButton5;
  private RadioButton radioButton6;
  private RadioButton radioButton7;
  private RadioButton radioButton8;
  private RadioButton radioButton9;
  public StatisticsWindow(SHSimClient parent) {
    this.parent = parent;
    initComponents();
  }
  
  /**
   * Calls the handler directly with a null event, which is harmless because the handlers never
   * read evt.
   */
  public void init() {
    radioButton1.setChecked(true);
    radioButton1ActionPerformed(null);
  }
  
  private void initComponents() {
    // A GUI created here for this window's own controls; the graph's drawing is not affected by
    // it.
    gui = new GUI();
    radioButtonGroup1 = new RadioButtonGroup();
    btnOK = new Button();
    radioButton1 = new RadioButton();
    radioButton2 = new RadioButton();
    radioButton3 = new RadioButton();
    radioButton4 = new RadioButton();
    radioButton5 = new RadioButton();
    radioButton6 = new RadioButton();
    radioButton7 = new RadioButton();
    radioButton8 = new RadioButton();
    radioButton9 = new RadioButton();
    
    gui.setForegroundColor(Color.black);
    
    // A null layout means every control is placed only by its setBounds call.
    setLayout(null);
    
    setGUI(gui);
    setFillBackground(true);
    setTitle("\\bStatistik");
    btnOK.setGUI(gui);
    
    btnOK.setCaption("OK");
    btnOK.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          btnOKActionPerformed(evt);
        }
      }
    );
    
    add(btnOK);
    // The radio buttons form one column at x 470, 30 px apart, beginning at y 30.
    btnOK.setBounds(270, 390, 90, 20);
    
    radioButton1.setGUI(gui);
    radioButton1.setCaption("Bev\u00f6lkerung");
    radioButton1.setRadioButtonGroup(radioButtonGroup1);
    radioButton1.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          radioButton1ActionPerformed(evt);
        }
      }
    );
    
    add(radioButton1);
    radioButton1.setBounds(470, 30, 120, 20);
    
    radioButton2.setGUI(gui);
    radioButton2.setCaption("Arbeitslosigkeit");
    radioButton2.setRadioButtonGroup(radioButtonGroup1);
    radioButton2.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          radioButton2ActionPerformed(evt);
        }
      }
    );
    
    add(radioButton2);
    radioButton2.setBounds(470, 60, 120, 20);
    
    radioButton3.setGUI(gui);
    radioButton3.setCaption("Nachhaltigkeitsindex");
    radioButton3.setRadioButtonGroup(radioButtonGroup1);
    radioButton3.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          radioButton3ActionPerformed(evt);
        }
      }
    );
    
    add(radioButton3);
    radioButton3.setBounds(470, 90, 120, 20);
    
    radioButton4.setGUI(gui);
    radioButton4.setCaption("M\u00fcllrecycling");
    radioButton4.setRadioButtonGroup(radioButtonGroup1);
    radioButton4.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          radioButton4ActionPerformed(evt);
        }
      }
    );
    
    add(radioButton4);
    radioButton4.setBounds(470, 120, 120, 20);
    
    radioButton5.setGUI(gui);
    radioButton5.setCaption("\u00d6ko-Landwirtschaft");
    radioButton5.setRadioButtonGroup(radioButtonGroup1);
    radioButton5.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          radioButton5ActionPerformed(evt);
        }
      }
    );
    
    add(radioButton5);
    radioButton5.setBounds(470, 150, 120, 20);
    
    radioButton6.setGUI(gui);
    radioButton6.setCaption("Regenerative Energie");
    radioButton6.setRadioButtonGroup(radioButtonGroup1);
    radioButton6.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          radioButton6ActionPerformed(evt);
        }
      }
    );
    
    add(radioButton6);
    radioButton6.setBounds(470, 180, 120, 20);
    
    radioButton7.setGUI(gui);
    radioButton7.setCaption("Luftverschm.");
    radioButton7.setRadioButtonGroup(radioButtonGroup1);
    radioButton7.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          radioButton7ActionPerformed(evt);
        }
      }
    );
    
    add(radioButton7);
    radioButton7.setBounds(470, 210, 120, 20);
    
    radioButton8.setGUI(gui);
    radioButton8.setCaption("Wasserverschm.");
    radioButton8.setRadioButtonGroup(radioButtonGroup1);
    radioButton8.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          radioButton8ActionPerformed(evt);
        }
      }
    );
    
    add(radioButton8);
    radioButton8.setBounds(470, 240, 120, 20);
    
    radioButton9.setGUI(gui);
    radioButton9.setCaption("Zufriedenheit");
    radioButton9.setRadioButtonGroup(radioButtonGroup1);
    radioButton9.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          radioButton9ActionPerformed(evt);
        }
      }
    );
    
    add(radioButton9);
    radioButton9.setBounds(470, 270, 120, 20);
    
  }
  
  /**
   * Every handler runs the same sequence. setYUnit recomputes the layout with the old series'
   * bounds. setValues then recomputes it with the new ones, so it has to follow setYUnit. repaint
   * comes last.
   */
  private void radioButton9ActionPerformed(ActionEvent evt) {
    parent.statsView.setColor(Color.red.darker());
    parent.statsView.setYUnit("%");
    parent.statsView.setValues(parent.map.stat_Satisfaction,1);
    parent.statsView.repaint();
  }
  
  private void radioButton8ActionPerformed(ActionEvent evt) {
    parent.statsView.setColor(Color.blue.darker());
    parent.statsView.setYUnit("%");
    parent.statsView.setValues(parent.map.stat_WaterPollution,1);
    parent.statsView.repaint();
  }
  
  private void radioButton7ActionPerformed(ActionEvent evt) {
    parent.statsView.setColor(Color.pink.darker());
    parent.statsView.setYUnit("%");
    parent.statsView.setValues(parent.map.stat_AirPollution,1);
    parent.statsView.repaint();
  }
  
  private void radioButton6ActionPerformed(ActionEvent evt) {
    parent.statsView.setColor(Color.orange.darker());
    parent.statsView.setYUnit("%");
    parent.statsView.setValues(parent.map.stat_RegPower,1);
    parent.statsView.repaint();
  }
  
  private void radioButton5ActionPerformed(ActionEvent evt) {
    parent.statsView.setColor(Color.cyan.darker().darker());
    parent.statsView.setYUnit("%");
    parent.statsView.setValues(parent.map.stat_Ecologic,1);
    parent.statsView.repaint();
  }
  
  private void radioButton4ActionPerformed(ActionEvent evt) {
    parent.statsView.setColor(Color.yellow.darker().darker());
    parent.statsView.setYUnit("%");
    parent.statsView.setValues(parent.map.stat_Recycling,1);
    parent.statsView.repaint();
  }
  
  /**
   * Unlike the other series, this one has no unit and uses downScale 2, which gives one extra
   * division of the grid step.
   */
  private void radioButton3ActionPerformed(ActionEvent evt) {
    parent.statsView.setColor(Color.green.darker());
    parent.statsView.setYUnit("");
    parent.statsView.setValues(parent.map.stat_LastingIndex,2);
    parent.statsView.repaint();
  }
  
  private void radioButton2ActionPerformed(ActionEvent evt) {
    parent.statsView.setColor(Color.magenta);
    parent.statsView.setYUnit("%");
    parent.statsView.setValues(parent.map.stat_Unemployment,1);
    parent.statsView.repaint();
  }
  
  /**
   * downScale 4 gives a finer grid for large totals. A maximum of 45000 first yields a step of
   * 10000, and three more divisions bring it to 10. The excess lines are then halved back to at
   * most 16.
   */
  private void radioButton1ActionPerformed(ActionEvent evt) {
    parent.statsView.setColor(Color.black);
    parent.statsView.setYUnit("Einwohner");
    parent.statsView.setValues(parent.map.stat_Population,4);
    parent.statsView.repaint();
  }
  
  private void btnOKActionPerformed(ActionEvent evt) {
    // Removes the window first, then notifies listeners that it has closed.
    parent.remove(this);
    processEvent(new ActionEvent(this, 0, "")); 
  }
  
}
