/*
 * Dialog for picking a new building type. A dropdown lists names, and a parallel Vector holds the
 * Building objects at the same indices. Choosing an entry shows that building's cost and building
 * time. setItems must run before getItem or any selection event, because types stays null until
 * then. OK and Cancel re-raise an ActionEvent from the dialog itself with id 2000 or 2001, so
 * listeners can tell which button was pressed.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.gui.Button;
import com.bridetro.gui.Choice;
import com.bridetro.gui.GUI;
import com.bridetro.gui.Label;
import com.bridetro.gui.Window;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Vector;

public class BuildNewDialog extends Window implements ActionListener, Constants
{

	/**
	 * Building objects indexed in step with the Choice entries; assigned by setItems.
	 */
	Vector types;
	DecimalFormat df = new DecimalFormat();

	public BuildNewDialog()
	{

		// German symbols make the grouping separator a dot, so 12345678 is shown as 12.345.678.
		df.setDecimalFormatSymbols( new DecimalFormatSymbols( Locale.GERMANY ) );

		initComponents();
	}

	public void setItems( String[] s, Vector v )
	{
		chBuildings.setItems( s );
		chBuildings.setSelectedIndex( 0 );
		chBuildings.addActionListener( this );

		types = v;

		// Calls the handler directly, so the labels show the first entry's values without waiting
		// for a user selection.
		actionPerformed( new ActionEvent( chBuildings, 0, "" ) );
	}

	public Building getItem()
	{
		return ( Building ) types.elementAt( chBuildings.getSelectedIndex() );
	}

	public void actionPerformed( ActionEvent e )
	{

		if ( e.getSource().equals( chBuildings ) )
		{
			Building b = ( Building ) types.elementAt( chBuildings.getSelectedIndex() );

			df.applyPattern( "##,###,###" );
			// Integer division keeps only whole millions: costs of 2500000 display as 2 Mio. €.
			lblCost.setCaption( "\\b" + df.format( b.costs / 1000000 ) + " Mio. €" );

			lblDuration.setCaption( "\\b" + b.buildingTime + " Monate" );

		}

	}

	private void initComponents()
	{
		gui = new GUI();

				chBuildings = new Choice();
				label1 = new Label();
				label2 = new Label();
				lblCost = new Label();
				label4 = new Label();
				btnOK = new Button();
				btnCancel = new Button();
				lblDuration = new Label();

		gui.setForegroundColor( Color.black );

		// With a null layout, every component is placed by the absolute setBounds coordinates
		// below.
		setLayout( null );

		setGUI( gui );

		setFillBackground( true );
		setTitle( "\\bNeubau" );

		chBuildings.setDropdownFillBackground( true );

		add( chBuildings );
		chBuildings.setBounds( 90, 50, 140, 17 );

		label1.setCaption( "\\bGebäudetyp:" );

		add( label1 );
		label1.setBounds( 90, 30, 81, 18 );

		label2.setCaption( "Kosten:" );

		add( label2 );
		label2.setBounds( 90, 70, 47, 18 );

		lblCost.setCaption( "0" );

		add( lblCost );
		lblCost.setBounds( 140, 70, 90, 18 );

		label4.setCaption( "Bauzeit:" );

		add( label4 );
		label4.setBounds( 90, 90, 49, 18 );

		btnOK.setCaption( "OK" );
		btnOK.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( java.awt.event.ActionEvent evt )
			{
				btnOKActionPerformed( evt );
			}
		}
		);

		add( btnOK );
		btnOK.setBounds( 20, 120, 90, 22 );

		btnCancel.setCaption( "Abbrechen" );
		btnCancel.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( java.awt.event.ActionEvent evt )
			{
				btnCancelActionPerformed( evt );
			}
		}
		);

		add( btnCancel );
		btnCancel.setBounds( 140, 120, 90, 22 );

		lblDuration.setCaption( "0" );
		add( lblDuration );
		lblDuration.setBounds( 140, 90, 90, 18 );

	}

	private void btnCancelActionPerformed( ActionEvent evt )
	{

		// The event comes from the dialog, not the button; listeners tell Cancel (2001) from OK
		// (2000) by getID.
		processEvent( new ActionEvent( this, EVENT_DLG_CANCEL, "" ) );
	}

	private void btnOKActionPerformed( ActionEvent evt )
	{
		processEvent( new ActionEvent( this, EVENT_DLG_CONFIRM, "" ) );
	}

	private GUI gui;

	private Choice chBuildings;
	private Label label1;
	private Label label2;
	private Label lblCost;
	private Label label4;
	private Button btnOK;
	private Button btnCancel;
	private Label lblDuration;

}
