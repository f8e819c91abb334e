/*
 * Dialog window that hosts a HelpComponent loaded from the dependency ini resource, with an OK
 * button below it. The generated controls are created first and then the help component. setHelpID
 * must be called before the window is painted, because the component's drawing reads the item at
 * its current id.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.gui.Button;
import com.bridetro.gui.GUI;
import com.bridetro.gui.Window;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A help window 
 */
public class HelpWindow extends Window
{
    HelpComponent hc;
    SHSimClient parent;

    private GUI gui;
    private Button btnOK;

    public HelpWindow(SHSimClient parent)
    {
        this.parent = parent;
        initComponents();
        initOwnComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    public void initOwnComponents()
    {
        hc = new HelpComponent(parent, "/maps/abhaengigkeiten.ini.txt");
		// Absolute bounds are needed because initComponents sets a null layout, and these sizes
		// also feed the component's column math.
		hc.setBounds(10, 20, 695, 425);        
        add(hc);
    }
    
  /**
   * Calling this method with the id of a HelpItem, will start the help-system
   * at that id.
   * @param helpID The HelpItem id to start at.
   */
  public void setHelpID(int helpID)
  {
	hc.setCurrentID(helpID);
  }

    private void initComponents()
    {//GEN-BEGIN:initComponents
// Create and add GUI
        gui = new GUI();
        btnOK = new Button();


        gui.setForegroundColor(Color.black);
        // A null layout means every child, including the OK button at y 450 below the help area,
        // is placed by explicit bounds.
        setLayout( null );

// Setup Window
        setGUI( gui );
        setFillBackground( true );
        setTitle("\\bAbhängigkeiten");

        btnOK.setCaption( "OK" );
        btnOK.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent evt )
            {
                btnOKActionPerformed( evt );
            }
        });
        add( btnOK );
        btnOK.setBounds( 310, 450, 90, 22 );
    }//GEN-END:initComponents

    private void btnOKActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnOKActionPerformed
    {//GEN-HEADEREND:event_btnOKActionPerformed
        // The button click is turned into a new ActionEvent whose source is this window, with id 0
        // and an empty command, and handed to processEvent.
        processEvent( new ActionEvent( this, 0, "" ) );
    }//GEN-LAST:event_btnOKActionPerformed

}
