/*
 * Read-only panel describing one traffic way: a bar for its demand, its lane count, its speed
 * limit, its list of extensions and the months left on a rebuild. Callers push values through the
 * setters, and each setter only rewrites its own control. The only input is the OK button, which
 * fires an action event with id 2000.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.gui.Window;

import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 *This class displays detailed infos about a given traffic way
 */
public class TrafficWayPopup extends Window implements Constants{
    /**
     * Created in initOwnComponents, so setDemand works only after the constructor has run.
     */
    RelationBar rbCapacity;
    @SuppressWarnings("unchecked")
    public TrafficWayPopup() {
        // Must run first, because the bar added next is built on the gui object this creates.
        initComponents();
        initOwnComponents();
    }
    
    public void setDemand(int demand) {
        // Passed straight to the bar, which was created with a maximum of 100.
        rbCapacity.setValue(demand);
    }
    
    public void setNumLanes(int numLanes) {
        lblGrade.setCaption(""+numLanes + " Spur(en)");
    }
    
    public void setTempoLimit(int tempoLimit) {
        // 130 is the same no-limit value the edit dialog uses.
        if (tempoLimit == 130)
            lblTempolimit.setCaption("unbegrenzt");
        else lblTempolimit.setCaption(""+tempoLimit);
    }
    
    /**
     * The old entries are removed first, so an empty vector leaves the list empty. Each element is
     * cast to String, so any other element type throws ClassCastException.
     */
    public void setExtensions(Vector extensions) {
        lbExtensions.removeAllItems();
        for (int i = 0; i < extensions.size(); i++) 
            lbExtensions.addItem((String)extensions.elementAt(i));
    }
    
    public void initOwnComponents() {
        rbCapacity = new RelationBar(gui, 7, 1, 9, 100);
        rbCapacity.setBounds(85,33,70,9);
        add(rbCapacity);
    }
    
    public void setBuildDurance(int duration) {
        // Zero or negative clears the caption, so the line disappears when no rebuild is running.
        if (duration > 0)
            lblBuild.setCaption("\\cff0000Umbau Restzeit: " + duration + " Monate");
        else lblBuild.setCaption("");
    }
    @SuppressWarnings("unchecked")
	private void initComponents() {
    gui = new com.bridetro.gui.GUI();
    label1 = new com.bridetro.gui.Label();
    label2 = new com.bridetro.gui.Label();
    label3 = new com.bridetro.gui.Label();
    lblGrade = new com.bridetro.gui.Label();
    button1 = new com.bridetro.gui.Button();
    lbExtensions = new com.bridetro.gui.ListBox();
    label4 = new com.bridetro.gui.Label();
    lblTempolimit = new com.bridetro.gui.Label();
    lblBuild = new com.bridetro.gui.Label();
    
    gui.setForegroundColor(java.awt.Color.black);
    setLayout(null);
    
    
    setGUI(gui);
    setFillBackground(true);

    setTitle("\\bVerkehrsweg\\b");
    
    label1.setGUI(gui);
    label1.setCaption("Auslastung:");
    add(label1);
    label1.setBounds(10, 30, 68, 18);
    
    label2.setGUI(gui);
    label2.setCaption("Ausbaustufe:");
    add(label2);
    label2.setBounds(10, 60, 70, 18);
    
    label3.setGUI(gui);
    label3.setCaption("Erweiterungen:");
    add(label3);
    label3.setBounds(10, 106, 84, 18);
    
   
    
    lblGrade.setGUI(gui);
    lblGrade.setCaption("");
    add(lblGrade);
    lblGrade.setBounds(80, 60, 80, 18);
    
    button1.setCaption("OK");
    button1.addActionListener(new java.awt.event.ActionListener(){
        public void actionPerformed(java.awt.event.ActionEvent evt){
            button1ActionPerformed(evt);
        }
    });
    add(button1);
    button1.setBounds(60, 180, 60, 22);
    
    lbExtensions.setGUI(gui);
    add(lbExtensions);
    lbExtensions.setBounds(10, 120, 150, 50);
    
    label4.setGUI(gui);
    label4.setCaption("Tempolimit:");
    add(label4);
    label4.setBounds(10, 80, 70, 18);
    
    lblTempolimit.setGUI(gui);
    lblTempolimit.setCaption("");
    add(lblTempolimit);
    lblTempolimit.setBounds(80, 80, 80, 18);
    
    
    lblBuild.setCaption("");
    add(lblBuild);
    lblBuild.setBounds(10, 45, 150, 18);
    
  }
    
  
  private void button1ActionPerformed(java.awt.event.ActionEvent evt){
    // Sends the same id 2000 the edit dialog uses for OK.
    processEvent(new ActionEvent(this, EVENT_DLG_CONFIRM, ""));
  }
  private com.bridetro.gui.GUI gui;
  private com.bridetro.gui.Label label1;
  private com.bridetro.gui.Label label2;
  private com.bridetro.gui.Label label3;
  private com.bridetro.gui.Label lblGrade;
  private com.bridetro.gui.Button button1;
  private com.bridetro.gui.ListBox lbExtensions;
  private com.bridetro.gui.Label label4;
  private com.bridetro.gui.Label lblTempolimit;
  private com.bridetro.gui.Label lblBuild;

    
    
}
