/*
 * Small information window for a disposal plant, with a title, a labelled bar showing how full or
 * busy the plant is, an active/shut-down status line and an OK button. The owning plant fills it
 * through setCapacityType, setDemand and setState before showing it. OK only fires an ActionEvent
 * with ID 2000 through processEvent, leaving it to the registered listener to close the window.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.gui.Button;
import com.bridetro.gui.GUI;
import com.bridetro.gui.Label;
import com.bridetro.gui.Window;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DisposalPopup extends Window implements Constants {

    /** Creates new form DisposalPopup */
    public DisposalPopup() {
            // initComponents must run first because it creates the GUI object that
            // initOwnComponents hands to the RelationBar.
            initComponents();
            initOwnComponents();
    }

    /** Sets the state of the capacity relationship bar. */
    public void setDemand(int _capacity) {
            // The caller passes a percentage; Dump, for instance, sends
            // storedDisposal*100/capacity, so 30,000 of 120,000 shows as 25.
            rbCapacity.setValue(_capacity);
    }

    /** Sets the caption in front of the demand bar */
    public void setCapacityType(String _type) {
            lblCapacityType.setCaption(_type+":");
    }

    /** Sets the displayed state (active or shut down) */
    public void setState(boolean isEnabled) {
            if (isEnabled) {
                    lblState.setCaption("Status: \\baktiv");
            } else {
                    lblState.setCaption("Status: \\bstillgelegt");
            }
    }
    
    /** Is called by the constructor to initialize all necessary adapted
     * components. */   
    public void initOwnComponents() {
            // The bar is created here rather than in initComponents and sits at a fixed position
            // to the right of the capacity label.
            rbCapacity = new RelationBar(gui, 9, 1, 9, 100);
            rbCapacity.setBounds(111, 34, 99, 10);
            add(rbCapacity);
    }
    
    private GUI gui;
    RelationBar rbCapacity;
    private Label lblCapacityType;
    private Button btnOK;
    private Label lblState;
    
    private void initComponents() {
    	
    gui = new GUI();
    lblCapacityType = new Label();
    btnOK = new Button();
    lblState = new Label();

    gui.setForegroundColor(java.awt.Color.black);

    setLayout(null);

    setGUI(gui);
    setFillBackground(true);
    setTitle("\\bAbfallentsorgung\\b");
    lblCapacityType.setCaption("Durchlaufkapazität:");
    add(lblCapacityType);
    lblCapacityType.setBounds(10, 30, 100, 18);

    btnOK.setCaption("OK");
    btnOK.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
    btnOKActionPerformed(evt);
        }
    });

    add(btnOK);
    btnOK.setBounds(80, 70, 60, 22);

    add(lblState);
    lblState.setBounds(10, 50, 190, 16);


    }

    private void btnOKActionPerformed(ActionEvent evt) {
        processEvent(new ActionEvent(this, EVENT_DLG_CONFIRM, ""));
    }
}
