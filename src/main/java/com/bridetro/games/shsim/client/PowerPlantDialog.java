/*
 * Window that shows one building's parameters and offers OK, shut down or reactivate, demolish and
 * info. The buttons change nothing themselves. They send ActionEvents with ids 2000 (OK), 2002
 * (demolish), 2003 (reactivate) and 2004 (shut down) through processEvent, and the building that
 * registered as listener handles them, as PowerPlant.actionPerformed does. setParent must come
 * before setEnabled, setType and the button handlers, because they all read the building. When
 * setType and setEnabled both change a button, whichever runs later decides its state.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.gui.Button;
import com.bridetro.gui.GUI;
import com.bridetro.gui.Label;
import com.bridetro.gui.Window;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PowerPlantDialog extends Window implements Constants {
  Building parent;
  boolean isPowerPlant;

  /** Creates new form PowerPlantDialog */
    public PowerPlantDialog() {
      initComponents();
  }

  public void setParent(Building parent) {
    Building previous = this.parent;
    this.parent = parent;
    // The type label reports to the building's own parent, which shows the help page chosen in
    // setType.
    if (previous == null || previous.parent != this.parent.parent) {
        lblType.addActionListener(this.parent.parent);
    }
  }

  public void setEnabled(boolean b) {
    // The base enabling runs first, then these rules turn buttons back off, so they stay disabled
    // even when b is true.
    super.setEnabled(b);
    // For type 42, demolition is always off, and the enable button is also off while the building
    // is shut down.
    if (parent.type==BT_DP_DUMP) {
      if (!parent.enable) btnEnable.setEnabled(false);
      btnRemove.setEnabled(false);
    }
    else if (parent.type==BT_PP_NUCLEAR) {
      btnRemove.setEnabled(false);
    }
  }

  public void setType(String s) {
    lblType.setCaption("\\eTyp: "+s);
    // Power plant names map to help ids 65 plus their PP_NAMES index, so PP_NAMES[3] gives 68. An
    // unknown name keeps the previous help id.
    if (!(s.equals(DP_NAMES[2]))) {
      for (int i=0; i<7; i++) {
        if (s.equals(PP_NAMES[i])) {
          lblType.setHelpID(65+i);
          break;
        }
      }
    }
    else {
      lblType.setHelpID(73);
      // For DP_NAMES[2], the enable button is usable only while the building is enabled.
      btnEnable.setEnabled(parent.enable);
    }
    // Demolition is allowed for every type except PP_NAMES[0] and DP_NAMES[2], and this overrides
    // any earlier setting from setEnabled.
    btnRemove.setEnabled(!(s.equals(PP_NAMES[0])|s.equals(DP_NAMES[2])));
  }

  public void setPowerPlant(boolean b) {
    isPowerPlant=b;
  }
  public void setButtonCaption(String s) {
    btnEnable.setCaption(s);
  }
  /** Initialisierung */
private void initComponents() {//GEN-BEGIN:initComponents
    gui = new GUI();
    btnOK = new Button();
    btnRemove = new Button();
    lblType = new Label();
    btnEnable = new Button();
    btnInfo = new Button();

    setLayout( null );

    gui.setForegroundColor(Color.black);

    setGUI(gui);
    setBackgroundImageAlignment( 8 );
    setBackgroundImagePath( "img/gui/bg_kraftwerk.gif" );
    setFillBackground( true );
    setTitle( "\\bKraftwerksparameter\\b" );
    btnOK.setGUI( gui );
    btnOK.setCaption( "OK" );
    btnOK.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent evt ) {
        btnOKActionPerformed( evt );
      }
    } );
    add( btnOK );
    btnOK.setBounds( 130, 140, 90, 22 );

    btnRemove.setGUI( gui );
    btnRemove.setCaption( "Abreißen" );
    // Demolition starts disabled until setType decides.
    btnRemove.setEnabled( false );
    btnRemove.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent evt ) {
        btnRemoveActionPerformed( evt );
      }
    } );
    add( btnRemove );
    btnRemove.setBounds( 130, 80, 90, 22 );

    lblType.setGUI( gui );
    lblType.setCaption( "a" );
    add( lblType );
    lblType.setBounds( 10, 26, 210, 18 );

    btnEnable.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent evt ) {
        btnEnableActionPerformed( evt );
      }
    } );
    add( btnEnable );
    btnEnable.setBounds( 130, 50, 90, 22 );

    btnInfo.setGUI( gui );
    btnInfo.setCaption( "\\bInfo" );
    btnInfo.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent evt ) {
        btnInfoActionPerformed( evt );
      }
    } );
    add( btnInfo );
    btnInfo.setBounds( 130, 110, 90, 22 );

}//GEN-END:initComponents

    private void btnInfoActionPerformed( ActionEvent evt ) {//GEN-FIRST:event_btnInfoActionPerformed
      parent.parent.showInfoBox(parent.type);
    }//GEN-LAST:event_btnInfoActionPerformed

    private void btnEnableActionPerformed( ActionEvent evt ) {//GEN-FIRST:event_btnEnableActionPerformed
      // The event depends on the building's current state: a disabled building sends 2003
      // (reactivate), an enabled one 2004 (shut down).
      if (!parent.enable) processEvent(new ActionEvent(this,EVENT_BLDG_ENABLE,""));
      else processEvent(new ActionEvent(this,EVENT_BLDG_DISABLE,""));
    }//GEN-LAST:event_btnEnableActionPerformed

    private void btnRemoveActionPerformed( ActionEvent evt ) {//GEN-FIRST:event_btnRemoveActionPerformed
      processEvent(new ActionEvent(this,EVENT_BLDG_REMOVE,""));
    }//GEN-LAST:event_btnRemoveActionPerformed

    private void btnOKActionPerformed( ActionEvent evt ) {//GEN-FIRST:event_btnOKActionPerformed
      processEvent(new ActionEvent(this,EVENT_DLG_CONFIRM,""));
    }//GEN-LAST:event_btnOKActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private GUI gui;
    private Button btnOK;
    private Button btnRemove;
    private Label lblType;
    private Button btnEnable;
    private Button btnInfo;
    // End of variables declaration//GEN-END:variables
}
