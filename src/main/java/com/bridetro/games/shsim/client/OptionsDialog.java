/*
 * Settings window where the player turns sound effects and assistants on or off and chooses how
 * many real seconds one simulated month lasts. SHSimClient reads and writes these values through
 * the getters and setters. OK and Cancel both remove the window from the client, turn the client's
 * layout back on and return to the main menu. Only OK calls saveOptions, so Cancel leaves the
 * options unsaved while the controls still keep the changed values.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.gui.Button;
import com.bridetro.gui.Checkbox;
import com.bridetro.gui.GUI;
import com.bridetro.gui.Label;
import com.bridetro.gui.Slider;
import com.bridetro.gui.Window;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class OptionsDialog extends Window {
  /**
   * The client that owns this dialog; the button handlers use it to close the dialog and return to
   * the menu.
   */
  SHSimClient parent;

  /** Creates new form OptionsDialog */
  public OptionsDialog(SHSimClient parent) {
    this.parent = parent;
    initComponents();
  }

  public boolean getUseSound() {
    return cbUseSound.isChecked();
  }
  public void setUseSound(boolean b) {
    cbUseSound.setChecked(b);
  }
  public boolean getShowAssistants() {
    return cbUseAssistants.isChecked();
  }
  public void setShowAssistants(boolean b) {
    cbUseAssistants.setChecked(b);
  }
  public int getSimPeriod() {
    // The slider holds seconds and the result is in milliseconds; a slider value of 20 returns
    // 20000.
    return slSimPeriod.getValue()*1000;
  }
  /**
   * Takes seconds in the slider's range of 5 to 60, not the millisecond value that getSimPeriod
   * returns.
   */
  public void setSimPeriod(int v) {
    this.slSimPeriod.setValue(v);
  }

  /** Initialisierung */
  private void initComponents() {//GEN-BEGIN:initComponents
    gui = new GUI();
    cbUseSound = new Checkbox();
    cbUseAssistants = new Checkbox();
    slSimPeriod = new Slider();
    btnOK = new Button();
    btnCancel = new Button();
    lblSimPeriod = new Label();

    // With no layout manager, every control needs the explicit setBounds call that follows it.
    setLayout( null );

    gui.setForegroundColor(Color.black);

    setGUI(gui);
    setFillBackground( true );
    setTitle( "\\bEinstellungen\\b" );
    cbUseSound.setCaption( "Soundeffekte an" );
    // Both checkboxes start checked until the client calls the setters.
    cbUseSound.setChecked( true );
    add( cbUseSound );
    cbUseSound.setBounds( 10, 30, 150, 14 );

    cbUseAssistants.setCaption( "Assistenten anzeigen" );
    cbUseAssistants.setChecked( true );
    add( cbUseAssistants );
    cbUseAssistants.setBounds( 10, 50, 140, 14 );

    slSimPeriod.setGUI( gui );
    // The slider covers 5 to 60 seconds with granularity 5.
    slSimPeriod.setGranularity( 5 );
    slSimPeriod.setMax( 60 );
    slSimPeriod.setMin( 5 );
    slSimPeriod.setToolTip( "Zeit in s, die ein Monat in der Simulation in Echtzeit dauert" );
    slSimPeriod.setValueSuffix( "s" );
    add( slSimPeriod );
    slSimPeriod.setBounds( 10, 110, 190, 20 );

    btnOK.setCaption( "OK" );
    btnOK.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent evt ) {
        btnOKActionPerformed( evt );
      }
    } );
    add( btnOK );
    btnOK.setBounds( 10, 150, 90, 22 );

    btnCancel.setCaption( "Abbrechen" );
    btnCancel.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent evt ) {
        btnCancelActionPerformed( evt );
      }
    } );
    add( btnCancel );
    btnCancel.setBounds( 110, 150, 90, 22 );

    lblSimPeriod.setCaption( "Dauer einer Simulationsperiode:" );
    add( lblSimPeriod );
    lblSimPeriod.setBounds( 10, 90, 162, 19 );

  }//GEN-END:initComponents

  private void btnCancelActionPerformed( ActionEvent evt ) {//GEN-FIRST:event_btnCancelActionPerformed
    // The dialog is removed before the layout is turned back on and the menu is shown.
    parent.remove(this);
    parent.enableLayout(true);
    parent.showMainMenu();
  }//GEN-LAST:event_btnCancelActionPerformed

  private void btnOKActionPerformed( ActionEvent evt ) {//GEN-FIRST:event_btnOKActionPerformed
    parent.remove(this);
    parent.enableLayout(true);
    // Saving happens only on OK, after the dialog is removed but while its controls still hold the
    // chosen values.
    parent.saveOptions();
    parent.showMainMenu();
  }//GEN-LAST:event_btnOKActionPerformed


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private GUI gui;
  private Checkbox cbUseSound;
  private Checkbox cbUseAssistants;
  private Slider slSimPeriod;
  private Button btnOK;
  private Button btnCancel;
  private Label lblSimPeriod;
  // End of variables declaration//GEN-END:variables

}
